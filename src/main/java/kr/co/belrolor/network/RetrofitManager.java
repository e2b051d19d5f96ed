/*
 * Wraps one Retrofit API interface with methods that build request parameters from the caller's
 * arguments, the stored account (customer key, token, uid), the installed package version and the
 * device UUID. Most methods are asynchronous: they build a Call and hand it to getResponse, which
 * enqueues it and reports back only through Message objects posted to the caller's Handler. The
 * login, logout and token-check methods instead run the call on the calling thread and return the
 * body, or null on any failure. Every method that reads preferences, the package manager or the
 * account needs an instance built with a Context.
 */
package kr.co.belrolor.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.account.AccountManager;
import app.auth.AppUtil;
import app.auth.HttpUtils;
import app.auth.Logger;
import app.auth.PrefsStore;

import kr.co.belrolor.network.model.EssentialParams;
import kr.co.belrolor.network.model.LoginResult;
import kr.co.belrolor.network.response.ResultResponse;
import kr.co.belrolor.third_shop.AladinApplication;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each instance is bound to the one Retrofit configuration picked by its constructor, so calls
 * meant for different API types need separate instances.
 */
public class RetrofitManager {

    /**
     * Selector values handed to ApiClient.getRetrofit to pick a base configuration; they are not
     * contiguous, so treat them as keys, not a range.
     */
    public static final int API_TYPE_BASE               = 1;
    public static final int API_TYPE_BLOG               = 2;
    public static final int API_TYPE_M_SERVICE          = 3;
    public static final int API_TYPE_JOIN_TEST          = 22; // 가입
    public static final int API_TYPE_INAPP_BILLING      = 23; // inapp billing
    public static final int API_TYPE_INAPP_BILLING_TEST = 24; // inapp billing test
    public static final int API_TYPE_AZURE_SERVER       = 25;
    public static final int API_TYPE_SYSTEM_NOTI_SERVER = 26;


    public static final int API_TYPE_TEST_AA            = 9; // 테스트 aa
    public static final int API_TYPE_TEST_IF            = 10;

    /**
     * Sent as PartnerCode by nearly every request, either directly or through getProperty and
     * getCommonParam.
     */
    private final String PARTNER_CODE = "7637";
    /**
     * Sent as os_type by getStartNoti.
     */
    private final String mPartner = "android";
    private ApiIntereface mApiInterface;
    private Context mContext;
    /**
     * Read once at construction and used only by getRecentViewItem; getCommonParam and
     * registerAppPush ask AppUtil for the UUID again on each call.
     */
    private String mUUID;
    /**
     * Charset for the URLEncoder calls in registerAppPush; getStartNoti uses its own local copy of
     * the same name.
     */
    private final String charset = "UTF-8";

    /**
     * Same as the two-argument form with the base API type.
     */
    public RetrofitManager(Context context) {
        this(context, API_TYPE_BASE);
    }

    /**
     * Passes -1 as the timeout where the three-argument form passes the caller's timeoutConnect.
     */
    public RetrofitManager(Context context, int apiType) {
        this.mContext = context;
        mApiInterface = ApiClient.getRetrofit(apiType, -1).create(ApiIntereface.class);

        this.mUUID = AppUtil.getDeviceUuid(mContext);
    }

    public RetrofitManager(Context context, int apiType, int timeoutConnect) {
        this.mContext = context;
        mApiInterface = ApiClient.getRetrofit(apiType, timeoutConnect).create(ApiIntereface.class);
        this.mUUID = AppUtil.getDeviceUuid(mContext);
    }

    /**
     * Sets neither mContext nor mUUID, so only calls that never touch the context can be used on
     * an instance made this way.
     */
    public RetrofitManager() {
        mApiInterface       = ApiClient.getRetrofit(API_TYPE_BASE, -1).create(ApiIntereface.class);
    }

    // API 공통 파라미터
    private EssentialParams getProperty() {
        // Built fresh on each call, so callers that invoke getProperty several times in one
        // request read the stored token and customer key again each time. The api version here
        // must stay equal to the literal in getCommonParam.
        EssentialParams params = new EssentialParams();
        params.setPartnerCode(PARTNER_CODE);
        params.setVersion(PrefsStore.getString(mContext, "start_app_version"));
        params.setLCustkey(AccountManager.getCustKey(mContext));
        params.setToken(AccountManager.getToken(mContext));
        params.setApiVersion("20200310");
        return params;
    }

    // 결과를 what 코드로 Handler에 전달 (1: 성공, 0: 실패, -105: 소켓 타임아웃, 3333: 기타 실패, 99: 네트워크 없음)
    private void getResponse(final Call call, final Handler myHandler) {
        // With no network the call is never enqueued and the handler at once gets the same
        // disconnected code that an IOException produces below.
        if (HttpUtils.isNetworkAvailable(mContext)) {
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call enqueuedCall, Response resultResponse) {
                    try {
                        // Retrofit gives a null body for non-2xx statuses, so an HTTP error status
                        // lands in the what-0 branch rather than reaching the handler as a
                        // success. On success the parsed body travels as msg.obj.
                        if (resultResponse.body() != null) {
                            Message msg = myHandler.obtainMessage(ResultType.SERVER_RESULT_SUCCESS, resultResponse.body());
                            myHandler.sendMessage(msg);
                        }
                        else
                            myHandler.sendEmptyMessage(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                        myHandler.sendEmptyMessage(0);
                    }
                }

                @Override
                public void onFailure(Call enqueuedCall, Throwable t) {
                    Logger.errorMethodMessage(this,"!!! "+t.getMessage());
                    // Tags the Crashlytics report with the failing URL before the exception is
                    // recorded at the end of this method.
                    FirebaseCrashlytics.getInstance().setCustomKey("api", call.request().url().toString());

                    // SocketTimeoutException is itself an IOException, so this test must come
                    // before the IOException branch or timeouts would be reported as
                    // disconnections.
                    if(t instanceof SocketTimeoutException) {
                        myHandler.sendEmptyMessage(ResultType.SERVER_RESULT_TIMEOUT);
                        FirebaseCrashlytics.getInstance().log("SocketTimeoutException");
                    } else if (t instanceof IOException) {
                        myHandler.sendEmptyMessage(ResultType.SERVER_NETWORK_DISCONNECTED);
                        FirebaseCrashlytics.getInstance().log("IOException");
                    } else {
                        myHandler.sendEmptyMessage(ResultType.SERVER_CANNOT_CONNECT);
                        FirebaseCrashlytics.getInstance().log("ConnectException");
                    }

                    FirebaseCrashlytics.getInstance().recordException(t);
                }
            });
        } else {
            myHandler.sendEmptyMessage(ResultType.SERVER_NETWORK_DISCONNECTED);
        }

    }

    /**
     * 스타트메인 배너만들기
     */
    public void getBanner(int bannerType, Handler myHandler) {
        final Call call = mApiInterface.getBanner("GetBanner", bannerType, PARTNER_CODE);
        getResponse(call, myHandler);
    }

    /**
     * 스타트 Noti
     * @throws UnsupportedEncodingException
     */
    public void getStartNoti(int logType, String userId, Handler myHandler) throws UnsupportedEncodingException {
        // Only the userId encode at the end is outside the try, which is why the method still
        // declares UnsupportedEncodingException.
        String encodeCharset = "UTF-8";
        Map<String, String> query = new HashMap<>();
        query.put("os_type", mPartner);
        query.put("os_version", Build.VERSION.RELEASE);
        query.put("app_type", "shop");

        // The debug flag rides along only while logging is enabled.
        if (Logger.enabled) {
            query.put("debug", "1");
        }

        try {
            // If the package lookup throws, every field after it (device name, error_1,
            // PartnerCode, ApiVersion, uid) is skipped, yet the request is still sent with the
            // partial map.
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);

            if (packageInfo != null) {
                query.put("app_version", URLEncoder.encode(packageInfo.versionName, encodeCharset));
                query.put("version", URLEncoder.encode(packageInfo.versionName, encodeCharset));
            }

            // Whitespace is stripped before encoding, so manufacturer "abc" and model "X 1" become
            // "abc(X1)".
            String deviceInfo = Build.MANUFACTURER + "(" + Build.MODEL + ")";
            if (!TextUtils.isEmpty(deviceInfo))
                query.put("device_name", URLEncoder.encode(deviceInfo.replaceAll("\\p{Space}", ""), encodeCharset));

            query.put("error_1", "-1");
            query.put("PartnerCode", PARTNER_CODE);
            query.put("ApiVersion", getProperty().getApiVersion());

            String uid = AccountManager.getUid(mContext);
            if (!TextUtils.isEmpty(uid))
                query.put("uid", URLEncoder.encode(uid, encodeCharset));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // A null or empty userId is sent as an empty string, not omitted.
        String encodedUserId = !TextUtils.isEmpty(userId) ? URLEncoder.encode(userId, encodeCharset) : "";
        final Call call = mApiInterface.getStartNoti(logType, encodedUserId, query);
        getResponse(call, myHandler);
    }

    /**
     * 시스템 점검 공지 가져오기
     */
    public void getSystemNoti(Handler myHandler) {
        getResponse(mApiInterface.getSystemNoti(), myHandler);
    }

    /**
     * 어센틱 동기화 start api 문장 가져오기
     */
    public void getSentence(Handler myHandler) {
        // Calls getProperty twice, reading the token and the start version from storage
        // separately.
        getResponse(mApiInterface.getSentence("Sentences", getProperty().getToken(), getProperty().getVersion()), myHandler);
    }

    /**
     * 서버 장애 확인하기
     */
    public void getAladinServerError(Handler myHandler) {
        //서버 장애만 있음
        final Call call = mApiInterface.getAladinServerError();
        getResponse(call, myHandler);
    }

    /**
     * 앱 최신 버전 확인
     */
    public void getServerAppVersion(Handler myHandler) {
        // Sends fixed arguments 1 and 2 with the GetVersion method; the caller has no way to
        // change them.
        final Call call = mApiInterface.getServerAppVersion("GetVersion", 1, 2);
        getResponse(call, myHandler);
    }

    /**
     * 토큰 업데이트
     */
    public void registerAppPush(String lcustkey, String token, Handler myHandler) {
        // The lcustkey parameter is sent as given, while the token field comes from storage; the
        // token argument is sent as AppToken.
        Map<String, String> postParams = new HashMap();
        postParams.put("lcustkey", lcustkey);
        postParams.put("token", getProperty().getToken());
        postParams.put("AppToken", token);

        postParams.put("AppId", "1");
        postParams.put("OSType", "2");
        postParams.put("OSVer", Build.VERSION.RELEASE);
        // Any failure while adding the version, device fields or UUID drops the rest of them, but
        // PartnerCode and ApiVersion below are still added and the call is still made.
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            if (packageInfo != null) {
                postParams.put("AppVer", URLEncoder.encode(packageInfo.versionName, charset));
            }

            String deviceInfo = Build.MANUFACTURER + "(" + Build.MODEL + ")";
            if (deviceInfo != null) {
                postParams.put("device_name", URLEncoder.encode(deviceInfo.replaceAll("\\p{Space}", ""), charset));
                postParams.put("DeviceInfo", URLEncoder.encode(deviceInfo.replaceAll("\\p{Space}", ""), charset));
            }
            postParams.put("UUID", AppUtil.getDeviceUuid(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }

        postParams.put("PartnerCode", PARTNER_CODE);
        postParams.put("ApiVersion", getProperty().getApiVersion());

        final Call call = mApiInterface.getTokenUpdate("TokenUpdate", postParams);
        getResponse(call, myHandler);
    }

    /**
     * 최근 본 상품
     */
    public void getRecentViewItem(Handler myHandler) {
        Logger.error("retrofit2", "mCustkey >> " + getProperty().getLCustkey());

        // Uses the UUID cached at construction, not a fresh lookup.
        final Call call = mApiInterface.getRecentViewItem("RecentViewItem", getProperty().getToken(), getProperty().getLCustkey(), getProperty().getVersion(), mUUID, PARTNER_CODE);
        getResponse(call, myHandler);
    }

    /**
     * 북카드 상품 가져오기
     */
    public void getProductItem(String isbn, Handler myHandler) {
        final Call call = mApiInterface.getProductItem("GetItem", isbn);
        getResponse(call, myHandler);
    }

    /**
     * 내 주문내역
     */
    public void getMyOrder(Handler myHandler) {
        Logger.error("retrofit2", "mCustkey >> " + getProperty().getLCustkey());

        final Call call = mApiInterface.getMyOrder("MyOrder", getProperty().getLCustkey(), PARTNER_CODE);
        getResponse(call, myHandler);
    }

    /**
     * Runs the request synchronously with execute, so it must be called off the Android main
     * thread. It returns the raw body text on a 2xx status and null on an error status or any
     * exception, which are recorded to Crashlytics.
     */
    public String getWLogin(String ID, String PWD, String LoginMode) {
        String response = null;

        try {
            Logger.error("retrofit2", "getWLogin 시작");

            Map<String, String> getParams = new HashMap<>();
            getParams.put("ID", ID);
            getParams.put("PWD", PWD);
            getParams.put("LoginMode", LoginMode);

            // The current cookie header for the base URL is passed along with the login fields and
            // the common parameters.
            Call<ResponseBody> call = mApiInterface.getWLoginResult(getCookie(), "UserLogin", getParams, getCommonParam());
            Response<ResponseBody> retrofitResponse = call.execute();

            if (retrofitResponse.isSuccessful())
                response = retrofitResponse.body().string();

        } catch(Exception e) {
            FirebaseCrashlytics.getInstance().log("getWLogin() UserLogin API 실패 >> " + e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return response;
    }

    /**
     * Same flow as getWLogin, with the caller's SNS parameters sent as an extra map alongside the
     * login fields.
     */
    public String getWLoginAndSns(String ID, String PWD, String LoginMode, Map<String, String> snsParams) {
        String response = null;

        try {
            Logger.error("retrofit2", "getWLoginAndSns 시작");

            Map<String, String> getParams = new HashMap<>();
            getParams.put("ID", ID);
            getParams.put("PWD", PWD);
            getParams.put("LoginMode", LoginMode);

            Call<ResponseBody> call = mApiInterface.getWLoginSNSResult(getCookie(), "UserLogin", getParams, snsParams, getCommonParam());
            Response<ResponseBody> retrofitResponse = call.execute();

            if (retrofitResponse.isSuccessful())
                response = retrofitResponse.body().string();

        } catch(Exception e) {
            FirebaseCrashlytics.getInstance().log("getWLogin() UserLogin API 실패 >> " + e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return response;
    }

    /**
     * 로그아웃
     */
    public String getLogout(String lcustkey, String token, int logoutMode, String uid) {
        // Synchronous like the login calls; null means either a non-2xx status or an exception,
        // and the caller cannot tell which.
        String response = null;
        try {
            Map<String, String> getParams = new HashMap<>();
            getParams.put("lcustkey", lcustkey);
            getParams.put("AppToken", token);
            getParams.put("UID", uid);
            getParams.put("LogoutMode", String.valueOf(logoutMode));

            // UID comes from the caller, read before the stored account is wiped, and logoutMode is
            // sent as its decimal string.
            Call<ResponseBody> call = mApiInterface.getLogout(getCookie(), "Logout", getParams, getCommonParam());
            Response<ResponseBody> retrofitResponse = call.execute();

            if (retrofitResponse.isSuccessful())
                response = retrofitResponse.body().string();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log("getLogout() Fail");
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return response;
    }

    /**
     * 토큰 체크
     */
    public ResultResponse getTokenValid(String lcustkey, String token, String loginMode) {
        // Returns the body already converted to ResultResponse, or null on a non-2xx status or
        // exception.
        ResultResponse result = null;
        try {
            Map<String, String> getParams = new HashMap<>();
            getParams.put("lcustkey", lcustkey);
            getParams.put("Token", token);
            getParams.put("LoginMode", loginMode);

            Call<ResultResponse> call = mApiInterface.getTokenValid("TokenValid", getParams, getCommonParam());
            Response<ResultResponse> retrofitResponse = call.execute();

            if (retrofitResponse.isSuccessful())
                result = retrofitResponse.body();

        } catch(Exception e) {
            FirebaseCrashlytics.getInstance().log("getTokenValid() API 실패 >> " + e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return result;
    }

    /**
     * Only the three SNS types map to a method name; any other type returns before anything is
     * enqueued, so the handler gets no message at all.
     */
    public void getSnsLogin(int snsType, Map<String, String> snsParams, Handler myHandler) {
        String method = "";

        switch (snsType) {
            case LoginResult.LOGIN_TYPE_NAVER: // 네이버
                method = "NaverLogin";
                break;
            case LoginResult.LOGIN_TYPE_KAKAO: // 카카오
                method = "KakaoLogin";
                break;
            case LoginResult.LOGIN_TYPE_GOOGLE: // 구글
                method = "GoogleLogin";
                break;
            default:
                return;
        }

        Call call = mApiInterface.getSnsLoginResult(getCookie(), method, snsParams, getCommonParam());
        getResponse(call, myHandler);
    }

    /**
     * Synchronous variant of getSnsLogin; an unknown type returns null, the same value as a failed
     * request.
     */
    public String getSnsLoginResponse(int snsType, Map<String, String> snsParams) {
        String method = "";
        String response = null;

        switch (snsType) {
            case LoginResult.LOGIN_TYPE_NAVER: // 네이버
                method = "NaverLogin";
                break;
            case LoginResult.LOGIN_TYPE_KAKAO: // 카카오
                method = "KakaoLogin";
                break;
            case LoginResult.LOGIN_TYPE_GOOGLE: // 구글
                method = "GoogleLogin";
                break;
            default:
                return null;
        }

        try {
            Call<ResponseBody> call = mApiInterface.getSnsLoginResultResponse(getCookie(), method, snsParams, getCommonParam());
            Response<ResponseBody> retrofitResponse = call.execute();

            if (retrofitResponse.isSuccessful())
                response = retrofitResponse.body().string();

        } catch(Exception e) {
            FirebaseCrashlytics.getInstance().log("getSnsLoginResponse Fail method :: " + method);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Each call rebuilds the map and looks up the version and UUID again.
     */
    public Map<String, String> getCommonParam() {
        Map<String, String> commonParam = new HashMap();
        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            // If the package lookup fails, the version key is left out rather than sent empty.
            commonParam.put("version", packageInfo.versionName);
        } catch (Exception ignore) {

        }

        commonParam.put("PartnerCode", PARTNER_CODE);
        commonParam.put("uuid", AppUtil.getDeviceUuid(mContext));
        // Same literal as the api version set in getProperty; change both together.
        commonParam.put("ApiVersion", "20200310");
        commonParam.put("SiteType", "3");

        return commonParam;
    }

    public String getCookie() {
        // Reads the cookie string stored for ApiClient.BASE_URL in the application-wide cookie
        // manager, whatever base the instance was built with.
        return AladinApplication.getCookieManager().getCookie(ApiClient.BASE_URL);
    }

    // ========== 인앱 상품 결제
    /**
     * 인앱결제: 등록된 상품 & 구매한 상품 체크
     */
    public void getCheckPurchaseInfo(String purchaseToken, Handler myHandler) {
        // Both this check and the calls below take the customer key and token from storage through
        // getProperty, not from the caller.
        Logger.error("InAppBillingTest ㅇㅇ", "\n ** getCheckPurchaseInfo 파라미터 정보 **\n\n" +
                "method : "+"Check"
                +"\npuchaseToken : "+purchaseToken);

        final Call call = mApiInterface.getCheckPurchaseInfo("Check", getProperty().getLCustkey(), getProperty().getToken(), PARTNER_CODE, purchaseToken);
        getResponse(call, myHandler);
    }

    /**
     * 인앱결제: 결제 성공했을 때 토큰과 함께 post
     */
    public void getInAppPurchaseAPIResult(int productId, String purchaseToken, String returnRoot, Handler myHandler) {
        // The token is masked in this log line.
        Logger.error("InAppBillingTest ㅇㅇ", "\n ** getInAppPurchaseAPIResult 파라미터 정보 **\n\n" +
                "method : "+"Create"
                +"\nlcustkey : "+getProperty().getLCustkey()
                +"\ntoken : "+"***"
                +"\npartnerCode : "+PARTNER_CODE
                +"\nproductId : "+productId
                +"\npuchaseToken : "+purchaseToken
                +"\nreturnUrl : "+returnRoot);

        // productId is sent as an int here and in the cancel request.
        final Call call = mApiInterface.getInAppPurchaseAPIResult("Create", getProperty().getLCustkey(), getProperty().getToken(), PARTNER_CODE, productId, purchaseToken, returnRoot);
        getResponse(call, myHandler);
    }

    /**
     * 인앱결제: 결제완료 후 구매완료 안내메시지 데이터 받아오기
     */
    public void getInAppPurchaseLogInfo(String purchaseToken, String productId, String returnRoot, Handler myHandler) {
        // Unlike Create and Cancel, this request takes productId as a String.
        final Call call = mApiInterface.getInAppPurchaseLogInfo("Log", getProperty().getLCustkey(), getProperty().getToken(), PARTNER_CODE, purchaseToken, productId, returnRoot);
        getResponse(call, myHandler);
    }

    /**
     * 인앱결제: 결제 취소
     */
    public void getCancelPurchase(int productId, String purchaseToken, Handler myHandler) {
        // Sends the Cancel method with the stored customer key and token, and the result is
        // reported through the handler like the other asynchronous calls.
        Logger.error("InAppBillingTest ㅇㅇ", "\n ** getCheckPurchaseInfo 파라미터 정보 **\n\n" +
                "method : "+"Cancel"
                +"\nproductId : "+productId
                +"\npuchaseToken : "+purchaseToken);

        final Call call = mApiInterface.getCancelPurchase("Cancel", getProperty().getLCustkey(), getProperty().getToken(), PARTNER_CODE, productId, purchaseToken);
        getResponse(call, myHandler);
    }
}
