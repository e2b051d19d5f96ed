/*
 * Hosts the app's main WebView and connects it to native screens and services: login, barcode
 * scanning, file upload, in-app billing, image download, pop-up windows and full-screen video.
 * onCreate sets up the window, the bottom bar, the billing listener and the WebView with its page
 * client, chrome client, download listener and JavaScript bridge. Page navigation passes through
 * shouldOverrideUrl and onPageStarted, which hand hooking pages, app schemes and login or logout
 * pages to native screens. Those screens report back through onActivityResult, which mostly stores
 * a "GET_URL" extra on the activity's own intent for the next onResume to pick up. onResume then
 * settles on a page from that extra, a pending scheme link, the return URL and the login state,
 * and leaves network and login checks to a worker thread that posts UI work back through mHandler.
 * mFinishUrl, mReturnURL, mResumeUrl and mRequestCode are the shared state that ties these paths
 * together.
 */
package kr.co.belrolor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.GsonBuilder;
import com.kakao.sdk.auth.model.OAuthToken;
import com.nhn.android.naverlogin.data.OAuthLoginState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

import kr.co.belrolor.maze.MazeLib;
import kr.co.belrolor.network.ResultType;
import kr.co.belrolor.network.RetrofitManager;
import kr.co.belrolor.network.model.BaseData;
import kr.co.belrolor.network.response.AzureNotiResponse;
import kr.co.belrolor.network.response.MyOrderResponse;
import kr.co.belrolor.network.response.ResultResponse;
import kr.co.belrolor.network.response.SentencesResponse;
import kr.co.belrolor.network.response.SnsLoginResultResponse;
import kr.co.belrolor.network.response.StartNotiResponse;
import kr.co.belrolor.third_shop.AladinApplication;
import kr.co.belrolor.third_shop.R;
import kr.co.belrolor.ui.Alert;
import kr.co.belrolor.ui.IntroViewManager;
import kr.co.belrolor.ui.SentenceDialog;
import kr.co.belrolor.ui.WaitDialog;
import kr.co.belrolor.util.InAppBilling.AladinInAppBilling;

import org.json.JSONException;
import org.json.JSONObject;

import app.account.AccountManager;
import app.account.PushSettingManager;
import app.auth.AccessibilityUtils;
import app.auth.AppUtil;
import app.auth.ApiParams;
import app.auth.ApiResponse;
import app.auth.ApiResultParser;
import app.auth.HttpUtils;
import app.auth.LinkUrls;
import app.auth.Logger;
import app.auth.PaymentHostWhitelist;
import app.auth.PrefsStore;
import app.auth.TimeUtil;
import app.login.google.AladinLoginSdk;
import app.login.google.GoogleLoginUtil;
import app.login.google.NaverLoginHelper;

import auth.ScriptUtil;

/**
 * Web shell activity. tryWebLogin restores a server session for the stored login type before a
 * page loads. onStartLogin opens the native login screen.
 *
 * Main WebView screen. Routes every activity result back into the page: file chooser picks, camera
 * shots, the "aladinReview" path, login and settings flows, and closing a popup window.
 */
public class AladinShopWebMainActivity extends AppCompatActivity {

    /**
     * Key of the boolean extra set on a notification launch. onCreate reads it by the same literal
     * and skips the intro unless the pending scheme is blank. onResume hides a visible intro view
     * when it is set, then removes the extra so it acts only once.
     */
    public static final String RUN_NOTI = "RUN_NOTI";

    /**
     * Extra name read from login and settings results. When present, its text is shown with
     * Alert.OK, either before the return URL is stored or alongside the fallback URL.
     */
    public static final String ALERT_MESSAGE = "ALERT_MESSAGE";
    /**
     * Same name as the extra runCamSearchCamera puts on the scanner intent, holding the page URL
     * the scan result should search from.
     */
    public static final String BAR_CODE_SEARCH_URL = "barcode_search_url";

    /**
     * Preference key under which getSentences stores the whole sentences response, serialized to
     * JSON by Gson.
     */
    public static final String SHARED_SENTENCES = "SHARED_SENTENCES";
    public static final String SHARED_SENTENCE = "SHARED_SENTENCE";

    /**
     * Same name as the boolean extra runCamSearchCamera sets to true to start the scanner in
     * search mode.
     */
    public static final String BAR_CODE_SEARCH_CODE = "barcode_search";
    /**
     * Handoff key for the next page. Result handlers put it on the activity's own intent, and
     * onResume reads it, removes it and turns it into mResumeUrl.
     */
    public static final String GET_URL = "GET_URL";

    public static final String LOGIN_TYPE = "LOGIN_TYPE";

    /**
     * Request codes for startActivityForResult. STARTACTIVITY_FOR_RESULT_LOGIN has the same value
     * as REQUEST_ALADIN_LOGIN, so results of the screen started by onStartLogin land in the login
     * branch of onActivityResult.
     */
    public static final int STARTACTIVITY_FOR_RESULT_LOGIN = 1000;
    public static final int STARTACTIVITY_FOR_RESULT_BAR_CODE = 1001;
    public static final int STARTACTIVITY_FOR_RESULT_SHARE = 1002;
    public static final int STARTACTIVITY_FOR_RESULT_SUB_WEBVIEW = 1003;

    /**
     * loadWebPage writes TimeUtil.now() under this key, by its literal, whenever the target URL is
     * the login-validation page.
     */
    public static final String SHARED_BEFORE_SAVE_TIME = "before_webload_savetime";

    public static final int STARTACTIVITY_FOR_RESULT_SETTING = 3000;

    /**
     * Result codes that the login, scanner and share screens return. onActivityResult compares
     * them with resultCode, not with requestCode.
     */
    public static final int STARTACTIVITY_FOR_RESULT_CODE_LOGIN_SUCCESS = 9000;
    public static final int STARTACTIVITY_FOR_RESULT_CODE_BAR_CODE = 9001;
    public static final int STARTACTIVITY_FOR_RESULT_CODE_SHARE = 9002;

    /**
     * Used both as a result code from the settings screen and as the request code of logoutApp.
     * Either way, onActivityResult sends the WebView home.
     */
    public static final int ACTIVITY_RESULT_LOGOUT = 202;
    public static final int ACTIVITY_RESULT_LOGIN_MOVELINK = 201;

    private static final String SHARED_EVENT_USER_NO = "event_user_no";

    /**
     * Set to this activity in onCreate. Worker threads also read it for account, preference and
     * string lookups.
     */
    private Context mContext;

    /**
     * Request codes of the file-upload flow. onActivityResult answers the page's pending chooser
     * callback for each of them, and onResumeInBackground treats a return from any of them as
     * needing no reload.
     */
    private static final int FILECHOOSER_PICK_FROM_IMG = 1;
    private static final int FILECHOOSER_PICK_FROM_CAMERA = 2;
    private static final int FILECHOOSER_PICK_FROM_ALADIN = 3;
    /**
     * Set to the created activity in onCreate and handed out by getInstance.
     */
    private static AladinShopWebMainActivity mInstance = null;

    private IntroViewManager mIntroManager;         // 소개페이지 관리 클래스

    /**
     * 현재 activity
     */
    AladinShopWebMainActivity mThisActivity = null;

    /**
     * Customer UID parsed from the shop cookie. onPageFinished fills it only while it is empty,
     * and getUID returns it.
     */
    static String curUID;

    static {
        // Lets AppCompat inflate vector drawables from resources. Because it sits in a static
        // initializer, it runs once, before any instance inflates its layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Wait dialog created in onCreate and exposed for other classes to show.
     */
    public WaitDialog mWaitDialog = null;
    Toast mToast = null;
    /**
     * Theme string last pushed into the page by checkMaxTheme. It starts as null, so the first
     * check on a max page always pushes a theme.
     */
    String maxTheme = null;
    /**
     * Mirrors of the WebView's canGoBack and canGoForward, refreshed on page start, on page finish
     * and in shouldOverrideUrl.
     */
    boolean mCanGoBack = false;
    boolean mCanGoNext = false;
    /**
     * Blocks a second requestPurchase while one call is inside startPurchase. The billing listener
     * callbacks also reset it when a purchase ends.
     */
    private boolean mClickPurchaseBtn = false;
    /**
     * 웹뷰
     */
    private WebView mMainWebview;
    /***************************** file upload *******************************/
    private ValueCallback<Uri> mUploadMessage; // 메시지 valueCallback 클래스
    /**
     * Array-form file chooser callback stored by onShowFileChooser. Every result path calls
     * onReceiveValue on it once and then nulls it; when both callbacks are set, mUploadMessage is
     * answered first.
     */
    private ValueCallback<Uri[]> mUploadMessageExtra;
    /**
     * Both chooser entry points set this to 40. onActivityResult compares it with 30 to decide
     * whether a picked or captured URI is rewritten or passed on as it is.
     */
    private int mUploadOStype = 0;
    /**
     * Static URI of the captured photo. The camera branch of onActivityResult reads it both to
     * build the single-URI answer and as the array answer.
     */
    private static Uri mTempFilePath;
    /**
     * URI handed to the single-URI chooser callback. The posted runnables read this field when
     * they run, not when they are posted.
     */
    private Uri mImageCaptureUri;
    /**
     * Random UUID made once per activity instance by the field initializer. It is passed as the
     * scriptSecretKey argument of every script wrapper injected in onPageFinished.
     */
    private String secretScriptKey = generateSecretScriptKey();
    /**
     * Latest page URL. It is set by loadWebPage, onPageFinished and some hooking pages, and read
     * by the back key, brightness handling, resume logic and in-app purchase checks.
     */
    public String mFinishUrl = null;
    /**
     * Filled from PaymentHostWhitelist in onCreate. onPageStarted hides the bottom bar for any URL
     * that contains one of these entries.
     */
    private ArrayList<String> mPGUrlList = new ArrayList<>();        // PG Url list 를 가져옴
    /**
     * 알라딘 인앱 결제 모듈
     */
    private AladinInAppBilling mAladinInAppBilling;

    /**
     * Candidate event-banner URL. getBannerUrl uses it only when it matches Patterns.WEB_URL.
     */
    public String mBannerUrl;
    /**
     * Query fragment that marks the in-app purchase page. Its presence in the current URL decides
     * whether the progress overlay stays up and whether a purchase failure raises an alert.
     */
    private static String INAPP_PURCHASE_PAGE = "pType=ebookticket_inapp"; //인앱결재 페이지 url포함 내용
    private static final String PREFS_NAME = "smartBrowserPrefs";
    RetrofitManager mRetrofitManager;

    /**
     * Time of the last sentence popup shown by the back key on the main page. Another popup needs
     * a gap of more than 5000 ms; a quicker second press falls through to default back handling.
     */
    long mOnBackPressedTime;

    /**
     * Main-looper handler created in onCreate. Worker threads and bridge calls post UI work
     * through it, and onCreate also points HttpUtils.handler at it.
     */
    private Handler mHandler = null;
    /**
     * Single network-error dialog. It is built on first use and later only shown again, so
     * repeated errors do not stack dialogs.
     */
    AlertDialog mWebLoadDialog = null;
    /**
     * Checked before goBack in onPageFinished, in the login checker and on the back key. It keeps
     * its initial value until the back-key exception path stores the current URL in it.
     */
    String mBackKeyUrl  = "shop";
    public static final String SHARED_START_APP_V = "start_app_version";
    public static final String MAX_IS_DARK_THEME = "MAX_IS_DARK_THEME";
    /**
     * Static flag consumed by the next onResume. That resume turns it into mIsTryingLogout and
     * skips the rest of its page logic.
     */
    public static boolean mIsTryLogout = false;
    /**
     * Request code of the last activity result, or -1. onPause resets it, onActivityResult sets
     * it, and onResumeInBackground uses it to choose between restoring, reloading or leaving the
     * page.
     */
    int mRequestCode = -1;
    /**
     * Deferred actions run once their permission is available: storage for request 11, camera for
     * request 12, and the convenience-store location hook for request 13. The location runnable
     * runs whether location is granted or denied.
     */
    Runnable mStoragePRunnable;
    Runnable mCameraPRunnable;
    Runnable mLocationPermissionCVS;
    /**
     * Intro overlay found in onCreate, and again in onStart when a scheme is pending. It is hidden
     * by dismissAnimation, hideIntroView and a notification resume.
     */
    RelativeLayout mIntroView;
    /**
     * Bottom navigation container. applyBottomBar and the menu key change its visibility.
     */
    FrameLayout mFnBottomLayout;
    /**
     * 로딩 프로그레스 뷰
     */
    private ConstraintLayout mLoadingProgress;
    /**
     * 당겨서 새로고침 레이아웃
     */
    SwipeRefreshLayout mSwipeRefreshLayout;

    final String[] reviewItem = new String[]{"갤러리", "카메라"};
    /**
     * Cleared when the WebView is sent to a join page or to a login page.
     */
    boolean mNeedLoginToast = true;
    /**
     * While true, the next login page that starts is stopped and replaced by home. onPageFinished
     * clears it on every finished page.
     */
    boolean mIsTryingLogout = false;
    boolean isLongPressed = false;
    /**
     * Non-null while a login check thread is running, so a second login page start only stops
     * loading and does not launch another check. The runnable nulls it at the end of its run.
     */
    Runnable mLoginCheckerRunnable = null;
    /**
     * 위치 정보 퍼미션 요청 대기 중인 origin 과 callback
     */
    String mGeolocationOrigin;
    /**
     * Geolocation request saved while location permission is not yet granted. The find_cvs
     * runnable later grants it without retaining it.
     */
    GeolocationPermissions.Callback mGeolocationPermissionsCallback;

    /**
     * True until the first onResume. That resume falls back to the home URL when no other URL was
     * chosen.
     */
    boolean justCreated = true;
    /**
     * Set in onPause and cleared in onResume. loadWebPage drops every request made while it is
     * true; nothing is queued.
     */
    boolean isPaused = false;
    /**
     * Set when a page starts loading while the activity is paused. onResume may return early
     * because of it, and clears it when it does.
     */
    boolean isPauseMoved = false;
    /**
     * Set when onCreate stops early because there is no network. onResume then does nothing but
     * call super.
     */
    boolean isAppFinishing = false;
    /**
     * When true, onResume skips setMyOrder once and resets the flag; it also lets onResume dismiss
     * the intro.
     */
    boolean isRestored = false;
    /**
     * Set by gotoHome and by the back-key fallback. The next onPageFinished clears the WebView
     * history once, so the new page becomes the first entry, then resets the flag.
     */
    boolean isClearHistoty = false;
    /**
     * Decoded hooking URL saved for a category hook coming from the shop host. When the record
     * page finishes, its script parameter runs once and the field is cleared.
     */
    String hookingUrl = null;
    /**
     * URL that onResume settles on from the GET_URL extra, mReturnURL, a scheme link or home.
     * onResumeInBackground then loads it, reloads, or steps back based on it.
     */
    String mResumeUrl = null;
    /**
     * True while a custom view, such as web video, covers the screen. The back key is consumed
     * without any action while it is set.
     */
    boolean isFullScreen = false;
    /**
     * Start notice fetched by setStartNotiAndUserInfo. onCreateDialog builds its dialogs from it.
     */
    StartNotiResponse mStartNotiRes = null;
    final String SHARED_START_NOTI_V = "start_noti_version";
    /**
     * Dialog ids passed to onCreateDialog. setStartNotiAndUserInfo picks one by the notice type
     * "noti", "play" or "link".
     */
    final int DLG_START_NOTI_noti = 10;
    final int DLG_START_NOTI_play = 11;
    final int DLG_START_NOTI_link = 12;
    final int DLG_START_APP_UPDATED = 13;
    /**
     * Set by systemNotiConfirm. The back key then skips WebView history and goes straight to
     * default handling.
     */
    boolean isAladinSystemError = false;
    /**
     * Pop-up WebView created in onCreateWindow and shown by MaxViewActivity. It is destroyed when
     * that activity's result comes back.
     */
    private WebView newWebView;
    /**
     * Cycles the max guide label. Trace: setMaxGuide posts what 0 after 6 s. Calls with cnt 0 to 4
     * alternate txt2, txt, txt2, txt, txt2, and each posts the next message 3 s later. The sixth
     * call, with cnt 5, hides the label and posts nothing.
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
            // The parity becomes the next message's what. applyBottomBar treats a pending what 0
            // or 1 as a guide cycle that is still running.
            int what = cnt % 2;
            if (what == 0) {
                tvMaxGuide.setText(getString(R.string.max_guide_icon_txt2));
            } else {
                tvMaxGuide.setText(getString(R.string.max_guide_icon_txt));
            }
            cnt++;

            maxHandler.sendEmptyMessageDelayed(what, 3000);
        }
    };
    /**
     * Debug-only URL box and button, found only when Logger.enabled. The button loads the typed
     * text through loadWebPage, and onPageFinished writes each finished URL into the box under the
     * same condition.
     */
    Button btnTestUrl;
    // 테스트용 WEB URL 입력 팝업창
    EditText editTestUrl;
    //bottom navigation
    ImageButton mBtGoHome;
    ImageButton mBtMax;
    ImageButton mBtAlarm;
    ImageButton mBtAccount;
    ImageButton mBtRecent;
    ImageView alarmDot;
    TextView tvMaxGuide;
    ImageView accountDot;
    public static final String BARCODE_GUIDE_VIEW = "BARCODE_GUIDE_VIEW";
    public static final String MAX_VIEW_ACTIVITY_CLOSE_ACTION = "kr.co.belrolor.activity.MAX_VIEW_ACTIVITY_CLOSE";

    RequestManager mRequestManager;

    /**
     * Window brightness levels. -1 maps to -1/255, a negative value the window treats as no
     * override; 255 maps to 1.0, full brightness.
     */
    private static final int BRIGHTNESS_SYSTEM = -1;
    private static final int BRIGHTNESS_MAX = 255;

    /**
     * Modes for DownloadFileTask. 1 writes a Base64 payload from a download link; 2 fetches an
     * image URL that the WebView finished loading.
     */
    private static final int DOWNLOAD_TYPE_ENCODED64 = 1;
    private static final int DOWNLOAD_TYPE_IMAGEURL = 2;

    /**
     * System user agent plus the app suffix, without the "/inWeb" tail that only the WebView
     * setting gets.
     */
    public static String mUserAgentInfo = "";

    /**
     * Static URL to return to after login. It is passed to the login screen, used to build resume
     * URLs, and cleared in onPause and after a cancelled login.
     */
    public static String mReturnURL = null;

    static final String TAG = "AladinShopWebMainActivity";
    static final String SUB_WEBVIEW_TAG = "subWebView";

    void gotoHome() {
        gotoHome(false);
    }

    /**
     * Loads the home URL with history clearing armed, so the home page becomes the first history
     * entry. onHomeClick passes true, which appends "&start=AppTap"; the "&" relies on
     * LinkUrls.homeUrl already holding a query string.
     */
    void gotoHome(boolean fromPush) {
        isClearHistoty = true;

        String homeUrl = LinkUrls.homeUrl;

        if(fromPush) {
            homeUrl += "&start=AppTap";
        }

        loadWebPage(homeUrl);
    }

    /**
     * Defaults to 1 with an empty account. onStartLogin(int) keeps the given value but also passes an
     * empty account.
     */
    public void onStartLogin() {
        onStartLogin(1,"");
    }
    public void onStartLogin(int viewMode) {
        onStartLogin(viewMode,"");
    }

    public void startAladinLogin() {
        onStartLogin();
    }
    /**
     * Only forwards the account, and the account overload sets the defaults.
     */
    public void startAladinLogin(String account) {
        onStartLogin(account);
    }

    @SuppressLint("HandlerLeak")
    void tryWebLogin(String rUrl) {
        // The one-argument form passes true as bWebLogin.
        tryWebLogin(rUrl,true);
    }

    /**
     * Same value as STARTACTIVITY_FOR_RESULT_LOGIN, so the login screen started by onStartLogin
     * reports back through that branch of onActivityResult.
     */
    private static final int REQUEST_ALADIN_LOGIN = 1000;

    /**
     * Picks a path from AccountManager.getLoginType: 0 uses the stored ID and session secret, 2
     * uses Naver OAuth, 3 uses the Kakao token check and 4 uses tryGoogleWebLogin. Any other value
     * does nothing. Most failures call AladinLogout(false) and then reload rUrl or go home. Server
     * errors only show an alert.
     */
    @SuppressLint("HandlerLeak")
    void tryWebLogin(final String rUrl, boolean bWebLogin) {

        int loginType = AccountManager.getLoginType(mContext);
        // Every server login call below sends this same auto login mode.
        final String loginMode = ApiParams.loginModeAuto;

        Logger.verbose(TAG, "AladinShopWebMainActivity - tryWebLogin() loginType: " + loginType);
        Logger.verbose(TAG, "AladinShopWebMainActivity - tryWebLogin() rUrl: " + rUrl);

        if (loginType == 0) {

            // An empty stored login ID falls back to the stored email.
            String loginID = AccountManager.getLoginId(mContext);
            if (TextUtils.isEmpty(loginID)) {
                loginID = AccountManager.getEmail(mContext);
            }

            // Without a stored session secret there is nothing to send. The account is logged out,
            // and the page goes to rUrl or home on the main thread.
            if (AccountManager.getSessionSecret(mContext) != null) {
                final String finalLoginID = loginID;
                // The login request blocks, so it runs on its own thread. Every UI step after it
                // is posted to mHandler.
                Thread loginThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the request when the activity has finished in the meantime.
                        if (mThisActivity != null && mThisActivity.isFinishing() == false) {
                            String loginResStr = null;
                            try {
                                if (Logger.enabled)
                                    Logger.verbose(TAG, "< AladinShopWebMainActivity - tryWebLogin sleep AladinLogin.getSEC2(mContext): ***,"
                                        + finalLoginID);
                                // The session secret is read again here rather than captured, so
                                // the thread uses whatever is stored when it runs.
                                loginResStr = new RetrofitManager(mContext).getWLogin(finalLoginID, AccountManager.getSessionSecret(mContext), loginMode);
                            } catch (Exception e) {
                                FirebaseCrashlytics.getInstance().log("자동로그인 실패 >> " + e.getMessage());
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                            // No response at all. A server-error alert is posted unless billing is
                            // in state 10001; in that state the failure shows nothing.
                            if (loginResStr == null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mAladinInAppBilling != null){
                                            boolean resume = mAladinInAppBilling.getState() == 10001;
                                            if (resume){
                                                return;
                                            }
                                        }
                                        mHandler.post(() -> Alert.OK(mContext, R.string.al_login_server_err));
                                    }
                                });
                                return;
                            }
                            ApiResponse.Result aladinLoginresult = ApiResultParser.parseResultString(loginResStr);
                            Logger.verbose(TAG, "< AladinShopWebMainActivity - tryWebLogin aladin aladinLoginresult.result: " + aladinLoginresult.resultCode);
                            // On success, the UID is saved and the login info refreshed only when
                            // the result carries a customer. The page then loads rUrl; a null rUrl
                            // leaves the WebView as it is.
                            if (aladinLoginresult.resultCode == ResultType.SERVER_RESULT_SUCCESS) {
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
                            } else if (aladinLoginresult.resultCode == ResultType.SERVER_CANNOT_CONNECT) {
                                // A cannot-connect result only shows the alert. The stored login
                                // is kept and there is no navigation.
                                mHandler.post(() -> Alert.OK(mContext, R.string.al_login_server_err));
                                return;
                            } else if (aladinLoginresult.resultCode == ResultType.SERVER_RESULT_TIMEOUT) {
                                // On timeout, a retry dialog calls tryWebLogin(rUrl) again. The
                                // logout below is posted after the dialog, so it runs before any
                                // tap on retry.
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
                                AladinLogout(false);
                            } else {
                                // Any other code toasts the server's message, or the default
                                // login-needed text, then goes to rUrl or home and logs the
                                // account out.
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

            // Naver OAuth is set up here when onCreate's background init has not finished or did
            // not run.
            if (AccountManager.oAuthLogin == null) {
                AccountManager.initOAuth(mContext);
            }

            OAuthLoginState state = AccountManager.oAuthLogin.getState(mContext);
            Logger.verbose(TAG, "AladinShopWebMainActivity - tryWebLogin() naver status: " + state);
            FirebaseCrashlytics.getInstance().log("naver satus: " + state);

            // NEED_REFRESH_TOKEN tries a refresh on the calling thread; a successful refresh falls
            // through to the token reads below. NEED_LOGIN logs out. Any other non-OK state falls
            // through unchanged. The A1 to A4 toast suffixes tell these exits apart.
            if (state != OAuthLoginState.OK) {

                if (state == OAuthLoginState.NEED_REFRESH_TOKEN) {
                    String token = AccountManager.oAuthLogin.refreshAccessToken(mContext);
                    if (token == null) {
                        AladinLogout(false);
                        // The toast and the navigation wait 1000 ms, after the posted logout has
                        // run.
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

            String accessToken = AccountManager.oAuthLogin.getAccessToken(mContext);
            String refreshToken = AccountManager.oAuthLogin.getRefreshToken(mContext);
            // After a successful refresh here the two locals are read again, so the empty check
            // below sees the renewed token.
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
                accessToken = AccountManager.oAuthLogin.getAccessToken(mContext);
                refreshToken = AccountManager.oAuthLogin.getRefreshToken(mContext);
            }
            try {
                long expiresAt = AccountManager.oAuthLogin.getExpiresAt(mContext);
                String tokenType = AccountManager.oAuthLogin.getTokenType(mContext);

                if (Logger.enabled) {
                    String res = "expiresAt:" + expiresAt + " tokenType:" + tokenType;
                    Logger.debug(TAG, "naverlogin res : " + res);
                }

                // An empty access token after all refresh attempts ends in logout and the A4
                // toast.
                if (TextUtils.isEmpty(accessToken)) {
                    AladinLogout(false);
                    mHandler.post(() -> onNaverAccessTokenEmpty(rUrl));
                    return;
                }
                // Sends the Naver tokens to the server. The result arrives as msg.obj on a new
                // main-looper handler, so the branches below run on the main thread.
                NaverLoginHelper.requestSnsLoginSimple(mContext, accessToken, refreshToken, tokenType, expiresAt, loginMode, new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        SnsLoginResultResponse loginResult = (SnsLoginResultResponse) msg.obj;
                        if (loginResult != null && loginResult.getResult() == ResultType.SERVER_RESULT_SUCCESS) {
                            Logger.debug(TAG, "naverlogin 성공");
                            AccountManager.refreshLoginInfo(mContext, null, loginResult.getLoginResult());
                            if (!TextUtils.isEmpty(rUrl))
                                mHandler.post(() -> loadWebPage(rUrl));
                        } else if (loginResult == null || loginResult.getResult() == ResultType.SERVER_CANNOT_CONNECT) {
                            // A null result is treated like cannot-connect: only the alert is
                            // shown, and the login is kept.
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
                // Any exception while reading the tokens or sending the request logs out.
                // onNaverLoginError then also deletes the stored login info before navigating.
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                AladinLogout(false);
                mHandler.post(() -> onNaverLoginError(rUrl));
            }
        } else if (loginType == 3) {
            // Kakao token check. A valid token comes back through onStartAladinLogin, an invalid
            // one through onValidFailed.
            AccountManager.loginHelper.checkToken(this, new AladinLoginSdk.LoginCallback() {
                @Override
                public void onStartAladinLogin(OAuthToken oauthToken) {
                    // requestSnsLogin blocks, so it runs on a new thread and posts UI steps to
                    // mHandler.
                    Thread loginThread = new Thread(() -> {
                        String accessToken = oauthToken.getAccessToken();
                        String refreshToken = oauthToken.getRefreshToken();
                        // The token expiry is sent as epoch milliseconds.
                        long expiresAt = oauthToken.getAccessTokenExpiresAt().getTime();

                        String res = "expiresAt:" + expiresAt;
                        Logger.debug(TAG, "AladinShopWebMainActivity - tryWebLogin() res : " + res);

                        ApiResponse.Result result = AccountManager.loginHelper.requestSnsLogin(mContext, accessToken, refreshToken, expiresAt, loginMode);

                        if (result == null || result.resultCode == ResultType.SERVER_CANNOT_CONNECT) {
                            mHandler.post(() -> Alert.OK(mContext, mContext.getString(R.string.al_login_server_err)));
                            return;
                        }

                        if (result.resultCode == ResultType.SERVER_RESULT_SUCCESS) {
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

                // An invalid token logs out both the app account and the Kakao SDK session, then
                // toasts and navigates after 1000 ms.
                @Override
                public void onValidFailed(String oauthToken) {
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
            // tryGoogleWebLogin makes blocking calls, so it runs on its own thread.
            new Thread(() -> tryGoogleWebLogin(rUrl, loginMode)).start();
        }

    }

    public void onStartLogin(String account) {
        onStartLogin(1, account);
    }

    /**
     * 로그인페이지를 띄운다.
     * viewMode 2 이면 웹 히스토리의 두 단계 전 페이지를 돌아올 URL로 사용한다.
     */
    public void onStartLogin(int viewMode, String account) {

        Intent intent = new Intent(mContext, AladinLogin.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("return_activity_cancel", "return_aladin_main");
        // View mode 2 takes the return URL from history. Trace: with 5 entries and current index
        // 4, entry 2 is used. With too little history, the WebView is sent home and the URL read
        // right afterwards becomes the return URL.
        if (viewMode == 2) {
            WebBackForwardList history = mMainWebview.copyBackForwardList();
            if (history != null && history.getSize() > 2 && history.getCurrentIndex() > 1) {
                mReturnURL = history.getItemAtIndex(history.getCurrentIndex() - 2).getUrl();
            } else {
                this.gotoHome();
                mReturnURL = mMainWebview.getUrl();
            }
            // Replaces the mFinishUrl that gotoHome's loadWebPage may have just set.
            this.mFinishUrl = mReturnURL;
        }
        // For other view modes, the return URL is whatever mReturnURL holds at this point,
        // possibly null.
        intent.putExtra("return_activity", mReturnURL);
        intent.putExtra("EXTRA_VIEWMODE", viewMode);
        intent.putExtra("EXTRA_ACCOUNT", account);

        startActivityForResult(intent, REQUEST_ALADIN_LOGIN);
    }

    /**
     * url must not be null. Any URL containing "ToWeb" (case-sensitive) gives false. A URL that
     * already holds the app-version parameter gives true only if it contains "shop.example" and not the
     * partner marker. Every other URL gives true.
     */
    private boolean needsPartnerAppVersion(String url) {
        if (url.contains("ToWeb"))
            return false;
        boolean bPartner = url.toLowerCase().contains("shop.example") && !url.toLowerCase().contains(BaseData.PARTNER);
        // A URL already rewritten by loadWebPage holds both the version parameter and the partner
        // marker. It yields false, so shouldOverrideUrl does not hand it to loadWebPage again.
        if (url.toLowerCase().contains(BaseData.PARAM_APPVERSION))
            return bPartner;

        return true;
    }

    /**
     * Overrides brightness for this window only. 255 gives 1.0; -1 gives a negative value, which
     * removes the override.
     */
    private void changeScreenBrightness(int brightnessValue) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.screenBrightness = brightnessValue * 1f / BRIGHTNESS_MAX;
        window.setAttributes(params);
    }

	// 서버 점검 공지가 유효하면 종료 안내 팝업 표시
	private void checkAladinServer() {
		try {
			// Asks the notice server for a maintenance notice. Only a message with what 1 carries
			// a response.
			new RetrofitManager(this, RetrofitManager.API_TYPE_AZURE_SERVER).getAladinServerError(new Handler(Looper.getMainLooper()) {
				private void showServerNotice(AzureNotiResponse response) {
					// The notice cannot be cancelled. Its only button closes every activity in the
					// task and ends the process.
					new AlertDialog.Builder(mContext)
							.setMessage(response.Message)
							.setPositiveButton("\ub2eb\uae30", (dialog, which) -> {
								finishAffinity();
								System.runFinalization();
								System.exit(0);
							})
							.setCancelable(false)
							.create()
							.show();
				}

				@Override
				public void handleMessage(Message message) {
					if (message.what == 1) {
						AzureNotiResponse response = (AzureNotiResponse) message.obj;
						Logger.error("AladinShopWebMainActivity", "[dev0626] IsShow : " + response.IsShow + ", Message = " + response.Message + ", ExpireDate = " + response.ExpireDate);
						if (response.IsShow) {
							try {
								// The expiry is parsed as UTC with this pattern. The current time
								// is formatted and parsed the same way, which drops milliseconds,
								// before the comparison. A parse failure is swallowed and no
								// dialog appears.
								DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
								format.setTimeZone(TimeZone.getTimeZone("UTC"));
								Date expireDate = format.parse(response.ExpireDate);
								if (format.parse(format.format(new Date())).before(expireDate)) {
									mHandler.post(() -> showServerNotice(response));
								}
							} catch (Exception e) {}
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void checkConsumed() {
		// Called from onReadyForInAppProcess. It queries existing purchases only when billing is
		// in state 10000.
		if (mAladinInAppBilling != null && mAladinInAppBilling.getState() == 10000) {
			Logger.debug("InAppBillingTest \u3147\u3147", "\uc778\uc571 \uc0c1\ud488 \uc0c1\ud0dc \ud655\uc778 \uc2dc\uc791");
			mAladinInAppBilling.queryPurchases();
		}
	}

	private void checkLoginAndShowAlert() {
		// Without stored credentials, an alert appears whose positive button logs out and opens
		// the login screen. The negative button does nothing.
		if (!AccountManager.hasStoredCredentials(mContext)) {
			Alert.alert(this, "\ub85c\uadf8\uc778\uc774 \ud544\uc694\ud55c \uc11c\ube44\uc2a4\uc785\ub2c8\ub2e4.",
					(dialog, which) -> logoutAndLoginView(),
					(dialog, which) -> {

					}, false);
		}
	}

	// 저장된 테마가 바뀌었을 때만 웹에 테마 적용
	private void checkMaxTheme() {
		// Example: with no stored value the theme is "light", and the page gets setTheme(false,
		// 'light'). The same theme is not pushed again until the stored value changes.
		String theme = PrefsStore.getString(mContext, "MAX_IS_DARK_THEME");
		if (theme == null) {
			theme = "light";
		}
		if (!theme.equals(maxTheme)) {
			mMainWebview.loadUrl("javascript:max.app.setTheme(" + "dark".equals(theme) + ", '" + theme + "')");
			PrefsStore.putString(mContext, "MAX_IS_DARK_THEME", theme);
			maxTheme = theme;
		}
	}

	private String generateSecretScriptKey() {
		// Called from the field initializer, so each activity instance gets its own key.
		return UUID.randomUUID().toString();
	}

	/**
	 * Reads the shop cookie string and, when it contains AladdinUser, takes the text after "UID="
	 * up to the next '&'. Example: "AladdinUser=UID=42&N=x" gives "42", and a cookie ending in
	 * "UID=42" also gives "42". Without AladdinUser the result is empty.
	 */
	public static String getCookieUID() {
		Logger.verbose("AladinShopWebMainActivity", "getCookieUID() - Cookies : " + (AladinApplication.getCookieManager().getCookie("https://www.shop.example") != null));
		String aladinCookie = AladinApplication.getCookieManager().getCookie("https://www.shop.example");
		Logger.verbose("AladinShopWebMainActivity", "getCookieUID() - aladinCookie : " + (aladinCookie != null));
		String res = "";
		if (aladinCookie != null && aladinCookie.contains("AladdinUser")) {
			Logger.verbose("AladinShopWebMainActivity", "getCookieUID() - aladinCookie.indexOf(UID=) : " + aladinCookie.indexOf("UID="));
			res = aladinCookie.substring(aladinCookie.indexOf("UID=") + 4);
			Logger.verbose("AladinShopWebMainActivity", "getCookieUID() - res  : " + res);
			Logger.verbose("AladinShopWebMainActivity", "getCookieUID() - res.indexOf(&) : " + res.indexOf("&"));
			// UID 값이 쿠키 마지막이면 '&'가 없음
			int end = res.indexOf("&");
			if (end >= 0) {
				res = res.substring(0, end);
			}
		}
		Logger.verbose("AladinShopWebMainActivity", "getCookieUID() - res : " + res);
		return res;
	}

	public static AladinShopWebMainActivity getInstance() {
		// Returns the instance stored in onCreate; a new object is made only when none is stored.
		if (mInstance == null) {
			mInstance = new AladinShopWebMainActivity();
		}
		return mInstance;
	}

	// 가장 최근 이미지의 _id 조회
	private int getMediaImageId(Context context, String fileUrl) {
		int id = -1;
		if (context != null && fileUrl != null) {
			// This queries all external images in default order and takes the last row. It returns
			// -1 when context or fileUrl is null, the cursor is null, or there are no rows.
			Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
			Logger.error("AladinShopWebMainActivity", "getMediaImageId TEST - imageCursor: " + cursor);
			if (cursor == null) {
				return -1;
			}
			// The id is taken from the "_id" column of the last row the query returns.
			int columnIndex = cursor.getColumnIndex("_id");
			if (cursor.moveToLast()) {
				id = cursor.getInt(columnIndex);
			}
			cursor.close();
		}
		return id;
	}

	private void getSentences() {
		// Caches the sentences response as JSON only when the call succeeded (what 1) and the
		// response's own result is 1. Any failure leaves the earlier cache in place.
		try {
			new RetrofitManager(this).getSentence(new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message message) {
					if (message.what == 1 && ((SentencesResponse) message.obj).getResult() == 1) {
						String json = new GsonBuilder().create().toJson(message.obj);
						PrefsStore.putString(mContext, "SHARED_SENTENCES", json);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getUID() {
		return curUID;
	}

	private void doAladinLogout(boolean startLogin) {
		// Runs on the main thread through AladinLogout's post. With startLogin, it also opens the
		// login screen in view mode 1.
		Logger.verbose("AladinShopWebMainActivity", "onAladinLogout 3");
		AccountManager.logoutAladin(mThisActivity, true);
		if (startLogin) {
			onStartLogin();
		}
	}

	private void startImageDownload(Bundle bundle) {
		// Shows the overlay first; DownloadFileTask hides it again in onPostExecute.
		mLoadingProgress.setVisibility(View.VISIBLE);
		new DownloadFileTask(bundle).execute();
	}

	private void onStoragePermissionGranted() {
		// Runs the download that downloadImage stored, once storage access is confirmed.
		mStoragePRunnable.run();
	}

	private void doLogoutAndLoginView() {
		// Logs out and opens the login screen. logoutAndLoginView posts this to the main thread.
		AccountManager.logoutAladin(mThisActivity, true);
		startAladinLogin();
	}

	/**
	 * No-op callback, as required by removeSessionCookies.
	 */
	private static void onSessionCookiesRemoved(Boolean result) {}

	/**
	 * Shaped like a dialog click listener; dialog and which are ignored.
	 */
	private void loadResultUrl(String url, DialogInterface dialog, int which) {
		loadWebPage(url);
	}

	private void loadResultUrlAgain(String url, DialogInterface dialog, int which) {
		loadWebPage(url);
	}

	private void finishOnDialogClick(DialogInterface dialog, int which) {
		finish();
	}

	private static void startLoadingAnimation(AnimationDrawable drawable) {
		drawable.start();
	}

	private void onLogoutClick(View view) {
		logoutWeb();
	}

	private void onHomeClick(View view) {
		// Logs the "Home" analytics event, then loads home with the "start=AppTap" suffix.
		Logger.error("AladinShopWebMainActivity", "AladinShopWebMainActivity - onClick() mTracker.send AladinHomeTag");
		setTrackerFirebase("Home");
		gotoHome(true);
	}

	private void onMaxClick(View view) {
		loadWebPage("https://max.shop.example/main");
	}

	private void onNotiClick(View view) {
		Logger.error("AladinShopWebMainActivity", "AladinShopWebMainActivity - onClick() mTracker.send AladinNoticeTag");
		setTrackerFirebase("Notice");
		gotoNoti();
	}

	private void onRecentClick(View view) {
		Logger.error("AladinShopWebMainActivity", "AladinShopWebMainActivity - onClick() mTracker.send AladinRecentTag");
		setTrackerFirebase("RecentItem");
		gotoRecent();
	}

	private void onAccountClick(View view) {
		setTrackerFirebase("MyAccount");
		loadWebPage("https://www.shop.example/m/maccount.aspx?&start=AppTap");
	}

	private void finishThisActivity() {
		mThisActivity.finish();
	}

	// 고객센터 페이지에서만 하단바 표시 여부 전환
	private void updateBottomBarOnCsCenter(boolean hidden) {
		// The URL is lowercased before parsing, so the path and parameter match without regard to
		// case. Other pages leave the bar alone.
		String url = mMainWebview.getUrl();
		if (url != null) {
			Uri uri = Uri.parse(url.toLowerCase());
			String path = uri.getPath();
			String queryParameter = uri.getQueryParameter(ApiParams.CS_PARAM_KEY);
			if ("/m/mcscenter.aspx".equals(path) && ApiParams.CS_PARAM_VALUE.equals(queryParameter)) {
				showBottomBar(!hidden);
			}
		}
	}

	private static void handleCookiesRemoved(Boolean result) {}

	private void onResumeLoggedOut() {
		accountDot.setVisibility(View.INVISIBLE);
	}

	// 스킴으로 들어온 바코드 검색 처리
	private void onResumeBarcodeScheme(String scheme) {
		// Example: a default URL containing "barcode_c2b&url=" followed by an encoded URL opens
		// the scanner with the URL-decoded text after that 16-character marker. A default URL
		// without "http" falls back to the default search page.
		Logger.verbose("AladinShopWebMainActivity", " - ONCREATE mShopSceme postDelayed======= fScheme = " + scheme);
		String barcodeDefaultUrl = AppUtil.getBarcodeDefaultUrl(scheme);
		Logger.verbose("AladinShopWebMainActivity", "< ---- ONCREATE() ---- IntroScheme: barcodeDefaultUrl: " + barcodeDefaultUrl);
		if (barcodeDefaultUrl.toLowerCase().contains("barcode_c2b")) {
			String url = barcodeDefaultUrl.substring(barcodeDefaultUrl.indexOf("barcode_c2b&url=") + 16);
			try {
				url = URLDecoder.decode(url, "UTF-8");
				Logger.error("AladinShopWebMainActivity", "webview - shouldOverrideUrlLoading - 1 URLDecoder.decode: " + url);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			startAladinCamSearch(url);
		} else if (barcodeDefaultUrl.toLowerCase().contains("barcode_c2c")) {
			String url = barcodeDefaultUrl.substring(barcodeDefaultUrl.indexOf("barcode_c2c&url=") + 16);
			try {
				url = URLDecoder.decode(url, "UTF-8");
				Logger.error("AladinShopWebMainActivity", "webview - shouldOverrideUrlLoading - 1 URLDecoder.decode: " + url);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			startAladinCamSearch(url);
		} else {
			startAladinCamSearch(!barcodeDefaultUrl.contains("http") ? "https://www.shop.example/m/c2b/c2b_search.aspx?SearchWord=" : barcodeDefaultUrl);
		}
	}

	private void startLoginAndStopLoading() {
		// Used when a web login attempt throws. It opens login and stops the current load.
		startAladinLogin();
		mMainWebview.stopLoading();
	}

	// 복귀 시 현재 페이지와 비교해 뒤로가기 또는 재로딩
	private void restoreResumeUrl(String scheme) {
		// Runs on the main thread, posted by onResumeInBackground when a resume URL is pending.
		if (mResumeUrl == null) {
			return;
		}
		String curUrl;
		if (mMainWebview != null) {
			Logger.error("AladinShopWebMainActivity", "AladinShopWebMainActivity - onResume() mResumeUrl: " + mResumeUrl + ", mMainWebview.getUrl(): " + mMainWebview.getUrl() + ", mResumeUrl.equals(mMainWebview.getUrl()): " + mResumeUrl.equals(mMainWebview.getUrl()));
			curUrl = mMainWebview.getUrl();
			if (curUrl != null && curUrl.contains("shop.example")) {
				Logger.error("AladinShopWebMainActivity", "AladinShopWebMainActivity - onResume() geturl.indexOf(shop.example): " + curUrl.indexOf("shop.example"));
				curUrl = curUrl.substring(curUrl.indexOf("shop.example"));
				Logger.error("AladinShopWebMainActivity", "AladinShopWebMainActivity - onResume() curUrl: " + curUrl);
			}
		} else {
			curUrl = null;
		}
		// With no pending scheme and no "notiid=" marker, the saved URL is compared with the
		// current page. Otherwise the saved URL is simply loaded.
		if (curUrl != null && scheme == null && !mResumeUrl.contains("notiid=")) {
			if (mResumeUrl.contains("shop.example")) {
				Logger.error("AladinShopWebMainActivity", "AladinShopWebMainActivity - onResume() mResumeUrl.substring(mResumeUrl.indexOf(shop.example)).equals(curUrl)): " + mResumeUrl.substring(mResumeUrl.indexOf("shop.example")).equals(curUrl));
				// Any resume URL containing "max" only steps back from the mobile login page.
				if (mResumeUrl.contains("max")) {
					if (curUrl.contains("/m/mlogin.aspx")) {
						mMainWebview.goBack();
					}
				} else if (!mResumeUrl.substring(mResumeUrl.indexOf("shop.example")).equals(curUrl) && !mResumeUrl.contains("pType=brighton")) {
					if (curUrl.contains("/m/mlogin.aspx") && curUrl.contains("fworder_chk_order_real.aspx")) {
						Logger.error("AladinShopWebMainActivity", "\ub4a4\ub85c\uac00\uae30 \ud55c\ubc88 \ub354 ");
						mMainWebview.goBack();
					}
					mMainWebview.goBack();
				}
			}
		} else {
			loadWebPage(mResumeUrl);
		}
	}

	private void gotoHomeIfBlank() {
		// Goes home only when the WebView shows no page at all.
		if (mMainWebview != null && mMainWebview.getUrl() == null) {
			Logger.error("AladinShopWebMainActivity", "AladinShopWebMainActivity - onResume() mMainWebview.getUrl(): " + mMainWebview.getUrl());
			gotoHome();
		}
	}

	private void showNetworkError() {
		showNetworkErrorDialog();
	}

	private void reloadResumeUrl() {
		// Resume URL differs from the page: load it. Equal: reload. No resume URL: go home only if
		// nothing is loaded. The field is reset only on the last two paths.
		Logger.error("AladinShopWebMainActivity", "onResume() mResumeUrl: " + mResumeUrl + " mMainWebview.getUrl(): " + mMainWebview.getUrl());
		if (mResumeUrl != null && !mResumeUrl.equals(mMainWebview.getUrl())) {
			loadWebPage(mResumeUrl);
		} else {
			Logger.error("AladinShopWebMainActivity", "onResume() mMainWebview.getUrl(): " + mMainWebview.getUrl() + " mResumeUrl.contains c2b_sales: " + (mResumeUrl != null ? Boolean.valueOf(mResumeUrl.contains("c2b_sales.aspx")) : null));
			if (mResumeUrl != null && mResumeUrl.equals(mMainWebview.getUrl())) {
				mMainWebview.reload();
			} else if (mResumeUrl == null && mMainWebview != null) {
				Logger.error("AladinShopWebMainActivity", "onResume() mResumeUrl: " + mResumeUrl + ", mMainWebview.getUrl(): " + mMainWebview.getUrl());
				if (mMainWebview.getUrl() == null) {
					gotoHome();
				}
			}
			mResumeUrl = null;
		}
	}

	// 복귀 시 로그인 상태와 요청 코드에 따라 페이지 처리
	private void onResumeInBackground(String dataString, String scheme) {
		// Runs on a worker thread started by onResume, because the token check and the web login
		// block. UI steps are posted to mHandler.
		boolean webLoginValid = AccountManager.isWebLoginValid(mContext);
		Logger.verbose("AladinShopWebMainActivity", "onResume() checkWebLoginValid(): " + webLoginValid);
		// Stored app login without a valid web session. An invalid token posts logout and the
		// login screen, but the web login below is still tried with mResumeUrl, or mFinishUrl when
		// that is null.
		if (AccountManager.hasStoredCredentials(mContext) && !webLoginValid) {
			Logger.verbose("AladinShopWebMainActivity", "AladinShopWebMainActivity - onResume() \uc571\ub85c\uadf8\uc778\uc0c1\ud0dc / \uc6f9\ub85c\uadf8\uc778 \uc548\ub41c \uc0c1\ud0dc");
			boolean isLogin = checkTokenValid(mContext, AccountManager.getCustKey(mContext), AccountManager.getToken(mContext), ApiParams.valueFour);
			Logger.error("AladinShopWebMainActivity", "webview - onPageStarted isLogin : " + isLogin);
			if (!isLogin) {
				logoutAndLoginView();
			}
			if (mResumeUrl == null && !TextUtils.isEmpty(mFinishUrl)) {
				mResumeUrl = mFinishUrl;
			}
			try {
				tryWebLogin(mResumeUrl);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.post(() -> startLoginAndStopLoading());
			}
		} else {
			Logger.error("AladinShopWebMainActivity", "onResume() data: " + dataString + ", scheme: " + scheme);
			if (mResumeUrl == null && !TextUtils.isEmpty(mFinishUrl)) {
				mResumeUrl = mFinishUrl;
			}
			Logger.error("AladinShopWebMainActivity", "onResume() mLinkDataUrl: " + mResumeUrl + ", mRequestCode: " + mRequestCode + ", mIntent.getDataString: " + dataString);
			// A data string containing "AppForISP" replaces the resume URL.
			if (dataString != null && dataString.contains("AppForISP")) {
				mResumeUrl = dataString;
			}
			// -1 means no activity result since the last pause.
			if (mRequestCode == -1) {
				if (HttpUtils.checkNetwork(mContext)) {
					if (mResumeUrl != null) {
						mHandler.post(() -> restoreResumeUrl(scheme));
						return;
					}
					mHandler.post(() -> gotoHomeIfBlank());
				} else {
					mHandler.post(() -> showNetworkError());
				}
			} else {
				// Returns from file pickers, share and the pop-up viewer leave the page as it is;
				// only the request code is reset.
				if (mRequestCode == FILECHOOSER_PICK_FROM_IMG || mRequestCode == FILECHOOSER_PICK_FROM_CAMERA || mRequestCode == FILECHOOSER_PICK_FROM_ALADIN || mRequestCode == STARTACTIVITY_FOR_RESULT_SHARE || mRequestCode == STARTACTIVITY_FOR_RESULT_SUB_WEBVIEW) {
					mRequestCode = -1;
					return;
				}
				mHandler.post(() -> reloadResumeUrl());
				mRequestCode = -1;
			}
		}
	}

	private static void restartIntroAnimation(AnimationDrawable drawable) {
		drawable.start();
	}

	private void applyPullRefresh(boolean enabled) {
		mSwipeRefreshLayout.setEnabled(enabled);
	}

	private void applyBottomBar(boolean show) {
		// Shows or hides the bar. The guide label comes back only while maxHandler still has a
		// cycle message pending.
		if (show) {
			if (mFnBottomLayout.getVisibility() != View.VISIBLE) {
				mFnBottomLayout.setVisibility(View.VISIBLE);
			}
			if (maxHandler != null && (maxHandler.hasMessages(0) || maxHandler.hasMessages(1))) {
				tvMaxGuide.setVisibility(View.VISIBLE);
			}
		} else {
			if (tvMaxGuide != null) {
				tvMaxGuide.setVisibility(View.GONE);
			}
			if (mFnBottomLayout.getVisibility() != View.GONE) {
				mFnBottomLayout.setVisibility(View.GONE);
			}
		}
	}

	private void onNetworkErrorRetryClick(DialogInterface dialog, int which) {
		mMainWebview.reload();
	}

	private void onNetworkErrorMainClick(DialogInterface dialog, int which) {
		gotoHome();
	}

	private void runBarcodeCamera() {
		// Results come back under STARTACTIVITY_FOR_RESULT_BAR_CODE.
		Intent intent = new Intent(mContext, ScannerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, STARTACTIVITY_FOR_RESULT_BAR_CODE);
	}

	private void runCameraPermissionTask() {
		mCameraPRunnable.run();
	}

	private void runCamSearchCamera(String url) {
		// Starts the scanner in search mode with the page URL to search from. Results use the same
		// request code as a plain scan.
		Intent intent = new Intent(this, ScannerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("barcode_search", true);
		intent.putExtra("barcode_search_url", url);
		startActivityForResult(intent, STARTACTIVITY_FOR_RESULT_BAR_CODE);
	}

    public String getBannerUrl() {
        // Example: a null banner value, or a malformed one such as "abc", yields the default event
        // banner page.
        String url = "https://www.shop.example/m/mEventBanner.aspx?start=AppTap";
        if (!TextUtils.isEmpty(mBannerUrl) && android.util.Patterns.WEB_URL.matcher(mBannerUrl).matches()) {
            url = mBannerUrl;
        }
        return url;
    }

    private void runCameraRunnable() {
        mCameraPRunnable.run();
    }

    private void hideIntroView() {
        // Also turns off pull-to-refresh.
        mIntroView.setVisibility(View.GONE);
        setPullRefresh(false);
    }

    private void onAutoLoginUnavailable(final String targetURL) {
        // Fallback navigation shared by the login failure paths: targetURL when given, home
        // otherwise.
        if (targetURL != null) {
            loadWebPage(targetURL);
        } else gotoHome();
    }

    private void onNaverLoginError(final String targetURL) {
        // Besides the toast, this deletes the stored login info.
        AccountManager.deleteLoginInfo(mContext);
        Toast.makeText(mContext, "네이버로그인 정보가 유효하지 않습니다.", Toast.LENGTH_SHORT).show();
        if (targetURL != null) {
            loadWebPage(targetURL);
        } else {
            gotoHome();
        }
    }

    private void onNaverAccessTokenEmpty(final String targetURL) {
            Toast.makeText(mContext, "네이버 로그인 세션이 만료 되었습니다. (A4)", Toast.LENGTH_SHORT).show();
            if (targetURL != null) {
                loadWebPage(targetURL);
            } else {
                gotoHome();
            }
    }

    private void showGoogleLoginExpired(final String targetURL) {
        Toast.makeText(mContext, "구글 로그인이 만료 되었습니다.", Toast.LENGTH_SHORT).show();
        if (targetURL != null) {
            loadWebPage(targetURL);
        } else {
            gotoHome();
        }
    }

    private void showLoginServerError() {
        Alert.OK(mContext, R.string.al_login_server_err);
    }

    private void showLoginErrorMessage(final String msg, final String targetURL) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        if (targetURL != null) {
            loadWebPage(targetURL);
        } else {
            gotoHome();
        }
    }

    private void loadTargetUrl(final String targetURL) {
        loadWebPage(targetURL);
    }

    private void tryGoogleWebLogin(final String targetURL, final String loginMode) {
        // Runs on a worker thread started by tryWebLogin. When saveLoginInfo fails, the account is
        // logged out and the expiry toast follows 100 ms later.
        if (!GoogleLoginUtil.getInstance().saveLoginInfo(mContext)) {
            AladinLogout(false);
            mHandler.postDelayed(() -> showGoogleLoginExpired(targetURL), 100);
            return ;
        }
        String sessionSecret = AccountManager.getSessionSecret(mContext);
        Logger.debug("AladinShopWebMainActivity", "AladinShopWebMainActivity - tryWebLogin() accessToken:" + (sessionSecret != null ? "****" : "null"));
        ApiResponse.Result loginInfo = GoogleLoginUtil.getInstance().requestGoogleLogin(sessionSecret, loginMode);
        // result code 3333 is handled like a missing response: server error
        if (loginInfo != null && loginInfo.resultCode != ResultType.SERVER_CANNOT_CONNECT) {
            if (loginInfo.resultCode == ResultType.SERVER_RESULT_SUCCESS) {
                // Success refreshes the login info and loads targetURL through the WebView's own
                // queue. A null target leaves the page as it is.
                AccountManager.refreshLoginInfo(mContext, loginInfo, null);
                if (targetURL != null) {
                    mMainWebview.post(() -> loadTargetUrl(targetURL));
                }
                return;
            } else {
                // A rejection toasts the server message or the default text, navigates, and logs
                // out.
                String msg = mContext.getString(R.string.al_login_Need);
                if (loginInfo.errorMessage != null) {
                    msg = loginInfo.errorMessage;
                }

                final String finalMsg = msg;
                mHandler.post(() -> showLoginErrorMessage(finalMsg, targetURL));

                AladinLogout(false);
                return;
            }
        } else {
            mHandler.post(() -> showLoginServerError());
        }
    }

    private void loadEventView(){

        Logger.error("AladinShopWebMainActivity", "loadEventView()");
        // Loads the banner page only when an intro manager exists. onCreate creates one for a
        // plain launch, and onStart creates one when a scheme link is pending.
        if (mIntroManager != null) {
            loadWebPage(getBannerUrl());
        }
    }

    public void gotoNoti() {
        // Clears the shown push notifications before opening the notice page.
        AppUtil.cancelPushNotifications(mContext);
        loadWebPage("https://www.shop.example/m/mjiny.aspx?pType=noti&start=AppTap");
    }
    public void gotoRecent() {
        loadWebPage("https://www.shop.example/m/mbest.aspx?BestType=recent&tab=1&start=AppTap");
    }

    public void gotoEvent() {
        loadEventView();
    }

    private void logoutAndLoginView() {
        // Posted, so worker threads may call it.
        mHandler.post(() -> doLogoutAndLoginView());
    }
    private void logoutApp(String logout_type) {
        // Opens the login screen in logout mode with the given type, which shouldOverrideUrl sets
        // to the password-change marker or to empty. Its result comes back under request
        // ACTIVITY_RESULT_LOGOUT and sends the WebView home.
        Intent intent = new Intent(this, AladinLogin.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("LOGOUT", true);
        intent.putExtra("LOGOUT_TYPE", logout_type);
        startActivityForResult(intent, ACTIVITY_RESULT_LOGOUT);
    }
    private void logoutWeb() {
        Logger.error("AladinShopWebMainActivity", "logoutWeb()");
        // Removes session cookies from the app cookie manager, then flushes the store.
        AladinApplication.getCookieManager().removeSessionCookies(AladinShopWebMainActivity::onSessionCookiesRemoved);
        AladinApplication.getCookieManager().flush();
    }

    private Boolean pushEnable(){
        // Reads whether the system allows notifications for this app.
        return NotificationManagerCompat.from(mThisActivity).areNotificationsEnabled();
    }

    private void setStartNotiAndUserInfo() {
        Logger.error("AladinShopWebMainActivity", "setStartNotiAndUserInfo() 앱정보 보내기 : ");
        try {
            // Fetches the start notice with type 2 and the stored email. A notice with text, whose
            // version differs from the saved one, opens the dialog for its type. The version is
            // saved only when a dialog button is tapped, so cancelling with back shows the notice
            // again on a later launch.
            mRetrofitManager.getStartNoti(2, AccountManager.getEmail(mContext), new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    mStartNotiRes = (StartNotiResponse) msg.obj;
                    if(msg.what == 1) {
                        Logger.error("AladinShopWebMainActivity", "setStartNotiAndUserInfo() 성공");
                        if(!TextUtils.isEmpty(mStartNotiRes.getMessageText())) {
                            String oldNotiVersion = PrefsStore.getString(mContext, "start_noti_version");
                            if(TextUtils.isEmpty(oldNotiVersion) || !TextUtils.equals(oldNotiVersion, mStartNotiRes.getVersion())) {
                                Logger.verbose("AladinShopWebMainActivity", " setStartNoti old_v: " + oldNotiVersion + ", n_v: " + mStartNotiRes.getVersion());
                                if(TextUtils.equals(mStartNotiRes.getType(), "noti")) {
                                    mHandler.post(() -> onCreateDialog(DLG_START_NOTI_noti).show());
                                } else if(TextUtils.equals(mStartNotiRes.getType(), "play")) {
                                    mHandler.post(() -> onCreateDialog(DLG_START_NOTI_play).show());
                                } else if(TextUtils.equals(mStartNotiRes.getType(), "link")) {
                                    mHandler.post(() -> onCreateDialog(DLG_START_NOTI_link).show());
                                }
                            }
                        }
                    }
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    void AladinLogout(boolean toLoginView) {
        // Posted to the main thread, so worker threads may call it. The logout runs after the UI
        // work already queued.
        mHandler.post(() -> doAladinLogout(toLoginView));
    }

    public boolean checkTokenValid(Context context, String url, String target_url, String ourTokenString) {
        // A blocking token check, so it must not run on the main thread. Callers pass the customer
        // key and token in the parameters named url and target_url. Only result 1 gives true; a
        // null response gives false.
        Logger.error("AladinShopWebMainActivity", "checkTokenValid()");
        RetrofitManager mRetrofitManager = new RetrofitManager(context);
        ResultResponse token_res = mRetrofitManager.getTokenValid(url, target_url, ourTokenString);
        if(token_res != null) {
            Logger.error("AladinShopWebMainActivity", "checkTokenValid result: " + token_res.getResult());
            if(token_res.getResult() == 1) {
                return true;
            }
            Logger.error("AladinShopWebMainActivity", "checkTokenValid errMsg: " + token_res.getErrMsg());
        }
        return false;
    }

    public void dismissAnimation(Bitmap bmp, boolean useAnimate) {
        // Without animation, the intro hides at once. Otherwise it fades to 0.1 alpha over 400 ms,
        // then hides and turns off pull-to-refresh.
        if (useAnimate == false) {
            mIntroView.setVisibility(View.GONE);
            return;
        }

        long duration = 400;
        mIntroView.animate()
                .setDuration(duration)
                .alpha(0.1f)
                .withEndAction(() -> hideIntroView())
                .withLayer();
    }

    private void setSubWebView(WebView subWebView) {
        // Configures a pop-up WebView like the main one: "/inWeb" added to its user agent, both
        // bridges, and a client that keeps every navigation inside the pop-up.
        WebSettings webSettings = subWebView.getSettings();

        subWebView.setHorizontalScrollBarEnabled(true);
        subWebView.setVerticalScrollBarEnabled(true);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(subWebView, true);
        SystemClock.sleep(1000);
        if (Logger.enabled) {
            subWebView.setWebContentsDebuggingEnabled(true);
        }
        String ua = webSettings.getUserAgentString();
        ua += AppUtil.getUserAgentSuffix();
        ua += "/inWeb";
        webSettings.setUserAgentString(ua);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        subWebView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setTextZoom(100);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLightTouchEnabled(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        subWebView.addJavascriptInterface(new AladinBridge(), "aladinBridge");
        // Only the pop-up gets the "Android" bridge, whose callNative handles sharing.
        subWebView.addJavascriptInterface(new WebViewerBridge(subWebView), "Android");

        subWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                Logger.error("subWebView", "webview2 - shouldOverrideUrlLoading - url: " + url);
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.error("AladinShopWebMainActivity","webview2 - onReceivedError error: " + errorCode + ", failingUrl: " + failingUrl);
                // Unsupported-scheme errors are ignored; every other error opens the shared
                // network dialog.
                if(errorCode == ERROR_UNSUPPORTED_SCHEME) return;
                // ERROR_CONNECT, ERROR_TIMEOUT, ERROR_HOST_LOOKUP, ERROR_IO
                showNetworkErrorDialog();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default handling cancels the load on an SSL error.
                super.onReceivedSslError(view, handler, error);
            }
        });

        subWebView.setWebChromeClient(new MyWebChromeClient(mThisActivity));
    }

    private void showNetworkErrorDialog() {
        // Built once. Later calls only show it again when it is hidden. The positive button
        // reloads the page and the negative button goes home.
        if (mWebLoadDialog == null) {
            mWebLoadDialog = new AlertDialog.Builder(this)
                    .setMessage("네트워크 연결이 되지 않았습니다.")
                    .setPositiveButton("재진입", (dialog, which) -> onNetworkErrorRetryClick(dialog, which))
                    .setNegativeButton("메인으로 이동", (dialog, which) -> onNetworkErrorMainClick(dialog, which))
                    .setCancelable(true)
                    .create();
            mWebLoadDialog.show();
        } else if (!mWebLoadDialog.isShowing()) {
            mWebLoadDialog.show();
        }
    }

    public void downloadImage(Bundle b){
        // The download is kept in mStoragePRunnable, so the permission result for request 11 can
        // run it later if access has to be asked for first.
        mStoragePRunnable = ()->startImageDownload(b);
        AppUtil.checkStoragePermission(mThisActivity, () -> onStoragePermissionGranted(), null);
    }

    private void showProgressBar(boolean bShow) {
        // Acts only when billing exists and bShow is true. State 10000 shows nothing; 10001 and
        // 10002 set their own info text, and any other state keeps the current text. The overlay
        // then gets the dark translucent background that onProgressChanged checks before hiding
        // it.
        if (mAladinInAppBilling != null){
            if (mLoadingProgress != null && bShow) {
                if (mAladinInAppBilling.getState() == 10000)
                    return ;
                if (mAladinInAppBilling.getState() == 10001) {
                    TextView tvInform = (TextView) findViewById(R.id.al_webview_prg_info);
                    tvInform.setText(mContext.getString(R.string.inapp_progress_inform));
                } else if (mAladinInAppBilling.getState() == 10002) {
                    TextView tvInform = (TextView)findViewById(R.id.al_webview_prg_info);
                    tvInform.setText(mContext.getString(R.string.inapp_progress_check_purchases_inform));
                }

                if (AppUtil.isFeatureDisabled()) {
                    mLoadingProgress.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_00_trans80));
                } else {
                    mLoadingProgress.setBackgroundColor(getResources().getColor(R.color.bg_00_trans80, null));
                }
                findViewById(R.id.al_webview_prg_info).setVisibility(View.VISIBLE);
                mLoadingProgress.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showPurchaseLoginAlert(){
        // Points the return URL at the current page and shows a login-required alert. It is posted
        // because the JavaScript bridge calls it off the main thread.
        mReturnURL = mFinishUrl;
        mHandler.post(() -> Alert.alert(AladinShopWebMainActivity.this, "로그인이 필요한 서비스입니다.", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logoutAndLoginView();
            }
        }, null, false));
    }

    private void showSelectDialog() {
        // Opens the review picker and tells it whether the current page is an "Underline" page.
        // Its result comes back as FILECHOOSER_PICK_FROM_ALADIN.
        Logger.error("AladinShopWebMainActivity", "showSelectDialog() bookshop review ->> mFinishUrl: " + mFinishUrl + ", " + mFinishUrl.contains("Underline"));
        Intent intent = new Intent(mContext, AladinReview.class);
        intent.putExtra("review_url_underline", mFinishUrl.contains("Underline"));
        startActivityForResult(intent, FILECHOOSER_PICK_FROM_ALADIN);
    }

    public String getScript(int resId) {
        // Loads a raw script resource as text, for onPageFinished to inject.
        return ScriptUtil.loadScript(getResources(), resId);
    }

    public WebView getWebView() {
        // Exposes the main WebView to other classes and to the script injection in onPageFinished.
        return mMainWebview;
    }

    public void loadWebPage(@Nullable String targetURL) {
        Logger.error("AladinShopWebMainActivity", "loadWebPage - targetURL: " + targetURL);
        if (targetURL != null && !isPaused) {
            if (targetURL.contains("/json_login_validation.aspx")) {
                Logger.error("AladinShopWebMainActivity", "loadWebPage - json_login_validation.aspx - saveTime");
                PrefsStore.putLong(mContext, "before_webload_savetime", TimeUtil.now());
            }
            // Only strings starting with "http" or "file:" keep their scheme.
            if (targetURL.indexOf("http") != 0 && targetURL.indexOf("file:") != 0) {
                targetURL = "https://" + targetURL;
            }

            if (targetURL.toLowerCase().contains("shop.example") && !targetURL.toLowerCase().contains(BaseData.PARTNER)) {// 파트너쉽 추가
                targetURL = String.format("%s%spartner=" + BaseData.PARTNER, targetURL, targetURL.contains("?") ? "&" : "?");
            }
            if (!targetURL.toLowerCase().contains(BaseData.PARAM_APPVERSION)) {
                targetURL = String.format("%s%s" + BaseData.PARAM_APPVERSION + "=" + AppUtil.getAppVersionName(mContext), targetURL, targetURL.contains("?") ? "&" : "?");
            }
            mFinishUrl = targetURL;
            Logger.error("AladinShopWebMainActivity", "loadWebPage - getWebView().loadUrl(targetURL): " + targetURL);
            mMainWebview.loadUrl(targetURL);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Logger.error("AladinShopWebMainActivity", "onActivityResult requestCode: " + requestCode + " resultCode: " + resultCode);
        // Stored so the onResume that follows this callback knows which screen returned. onPause
        // resets it before the next screen opens.
        mRequestCode = requestCode;
        if (requestCode == FILECHOOSER_PICK_FROM_IMG) {
            // Without a pending chooser callback there is nothing to answer.
            if(mUploadMessage == null && mUploadMessageExtra == null) return;

            Uri resultUri = null;
            if(data != null && resultCode == RESULT_OK) {
                resultUri = data.getData();
            }

            // a cancelled pick has no uri to resolve
            if(mUploadOStype < 30 || resultUri == null) {
                mImageCaptureUri = resultUri;
            }
            else {
                Logger.error("", "onActivityResult-FILECHOOSER_PICK_FROM_IMG resultUri.toString(): " + resultUri.toString() + ", " + resultUri.toString().contains("content"));
                if(resultUri.toString().contains("content")) {
                    Logger.error("", "onActivityResult-FILECHOOSER_PICK_FROM_IMG contains('content')");
                    // Content URIs are resolved to a file path, which is parsed back into a URI
                    // for the single-URI callback.
                    mImageCaptureUri = Uri.parse(AppUtil.getFilePathFromUri(mContext, resultUri));
                }
                else {
                    mImageCaptureUri = resultUri;
                }
            }

            Logger.error("", "onActivityResult-FILECHOOSER_PICK_FROM_IMG mUploadOStype: " + mUploadOStype + ", resultUri: " + resultUri + ", mImageCaptureUri: " + mImageCaptureUri);

            // The posted runnable answers the chooser and clears the callback, so each request is
            // answered once.
            if(mUploadMessage != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mUploadMessage.onReceiveValue(mImageCaptureUri);
                        mUploadMessage = null;
                    }
                });
            }
            else {
                // The array callback gets the raw picker URI, not the rewritten mImageCaptureUri.
                // A cancelled pick yields null.
                Uri[] tmpArr = resultUri == null ? null : new Uri[] {resultUri};
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mUploadMessageExtra.onReceiveValue(tmpArr);
                        mUploadMessageExtra = null;
                    }
                });
            }
        }
        else if (requestCode == FILECHOOSER_PICK_FROM_CAMERA)
        {
            Logger.error("", "onActivityResult-PICK_FROM_CAMERA mTempFilePath: " + mTempFilePath);
            // Without a pending chooser callback there is nothing to answer.
            if(mUploadMessage == null && mUploadMessageExtra == null) return;

            // Below 30, the URI of the photo file is swapped for the newest media-store image URI
            // when the file exists and an id is found. Otherwise the temp URI is used as it is.
            if(mUploadOStype < 30) {
                    File copyFile = new File(mTempFilePath.getPath());
                    if (copyFile.exists())
                    {
                        mImageCaptureUri=Uri.fromFile(copyFile);
                        int id = getMediaImageId(mContext, "file://" + mTempFilePath.getPath());
                        Logger.error("", "onActivityResult-PICK_FROM_CAMERA ~~~~~~~~ return id: " + id);
                        if (id > -1){
                            mImageCaptureUri = ContentUris.withAppendedId(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                        }
                    }

            }
            else {
                mImageCaptureUri = mTempFilePath;
            }
            Logger.error("", "onActivityResult-PICK_FROM_CAMERA mUploadOStype: " + mUploadOStype + ", mImageCaptureUri: " + mImageCaptureUri + ", mTempFilePath: " + mTempFilePath);

            if(mUploadMessage != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A cancelled capture answers null.
                        mUploadMessage.onReceiveValue(resultCode == RESULT_OK ? mImageCaptureUri : null);
                        mUploadMessage = null;
                    }
                });
            }
            else {
                // The array callback receives mTempFilePath when the photo was taken, else null. It
                // is read when the runnable runs, not when it is posted.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Uri[] tmpArr = resultCode == RESULT_OK ? new Uri[] {mTempFilePath} : null;
                        mUploadMessageExtra.onReceiveValue(tmpArr);
                        mUploadMessageExtra = null;
                    }
                });
            }

        }
        else if (requestCode == FILECHOOSER_PICK_FROM_ALADIN) {
            // Review picker result. A null intent or missing extras throws into the catch below,
            // which answers the pending callback with null or an empty array.
            try {
                Logger.error("AladinShopWebMainActivity", "intent: " + data);
                String returnPath = data.getExtras().getString("aladinReview");
                Logger.error("AladinShopWebMainActivity", "returnPath: " + returnPath);

                // A path yields a file URI. An empty or missing path answers null to the
                // single-URI callback and an empty array to the array callback.
                if (returnPath != null && !returnPath.equals("")) {
                    mImageCaptureUri = Uri.fromFile(new File(returnPath));
                    if (mUploadMessage != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mUploadMessage.onReceiveValue(mImageCaptureUri);
                                mUploadMessage = null;
                            }
                        });
                    } else if (mUploadMessageExtra != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Uri[] tmpArr = {mImageCaptureUri};
                                mUploadMessageExtra.onReceiveValue(tmpArr);
                                mUploadMessageExtra = null;
                            }
                        });
                    }
                }
                else {
                    if (mUploadMessage != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mUploadMessage.onReceiveValue(null);
                                mUploadMessage = null;
                            }
                        });
                    } else if (mUploadMessageExtra != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Uri[] tmpArr = {};
                                mUploadMessageExtra.onReceiveValue(tmpArr);
                                mUploadMessageExtra = null;
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("AladinShopWebMainActivity", "FILECHOOSER_PICK_FROM_ALADIN e " + e);
                if (mUploadMessage != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mUploadMessage.onReceiveValue(null);
                            mUploadMessage = null;
                        }
                    });
                } else if (mUploadMessageExtra != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Uri[] tmpArr = {};
                            mUploadMessageExtra.onReceiveValue(tmpArr);
                            mUploadMessageExtra = null;
                        }
                    });
                }
            }
        }
        else if(requestCode == STARTACTIVITY_FOR_RESULT_BAR_CODE)
        {
            // Scanner result 9001. A returned URL is handed to onResume through the GET_URL extra;
            // without one, the page reloads.
            if(resultCode == STARTACTIVITY_FOR_RESULT_CODE_BAR_CODE)
            {
                String getUrl = data.getStringExtra("GET_URL");
                if(!TextUtils.isEmpty(getUrl))
                {
                    data.removeExtra("GET_URL");
                    getIntent().putExtra("GET_URL", getUrl);
                }
                else
                {
                    mMainWebview.reload();
                }
            }
            else
            {
                // Any other scanner result while on a brightness hook replaces mFinishUrl with the
                // current page URL, so later brightness and back-key checks no longer see the
                // hook.
                if(!TextUtils.isEmpty(mFinishUrl) && (mFinishUrl.contains("brighton") || mFinishUrl.contains("brightoff")))
                {
                    mFinishUrl = mMainWebview.getUrl();
                }
            }
        }
        else if(requestCode == STARTACTIVITY_FOR_RESULT_SETTING)
        {
            // Settings login success. Relative "/m/" paths get the shop origin prepended. With an
            // alert message, the URL is stored only when OK is tapped, so a later onResume picks
            // it up.
            if (resultCode == STARTACTIVITY_FOR_RESULT_CODE_LOGIN_SUCCESS)
            {
                Logger.error("AladinShopWebMainActivity", "onActivityResult SETTING STARTACTIVITY_FOR_RESULT_CODE_LOGIN_SUCCESS mReturnURL = " + mReturnURL);
                String getUrl = data.getStringExtra("GET_URL");
                data.removeExtra("GET_URL");

                Logger.error("AladinShopWebMainActivity", "onActivityResult ACTIVITY_RESULT_LOGIN_MOVELINK GET_URL = " + getUrl);
                String alertmessage = data.getStringExtra("ALERT_MESSAGE");

                if (!TextUtils.isEmpty(getUrl))
                {
                    if (!getUrl.startsWith("http") && getUrl.startsWith("/m/"))
                    {
                        getUrl = "https://www.shop.example" + getUrl;
                    }

                    if (!TextUtils.isEmpty(alertmessage)) {
                        String finalGetUrl = getUrl;
                        Alert.OK(this, alertmessage, (dialog, which) -> {
                            getIntent().putExtra("GET_URL", finalGetUrl);
                        });
                    }
                    else
                    {
                        getIntent().putExtra("GET_URL", getUrl);
                    }
                }
                else
                {
                    if (!TextUtils.isEmpty(alertmessage))
                    {
                        Alert.OK(this, alertmessage);
                    }
                    // Without a returned URL, the return URL is reopened, or the current page when
                    // there is no return URL.
                    if (mReturnURL != null && mReturnURL.length() > 0)
                    {
                        getIntent().putExtra("GET_URL", mReturnURL);
                    }
                    else
                    {
                        getIntent().putExtra("GET_URL", mMainWebview.getUrl());
                    }
                }
            }
            else if (resultCode == ACTIVITY_RESULT_LOGIN_MOVELINK)
            {
                Logger.error("AladinShopWebMainActivity", "onActivityResult SETTING ACTIVITY_RESULT_LOGIN_MOVELINK mReturnURL = " + mReturnURL);
                // Move-link result: the returned URL, or the current page when none comes back.
                String getUrl = data.getStringExtra("GET_URL");
                data.removeExtra("GET_URL");

                Logger.error("AladinShopWebMainActivity", "onActivityResult ACTIVITY_RESULT_LOGIN_MOVELINK GET_URL = " + getUrl);
                if (!TextUtils.isEmpty(getUrl))
                {
                    getIntent().putExtra("GET_URL", getUrl);
                }
                else
                {
                    getIntent().putExtra("GET_URL", mMainWebview.getUrl());
                }

            }
            else if (resultCode == ACTIVITY_RESULT_LOGOUT)
            {
                // Posted, so it runs after the resume work already queued.
                new Handler().postDelayed(() -> {
                    gotoHome();
                }, 0);
            }
            else
            {
                // Other results clear the request code, so onResumeInBackground does not reload.
                mRequestCode = -1;
            }
        }
        else if (requestCode == STARTACTIVITY_FOR_RESULT_LOGIN) {
            // Login success, handled in the same way as the settings branch above.
            if (resultCode == STARTACTIVITY_FOR_RESULT_CODE_LOGIN_SUCCESS) {
                Logger.error("AladinShopWebMainActivity", "onActivityResult LOGIN STARTACTIVITY_FOR_RESULT_CODE_LOGIN_SUCCESS mReturnURL = " + mReturnURL);
                String getUrl = data.getStringExtra("GET_URL");
                data.removeExtra("GET_URL");

                Logger.error("AladinShopWebMainActivity", "onActivityResult ACTIVITY_RESULT_LOGIN_MOVELINK GET_URL = " + getUrl);
                String alertmessage = data.getStringExtra("ALERT_MESSAGE");

                if (!TextUtils.isEmpty(getUrl)) {
                    if (!getUrl.startsWith("http") && getUrl.startsWith("/m/")) {
                        getUrl = "https://www.shop.example" + getUrl;
                    }

                    if (!TextUtils.isEmpty(alertmessage)) {
                        String finalGetUrl = getUrl;
                        Alert.OK(this, alertmessage, (dialog, which) -> {
                            getIntent().putExtra("GET_URL", finalGetUrl);
                        });
                    } else {
                        getIntent().putExtra("GET_URL", getUrl);
                    }
                } else {
                    if (!TextUtils.isEmpty(alertmessage)) {
                        Alert.OK(this, alertmessage);
                    }
                    if (mReturnURL != null && mReturnURL.length() > 0) {
                        getIntent().putExtra("GET_URL", mReturnURL);
                    } else {
                        getIntent().putExtra("GET_URL", mMainWebview.getUrl());
                    }
                }
            } else if (resultCode == ACTIVITY_RESULT_LOGIN_MOVELINK) {
                Logger.error("AladinShopWebMainActivity", "onActivityResult LOGIN ACTIVITY_RESULT_LOGIN_MOVELINK mReturnURL = " + mReturnURL);
                String getUrl = data.getStringExtra("GET_URL");
                data.removeExtra("GET_URL");

                Logger.error("AladinShopWebMainActivity", "onActivityResult ACTIVITY_RESULT_LOGIN_MOVELINK GET_URL = " + getUrl);
                if (!TextUtils.isEmpty(getUrl)) {
                    getIntent().putExtra("GET_URL", getUrl);
                } else {
                    getIntent().putExtra("GET_URL", mMainWebview.getUrl());
                }

            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled login also drops the return URL.
                mReturnURL = null;
                mRequestCode = -1;
            } else {
                mRequestCode = -1;
            }

        }
        else if(requestCode == ACTIVITY_RESULT_LOGOUT)
        {
            new Handler().postDelayed(() -> {
                gotoHome();
            }, 0);
        }
        else if (requestCode == STARTACTIVITY_FOR_RESULT_SUB_WEBVIEW)
        {
            // Pop-up viewer closed. Multiple windows are turned off again, the current page is
            // handed to onResume, and the pop-up WebView is destroyed.
            mMainWebview.getSettings().setSupportMultipleWindows(false);
            getIntent().putExtra("GET_URL", mMainWebview.getUrl());
            if (newWebView != null)     {
                newWebView.destroy();
                newWebView = null;
            }
        }

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        Logger.debug("AladinShopWebMainActivity", "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

	@SuppressLint("JavascriptInterface")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window flags are set before super.onCreate; translucent status is cleared again after
		// the theme is applied.
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		super.onCreate(savedInstanceState);
		mThisActivity = this;
		mContext = this;
		mInstance = this;
		// The whitelist is initialized before its list is copied for onPageStarted.
		PaymentHostWhitelist.initPaymentHosts();
		mPGUrlList = PaymentHostWhitelist.getPaymentHosts();
		BaseData.bAladinMain = true;
		mHandler = new Handler(Looper.getMainLooper());
		mRetrofitManager = new RetrofitManager(this);
		mRequestManager = Glide.with(mContext);
		mWaitDialog = new WaitDialog(this);

		// Billing listener. Each of its end paths hides the overlay and resets mClickPurchaseBtn.
		mAladinInAppBilling = new AladinInAppBilling(mThisActivity, getLifecycle(), new AladinInAppBilling.BillingListener() {
			@Override
			public void onFinishedCheckPurchases() {
				if (mAladinInAppBilling != null) {
					// Returns billing to state 10000 once the purchase check ends.
					mAladinInAppBilling.setState(10000);
				}

				Logger.debug("InAppBillingTest ㅇㅇ", "주문 재생성 로직 종료~");
				if (mLoadingProgress != null) {
					if (mLoadingProgress.isShown()) {
						mLoadingProgress.setVisibility(View.GONE);
					}
					((TextView) findViewById(R.id.al_webview_prg_info)).setText("");
					((TextView) findViewById(R.id.al_webview_prg_info)).setVisibility(View.GONE);
					if (AppUtil.isFeatureDisabled()) {
						mLoadingProgress.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
					} else {
						mLoadingProgress.setBackgroundColor(getResources().getColor(R.color.transparent, null));
					}
				}

				mClickPurchaseBtn = false;
			}

			@Override
			public void onReadyForInAppProcess() {
				Logger.debug("InAppBillingTest ㅇㅇ", "onReadyForInAppProcess");
				checkConsumed();
			}

			@Override
			public void onResultInAppBillingPurchase(int code, String url) {
				// The purchase-page check prefers the WebView's URL. It falls back to mFinishUrl
				// when the WebView or its URL is missing, or when the check throws.
				boolean isAddBalance = false;
				try {
					if (mMainWebview != null && mMainWebview.getUrl() != null){
						isAddBalance = mMainWebview.getUrl().contains(INAPP_PURCHASE_PAGE);
					} else {
						isAddBalance = mFinishUrl != null && mFinishUrl.contains(INAPP_PURCHASE_PAGE);
					}
				} catch (Exception e) {
					isAddBalance = mFinishUrl != null && mFinishUrl.contains(INAPP_PURCHASE_PAGE);
				}
				// Code 200. On the purchase page, the returned URL is loaded and kept as
				// mReturnURL; elsewhere the page reloads.
				if (code == 200 && mMainWebview != null) {
					Logger.debug("InAppBillingTest ㅇㅇ", "mFinishUrl : "+mFinishUrl);
					if (isAddBalance) {
						mReturnURL = url;
						mMainWebview.loadUrl(url);
					} else {
						mMainWebview.reload();
					}
					Logger.debug("InAppBillingTest ㅇㅇ", "end : 결제 성공.");
					Logger.debug("InAppBillingTest ㅇㅇ", "return url : " + url);
				} else {
					// Failure message mapping. 205 and 206 give null, so no alert. Codes not
					// listed keep the empty string, which, like 201, becomes inapp_fail_inform.
					// Alerts appear only on the purchase page.
					String msg = "";
					if (code == 203) {    // 결제 팝업 종료.
						Logger.debug("InAppBillingTest ㅇㅇ", "end : 결제 취소.");
						msg = mContext.getString(R.string.inapp_fail) + "\n실패사유 : userCancel";
					} else if (code == 108) {
						Logger.debug("InAppBillingTest ㅇㅇ", "end : 결제 취소 완료.");
						msg = mContext.getString(R.string.inapp_fail);
					} else if (code == 205) {     // 구글 결제 오류.
						Logger.debug("InAppBillingTest ㅇㅇ", "end : 구글 결제 실패.");
						msg = null;
					} else if (code == 206) {
						Logger.debug("InAppBillingTest ㅇㅇ", "end : GOOGLE_NETWORK_ERROR.");
						msg = null;
					} else if (code == 107) {
						Logger.debug("InAppBillingTest ㅇㅇ", "end : BLOCK_PURCHASE.");
						msg = mContext.getString(R.string.inapp_fail_block_purchase);
					} else if (code == 202) {
						Logger.debug("InAppBillingTest ㅇㅇ", "end : NO_READY_FOR_BILLING.");
						msg = mContext.getString(R.string.inapp_fail);
					} else if (code == 201) {
						Logger.debug("InAppBillingTest ㅇㅇ", "end : 결제 실패.");
						msg = "";
					} else if (code == 109) {
						Logger.debug("InAppBillingTest ㅇㅇ", "end : 결제 취소 성공 - 알라딘 주문 x.");
						msg = mContext.getString(R.string.inapp_fail_inform);
					}

					if (msg != null) {
						if (msg.equals("")) {
							msg = mContext.getString(R.string.inapp_fail_inform);
						}

						if (isAddBalance) {
							Alert.OK(mContext, msg, false);
						}
					}
				}

				// Clears the overlay, its text and its dark background, so onProgressChanged can
				// hide it again on later pages.
				if (mLoadingProgress != null) {
					if (mLoadingProgress.isShown()) {
						mLoadingProgress.setVisibility(View.GONE);
					}
					((TextView) findViewById(R.id.al_webview_prg_info)).setText("");
					((TextView) findViewById(R.id.al_webview_prg_info)).setVisibility(View.GONE);
					if (AppUtil.isFeatureDisabled()) {
						mLoadingProgress.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
					} else {
						mLoadingProgress.setBackgroundColor(getResources().getColor(R.color.transparent, null));
					}
				}
				mClickPurchaseBtn = false;
			}

			@Override
			public void onShowProgressbar(int showType) {
				// If working out the page or showing the overlay throws, the overlay is made
				// visible on the UI thread anyway.
				try {
					boolean isAddBalance;
					if (mMainWebview != null && mMainWebview.getUrl() != null){
						isAddBalance = mMainWebview.getUrl().contains(INAPP_PURCHASE_PAGE);
					} else {
						isAddBalance = mFinishUrl != null && mFinishUrl.contains(INAPP_PURCHASE_PAGE);
					}
					showProgressBar(isAddBalance);
				} catch (Exception e) {
					Logger.error("InAppBillingTest ㅇㅇ", "error : " +e.getMessage());
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (mLoadingProgress != null) {
								mLoadingProgress.setVisibility(View.VISIBLE);
							}
						}
					});
				}
			}
		});

		Logger.error("AladinShopWebMainActivity", " onCreate()");

		setTheme(R.style.AppMaterialTheme);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		// Status bar. With the feature disabled, the theme-less getColor is used. Up to API 34 the
		// bar color is set; newer versions only request dark status icons on a light bar.
		if (AppUtil.isFeatureDisabled()) {
			getWindow().setStatusBarColor(getResources().getColor(R.color.al_aladin_statusbar_color));
		} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			getWindow().setStatusBarColor(getResources().getColor(R.color.al_aladin_statusbar_color, null));
		} else {
			WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
			windowInsetsController.setAppearanceLightStatusBars(true);
		}

		setContentView(R.layout.al_main_webview);
		if (AppUtil.isCameraSupported()) {
			// When the camera is supported, autofill is turned off for the whole window,
			// descendants included.
			getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
		}

		Intent intent = getIntent();
		boolean bIntroStart = intent.getBooleanExtra("RUN_NOTI", false);     //Notification 에서 실행 여부

		// intro 창 셋팅
		mIntroView = findViewById(R.id.al_intro_dialog);
		// 네트워크 연결 여부 확인

		if (!HttpUtils.checkNetwork(this)) {
			// Offline start. The alert's OK button finishes the activity, isAppFinishing makes
			// onResume skip everything, and the rest of this setup does not run.
			Alert.OK(this, mContext.getString(R.string.al_msg_network_offline), (dialog, which) -> {
				finish();
			});
			isAppFinishing = true;
			return;
		}

		HttpUtils.handler = mHandler;

		// 알림이나 스킴 없이 실행됐거나, 빈 스킴으로 실행된 경우에만 intro 화면을 보여줌
		if ((!bIntroStart && AladinApplication.mShopSceme == null)
				|| (AladinApplication.mShopSceme != null && AladinApplication.mShopSceme.trim().length() == 0)) {
			// intro 화면 보여줌.
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

			// Example: a plain launch, with no notification flag and no scheme, shows the intro,
			// and so does a blank scheme. A notification launch without a scheme, or a non-blank
			// scheme, skips it.
			mIntroManager = new IntroViewManager(this, this);
			mIntroView.setVisibility(View.VISIBLE);
			ImageView IntroLoading = findViewById(R.id.al_intro_loading);
			ImageView IntroLogo = findViewById(R.id.al_intro_logo);

			IntroLogo.setPadding(0, 0, 0, AppUtil.getStatusBarHeight(this));
			IntroLoading.setVisibility(View.VISIBLE);
			IntroLoading.setBackgroundResource(R.anim.progress_indeterminate_horizontal_holo);

			AnimationDrawable frameAnimation = (AnimationDrawable) IntroLoading.getBackground();
			// Started in a post because an AnimationDrawable started before its view is attached
			// to the window does not run.
			IntroLoading.post(() -> frameAnimation.start());

			ImageView introImgView = findViewById(R.id.al_intro_promotion_img);
			mIntroManager.start(mIntroView, introImgView);
		}

		Logger.verbose("AladinShopWebMainActivity", " - ONCREATE =======");

		AccountManager.initAccountAsync(mThisActivity, null);


		// SDK state for the stored login type is prepared off the main thread: Naver OAuth for
		// type 2, and the Google helper for type 4 when it is not built yet.
		int loginType = AccountManager.getLoginType(this);
		if (loginType == 2) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					AccountManager.initOAuth(mContext);
				}
			}).start();
		} else if (loginType == 4) {
			if (!GoogleLoginUtil.isInitialized()) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						GoogleLoginUtil.createInstance();
						GoogleLoginUtil.setActivity(mThisActivity);
					}
				}).start();
			}
		}

		if (AccountManager.getCustKey(this) != null) {
			try {
				FirebaseCrashlytics.getInstance().setUserId(AccountManager.getCustKey(this));
			} catch (Exception e) {}
		}

		mOnBackPressedTime = 0;
		mLoadingProgress = findViewById(R.id.al_webview_prg_container);

		if (Logger.enabled) {
			// Debug-only button. Its click, set just below, acts as the home button.
			View v = findViewById(R.id.al_webview_session_remover);
			v.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.al_main_white_cover).setVisibility(View.GONE);
		findViewById(R.id.al_webview_session_remover).setOnClickListener(v -> {
			mBtGoHome.callOnClick();
		});

		mFnBottomLayout = findViewById(R.id.al_webview_bottom_menu);
		mBtGoHome = findViewById(R.id.al_webview_bt_home);
		mBtGoHome.setOnClickListener(v -> {
			onHomeClick(v);
		});
		AccessibilityUtils.INSTANCE.setAccessibilityInfo(mBtGoHome, "알라딘 홈", "알라딘 홈으로 이동");
		mBtMax = findViewById(R.id.al_webview_bt_max);
		tvMaxGuide = findViewById(R.id.tv_max_guide);
		// With the feature disabled, the max button is hidden and no guide cycle starts.
		if (AppUtil.isFeatureDisabled()) {
			mBtMax.setVisibility(View.GONE);
		} else {
			mBtMax.setOnClickListener(v -> {
				onMaxClick(v);
			});
			AccessibilityUtils.INSTANCE.setAccessibilityInfo(mBtMax, "만권당", "만권당 서비스 화면으로 이동");
			setMaxGuide();
		}
		mBtAlarm = findViewById(R.id.al_webview_bt_alarm);
		alarmDot = findViewById(R.id.al_webview_alarm_dot);
		setAlarmCnt();
		mBtAlarm.setOnClickListener(v -> {
			onNotiClick(v);
		});

		mBtRecent = findViewById(R.id.al_webview_bt_recent);
		mBtRecent.setOnClickListener(v -> {
			onRecentClick(v);
		});
		AccessibilityUtils.INSTANCE.setAccessibilityInfo(mBtRecent, "오늘 본 상품 버튼", "오늘 본 상품 모두 보기 화면으로 이동");
		mBtAccount = findViewById(R.id.al_webview_bt_account);
		accountDot = findViewById(R.id.al_webview_account_dot);
		mBtAccount.setOnClickListener(v -> {
			onAccountClick(v);
		});
		AccessibilityUtils.INSTANCE.setAccessibilityInfo(mBtAccount, "나의 계정", "나의 계정 화면으로 이동");
		mSwipeRefreshLayout = findViewById(R.id.alshop_main_swipe);
		if (AppUtil.isFeatureDisabled()) {
			mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.al_aladin_statusbar_color));
		} else {
			mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.al_aladin_statusbar_color, null));
		}
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Reloads and ends the spinner at once, without waiting for the page.
				mMainWebview.reload();
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});

		mMainWebview = findViewById(R.id.al_shop_main_webview);
		mMainWebview.setHorizontalScrollBarEnabled(true);
		mMainWebview.setVerticalScrollBarEnabled(true);
		mMainWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

		// Cookies, third-party ones included, are accepted for the main WebView, both here and on
		// the app cookie manager below.
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setAcceptThirdPartyCookies(mMainWebview, true);

		SystemClock.sleep(1000);

		// 웹뷰 디버깅 사용 설정 - DevTool
		if (Logger.enabled) {
			WebView.setWebContentsDebuggingEnabled(true);
		}

		// 웹뷰 설정
		WebSettings settings = mMainWebview.getSettings();
		// mUserAgentInfo keeps the user agent without "/inWeb"; only the WebView setting carries
		// it.
		mUserAgentInfo = settings.getUserAgentString() + AppUtil.getUserAgentSuffix();
		settings.setUserAgentString(mUserAgentInfo + "/inWeb");
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// Multiple windows stay off until a page calls openWebViewer(true); only then can a page
		// reach onCreateWindow.
		settings.setSupportMultipleWindows(false);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		mMainWebview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setTextZoom(100);
		settings.setUseWideViewPort(true);
		// 자바스크립트 새창 띄우기(멀티뷰) 허용 여부
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLightTouchEnabled(true);
		settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

		AladinApplication.getCookieManager().setAcceptCookie(true);
		AladinApplication.getCookieManager().setAcceptThirdPartyCookies(mMainWebview, true);

		// Pages reach AladinBridge as window.aladinBridge.
		mMainWebview.addJavascriptInterface(new AladinBridge(), "aladinBridge");
		mMainWebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return shouldOverrideUrl(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				String url = request.getUrl().toString();
				return shouldOverrideUrl(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Logger.error("AladinShopWebMainActivity", "webview - onPageFinished url: " + url);
				// Any finished page ends a pending logout redirect.
				mIsTryingLogout = false;

				if (mMainWebview == null) return;

				// History clearing requested by gotoHome or the back key happens once, here.
				if (isClearHistoty) {
					view.clearHistory();
					isClearHistoty = !isClearHistoty;
				}
				// Only billing state 10000 hides the overlay here; in the other states it stays
				// up.
				if (mLoadingProgress != null && mLoadingProgress.isShown() &&
						mAladinInAppBilling != null && mAladinInAppBilling.getState() == 10000) {
					mLoadingProgress.setVisibility(View.GONE);
				}

				// Login pages get no scripts and no bookkeeping. On the app login page the WebView
				// steps back, unless mBackKeyUrl is the main page or there is no history, in which
				// case it goes home.
				if (url.contains("login.aspx")) {
					if (url.contains("https://www.shop.example/m/mservice/applogin.aspx")) {
						if (mMainWebview.canGoBack() && !mBackKeyUrl.contains("/m/main.aspx")) {
							mMainWebview.goBack();
						} else {
							gotoHome();
						}
					}
					return;
				}

				// 메시지 알림 설정 안내창 띄우기
				if (url.contains("https://www.shop.example/m/mjiny.aspx?pType=noti")) {
					// Calls the page's AlarmSetShow when system notifications are off.
					if (!pushEnable()) {
						view.loadUrl("javascript:AlarmSetShow()");
					}
				}

				// 주소, 스케쥴러, 장단말 얻기용 자바스크립트
				String script = getScript(R.raw.common);

				// Each of the three scripts is injected in its own call, with the common script in
				// front, inside a function that receives secretScriptKey. Example:
				// javascript:(function(scriptSecretKey){ <common> <search_form> })('<uuid>').
				String[] allScript = new String[3];
				allScript[0] = getScript(R.raw.search_form);
				allScript[1] = getScript(R.raw.parser_adr);
				allScript[2] = getScript(R.raw.parser_vevent);

				for (String item:allScript) {
					getWebView().loadUrl("javascript:(function(scriptSecretKey){ "+script+" "+item+" })('"+ secretScriptKey+"')");
				}

				// 웹뷰에서의 히스토리 처리
				mFinishUrl = url;
				if (Logger.enabled){
					editTestUrl.setText(mFinishUrl);
				}
				if (mMainWebview.canGoBack()) {
					mCanGoBack = true;
				} else {
					mCanGoBack = false;
				}
				if (mMainWebview.canGoForward()) {
					mCanGoNext = true;
				} else {
					mCanGoNext = false;
				}

				mHandler.post(() -> {
					setAlarmCnt();
				});
				super.onPageFinished(view, url);

				// Filled once from the cookie, then kept for the process.
				if (TextUtils.isEmpty(curUID)) {
					curUID = getCookieUID();
				}

				// Product pages store their item id; "ItemId" is tried before "itemid".
				if (url.contains(BaseData.URL_PRODUCT) && url.toLowerCase().contains("itemid")) {
					Uri uri = Uri.parse(url);
					String itemId = uri.getQueryParameter("ItemId");
					if (TextUtils.isEmpty(itemId)) itemId = uri.getQueryParameter("itemid");
					Logger.error("AladinShopWebMainActivity", "item id = " + itemId);
					PushSettingManager.setSharedItemId(mContext, itemId);
				}

				// A finished URL on the download path is saved as an image through the
				// storage-permission flow.
				if (url.contains("/img/m/download/")) {
					mLoadingProgress.setVisibility(View.VISIBLE);
					Bundle bundle = new Bundle();
					bundle.putString("imageUrl", url);
					bundle.putInt("downloadType", DOWNLOAD_TYPE_IMAGEURL);
					downloadImage(bundle);
				}


				// Runs the script of a pending category hook once the record page finishes, only
				// when its pType matches, then drops the hook.
				if (url.contains("scm/wrecord.aspx") && hookingUrl != null) {
					Uri hookingUri = Uri.parse(hookingUrl);
					String pType = hookingUri.getQueryParameter(ApiParams.keyPType);

					if (ApiParams.keyC2cCategory.equals(pType)) {
						mMainWebview.loadUrl("javascript:" + hookingUri.getQueryParameter(ApiParams.keyScript));
					}
					hookingUrl = null;
				}
				// Pushes the stored theme on both max hosts.
				String host = Uri.parse(url).getHost();
				if ("max.shop.example".equals(host) || "max.dev.belrolor.co.kr".equals(host)) {
					checkMaxTheme();
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Logger.verbose("AladinShopWebMainActivity", "webview - onPageStarted => url: " + url);
				// A page starting while paused is recorded, so onResume can skip its own
				// navigation.
				if (isPaused) isPauseMoved = true;

				// Any page other than the brighton hook restores system brightness.
				if (!url.contains("common_hooking.aspx?pType=brighton")) {
					changeScreenBrightness(BRIGHTNESS_SYSTEM);
				}
				if (url.contains(INAPP_PURCHASE_PAGE)) {
					showProgressBar(true);
				}

				// 결제 페이지에서는 하단 네비게이션바 미표시 처리
				for (String pgUrl : mPGUrlList) {
					// Payment pages hide the bottom bar; nothing in this method shows it again.
					if (url.contains(pgUrl)) {
						showBottomBar(false);
						break;
					}
				}

				// Map place and search pages turn pull-to-refresh off; every other page turns it
				// on.
				boolean isUseRefresh = false;
				if (url.contains("www.google.com/maps/place") || url.contains("www.google.com/maps/search")) {
					isUseRefresh = false;
				} else {
					isUseRefresh = true;
				}
				mSwipeRefreshLayout.setEnabled(isUseRefresh);

				Uri returnURI = Uri.parse(url);
				String path = returnURI.getPath();
				String bGuestLogin = returnURI.getQueryParameter("bGuestLogin");
				// Login paths, unless bGuestLogin=1, are stopped here and turned into native login
				// handling.
				if (((path != null) && ((path.contains("login.aspx")) || path.contains("wlogin_popup.aspx")) && (bGuestLogin == null || !bGuestLogin.equals("1")))) {
					// During a logout, the login page is replaced by home.
					if (mIsTryingLogout) {
						mMainWebview.stopLoading();
						gotoHome();
						mIsTryingLogout = false;
						return;
					}

					Logger.error("AladinShopWebMainActivity", "webview - onPageStarted login.aspx !!!! VIEW STOP LOADING~ , returnUrl: " + url);
					Logger.error("AladinShopWebMainActivity", "webview - onPageStarted AladinLogin.LoginYN: " + AccountManager.hasStoredCredentials(mContext));
					// With stored credentials, the return URL comes from the returnurl parameter,
					// else the last page, else home.
					if (AccountManager.hasStoredCredentials(mContext)) {        // 로그인이 되어있는 경우
						if (url.contains("returnurl")) {
							mReturnURL = LinkUrls.getReturnUrl(returnURI);
						} else {
							mReturnURL = mFinishUrl;
						}
						if (TextUtils.isEmpty(mReturnURL)) {
							mReturnURL = LinkUrls.homeUrl;
						}
						mMainWebview.stopLoading();

						// One checker thread at a time. While one runs, further login pages are
						// only stopped.
						if (mLoginCheckerRunnable == null) {
							mLoadingProgress.setVisibility(View.VISIBLE);
							mLoginCheckerRunnable = new Runnable() {
								@Override
								public void run() {
									// Blocking checks run on the worker. Invalid web login and
									// invalid token: logout and the login screen. Invalid web
									// login with a valid token: tryWebLogin(mReturnURL, false).
									// Valid web login: open the returnurl target, or step back
									// unless mBackKeyUrl is a login page, or go home.
									boolean checkWebLogin = AccountManager.isWebLoginValid(mContext);
									Logger.error("AladinShopWebMainActivity", "webview - onPageStarted checkWebLogin: " + checkWebLogin);
									if (!checkWebLogin) {
										Logger.error("AladinShopWebMainActivity", "webview - onPageStarted try relogin");
										boolean isLogin = checkTokenValid(mContext, AccountManager.getCustKey(mContext), AccountManager.getToken(mContext), ApiParams.valueFour);
										Logger.error("AladinShopWebMainActivity", "webview - onPageStarted isLogin : " + isLogin);
										if (!isLogin) {
											logoutAndLoginView();
										} else {
											try {
												tryWebLogin(mReturnURL, false);
											} catch (Exception e) {
												e.printStackTrace();
												mHandler.post(new Runnable() {
													@Override
													public void run() {
														startAladinLogin();
														mMainWebview.stopLoading();
													}
												});
											}
										}
									} else {
										Logger.error("AladinShopWebMainActivity", "webview - onPageStarted url.contains(returnurl): " + url.contains("returnurl"));
										if (url.contains("returnurl")) {
											final String fReturns = LinkUrls.getReturnUrl(returnURI);
											mHandler.post(new Runnable() {
												@Override
												public void run() {
													loadWebPage(fReturns);
												}
											});

										} else {
											mHandler.post(() -> {
												Logger.error("AladinShopWebMainActivity", "webview - onPageStarted mMainWebview.canGoBack(): " + mMainWebview.canGoBack());
												if (mMainWebview.canGoBack()) {
													Logger.error("AladinShopWebMainActivity", "webview - onPageStarted mBackKeyUrl: " + mBackKeyUrl);
													if (!mBackKeyUrl.contains("login.aspx")) {
														mMainWebview.goBack();
													} else {
														gotoHome();
													}
												} else {
													gotoHome();
												}
											});
										}
									}
									// Cleared on the worker right after posting, possibly before
									// the posted navigation runs.
									mLoginCheckerRunnable = null;
								}
							};
							new Thread(mLoginCheckerRunnable).start();
						}
					} else { // 로그인 되어 있지 않은 경우

						// Not logged in. A returnurl parameter wins and the popup login returns to
						// the welcome page; otherwise mReturnURL keeps its earlier value.
						if (url.contains("returnurl")) {
							mReturnURL = LinkUrls.getReturnUrl(returnURI);
						} else if (url.contains("wlogin_popup.aspx")) {
							mReturnURL = "https://www.shop.example/home/welcome.aspx";
						}
						Logger.error("AladinShopWebMainActivity", "webview - onPageStarted 로그인 시작 mReturnURL: " + mReturnURL);
						// An account parameter pre-fills the login screen. An order-check return
						// uses view mode 3, and everything else view mode 1.
						if (url.contains("account=")) {
							String account = returnURI.getQueryParameter("account");
							startAladinLogin(account);
						} else {
							if (mReturnURL != null && mReturnURL.contains("order_chk_order_real.aspx")) {
								onStartLogin(3);
							} else {
								startAladinLogin();
							}
						}
						view.stopLoading();
					}
					return;
				} else if (url.contains("mjoin_sns_gate.aspx")) {
					// 가입하기
					onStartLogin(2);
					// The join gate opens the login screen in view mode 2, which takes its return
					// URL from two history entries back.
					view.stopLoading();
					return;
				}

				// 웹뷰에서의 히스토리 처리 - 이전으로,다음으로 버튼 제어
				if (mMainWebview.canGoBack()) {
					mCanGoBack = true;
				} else {
					mCanGoBack = false;
				}
				if (mMainWebview.canGoForward()) {
					mCanGoNext = true;
				} else {
					mCanGoNext = false;
				}

				Logger.error("AladinShopWebMainActivity", "webview - onPageStarted 3 url = " + url);

				// The overlay shows on every page start that gets this far, and onProgressChanged
				// hides it past 70.
				mLoadingProgress.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
				Logger.error("AladinShopWebMainActivity", "webview - onPageStarted end");

				// Opening the notice page also clears the notifications shown in the status bar.
				if (url.contains("https://www.shop.example/m/mjiny.aspx?pType=noti")) {        // 알림페이지로 이동한 경우 Notification 상태바에 띄어졌던 내용 삭제
					AppUtil.cancelPushNotifications(AladinShopWebMainActivity.this);
				}

				// The full-screen event page lays out under a translucent status bar; every other
				// page clears that flag.
				if (url.contains("mFSEvent.aspx")) {
					mMainWebview.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
					Logger.error("AladinShopWebMainActivity", "이벤트 페이지 상단바 투명");
				} else {
					mMainWebview.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE);
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
					Logger.error("AladinShopWebMainActivity", "이벤트 페이지 아님");
				}

				// The culture pins page pans for the keyboard instead of resizing; every other
				// page resizes.
				if (url.contains("wexchange_culturepins.aspx")) {
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
				} else {
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				}

			}

			/**
			 * 웹뷰 에러 시 처리.
			 */
			@Override
			public void onReceivedError(WebView view, int error, String description, String failingUrl) {
				Logger.error("AladinShopWebMainActivity", "onReceivedError error: " + error + ", failingUrl: " + failingUrl);
				// Unsupported-scheme errors, and errors after the activity is destroyed or
				// finishing, show nothing. Others open the shared dialog, with an extra toast for
				// the Naver login page.
				if (error != WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
					if (mThisActivity.isDestroyed()) {
						return;
					}
					if (mThisActivity.isFinishing()) {
						return;
					}
					if (error == WebViewClient.ERROR_UNKNOWN && failingUrl.contains("applogin.aspx?login=NaverLogin")) {
						Toast.makeText(mContext, "네이버 로그인 정보가 유효하지 않습니다.", Toast.LENGTH_SHORT).show();
					}
					showNetworkErrorDialog();
				}
			} // end onReceivedError

			/**
			 * SSL 얻기 실패 시 페이지를 열 수 없다는 안내창 표시 (어느 버튼이든 로드 취소)
			 */
			@Override
			public void onReceivedSslError(WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
				// Both buttons cancel, so a page with an SSL error never loads.
				Alert.alert(AladinShopWebMainActivity.this, getString(R.string.notice_web_ssl_error), (dialog, which) -> {
							sslErrorHandler.cancel();
						}, (dialog, which) -> {
							sslErrorHandler.cancel();
						},
						false);
			}

			// Decides per URL whether the WebView loads it (false) or the app handles it (true).
			// The checks run in order and the first match wins.
			public boolean shouldOverrideUrl(WebView view, String url) {
				Logger.error("AladinShopWebMainActivity", "webview - shouldOverrideUrlLoading - 0 url: " + url);
				Logger.error("subWebView", "webview - shouldOverrideUrlLoading - url: " + url);

				Uri uri = Uri.parse(url);
				try {
					// Shop home and start URLs that lack the partner marker or version parameter
					// are handed to loadWebPage for rewriting.
					if (uri.getHost() != null && uri.getHost().contains("shop.example")) {
						if (uri.getPath().isEmpty() || url.contains("m/main.aspx") || url.contains("/home/start.aspx")) {
							if (needsPartnerAppVersion(url)) {
								loadWebPage(url);
								return false;
							}
						}
					}
				} catch (Exception e) {
					// A URL whose path cannot be read falls back to the same check without the
					// host test.
					if ((url.contains("m/main.aspx") || url.contains("/home/start.aspx"))) {
						if (needsPartnerAppVersion(url)) {
							loadWebPage(url);
							return false;
						}
					}
				}

				// Viewer links open the viewer app, or its store listing.
				if (url.contains("EBookViewer") || url.toLowerCase().contains("details?id=kr.co.belrolor.third_viewer")) {        // 뷰어사용
					startStoreLib();
					return true;
				} else if (url.contains("www.google.co.kr/maps") || url.contains("www.google.com/maps")) {
					// Map links open in another app.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
					return true;
				} else if (url.contains(ApiParams.commonHookingPage)) {
					// Hooking pages are never loaded. The substrings below pick one native action,
					// and shopHook gates the two hooks that run page-supplied script.
					Uri mainUri = Uri.parse(url.toLowerCase());
					String pType = mainUri.getQueryParameter(ApiParams.keyPTypeLower);
					// 스크립트를 실행하는 후킹은 쇼핑몰 호스트에서 온 것만 따른다
					final boolean shopHook = LinkUrls.isShopUrl(url);

					// Camera-back and plain barcode hooks open the scanner in normal mode.
					if (url.contains("cameraback") || url.contains("barcode&")) {
						ScannerActivity.Companion.setBarcodeType("cameraback");
						setTrackerFirebase("SearchBarcode");
						startAladinBarCode();

					} else if (url.contains("barcode_c2b")) {
						// The search URL is everything after the 16-character "barcode_c2b&url="
						// marker, URL-decoded.
						String barcodeUrl = url.substring(url.indexOf("barcode_c2b&url=") + 16);
						try {
							barcodeUrl = URLDecoder.decode(barcodeUrl, "UTF-8");
							Logger.error("AladinShopWebMainActivity", "webview - shouldOverrideUrlLoading - 1 URLDecoder.decode: " + barcodeUrl);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

						Logger.error("AladinShopWebMainActivity","AladinShopWebMainActivity - onClick() mTracker.send AladinBarcodeFromWeb");
						setTrackerFirebase("UsedBarcode");
						startAladinCamSearch(barcodeUrl);

					} else if (url.contains("barcode_c2c")) {
						// Same as above, with the 16-character "barcode_c2c&url=" marker.
						String barcodeUrl = url.substring(url.indexOf("barcode_c2c&url=") + 16);
						try {
							barcodeUrl = URLDecoder.decode(barcodeUrl, "UTF-8");
							Logger.error("AladinShopWebMainActivity", "webview - shouldOverrideUrlLoading - 1 URLDecoder.decode: " + barcodeUrl);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

						Logger.error("AladinShopWebMainActivity","AladinShopWebMainActivity - onClick() mTracker.send AladinBarcodeFromWeb");
						setTrackerFirebase("UsedBarcode");
						startAladinCamSearch(barcodeUrl);

					} else if (url.contains("barcode_run")) {
						ScannerActivity.Companion.setBarcodeType("barcode_run");
						Logger.error("AladinShopWebMainActivity","AladinShopWebMainActivity - onClick() mTracker.send AladinBarcodeFromWeb");
						setTrackerFirebase("SearchBarcode");
						startAladinBarCode();

					} else if (url.contains("pType=brighton")) {

						Logger.error("AladinShopWebMainActivity", "AladinShopWebMainActivity - onClick() brighton");
						// Full brightness. The hook URL is kept in mFinishUrl, so back-key, focus
						// and resume handling keep the brightness up.
						changeScreenBrightness(BRIGHTNESS_MAX);
						mFinishUrl = url;

					} else if (url.contains("pType=brightoff")) {

						Logger.error("AladinShopWebMainActivity", "AladinShopWebMainActivity - onClick() brightoff");
						changeScreenBrightness(BRIGHTNESS_SYSTEM);
						// brightoff leaves mFinishUrl alone while the WebView shows the order
						// page.
						if (!mMainWebview.getUrl().contains("mjinyorder.aspx")) {
							mFinishUrl = url;
						}

					} else if (url.contains("setting")) {
						Logger.error("AladinShopWebMainActivity","AladinShopWebMainActivity - onClick() mTracker.send AladinSettingFromWeb");
						setTrackerFirebase("Settings");
						startAladinSetting();
					} else if (url.contains("find_cvs")) {
						final Uri cvsUri = Uri.parse(url);
						Logger.error("AladinShopWebMainActivity", "위치권한가져오기 find_cvs & " + cvsUri.getQueryParameter("script"));
						mLocationPermissionCVS = () -> {
							if (mGeolocationPermissionsCallback != null) {
								mGeolocationPermissionsCallback.invoke(mGeolocationOrigin, true, false);
							}
							if (shopHook) mMainWebview.loadUrl("javascript:" + cvsUri.getQueryParameter("script"));
						};
						String reason = mContext.getString(R.string.permission_location);
						AppUtil.checkLocationPermission(reason, AladinShopWebMainActivity.this, mLocationPermissionCVS, mLocationPermissionCVS);
					} else if (url.contains("externalLink")) {
						// Opens the url parameter in another app.
						Uri externalLinkUri = Uri.parse(url);
						String deLinkUrl = externalLinkUri.getQueryParameter("url");

						Logger.error("AladinShopWebMainActivity", "외부브라여져 이동  & " + deLinkUrl);
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(deLinkUrl)));
					} else if (url.contains(ApiParams.keyC2cCategory)) {
						try { url = URLDecoder.decode(url, "UTF-8"); } catch (Exception e) {}
						if (shopHook) hookingUrl = url;
						mMainWebview.goBack();

					} else if (ApiParams.keySchemeLink.equals(pType)) {
						// Opens the link as an in-app deep link.
						LinkUrls.openDeepLink(mContext, mainUri);
					} else if (url.contains("pType=appalarm")) {
						// Opens system app settings on the next main-loop turn.
						new Handler(Looper.getMainLooper()).post(() -> AppUtil.openAppSettings(mThisActivity));
						return true;
					}
					return true;

				} else if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("javascript:")) {

					// Non-web schemes are consumed. Three payment-app schemes share one pattern:
					// launch the app when an activity resolves, otherwise open its store listing.
					if (url.toLowerCase().startsWith("ispmobile://")) {
						// ISP 설치 하기 위해 처리
						Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=kvp.jjy.MispAndroid320"));
						Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						try {
							PackageManager packageManager = getPackageManager();
							if (packageManager.queryIntentActivities(appIntent, 0).size() != 0) {
								startActivity(appIntent);
							} else {
								startActivity(marketIntent);
							}
						} catch (Exception e) {
							Logger.error("AladinShopWebMainActivity", "shouldOverrideUrlLoading schema error 1: " + e);
						}

						return true;

					} else if (url.toLowerCase().startsWith("hanaansim://")) {
						// 하나안심클린
						Logger.error("AladinShopWebMainActivity", "shouldOverrideUrlLoading hanaansim:// ");
						Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ilk.visa3d"));
						Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						try {
							PackageManager packageManager = getPackageManager();
							if (packageManager.queryIntentActivities(appIntent, 0).size() != 0) {
								startActivity(appIntent);
							} else {
								startActivity(marketIntent);
							}
						} catch (Exception e) {
							Logger.error("AladinShopWebMainActivity", "shouldOverrideUrlLoading schema error 2: " + e);
						}

						return true;


					} else if (url.toLowerCase().startsWith("kftc-bankpay://")) {
						Logger.error("AladinShopWebMainActivity", "shouldOverrideUrlLoading kftc-bankpay ");
						Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.kftc.bankpay.android"));
						Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						try {
							PackageManager packageManager = getPackageManager();
							if (packageManager.queryIntentActivities(appIntent, 0).size() != 0) {
								startActivity(appIntent);
							} else {
								startActivity(marketIntent);
							}
						} catch (Exception e) {
							Logger.error("AladinShopWebMainActivity", "shouldOverrideUrlLoading schema error 2: " + e);
						}

						return true;

					} else if (url.toLowerCase().contains("intmoney://") && !url.toLowerCase().startsWith("intent://intmoney")) {// 인터모니 셋팅후 다시 결제 유도
						// The money scheme is launched directly. If that fails, an alert offers
						// the module download page.
						Logger.error("AladinShopWebMainActivity", "shouldOverrideUrlLoading intmoney");
						try {
							Uri u = Uri.parse(url);
							Intent intentApp = new Intent(Intent.ACTION_VIEW, u);
							startActivity(intentApp);
						} catch (Exception e) {
							Logger.error("AladinShopWebMainActivity", "webview - shouldOverrideUrlLoading schema error 3: " + e);
							Alert.OK(mContext, "모바일티머니 결제모듈 설치 후 다시 결제해주세요.", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// 결제모듈 다운로드 페이지로 이동
									Uri u = Uri.parse("http://t-town.co.kr:8080/InAppDown.action");
									Intent intent = new Intent(Intent.ACTION_VIEW, u);
									startActivity(intent);
								}
							});
						}
						return true;
					} else if (url.contains("#Intent")) {

						// Intent URL. The browsable category is added and the component and
						// selector are cleared. This app's own package or schemes are handled
						// here; others are started, or fall back to their store listing.
						Logger.error("AladinShopWebMainActivity", "shouldOverrideUrlLoading #intent ======= ");
						try {
							Intent intent = Intent.parseUri(url, 0);
							intent.addCategory(Intent.CATEGORY_BROWSABLE);
							intent.setComponent(null);
							intent.setSelector(null);
							Logger.error("AladinShopWebMainActivity", "shouldOverrideUrlLoading #intent ======= " + intent.getPackage());

							String aladinPackage = getPackageName();
							String scheme = intent.getScheme().toLowerCase();

							if (aladinPackage.equals(intent.getPackage()) || scheme.equals("aladinshopping") ||
									scheme.equals("aladinshop") || scheme.equals("aladinshopandroid")) {
								// For a barcode view, the intent's data string goes to
								// getBarcodeResultUrl, and the resulting URL opens the scanner in
								// search mode.
								if (url.contains("view=barcode")) {
									String barcodeSchemeUrl = url.substring(url.indexOf("scheme=aladinshopping://") + 24);
									Logger.error("AladinShopWebMainActivity", "shouldOverrideUrlLoading #intent barcodeSchemeUrl =  " + barcodeSchemeUrl);

									barcodeSchemeUrl = barcodeSchemeUrl.substring(0, barcodeSchemeUrl.indexOf(";package="));
									Logger.error("AladinShopWebMainActivity", "shouldOverrideUrlLoading #intent barcodeUrl2 =  " + barcodeSchemeUrl);

									barcodeSchemeUrl = intent.getData().toString();
									Logger.error("AladinShopWebMainActivity", "shouldOverrideUrlLoading #intent barcodeUrl3 =  " + barcodeSchemeUrl);

									String barcodeUrl = AppUtil.getBarcodeResultUrl(barcodeSchemeUrl);
									Logger.error("AladinShopWebMainActivity", "shouldOverrideUrlLoading #intent barcodeUrl4 =  " + barcodeUrl);

									startAladinCamSearch(barcodeUrl);
								}
								return true;
							} else {
								try {
									startActivity(intent);
								} catch (Exception e) {
									String packageNm = "market://details?id=" + intent.getPackage();
									Logger.error("AladinShopWebMainActivity", "shouldOverrideUrlLoading #intent 2 " + packageNm);
									Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageNm));
									startActivity(marketIntent);
								}
							}
						} catch (Exception e) {
							Logger.error("AladinShopWebMainActivity", "shouldOverrideUrlLoading e:" + e);
							e.printStackTrace();
							return true;
						}

						return true;

					} else {
						// Any other scheme is tried with ACTION_VIEW; a failure is only logged.
						try {
							Logger.error("AladinShopWebMainActivity", "shouldOverrideUrlLoading START LAST ======= ");
							Uri u = Uri.parse(url);
							Intent intent = new Intent(Intent.ACTION_VIEW, u);
							startActivity(intent);
						} catch (Exception e) {
							Logger.error("AladinShopWebMainActivity", "shouldOverrideUrlLoading schema error 3: " + e);
						}
					}

					return true;

				} else if (url.contains("mjoin_sns_gate.aspx")) {
					// The join gate page loads in the WebView, and onPageStarted turns it into
					// login view mode 2.
					mNeedLoginToast = false;
					return false;
				} else if (url.contains("ToWeb")) {
					// 일반 웹브라우저로 전환
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Opens the site in the browser; returning false lets the WebView load the URL
					// as well.
					intent.setData(Uri.parse("https://www.belrolor.co.kr"));
					startActivity(intent);
					return false;

				} else if (url.contains("SM=PC")) {         // pc 버전으로 전환
					// The PC version opens in the browser and is not loaded here.
					Logger.verbose("AladinShopWebMainActivity", "webview - shouldOverrideUrlLoading -url SM=PC " + mFinishUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
					return true;

				} else if (url.contains("shop.example") && (url.contains("mlogout.aspx") || url.contains("wlogout.aspx"))) {
					// mlogout signs the app out through the login screen, passing the
					// password-change marker as type when present. wlogout logs out with a toast
					// and reloads.
					if (url.contains("mlogout.aspx")) {
						String menu = "";
						if (url.contains(ApiParams.passwordChangeValue)) {
							menu = ApiParams.passwordChangeValue;
						}
						logoutApp(menu);
						return true;
					} else if (url.contains("wlogout.aspx")) {
						AccountManager.logoutWithToast(mThisActivity, ApiParams.logoutModeUser, false);
						mMainWebview.reload();
						return true;
					}
				} else if (url.contains("maccount.aspx")) {
					try{
						Uri mainUri = Uri.parse(url.toLowerCase());
						String pType = mainUri.getQueryParameter(ApiParams.keyPTypeLower);
						// A completed account deletion logs the app out, toasts and goes home.
						if(pType != null && TextUtils.equals(ApiParams.keySecessionComplete, pType)){
							AccountManager.logoutWithToast(AladinShopWebMainActivity.this, ApiParams.logoutModeApp, true);
							Toast.makeText(AladinShopWebMainActivity.this, "로그아웃 되었습니다.", Toast.LENGTH_SHORT).show();
							gotoHome();
							mIsTryingLogout = false;
							return true;
						}
					}catch(Exception e){
					}
				} else if (url.contains("https://www.shop.example/m/mlogin.aspx?sns=")) {
					// 로그인
					Logger.error("AladinShopWebMainActivity", "로그인 url: " + url);
					mNeedLoginToast = false;

					// SNS login URLs open the native login for the matching provider, or an empty
					// type when none matches, and still return false.
					String snsName = "";
					if (url.contains("naver")) {
						snsName = "naver";
					} else if (url.contains("kakao")) {
						snsName = "kakao";
					} else if (url.contains("google")) {
						snsName = "google";
					}
					onStartSnsLogin(1, snsName);
					return false;
				} else if (url.contains("login.aspx")) {
					// Other login URLs load; onPageStarted then stops them and routes to native
					// login.
					mNeedLoginToast = false;

					if (url.contains("?login=UserLogin")) {
						// 알라딘 계정 아이디/비밀번호 로그인 창으로 가는 경우
					} else if (url.contains("?login=NaverLogin")) {
						// 네이버 계정 아이디/비밀번호 로그인 창으로 가는 경우
					}
					return false;
				}

				// Any other URL loads in the WebView after the history flags are refreshed.
				boolean isReturnAction = false;
				if (mMainWebview.canGoBack()) {
					mCanGoBack = true;
				} else {
					mCanGoBack = false;
				}
				if (mMainWebview.canGoForward()) {
					mCanGoNext = true;
				} else {
					mCanGoNext = false;
				}
				return isReturnAction;
			}
		});

		mMainWebview.setWebChromeClient(new MyWebChromeClient(mThisActivity));

		mMainWebview.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				Logger.error("AladinShopWebMainActivity", "webview url >> " + mMainWebview.getUrl());
				Logger.error("AladinShopWebMainActivity", "url >> " + url);
				Logger.error("AladinShopWebMainActivity", "userAgent >> " + userAgent + " , contentDisposition >> " + contentDisposition);
				Logger.error("AladinShopWebMainActivity", "mimetype >> " + mimetype + " , contentLength >> " + contentLength);
				// Blob links are ignored. Base64 data links are saved, together with the page URL
				// that names receipts. Everything else is handed to another app.
				if(url.startsWith(getString(R.string.blob_tag))){
					return;
				}

				if(url.startsWith(getString(R.string.encoded_64_tag))){
					Bundle data = new Bundle();
					data.putString("webviewUrl", mMainWebview.getUrl());
					data.putString("string64", url);
					data.putInt("downloadType", DOWNLOAD_TYPE_ENCODED64);
					downloadImage(data);
					return;
				}
				try {
					startActivity(intent);
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		});

		// Push 수신 Extra Url 처리 및 사용자 정보 셋팅
		setStartNotiAndUserInfo();

		// Push Permission 체크
		AppUtil.checkNotificationPermission(mThisActivity, 1);

		// 테스트용 WEB URL 입력 셋팅
		if (Logger.enabled) {
			View url_container = findViewById(R.id.al_webview_url_test);
			url_container.setVisibility(View.VISIBLE);
			editTestUrl = findViewById(R.id.al_webview_url_test_edit);
			btnTestUrl = findViewById(R.id.al_webview_url_test_btn);
			btnTestUrl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String inputText = editTestUrl.getText().toString();
					loadWebPage(inputText);
				}
			});
		}

		MazeLib mazeLib = new MazeLib();
		// A true check is reported to Crashlytics as a non-fatal exception; startup continues
		// either way.
		if (mazeLib.check(this)) {
			String logMsg = "";
			logMsg = mazeLib.checkPrint(this);
			if (AccountManager.getCustKey(this) != null) {
				logMsg += " , " + Base64.encodeToString(AccountManager.getCustKey(this).getBytes(), Base64.DEFAULT);
			}
			FirebaseCrashlytics.getInstance().recordException(new Exception("MazeLib.check " + logMsg));
			mHandler.postDelayed(() -> {
				if (isAppFinishing) return;
			}, 1000);
		}

		getSentences();

		// Keyboard shown: the window resizes. Hidden: the soft input is kept hidden.
		AppUtil.addKeyboardVisibilityListener(findViewById(R.id.al_webview_bottom_menu), visible -> {
			if (visible) {
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			} else {
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}
		});
	}

    @Override
    protected Dialog onCreateDialog(final int id) {
        Logger.verbose("AladinShopWebMainActivity", "onCreateDialog id: " + id);
        Dialog dialog;
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        switch (id) {
            case DLG_START_NOTI_noti: {
                builder.setTitle(mStartNotiRes.getTitle())
                        .setMessage(mStartNotiRes.getMessageText())
                        .setPositiveButton("닫기", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PrefsStore.putString(mContext, "start_noti_version", mStartNotiRes.getVersion());
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton(mStartNotiRes.getBtnName(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PrefsStore.putString(mContext, "start_noti_version", mStartNotiRes.getVersion());
                                dialog.cancel();
                                Intent intent = new Intent(mContext, AladinNotice.class) ;
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) ;
                                mContext.startActivity(intent) ;
                            }
                        })
                        .setCancelable(true);

                dialog = builder.create();
                break;
            }
            case DLG_START_NOTI_play: {
                builder.setTitle(mStartNotiRes.getTitle())
                        .setMessage(mStartNotiRes.getMessageText())
                        .setPositiveButton("닫기", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(mStartNotiRes != null) {
                                    PrefsStore.putString(mContext, "start_noti_version", mStartNotiRes.getVersion());
                                }
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton(mStartNotiRes.getBtnName(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(mStartNotiRes != null) {
                                    PrefsStore.putString(mContext, "start_noti_version", mStartNotiRes.getVersion());
                                    if(mStartNotiRes.getUrl() != null) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mStartNotiRes.getUrl()));
                                        startActivity(intent);
                                    }
                                }
                                dialog.cancel();
                            }
                        })
                        .setCancelable(true);

                dialog = builder.create();
                break;
            }
            case DLG_START_NOTI_link: {
                builder.setTitle(mStartNotiRes.getTitle())
                        .setMessage(mStartNotiRes.getMessageText())
                        .setPositiveButton("닫기", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PrefsStore.putString(mContext, "start_noti_version", mStartNotiRes.getVersion());

                                dialog.cancel();
                            }
                        })
                        .setNegativeButton(mStartNotiRes.getBtnName(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PrefsStore.putString(mContext, "start_noti_version", mStartNotiRes.getVersion());
                                dialog.cancel();
                                if(mStartNotiRes.getUrl() != null) {
                                    mMainWebview.loadUrl(mStartNotiRes.getUrl());
                                }
                            }
                        })
                        .setCancelable(true);

                dialog = builder.create();
                break;
            }
            default:
                dialog = null;
        }
        return dialog;
    }


    @Override
    protected void onDestroy() {
        Logger.error("AladinShopWebMainActivity", "AladinShopWebMainActivity - onDestroy()");
        if(mAladinInAppBilling != null) {
            mAladinInAppBilling.disconnect();
        }
        if (mMainWebview != null) {
            mMainWebview.stopLoading();
            mMainWebview.clearHistory();
        }

        final CookieManager cookieManager = AladinApplication.getCookieManager();
        Logger.verbose("AladinShopWebMainActivity", "AladinShopWebMainActivity - onDestroy() before getCookie: "
                + (cookieManager.getCookie("https://www.bookstore.example") != null));
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookies(AladinShopWebMainActivity::handleCookiesRemoved);

        cookieManager.flush();
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.error("AladinShopWebMainActivity", "onKeyDown keyCode- " + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                try {
                    // In billing state 10001, returns false without calling super, so this handler
                    // performs no navigation.
                    if (mAladinInAppBilling != null && mLoadingProgress != null && mAladinInAppBilling.getState() == 10001) {
                        return false;
                    }
                    // On the brightness hook, the page reloads instead of going back.
                    if(!TextUtils.isEmpty(mFinishUrl) && mFinishUrl.contains("common_hooking.aspx?pType=brighton")) {
                        mMainWebview.reload();
                        return true;
                    }

                    String currentUrl = mMainWebview.getUrl();
                    Logger.error("AladinShopWebMainActivity", "onKeyDown - mMainWebview.getUrl:" + currentUrl + ", mBackKeyUrl: " + mBackKeyUrl);
                    Logger.errorMethodMessage(this, "mMainWebview.canGoBack() >> " + mMainWebview.canGoBack());

                    // While a custom view is full screen, the key is consumed.
                    if(isFullScreen) {
                        return true;
                    }
                    // After systemNotiConfirm, WebView history is ignored and default handling
                    // runs.
                    if(isAladinSystemError) {
                        return super.onKeyDown(keyCode, event);
                    }
                    // 웹뷰가 뒤로가기가 가능한 경우
                    if (mMainWebview.canGoBack()) {
                        // When both the current page and mBackKeyUrl contain login.aspx, this
                        // extra goBack plus the one below step back two entries, past the login
                        // page.
                        if (currentUrl.contains("login.aspx") && mBackKeyUrl.contains("login.aspx")) {
                            mMainWebview.goBack();
                        }
                        mMainWebview.goBack();
                        return true;
                    }
                    // 웹뷰가 뒤로가기가 안되고 메인 페이지가 아닌 경우 홈으로 이동
                    else if (!currentUrl.contains("/m/main.aspx")) {
                        gotoHome();
                        return true;
                    } else {
                        // Trace: a first press at time t shows the popup, since mOnBackPressedTime
                        // starts at 0. A second press within 5000 ms breaks out to super.onKeyDown
                        // for default back handling.
                        long curTime = System.currentTimeMillis();
                        long gapTime = curTime - mOnBackPressedTime;

                        // 5000 밀리초가 지나면 안내 팝업을 띄우고 시간을 갱신
                        if (gapTime > 5000L) {
                            showSentencePopup();
                            mOnBackPressedTime = curTime;
                            return true;
                        }
                    }
                } catch (final Exception e) {
                    // Any failure above, such as a null current URL, sends a non-null current page
                    // home with history clearing. If that also fails, the popup timing rule
                    // applies.
                    try {
                        String currentUrl = mMainWebview.getUrl();
                        if (currentUrl != null) {
                            mBackKeyUrl = currentUrl;
                            if (mBackKeyUrl.equals(currentUrl)) {
                                isClearHistoty = true;
                                mMainWebview.loadUrl(LinkUrls.homeUrl);
                            }
                        }
                        Logger.error("AladinShopWebMainActivity", "AladinShopWebMainActivity - KeyEvent.KEYCODE_BACK e: " + e);
                    } catch (Exception ex) {
                        long curTime = System.currentTimeMillis();
                        long gapTime = curTime - mOnBackPressedTime;

                        // 5000 밀리초가 지나면 안내 팝업을 띄우고 시간을 갱신
                        if (gapTime > 5000L) {
                            showSentencePopup();
                            mOnBackPressedTime = curTime;
                            return true;
                        }
                    }
                }
                break;
            // The menu key toggles the bottom bar and then falls through to super.
            case KeyEvent.KEYCODE_MENU:
                final boolean popup_on = false;
                Logger.error("AladinShopWebMainActivity", "AladinShopWebMainActivity - KeyEvent.KEYCODE_MENU & popup_on: " + popup_on);
                if(mFnBottomLayout.getVisibility() == View.GONE) {
                    mFnBottomLayout.setVisibility(View.VISIBLE);
                } else {
                    mFnBottomLayout.setVisibility(View.GONE);
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration config) {
        Logger.error("AladinShopWebMainActivity", "onMultiWindowModeChanged() isInMultiWindowMode = " + isInMultiWindowMode);
        super.onMultiWindowModeChanged(isInMultiWindowMode, config);
        // Any intro still showing is dismissed when multi-window mode changes.
        if (mIntroManager != null) mIntroManager.dismissIntro(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the intent, so the next onResume reads the new GET_URL, notification flag and
        // data.
        setIntent(intent);
    }


    @Override
    protected void onPause() {
        Logger.error("AladinShopWebMainActivity", "AladinShopWebMainActivity - onPause()");
        // onActivityResult runs after this and before onResume, so a result's request code
        // survives into that onResume.
        mReturnURL = null;
        isPaused = true;
        mRequestCode = -1;
        super.onPause();
        if (mMainWebview != null) {
            mMainWebview.onPause();
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        Logger.error("AladinShopWebMainActivity", "onPictureInPictureModeChanged() isInPictureInPictureMode = " + isInPictureInPictureMode);
    }

    // 권한 요청 결과
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.debug("AladinShopWebMainActivity", "onRequestPermissionsResult requestCode : " + requestCode);
        Logger.debug("AladinShopWebMainActivity", "onRequestPermissionsResult permissions : " + permissions);
        for(int i = 0 ; i < permissions.length; i++) {
            Logger.debug("AladinShopWebMainActivity", "onRequestPermissionsResult permissions : " + permissions[i]);
        }
        Logger.debug("AladinShopWebMainActivity", "onRequestPermissionsResult grantResults : " + grantResults);
        for(int i = 0 ; i < grantResults.length; i++) {
            Logger.debug("AladinShopWebMainActivity", "onRequestPermissionsResult grantResults : " + grantResults[i]);
        }

        // 11 runs the stored download, and 12 the stored camera action, only when granted; 13 runs
        // the location hook in both cases.
        switch (requestCode) {
            case 11: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(mStoragePRunnable != null) {
                        mStoragePRunnable.run();
                    }
                }
                break;
            }
            case 12: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(mCameraPRunnable != null) {
                        mCameraPRunnable.run();
                    }
                }
                break;
            }
            case 13: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(mLocationPermissionCVS != null) {
                        mLocationPermissionCVS.run();
                    }
                } else {
                    if(mLocationPermissionCVS != null) {
                        mLocationPermissionCVS.run();
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onRestart() {
        Logger.error("AladinShopWebMainActivity", " - onRestart()");
        super.onRestart();
    }


    @Override
    protected void onResume() {

        // intro close
        if(isRestored && mIntroManager != null){
            // A restored activity drops its intro at once.
            mIntroManager.dismissIntro(this);
        }

        Logger.verbose("AladinShopWebMainActivity", "AladinShopWebMainActivity - onResume()  mFinishUrl: " + mFinishUrl + "mResumeUrl: " + mResumeUrl);

        // After an offline start, nothing else runs.
        if(isAppFinishing){
            super.onResume();

            return;
        }

        if(mMainWebview != null){
            mMainWebview.onResume();
        }

        // Logged in: refresh the order dot, unless this resume follows a restore. Logged out: hide
        // the dot.
        if(AccountManager.hasStoredCredentials(mContext)){
            if(!isRestored)
                setMyOrder();
            else
                isRestored = false;

        }else{
            mHandler.post(() -> onResumeLoggedOut());
        }

        mResumeUrl = null;

        isPaused = false;

        // The data string is read once, then cleared from the intent, so the same link is not
        // handled again.
        final Intent intent = getIntent();
        final String dataString = intent.getDataString();
        String tmpGetUrl = null;


        if(intent.getBooleanExtra("RUN_NOTI", false)){
            if(mIntroView != null && mIntroView.getVisibility() == View.VISIBLE)
                mIntroView.setVisibility(View.GONE);
        }

        intent.setData(null);

        AladinApplication.setCurrentActivity(this);

        Logger.verbose("AladinShopWebMainActivity", "AladinShopWebMainActivity - onResume()  mReturnURL: " + mReturnURL);

        // Trace: GET_URL "A?x=1" with return URL "B" becomes "A?x=1&returnUrl=" followed by B
        // URL-encoded. Without GET_URL, a pending return URL is used as it is and then cleared.
        tmpGetUrl = intent.getStringExtra("GET_URL");

        Logger.verbose("AladinShopWebMainActivity", "AladinShopWebMainActivity - onResume()  intentGetUrl: " + tmpGetUrl);

        intent.removeExtra("GET_URL");
        intent.removeExtra("RUN_NOTI");
        if (!TextUtils.isEmpty(tmpGetUrl)) {
            mResumeUrl = tmpGetUrl;

            if (!TextUtils.isEmpty(mReturnURL)) {

                try {
                    mResumeUrl = String.format("%s%sreturnUrl=", mResumeUrl, mResumeUrl.contains("?") ? "&" : "?") + URLEncoder.encode(mReturnURL, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (mReturnURL != null) {
                mResumeUrl = mReturnURL;

                mReturnURL = null;
            }
        }

        Logger.verbose("AladinShopWebMainActivity", "AladinShopWebMainActivity - onResume()  mResumeUrl 1: " + mResumeUrl);

        Logger.verbose("AladinShopWebMainActivity", "AladinShopWebMainActivity - onResume()  justCreated: " + justCreated);

        // The first resume defaults to home.
        if (justCreated) {
            justCreated = false;
            if (mResumeUrl == null || (mResumeUrl != null && mResumeUrl.length() < 1)) {
                mResumeUrl = (LinkUrls.homeUrl);
            }
        }

        // This extra lowers the stored badge count by one.
        if (intent.getBooleanExtra("ISBADGEMINUS", false)) {
            intent.removeExtra("ISBADGEMINUS");
            int badgeCount = PrefsStore.getInt(this, "fcm_push_count");
            PrefsStore.putInt(this, "fcm_push_count", badgeCount -1);
        }

        setAlarmCnt();


        Logger.verbose("AladinShopWebMainActivity", "AladinShopWebMainActivity - onResume() mResumeUrl 2: " + mResumeUrl);
        Logger.verbose("AladinShopWebMainActivity", "AladinShopWebMainActivity - onResume() mIsTryLogout: " + mIsTryLogout);

        // 네트워크 연결체크
        if (!HttpUtils.checkNetwork(mContext)) {
            // Offline: the page logic below is skipped.
            super.onResume();

            return;
        }

        // shceme (앱연결)
        String IntroScheme = AladinApplication.mShopSceme;

        // A pending scheme link is consumed once by nulling it.
        if (!TextUtils.isEmpty(IntroScheme) && !IntroScheme.trim().equals("")) {

            //앱연결 2회 중복 연결 방지
            AladinApplication.mShopSceme = null;

            Logger.verbose("AladinShopWebMainActivity", "< ---- ONCREATE() ---- IntroScheme: " + IntroScheme);

            String schemeUrl = null;
            String user_id = null;
            String user_nickname = null;

            String urlParam = null;

            // HTTP links that lack the colon after the scheme are repaired. A barcode link below
            // is passed on unparsed, 100 ms later.
            if(IntroScheme.startsWith("http")){
                schemeUrl = IntroScheme;
                if(IntroScheme.contains("http//")){
                    schemeUrl = IntroScheme.replace("http//", "http://");
                }

                if(schemeUrl.contains("https//")){
                    schemeUrl = schemeUrl.replace("https//", "https://");
                }
            }else if(IntroScheme.contains("view=barcode")){
                // barcode쪽은 scheme을 parsing 해주면안됨.
                // 그대로 넣어줘야함.
                mHandler.postDelayed(() -> onResumeBarcodeScheme(IntroScheme), 100);

            }else if (IntroScheme.contains("url=")) {
                // For "url=" links, url, user_id and user_email are read; user_email goes into
                // user_nickname.
                Uri uriParser = Uri.parse(IntroScheme);

                Logger.verbose("AladinShopWebMainActivity", "< ---- ONCREATE() ---- uriParser: " + uriParser);

                schemeUrl = uriParser.getQueryParameter("url");

                user_id = uriParser.getQueryParameter("user_id");
                user_nickname = uriParser.getQueryParameter("user_email");

                Logger.verbose("AladinShopWebMainActivity", "< ---- ONCREATE() ---- IntroScheme3: " + schemeUrl + ", user_id: " + user_id);

                urlParam = schemeUrl;
            }

            // The link becomes mResumeUrl before the account comparison, which only adds a toast
            // when the stored email differs or nobody is logged in.
            if (urlParam != null && !urlParam.equals("")) {
                mResumeUrl = schemeUrl;
                Logger.verbose("AladinShopWebMainActivity", "Intro - aladinhandler_AndLoginCheck");

                if (user_id != null || user_nickname != null) {

                    String user_email = AccountManager.getEmail(mContext);
                    if (!TextUtils.isEmpty(user_email)) {
                        if (user_email.equals(user_id)) {//아이디 체크
                            mResumeUrl = urlParam;
                        } else if (user_email.equals(user_nickname)) {
                            mResumeUrl = urlParam;
                        } else {
                            Toast.makeText(mContext, "브라우저 로그인 계정과 다릅니다.\n계정 확인하시기 바랍니다.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "앱 로그인 상태가 아닙니다.", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                if (schemeUrl != null && schemeUrl.contains("http")){

                    Logger.verbose("AladinShopWebMainActivity", "getLinkForViewer: " +  schemeUrl);

                    mResumeUrl = schemeUrl;
                }
            }

        }

        // A pending logout consumes the flag and skips all of the navigation below.
        if (mIsTryLogout) {
            mIsTryLogout = false;
            mIsTryingLogout = true;
        } else {
            // Logged in while on a join or account-find page: go home.
            if (AccountManager.hasStoredCredentials(mContext) && !TextUtils.isEmpty(mFinishUrl) && ((mFinishUrl.contains("/m/join/mjoin_step.aspx")) || mFinishUrl.contains("account/find/w"))) {
                isPaused = false;
                gotoHome();
            } else if (!TextUtils.isEmpty(mFinishUrl) && mFinishUrl.contains("common_hooking.aspx?pType=brighton")) {
                changeScreenBrightness(BRIGHTNESS_MAX);
            }

            Logger.verbose("AladinShopWebMainActivity", "AladinShopWebMainActivity - onResume() intent.getStringExtra(GET_URL)= " + intent.getStringExtra("GET_URL"));


            Logger.error("AladinShopWebMainActivity", "AladinShopWebMainActivity - onResume() mMainWebview.getUrl(): " + (mMainWebview != null ? mMainWebview.getUrl() : null));
            Logger.debug("AladinShopWebMainActivity", "AladinShopWebMainActivity - onResume() mFinishUrl = " + mFinishUrl);

            // Pages outside the shop host, except an ISP return, are left untouched, and so are
            // the listed order and payment pages.
            if (mMainWebview != null && mMainWebview.getUrl() != null) {
                if (!mMainWebview.getUrl().contains("shop.example") && (dataString == null || !dataString.contains("AppForISP"))) {

                    Logger.verbose("__DEV", "return!!!");

                    super.onResume();
                    return;
                } else {
                    if ((mFinishUrl != null && (mFinishUrl.contains("drmobile.inicis.com/smart/wcard") || mFinishUrl.contains("fcmobile.inicis.com:8443/smart/wcard")))
                            || mMainWebview.getUrl().contains("/order/kakaopay2/worder_kakaopay_result.aspx")
                            || mMainWebview.getUrl().contains("/order/kakaopay2/euckr/worder_kakaopay_start.aspx")
                            || mMainWebview.getUrl().contains("/order/deduct/worder_step3_result.aspx")
                            || mMainWebview.getUrl().contains("/order/deduct/worder_step3_start.aspx")
                            || mMainWebview.getUrl().contains("/order/worder_step2.aspx")
                            || mMainWebview.getUrl().contains("/order/payco/worder_payco_start.aspx")
                            || mMainWebview.getUrl().contains("/order/payco/worder_payco_result.aspx")
                            || mMainWebview.getUrl().contains("/order/worder_process.aspx")
                            || mMainWebview.getUrl().contains("/order/worder_complete.aspx")
                            || mMainWebview.getUrl().contains("/order/kcp/euckr/worder_mobile_start.aspx")
                            || mMainWebview.getUrl().contains("/order/kcp/worder_mobile_complete.aspx")
                            || mMainWebview.getUrl().contains("/order/inicis/worder_inipaymobile_start.aspx")
                            || mMainWebview.getUrl().contains("/order/inicis/worder_inipaymobile_result.aspx")
                            || mMainWebview.getUrl().contains("/order/naverpay/uft8/worder_naverpay_start.aspx") // 네이버페이 start aspx
                            || mMainWebview.getUrl().contains("/order/naverpay/worder_naverpay_result.aspx")
                            || mMainWebview.getUrl().contains("/order/smilepay/utf8/worder_smilepay_start.aspx")
                            || mMainWebview.getUrl().contains("/order/smilepay/worder_smilepay_result.aspx")
                            || mMainWebview.getUrl().contains("/order/toss/utf8/worder_toss_start.aspx") // 토스결제
                            || mMainWebview.getUrl().contains("/order/toss/worder_toss_result.aspx")

                    ) {
                        Logger.verbose("__DEV", "return!!!");

                        super.onResume();
                        return;
                    }
                }
            }

            // A page that started during pause keeps its place when both a resume URL and a return
            // URL are pending, except for the join result and join gate pages.
            if (isPauseMoved && !TextUtils.isEmpty(mResumeUrl) && !mResumeUrl.contains("/m/join/mJoin_result.aspx") && !TextUtils.isEmpty(mReturnURL) && !mReturnURL.contains("/mjoin_sns_gate.aspx")) {
                isPauseMoved = false;
                super.onResume();
                return;
            }

            // The notice page reloads when notifications are allowed.
            if(mMainWebview != null && mMainWebview.getUrl() != null){
                if(mMainWebview.getUrl().contains("https://www.shop.example/m/mjiny.aspx?pType=noti")){
                    if(pushEnable()){
                        mMainWebview.reload();
                    }
                }
            }

            // Network and login decisions continue on a worker thread.
            new Thread(() -> onResumeInBackground(dataString, IntroScheme)).start();
        }


        super.onResume();
    }

    @Override
    protected void onStart() {
        // With a pending scheme, builds the intro manager but keeps the intro hidden, starts the
        // loading animation once the view is attached, and resolves the banner URL.
        Logger.error("AladinShopWebMainActivity", " - onStart()");

        super.onStart();
        if(!TextUtils.isEmpty(AladinApplication.mShopSceme)){
            mIntroManager = new IntroViewManager(this, this);
            mIntroView = findViewById(R.id.al_intro_dialog);
            mIntroView.setVisibility(View.GONE);
            ImageView mLoadingImage = findViewById(R.id.al_intro_loading);
            ImageView mTxtLogo = findViewById(R.id.al_intro_logo);

            mTxtLogo.setPadding(0, 0, 0, AppUtil.getStatusBarHeight(this));

                mLoadingImage.setVisibility(View.VISIBLE);
                mLoadingImage.setBackgroundResource(R.anim.progress_indeterminate_horizontal_holo);
                AnimationDrawable loadingAnimation = (AnimationDrawable) mLoadingImage.getBackground();
                mLoadingImage.post(() -> startLoadingAnimation(loadingAnimation));

                mBannerUrl = getBannerUrl();

        }
    }

    public void onStartSnsLogin(int tartgetViewMode, String aladinSnsType) {
        // Passes mReturnURL and the SNS type. Results come back under
        // STARTACTIVITY_FOR_RESULT_LOGIN, the same branch as plain login.
        Intent loginIntent = new Intent(mContext, AladinLogin.class);
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        loginIntent.putExtra("return_activity", mReturnURL);
        loginIntent.putExtra("return_activity_cancel", "return_aladin_main");
        loginIntent.putExtra("EXTRA_VIEWMODE", tartgetViewMode);
        loginIntent.putExtra("SNS_TYPE", aladinSnsType);

        startActivityForResult(loginIntent, STARTACTIVITY_FOR_RESULT_LOGIN);
    }

    @Override
    protected void onStop() {
        // Brightness goes back to the system level whenever the activity stops.
        super.onStop();

        // system brighthness (onWindosFocusChanged) 복구용
        changeScreenBrightness(BRIGHTNESS_SYSTEM);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Logger.debug("AladinShopWebMainActivity", "onWindowFocusChanged() - hasFocus = " + hasFocus);

        // On the brighton page, brightness follows focus: full with focus, system without.
        if (!TextUtils.isEmpty(mFinishUrl) && mFinishUrl.contains("pType=brighton")) {
            // full brightness while the brighton page has focus
            if(hasFocus) {
                changeScreenBrightness(BRIGHTNESS_MAX);
            } else {
                changeScreenBrightness(BRIGHTNESS_SYSTEM);
            }
        }

        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * alert cnt
     */
    public void setAlarmCnt(){

        // Example: a stored count of 3 shows the dot and labels the button with 3 new notices.
        // Zero or less hides the dot and resets the label.
        int alerCnt = PrefsStore.getInt(this, "fcm_push_count");

        if(alerCnt > 0){
            if(alarmDot.getVisibility() == View.GONE){
                alarmDot.setVisibility(View.VISIBLE);
            }
            // 알림 개수 접근성 지원
            AccessibilityUtils.INSTANCE.setAccessibilityInfo(mBtAlarm, "알림 '"+alerCnt+"개의 새로운 알림이 있음'", "받은 알림 모두 보기 화면으로 이동");
        }else{
            if(alarmDot.getVisibility() == View.VISIBLE){
                alarmDot.setVisibility(View.GONE);
            }
            // 알림 개수 접근성 지원
            AccessibilityUtils.INSTANCE.setAccessibilityInfo(mBtAlarm, "알림", "받은 알림 모두 보기 화면으로 이동");
        }

    }

    public void setBannerLink(String link){
        // Stored for getBannerUrl, which still checks it against Patterns.WEB_URL.
        mBannerUrl = link;
    }


    public void setMaxGuide(){

        // Shows the guide label and starts maxHandler's cycle with what 0 after 6 s.
        tvMaxGuide.setVisibility(View.VISIBLE);
        maxHandler.sendEmptyMessageDelayed(0, 6000);
    }

    public void setMyOrder(){
        // The dot shows only when the call succeeded (what 1), the result is "true" and the parsed
        // count is above 0; any other outcome hides it.
        Logger.error("AladinShopWebMainActivity", "setMyOrder()");
        Handler orderHandler = new Handler(Looper.getMainLooper()){

            @Override
            public void handleMessage(Message msg) {

                if (msg.what != 1) {
                    accountDot.setVisibility(View.INVISIBLE);
                    return;
                }

                MyOrderResponse response = (MyOrderResponse) msg.obj;

                if (TextUtils.equals(response.getResult(), "true")) {
                    if (Logger.enabled) {
                        mToast = Toast.makeText(mContext, "주문조회 : " + response.getOrderCount(), Toast.LENGTH_SHORT);
                        mToast.show();
                    }
                    if (Integer.parseInt(response.getOrderCount()) > 0) {
                        accountDot.setVisibility(View.VISIBLE);
                        AccessibilityUtils.INSTANCE.setAccessibilityInfo(mBtAccount, "나의 계정 '진행 중 주문 있음'","나의 계정 화면으로 이동");
                    } else {
                        accountDot.setVisibility(View.INVISIBLE);
                    }

                } else {
                    accountDot.setVisibility(View.INVISIBLE);
                }
            }
        };

        mRetrofitManager.getMyOrder(orderHandler);
    }

    public void setPullRefresh(boolean isSet){

        // Posted, so the bridge thread can call it.
        new Handler(Looper.getMainLooper()).post(() -> applyPullRefresh(isSet));
    }

    /**
     * Firebase log
     * @param key (name)
     */
    public void setTrackerFirebase(String key){
        // Logs an analytics event named by key, with no parameters.
        FirebaseAnalytics.getInstance(mContext).logEvent(key, null);

    }

    public void showBottomBar(boolean isShown) {
        // Posted, so bridge threads can call it.
        new Handler(Looper.getMainLooper()).post(() -> applyBottomBar(isShown));
    }

    public void showSentencePopup() {
        // A tapped non-empty URL loads in the main WebView. Back inside the dialog calls
        // onBackPressed, so the activity's default back handling runs.
        SentenceDialog dialog = new SentenceDialog(mContext);
        dialog.setClickListener(new SentenceDialog.ClickListener() {
            @Override
            public void onClick(String url) {
                if (mThisActivity != null && !mThisActivity.isFinishing()) {
                    if(!url.isEmpty()){
                        loadWebPage(url);
                    }

                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
            @Override
            public void onBack() {
                onBackPressed();
            }
        });
        dialog.show();
    }

    public void startAladinBarCode() {
        // The camera action is kept in mCameraPRunnable, so the permission result for request 12
        // can run it.
        mCameraPRunnable = () -> runBarcodeCamera();

        AppUtil.checkCameraPermission(mThisActivity, () -> runCameraPermissionTask(), null);
    }
    public void startAladinCamSearch(final String path) {

        // Same deferral as startAladinBarCode, with the page URL the scan should search from.
        mCameraPRunnable = () -> runCamSearchCamera(path);

        AppUtil.checkCameraPermission(mThisActivity, () -> runCameraPermissionTask(), null);
    }

    public void startAladinSetting(){
        // Results come back under STARTACTIVITY_FOR_RESULT_SETTING.
        Intent settingIntent = new Intent(mContext, AladinSetting.class);
        settingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(settingIntent, STARTACTIVITY_FOR_RESULT_SETTING);
    }


    public void startStoreLib() {
        // Opens the viewer app's shelf screen. When no activity handles the action, the viewer's
        // store listing opens instead.
        try {
            Intent intent = new Intent("kr.co.belrolor.third_viewer.action.EPShelfActivity");
            intent.setPackage("kr.co.belrolor.third_viewer");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intent);

        } catch (ActivityNotFoundException ane) {
            Logger.error("AladinShopWebMainActivity", "startStoreLib - 1e: " + ane);

            startActivity(new Intent(
                    Intent.ACTION_VIEW, Uri.parse("market://details?id=kr.co.belrolor.third_viewer")));

        } catch (Exception e) {
            Logger.error("AladinShopWebMainActivity", "startStoreLib - 2e: " + e);
        }
    }

    public  void systemNotiConfirm(String url){

        // A URL shows the notice page, with the bar hidden and the intro removed after 400 ms; the
        // back key then uses default handling. A null or empty URL ends the app.
        if(url != null && !url.isEmpty()){
            isAladinSystemError = true;
            mMainWebview.stopLoading();
            mMainWebview.loadUrl(url);
            showBottomBar(false);  // bottom bar invisible
            mHandler.postDelayed(() -> hideIntroView(), 400);
        }else{
            finishAffinity();
            System.runFinalization();
            System.exit(0);
        }
    }

    // 웹 페이지에서 호출하는 JavaScript 브리지
    private class AladinBridge {

        /**
         * Bridge methods are called on a WebView background thread, so UI changes are posted to
         * the main looper. Only 1 shows the bar.
         */
        @JavascriptInterface
        public void tabbarVisible(int isVisible) {
            final boolean show = (isVisible == 1);
            showBottomBar(show);
        }

        /**
         * 새로고침 기능 잠시 false 함.
         * @param prevent true 이면 당겨서 새로고침을 막는다
         */
        @JavascriptInterface
        public void preventPullRefresh(boolean prevent) {
            new Handler(Looper.getMainLooper()).post(() -> {
                final boolean enabled = !prevent;
                mSwipeRefreshLayout.setEnabled(enabled);
            });
        }

        @JavascriptInterface
        public void AppRefresh(int value) {
            // Only 1 turns pull-to-refresh on.
            boolean enable = (value == 1);
            setPullRefresh(enable);
        }

        @JavascriptInterface
        public void shareURL(String shareUrl) {
            // Opens the system share chooser with the URL as plain text.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareUrl);

            // 공유 다이얼로그 띄우기
            Intent chooser = Intent.createChooser(intent, "공유하기");
            startActivity(chooser);
        }

        @JavascriptInterface
        public void setMaxTheme(String theme) {
            // The stored theme is pushed by checkMaxTheme on the next finished max page, if it
            // differs from the last one pushed.
            PrefsStore.putString(mContext, "MAX_IS_DARK_THEME", theme);
        }

        @JavascriptInterface
        public void requestPurchase(String skuId) {
            // Purchase guard: billing exists, its state is not 10001 and no purchase is in
            // progress. Stored credentials and a blocking token check come next; either failure
            // shows the login alert. This form sends empty custom data.
            if (mAladinInAppBilling != null
                    && mAladinInAppBilling.getState() != 10001
                    && !mClickPurchaseBtn) {
                if (!AccountManager.hasStoredCredentials(mContext)) {
                    showPurchaseLoginAlert();
                    return;
                }
                if (!checkTokenValid(mContext, AccountManager.getCustKey(mContext), AccountManager.getToken(mContext), ApiParams.valueFour)) {
                    showPurchaseLoginAlert();
                    return;
                }

                mClickPurchaseBtn = true;
                Logger.debug("InAppBillingTest ㅇㅇ", "\n=================================");
                Logger.debug("InAppBillingTest ㅇㅇ", "3.10.38 이하 버전 결제 요청. // " + " sku id : " + skuId);
                mAladinInAppBilling.startPurchase(skuId, "");
                mClickPurchaseBtn = false;
            }
        }

        @JavascriptInterface
        public void requestPurchase(String skuId, String customData) {
            // Same guard and checks as the one-argument form, with customData passed through to
            // startPurchase.
            if (mAladinInAppBilling != null
                    && mAladinInAppBilling.getState() != 10001
                    && !mClickPurchaseBtn) {
                if (!AccountManager.hasStoredCredentials(mContext)) {
                    showPurchaseLoginAlert();
                    return;
                }
                if (!checkTokenValid(mContext, AccountManager.getCustKey(mContext), AccountManager.getToken(mContext), ApiParams.valueFour)) {
                    showPurchaseLoginAlert();
                    return;
                }

                mClickPurchaseBtn = true;
                Logger.debug("InAppBillingTest ㅇㅇ", "\n=================================");
                Logger.debug("InAppBillingTest ㅇㅇ", "결제 요청. // " + " sku id : " + skuId + ", returnUrl : " + customData);
                mAladinInAppBilling.startPurchase(skuId, customData);
                mClickPurchaseBtn = false;
            }
        }

        @JavascriptInterface
        public void checkDeviceNoti() {
            // Notification permission check with request code 3.
            AppUtil.checkNotificationPermission(mThisActivity, 3);
        }

        @JavascriptInterface
        public void openWebViewer(boolean isOpen) {
            // true lets the page's new-window requests reach onCreateWindow and the pop-up viewer;
            // false stops them.
            new Handler(Looper.getMainLooper()).post(() -> {
                Logger.debug("subWebView", "openWebViewer::isOpen = " + isOpen);
                mMainWebview.getSettings().setSupportMultipleWindows(isOpen);
            });
        }
    }

    private class WebViewerBridge {

        private WebView webView;

        public WebViewerBridge (WebView webView) {
            this.webView = webView;
        }

        /**
         * Expects {"exec":{"method":"shareURL","params":{"shareURL":"..."}}}. A missing exec
         * object throws JSONException, and other methods are only logged.
         */
        @JavascriptInterface
        public void callNative(String json) throws JSONException {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject exec = jsonObject.getJSONObject("exec");
            String method = exec.optString("method", "");

            switch (method) {
                case "shareURL":
                    JSONObject params = exec.optJSONObject("params");
                    String shareUrl = params.optString("shareURL", "");

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, shareUrl);

                    Intent chooser = Intent.createChooser(intent, mThisActivity.getString(R.string.share_url_title));
                    mThisActivity.startActivity(chooser);
                    break;
                default:
                    Logger.debug("WebAppInterface", "Unknown method: " + method);
            }
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        /**
         * Activity whose window hosts the full-screen holder and whose orientation is saved and
         * restored.
         */
        private Activity mActivity = null;
        private View mCustomView;
        private FrameLayout mFullscreenContainer;
        private CustomViewCallback mCustomViewCallback;
        private int mOriginalOrientation;
        private final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        public MyWebChromeClient(Activity activity) {
            mActivity = activity;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }

            mOriginalOrientation = mActivity.getRequestedOrientation();
            FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
            mFullscreenContainer = new FullscreenHolder(mActivity);
            mFullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
            decor.addView(mFullscreenContainer, COVER_SCREEN_PARAMS);
            mCustomView = view;
            setFullscreen(true);
            mCustomViewCallback = callback;
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
            this.onShowCustomView(view, callback);
        }

        private void setFullscreen(boolean enabled) {
            // Also sets isFullScreen, which turns the back key into a no-op.
            isFullScreen = enabled;

            Window window = mActivity.getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            if (enabled) {
                winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else {
                winParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                if (mCustomView != null) {
                    mCustomView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
                mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            window.setAttributes(winParams);
        }

        @Override
        public void onHideCustomView() {
            // Restores the window flags, removes the holder, notifies the page and restores the
            // orientation.
            if (mCustomView == null) {
                return;
            }

            setFullscreen(false);
            FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
            decor.removeView(mFullscreenContainer);
            mFullscreenContainer = null;
            mCustomView = null;
            mCustomViewCallback.onCustomViewHidden();
            mActivity.setRequestedOrientation(mOriginalOrientation);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Shows page alerts natively and returns true, so the WebView shows none of its own.
            // If the activity is finishing or showing fails, the alert is confirmed at once so the
            // page's script continues.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            })
                    .setCancelable(false)
                    .create();

            try {
                if (!mThisActivity.isFinishing()) {
                    builder.show();
                } else {
                    result.confirm();
                }
            } catch (Exception e) {
                result.confirm();
            }

            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result) {
            // OK confirms; Cancel or dismissing cancels. A finishing activity confirms, while a
            // failure to show cancels.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            })
                    .setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.cancel();
                                }
                            })
                    .setOnCancelListener(
                            new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    result.cancel();
                                }
                            })
                    .create();

            try {
                if (!mThisActivity.isFinishing()) {
                    builder.show();
                } else {
                    result.confirm();
                }
            } catch (Exception e) {
                result.cancel();
            }

            return true;
        }

        // 진행률이 70을 넘으면 로딩 뷰를 숨긴다 (인앱 결제 페이지의 반투명 로딩 뷰는 유지)
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // Past 70, the overlay hides, except on the purchase page, where it stays while its
            // background is the dark translucent color from showProgressBar. A background that is
            // not a ColorDrawable throws, and the catch hides the overlay.
            if (newProgress > 70) {
                try {
                    if (view != null && view.getUrl() != null && (!view.getUrl().contains(INAPP_PURCHASE_PAGE))) {
                        mLoadingProgress.setVisibility(View.GONE);
                    } else {
                        if (((ColorDrawable) mLoadingProgress.getBackground()).getColor() != (ContextCompat.getColor(mContext, R.color.bg_00_trans80))) {
                            mLoadingProgress.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception e) {
                    mLoadingProgress.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page title becomes the activity title.
            AladinShopWebMainActivity.this.setTitle(title);
            super.onReceivedTitle(view, title);

        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // Older single-URI file chooser entry; it follows the same flow as onShowFileChooser.
            Logger.verbose("AladinShopWebMainActivity", "setWebChromeClient openFileChooser (For Android 4.1+) acceptType: " + acceptType + ", capture: " + capture);
            mUploadOStype = 40;
            mUploadMessage = uploadMsg;
            showSelectDialog();
        }


        /**
         * 파일 선택 요청을 받아 선택 다이얼로그를 띄운다.
         *
         * @param webView       The WebView instance that is initiating the request.
         * @param filePath      Callback instance
         * @param fileChooserParams WebChromeClient.FileChooserParams
         * @return 항상 true
         */
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePath,
                                         FileChooserParams fileChooserParams) {
            Logger.verbose("AladinShopWebMainActivity", "onShowFileChooser");
            mUploadOStype = 40;
            mUploadMessageExtra = filePath;
            showSelectDialog();
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // 웹뷰의 위치 정보 수집 퍼미션을 체크한다
            if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {

                callback.invoke(origin, true, false);
            } // 웹뷰의 위치 정보 수집 퍼미션을 체크한다


            // 웹뷰의 위치 정보 수집 퍼미션을 체크한다::Else
            else {
                mGeolocationOrigin = origin;
                mGeolocationPermissionsCallback = callback;
            } // 웹뷰의 위치 정보 수집 퍼미션을 체크한다::Else End
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            Logger.debug("subWebView", "onCloseWindow");
            // Broadcast restricted to this app's package, telling MaxViewActivity to close.
            Intent intent = new Intent("kr.co.belrolor.activity.MAX_VIEW_ACTIVITY_CLOSE");
            intent.setPackage(mContext.getPackageName());
            sendBroadcast(intent);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Creates the pop-up WebView and hands it back through the transport message. It is
            // also passed to MaxViewActivity through a static setter before that screen starts;
            // the screen's result destroys the view.
            String url = view.getUrl();
            Message href = view.getHandler().obtainMessage();
            view.requestFocusNodeHref(href);
            String hrefUrl = href.getData().getString("url");

            Logger.debug("subWebView", "onCreateWindow - url = " + url);
            Logger.debug("subWebView", "onCreateWindow - hrefUrl = " + hrefUrl);

            newWebView = new WebView(view.getContext());

            setSubWebView(newWebView);
            ((WebView.WebViewTransport) resultMsg.obj).setWebView(newWebView);
            resultMsg.sendToTarget();

            MaxViewActivity.Companion.setWebView(newWebView);

            Intent intent = new Intent(mContext, MaxViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, STARTACTIVITY_FOR_RESULT_SUB_WEBVIEW);

            return true;
        }
    } // MyWebChromeClient End

    public static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context context) {
            super(context);
            if (AppUtil.isFeatureDisabled()) {
                setBackgroundColor(getResources().getColor(android.R.color.black));
            }else{
                setBackgroundColor(getResources().getColor(android.R.color.black, null));
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    private class DownloadFileTask extends AsyncTask<Void, Void, Boolean> {

        // 다운로드 받을 URL
        private String url;
        private String encoded64;
        /**
         * Marker whose following text names receipt files.
         */
        private String orderNoParam = "OrderNo=";

        // 파일 저장을 위해 File 객체를 생성
        private File file = null;
        private int downloadType;

        /**
         * Picks the source fields by download type.
         */
        public DownloadFileTask(Bundle bundle) {
            downloadType = bundle.getInt("downloadType");
            Logger.debug("AladinShopWebMainActivity", "DownloadFileTask downloadType = " + downloadType);
            if (downloadType == DOWNLOAD_TYPE_ENCODED64) {
                url = bundle.getString("webviewUrl");
                encoded64 = bundle.getString("string64");
            } else if (downloadType == DOWNLOAD_TYPE_IMAGEURL) {
                url = bundle.getString("imageUrl");
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            File saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            String path = "";
            if (downloadType == DOWNLOAD_TYPE_ENCODED64) {
                String fileExt = encoded64.substring(encoded64.indexOf("/") + 1, encoded64.indexOf(";"));
                if (url.contains(orderNoParam)) {
                    // eReceipt 주문번호.확장자
                    path = url.substring(url.indexOf(orderNoParam) + orderNoParam.length()) + "." + fileExt;
                } else {
                    // 현재 날짜+시간.확장자
                    path = "aladin" + TimeUtil.formatTimestamp(System.currentTimeMillis()) + "." + fileExt;
                }
            } else if (downloadType == DOWNLOAD_TYPE_IMAGEURL) {
                path = url.substring(url.lastIndexOf("/") + 1);
            }

            if (TextUtils.isEmpty(path)) {
                path = String.valueOf(System.currentTimeMillis());
            }

            file = new File(saveDir, path);
            Logger.debug("AladinShopWebMainActivity", "DownloadFileTask path = " + file.getAbsolutePath());

            HttpURLConnection conn = null;
            FileOutputStream fos = null;
            try {
                // Example: a name like "../x" resolves outside Downloads, so the task returns
                // false without writing.
                if (!isInsideDir(saveDir, file)) {
                    Logger.debug("AladinShopWebMainActivity", "DownloadFileTask path outside of download directory");
                    return false;
                }

                if (!saveDir.exists()) {
                    saveDir.mkdirs();
                }

                if (!file.exists()) {
                    file.createNewFile();
                }

                fos = new FileOutputStream(file);

                if (downloadType == DOWNLOAD_TYPE_ENCODED64) {
                    // The tag text is stripped first so that only the Base64 payload is decoded.
                    byte[] imageBytes = Base64.decode(encoded64.replace(getResources().getString(R.string.eReceipt_image_64_tag), ""), Base64.DEFAULT);

                    fos.write(imageBytes);
                } else if (downloadType == DOWNLOAD_TYPE_IMAGEURL) {
                    // Fetches with 30 s connect and read timeouts and follows redirects.
                    URL conUrl = new URL(url);
                    conn = (HttpURLConnection) conUrl.openConnection();
                    conn.setDoInput(true);
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    conn.setInstanceFollowRedirects(true);
                    conn.connect();

                    InputStream is = conn.getInputStream();
                    AppUtil.copyStream(is, fos);
                }

                fos.close();
                return true;

            } catch (IOException e) {
                // An IO failure closes whatever was opened and the task returns false.
                Logger.debug("AladinShopWebMainActivity", "DownloadFileTask path e: " + e);
                e.printStackTrace();
                if (conn != null) {
                    conn.disconnect();
                }
                if (fos != null) {
                    try { fos.close(); } catch (IOException ignored) {}
                }
            }

            return false;
        }

        private boolean isInsideDir(File dir, File target) throws IOException {
            // Canonical paths resolve ".." and links. The separator after the base keeps sibling
            // directories whose names start with the same text from matching.
            String basePath = dir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            mLoadingProgress.setVisibility(View.GONE);
            if (result == true) {

                if (downloadType == DOWNLOAD_TYPE_ENCODED64) {
                    if (url.contains("eReceipt.aspx") && url.contains(orderNoParam)) {
                        Alert.alert(AladinShopWebMainActivity.this, getResources().getString(R.string.alert_completed_download_eReceipt), (dialog, which) -> {
                            dialog.dismiss();
                        }, false);
                    } else {
                        Alert.alert(AladinShopWebMainActivity.this, "이미지가 저장되었습니다.", (dialog, which) -> {
                            dialog.dismiss();
                        }, false);
                    }
                } else if (downloadType == DOWNLOAD_TYPE_IMAGEURL) {
                    Toast.makeText(AladinShopWebMainActivity.this, "이미지가 저장되었습니다.", Toast.LENGTH_SHORT).show();
                }

                MediaScannerConnection.scanFile(AladinShopWebMainActivity.this,
                        new String[]{file.toString()}, null,
                        (path, uri) -> {
                            Logger.info("ExternalStorage", "Scanned " + path + ":");
                            Logger.info("ExternalStorage", "-> uri=" + uri);
                        });
            }

        }
    }
}
