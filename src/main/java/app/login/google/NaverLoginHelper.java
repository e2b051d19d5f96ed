/*
 * Builds and sends Naver-token login and sign-up requests, and shows a retry dialog when a login
 * fails. The sign-up path packs the tokens, contact details and any agreement flags present into
 * Properties. It sends them as a query string through HttpUtils and parses the reply into an
 * ApiResponse.Result on the calling thread. The two login methods put the token fields into a
 * HashMap and hand it, with a Handler, to a new RetrofitManager, so they return nothing. The
 * dialog's confirm button calls back into the AladinLogin activity to start the Naver login again.
 */
package app.login.google;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import kr.co.belrolor.activity.AladinLogin;
import kr.co.belrolor.network.RetrofitManager;
import kr.co.belrolor.network.model.LoginResult;
import kr.co.belrolor.network.response.SnsLoginResultResponse;

import app.auth.ApiResponse;
import app.auth.ApiResultParser;
import app.auth.HttpUtils;
import app.auth.Logger;

public class NaverLoginHelper {
    public static String TAG = "NaverLoginUtils";

    public static void showLoginErrorDialog(AladinLogin aladinLogin, SnsLoginResultResponse result){

        Logger.error(TAG, "######### 19 ###########" );

        // An empty or null message is replaced with a fixed default, and that change is written
        // back into the caller's result object, not only shown in the dialog.
        if (TextUtils.isEmpty(result.getErrMsg()))
            result.setErrMsg("알 수 없는 오류");

        AlertDialog.Builder dlg = new AlertDialog.Builder(aladinLogin);

        // Confirm restarts the Naver login on the same activity; cancel runs a no-op handler, so
        // the dialog just closes.
        dlg.setTitle("다시 시도 하시겠습니까?").setMessage(result.getErrMsg()).setPositiveButton("확인", (dialog,which)->retryNaverLogin(aladinLogin,dialog, which)).
                setNegativeButton("취소", (dialog,which)->ignoreDialogClick(dialog,which));
        dlg.create().show();

    }


    /**
     * The dialog and button index are ignored; only the activity is used.
     */
    private static void retryNaverLogin(AladinLogin aladinLogin,DialogInterface dialog, int which){
        aladinLogin.naverLogin();
    }


    private static void ignoreDialogClick(DialogInterface dialog, int which){

    }


    /**
     * Returns the parsed server reply, or the empty Result built up front if sending or parsing
     * throws.
     */
    public static ApiResponse.Result requestNaverCustomerJoin(String naverAccessToken, String naverRefreshToken,
                                                              String naverTokenType, long naverExpiresIn,
                                                              String userCellphone,
                                                              String userEmail,
                                                              String userName,
                                                              Map<String, Integer> agreement){
        ApiResponse apiResponse = new ApiResponse();

        ApiResponse.Result result = apiResponse.new Result();
        // Properties rejects null values, so a null token, phone, e-mail or name throws
        // NullPointerException here, outside the try block, and no request is sent.
        Properties Prop = new Properties();
        Prop.setProperty("method", "NaverCustomerJoin");
        Prop.setProperty("NaverToken.Access_Token",naverAccessToken);
        Prop.setProperty("NaverToken.Refresh_Token",naverRefreshToken);
        Prop.setProperty("NaverToken.Token_type",naverTokenType);
        // Sent as decimal text, e.g. 3600 becomes "3600".
        Prop.setProperty("NaverToken.Expires_In",naverExpiresIn+"");
        Prop.setProperty("SiteType","3");
        Prop.setProperty("cellPhoneNo",userCellphone);
        Prop.setProperty("Email",userEmail);
        Prop.setProperty("UserName",userName);

        Prop.setProperty("agrAll","1");

        // Only keys present in the map are sent; a key mapped to null is sent as the text "null",
        // because String.valueOf takes its Object overload.
        if(agreement.containsKey("SleepExtendYears")){
            Prop.setProperty("SleepExtendYears",String.valueOf(agreement.get("SleepExtendYears")));
        }

        //회원가입시 마케팅 수신 동의에 대한 정보를 전달합니다.
        if(agreement.containsKey("NewsLetter.agrInfoChoice")){
            Prop.setProperty("NewsLetter.agrInfoChoice",String.valueOf(agreement.get("NewsLetter.agrInfoChoice")));
        }

        if(agreement.containsKey("NewsLetter.AppPushOnEvent")){
            Prop.setProperty("NewsLetter.AppPushOnEvent",String.valueOf(agreement.get("NewsLetter.AppPushOnEvent")));
        }

        if(agreement.containsKey("NewsLetter.NewsSMS")){
            Prop.setProperty("NewsLetter.NewsSMS",String.valueOf(agreement.get("NewsLetter.NewsSMS")));
        }

        if(agreement.containsKey("NewsLetter.Mail")){
            Prop.setProperty("NewsLetter.Mail",String.valueOf(agreement.get("NewsLetter.Mail")));
        }

        if(agreement.containsKey("NewsLetter.NewsLetterOption")){
            Prop.setProperty("NewsLetter.NewsLetterOption",String.valueOf(agreement.get("NewsLetter.NewsLetterOption")));
        }

        try{
            String _naverUrl = "https://www.bookshop.example/m/mservice/applogin.aspx";
            String szReturnJSON = HttpUtils.getFullString(_naverUrl, ApiResultParser.buildQueryString(Prop, false), false);

            Logger.verbose(TAG,"naverLoginRequest szReturnJSON :" + szReturnJSON);
            // Replaces the placeholder only after the HTTP call has returned, so a thrown request
            // leaves the placeholder in place.
            result = ApiResultParser.parseResultString(szReturnJSON);


        }catch (Exception e){
            // After the stack trace is printed, execution falls through and returns the
            // placeholder Result.
            e.printStackTrace();
        }



        return result;
    }


    /**
     * Puts the tokens, CI match key, match flag and login mode into a HashMap, which accepts
     * nulls, and passes it with the handler to RetrofitManager.
     */
    public static void requestSnsLogin(Context context, String naverAccessToken, String naverRefreshToken,
                                       String naverTokenType, long naverExpiresIn,
                                       int argCIMatchLogin,
                                       String matchCustkey,//CI
                                       String loginMode,
                                       Handler handler){
        Map<String, String> map = new HashMap<>();
        map.put("NaverToken.Access_Token", naverAccessToken);
        map.put("NaverToken.Refresh_Token", naverRefreshToken);
        map.put("NaverToken.Token_type", naverTokenType);
        map.put("NaverToken.Expires_In", naverExpiresIn +"");
        map.put("MatchCustkey",matchCustkey);
        map.put("ArgCIMatchLogin",argCIMatchLogin+"");
        map.put("LoginMode",loginMode);

        RetrofitManager retrofitManager = new RetrofitManager(context);
        retrofitManager.getSnsLogin(LoginResult.LOGIN_TYPE_NAVER, map, handler);
    }

    /**
     * Sends the same request as requestSnsLogin but without MatchCustkey and ArgCIMatchLogin, so
     * only the tokens and login mode go out.
     */
    public static void requestSnsLoginSimple(Context context, String naverAccessToken, String naverRefreshToken,
                                       String naverTokenType, long naverExpiresIn,String loginMode, Handler handler){
        Map<String, String> map = new HashMap<>();
        map.put("NaverToken.Access_Token", naverAccessToken);
        map.put("NaverToken.Refresh_Token", naverRefreshToken);
        map.put("NaverToken.Token_type", naverTokenType);
        map.put("NaverToken.Expires_In", naverExpiresIn +"");

        map.put("LoginMode",loginMode);

        RetrofitManager retrofitManager = new RetrofitManager(context);
        retrofitManager.getSnsLogin(LoginResult.LOGIN_TYPE_NAVER, map, handler);
    }




}
