package kr.co.belrolor.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.kakao.sdk.auth.model.OAuthToken;
import com.nhn.android.naverlogin.data.OAuthLoginState;
import kr.co.belrolor.network.RetrofitManager;
import kr.co.belrolor.network.model.BaseData;
import kr.co.belrolor.network.response.SnsLoginResultResponse;
import kr.co.belrolor.third_shop.R;
import kr.co.belrolor.ui.Alert;
import kr.co.belrolor.util.InAppBilling.AladinInAppBilling;

import app.account.AccountManager;
import app.auth.ApiParams;
import app.auth.ApiResponse;
import app.auth.ApiResultParser;
import app.auth.Logger;
import app.login.google.AladinLoginSdk;
import app.login.google.NaverLoginHelper;

/**
 * Web shell activity. tryWebLogin restores a server session for the stored login type before a
 * page loads. onStartLogin opens the native login screen.
 */
public class AladinShopWebMainActivity extends AppCompatActivity {

    /**
     * Request code used when AladinLogin is started for a result.
     */
    private static final int REQUEST_ALADIN_LOGIN = 1000;

    private final static String TAG = "AladinShopWebMainActivity";

    /**
     * Static, so every instance shares this value and it outlives the activity. onStartLogin sends
     * whatever it last held.
     */
    public static String mReturnURL;

    public String mFinishUrl = null;


    AladinShopWebMainActivity mThisActivity;

    private WebView mMainWebview;

    private Context mContext;

    private Handler mHandler;

    final String SHARED_START_NOTI_V = "start_noti_version";

    final int DLG_START_NOTI_noti = 10;
    final int DLG_START_NOTI_play = 11;
    final int DLG_START_NOTI_link = 12;

    final int DLG_START_APP_UPDATED = 13;

    TextView tvMaxGuide;


    boolean isAladinSystemError = false;

    private AladinInAppBilling mAladinInAppBilling;
    private boolean mClickPurchaseBtn = false;

    /**
     * Picks a path from AccountManager.getLoginType: 0 uses the stored ID and session secret, 2
     * uses Naver OAuth, 3 uses the Kakao token check and 4 uses tryType4WebLogin. Any other value
     * does nothing. Most failures call AladinLogout(false) and then reload rUrl or go home. Server
     * errors only show an alert.
     */
    @SuppressLint("HandlerLeak")
    void tryWebLogin(final String rUrl, boolean bWebLogin) {

        int loginType = AccountManager.getLoginType(mContext);
        final String isset_imgAuth_yn = ApiParams.issetImgAuthYn;

        Logger.verbose(TAG, "AladinShopWebMainActivity - tryWebLogin() loginType: " + loginType);
        Logger.verbose(TAG, "AladinShopWebMainActivity - tryWebLogin() rUrl: " + rUrl);

        if (loginType == 0) {

            // Falls back to the email when the stored secondary ID is null or empty.
            String loginID = AccountManager.getSecret2(mContext);
            if (TextUtils.isEmpty(loginID)) {
                loginID = AccountManager.getEmail(mContext);
            }

            // Without a session secret no request is made. The user is logged out locally and
            // onAutoLoginUnavailable decides what to show.
            if (AccountManager.getSessionSecret(mContext) != null) {
                final String finalLoginID = loginID;
                // The request returns its result directly, so it runs on its own thread. All UI
                // work below is posted to mHandler.
                Thread loginThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // If the activity is null or finishing, the thread ends silently and no
                        // page is loaded.
                        if (mThisActivity != null && mThisActivity.isFinishing() == false) {
                            String loginResStr = null;
                            try {
                                if (Logger.enabled)
                                    Logger.verbose(TAG, "< AladinShopWebMainActivity - tryWebLogin sleep AladinLogin.getSEC2(mContext): ***,"
                                        + finalLoginID);
                                loginResStr = new RetrofitManager(mContext).getWLogin(finalLoginID, AccountManager.getSessionSecret(mContext), isset_imgAuth_yn);
                            } catch (Exception e2) {
                                FirebaseCrashlytics.getInstance().log("자동로그인 실패 >> " + e2.getMessage());
                                FirebaseCrashlytics.getInstance().recordException(e2);
                            }
                            if (loginResStr == null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // When the billing state is 10001, the server-error alert
                                        // is skipped and no page is reloaded either.
                                        if (mAladinInAppBilling != null){
                                            boolean resume = mAladinInAppBilling.getState() == 10001;
                                            if (resume){
                                                return;
                                            }
                                        }
                                        // The alert is posted once more, so it shows one
                                        // message-loop turn after this check.
                                        mHandler.post(() -> Alert.OK(mContext, R.string.al_login_server_err));
                                    }
                                });
                                return;
                            }
                            ApiResponse.Result aladinLoginresult = ApiResultParser.parseResultString(loginResStr);
                            Logger.verbose(TAG, "< AladinShopWebMainActivity - tryWebLogin aladin aladinLoginresult.result: " + aladinLoginresult.resultCode);
                            // On code 1 with no customer, the uid and login info are not updated,
                            // but rUrl still loads.
                            if (aladinLoginresult.resultCode == 1) {
                                if (aladinLoginresult.customer != null) {
                                    Logger.error(TAG, "previous uid = " + AccountManager.getUid(mContext));
                                    AccountManager.saveUid(mContext, aladinLoginresult.customer.uid);
                                    AccountManager.refreshLoginInfo(mContext, aladinLoginresult, null);

                                }
                                if (rUrl != null) {
                                    mHandler.post(() -> {
                                        Logger.verbose(TAG, "AladinShopWebMainActivity - tryWebLogin() rUrl: " + rUrl);
                                        loadWebPage(rUrl);
                                    });
                                }
                            } else if (aladinLoginresult.resultCode == 3333) {
                                mHandler.post(() -> Alert.OK(mContext, R.string.al_login_server_err));
                                return;
                            } else if (aladinLoginresult.resultCode == -105) {
                                mHandler.post(() -> {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(AladinShopWebMainActivity.this);
                                    builder.setMessage(getString(R.string.al_default_server_timeout))
                                            .setPositiveButton(R.string.al_default_retry_string, ((dialog, which) -> {
                                                tryWebLogin(rUrl);
                                            }))
                                            .setNegativeButton(R.string.al_default_cancel_string, ((dialog, which) -> {
                                                dialog.dismiss();
                                            }))
                                            .create().show();
                                });
                                // This runs on the worker thread right away, so the local logout
                                // happens before the user answers the dialog.
                                AladinLogout(false);
                            } else {
                                // Any other code logs out. It shows the generic login-needed text
                                // when the server sends no message.
                                String errMsg = mContext.getString(R.string.al_login_Need);
                                String errorMessage = aladinLoginresult.errorMessage;
                                if (errorMessage != null) {
                                    errMsg = errorMessage;
                                }
                                String finalMessage = errMsg;
                                mHandler.post(() -> {
                                    Toast.makeText(mContext, finalMessage, Toast.LENGTH_SHORT).show();
                                    if (rUrl != null) {
                                        loadWebPage(rUrl);
                                    } else {
                                        gotoHome();
                                    }
                                });
                                AladinLogout(false);
                            }
                        }
                    }
                });
                loginThread.start();
            } else {
                AladinLogout(false);
                mHandler.post(() -> onAutoLoginUnavailable(rUrl));
            }
        } else if (loginType == 2) {

            // The Naver login object is created lazily, the first time it is needed.
            if (AccountManager.oAuthLogin == null) {
                AccountManager.initOAuth(mContext);
            }

            OAuthLoginState state = AccountManager.oAuthLogin.getState(mContext);
            Logger.verbose(TAG, "AladinShopWebMainActivity - tryWebLogin() naver status: " + state);
            FirebaseCrashlytics.getInstance().log("naver satus: " + state);

            // Only NEED_REFRESH_TOKEN and NEED_LOGIN are handled here. Other non-OK states fall
            // through to reading the stored tokens.
            if (state != OAuthLoginState.OK) {

                if (state == OAuthLoginState.NEED_REFRESH_TOKEN) {
                    // A successful refresh falls through to read the renewed tokens below. A null
                    // result means the session cannot be restored.
                    String token = AccountManager.oAuthLogin.refreshAccessToken(mContext);
                    if (token == null) {
                        AladinLogout(false);
                        // The toast and reload run 1000 ms later, after the logout on this thread
                        // has already happened.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "네이버 로그인 세션이 만료 되었습니다. (A1)", Toast.LENGTH_SHORT).show();
                                if (rUrl != null) {
                                    loadWebPage(rUrl);
                                } else {
                                    gotoHome();
                                }
                            }
                        }, 1000);
                        return;
                    }
                } else if (state == OAuthLoginState.NEED_LOGIN) {
                    AladinLogout(false);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "네이버 로그인 세션이 만료 되었습니다. (A2)", Toast.LENGTH_SHORT).show();
                            if (rUrl != null) {
                                loadWebPage(rUrl);
                            } else {
                                gotoHome();
                            }

                        }
                    }, 1000);
                    return;
                }
            }

            final String accessToken = AccountManager.oAuthLogin.getAccessToken(mContext);
            final String refreshToken = AccountManager.oAuthLogin.getRefreshToken(mContext);
            // The two locals are not read again after a successful refresh here, so a null
            // accessToken still reaches the empty check below.
            if (accessToken == null || refreshToken == null) {
                String token = AccountManager.oAuthLogin.refreshAccessToken(mContext);
                if (token == null) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "네이버 로그인 세션이 만료 되었습니다. (A3)", Toast.LENGTH_SHORT).show();
                            if (rUrl != null) {
                                loadWebPage(rUrl);
                            } else {
                                gotoHome();
                            }
                        }
                    }, 1000);
                    AladinLogout(false);
                    return;
                }
            }
            try {
                long expiresAt = AccountManager.oAuthLogin.getExpiresAt(mContext);
                String tokenType = AccountManager.oAuthLogin.getTokenType(mContext);

                if (Logger.enabled) {
                    String res = "expiresAt:" + expiresAt + " tokenType:" + tokenType;
                    Logger.debug(TAG, "naverlogin res : " + res);
                }

                // This check covers null as well as "". onNaverAccessTokenEmpty decides what to
                // show.
                if (TextUtils.isEmpty(accessToken)) {
                    AladinLogout(false);
                    mHandler.post(() -> onNaverAccessTokenEmpty(rUrl));
                    return;
                }
                // The callback Handler is bound to the main looper, so handleMessage runs on the
                // UI thread. msg.obj must be an SnsLoginResultResponse or null.
                NaverLoginHelper.requestSnsLoginSimple(mContext, accessToken, refreshToken, tokenType, expiresAt, isset_imgAuth_yn, new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        SnsLoginResultResponse loginResult = (SnsLoginResultResponse) msg.obj;
                        if (loginResult != null && loginResult.getResult() == 1) {
                            Logger.debug(TAG, "naverlogin 성공");
                            AccountManager.refreshLoginInfo(mContext, null, loginResult.getLoginResult());
                            if (!TextUtils.isEmpty(rUrl))
                                mHandler.post(() -> loadWebPage(rUrl));
                        } else if (loginResult == null || loginResult.getResult() == 3333) {
                            mHandler.post(() -> Alert.OK(mContext, R.string.al_login_server_err));
                        } else {
                            String errMsg = mContext.getString(R.string.al_login_Need);
                            if (!TextUtils.isEmpty(loginResult.getErrMsg()))
                                errMsg = loginResult.getErrMsg();

                            final String finalMessage = errMsg;  // 람다에서 필요
                            mHandler.post(() -> {
                                Toast.makeText(mContext, finalMessage, Toast.LENGTH_SHORT).show();
                                if (rUrl != null) {
                                    loadWebPage(rUrl);
                                } else {
                                    gotoHome();
                                }
                            });
                            AladinLogout(false);
                        }
                    }
                });
            } catch (Exception e) {
                // Only exceptions thrown while reading tokens or starting the request land here.
                // Failures inside the callback are not caught.
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                AladinLogout(false);
                mHandler.post(() -> onNaverLoginError(rUrl));
            }
        } else if (loginType == 3) {
            AccountManager.loginHelper.checkToken(this, new AladinLoginSdk.LoginCallback() {
                @Override
                public void onStartAladinLogin(OAuthToken oauthToken) {
                    // requestSnsLogin returns its result directly, so it runs on its own thread
                    // and only posts UI work back.
                    Thread loginThread = new Thread(() -> {
                        String accessToken = oauthToken.getAccessToken();
                        String refreshToken = oauthToken.getRefreshToken();
                        long expiresAt = oauthToken.d().getTime();

                        String res = "expiresAt:" + expiresAt;
                        Logger.debug(TAG, "AladinShopWebMainActivity - tryWebLogin() res : " + res);

                        ApiResponse.Result result = AccountManager.loginHelper.requestSnsLogin(mContext, accessToken, refreshToken, expiresAt, isset_imgAuth_yn);

                        // Null and 3333 both show the server error only. The session is kept.
                        if (result == null || result.resultCode == 3333) {
                            mHandler.post(() -> Alert.OK(mContext, mContext.getString(R.string.al_login_server_err)));
                            return;
                        }

                        if (result.resultCode == 1) {
                            AccountManager.refreshLoginInfo(mContext, result,null);

                            if (rUrl != null)
                                mHandler.post(() -> loadWebPage(rUrl));
                        } else {
                            String errMsg = mContext.getString(R.string.al_login_Need);
                            if (result.errorMessage != null)
                                errMsg = result.errorMessage;

                            final String finalMessage = errMsg;  // 람다에서 필요
                            mHandler.post(() -> {
                                Toast.makeText(mContext, finalMessage, Toast.LENGTH_SHORT).show();
                                if (rUrl != null) {
                                    loadWebPage(rUrl);
                                } else {
                                    gotoHome();
                                }
                            });
                            AladinLogout(false);
                        }

                    });
                    loginThread.start();
                }

                @Override
                public void onValidFailed(String oauthToken) {
                    // Both the local session and the Kakao SDK session are cleared before the
                    // delayed toast.
                    AladinLogout(false);
                    AccountManager.loginHelper.logout();
                    mHandler.postDelayed(() -> {
                        Toast.makeText(mContext, "카카오 로그인이 만료 되었습니다.", Toast.LENGTH_SHORT).show();
                        if (rUrl != null) {
                            loadWebPage(rUrl);
                        } else {
                            gotoHome();
                        }
                    }, 1000);
                }

            });
        } else if (loginType == 4) {
            new Thread(() -> tryType4WebLogin(rUrl, isset_imgAuth_yn)).start();
        }

    }

    /**
     * View mode 1 leaves mReturnURL as it was.
     */
    public void onStartLogin(String rUrl) {
        onStartLogin(1, rUrl);
    }

    /**
     * 로그인페이지를 띄운다.
     * viewMode 2 이면 웹 히스토리의 두 단계 전 페이지를 돌아올 URL로 사용한다.
     */
    public void onStartLogin(int viewMode, String url) {

        Intent intent = new Intent(mContext, AladinLogin.class);
        // CLEAR_TOP drops any activities above an existing AladinLogin instead of stacking a
        // second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("return_activity_cancel", "return_aladin_main");
        if (viewMode == 2) {
            WebBackForwardList history = mMainWebview.copyBackForwardList();
            // Needs at least two pages behind the current one. Example: history [home, list, item]
            // at index 2 returns home's URL.
            if (history != null && history.getSize() > 2 && history.getCurrentIndex() > 1) {
                mReturnURL = history.getItemAtIndex(history.getCurrentIndex() - 2).getUrl();
            } else {
                // With too little history, the return URL is whatever getUrl reports right after
                // gotoHome.
                this.gotoHome();
                mReturnURL = mMainWebview.getUrl();
            }
            // mFinishUrl is only set in view mode 2.
            this.mFinishUrl = mReturnURL;
        }
        intent.putExtra("return_activity", mReturnURL);
        intent.putExtra("EXTRA_VIEWMODE", viewMode);
        intent.putExtra("EXTRA_ACCOUNT", url);

        startActivityForResult(intent, REQUEST_ALADIN_LOGIN);
    }

    /**
     * Alternates the two guide texts every 3000 ms, with cnt counting the calls. Calls 0 to 4 set
     * txt2, txt, txt2, txt, txt2. The sixth call, about 15 s after the first, hides the guide.
     */
    private Handler maxHandler = new Handler(Looper.getMainLooper()) {

        int cnt = 0;

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            if (cnt > 4) {
                tvMaxGuide.setVisibility(View.GONE);
                return;
            }
            int what = cnt % 2;
            if (what == 0) {
                tvMaxGuide.setText(getString(R.string.max_guide_icon_txt2));
            } else {
                tvMaxGuide.setText(getString(R.string.max_guide_icon_txt));
            }
            cnt++;

            // msg.what is never read; cnt alone drives the sequence. No further message is sent
            // once the guide is hidden.
            maxHandler.sendEmptyMessageDelayed(what, 3000);
        }
    };

    /**
     * url must not be null. Any URL containing "ToWeb" (case-sensitive) gives false. A URL that
     * already holds the app-version parameter gives true only if it contains "aladin" and not the
     * partner marker. Every other URL gives true.
     */
    private boolean addPartnerAppVersion(String url) {
        if (url.contains("ToWeb"))
            return false;
        // BaseData constants are matched against the lower-cased URL, so they can only match in
        // lower case.
        boolean bPartner = url.toLowerCase().contains("aladin") && !url.toLowerCase().contains(BaseData.PARTNER);
        if (url.toLowerCase().contains(BaseData.PARAM_APPVERSION))
            return bPartner;

        return true;
    }

    private void changeScreenBrightness(int brightnessValue) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Maps 0 to 255 onto 0.0 to 1.0, so 128 gives about 0.502 and 255 gives 1.0. A negative
        // input gives a negative value, which the window treats as no override.
        params.screenBrightness = brightnessValue * 1f / 255f;
        window.setAttributes(params);
    }



}
