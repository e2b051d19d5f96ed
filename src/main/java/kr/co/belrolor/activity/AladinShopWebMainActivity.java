package kr.co.belrolor.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.RequestManager;
import app.auth.LinkUrls;
import java.util.ArrayList;
import kr.co.belrolor.network.RetrofitManager;
import kr.co.belrolor.network.response.StartNotiResponse;
import kr.co.belrolor.ui.IntroViewManager;
import kr.co.belrolor.ui.WaitDialog;
import kr.co.belrolor.util.InAppBilling.AladinInAppBilling;

public class AladinShopWebMainActivity extends AppCompatActivity {

    public static final String RUN_NOTI = "RUN_NOTI";

    public static final String ALERT_MESSAGE = "ALERT_MESSAGE";
    public static final String BAR_CODE_SEARCH_URL = "barcode_search_url";

    public static final String SHARED_SENTENCES = "SHARED_SENTENCES";
    public static final String SHARED_SENTENCE = "SHARED_SENTENCE";

    public static final String BAR_CODE_SEARCH_CODE = "barcode_search";
    public static final String GET_URL = "GET_URL";

    public static final String LOGIN_TYPE = "LOGIN_TYPE";

    /**
     * Request codes (1000–1003, 3000) and result codes (9000–9002, 201, 202) are all distinct
     * values, so a result can be matched to its origin without ambiguity.
     */
    public static final int STARTACTIVITY_FOR_RESULT_LOGIN = 1000;
    public static final int STARTACTIVITY_FOR_RESULT_BAR_CODE = 1001;
    public static final int STARTACTIVITY_FOR_RESULT_SHARE = 1002;
    public static final int STARTACTIVITY_FOR_RESULT_SUB_WEBVIEW = 1003;

    public static final String SHARED_BEFORE_SAVE_TIME = "before_webload_savetime";

    public static final int STARTACTIVITY_FOR_RESULT_SETTING = 3000;

    public static final int STARTACTIVITY_FOR_RESULT_CODE_LOGIN_SUCCESS = 9000;
    public static final int STARTACTIVITY_FOR_RESULT_CODE_BAR_CODE = 9001;
    public static final int STARTACTIVITY_FOR_RESULT_CODE_SHARE = 9002;

    public static final int ACTIVITY_RESULT_LOGOUT = 202;
    public static final int ACTIVITY_RESULT_LOGIN_MOVELINK = 201;

    private static final String SHARED_EVENT_USER_NO = "event_user_no";

    private Context mContext;

    private static final int FILECHOOSER_PICK_FROM_IMG = 1;
    private static final int FILECHOOSER_PICK_FROM_CAMERA = 2;
    private static final int FILECHOOSER_PICK_FROM_ALADIN = 3;
    private static AladinShopWebMainActivity mInstance = null;

    private IntroViewManager mIntroManager = null;

    AladinShopWebMainActivity mThisActivity = null;

    static String curUID;

    static {
        // Runs once when the class is loaded, ahead of any instance's onCreate, so vector
        // drawables referenced from resources are already enabled when the first layout inflates.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public static AladinShopWebMainActivity Instance;

    public WaitDialog mWaitDialog = null;
    Toast mToast = null;
    String maxTheme = null;
    boolean mCanGoBack = false;
    boolean mCanGoNext = false;
    private boolean mClickPurchaseBtn;
    private WebView mMainWebview;
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageExtra;
    private int mUploadOStype;
    private static Uri mTempFilePath;
    private Uri mImageCaptureUri;
    /**
     * A new key is produced for each activity instance during construction, before onCreate, and
     * is not shared between instances.
     */
    private String secretScriptKey = generateSecretScriptKey();
    public String mFinishUrl = null;
    private ArrayList<String> mPGUrlList = new ArrayList<String>();
    private AladinInAppBilling mAladinInAppBilling;

    public String mBannerUrl;
    private static String INAPP_PURCHASE_PAGE = "pType=ebookticket_inapp"; //인앱결재 페이지 url포함 내용
    private static final String PREFS_NAME = "smartBrowserPrefs";
    RetrofitManager mRetrofitManager;

    long mOnBackPressedTime;

    private Handler mHandler;
    AlertDialog mWebLoadDialog = null;
    String mWVCanGoBack = "aladin";
    public static final String SHARED_START_APP_V = "start_app_version";
    public static final String MAX_IS_DARK_THEME = "MAX_IS_DARK_THEME";
    public static boolean mIsTryLogout = false;
    int mRequestCode = -1;
    Runnable mStoragePRunnable;
    Runnable mCameraPRunnable;
    Runnable mLocationPermissionCVS;
    RelativeLayout mIntroView;
    FrameLayout mFnBottomLayout;
    private ConstraintLayout mLoadingProgress;
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * The order of these labels is the order of the choices shown, gallery first and camera
     * second.
     */
    final String[] reviewItem = new String[]{"갤러리", "카메라"};
    boolean mNeedLoginToast = true;
    boolean mIsTryingLogout = false;
    boolean isLongPressed = false;
    Runnable mLoginCheckerRunnable = null;
    String mGeolocationOrigin;
    GeolocationPermissions.Callback mGeolocationPermissionsCallback;

    boolean justCreated = true;
    boolean isPaused = false;
    boolean isPauseMoved = false;
    boolean isAppFinishing = false;
    boolean isRestored = false;
    boolean isClearHistoty = false;
    String hookingUrl = null;
    String mResumeUrl = null;
    boolean isFullScreen = false;
    StartNotiResponse mStartNotiRes = null;
    final String SHARED_START_NOTI_V;
    final int DLG_START_NOTI_noti;
    final int DLG_START_NOTI_play;
    final int DLG_START_NOTI_link;
    final int DLG_START_APP_UPDATED;
    boolean isAladinSystemError;
    private WebView newWebView;
    private Handler maxHandler;
    Button btnTestUrl;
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
     * -1 lies outside the 0–255 level range, so it can never be confused with a real brightness
     * value.
     */
    private static final int BRIGHTNESS_SYSTEM = -1;
    private static final int BRIGHTNESS_MAX = 255;

    private static final int DOWNLOAD_TYPE_ENCODED64 = 1;
    private static final int DOWNLOAD_TYPE_IMAGEURL = 2;

    public static String mUserAgentInfo = "";

    public static String mReturnURL = null;

    static final String TAG = "AladinShopWebMainActivity";
    static final String SUB_WEBVIEW_TAG = "subWebView";

    void gotoHome() {
        gotoHome(false);
    }

    /**
     * With fromPush true, the start marker is added to the home URL; with false, the plain home
     * URL is loaded.
     */
    void gotoHome(boolean fromPush) {
        // Raised before the page load begins, so anything that reads the flag while this load is
        // under way already sees it set.
        isClearHistoty = true;

        String homeUrl = LinkUrls.homeUrl;

        if(fromPush) {
            // Joined with "&", not "?", so LinkUrls.homeUrl must already carry a query string for
            // the result to stay a valid URL.
            homeUrl += "&start=AppTap";
        }

        loadWebPage(homeUrl);
    }

    /**
     * Defaults to 1 with an empty URL. onStartLogin(int) keeps the given value but also passes an
     * empty URL.
     */
    public void onStartLogin() {
        onStartLogin(1,"");
    }
    public void onStartLogin(int rV) {
        onStartLogin(rV,"");
    }

    public void startAladinLogin() {
        onStartLogin();
    }
    /**
     * Only forwards the URL, and the URL overload sets the defaults.
     */
    public void startAladinLogin(String rUrl) {
        onStartLogin(rUrl);
    }

    /**
     * The lint suppression covers only this method.
     */
    @SuppressLint("HandlerLeak")
    void tryWebLogin(String rUrl) {
        tryWebLogin(rUrl,true);
    }

}
