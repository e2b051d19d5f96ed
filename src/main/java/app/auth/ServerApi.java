/*
 * Calls the shop's mobile service endpoints for push settings, push counts, push token removal,
 * login validity and deletion of scan and search history. Each method fills a Properties object,
 * turns it into a form-encoded query and hands it to HttpUtils. buildRequestQuery adds partner
 * code, API version, app version and, when absent, the stored uid; encodeParams only encodes what
 * it is given. Most methods log and absorb failures, returning null, false or 0; the two history
 * methods let runtime exceptions reach the caller.
 */
package app.auth;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Properties;

import app.account.AccountManager;
import kr.co.belrolor.activity.AladinShopWebMainActivity;

import org.json.JSONObject;

public class ServerApi {
    static String logTag = "ShopNetData";
    /**
     * Charset for URLEncoder; form encoding turns spaces into + and other reserved bytes into %XX.
     */
    public static String charset = "UTF-8";

    public static String setAppPushSettings(Context context, String custKey, String token, Properties param){
        Logger.debug(logTag, "getAppPushCount custKey = " + custKey + " settingValue = " + param);

        try {
            // These keys are written into the caller's own Properties, and buildRequestQuery adds
            // more, so the caller's object comes back changed.
            param.setProperty("method", "PushSettingSet");
            param.setProperty("lcustkey", custKey);
            param.setProperty("token", token);
            param.setProperty("AppId", "1");

            String result = null;
            try {
                result = HttpUtils.getFullString("https://www.shop.example/m/mservice/apppush.aspx", buildRequestQuery(context,param),false);
                Logger.debug(logTag,"getAppPushCount result = " + result);

                // A null response falls through to the final return, so null means either no body
                // or a failure.
                if (result != null) {
                    return result;
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch(Exception e){
            Logger.error(logTag,"SendAppPushSetting e: " + e);
        }
        return null;
    }


    public static boolean isWebAuthValid(Context context, String uid, String custKey){
        Logger.debug(logTag, "checkWebAuthValid custKey = " + custKey);

        try {
            Properties param = new Properties();
            param.setProperty("method", "LoginValid");
            param.setProperty("lcustkey", custKey);
            param.setProperty("UID", uid);
            param.setProperty("ApiVersion", "20200310");

            // Uses encodeParams, so of buildRequestQuery's extras only the ApiVersion set above is
            // sent, and it goes through requestString with "POST".
            String result = HttpUtils.requestString("https://www.shop.example/m/mservice/applogin.aspx", encodeParams(context,param),"POST",5000);
            Logger.error(logTag, "checkWebAuthValid result: " + result);

            JSONObject json = new JSONObject(result);
            // Only a numeric Result of exactly 1 counts as valid; a null body, unparsable JSON or
            // a missing field throws and ends as false.
            int resultVal = json.getInt("Result");

            return resultVal == 1;
        }
        catch(Exception e){
            Logger.error(logTag,"checkWebAuthValid e: " + e);
        }
        return false;
    }

    public static String buildRequestQuery(Context context, Properties param) throws UnsupportedEncodingException {
        StringBuilder buf = new StringBuilder();
        // Both are set unconditionally, replacing any value the caller put under these keys.
        param.setProperty("PartnerCode", "7637");
        param.setProperty("ApiVersion", "20200310");

        // The stored uid is added only when the caller set neither "uid" nor "UID" and
        // AccountManager returns a non-empty value.
        if(!param.containsKey("uid") && !param.containsKey("UID")) {
            String sUid = AccountManager.getUid(context);
            if(!TextUtils.isEmpty(sUid)) {
                param.setProperty("uid", sUid);
            }
        }

        try {
            // Any failure here, including a null versionName that setProperty rejects, is printed
            // and the query goes out without version.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            param.setProperty("version", info.versionName);
        } catch (Exception e){
            e.printStackTrace();
        }

        // Properties is a hash table, so pairs come out in whatever order the table yields, not
        // the order they were set.
        Enumeration<?> enm = param.propertyNames();

        while(enm.hasMoreElements()){
            String key = (String)enm.nextElement();
            String value = param.getProperty(key);
            buf.append(URLEncoder.encode(key, charset) + "=" + URLEncoder.encode(value, charset));
            if(enm.hasMoreElements()){
                buf.append("&");
            }
        }
        return buf.toString();
    }

    public static String encodeParams(Context context, Properties param) throws UnsupportedEncodingException {
        StringBuilder buf = new StringBuilder();

        Enumeration<?> enm = param.propertyNames();

        while(enm.hasMoreElements()){
            String key = (String)enm.nextElement();
            String value = param.getProperty(key);
            buf.append(URLEncoder.encode(key, charset) + "=" + URLEncoder.encode(value, charset));
            // Checking for another element before adding & keeps the query free of a trailing
            // separator; an empty Properties gives an empty string.
            if(enm.hasMoreElements()){
                buf.append("&");
            }
        }
        return buf.toString();
    }

    public static int getNewPushCount(Context context, String custKey, String token){
        Logger.debug(logTag, "getAppPushCount custKey = " + custKey);
        try {
            Properties param = new Properties();
            param.setProperty("method", "NewCount");
            param.setProperty("lcustkey", custKey);
            param.setProperty("token", token);
            param.setProperty("AppId", "1");

            try {
                String result = HttpUtils.getFullString("https://www.shop.example/m/mservice/apppush.aspx", buildRequestQuery(context,param),false);
                Logger.debug(logTag,"getAppPushCount result = " + result);
                // Result is compared as the string "1"; any other result, a null body or an
                // exception returns 0, the same as a real count of zero.
                if(result != null){
                    JSONObject json = new JSONObject(result);
                    if (json.getString("Result").equals("1")) {
                        return json.getInt("NewCount");
                    }
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch(Exception e){
            Logger.error(logTag,"getAppPushCount e: " + e);
        }
        return 0;
    }

    public static String getAppPushSetting(Context context, String custKey, String token){
        Logger.debug(logTag, "getAppPushSetting custKey = " + custKey);
        try {
            Properties param = new Properties();
            param.setProperty("method", "PushSettingGet");
            param.setProperty("lcustkey", custKey);
            param.setProperty("token", token);
            param.setProperty("AppId", "1");

            // Starts empty, so an encoding failure returns "" while an exception elsewhere returns
            // null.
            String result = "";

            try {
                result = HttpUtils.getFullString("https://www.shop.example/m/mservice/apppush.aspx", buildRequestQuery(context,param),false);
                Logger.debug(logTag,"getAppPushSetting result = " + result);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return result;

        } catch(Exception e){
            Logger.error(logTag,"getAppPushSetting e: " + e);
            e.printStackTrace ();
        }
        return null;
    }

    public static boolean removeAppPush(Context context, String custKey, String token, String appToken){
        Logger.debug(logTag, "removeAppPush custKey = " + custKey);
        try {
            Properties param = new Properties();
            param.setProperty("method", "TokenDelete");
            param.setProperty("lcustkey", custKey);
            param.setProperty("token", token);
            param.setProperty("AppToken", appToken);
            param.setProperty("AppId", "1");

            try {
                String result = HttpUtils.getFullString("https://www.shop.example/m/mservice/apppush.aspx", buildRequestQuery(context,param),false);
                Logger.debug(logTag,"removeAppPush result = " + result);
                if(result != null){
                    JSONObject resultJson = new JSONObject(result);
                    // True only for Result "1"; everything else, errors included, is false.
                    if (resultJson.getString("Result").equals("1")) {
                        return true;
                    }
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } catch(Exception e){
            Logger.error(logTag, "removeAppPush e: " + e);
        }
        return false;
    }

    public static String removeScanHistory(Context mContext, String itemId){
        String apiUrl = "https://www.shop.example/m/mservice/utility.aspx";
        Logger.verbose(logTag,"< removeHistoryList getUrl : " + apiUrl);

        Properties param = new Properties();
        param.setProperty("method", "scanhistorydelete");
        param.setProperty("ItemId", itemId);     //삭제항목 ID

        String uuidString = AppUtil.getDeviceUuid(mContext);
        param.setProperty("uuid", uuidString);
        param.setProperty("camera", "c");

        String authToken = AccountManager.getToken(mContext);
        // Token and lcustkey are sent only when a non-empty stored token exists.
        if(!TextUtils.isEmpty(authToken)) {
            param.setProperty("Token", authToken);
            param.setProperty("lcustkey", AccountManager.getCustKey(mContext));
        }

        String propStr = null;
        try {
            // If encoding fails propStr stays null and is still passed on; this method has no
            // outer catch, so runtime exceptions from these calls reach the caller.
            propStr = buildRequestQuery(mContext,param);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return HttpUtils.getFullString(apiUrl, propStr,false);
    }

    public static String removeSearchHistory(Context mContext, String pkId){
        String apiUrl = "https://www.shop.example/m/mservice/utility.aspx";
        Logger.verbose(logTag,"< removeHistoryList getUrl : " + apiUrl);

        Properties param = new Properties ();
        param.setProperty("method", "c2bsearchdelete");
        param.setProperty("PkId", pkId);     //삭제항목 ID

        String uuidString = AppUtil.getDeviceUuid(mContext);
        param.setProperty("uuid", uuidString);
        param.setProperty("camera", "c");

        // An explicit uid here stops buildRequestQuery from adding the AccountManager uid.
        if(AladinShopWebMainActivity.getUID() != null)
            param.setProperty("uid", AladinShopWebMainActivity.getUID());

        String authToken = AccountManager.getToken(mContext);
        if(!TextUtils.isEmpty(authToken)) {
            param.setProperty("Token", authToken);
            param.setProperty("lcustkey", AccountManager.getCustKey(mContext));
        }

        String propStr = null;
        try {
            propStr = buildRequestQuery(mContext,param);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return HttpUtils.getFullString(apiUrl, propStr,false);
    }
}
