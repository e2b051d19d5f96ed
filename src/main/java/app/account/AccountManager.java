/*
 * Keeps the signed-in account's state in preferences through PrefsStore, storing ids, passwords
 * and the token encrypted with AesCrypto.encrypt and reading them back with AesCrypto.decryptGcm.
 * The login paths (saveAccountInfo, saveAccountLoginInfo, saveSnsLoginInfo, refreshLoginInfo)
 * write the customer key, uid, email and token, and getLoginResult, isLoginValid and the getters
 * read them back. Logout takes two steps: sendLogoutRequest captures the token, customer key, push
 * token and uid and hands them to a worker thread, then logoutAladin signs out of the stored login
 * type's SDK, clears web session cookies and wipes preferences while keeping a few values. The
 * static oAuthLogin and loginHelper are shared by all callers and are set up by initAccountAsync
 * or initOAuth.
 */
package app.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.data.OAuthLoginState;

import java.io.UnsupportedEncodingException;

import kr.co.belrolor.activity.AladinLogin;
import kr.co.belrolor.activity.AladinShopWebMainActivity;
import kr.co.belrolor.network.RetrofitManager;
import kr.co.belrolor.network.model.LoginResult;
import kr.co.belrolor.third_shop.AladinApplication;
import kr.co.belrolor.third_shop.R;

import app.auth.AesCrypto;
import app.auth.ApiResponse;
import app.auth.AppUtil;
import app.auth.Logger;
import app.auth.PrefsStore;
import app.auth.ServerApi;

import app.login.google.AladinLoginSdk;
import app.login.google.GoogleLoginUtil;

/**
 * 사용자 계정 관리 (로그인/로그아웃/OAuth/로그인 정보 저장)
 */
public class AccountManager {

    // 전역 로그인 SDK/OAuth 인스턴스
    public static AladinLoginSdk loginHelper;
    /**
     * Set by initOAuth from OAuthLogin.getInstance(). logoutAladin (type 2) and logoutOAuth use it
     * directly, so initOAuth or initAccountAsync must have run first.
     */
    public static OAuthLogin oAuthLogin;

    /**
     * Runs on the thread started by sendLogoutRequest, using values captured before preferences
     * were cleared. Nothing is sent when the push token is null or empty. Otherwise the logout
     * call and ServerApi.removeAppPush both go out, and any exception is printed and dropped.
     */
    private static void logoutServer(Context context, String user_key, int logoutMode, String token, String pushToken, String uid) {
        try {
            if (!TextUtils.isEmpty(pushToken)) {
                RetrofitManager retrofitManager = new RetrofitManager(context);
                retrofitManager.getLogout(user_key, pushToken, logoutMode, uid);
                ServerApi.removeAppPush(context, user_key, token, pushToken);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Both this method and syncPushAfterLogin only delegate to
     * PushSettingManager.fetchPushSettings. Callers run them on a new thread and ignore the
     * boolean result.
     */
    private static void syncPushSettings(Context context) {
        PushSettingManager.fetchPushSettings(context);
    }
    private static void syncPushAfterLogin(Context context) {
        PushSettingManager.fetchPushSettings(context);
    }
    /**
     * Needs oAuthLogin to be set. The OAuth logout runs on a new thread so the caller does not
     * wait for it.
     */
    public static void logoutInBackground(Context context) {
        new Thread( ()-> {
            logoutOAuth(context);
        }).start();
    }
    /**
     * The login type is read before clearPreferences so the right SDK can be signed out. The
     * switch picks the SDK by stored type: 4 signs out through GoogleLoginUtil, 3 through
     * loginHelper when it exists, and 2 through oAuthLogin. Any other type, such as the 0 written
     * by the plain login saves, signs out of no SDK.
     */
    public static void logoutAladin(Activity act, boolean isSaveBio) {
        Logger.verbose("AccManager", "onAladinLogout");
        if(act != null) {
            int adLoginType = AccountManager.getLoginType(act);
            switch (adLoginType) {
                case 4:
                    GoogleLoginUtil.getInstance().signOut();
                    break;
                case 3:
                    if (loginHelper != null)
                        loginHelper.logout();
                    break;
                case 2:
                    oAuthLogin.logout(act);
                    break;
            }
        }
        // Cookie removal is posted to the UI thread, so it may finish after this method returns.
        act.runOnUiThread(AccountManager::clearWebCookies);

        // These values are read before the whole store is cleared and written back right after.
        // Because the login type is kept, getLoginType returns the same value after logout.
        boolean onBarcode = PrefsStore.getBoolean(act, "BARCODE_GUIDE_VIEW");
        String shareItemId = PushSettingManager.getSharedItemId(act);
        int loginType = AccountManager.getLoginType(act);

        String storedBioId = null;
        String storedBioPassword = null;
        String storedBioCustKey = null;

        Logger.debug("[BioLogin]", "isSaveBio = " + isSaveBio);
        // When isSaveBio is false these three stay null, so the restore block below is skipped and
        // the bio entries are wiped with the rest of the store.
        if (isSaveBio) {
            storedBioId = PrefsStore.getString(act, "aladin_in_1_3_sec2");
            storedBioPassword = PrefsStore.getString(act, "aladin_in_2_2_sec2");
            storedBioCustKey = PrefsStore.getString(act, "aladin_in_3_1");
            Logger.debug("[BioLogin]", "get data1 = " + storedBioId);
            Logger.debug("[BioLogin]", "get data2 = " + storedBioPassword);
            Logger.debug("[BioLogin]", "get data3 = " + storedBioCustKey);
        }

        PrefsStore.clearPreferences(act);

        PrefsStore.putBoolean(act, "BARCODE_GUIDE_VIEW", onBarcode); // 바코드 도움 뷰 표시
        PushSettingManager.setSharedItemId(act, shareItemId);
        AccountManager.saveLoginType(act, loginType);

        // The triple is restored only when both the id and the pw were present. storedBioCustKey,
        // the biometric custkey, is written back exactly as it was read.
        if (storedBioId != null && storedBioPassword != null) {
            PrefsStore.putString(act, "aladin_in_1_3_sec2", storedBioId);
            PrefsStore.putString(act, "aladin_in_2_2_sec2", storedBioPassword);
            PrefsStore.putString(act, "aladin_in_3_1", storedBioCustKey);

            Logger.debug("[BioLogin]", "spf data1 = " + PrefsStore.getString(act, "aladin_in_1_3_sec2"));
            Logger.debug("[BioLogin]", "spf data2 = " + PrefsStore.getString(act, "aladin_in_2_2_sec2"));
            Logger.debug("[BioLogin]", "spf data3 = " + PrefsStore.getString(act, "aladin_in_3_1"));
        }
        // Records that a logout happened. refreshLoginInfo and saveSnsLoginInfo set it back to
        // false after a successful save.
        AladinShopWebMainActivity.mIsTryLogout = true;

        AppUtil.cancelPushNotifications(act);
    }
    // 서버로그아웃 + 로컬로그아웃 전체 처리
    public static void logoutWithToast(Activity activity, int logoutMode, boolean isSaveBio) {
        // This call must come before logoutAladin. It reads the token, customer key, push token
        // and uid on this thread, and logoutAladin then clears the store; swapping the two would
        // read the values after the clear.
        sendLogoutRequest(activity, logoutMode);
        try {
            logoutAladin(activity, isSaveBio);
            // The main web activity gets no toast. Any other activity gets one on its UI thread.
            if (activity instanceof AladinShopWebMainActivity)
                return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "로그아웃 되었습니다.", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 서버에 로그아웃 요청
    public static void sendLogoutRequest(Context context, int logoutMode) {
        // All four values are read on the caller's thread before the worker starts, so later
        // preference changes do not affect what is sent.
        String token = AesCrypto.decryptGcm(context, PrefsStore.getString(context, "aladin_in_0_1"));
        String user_key = PrefsStore.getString(context, "aladin_in_3");
        String pushToken = PrefsStore.getString(context, "PUSH_TOKEN");
        String uid = getUid(context);

        new Thread(() -> {
            logoutServer(context, user_key, logoutMode, token, pushToken, uid);
        }).start();
    }

    // 계정 로그인 정보 저장
    public static void saveAccountInfo(Context context, String id, String pw, ApiResponse.Result resultData) {
        // The id and pw are written twice: once to the main keys and once to the bio keys read by
        // getBioId and getBioPassword. The customer key also goes to both "aladin_in_3" and
        // "aladin_in_3_1", so the bio entries match the current account for isLoginValid. If an
        // encryption step throws, the remaining encrypted writes are skipped but the plain writes
        // below still run. resultData and its customer must be non-null.
        try {
            PrefsStore.putString(context, "aladin_in_1_sec2", AesCrypto.encrypt(context, id));
            PrefsStore.putString(context, "aladin_in_2_2", AesCrypto.encrypt(context, pw));
            PrefsStore.putString(context, "aladin_in_1_3_sec2", AesCrypto.encrypt(context, id));
            PrefsStore.putString(context, "aladin_in_2_2_sec2", AesCrypto.encrypt(context, pw));
            PrefsStore.putString(context, "aladin_in_0_1", AesCrypto.encrypt(context, resultData.customer.token));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        PrefsStore.putBoolean(context, "aladin_shared_is_librarian", resultData.isLibrarian);
        PrefsStore.putString(context, "aladin_in_3", resultData.customer.custkey + "");
        PrefsStore.putString(context, "aladin_in_3_1", resultData.customer.custkey + "");
        PrefsStore.putString(context, "aladin_in_4_uid", resultData.customer.uid);
        PrefsStore.putInt(context, "aladin_in_login_type", 0);
    }

    // 로그인 SDK 초기화
    public static void initAccountAsync(Context act, final Runnable after) {
        // Everything here, including after, runs on the new worker thread rather than the UI
        // thread. An exception from the AladinLoginSdk constructor is printed and leaves
        // loginHelper at its previous value, which is null on the first run. GoogleLoginUtil is
        // given an activity only when act is an Activity.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (oAuthLogin == null)
                    initOAuth(act);
                try {
                    loginHelper = new AladinLoginSdk();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                GoogleLoginUtil.createInstance();
                if (act instanceof Activity)
                    GoogleLoginUtil.setActivity((Activity) act);
                if (after != null)
                    after.run();
            }
        }).start();
    }

    // 토큰과 푸시 설정 갱신
    public static void refreshAccount(Context context) {
        // The FCM token fetch starts on the caller's thread with the stored customer key. The push
        // settings fetch runs on a new thread.
        String custKey = PrefsStore.getString(context, "aladin_in_3");
        AppUtil.fetchFcmToken(context, custKey);
        new Thread( ()->{
            syncPushSettings(context);
        }).start();
    }

    // 로그인 타입 저장
    public static void saveLoginType(Context context, int loginType) {
        PrefsStore.putInt(context, "aladin_in_login_type", loginType);
    }

    // 이전 형식으로 저장된 값을 다시 암호화해 새 키로 옮김
    public static void migrateLegacyPrefs(Context context) {
        // Every legacy key below goes through the same steps: decrypt with decryptEcb, re-encrypt
        // with encrypt into the key the getters read with decryptGcm, then blank the legacy key.
        // The new key is written before the old one is blanked, so an exception leaves the legacy
        // value in place for the next run. The pairs are "aladin_in_1_sec" to "aladin_in_1_sec2",
        // "aladin_in_1_2_SEC" to "aladin_in_1_2_SEC2", and "aladin_in_2_1" to "aladin_in_2_2".
        String ecbA1 = PrefsStore.getString(context, "aladin_in_1_sec");
        if (!TextUtils.isEmpty(ecbA1)) {
            try {
                String plain = AesCrypto.decryptEcb(context, ecbA1);
                PrefsStore.putString(context, "aladin_in_1_sec2", AesCrypto.encrypt(context, plain));
                // The legacy key is blanked with "" rather than removed. TextUtils.isEmpty treats
                // it as empty, so later runs skip this key and repeated calls change nothing.
                PrefsStore.putString(context, "aladin_in_1_sec", "");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        String ecbA12 = PrefsStore.getString(context, "aladin_in_1_2_SEC");
        if (!TextUtils.isEmpty(ecbA12)) {
            try {
                String plain = AesCrypto.decryptEcb(context, ecbA12);
                PrefsStore.putString(context, "aladin_in_1_2_SEC2", AesCrypto.encrypt(context, plain));
                PrefsStore.putString(context, "aladin_in_1_2_SEC", "");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        String ecbA21 = PrefsStore.getString(context, "aladin_in_2_1");
        if (!TextUtils.isEmpty(ecbA21)) {
            try {
                String plain = AesCrypto.decryptEcb(context, ecbA21);
                PrefsStore.putString(context, "aladin_in_2_2", AesCrypto.encrypt(context, plain));
                PrefsStore.putString(context, "aladin_in_2_1", "");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // 토큰
        String ecbA0 = PrefsStore.getString(context, "aladin_in_0");
        if (!TextUtils.isEmpty(ecbA0)) {
            try {
                String plain = AesCrypto.decryptEcb(context, ecbA0);
                PrefsStore.putString(context, "aladin_in_0_1", AesCrypto.encrypt(context, plain));
                PrefsStore.putString(context, "aladin_in_0", "");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // 바이오DATA
        String legacyECB1 = PrefsStore.getString(context, "aladin_in_1_3_sec");
        if (!TextUtils.isEmpty(legacyECB1)) {
            try {
                String plain = AesCrypto.decryptEcb(context, legacyECB1);
                PrefsStore.putString(context, "aladin_in_1_3_sec2", AesCrypto.encrypt(context, plain));
                PrefsStore.putString(context, "aladin_in_1_3_sec", "");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        String legacyECB2 = PrefsStore.getString(context, "aladin_in_2_2_sec");
        if (!TextUtils.isEmpty(legacyECB2)) {
            try {
                String plain = AesCrypto.decryptEcb(context, legacyECB2);
                PrefsStore.putString(context, "aladin_in_2_2_sec2", AesCrypto.encrypt(context, plain));
                PrefsStore.putString(context, "aladin_in_2_2_sec", "");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    // 로그인 정보 갱신 저장
    public static void refreshLoginInfo(Context context, ApiResponse.Result resultData, LoginResult loginResult) {
        // Each value comes from resultData when it is non-null and from loginResult otherwise, so
        // at least one must be non-null. When the key is empty or "-1" nothing is written and
        // mIsTryLogout is left as is; for example, a custkey of -1 in resultData becomes "-1" and
        // the update is skipped. The password, login type and bio entries are never touched here.
        String cuskey;
        if (resultData != null)
            cuskey = resultData.customer.custkey + "";
        else
            cuskey = loginResult.getCustkey();
        Logger.verbose("AccManager", "setRefreshLoginInfo  custKey: " + cuskey);
        if (!TextUtils.isEmpty(cuskey) && !cuskey.equals("-1")) {
            try {
                PrefsStore.putBoolean(context, "aladin_shared_is_librarian", (resultData != null ? resultData.isLibrarian : loginResult.isLibrarian()));
                PrefsStore.putString(context, "aladin_in_3", cuskey);
                PrefsStore.putString(context, "aladin_in_1_sec2", AesCrypto.encrypt(context, resultData != null ? resultData.email : loginResult.getEmail()));
                PrefsStore.putString(context, "aladin_in_4_uid", resultData != null ? resultData.customer.uid : loginResult.getUid());
                PrefsStore.putString(context, "aladin_in_0_1", AesCrypto.encrypt(context, resultData != null ? resultData.customer.token : loginResult.getToken()));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            AladinShopWebMainActivity.mIsTryLogout = false;
        }
    }

    /**
     * Overwrites only the main password entry that getSessionSecret decrypts. The bio password
     * stays as it was.
     */
    public static void saveLoginSecret(Context context, String sessionPass) {
        try {
            PrefsStore.putString(context, "aladin_in_2_2", AesCrypto.encrypt(context, sessionPass));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    // 일반로그인 저장
    public static void saveAccountLoginInfo(Context context, String email, String loginId, String password, ApiResponse.Result resultData) {
        // Unlike saveAccountInfo, this stores the login id separately under the key getLoginId
        // reads, and it leaves the bio keys alone, so earlier bio data is kept. resultData and its
        // customer must be non-null. The login type is fixed at 0.
        try {
            PrefsStore.putString(context, "aladin_in_1_sec2", AesCrypto.encrypt(context, email));
            PrefsStore.putString(context, "aladin_in_1_2_SEC2", AesCrypto.encrypt(context, loginId));
            PrefsStore.putString(context, "aladin_in_2_2", AesCrypto.encrypt(context, password));
            PrefsStore.putString(context, "aladin_in_0_1", AesCrypto.encrypt(context, resultData.customer.token));
            // The token is masked; the log only shows whether one was present.
            Logger.verbose("AccManager", "< setAccountLoginThread Login OK Token: " + (resultData.customer.token != null ? "***" : null));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        PrefsStore.putBoolean(context, "aladin_shared_is_librarian", resultData.isLibrarian);
        PrefsStore.putString(context, "aladin_in_3", resultData.customer.custkey + "");
        Logger.verbose("AccManager", "< setAccountLoginThread Login OK Custkey: " + resultData.customer.custkey);
        PrefsStore.putString(context, "aladin_in_4_uid", resultData.customer.uid);
        Logger.verbose("AccManager", "< setAccountLoginThread Login OK uid: " + resultData.customer.uid);
        PrefsStore.putInt(context, "aladin_in_login_type", 0);
    }

    // SNS 로그인정보 저장
    public static void saveSnsLoginInfo(Context context, String secret, String snsToken, int loginType, ApiResponse.Result resultData, LoginResult loginResult, AladinLogin.SNSLoginSaveListener listener) {
        // Uses the same source rule as refreshLoginInfo: resultData when non-null, else
        // loginResult. With a usable customer key it stores the secret, SNS token, email, uid,
        // token and the given loginType, starts a push settings fetch on a new thread and reports
        // success. An empty or "-1" key writes nothing and reports failure. listener must be
        // non-null in both branches. An encryption exception skips the remaining writes and the
        // push fetch, but success is still reported.
        String cuskey;

        if (resultData != null)
            cuskey = resultData.customer.custkey + "";
        else
            cuskey = loginResult.getCustkey();
        Logger.verbose("AccManager", "saveLoginInfo loginType: " + loginType + ", custKey: " + cuskey);
        if (!TextUtils.isEmpty(cuskey) && !cuskey.equals("-1")) {
            try {
                String token = (resultData != null ? resultData.customer.token : loginResult.getToken());
                PrefsStore.putBoolean(context, "aladin_shared_is_librarian", (resultData != null ? resultData.isLibrarian : loginResult.isLibrarian()));
                PrefsStore.putString(context, "aladin_in_3", cuskey);
                PrefsStore.putString(context, "aladin_in_2_2", AesCrypto.encrypt(context, secret));
                PrefsStore.putString(context, "aladin_in_sns_token", snsToken);
                PrefsStore.putString(context, "aladin_in_1_sec2", AesCrypto.encrypt(context, resultData != null ? resultData.email : loginResult.getEmail()));
                PrefsStore.putInt(context, "aladin_in_login_type", loginType);
                PrefsStore.putString(context, "aladin_in_4_uid", (resultData != null ? resultData.customer.uid : loginResult.getUid()));
                PrefsStore.putString(context, "aladin_in_0_1", AesCrypto.encrypt(context, token));
                new Thread( ()->{
                    syncPushAfterLogin(context);
                }).start();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            AladinShopWebMainActivity.mIsTryLogout = false;
            listener.result(true, "로그인이 완료되었습니다.");
        } else {
            listener.result(false, "로그인이 정상처리 되지 않았습니다.");
        }
    }

    public static void saveUid(Context context, String uid) {
        PrefsStore.putString(context, "aladin_in_4_uid", uid);
    }

    // 저장된 바이오 로그인 정보가 현재 로그인 계정과 일치하는지
    public static boolean isLoginValid(Context context) {
        // Returns true only when a bio id and password are stored and the bio customer key equals
        // the current one. For example, saved "100" with current "200" after switching accounts
        // gives false. A null current key also gives false, because equals(null) is false.
        String currentCustKey = getCustKey(context);
        String savedCustKey = getSavedCustKey(context);
        return (AccountManager.hasBioCredentials(context) && savedCustKey != null && savedCustKey.equals(currentCustKey));
    }

    // 웹쿠키값도 체크해서 웹로그인이 유효하면
    public static boolean isWebLoginValid(Context context) {
        // Needs two cookies from the app-wide CookieManager: one named aladdinuser that yields a
        // uid, and one named aladdinlogin with any value. Only when both are found does the check
        // go to ServerApi.isWebAuthValid with the stored customer key. A null or empty cookie
        // string returns false without a server call.
        String cookies = AladinApplication.getCookieManager().getCookie("https://www.shop.example");
        Logger.verbose("AccManager", "checkWebLoginValid() - Cookies : " + cookies);

        if (cookies != null) {
            if (cookies.length() > 0) {
                String uid = null;
                boolean auth = false;
                for (String cookie : cookies.split(";")) {
                    // Names are matched after lowercasing and trimming the space left by the ";"
                    // split. For "x=1; AladdinUser=UID=42&N=z; AladdinLogin=1", the user cookie
                    // splits into [" AladdinUser", "UID", "42&N", "z"], so ckInfo[2] is "42&N" and
                    // the uid is "42". A user cookie with fewer than three parts or an empty third
                    // part leaves uid null.
                    String[] ckInfo = cookie.split("=");
                    if(ckInfo[0].toLowerCase().trim().equals("aladdinuser") && ckInfo.length > 2 && ckInfo[2].length() > 0)
                        uid = ckInfo[2].split("&")[0];
                    if(ckInfo[0].toLowerCase().trim().equals("aladdinlogin"))
                        auth = true;
                }
                Logger.verbose("AccManager", "checkWebLoginValid() - UID : " + uid +" isAuth : "+auth);
                if(uid != null && auth) {
                    return ServerApi.isWebAuthValid(context, uid, AccountManager.getCustKey(context));
                }
            }
        }
        return false;
    }

    // 바이오 데이터 제거
    public static void clearBioData(Context context) {
        // Clears only the three bio entries that saveAccountInfo writes; the main login entries
        // stay.
        PrefsStore.putString(context, "aladin_in_1_3_sec2", null);
        PrefsStore.putString(context, "aladin_in_2_2_sec2", null);
        PrefsStore.putString(context, "aladin_in_3_1", null);
    }

    // 로그인 토큰
    public static String getToken(Context context) {
        // Returns "" instead of null when decryptGcm yields null. getBioId, getEmail and
        // getLoginId use the same fallback, while getBioPassword and getSessionSecret return the
        // decrypted value as is.
        String token = AesCrypto.decryptGcm(context, PrefsStore.getString(context, "aladin_in_0_1"));
        if (token == null)
            token = "";
        return token;
    }

    // 바이오 custkey 꺼냄
    public static String getSavedCustKey(Context context) {
        // saveAccountInfo writes this customer key together with the bio entries. isLoginValid
        // compares it with getCustKey, and logoutAladin keeps it across logout when isSaveBio is
        // set.
        return PrefsStore.getString(context, "aladin_in_3_1");
    }

    // 바이오 id 꺼냄
    public static String getBioId(Context context) {
        String bioId = AesCrypto.decryptGcm(context, PrefsStore.getString(context, "aladin_in_1_3_sec2"));
        if(bioId == null)
            bioId = "";
        return bioId;
    }

    // 바이오 pw 꺼냄
    public static String getBioPassword(Context context) {
        return AesCrypto.decryptGcm(context, PrefsStore.getString(context, "aladin_in_2_2_sec2"));
    }
    // 사용자키
    public static String getCustKey(Context context) {
        // getLoginResult, refreshLoginInfo and saveSnsLoginInfo treat an empty value or "-1" here
        // as no account.
        return PrefsStore.getString(context, "aladin_in_3");
    }
    // 이메일
    public static String getEmail(Context context) {
        String email = AesCrypto.decryptGcm(context, PrefsStore.getString(context, "aladin_in_1_sec2"));
        if(email == null)
            email = "";
        return email;
    }
    // 사서 회원 여부
    public static boolean isLibrarian(Context context) {
        return PrefsStore.getBoolean(context, "aladin_shared_is_librarian");
    }
    // 저장된 정보가 있는지
    public static boolean hasStoredCredentials(Context context) {
        // Checks only that the encrypted email and password strings are non-empty; it does not
        // decrypt them.
        return !TextUtils.isEmpty(PrefsStore.getString(context, "aladin_in_1_sec2")) && !TextUtils.isEmpty(PrefsStore.getString(context, "aladin_in_2_2"));
    }
    public static String getLoginId(Context context) {
        String loginId = AesCrypto.decryptGcm(context, PrefsStore.getString(context, "aladin_in_1_2_SEC2"));
        if(loginId == null)
            loginId = "";
        return loginId;
    }
    // 로그인 타입
    public static int getLoginType(Context context) {
        // Holds 0 after the plain login saves and the given loginType after saveSnsLoginInfo.
        // logoutAladin keeps it across logout.
        return PrefsStore.getInt(context, "aladin_in_login_type");
    }
    public static String getSessionSecret(Context context) {
        return AesCrypto.decryptGcm(context, PrefsStore.getString(context, "aladin_in_2_2"));
    }
    // 회원 uid
    public static String getUid(Context context) {
        return PrefsStore.getString(context, "aladin_in_4_uid");
    }
    // 네이버 로그인 초기화
    public static void initOAuth(Context context) {
        // The instance is fetched once and cached in the shared static field. In state OK this
        // method only logs, with tokens masked and only when Logger.enabled. In state NEED_INIT it
        // initialises the SDK with the client id and secret from string resources. Any other state
        // is left as is.
        if (oAuthLogin == null)
            oAuthLogin = OAuthLogin.getInstance();
        Logger.debug("AccManager", "initData mOAuthLoginInstance.getState(mContext)1 = " + oAuthLogin.getState(context));

        if (oAuthLogin.getState(context) == OAuthLoginState.OK) {
            if (Logger.enabled) {
                String accessToken = oAuthLogin.getAccessToken(context);
                String refreshToken = oAuthLogin.getRefreshToken(context);
                long expiresAt = oAuthLogin.getExpiresAt(context);
                String tokenType = oAuthLogin.getTokenType(context);
                OAuthLoginState status = oAuthLogin.getState(context);
                Logger.debug("AccManager", "initData mOAuthLoginInstance.getState(mContext)3-1 status = " + status);
                Logger.debug("AccManager", "initData mOAuthLoginInstance.getState(mContext)3-1 getState = " + oAuthLogin.getState(context));
                Logger.debug("AccManager", "accessToken:" + (accessToken != null ? "***" : null)
                        + " refreshToken:" + (refreshToken != null ? "***" : null)
                        + " expiresAt:" + expiresAt
                        + " tokenType:" + tokenType
                        + " status : " + status
                        + " name : " + status.name()
                        + " ordinal : " + status.ordinal()
                );
            }
        } else {
            if (oAuthLogin.getState(context) == OAuthLoginState.NEED_INIT) {
                String oauthClientId = context.getString(R.string.oauth_client_id);
                String oauthClientSecret = context.getString(R.string.oauth_client_secret);
                String oauthClientName = "예시 북스토어";

                oAuthLogin.init(context, oauthClientId, oauthClientSecret, oauthClientName);
            }
            Logger.debug("AccManager", "initData mOAuthLoginInstance.getState(mContext)2 = " + oAuthLogin.getState(context));
        }
        Logger.debug("AccManager", "initData mOAuthLoginInstance.getState 6 getState = " + oAuthLogin.getState(context));
    }
    // 저장된 로그인 정보 (로그인 상태가 아니면 null)
    public static LoginResult getLoginResult(Context context) {
        // Returns null for an empty or "-1" customer key. Otherwise it builds the result from
        // stored values: token and email fall back to "", and uid is passed as stored.
        String custKey = getCustKey(context);
        if (TextUtils.isEmpty(custKey) || custKey.equals("-1"))
            return null;
        LoginResult loginResult = new LoginResult();
        loginResult.setCustkey(custKey);
        loginResult.setToken(getToken(context));
        loginResult.setUid(getUid(context));
        loginResult.setEmail(getEmail(context));
        loginResult.setLibrarian(isLibrarian(context));
        return loginResult;
    }
    // 받은 푸시 배지가 남아 있으면 알림을 열 때 하나 줄임
    public static boolean isBadgeMinus(Context context) {
        // PushSettingManager.fetchPushSettings writes this count from the server. Any positive
        // count gives true.
        return PrefsStore.getInt(context, "fcm_push_count") > 0;
    }
    // 저장된 로그인 정보만 삭제 (바이오 데이터와 다른 설정은 유지)
    public static void deleteLoginInfo(Context context) {
        // Leaves the login type, the bio entries and all other settings untouched, unlike
        // logoutAladin, which clears the whole store.
        PrefsStore.putString(context, "aladin_in_3", null);
        PrefsStore.putString(context, "aladin_in_0_1", null);
        PrefsStore.putString(context, "aladin_in_1_sec2", null);
        PrefsStore.putString(context, "aladin_in_1_2_SEC2", null);
        PrefsStore.putString(context, "aladin_in_2_2", null);
        PrefsStore.putString(context, "aladin_in_4_uid", null);
        PrefsStore.putString(context, "aladin_in_sns_token", null);
        PrefsStore.putBoolean(context, "aladin_shared_is_librarian", false);
    }
    // 저장된 바이오 로그인 정보(id/pw)가 있는지
    public static boolean hasBioCredentials(Context context) {
        // Both id and password must be non-empty. The bio customer key is not checked here.
        return !TextUtils.isEmpty(PrefsStore.getString(context, "aladin_in_1_3_sec2")) && !TextUtils.isEmpty(PrefsStore.getString(context, "aladin_in_2_2_sec2"));
    }
    private static void logoutOAuth(Context context) {
        oAuthLogin.logout(context);
    }
    private static void onCookieLogoutResult(Boolean removed) {
        Logger.verbose("AccManager", "AladinLogin - onAladinLogout() value: " + removed);
    }
    /**
     * Posted to the UI thread by logoutAladin. Cookies stay accepted, only session cookies are
     * removed, and the result is logged through onCookieLogoutResult. flush then writes the cookie
     * store to persistent storage. Exceptions are printed and ignored.
     */
    private static void clearWebCookies(){
        try {
            CookieManager cookieManager = AladinApplication.getCookieManager();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookies(removed -> onCookieLogoutResult(removed));
            cookieManager.flush();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
