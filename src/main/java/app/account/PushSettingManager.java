/*
 * Keeps per-category push switches, a marketing-consent flag, a shared item id and the pending
 * push count in PrefsStore. fetchPushSettings pulls the count and switches from ServerApi using
 * AccountManager's customer key and token. syncPushSettingsAsync sends the local switches back as
 * "1"/"0" strings. Both directions use the same key-to-field map, so adding a category means
 * changing the getter, setter, defaults, upload and fetch together.
 */
package app.account;

import android.content.Context;

import java.util.Properties;

import org.json.JSONObject;

import app.auth.Logger;
import app.auth.PrefsStore;
import app.auth.ServerApi;

/**
 * 푸시 수신 설정 저장/조회 및 서버 동기화
 */
public class PushSettingManager {

    // 기본 푸시 수신 설정 저장
    public static void initDefaultPushSettings(Context context) {
        // Every category starts on except marketing consent, which starts off. The created flag is
        // the key hasPushSettings looks for.
        PrefsStore.putBoolean(context, "aladin_push_setting_created", true);
        PrefsStore.putBoolean(context, "aladin_push_setting_order", true);
        PrefsStore.putBoolean(context, "aladin_push_setting_product", true);
        PrefsStore.putBoolean(context, "aladin_push_setting_sell", true);
        PrefsStore.putBoolean(context, "aladin_push_setting_letter", true);
        PrefsStore.putBoolean(context, "aladin_push_setting_customer", true);
        PrefsStore.putBoolean(context, "aladin_push_setting_noti", true);
        PrefsStore.putBoolean(context, "aladin_push_setting_receipt", true);
        PrefsStore.putBoolean(context, "aladin_push_setting_siyoil", true);
        PrefsStore.putBoolean(context, "aladin_push_setting_marketing_agree", false);
    }

    public static boolean isCustomerPushOn(Context context) {
        return PrefsStore.getBoolean(context, "aladin_push_setting_customer");
    }

    public static boolean isLetterPushOn(Context context) {
        return PrefsStore.getBoolean(context, "aladin_push_setting_letter");
    }

    public static boolean isMarketingAgreed(Context context) {
        return PrefsStore.getBoolean(context, "aladin_push_setting_marketing_agree");
    }

    public static boolean isNotiPushOn(Context context) {
        return PrefsStore.getBoolean(context, "aladin_push_setting_noti");
    }

    public static boolean isOrderPushOn(Context context) {
        return PrefsStore.getBoolean(context, "aladin_push_setting_order");
    }

    public static boolean isProductPushOn(Context context) {
        return PrefsStore.getBoolean(context, "aladin_push_setting_product");
    }

    public static boolean isReceiptPushOn(Context context) {
        return PrefsStore.getBoolean(context, "aladin_push_setting_receipt");
    }

    public static boolean isSellPushOn(Context context) {
        return PrefsStore.getBoolean(context, "aladin_push_setting_sell");
    }

    /**
     * AccountManager.logoutAladin reads this value before clearing preferences and writes it back,
     * so it survives logout.
     */
    public static String getSharedItemId(Context context) {
        return PrefsStore.getString(context, "shared_item_id");
    }

    public static boolean isSiyoilPushOn(Context context) {
        return PrefsStore.getBoolean(context, "aladin_push_setting_siyoil");
    }

    /**
     * Tests only whether the key exists, not its value, so a created flag stored as false still
     * counts. fetchPushSettings sets the same key.
     */
    public static boolean hasPushSettings(Context context) {
        return PrefsStore.getPreferences(context).contains("aladin_push_setting_created");
    }

    /**
     * Each switch becomes "1" when on and "0" when off; for example, order on and marketing off
     * send onOrder="1" and onAgrInfoChoice="0". Several local keys map to differently named
     * fields: sell to onUsed, customer to onCSCenter, noti to onEvent, receipt to onEReceipt, and
     * marketing_agree to onAgrInfoChoice.
     */
    private static void uploadPushSettings(Context context) {
        Properties appPushSettings = new Properties();
        appPushSettings.put("onOrder", (PrefsStore.getBoolean(context, "aladin_push_setting_order")) ? "1" : "0");
        appPushSettings.put("onProduct", (PrefsStore.getBoolean(context, "aladin_push_setting_product")) ? "1" : "0");
        appPushSettings.put("onUsed", (PrefsStore.getBoolean(context, "aladin_push_setting_sell")) ? "1" : "0");
        appPushSettings.put("onLetter", (PrefsStore.getBoolean(context, "aladin_push_setting_letter")) ? "1" : "0");
        appPushSettings.put("onCSCenter", (PrefsStore.getBoolean(context, "aladin_push_setting_customer")) ? "1" : "0");
        appPushSettings.put("onEvent", (PrefsStore.getBoolean(context, "aladin_push_setting_noti")) ? "1" : "0");
        appPushSettings.put("onEReceipt", (PrefsStore.getBoolean(context, "aladin_push_setting_receipt")) ? "1" : "0");
        appPushSettings.put("onSiyoil", (PrefsStore.getBoolean(context, "aladin_push_setting_siyoil")) ? "1" : "0");
        appPushSettings.put("onAgrInfoChoice", (PrefsStore.getBoolean(context, "aladin_push_setting_marketing_agree")) ? "1" : "0");

        ServerApi.setAppPushSettings(context, AccountManager.getCustKey(context), AccountManager.getToken(context), appPushSettings);
    }

    // 서버에서 푸시 개수와 푸시 설정을 받아 저장
    public static boolean fetchPushSettings(Context context) {
        // The push count is stored and the created flag set before the settings are read, so both
        // happen even if the settings call fails. Returns true only when the JSON parses and
        // "Result" is 1; any other code leaves the switches unchanged. A parse error or missing
        // field is caught and returns false, but switches set before the missing field keep their
        // new values.
        String custKey = AccountManager.getCustKey(context);
        String token = AccountManager.getToken(context);

        int pushCount = ServerApi.getNewPushCount(context, custKey, token);
        Logger.verbose("SettingManager", "< setAccountLoginThread Login OK getAppPushCount: " + pushCount);
        PrefsStore.putInt(context, "fcm_push_count", pushCount);

        if (!PrefsStore.getPreferences(context).contains("aladin_push_setting_created")) {
            PrefsStore.putBoolean(context, "aladin_push_setting_created", true);
        }

        String jsonString = ServerApi.getAppPushSetting(context, custKey, token);
        Logger.verbose("SettingManager", "< setAccountLoginThread Login OK getAppPushSetting: " + jsonString);

        try {
            JSONObject resultData = new JSONObject(jsonString);
            int resultCode = resultData.getInt("Result");
            if (resultCode == 1) {
                setOrderPush(context, resultData.getBoolean("onOrder"));
                setProductPush(context, resultData.getBoolean("onProduct"));
                setSellPush(context, resultData.getBoolean("onUsed"));
                setLetterPush(context, resultData.getBoolean("onLetter"));
                setCustomerPush(context, resultData.getBoolean("onCSCenter"));
                setNotiPush(context, resultData.getBoolean("onEvent"));
                setReceiptPush(context, resultData.getBoolean("onEReceipt"));
                setSiyoilPush(context, resultData.getBoolean("onSiyoil"));
                setMarketingAgree(context, resultData.getBoolean("onAgrInfoChoice"));
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Like the other setters, this writes only the local flag; from this class, only
     * syncPushSettingsAsync sends the switches to the server.
     */
    public static void setCustomerPush(Context context, boolean on) {
        PrefsStore.putBoolean(context, "aladin_push_setting_customer", on);
    }

    public static void setLetterPush(Context context, boolean on) {
        PrefsStore.putBoolean(context, "aladin_push_setting_letter", on);
    }

    public static void setMarketingAgree(Context context, boolean on) {
        PrefsStore.putBoolean(context, "aladin_push_setting_marketing_agree", on);
    }

    public static void setNotiPush(Context context, boolean on) {
        PrefsStore.putBoolean(context, "aladin_push_setting_noti", on);
    }

    public static void setOrderPush(Context context, boolean on) {
        PrefsStore.putBoolean(context, "aladin_push_setting_order", on);
    }

    public static void setProductPush(Context context, boolean on) {
        PrefsStore.putBoolean(context, "aladin_push_setting_product", on);
    }

    /**
     * The upload runs on a new thread, so it sends the values in preferences when that thread
     * reads them, not when this method is called.
     */
    public static void syncPushSettingsAsync(Context context) {
        new Thread( ()->{
            uploadPushSettings(context);
        }).start();
    }

    public static void setReceiptPush(Context context, boolean on) {
        PrefsStore.putBoolean(context, "aladin_push_setting_receipt", on);
    }

    public static void setSellPush(Context context, boolean on) {
        PrefsStore.putBoolean(context, "aladin_push_setting_sell", on);
    }

    public static void setSharedItemId(Context context, String id) {
        PrefsStore.putString(context, "shared_item_id", id);
    }

    public static void setSiyoilPush(Context context, boolean on) {
        PrefsStore.putBoolean(context, "aladin_push_setting_siyoil", on);
    }
}
