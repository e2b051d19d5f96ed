/*
 * Runs the account login screen: ID/password login, biometric login, Kakao, Naver and Google
 * sign-in, and a logout confirmation when it is started with the LOGOUT extra. Each SNS flow gets
 * a provider token, sends it to the server and branches on an integer result code. On success it
 * saves the session through snsSaveLogin and finishes with a result for AladinShopWebMainActivity.
 * Other codes show alerts, open SnsJoinActivity, or keep the provider token in mConnectToken so
 * that the next ID/password login in setAccountLoginThread links that account. Web pages are
 * reached by setting a result that carries a GET_URL extra and then finishing, and UI work from
 * background runnables is posted back through mHandler or handler.
 */
package kr.co.belrolor.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.kakao.sdk.auth.model.OAuthToken;
import com.nhn.android.naverlogin.OAuthLoginHandler;
import com.nhn.android.naverlogin.data.OAuthLoginState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import app.account.AccountManager;
import app.auth.AccessibilityUtils;
import app.auth.ApiParams;
import app.auth.ApiResponse;
import app.auth.ApiResultParser;
import app.auth.AppUtil;
import app.auth.BioLoginManager;
import app.auth.HttpUtils;
import app.auth.LinkUrls;
import app.auth.Logger;
import app.login.google.GoogleLoginUtil;
import app.login.google.AladinLoginSdk;
import app.login.google.NaverLoginHelper;
import app.login.google.UserProfile;

import kr.co.belrolor.network.RetrofitManager;
import kr.co.belrolor.network.model.Banner;
import kr.co.belrolor.network.model.BaseData;
import kr.co.belrolor.network.model.LoginResult;
import kr.co.belrolor.network.response.BannerResponse;
import kr.co.belrolor.network.response.SnsLoginResultResponse;
import kr.co.belrolor.third_shop.AladinApplication;
import kr.co.belrolor.third_shop.R;
import kr.co.belrolor.ui.Alert;
import kr.co.belrolor.ui.LoginDialog;
import kr.co.belrolor.ui.LogoutDialog;
import kr.co.belrolor.ui.ViewData;
import kr.co.belrolor.ui.WaitDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so the back, join, login, find-account, biometric,
 * cancel, non-member and guide views all go through the single switch in onClick. The three SNS
 * buttons are wired separately with lambdas in initSNSLogin.
 */
public class AladinLogin extends AppCompatActivity implements View.OnClickListener {
    /**
     * Intent extra read in onCreate to choose one of the VIEWMODE_ constants. When it is absent
     * the screen starts in VIEWMODE_LOGIN, and the LOGOUT boolean extra overrides it with
     * VIEWMODE_LOGOUT.
     */
    public static final String EXTRA_VIEWMODE = "EXTRA_VIEWMODE";
    /**
     * When this extra holds a non-empty account name, onCreate puts it in the ID field and, after
     * a 100 ms delay, moves focus to the password field and opens the soft keyboard.
     */
    public static final String EXTRA_ACCOUNT = "EXTRA_ACCOUNT";
    /**
     * In VIEWMODE_NON_MEMBER_LOGIN, the value of this extra is appended to the guest join URL in
     * onClick. onPause also reads the same key, spelled as a literal, into
     * AladinShopWebMainActivity.mReturnURL.
     */
    public static final String RETURN_ACTIVITY = "return_activity";
    public static final String RETURN_ACTIVITY_CANCEL = "return_activity_cancel";
    public static final String RETURN_ALADIN_MAIN = "return_aladin_main";

    static String TAG = "AladinLogin";
    static AladinLogin instance;

    public static final int VIEWMODE_LOGIN = 1;
    public static final int VIEWMODE_SNS_JOIN = 2;
    public static final int VIEWMODE_NON_MEMBER_LOGIN = 3;
    /**
     * Set only when the LOGOUT extra is true. In this mode onCreate returns before setContentView,
     * so onResume skips setViewMode and initBioLogin, which would otherwise look up views that
     * were never inflated.
     */
    public static final int VIEWMODE_LOGOUT = 11;

    /**
     * The ID/password form. setViewMode and onCreate hide it in VIEWMODE_SNS_JOIN, so only the SNS
     * buttons remain visible.
     */
    ConstraintLayout mViewLogin;

    TextView mTitle;
    Intent mIntent;
    /**
     * Assigned near the end of onCreate, after the logout early return, so it stays null in logout
     * mode. Every login path runs its network request inside a runnable passed to this dialog's
     * wait or waitDialog methods.
     */
    public WaitDialog mWaitDialog;
    /**
     * Which provider's token mConnectToken holds for account linking: 0 for none, 2 for Naver, 3
     * for Kakao and 4 for Google. These are the same numbers snsSaveLogin takes as its type, and
     * setAccountLoginThread uses this value to pick the NaverToken, KakaoToken or GoogleToken
     * parameter prefix.
     */
    public int mLoginLinkingType = 0;
    /**
     * Starts as VIEWMODE_LOGIN, is replaced from the intent in onCreate, and is switched back to
     * VIEWMODE_LOGIN when an SNS result offers to prefill the ID field with an existing email.
     */
    int mViewMode = VIEWMODE_LOGIN;

    EditText mEditId = null;
    EditText mEditPWD = null;
    Button mBtLogin = null;
    /**
     * The biometric views are looked up only when BioLoginManager reports availability on the
     * first initBioLogin call, so they can stay null on devices without biometrics.
     */
    Button btnBioLogin = null;
    ConstraintLayout lyFingerPrint = null;
    Button btnFingerPrintCancel = null;

    TextView mTVJoin = null;

    /**
     * Holds the last toast so that showToast can cancel it before showing the next one. Rapid
     * messages therefore replace each other instead of queueing.
     */
    Toast mToast = null;

    /**
     * Static reference to the most recently created instance, set in onCreate. The SNS listeners,
     * dialogs and AccountManager calls all use it as their Context.
     */
    public static Activity mContext = null;

    /**
     * Copied from the SNS_TYPE extra in onCreate. onResume starts the matching provider login
     * once, one second after resuming, and then clears the field so the login does not run again
     * on the next resume.
     */
    String mSnsType = null;

    /**
     * A UserProfile used as a carrier for a provider token awaiting account linking. customerId
     * holds the access token, email the refresh token, phoneNumber the token type, nickname the
     * expiry as text, and gender the server's match key. setAccountLoginThread maps these fields
     * back to request parameters, and SnsJoinActivity receives the object as "sns_token_info".
     */
    UserProfile mConnectToken = null;

    public static final String SNS_TYPE = "SNS_TYPE";
    TextView recentIcon;

    /**
     * Works as a marker in snsSaveLogin. A failure message equal to this text is only toasted,
     * while any other failure message first triggers a logout and the report-by-email dialog and
     * is then replaced by this text.
     */
    public static final String SNS_LOGIN_ERROR_MSG = "로그인이 정상처리 되지 않았습니다.";

    /**
     * Registered with AccountManager.loginHelper in onCreate, either at once or after
     * initAccountAsync completes. It receives the Kakao OAuth token and performs the server-side
     * login for it.
     */
    AladinLoginSdk.LoginListener mKakaoListener = new AladinLoginSdk.LoginListener() {
        @Override
        public void onLoginCompleted(OAuthToken token) {
            // The server call below blocks until the server replies, so it runs inside the wait
            // dialog's runnable. Every UI change in this listener is posted through mHandler
            // rather than made directly.
            mWaitDialog.wait(getString(R.string.al_login_now_logining), new Runnable() {
                @Override
                public void run() {
                    // Sends the Kakao access token, refresh token and expiry time in milliseconds.
                    // The switch below depends only on resultCode, and the other fields of the
                    // result are read per branch.
                    final ApiResponse.Result loginResult = AccountManager.loginHelper.requestLogin(AladinLogin.mContext, token.getAccessToken(), token.getRefreshToken(), token.getAccessTokenExpiresAt().getTime(), ApiParams.loginModeUser);

                    Logger.error(TAG,"onLoginCompleted: " + loginResult.resultCode);

                    // Result 1 is success. It saves the session as login type 3 and finishes the
                    // screen with the success result.
                    if (loginResult.resultCode == 1) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                snsSaveLogin(3, token.getAccessToken(), token.getRefreshToken(), loginResult, true);
                            }
                        });
                    } else if (loginResult.resultCode == -9) {
                        // Result -9 is handed to the login helper's own error dialog, without
                        // posting through mHandler.
                        AccountManager.loginHelper.showLoginErrorDialog(loginResult, mContext);
                    } else if (loginResult.resultCode == 0) {
                        // Result 0 first clears the Kakao session in the helper, then shows the
                        // server's message in an OK alert.
                        AccountManager.loginHelper.logout();
                        final String msg = loginResult.errorMessage;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Alert.OK(mContext, msg);
                            }
                        });
                    } else if (loginResult.resultCode == -101) {
                        // For result -101, a customerType of 11 or more only shows the server
                        // message. Lower types go on to offer linking through the ID/password
                        // form.
                        if (loginResult.customerType >= 11) {
                            final String msg = loginResult.errorMessage;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Alert.OK(mContext, msg);
                                }
                            });
                        } else {
                            if (loginResult.errorMessage == null) {
                                // The default text is used only when errorMessage is null. An
                                // empty string is kept as it is.
                                loginResult.errorMessage = "이미 북마루에 가입된 이메일 주소입니다.\n북마루 아이디로 로그인 해주세요";
                            }
                            // Setting the linking type to 3 and storing the Kakao token makes the
                            // next ID/password login in setAccountLoginThread send KakaoToken.*
                            // parameters and link the accounts. The expiry Date is stored as its
                            // millisecond value in text, so a time of 12345 ms becomes "12345".
                            mLoginLinkingType = 3;
                            mConnectToken = new UserProfile();
                            mConnectToken.customerId = token.getAccessToken();
                            mConnectToken.email = token.getRefreshToken();
                            mConnectToken.phoneNumber = "bearer";
                            mConnectToken.nickname = token.getAccessTokenExpiresAt().getTime() + "";
                            String userEmail = loginResult.email; //이메일
                            String msg = loginResult.errorMessage;

                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Only the OK button acts. It switches to the login view and
                                    // prefills the returned email, and it does nothing when that
                                    // email is empty. The stored token stays in place for the next
                                    // password login either way.
                                    Alert.OKCancel(mContext, msg, (dialog, which) -> {
                                        if (!TextUtils.isEmpty(userEmail)) {
                                            mViewMode = VIEWMODE_LOGIN;
                                            setViewMode();
                                            mEditId.setText(userEmail);
                                        }
                                    });
                                }
                            });

                        }
                    } else if (loginResult.resultCode == -102) {
                        // Result -102 stores the same Kakao token fields for linking and then
                        // opens the SNS join screen with the server's email and user name.
                        mLoginLinkingType = 3;
                        mConnectToken = new UserProfile();
                        mConnectToken.customerId = token.getAccessToken();
                        mConnectToken.email = token.getRefreshToken();
                        mConnectToken.phoneNumber = "bearer";
                        mConnectToken.nickname = token.getAccessTokenExpiresAt().toString();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showKakaoJoinDialog(loginResult.email, loginResult.userName);
                            }
                        });
                    } else if (loginResult.resultCode == -104) {
                        // Result -104 clears the Kakao session before needAppUpdate shows the
                        // blocking update dialog.
                        AccountManager.loginHelper.logout();
                        needAppUpdate();
                    } else if (loginResult.resultCode == -105) {
                        // For result -105, an empty server message is replaced by a default
                        // question that asks the user to agree to link the Kakao account to the
                        // existing account.
                        String msg;
                        if (TextUtils.isEmpty(loginResult.errorMessage)) {
                            msg = "이미 북마루에 가입하셨네요!\n카카오 계정과 자동으로 연동할 수 있으며, 카카오로 편리하게 로그인할 수 있습니다. 계정 연동에 동의 하시겠습니까?";
                        } else {
                            msg = loginResult.errorMessage;
                        }
                        // Customer type 14 gets only an informational OK alert. Every other type
                        // is asked to confirm linking with the server's matchCustkey.
                        if (loginResult.customerType != 14) {
                            final String matcherCustKey = loginResult.matchCustkey;
                            Logger.error(TAG, "loginResult loginResult.matcherCustKey: " + matcherCustKey);
                            String finalMsg = msg;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Alert.OKCancel(AladinLogin.this, finalMsg, (dialog, which) -> {
                                        // Dialog click callbacks run on the main thread, so the
                                        // blocking link request is moved to a new Thread. Its
                                        // outcome is posted back through mHandler.
                                        Thread thread = new Thread(() -> {
                                            // The 1 argument and the match key ask the server to
                                            // link this Kakao token to the matched account. The
                                            // token type is always sent as "bearer".
                                            ApiResponse.Result loginResultAndSns = AccountManager.loginHelper.requestLinkLogin(token.getAccessToken(), token.getRefreshToken(), "bearer", 1, matcherCustKey, ApiParams.loginModeUser);
                                            if (loginResultAndSns.resultCode == 1) {

                                                mHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        snsSaveLogin(3, token.getAccessToken(), token.getRefreshToken(), loginResultAndSns, true);
                                                    }
                                                });

                                            } else {
                                                // Falls back to the generic server error string when
                                                // the link reply has no message.
                                                String errorTxt = TextUtils.isEmpty(loginResultAndSns.errorMessage) ? getString(R.string.al_default_server_err_toast) : loginResultAndSns.errorMessage;
                                                mHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(mContext, errorTxt, Toast.LENGTH_LONG).show();
                                                    }
                                                });
                                            }

                                        });
                                        thread.start();
                                    });
                                }
                            });
                        } else {
                            String finalMsg = msg;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Alert.OK(mContext, finalMsg);
                                }
                            });

                        }
                    } else if (loginResult.resultCode == 3333) {
                        // Result 3333 shows the login server error alert. bioLogin and
                        // setAccountLoginThread also use 3333 when the reply body is null.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Alert.OK(mContext, R.string.al_login_server_err);
                            }
                        });
                    } else {
                        // Any other result code shows a long toast with the server message, or the
                        // generic server error when that message is empty.
                        String errorTxt = TextUtils.isEmpty(loginResult.errorMessage) ? getString(R.string.al_default_server_err_toast) : loginResult.errorMessage;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, errorTxt, Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                }
            });
        }

        @Override
        public void onLoginFailed(String errorMessage) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The SDK callback can arrive after the screen has closed, and showing an
                    // alert on a destroyed activity would fail, so the method returns early in
                    // that case.
                    if (mContext.isDestroyed()) return;
                    Alert.OK(mContext, "로그인되지 않았습니다.");
                }
            });
        }

    };

    public interface SNSLoginSaveListener {
        void result(boolean success, String msg );
    }

    /**
     * Naver SDK callback bound to the main looper, passed to startOauthLoginActivity by naverLogin
     * and tryNaverLogin. The success flag only reports the SDK step; the server login follows
     * inside the wait dialog.
     */
    @SuppressLint("HandlerLeak")
    private OAuthLoginHandler mOAuthLoginHandler = new OAuthLoginHandler(Looper.getMainLooper()) {
        @Override
        public void run(boolean success) {
            if (success) {
                // This uses the waitDialog method with mContext as its last argument, not the wait
                // method that the Kakao and password paths use.
                mWaitDialog.waitDialog(getResources().getString(R.string.al_login_now_logining), new Runnable() {
                    @Override
                    public void run() {
                        // Reads the token, refresh token, expiry and type from the SDK's saved
                        // state instead of receiving them in the callback.
                        String accessToken = AccountManager.oAuthLogin.getAccessToken(mContext);
                        String refreshToken = AccountManager.oAuthLogin.getRefreshToken(mContext);
                        long expiresAt = AccountManager.oAuthLogin.getExpiresAt(mContext);
                        String tokenType = AccountManager.oAuthLogin.getTokenType(mContext);
                        OAuthLoginState status = AccountManager.oAuthLogin.getState(mContext);
                        // With an empty access token the SDK session is logged out in the
                        // background, and the user sees an alert that the Naver login information
                        // is not valid.
                        if(TextUtils.isEmpty(accessToken)) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    AccountManager.logoutInBackground(mContext);
                                    Alert.OK(mContext, "네이버로그인 정보가 유효하지 않습니다.");
                                }
                            });
                        } else{
                            Logger.debug(TAG, "mOAuthLoginHandler expiresAt:" + expiresAt
                                    + " tokenType:" + tokenType + " name : " + status.name() + " hashCode : " + status.hashCode() + " ordinal : " + status.ordinal());

                            // The server reply arrives on a main-looper Handler. A what value of 1
                            // means msg.obj holds an SnsLoginResultResponse, whose getResult code
                            // chooses the branch, much like the Kakao result codes.
                            NaverLoginHelper.requestSnsLoginSimple(AladinLogin.this,
                                    accessToken,
                                    refreshToken,
                                    tokenType,
                                    expiresAt,
                                    ApiParams.loginModeUser,
                                    new Handler(Looper.getMainLooper()) {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            // The cast happens before the switch. Casting null
                                            // does no harm, and only the what == 1 branch
                                            // dereferences the response.
                                            SnsLoginResultResponse snsLoginResultResponse = (SnsLoginResultResponse) msg.obj;
                                            switch (msg.what) {
                                                case 1: {
                                                    switch (snsLoginResultResponse.getResult()) {
                                                        case 1: {
                                                            // Result 1 saves the session as login type 2, using
                                                            // the LoginResult overload of snsSaveLogin.
                                                            snsSaveLogin(2, accessToken, refreshToken, snsLoginResultResponse.getLoginResult(), true);
                                                            break;
                                                        }
                                                        // Result 0 logs the Naver session out in the
                                                        // background and shows the server message.
                                                        case 0: {
                                                            String errMsg = snsLoginResultResponse.getErrMsg();
                                                            mHandler.post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    AccountManager.logoutInBackground(mContext);
                                                                    Alert.OK(AladinLogin.this, errMsg);
                                                                }
                                                            });
                                                            break;
                                                        }
                                                        case -9: {
                                                            NaverLoginHelper.showLoginErrorDialog(AladinLogin.this, snsLoginResultResponse);
                                                            break;
                                                        }
                                                        case -101: {
                                                            // A customerType of 11 or more only logs out and
                                                            // shows the message. Lower types keep the Naver
                                                            // token for linking.
                                                            if (snsLoginResultResponse.getCustomerType() >= 11) {
                                                                String errMsg = snsLoginResultResponse.getErrMsg();
                                                                mHandler.post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        AccountManager.logoutInBackground(mContext);
                                                                        Alert.OK(AladinLogin.this, errMsg);
                                                                    }
                                                                });
                                                            } else {
                                                                // The default message is written back into the
                                                                // response object, and the final errMag read below
                                                                // takes it from there.
                                                                if (TextUtils.isEmpty(snsLoginResultResponse.getErrMsg())) {
                                                                    snsLoginResultResponse.setErrMsg("이미 북마루에 가입된 이메일 주소입니다.\n북마루 아이디로 로그인 해주세요.");
                                                                }
                                                                // Linking type 2 makes setAccountLoginThread send
                                                                // NaverToken.* parameters. Here the token type comes
                                                                // from the SDK instead of a fixed "bearer", and the
                                                                // long expiry is stored as decimal text.
                                                                mLoginLinkingType = 2;
                                                                mConnectToken = new UserProfile();
                                                                mConnectToken.customerId = accessToken;
                                                                mConnectToken.email = refreshToken;
                                                                mConnectToken.phoneNumber = tokenType;
                                                                mConnectToken.nickname = expiresAt + "";
                                                                String userEmail = snsLoginResultResponse.getEmail();
                                                                final String errMag = snsLoginResultResponse.getErrMsg();
                                                                mHandler.post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        // The SDK session is logged out before the alert,
                                                                        // while the stored token stays in mConnectToken.
                                                                        // Unlike the Kakao branch, OK only prefills the
                                                                        // email and does not change mViewMode.
                                                                        AccountManager.logoutInBackground(mContext);
                                                                        Alert.OKCancel(AladinLogin.this, errMag,
                                                                                (dialog, which) -> {
                                                                                    if (userEmail != null && userEmail.length() > 0) {
                                                                                        mEditId.setText(userEmail);
                                                                                    }
                                                                                });
                                                                    }
                                                                });
                                                            }
                                                            break;
                                                        }
                                                        case -102: {
                                                            // Result -102 stores the Naver token for linking and
                                                            // then starts ProfileTask. The task fetches the
                                                            // user's email from the Naver profile API before it
                                                            // opens the join screen.
                                                            mLoginLinkingType = 2;
                                                            mConnectToken = new UserProfile();
                                                            mConnectToken.customerId = accessToken;
                                                            mConnectToken.email = refreshToken;
                                                            mConnectToken.phoneNumber = tokenType;
                                                            mConnectToken.nickname = expiresAt + "";
                                                            // The user name falls back to an empty string when
                                                            // the reply has no LoginResult, so ProfileTask
                                                            // always receives two parameters.
                                                            final String userName = snsLoginResultResponse.getLoginResult() != null ? snsLoginResultResponse.getLoginResult().getUserName() : "";
                                                            mHandler.post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    new ProfileTask().execute(accessToken, userName);
                                                                }
                                                            });
                                                            break;
                                                        }
                                                        case -104: {
                                                            needAppUpdate();
                                                            break;
                                                        }
                                                        case -105: {
                                                            // An empty server message is replaced by a default
                                                            // question asking to link the Naver account. The
                                                            // chosen text is written back into the response.
                                                            String alertMsg = TextUtils.isEmpty(snsLoginResultResponse.getErrMsg()) ? "이미 북마루에 가입하셨네요!\n네이버 계정과 자동으로 연동할 수 있으며, 네이버로 편리하게 로그인할 수 있습니다. 계정 연동에 동의 하시겠습니까?" : snsLoginResultResponse.getErrMsg();
                                                            snsLoginResultResponse.setErrMsg(alertMsg);
                                                            // Here customer type 13 is the one shown only as
                                                            // information. The Kakao and Google paths check for
                                                            // 14 instead.
                                                            if (snsLoginResultResponse.getCustomerType() != 13) {
                                                                Logger.error(TAG, "loginResult loginResult.matcherCustKey: " + snsLoginResultResponse.getMatchCustkey());
                                                                final String matcherCustKey = snsLoginResultResponse.getMatchCustkey();
                                                                String finalMsg = alertMsg;
                                                                mHandler.post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        Alert.OKCancel(AladinLogin.this, finalMsg, (dialog, which) -> {
                                                                            Logger.error(TAG, "loginResult matcherCustKey: " + matcherCustKey);

                                                                            // Repeats the Naver server login with link flag 1
                                                                            // and the match key, once more on a main-looper
                                                                            // Handler. The result codes inside are handled like
                                                                            // those of the simple request.
                                                                            NaverLoginHelper.requestSnsLogin(AladinLogin.this,
                                                                                    accessToken,
                                                                                    refreshToken,
                                                                                    tokenType,
                                                                                    expiresAt,
                                                                                    1,
                                                                                    matcherCustKey,
                                                                                    ApiParams.loginModeUser,
                                                                                    new Handler(Looper.getMainLooper()) {
                                                                                        @Override
                                                                                        public void handleMessage(Message msg) {
                                                                                            SnsLoginResultResponse snsLoginResultResponse = (SnsLoginResultResponse) msg.obj;

                                                                                            switch (msg.what) {
                                                                                                case 1: {
                                                                                                    // Success saves the session as type 2 and finishes,
                                                                                                    // and any other result shows the server message as a
                                                                                                    // toast.
                                                                                                    if (snsLoginResultResponse.getResult() == 1) {
                                                                                                        mHandler.post(new Runnable() {
                                                                                                            @Override
                                                                                                            public void run() {
                                                                                                                snsSaveLogin(2, accessToken, refreshToken, snsLoginResultResponse.getLoginResult(), true);
                                                                                                            }
                                                                                                        });
                                                                                                    } else {
                                                                                                        String errorTxt = TextUtils.isEmpty(snsLoginResultResponse.getErrMsg()) ? getString(R.string.al_default_server_err_toast)
                                                                                                                : snsLoginResultResponse.getErrMsg();
                                                                                                        mHandler.post(new Runnable() {
                                                                                                            @Override
                                                                                                            public void run() {
                                                                                                                Toast.makeText(mContext, errorTxt, Toast.LENGTH_LONG).show();
                                                                                                            }
                                                                                                        });
                                                                                                    }
                                                                                                    break;
                                                                                                }
                                                                                                case 3333: {
                                                                                                    mHandler.post(new Runnable() {
                                                                                                        @Override
                                                                                                        public void run() {
                                                                                                            Alert.OK(mContext, R.string.al_login_server_err);
                                                                                                        }
                                                                                                    });
                                                                                                    break;
                                                                                                }

                                                                                                default: {
                                                                                                    // what 0, 99 and -105 carry no reply in msg.obj.
                                                                                                    String errorTxt = snsLoginResultResponse == null || TextUtils.isEmpty(snsLoginResultResponse.getErrMsg()) ? getString(R.string.al_default_server_err_toast)
                                                                                                            : snsLoginResultResponse.getErrMsg();
                                                                                                    mHandler.post(new Runnable() {
                                                                                                        @Override
                                                                                                        public void run() {
                                                                                                            Toast.makeText(mContext, errorTxt, Toast.LENGTH_LONG).show();
                                                                                                        }
                                                                                                    });
                                                                                                    break;
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    });
                                                                        });
                                                                    }
                                                                });

                                                            } else {
                                                                // For customer type 13 only the server message is
                                                                // shown, and the OK button just dismisses the alert.
                                                                String msgNoConnection = snsLoginResultResponse.getErrMsg();
                                                                mHandler.post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        Alert.OK(mContext, msgNoConnection, (dialog, which) -> dialog.dismiss());
                                                                    }
                                                                });


                                                            }
                                                            break;
                                                        }
                                                        // Any other result code inside a valid reply shows
                                                        // the generic server error toast.
                                                        default: {
                                                            mHandler.post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    Toast.makeText(mContext, R.string.al_default_server_err_toast, Toast.LENGTH_LONG).show();
                                                                }
                                                            });
                                                            break;
                                                        }
                                                    }

                                                    break;
                                                }
                                                // A transport-level 3333 shows the login server
                                                // error alert, as in the other login paths.
                                                case 3333: {
                                                    mHandler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Alert.OK(mContext, R.string.al_login_server_err);

                                                        }
                                                    });

                                                    break;
                                                }
                                                // Any other what value also shows the generic server
                                                // error toast.
                                                default: {
                                                    mHandler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Toast.makeText(mContext, R.string.al_default_server_err_toast, Toast.LENGTH_LONG).show();
                                                        }
                                                    });

                                                    break;
                                                }
                                            }
                                        }
                                    });
                            }
                        }
                        }, mContext);
            } else {
                // When the SDK step fails, its last error code is logged together with its
                // description, and the alert text shows the code.
                String errorCode = AccountManager.oAuthLogin.getLastErrorCode(mContext).getCode();
                String errorDesc = AccountManager.oAuthLogin.getLastErrorDesc(mContext);
                Logger.debug(TAG, " mOAuthLoginHandler 실패 errorCode: " + errorCode + ", " + errorDesc);
                Alert.OK(mContext, "로그인되지 않았습니다. " + errorCode);
            }
        }
    };


    /**
     * mHandler and handler are both created with the no-argument constructor during construction
     * on the main thread, so both post to the main looper. The code uses them interchangeably.
     */
    private Handler mHandler = new Handler();
    Handler handler = new Handler();

    boolean mIsJoinNaver = false;
    boolean mIsJoinKakao = false;
    boolean mIsJoinGoogle = false;

    /**
     * Overload for the Naver reply model. It passes a null ApiResponse.Result, so the shared
     * method reads the return URL and alert message from the LoginResult.
     */
    private void snsSaveLogin(int type, final String accessToken, final String refreshToken, final LoginResult loginResult, boolean isFinish) {
        snsSaveLogin( type,  accessToken,  refreshToken,null, loginResult, isFinish);
    }

    /**
     * Overload for ApiResponse.Result replies from Kakao, Google and linking. It passes a null
     * LoginResult.
     */
    private void snsSaveLogin(int type, final String accessToken, final String refreshToken, final ApiResponse.Result loginResultAndSNS, boolean isFinish) {
        snsSaveLogin( type,  accessToken,  refreshToken, loginResultAndSNS,null, isFinish);
    }

    /**
     * Exactly one of loginResultAndSNS and loginResult should be non-null. The first one decides
     * where the return URL and alert message are read from. type is the provider code (2, 3 or 4),
     * which AccountManager stores as the login type that initSNSLogin later shows as the
     * recent-login badge.
     */
    private void snsSaveLogin(int type, final String accessToken, final String refreshToken, final ApiResponse.Result loginResultAndSNS, final LoginResult loginResult, boolean isFinish) {

        AccountManager.saveSnsLoginInfo(mContext, accessToken, refreshToken, type, loginResultAndSNS, loginResult, (result, msg) -> {
            if (result) {
                // After a successful save, the FCM token is registered for the customer key that
                // was just stored.
                AppUtil.fetchFcmToken(this, AccountManager.getCustKey(mContext));

                Intent resultIntent = new Intent();
                String getUrl = loginResultAndSNS != null ? loginResultAndSNS.customer.returnUrl : loginResult.getReturnURL();
                String alertMsg = loginResultAndSNS != null ? loginResultAndSNS.customer.alertMessage : loginResult.getAlertMessage();
                resultIntent.putExtra("GET_URL", getUrl );
                resultIntent.putExtra("ALERT_MESSAGE", alertMsg );
                resultIntent.putExtra("LOGIN_TYPE", type );

                // The caller reads GET_URL, ALERT_MESSAGE and LOGIN_TYPE from this result. The
                // join-return path in onActivityResult passes isFinish false because it finishes
                // on its own with a different result and URL.
                setResult(AladinShopWebMainActivity.STARTACTIVITY_FOR_RESULT_CODE_LOGIN_SUCCESS, resultIntent);

                setTrackerLogin();

                if (isFinish)
                    finish();
            } else {
                // A failure message other than the marker means the saved session is unusable. The
                // app session is logged out and the report-by-email dialog is offered, and the
                // toast below then shows the marker text instead of the raw message.
                if(!msg.equals(SNS_LOGIN_ERROR_MSG)){
                    Intent intent = AppUtil.createInquiryIntent(mContext, msg);
                    AccountManager.logoutWithToast(mContext, ApiParams.logoutModeApp, false);

                    emailSenderDialog(intent);
                    msg = SNS_LOGIN_ERROR_MSG;
                }
            }
            // Runs on success and on failure, so on success the toast shows whatever message the
            // save callback returned.
            Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
        });

    }

    /**
     * Stays null on devices where biometrics are not available. initBioLogin creates it on its
     * first call and clears it again when availability is gone.
     */
    private BioLoginManager bioLoginUtils = null;
    BioLoginManager.AuthListener bioListener = new BioLoginManager.AuthListener() {
        @Override
        public void showFingerPrintDialog(int flag) {
            // The manager passes a View visibility constant, so the fingerprint overlay is shown
            // or hidden directly with that value.
            if (null != lyFingerPrint){
                lyFingerPrint.setVisibility(flag);
            }
        }

        @Override
        public void onSuccess() {
            Logger.debug("[BioLogin]", "onSuccess");

            // With stored credentials, login runs with isBioAuth true, so a rejected login also
            // clears the stored biometric data.
            if(AccountManager.hasBioCredentials(mContext)){

                mWaitDialog.wait(getResources().getString(R.string.al_login_now_logining), new Runnable() {
                    @Override
                    public void run() {
                        bioLogin(AccountManager.getBioId(mContext), AccountManager.getBioPassword(mContext), true);
                    }
                });

            }else{
                // Without stored credentials, the user types an ID and password into LoginDialog
                // once. bioLogin then runs with isBioAuth false, so a failure does not clear
                // anything.
                LoginDialog dialog = new LoginDialog(mContext);
                dialog.setClickListener(new LoginDialog.ClickListener() {
                    @Override
                    public void onOK(String id, String password) {
                        Logger.debug("[BioLogin]", "OK sec1: "+id);

                        if (id.isEmpty()){
                            showToast(mContext.getString(R.string.toast_login_id_empty));
                            return;
                        }
                        else if (password.isEmpty()){
                            showToast(mContext.getString(R.string.toast_login_pw_empty));
                            return;
                        }else {
                            if(!HttpUtils.checkNetworkWithToast(mContext, true))
                                return;

                            mWaitDialog.wait(getResources().getString(R.string.al_login_now_logining), new Runnable() {
                                @Override
                                public void run() {
                                    bioLogin(id, password, false);
                                }
                            });
                        }
                    }
                });
                dialog.show();
            }
        }

        @Override
        public void onFailure(int error, String msg) {
            Logger.debug("[BioLogin]", "onFailure type = "+error);
            // Error codes 1000, 1001 to 1003 are handled. Any other code is only logged.
            switch (error){
                case 1000:
                    // Code 1000 shows the enrollment message in a plain OK dialog.
                    new AlertDialog.Builder(mContext).setMessage(getString(R.string.login_bio_enrolled_msg))
                            .setPositiveButton(getString(R.string.al_default_ok_string), (dialog, which) -> {}).create().show();
                    break;
                case 1001:
                case 1002: {
                    // Codes 1001 and 1002 show the error text in red on the visible overlay. After
                    // one second the text returns to opaque black and the default authentication
                    // prompt.
                    TextView messege = findViewById(R.id.tv_finger_messege);

                    if(null != lyFingerPrint && lyFingerPrint.getVisibility() == View.VISIBLE){
                        messege.setTextColor(Color.parseColor("#ff0000"));
                        messege.setText(msg);

                        mHandler.postDelayed(() -> {
                            messege.setTextColor(Color.parseColor("#ff000000"));
                            messege.setText(getString(R.string.login_bio_Auth_msg));
                        }, 1000);

                    }
                    break;
                }
                // Code 1003 closes the overlay and shows the manager's message in a dialog.
                case 1003:
                    if (null != lyFingerPrint) {
                        lyFingerPrint.setVisibility(View.GONE);
                    }
                    new AlertDialog.Builder(mContext).setMessage(msg)
                            .setPositiveButton(getString(R.string.al_default_ok_string), (dialog, which) -> { }).create().show();
                    break;
            }
        }
    };

    public static AladinLogin getInstance(){
        if(instance == null){
            instance = new AladinLogin();
        }
        return instance;
    }

    /**
     * Animates translationY through keyframes of -250, 0, -50, 0, -25 and 0 pixels over 700 ms.
     * With five equal segments of 140 ms each, the badge drops in and settles after two smaller
     * bounces.
     */
    private void startBounceAnimation(View targetView) {
        final ValueAnimator textAnim = ValueAnimator.ofFloat( -250.f, 0.f,
                -50.f, 0.f,  -25.f, 0.f);
        textAnim.setDuration(700);
        textAnim.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            targetView.setTranslationY(value);
        });
        textAnim.start();

    }

    /**
     * In SNS join mode it hides the form, the guide and the non-member link. Otherwise it shows
     * the title and form only when no credentials are stored. Exceptions, such as views missing
     * because the layout was never set, are reported to Crashlytics and not thrown.
     */
    private void setViewMode() {
        try {
            if (mViewMode == VIEWMODE_SNS_JOIN) {
                mTitle.setText(R.string.header_title_sns);
                mViewLogin.setVisibility(View.GONE);
                findViewById(R.id.twitter_guide).setVisibility(View.GONE);
                findViewById(R.id.tv_non_member).setVisibility(View.GONE);
            } else {
                if(AccountManager.hasStoredCredentials(mContext)) {

                }else {
                    mTitle.setText(R.string.header_title_login);
                    mViewLogin.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Requests the login banner and shows the ad row only when the reply has result 1 and the
     * first banner image loads through Glide. Every other outcome hides the row.
     */
    void BannerLoader(ImageView imgView) {

        final LinearLayout adView =  findViewById(R.id.al_login_by_ad_event);

        Handler bannerHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: {
                        BannerResponse bannerResponse = (BannerResponse) msg.obj;

                        if (bannerResponse.getResult() == 1) {
                            try {
                                // An empty banner list throws here, and the catch below hides the
                                // ad row.
                                final Banner banner = bannerResponse.getBannerList().get(0);

                                Glide.with(mContext).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).load(banner.getBannerImage()).into(new CustomTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> glideAnimation) {
                                        Logger.error("bannerLoader", "getIntroLoadingImg - onResourceReady()");
                                        setVisibleAdView(adView, true);
                                        adView.setBackgroundColor(Color.parseColor(banner.getBgColor()));

                                        imgView.setImageBitmap(resource);

                                        // Tapping the banner returns its link as a MOVELINK result
                                        // and closes the login screen.
                                        imgView.setOnClickListener(v -> {
                                            Intent intent = new Intent(mContext, AladinShopWebMainActivity.class);
                                            intent.putExtra("GET_URL", banner.getBannerLink());
                                            AladinShopWebMainActivity.mReturnURL = banner.getBannerLink();
                                            setResult(AladinShopWebMainActivity.ACTIVITY_RESULT_LOGIN_MOVELINK, intent);

                                            finish();
                                        });
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder) {

                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        // A failed image load hides the ad row, so no empty space
                                        // is shown.
                                        setVisibleAdView(adView, false);
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                                setVisibleAdView(adView, false);
                            }
                        } else {
                            setVisibleAdView(adView, false);
                        }
                        break;
                    }
                    default: {
                        Logger.debug("bannerLoader", "getIntroLoadingImg - imgView.GONE = ");
                        setVisibleAdView(adView, false);

                        break;
                    }
                }
            }
        };

        new RetrofitManager(mContext).getBanner(Banner.BANNERTYPE_LOGIN, bannerHandler);
    }

    void setVisibleAdView(View adViewLyt, boolean visible){
        if (visible) {
            adViewLyt.setVisibility(View.VISIBLE);
        } else {
            adViewLyt.setVisibility(View.GONE);
        }
    }

    /**
     * Blocking password login that runs in the caller's thread, inside a wait runnable. A null
     * body becomes error 3333, and any exception becomes error 0. Success and failure UI work is
     * posted to the main looper.
     */
    void bioLogin(String id, String pw, boolean isBioAuth){
        try{
            String resultBody = new RetrofitManager(mContext).getWLogin(id, pw, ApiParams.loginModeUser);
            Logger.verbose("[BioLogin]", "bioLogin - loginResult : " + resultBody);

            if(resultBody  == null) {
                errorMsg(3333);
            }else{
                ApiResponse.Result loginResult = ApiResultParser.parseResultString(resultBody);

                Logger.verbose("[BioLogin]", "bioLogin resul = " + loginResult.resultCode);
                if (loginResult.resultCode == 1) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AladinShopWebMainActivity.mIsTryLogout = false;
                            // The account is saved before finishLogin, because finishLogin sets
                            // the success result only when stored credentials exist.
                            AccountManager.saveAccountInfo(mContext, id, pw, loginResult);
                            setTrackerLogin();
                            finishLogin(loginResult.customer.returnUrl, loginResult.customer.alertMessage);
                            AccountManager.refreshAccount(mContext); // 계정 정보 갱신
                        }
                    });


                } else {
                    // Result -104 shows the update alert. Its OK button opens the store page,
                    // finishes the screen and kills the process 500 ms later, which gives the
                    // store intent time to start.
                    if (loginResult.resultCode == -104) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Alert.OK(mContext, getString(R.string.al_app_update_message), (dialog, which) -> {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=kr.co.belrolor.third_shop"));
                                    startActivity(intent);
                                    mHandler.postDelayed(() -> android.os.Process.killProcess(android.os.Process.myPid()), 500);
                                    finish();
                                });
                            }
                        });

                    }else {
                        String msg = loginResult.errorMessage;
                        if(TextUtils.isEmpty(msg)){
                            // An empty server message falls back to the generic login failure
                            // string.
                            msg = getString(R.string.al_login_Fail);
                        }
                        final String message = msg;
                        handler.post(() -> showToast(message));

                        // Only a login that used the stored biometric credentials clears them on
                        // failure, so stale stored credentials are not tried again.
                        if(isBioAuth){
                            AccountManager.clearBioData(mContext);
                        }
                    }
                }
            }

            } catch (Exception e) {
                errorMsg(0);
            }
    }

    /**
     * Posts to the main looper so it can be called from background runnables. Code 0 is a generic
     * failure toast, 1 is a network toast and 3333 is the server error alert; any other code shows
     * nothing.
     */
    private void errorMsg(int nErrorCode) {
        handler.post(() -> {
            switch (nErrorCode) {
                case 0:
                    showToast("로그인 과정 중 문제가 발생했습니다. ");
                    break;
                case 1: //네트웍 오류
                    showToast("네트워크 상태가 안좋습니다.");
                    break;
                case 3333: // 서버 오류
                    Alert.OK(AladinLogin.this, R.string.al_login_server_err);
                    break;
            }
        });
    }

    protected void showToast(int id) {
        showToast(mContext.getString(id));
    }
    /**
     * Cancelling the previous toast before making a new one means only the latest message stays on
     * screen.
     */
    protected void showToast(String msg) {
        Logger.verbose(TAG, " showToast - msg :" + msg);
        if (mToast == null) {
            mToast = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
        } else {
            mToast.cancel();
            mToast = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
        }

        mToast.show();


    }

    /**
     * The back key finishes the screen when the event is dispatched, and the event is still passed
     * to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Logger.verbose(TAG, "< dispatchKeyEvent() - event :" + event);

        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
            finish();

        return super.dispatchKeyEvent(event);
    }

    /**
     * OK starts the prepared inquiry email intent. Cancel only repeats the marker failure message
     * as a toast.
     */
    void emailSenderDialog(Intent intent) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Alert.OKCancel(mContext, "해당 로그인으로 정상적인 로그인이 어렵습니다. 고객센터로 신고해 주시면 조속히 처리해 드리겠습니다. (확인 시, 이메일로 신고가능)", (dialog, which) -> {
                            startActivity(intent);
                        },
                        (dialog, which) -> {
                            Toast.makeText(mContext, SNS_LOGIN_ERROR_MSG, Toast.LENGTH_LONG).show();
                        });
            }
        });
    }

    /**
     * Opens SnsJoinActivity with login_type 2. The Naver tokens are read fresh from the SDK, and
     * the expiry is sent as text.
     */
    void showNaverJoinDialog(String email, String name) {
        Intent intent = new Intent(this, SnsJoinActivity.class);
        intent.putExtra("login_type", 2);
        intent.putExtra("user_email", email);
        intent.putExtra("user_name", name);
        intent.putExtra("NaverToken.Access_Token", AccountManager.oAuthLogin.getAccessToken(this));
        intent.putExtra("NaverToken.Refresh_Token", AccountManager.oAuthLogin.getRefreshToken(this));
        intent.putExtra("NaverToken.Token_type", AccountManager.oAuthLogin.getTokenType(this));
        intent.putExtra("NaverToken.Expires_In", String.valueOf(AccountManager.oAuthLogin.getExpiresAt(this)));
        intent.putExtra("sns_token_info", mConnectToken);

        startActivityForResult(intent, SnsJoinActivity.REQUEST_SNS_JOIN);
    }
    /**
     * Does nothing once the activity is destroyed. Otherwise it validates the Kakao token and then
     * opens SnsJoinActivity with login_type 3 and the helper's current token.
     */
    void showKakaoJoinDialog(String email, String name) {
        if (mContext.isDestroyed()) return;

        AccountManager.loginHelper.checkToken(this, new AladinLoginSdk.LoginCallback() {
            @Override
            public void onStartAladinLogin(OAuthToken oAuthToken) {
                OAuthToken token = AccountManager.loginHelper.getToken();
                Intent intent = new Intent(AladinLogin.this, SnsJoinActivity.class);
                intent.putExtra("login_type", 3);
                intent.putExtra("user_email", email);
                intent.putExtra("user_name", name);

                intent.putExtra("KakaoToken.Access_Token", token.getAccessToken());
                intent.putExtra("KakaoToken.Refresh_Token", token.getRefreshToken());
                intent.putExtra("KakaoToken.Token_type", "bearer");
                intent.putExtra("KakaoToken.Expires_In", String.valueOf(token.getAccessTokenExpiresAt().getTime()));

                intent.putExtra("sns_token_info", mConnectToken);

                startActivityForResult(intent, SnsJoinActivity.REQUEST_SNS_JOIN);
            }

            @Override
            public void onValidFailed(String errorMessage) {
                // A null error message produces no toast, so a failed validation can pass
                // silently.
                if (errorMessage != null) Toast.makeText(AladinLogin.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Google passes no separate token extras, so the join screen gets the token only from
     * mConnectToken.
     */
    void showGoogleJoinDialog(String email, String name) {
        Intent intent = new Intent(this, SnsJoinActivity.class);
        intent.putExtra("login_type", 4);
        intent.putExtra("user_email", email);
        intent.putExtra("user_name", name);
        intent.putExtra("sns_token_info", mConnectToken);
        startActivityForResult(intent, SnsJoinActivity.REQUEST_SNS_JOIN);
    }

    /**
     * Fetches the Naver profile on a background thread and, on the main thread, opens the Naver
     * join screen with the email found there. The join screen still opens with an empty email when
     * the reply is not usable.
     */
    public class ProfileTask extends AsyncTask<String, Void, String> {
        /**
         * Copied from the second parameter in doInBackground so onPostExecute can pass it to
         * showNaverJoinDialog.
         */
        String name;

        @Override
        protected String doInBackground(String... strings) {
            String token = strings[0];// 네이버 로그인 접근 토큰;
            String header = "Bearer " + token; // Bearer 다음에 공백 추가

            Map<String, String> requestHeaders = new HashMap<>();
            requestHeaders.put("Authorization", header);
            String apiURL = "https://openapi.naver.com/v1/nid/me";

            String profileResult = get(apiURL, requestHeaders);

            name = strings[1];
            Logger.error(TAG, "username = " + name);

            return profileResult;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            String email = "";
            try {
                JSONObject jsonObject = new JSONObject(s);
                Logger.error("NaverLoginUtils getNaverUserEmail()", "결과 : " + s);
                // The email is read only when resultcode is "00". A JSONException leaves email as
                // an empty string, and the join dialog opens anyway.
                if (jsonObject.getString("resultcode").equals("00")) {
                    JSONObject json = new JSONObject(jsonObject.getString("response"));
                    email = json.getString("email"); // 이메일
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showNaverJoinDialog(email, name);
        }

        /**
         * Checked URL and IO exceptions are wrapped in RuntimeException, so a bad URL or a failed
         * connection ends doInBackground with an unchecked exception.
         */
        private HttpURLConnection connect(String apiUrl){
            try {
                URL url = HttpUtils.serverUrl(apiUrl);
                return (HttpURLConnection)url.openConnection();
            } catch (MalformedURLException e) {
                throw new RuntimeException("API URL이 잘못되었습니다. : " + apiUrl, e);
            } catch (IOException e) {
                throw new RuntimeException("연결이 실패했습니다. : " + apiUrl, e);
            }
        }

        /**
         * Reads the normal body on HTTP 200 and the error stream otherwise, so an error reply
         * still reaches onPostExecute as text. The connection is released in finally on every
         * path.
         */
        private String get(String apiUrl, Map<String, String> requestHeaders){
            HttpURLConnection con = connect(apiUrl);
            try {
                con.setRequestMethod("GET");
                for(Map.Entry<String, String> header :requestHeaders.entrySet()) {
                    con.setRequestProperty(header.getKey(), header.getValue());
                }


                int responseCode = con.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) { // 정상 호출
                    return readBody(con.getInputStream());
                } else { // 에러 발생
                    return readBody(con.getErrorStream());
                }
            } catch (IOException e) {
                throw new RuntimeException("API 요청과 응답 실패", e);
            } finally {
                con.disconnect();
            }
        }

        /**
         * Lines are joined without separators, so a body of "a", newline, "b" comes back as "ab".
         * A JSON reply is unaffected by this.
         */
        private String readBody(InputStream body){
            InputStreamReader streamReader = new InputStreamReader(body);

            try (BufferedReader lineReader = new BufferedReader(streamReader)) {
                StringBuilder responseBody = new StringBuilder();

                String line;
                while ((line = lineReader.readLine()) != null) {
                    responseBody.append(line);
                }

                return responseBody.toString();
            } catch (IOException e) {
                throw new RuntimeException("API 응답을 읽는데 실패했습니다.", e);
            }
        }
    }
    /**
     * Unlike tryNaverLogin, this starts the SDK login without a network check and without first
     * logging out an existing session.
     */
    public void naverLogin(){
        AccountManager.oAuthLogin.startOauthLoginActivity(this, mOAuthLoginHandler);
    }
    /**
     * Only starts the Kakao SDK login. The outcome arrives in mKakaoListener, which was registered
     * in onCreate.
     */
    void  tryKakaoLogin(){
        if(!HttpUtils.checkNetworkWithToast(mContext, true)) return;

        AccountManager.loginHelper.login(mContext);
    }
    void tryNaverLogin(){
        if(!HttpUtils.checkNetworkWithToast(mContext, true)) return;

        // When the SDK already holds an OK session, it is logged out first, so every attempt does
        // a fresh authorization and gets new tokens.
        OAuthLoginState naverStatus = AccountManager.oAuthLogin.getState(mContext);

        Logger.debug(TAG, "naver status = " + naverStatus);
        if (naverStatus == OAuthLoginState.OK) {
            AccountManager.oAuthLogin.logout(mContext);
        }

        Logger.debug(TAG, "naver startOauthLoginActivity");
        AccountManager.oAuthLogin.startOauthLoginActivity(this, mOAuthLoginHandler);
    }
    // 구글 시작부분
    void tryGoogleLogin()
    {
        // Shows a toast and returns when there is no network, the same as the other SNS entry
        // points.
        if(!HttpUtils.checkNetworkWithToast(mContext, true)) return;

        // Creates the utility, binds it to the current activity and starts sign-in.
        // onActivityResult handles request codes 65001 and 65002 by passing the returned data to
        // GoogleLoginUtil.
        GoogleLoginUtil.createInstance();
        GoogleLoginUtil.setActivity(mContext);
        GoogleLoginUtil.getInstance().startGoogleLogin();
    }


    @Override
    protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
        super.onApplyThemeResource(theme, resid, first);
        // On extra-large screens the screen is themed as a dialog, and the background behind it is
        // not dimmed.
        if(ViewData.CurrentScreenSize >= ViewData.SCREENLAYOUT_SIZE_XLARGE) {
            theme.applyStyle(R.style.Aladin_Dialog, true);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(final View v) {
        Logger.verbose(TAG, "< onClick v-id : " + v.getId());

        // The keyboard is hidden for every click before dispatch. A failure here is only printed,
        // so the click still goes on.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditPWD.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent it;
        switch (v.getId()) {
            case R.id.btn_back: {// 뒤로가기
                onBackPressed();
                break;
            }
            // Join and find-account do not open a web page here. They set a MOVELINK result
            // carrying GET_URL and the matching mReturnURL, and the caller opens the page.
            case R.id.al_login_bt_join: {
                if(!HttpUtils.checkNetworkWithToast(mContext, true)) return;

                it = new Intent(mContext, AladinShopWebMainActivity.class);
                it.putExtra("GET_URL", LinkUrls.getJoinStepUrl());
                AladinShopWebMainActivity.mReturnURL = LinkUrls.getJoinStepUrl();
                setResult(AladinShopWebMainActivity.ACTIVITY_RESULT_LOGIN_MOVELINK, it);
                finish();
                break;
            }
            // An empty ID or password shows a toast and moves accessibility focus to that field,
            // and the check stops there. Only after both pass and the network check succeeds does
            // setAccountLoginThread run inside the wait dialog.
            case R.id.al_login_bt_login: {
                if (mEditId.getText().toString().length() == 0) {
                    showToast(mContext.getString(R.string.toast_login_id_empty));
                    AccessibilityUtils.INSTANCE.focusViewDelayed(mEditId);
                    return;
                }
                if (mEditPWD.getText().toString().length() == 0) {
                    showToast(mContext.getString(R.string.toast_login_pw_empty));
                    AccessibilityUtils.INSTANCE.focusViewDelayed(mEditPWD);

                    return;
                }
                if(!HttpUtils.checkNetworkWithToast(mContext, true)) return;

                mWaitDialog.wait(getResources().getString(R.string.al_login_now_logining), new Runnable() {
                    @Override
                    public void run() {
                        setAccountLoginThread();
                    }
                });

                break;
            }
            case R.id.al_login_bt_search_id_pw: {
                if(!HttpUtils.checkNetworkWithToast(mContext, true))
                    return;

                it = new Intent(mContext, AladinShopWebMainActivity.class);
                String url = LinkUrls.getFindAccountUrl();

                it.putExtra("GET_URL", url);
                AladinShopWebMainActivity.mReturnURL = url;

                setResult(AladinShopWebMainActivity.ACTIVITY_RESULT_LOGIN_MOVELINK, it);
                finish();
                break;
            }
            case R.id.btn_bio_login: {
                // The button's listener is attached only when biometrics were available in
                // initBioLogin, which is when this manager exists.
                bioLoginUtils.startAuthentication();
                break;
            }
            case R.id.btn_finger_cancel: {
                lyFingerPrint.setVisibility(View.GONE);
                break;
            }
            case R.id.tv_non_member: {
                it = new Intent(mContext, AladinShopWebMainActivity.class);

                String url = "https://www.shop.example/m/mlogin.aspx?bGuestLogin=1";

                // The guest login URL is the default. In non-member mode the guest join URL is
                // used instead, with the RETURN_ACTIVITY extra appended as its query.
                if(mViewMode == VIEWMODE_NON_MEMBER_LOGIN){
                    url = "https://www.shop.example/m/guest/mJoin.aspx?";
                    url += mIntent.getStringExtra(RETURN_ACTIVITY);
                }

                it.putExtra("GET_URL", url);
                AladinShopWebMainActivity.mReturnURL = url;
                setResult(AladinShopWebMainActivity.ACTIVITY_RESULT_LOGIN_MOVELINK, it);
                finish();
                break;
            }
            case R.id.twitter_guide: {
                // The guide alert's OK button opens the account email check page as a MOVELINK
                // result.
                Alert.OK( mContext, R.string.al_login_samsung_guide_msg,(dialog, which) -> {
                    String url = "https://www.shop.example/account/find/wAccount_Email_Check.aspx?isSamsungPassShutdown=1";
                    Intent intent = new Intent(mContext, AladinShopWebMainActivity.class);
                    intent.putExtra("GET_URL", url);
                    AladinShopWebMainActivity.mReturnURL = url;
                    setResult(AladinShopWebMainActivity.ACTIVITY_RESULT_LOGIN_MOVELINK, intent);
                    finish();
                });
                break;
            }
        }
    }

    // SNS 로그인
    void initSNSLogin() {
        // Wires the three SNS buttons and, outside SNS join mode, marks the provider used last.
        // getLoginType returns the same codes snsSaveLogin saves: 3 for Kakao, 2 for Naver, 4 for
        // Google.
        View btnNaver = findViewById(R.id.al_login_by_naver);
        View btnKakao = findViewById(R.id.al_login_by_kakao);
        View btnGoogle = findViewById(R.id.al_login_by_google);

        btnNaver.setOnClickListener(v -> tryNaverLogin());

        btnKakao.setOnClickListener( v -> tryKakaoLogin());

        btnGoogle.setOnClickListener(v -> tryGoogleLogin());
        String kLabel = "";
        String nLabel = "";
        String gLabel = "";
        if (mViewMode != VIEWMODE_SNS_JOIN) {
            int loginType = AccountManager.getLoginType(mContext);
            switch (loginType) {
                case 3: {
                    recentIcon = findViewById(R.id.tv_k_recent);
                    kLabel = getString(R.string.login_sns_recent_txt)+ ",";
                } break;
                case 2: {
                    recentIcon = findViewById(R.id.tv_n_recent);
                    nLabel = getString(R.string.login_sns_recent_txt)+ ",";
                } break;
                case 4: {
                    recentIcon = findViewById(R.id.tv_g_recent);
                    gLabel = getString(R.string.login_sns_recent_txt)+ ",";
                } break;
            }

            // The recent-login badge appears 800 ms after setup and bounces in. With no matching
            // login type, recentIcon stays null and nothing is shown.
            if(null != recentIcon) {
                new Handler().postDelayed(() -> {
                    recentIcon.setVisibility(View.VISIBLE);
                    startBounceAnimation(recentIcon);

                }, 800);
            }
        }

        // The recent label prefix, the login type text followed by a comma, is added only to the
        // matching provider, so a screen reader announces it before that button's name.
        AccessibilityUtils.INSTANCE.setAccessibilityInfo(btnNaver, nLabel+getString(R.string.al_login_naver_text)
                ,"네이버 아이디로 로그인하거나 가입되지 않은 경우 회원가입화면으로 이동");
        AccessibilityUtils.INSTANCE.setAccessibilityInfo(btnKakao, kLabel+getString(R.string.al_login_kakao_text)
                ,"카카오톡 아이디로 로그인하거나 가입되지 않은 경우 회원가입화면으로 이동");
        AccessibilityUtils.INSTANCE.setAccessibilityInfo(btnGoogle, gLabel+getString(R.string.al_login_google_text),"구글 아이디로 로그인하거나 가입되지 않은 경우 회원가입화면으로 이동");
    }

    /**
     * Handles the SNS join screen's result and both Google sign-in request codes. The join result
     * carries everything in the "sns_bundle" extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.error(TAG, "onActivityResult requestCode: " + requestCode + "," + data);
        Logger.error(TAG, "onActivityResult resultCode: " + resultCode);

        // SNS 회원가입 화면에서 돌아온 경우
        if (requestCode == SnsJoinActivity.REQUEST_SNS_JOIN) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.getExtras() != null) {
                    Bundle bundle = data.getBundleExtra("sns_bundle");
                    // On Android 13 and later the typed getSerializable overload is used. Older
                    // versions use the untyped call and a cast.
                    if (AppUtil.isAndroid13OrLater()){
                        mConnectToken = bundle.getSerializable("sns_token_info", UserProfile.class);
                    } else {
                        mConnectToken = (UserProfile) bundle.getSerializable("sns_token_info");
                    }
                    int loginType = bundle.getInt("login_type");
                    ApiResponse.Result loginResultAndSns;
                    if (AppUtil.isAndroid13OrLater()){
                        loginResultAndSns = bundle.getSerializable("login_result", ApiResponse.Result.class);
                    } else {
                        loginResultAndSns = (ApiResponse.Result) bundle.getSerializable("login_result");

                    }
                    Logger.error(TAG,"loginResponse = null ?? " +(loginResultAndSns == null));
                    // A Kakao or Google join returns an ApiResponse.Result. The session is saved
                    // with isFinish false, then a posted runnable finishes with a MOVELINK result
                    // that points to the join result page.
                    if (loginResultAndSns != null) {
                        if (loginType == 3) {
                            mIsJoinKakao = true;
                            mLoginLinkingType = 0;
                            snsSaveLogin(3, mConnectToken.customerId, mConnectToken.email, loginResultAndSns, false);
                        } else if (loginType == 4) {
                            mIsJoinGoogle = true;
                            mLoginLinkingType = 0;
                            snsSaveLogin(4, mConnectToken.customerId, null, loginResultAndSns, false);
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(AladinLogin.this, AladinShopWebMainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("GET_URL", "https://www.shop.example/m/join/mJoin_result.aspx");
                                AladinShopWebMainActivity.mReturnURL = "https://www.shop.example/m/join/mJoin_result.aspx";
                                setResult(AladinShopWebMainActivity.ACTIVITY_RESULT_LOGIN_MOVELINK, intent);
                                finish();
                            }
                        });

                    } else {
                        // A Naver join returns a LoginResult under its own key together with the
                        // Naver tokens, and that case finishes the same way as Kakao and Google.
                        if (loginType == 2) {
                            LoginResult loginResult;
                            if (AppUtil.isAndroid13OrLater()){
                                loginResult = bundle.getSerializable("login_result_naver", LoginResult.class);
                            } else {
                                loginResult = (LoginResult) bundle.getSerializable("login_result_naver");

                            }
                            if (loginResult != null)  {
                                mIsJoinNaver = true;
                                mLoginLinkingType = 0;
                                snsSaveLogin(2, bundle.getString("NaverToken.Access_Token"), bundle.getString("NaverToken.Refresh_Token"), loginResult, false);
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(AladinLogin.this, AladinShopWebMainActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("GET_URL", "https://www.shop.example/m/join/mJoin_result.aspx");
                                        AladinShopWebMainActivity.mReturnURL = "https://www.shop.example/m/join/mJoin_result.aspx";
                                        setResult(AladinShopWebMainActivity.ACTIVITY_RESULT_LOGIN_MOVELINK, intent);
                                        finish();
                                    }
                                });
                            }
                        }  else if (loginType == 3) {
                            // A Kakao join that returns no login result clears the Kakao session.
                            AccountManager.loginHelper.logout();
                        }

                        // Whenever no ApiResponse.Result came back, a returned email is put in the
                        // ID field so the user can log in with a password.
                        String userEmail = bundle.getString("user_email");
                        if(!TextUtils.isEmpty(userEmail)){
                            mViewMode = VIEWMODE_LOGIN;
                            mEditId.setText(userEmail);
                        }
                    }
                }
            }
        }
        // Sets the callback before passing the data to GoogleLoginUtil, which calls login with its
        // access token. The result codes below follow the Kakao listener, with Google-specific
        // calls.
        if(requestCode == 65001){
            final GoogleLoginUtil googleLogin =  GoogleLoginUtil.getInstance();
            GoogleLoginUtil.LoginCallback loginCallback = new GoogleLoginUtil.LoginCallback() {
                @Override
                public void login(GoogleLoginUtil googleLogin) {
                    // 구글 로그인
                    ApiResponse.Result loginResult = googleLogin.requestGoogleLogin(googleLogin.accessToken, ApiParams.loginModeUser);
                    // Success saves the session as type 4 with no refresh token.
                    if (loginResult.resultCode==1){
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                snsSaveLogin(4, googleLogin.accessToken, null, loginResult, true);
                            }
                        });
                    }else if (loginResult.resultCode == -9) {
                        googleLogin.showRetryDialog(loginResult);
                    } else if (loginResult.resultCode == 0) {
                        // Result 0 signs out of Google before showing the server message.
                        GoogleLoginUtil.getInstance().signOut();
                        final String msg = loginResult.errorMessage;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Alert.OK(mContext, msg);
                            }
                        });
                    } else if (loginResult.resultCode == -101) {
                        if (loginResult.customerType >= 11) {
                            final String msg = loginResult.errorMessage;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Alert.OK(mContext, msg);
                                }
                            });
                        } else {
                            if (loginResult.errorMessage == null) {
                                loginResult.errorMessage = "이미 북마루에 가입된 이메일 주소입니다.\n북마루 아이디로 로그인 해주세요";
                            }
                            // Linking type 4 stores the access token with type "Bearer". The
                            // server's match key goes in the gender field, which
                            // setAccountLoginThread sends as MatchCustkey.
                            mLoginLinkingType = 4;
                            mConnectToken = new UserProfile();
                            mConnectToken.customerId = googleLogin.accessToken;
                            mConnectToken.phoneNumber = "Bearer";
                            mConnectToken.gender = loginResult.matchCustkey;
                            String userEmail = loginResult.email; //이메일
                            String msg = loginResult.errorMessage;

                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // OK switches to the login view and fills in the email, but
                                    // only when the server returned a non-empty one.
                                    Alert.OKCancel(mContext, msg, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if(!TextUtils.isEmpty(userEmail)) {
                                                mViewMode = VIEWMODE_LOGIN;
                                                setViewMode();
                                                mEditId.setText(userEmail);
                                            }
                                        }});
                                }
                            });

                        }
                    } else if (loginResult.resultCode == -102) {
                        // Result -102 stores the access token and type for linking and opens the
                        // Google join screen. No match key is stored in this case.
                        mLoginLinkingType = 4;
                        mConnectToken = new UserProfile();
                        mConnectToken.customerId = googleLogin.accessToken;
                        mConnectToken.phoneNumber = "Bearer";
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showGoogleJoinDialog(loginResult.email, loginResult.userName);
                            }
                        });
                    } else if (loginResult.resultCode == -104) {
                        // Result -104 signs out of Google and shows the blocking update dialog.
                        GoogleLoginUtil.getInstance().signOut();
                        needAppUpdate();
                    } else if (loginResult.resultCode == -105) {
                        String msg;
                        if (TextUtils.isEmpty(loginResult.errorMessage)) {
                            msg = "이미 북마루에 가입하셨네요!\n구글 계정과 자동으로 연동할 수 있으며, 구글로 편리하게 로그인할 수 있습니다. 계정 연동에 동의 하시겠습니까?";
                        } else {
                            msg = loginResult.errorMessage;
                        }
                        // As on the Kakao path, customer type 14 only sees the message, and other
                        // types are asked to confirm linking.
                        if (loginResult.customerType != 14) {
                            final String matcherCustKey = loginResult.matchCustkey;
                            Logger.error(TAG, "loginResult loginResult.matcherCustKey: " + matcherCustKey);
                            String finalMsg = msg;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Alert.OKCancel(AladinLogin.this, finalMsg, (dialog, which) -> {
                                        Thread thread = new Thread(() -> {
                                            // Linking runs on its own thread because this click
                                            // callback runs on the main thread. It sends link flag
                                            // 1 with the match key.
                                            final ApiResponse.Result loginResultAndSns = GoogleLoginUtil.requestCIMatchLogin(googleLogin.accessToken, 1, matcherCustKey, ApiParams.loginModeUser);
                                            if (loginResultAndSns.resultCode == 1) {
                                                mHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        snsSaveLogin(4, googleLogin.accessToken, null, loginResultAndSns, true);
                                                    }
                                                });
                                            } else {
                                                // The toast text is a fixed connection message
                                                // followed directly by the server message.
                                                String errorTxt = "서버와 연결이 원활하지 않습니다."+loginResultAndSns.errorMessage;
                                                mHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(mContext, errorTxt, Toast.LENGTH_LONG).show();
                                                    }
                                                });
                                            }
                                        });
                                        thread.start();
                                    });
                                }
                            });

                        } else {
                            String finalMsg = msg;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Alert.OK(mContext, finalMsg);
                                }
                            });

                        }
                    } else {
                        // 서버와 연결 불가
                        String errorTxt = "서버와 연결이 원활하지 않습니다.";
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, errorTxt, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            };
            googleLogin.setLoginCallback(loginCallback);
            googleLogin.handleSignInResult(data);
        }
        else if(requestCode == 65002){
            // Request code 65002 only passes the data on, without setting a new callback, so any
            // callback set earlier stays in place.
            GoogleLoginUtil.getInstance().handleSignInResult(data);

        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);

    }

    /**
     * Posts a dialog that cannot be cancelled and offers only the update button. The button opens
     * the store page, finishes the screen and kills the process 500 ms later, so the user cannot
     * continue without updating.
     */
    void needAppUpdate() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(mContext)
                        .setMessage(getString(R.string.al_app_update_message))
                        .setPositiveButton("업데이트", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=kr.co.belrolor.third_shop"));
                                startActivity(intent);

                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        android.os.Process.killProcess(android.os.Process.myPid());
                                    }
                                }, 500);
                                finish();
                            }
                        })
                        .setCancelable(false)
                        .create().show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreate");
        // Theme and window flags are set before super.onCreate so they apply when the window is
        // first created.
        setTheme(R.style.AppMaterialTheme);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // 예외처리 , 스마트폰 장치(device) & 버전(API레벨/OS버전)에 따른 정책 적용
        if(AppUtil.isFeatureDisabled()) {
            // When AppUtil.isFeatureDisabled returns true, the status bar color is set through the
            // older getColor call, skipping the version check below.
            getWindow().setStatusBarColor(getResources().getColor(R.color.al_aladin_statusbar_color));
        }
        else {
            // Up to API 34 the status bar is given its color. On API 35 and later the app draws
            // edge to edge, so only dark icons for the light system bars are requested.
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.al_aladin_statusbar_color, null));
            }
            // API 35+ (edge to edge)
            else {
                WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
                windowInsetsController.setAppearanceLightStatusBars(true);
                windowInsetsController.setAppearanceLightNavigationBars(true);   //Navigation bar
            }
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        super.onCreate(savedInstanceState);

        mContext = this;
        mIntent = getIntent();

        mLoginLinkingType = 0;
        mViewMode = mIntent.getIntExtra(EXTRA_VIEWMODE, VIEWMODE_LOGIN);

        // The Kakao helper may not exist yet. In that case the listener is registered in the
        // initAccountAsync callback, so a Kakao login started before then would have no listener.
        if (AccountManager.loginHelper != null) {
            AccountManager.loginHelper.setLoginListener(mKakaoListener);
        } else {
            AccountManager.initAccountAsync(this, () -> {
                AccountManager.loginHelper.setLoginListener(mKakaoListener);
            });
        }

        // Logout mode shows only a LogoutDialog and returns before the layout is inflated, so none
        // of the login views exist in this mode.
        if(mIntent.getBooleanExtra("LOGOUT", false)){

            mViewMode = VIEWMODE_LOGOUT;
            BaseData.bAladinMain = false;

            // A logout caused by a password change uses the app logout mode. The third argument is
            // true when the current login is no longer valid.
            if(ApiParams.passwordChangeValue.equals(mIntent.getStringExtra("LOGOUT_TYPE"))){

                LogoutDialog dialog = new LogoutDialog(AladinLogin.this);
                dialog.setTitle(getString(R.string.password_change_msg));
                dialog.setPositiveButton((checked) -> {
                    boolean reserveLogout = !AccountManager.isLoginValid(mContext);

                    AccountManager.logoutWithToast(mContext, ApiParams.logoutModeApp, reserveLogout);
                    finish();

                });
                dialog.show();

            }else {
                LogoutDialog dialog = new LogoutDialog(AladinLogin.this);
                dialog.setTitle(getString(R.string.logout_popup_msg));
                dialog.showBioLogout(AccountManager.isLoginValid(mContext));
                // The dialog reports whether the user chose to delete biometric data. !isDelete is
                // passed so that data is kept unless the user asked to delete it.
                dialog.setPositiveButton((isDelete) -> {
                    Logger.debug("[BioLogin]", "AladinLogin isDeleteBio = "+isDelete);

                    AccountManager.logoutWithToast(mContext, ApiParams.logoutModeUser, !isDelete);

                    setResult(AladinShopWebMainActivity.ACTIVITY_RESULT_LOGOUT);
                    finish();
                });
                // Cancelling closes both the dialog and the screen without logging out.
                dialog.setNegativeButton(() -> {
                    dialog.cancel();
                    finish();
                });

                dialog.show();
            }
            return;
        }
        // Normal login mode sets this flag to true. Logout mode and finishLogin set it back to
        // false.
        BaseData.bAladinMain = true;

        setContentView(R.layout.activity_login);

        mTitle = findViewById(R.id.tv_header_title);
        mViewLogin = findViewById(R.id.layer_login_view);

        mEditId = findViewById(R.id.al_login_et_ID);
        mEditPWD = findViewById(R.id.al_login_et_PWD);

        String accountName = getIntent().getStringExtra(EXTRA_ACCOUNT);
        if(!TextUtils.isEmpty(accountName)) {
            mEditId.setText(getIntent().getStringExtra(EXTRA_ACCOUNT));
            // The 100 ms delay lets the layout settle before the password field takes focus and
            // the keyboard is requested.
            new Handler().postDelayed(() -> {
                mEditPWD.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEditPWD, 0);
            }, 100);
        }


        ImageView iv_pwview = findViewById(R.id.iv_btn_pwview);
        AccessibilityUtils.INSTANCE.setAccessibilityInfo(iv_pwview, "비밀번호 감춤", null);

        iv_pwview.setImageResource(R.drawable.icon_no_view);
        iv_pwview.setTag("pwHide");
        // The view's tag, "pwHide" or "pwShow", records the current state. Changing the input type
        // resets the cursor, so the selection is moved back to the end of the text.
        iv_pwview.setOnClickListener(v -> {
            // 비밀번호 표시/감춤 전환
            if(v.getTag().equals("pwHide")){
                mEditPWD.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                iv_pwview.setImageResource(R.drawable.icon_pw_view);
                iv_pwview.setTag("pwShow");
                AccessibilityUtils.INSTANCE.setAccessibilityInfo(iv_pwview, "비밀번호 표시", null);
            }else {
                mEditPWD.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                iv_pwview.setImageResource(R.drawable.icon_no_view);
                iv_pwview.setTag("pwHide");
                AccessibilityUtils.INSTANCE.setAccessibilityInfo(iv_pwview, "비밀번호 감춤", null);
            }
            mEditPWD.setSelection(mEditPWD.getText().length());
        });



        Logger.error(TAG, "Build.MANUFACTURER = " + Build.MANUFACTURER);

        mBtLogin = findViewById(R.id.al_login_bt_login);
        mBtLogin.setOnClickListener(this);

        // Runs before the SNS and banner setup and registers bioListener. onResume calls it again
        // to refresh the biometric button.
        initBioLogin();

        mTVJoin = findViewById(R.id.al_login_bt_join);
        mTVJoin.setOnClickListener(this);
        AccessibilityUtils.INSTANCE.setAccessibilityInfo(mTVJoin, null, "회원가입 화면으로 이동");

        // This repeats the SNS join hiding from setViewMode, so the form is already hidden before
        // the first onResume.
        if (mViewMode == VIEWMODE_SNS_JOIN) {
            TextView tv_title = findViewById(R.id.tv_header_title);
            tv_title.setText(R.string.header_title_sns);

            ConstraintLayout layLogin = findViewById(R.id.layer_login_view);
            layLogin.setVisibility(View.GONE);
        }

        findViewById(R.id.btn_back).setOnClickListener(this);
        AccessibilityUtils.INSTANCE.setBackAccessibility(findViewById(R.id.btn_back));


        // SNS LOGIN.
        initSNSLogin();

        // 배너광고.
        BannerLoader(findViewById(R.id.al_login_by_ad_event_img));
        View view = findViewById(R.id.al_login_bt_search_id_pw);
        view.setOnClickListener(this);
        AccessibilityUtils.INSTANCE.setAccessibilityInfo(view, "아이디, 비밀번호 찾기", "아이디, 비밀번호 찾기 화면으로 이동");
        mWaitDialog = new WaitDialog(this);

        // An SNS type passed in the intent is kept for onResume, which starts that provider's
        // login automatically.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(SNS_TYPE))) {
            mSnsType = getIntent().getStringExtra(SNS_TYPE);
        }

        findViewById(R.id.twitter_guide).setOnClickListener(this);
        TextView tv_not_member = findViewById(R.id.tv_non_member);
        if(mViewMode == VIEWMODE_NON_MEMBER_LOGIN){
            tv_not_member.setText(R.string.login_button_non_member_order);
        }
        // The label text is read after it may have been replaced in non-member mode, and the
        // underline covers the whole label.
        SpannableString spanString = new SpannableString(tv_not_member.getText().toString());
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        tv_not_member.setText(spanString);
        tv_not_member.setOnClickListener(this);

    }

    /**
     * On the first call it creates the manager and, if biometrics are available, finds and wires
     * the button and overlay. Every call then shows the button, or hides it and drops the manager
     * when it is unavailable, so the next call builds the manager again.
     */
    void initBioLogin(){

        if(null == bioLoginUtils) {
            bioLoginUtils = new BioLoginManager(this);
            bioLoginUtils.initialize(bioListener);
            if(bioLoginUtils.checkAvailability()){
                btnBioLogin = findViewById(R.id.btn_bio_login);
                lyFingerPrint = findViewById(R.id.dialog_fingerprint);
                btnFingerPrintCancel = findViewById(R.id.btn_finger_cancel);


                btnBioLogin.setOnClickListener(this);
                btnFingerPrintCancel.setOnClickListener(this);
            }
        }

        if(bioLoginUtils.checkAvailability()){
            btnBioLogin.setVisibility(View.VISIBLE);
        }else{
            if(null != btnBioLogin)
                btnBioLogin.setVisibility(View.GONE);
            bioLoginUtils = null;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Logger.debug(TAG, "onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug(TAG, "onPause");
        // Each time the screen pauses, a return_activity extra overrides mReturnURL, even when a
        // click handler set it just before.
        String returnActivity = mIntent.getStringExtra("return_activity");
        if(returnActivity != null)
            AladinShopWebMainActivity.mReturnURL = returnActivity;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registers this activity as current with the application on every resume.
        AladinApplication.setCurrentActivity(this);
        Logger.debug(TAG, "onResume"+mViewMode);

        // In logout mode the login views were never inflated, so the view refresh is skipped.
        if (mViewMode != VIEWMODE_LOGOUT) {
            setViewMode();
            initBioLogin();
        }

        // One second after resuming, a pending SNS type starts the login whose name it contains:
        // naver, then kakao, then google. The type is then cleared so it starts only once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSnsType != null) {
                    if (mSnsType.contains("naver")) {
                        tryNaverLogin();
                    } else if (mSnsType.contains("kakao")) {
                        tryKakaoLogin();
                    } else if (mSnsType.contains("google")) {
                        tryGoogleLogin();
                    }
                    mSnsType = null;
                }
            }
        }, 1000);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Logs a Firebase "login" event with no parameters after each successful login.
     */
    public void setTrackerLogin() {
        FirebaseAnalytics.getInstance(mContext).logEvent("login", null);
    }

    /**
     * Runs inside the wait runnable and blocks on the server. Without a stored provider token it
     * does a plain ID/password login. With one, it adds that provider's token parameters, named by
     * mLoginLinkingType, so the server links the accounts during the login.
     */
    public void setAccountLoginThread() {
        try {
            final String id = mEditId.getText().toString();
            Logger.verbose(TAG, "< setAccountLoginThread 시작");

            String jsonLoginResultData;
            if(mConnectToken == null){
                jsonLoginResultData = new RetrofitManager(mContext).getWLogin(id, mEditPWD.getText().toString(), ApiParams.loginModeUser);
            }else {
                Logger.verbose(TAG, "< setAccountLoginThread mConnectToken.matchCustkey: " + mConnectToken.gender);

                // 연결할 SNS 계정의 토큰 정보
                Map<String, String> params = new HashMap<String, String>();
                // Only fields that are not null are sent. For example, a Google token stored with
                // no refresh token sends GoogleToken.Access_Token and GoogleToken.Token_type only.
                if(mLoginLinkingType == 3){
                    if (mConnectToken.customerId != null) {
                        params.put("KakaoToken.Access_Token", mConnectToken.customerId);
                    }
                    if (mConnectToken.email != null) {
                        params.put("KakaoToken.Refresh_Token", mConnectToken.email);
                    }
                    if (mConnectToken.phoneNumber != null) {
                        params.put("KakaoToken.Token_type", mConnectToken.phoneNumber);
                    }
                    if (mConnectToken.nickname != null) {
                        params.put("KakaoToken.Expires_In", mConnectToken.nickname);
                    }
                } else if (mLoginLinkingType == 2){
                    if (mConnectToken.customerId != null) {
                        params.put("NaverToken.Access_Token", mConnectToken.customerId);
                    }
                    if (mConnectToken.email != null) {
                        params.put("NaverToken.Refresh_Token", mConnectToken.email);
                    }
                    if (mConnectToken.phoneNumber != null) {
                        params.put("NaverToken.Token_type", mConnectToken.phoneNumber);
                    }
                    if (mConnectToken.nickname != null) {
                        params.put("NaverToken.Expires_In", mConnectToken.nickname);
                    }
                }else if (mLoginLinkingType == 4){
                    if (mConnectToken.customerId != null) {
                        params.put("GoogleToken.Access_Token", mConnectToken.customerId);
                    }
                    if (mConnectToken.email != null) {
                        params.put("GoogleToken.Refresh_Token", mConnectToken.email);
                    }
                    if (mConnectToken.phoneNumber != null) {
                        params.put("GoogleToken.Token_type", mConnectToken.phoneNumber);
                    }
                    if (mConnectToken.nickname != null) {
                        params.put("GoogleToken.Expires_In", mConnectToken.nickname);
                    }
                }
                // The match key is stored in the gender field only by the Google -101 branch, so
                // other links send no MatchCustkey.
                if (mConnectToken.gender != null) {
                    params.put("MatchCustkey", mConnectToken.gender);
                }

                jsonLoginResultData = new RetrofitManager(mContext)
                        .getWLoginAndSns(id, mEditPWD.getText().toString(), ApiParams.loginModeUser, params);
            }

            Logger.verbose(TAG, "< setAccountLoginThread jsonLoginResultData : " + jsonLoginResultData);
            // A null reply body is treated as a server failure and shows the 3333 alert.
            if (jsonLoginResultData == null) {//서버 오류
                Logger.verbose(TAG, "< jsonLoginResultData = null");
                errorMsg(3333);
            } else {
                ApiResponse.Result loginResult = ApiResultParser.parseResultString(jsonLoginResultData);
                if (loginResult.resultCode == 1) {
                    Logger.verbose(TAG, "< setAccountLoginThread Login OK");

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Logger.error(TAG, "onSaveAccount LoginYN");
                            AladinShopWebMainActivity.mIsTryLogout = false;
                            // The email from the server is saved when present. Otherwise the typed
                            // ID is saved as the account email.
                            String accountEmail = TextUtils.isEmpty(loginResult.email) ? id : loginResult.email;
                            AccountManager.saveAccountLoginInfo(mContext, accountEmail, id, mEditPWD.getText().toString(), loginResult);

                            setTrackerLogin();
                            finishLogin(loginResult.customer.returnUrl, loginResult.customer.alertMessage);
                            AccountManager.refreshAccount(mContext); // 계정 정보 갱신
                        }
                    });

                } else {
                    Logger.verbose(TAG, "< setAccountLoginThread Login NO");
                    // Result -104 shows the same update alert as bioLogin. OK opens the store and
                    // kills the process 500 ms later.
                    if(loginResult.resultCode == -104) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Alert.OK(mContext, getString(R.string.al_app_update_message), (dialog, which) -> {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=kr.co.belrolor.third_shop"));
                                    startActivity(intent);
                                    mHandler.postDelayed(() -> android.os.Process.killProcess(android.os.Process.myPid()), 500);
                                    finish();
                                });
                            }
                        });

                    } else {// 로그인 실패.

                        // Other failures show the server message as a toast, or the generic login
                        // failure string when it is empty, and the ID and password fields are left
                        // as they are.
                        String msg = loginResult.errorMessage;
                        if (TextUtils.isEmpty(msg)) {
                            msg = getString(R.string.al_login_Fail);
                        }
                        final String message = msg;
                        handler.post(() -> showToast(message));
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "< setMainJsonThread e - " + e.toString());
            errorMsg(0);
        }
    }

    /**
     * Sets result 9000 only when credentials were actually stored, and finishes either way. A
     * failed save therefore closes the screen with whatever result was set before.
     */
    public void finishLogin(String getUrl, String alertMessage) {
        BaseData.bAladinMain = false;

        if(AccountManager.hasStoredCredentials(mContext)) {
            showToast("로그인 되었습니다.");
            Intent result = new Intent();
            result.putExtra("GET_URL", getUrl);
            result.putExtra("ALERT_MESSAGE", alertMessage);
            setResult(AladinShopWebMainActivity.STARTACTIVITY_FOR_RESULT_CODE_LOGIN_SUCCESS, result);
        }
        finish();

    }
}
