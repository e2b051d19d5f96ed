/*
 * Gson model of a login response. It holds eight mapped values such as UID, Token and Custkey, and
 * is Serializable, so an instance can be placed in a Bundle or Intent extra. Beside it sit shared
 * constants: three login-type codes, and string keys grouped as common, profile, newsletter,
 * dormant-account and per-provider token keys. The getters and setters only read and write the
 * mapped fields, and the constants are not read inside the class.
 */
package kr.co.belrolor.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginResult implements Serializable
{
    /**
     * A missing key leaves its String field null, and a missing IsLibrarian leaves the boolean
     * false.
     */
    @Expose
    @SerializedName("UID")
    private String uid;

    @Expose
    @SerializedName("Token")
    private String token;

    @Expose
    @SerializedName("ReturnURL")
    private String returnURL;

    @Expose
    @SerializedName("AlertMessage")
    private String alertMessage;

    @Expose
    @SerializedName("UserName")
    private String userName;

    @Expose
    @SerializedName("Email")
    private String email;

    /**
     * Because the field is named isLibrarian, its accessors are isLibrarian() and
     * setLibrarian(boolean) rather than getIsLibrarian.
     */
    @Expose
    @SerializedName("IsLibrarian")
    private boolean isLibrarian;

    @Expose
    @SerializedName("Custkey")
    private String custkey;

    /**
     * The login-type codes are the distinct ints 2, 3 and 4, one for each provider named in the
     * constants.
     */
    public static final int LOGIN_TYPE_NAVER = 2; // 로그인 타입 네이버
    public static final int LOGIN_TYPE_KAKAO = 3; // 로그인 타입 카카오.
    public static final int LOGIN_TYPE_GOOGLE = 4;


    // 공통
    public static final String COMMON_LOGIN_MODE = "LoginMode";
    public static final String COMMON_MATCH_CUSTKEY = "MatchCustkey";

    // 내정보
    public static final String COMMON_USERNAME = "UserName";
    public static final String COMMON_EMAIL = "Email";
    public static final String COMMON_PASSWORD = "Password";
    public static final String COMMON_PASSWORD_VERIFY = "PasswordVerify";
    public static final String COMMON_PHONE_NUMBER = "cellPhoneNo";

    // 뉴스레터
    public static final String COMMON_NEWSLETTER_SMS = "NewsLetter.NewsSMS";
    /**
     * Each value here is the literal key text, so changing one changes the exact string used
     * wherever that key is sent or read.
     */
    public static final String COMMON_NEWSLETTER_NEWSLESTTER = "NewsLetter.NewsLetterOption";
    public static final String COMMON_NEWSLETTER_AGREE_CHOICE = "NewsLetter.agrInfoChoice";
    public static final String COMMON_NEWSLETTER_MAIL = "NewsLetter.Mail";
    public static final String COMMON_NEWSLETTER_APP_PUSH = "NewsLetter.AppPushOnEvent"; // app push
    public static final String COMMON_AGREE_ALL = "agrAll"; // 필수 전체동의

    // 휴면계정
    public static final String COMMON_SLEEP_EXTEND_YEARS = "SleepExtendYears"; // 휴면해제


    // naver
    public static final String NAVER_AT = "NaverToken.Access_Token";
    /**
     * Each provider group holds four keys, formed from that provider's token prefix plus
     * Access_Token, Refresh_Token, Expires_In or Token_type.
     */
    public static final String NAVER_RT = "NaverToken.Refresh_Token";
    public static final String NAVER_EXPIRSES_IN = "NaverToken.Expires_In"; // 만료날짜
    public static final String NAVER_TOKEN_TYPE = "NaverToken.Token_type";

    // kakao
    public static final String KAKAO_AT = "KakaoToken.Access_Token";
    public static final String KAKAO_RT = "KakaoToken.Refresh_Token";
    public static final String KAKAO_EXPIRSES_IN = "KakaoToken.Expires_In"; // 만료날짜
    public static final String KAKAO_TOKEN_TYPE = "KakaoToken.Token_type";

    // google
    public static final String GOOGLE_AT = "GoogleToken.Access_Token";
    public static final String GOOGLE_RT = "GoogleToken.Refresh_Token";
    public static final String GOOGLE_EXPIRSES_IN = "GoogleToken.Expires_In"; // 만료날짜
    public static final String GOOGLE_TOKEN_TYPE = "GoogleToken.Token_type";


    public String getAlertMessage() {
        return alertMessage;
    }

    public String getCustkey() {
        return custkey;
    }

    public String getEmail() {
        return email;
    }

    public String getReturnURL() {
        return returnURL;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isLibrarian() {
        return isLibrarian;
    }

    /**
     * Setters only assign and do not validate, so a caller can store an empty token or a malformed
     * return URL.
     */
    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }

    public void setCustkey(String custkey) {
        this.custkey = custkey;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLibrarian(boolean librarian) {
        isLibrarian = librarian;
    }

    public void setReturnURL(String returnURL) {
        this.returnURL = returnURL;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
