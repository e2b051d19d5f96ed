package kr.co.belrolor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import kr.co.belrolor.maze.MazeLib;
import kr.co.belrolor.network.RetrofitManager;
import kr.co.belrolor.network.model.BaseData;
import kr.co.belrolor.third_shop.AladinApplication;
import kr.co.belrolor.third_shop.R;
import kr.co.belrolor.ui.Alert;
import kr.co.belrolor.ui.IntroViewManager;
import kr.co.belrolor.ui.WaitDialog;
import kr.co.belrolor.util.InAppBilling.AladinInAppBilling;

import app.account.AccountManager;
import app.account.PushSettingManager;

import app.auth.AccessibilityUtils;
import app.auth.Logger;
import app.auth.HttpUtils;
import app.auth.ApiParams;
import app.auth.LinkUrls;
import app.auth.PaymentHostWhitelist;
import app.auth.AladinUtil;

import app.login.google.GoogleLoginUtil;

public class AladinShopWebMainActivity extends AppCompatActivity {

	FrameLayout mFnBottomLayout;

	private WebView mMainWebview;

	private IntroViewManager mIntroManager;         // 소개페이지 관리 클래스
	private Context mContext;
	private ConstraintLayout mLoadingProgress;


	// 테스트용 WEB URL 입력 팝업창
	EditText editTestUrl;
	Button btnTestUrl;

	private AladinInAppBilling mAladinInAppBilling;
	private static String INAPP_PURCHASE_PAGE = "pType=ebookticket_inapp";
	public static String mReturnURL;

	ImageButton mBtGoHome;
	ImageButton mBtAlarm;
	ImageButton mBtAccount;
	ImageButton mBtMax;
	ImageButton mBtRecent;

	private String secretScriptKey = generateSecretScriptKey();

	private ArrayList<String> mPGUrlList = new ArrayList<>();        // PG Url list 를 가져옴
	String mWVCanGoBack = "aladin";
	boolean mNeedLoginToast = true;
	boolean mIsTryingLogout = false;

	Runnable mLoginCheckerRunnable = null;

	SwipeRefreshLayout mSwipeRefreshLayout;
	ImageView alarmDot;
	ImageView accountDot;
	TextView tvMaxGuide;
	AladinShopWebMainActivity mThisActivity;
	RelativeLayout mIntroView;
	public static AladinShopWebMainActivity Instance;

	private Handler mHandler = null;

	public static String mUserAgentInfo = "";

	RetrofitManager mRetrofitManager;

	RequestManager mRequestManager;

	public WaitDialog mWaitDialog;

	static String curUID;

	boolean isPaused = false;
	boolean isPauseMoved = false;

	public String mFinishUrl = null;

	String hookingUrl = null;

	boolean isAppFinishing = false;
	boolean isClearHistoty = false;

	String mGeolocationOrigin;
	GeolocationPermissions.Callback mGeolocationPermissionsCallback;
	Runnable mLocationPermissionCVS;
	long mOnBackPressedTime;
	boolean mCanGoBack = false;
	boolean mCanGoNext = false;
	private boolean mClickPurchaseBtn;

	@SuppressLint("JavascriptInterface")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		super.onCreate(savedInstanceState);
		mThisActivity = this;
		mContext = this;
		Instance = this;
		PaymentHostWhitelist.initPaymentHosts();
		mPGUrlList = PaymentHostWhitelist.getPaymentHosts();
		BaseData.bAladinMain = true;
		mHandler = new Handler(Looper.getMainLooper());
		mRetrofitManager = new RetrofitManager(this);
		mRequestManager = Glide.with(mContext);
		mWaitDialog = new WaitDialog(this);

		mAladinInAppBilling = new AladinInAppBilling(mThisActivity, getLifecycle(), new AladinInAppBilling.BillingListener() {
			@Override
			public void onFinishedCheckPurchases() {
				if (mAladinInAppBilling != null) {
					mAladinInAppBilling.setState(10000);
				}

				Logger.debug("InAppBillingTest ㅇㅇ", "주문 재생성 로직 종료~");
				if (mLoadingProgress != null) {
					if (mLoadingProgress.isShown()) {
						mLoadingProgress.setVisibility(View.GONE);
					}
					((TextView) findViewById(R.id.al_webview_prg_info)).setText("");
					((TextView) findViewById(R.id.al_webview_prg_info)).setVisibility(View.GONE);
					if (AladinUtil.isFeatureDisabled()) {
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

				if (mLoadingProgress != null) {
					if (mLoadingProgress.isShown()) {
						mLoadingProgress.setVisibility(View.GONE);
					}
					((TextView) findViewById(R.id.al_webview_prg_info)).setText("");
					((TextView) findViewById(R.id.al_webview_prg_info)).setVisibility(View.GONE);
					if (AladinUtil.isFeatureDisabled()) {
						mLoadingProgress.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
					} else {
						mLoadingProgress.setBackgroundColor(getResources().getColor(R.color.transparent, null));
					}
				}
				mClickPurchaseBtn = false;
			}

			@Override
			public void onShowProgressbar(int showType) {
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
					new Thread() {
						@Override
						public void run() {
							if (mLoadingProgress != null) {
								mLoadingProgress.setVisibility(View.VISIBLE);
							}
						}
					}.start();
				}
			}
		});

		Logger.error("AladinShopWebMainActivity", " onCreate()");

		setTheme(R.style.AppMaterialTheme);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		if (AladinUtil.isFeatureDisabled()) {
			getWindow().setStatusBarColor(getResources().getColor(R.color.al_aladin_statusbar_color));
		} else if (Build.VERSION.SDK_INT <= 34) {
			getWindow().setStatusBarColor(getResources().getColor(R.color.al_aladin_statusbar_color, null));
		} else {
			WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
			windowInsetsController.setAppearanceLightStatusBars(true);
		}

		setContentView(R.layout.al_main_webview);
		if (AladinUtil.isCameraSupported()) {
			getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
		}

		Intent intent = getIntent();
		boolean bIntroStart = intent.getBooleanExtra("RUN_NOTI", false);     //Notification 에서 실행 여부

		// intro 창 셋팅
		mIntroView = (RelativeLayout) findViewById(R.id.al_intro_dialog);
		// 네트워크 연결 여부 확인

		if (!HttpUtils.checkNetwork(this)) {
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

			mIntroManager = new IntroViewManager(this, this);
			mIntroView.setVisibility(View.VISIBLE);
			ImageView IntroLoading = (ImageView) findViewById(R.id.al_intro_loading);
			ImageView IntroLogo = (ImageView) findViewById(R.id.al_intro_logo);

			IntroLogo.setPadding(0, 0, 0, AladinUtil.getStatusBarHeight(this));
			IntroLoading.setVisibility(View.VISIBLE);
			IntroLoading.setBackgroundResource(R.anim.progress_indeterminate_horizontal_holo);

			AnimationDrawable frameAnimation = (AnimationDrawable) IntroLoading.getBackground();
			IntroLoading.post(() -> frameAnimation.start());

			ImageView iv = (ImageView) findViewById(R.id.al_intro_promotion_img);
			mIntroManager.start(mIntroView, iv);
		}

		Logger.verbose("AladinShopWebMainActivity", " - ONCREATE =======");

		AccountManager.initAccountAsync(mThisActivity, null);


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
		mLoadingProgress = (ConstraintLayout) findViewById(R.id.al_webview_prg_container);

		if (Logger.enabled) {
			View v = findViewById(R.id.al_webview_session_remover);
			v.setVisibility(View.VISIBLE);
		}
		findViewById(R.id.al_main_white_cover).setVisibility(View.GONE);
		findViewById(R.id.al_webview_session_remover).setOnClickListener(v -> {
			mBtGoHome.callOnClick();
		});

		mFnBottomLayout = (FrameLayout) findViewById(R.id.al_webview_bottom_menu);
		mBtGoHome = (ImageButton) findViewById(R.id.al_webview_bt_home);
		mBtGoHome.setOnClickListener(v -> {
			gotoHome();
		});
		AccessibilityUtils.INSTANCE.setAccessibilityInfo(mBtGoHome, "알라딘 홈", "알라딘 홈으로 이동");
		mBtMax = (ImageButton) findViewById(R.id.al_webview_bt_max);
		tvMaxGuide = (TextView) findViewById(R.id.tv_max_guide);
		if (AladinUtil.isFeatureDisabled()) {
			mBtMax.setVisibility(View.GONE);
		} else {
			mBtMax.setOnClickListener(v -> {
				startAladinShoppingMax("");
			});
			AccessibilityUtils.INSTANCE.setAccessibilityInfo(mBtMax, "만권당", "만권당 서비스 화면으로 이동");
			setMaxGuide();
		}
		mBtAlarm = (ImageButton) findViewById(R.id.al_webview_bt_alarm);
		alarmDot = (ImageView) findViewById(R.id.al_webview_alarm_dot);
		setAlarmCnt();
		mBtAlarm.setOnClickListener(v -> {
			Logger.error("AladinShopWebMainActivity","AladinShopWebMainActivity - onClick() mTracker.send AladinSetttingAlarmFromWeb");
			setTrackerFirebase("AlarmList");
			AladinUtil.startAladinWebView(this, BaseData.HTTPX_URL_NEW + "m/mjiny.aspx?pType=noti");
		});

		mBtRecent = (ImageButton) findViewById(R.id.al_webview_bt_recent);
		mBtRecent.setOnClickListener(v -> {
			Logger.error("AladinShopWebMainActivity","AladinShopWebMainActivity - onClick() mTracker.send AladinAllItemFromWeb");
			setTrackerFirebase("TodayAllItems");
			String url = BaseData.HTTPX_URL_NEW + "m/left.aspx?pType=nowbuy&SA=";
			AladinUtil.startBrowserActivity(this, null, null, true, true);
			AladinUtil.startAladinWebView(this, url);
		});
		AccessibilityUtils.INSTANCE.setAccessibilityInfo(mBtRecent, "오늘 본 상품 버튼", "오늘 본 상품 모두 보기 화면으로 이동");
		mBtAccount = (ImageButton) findViewById(R.id.al_webview_bt_account);
		accountDot = (ImageView) findViewById(R.id.al_webview_account_dot);
		mBtAccount.setOnClickListener(v -> {
			Logger.error("AladinShopWebMainActivity","AladinShopWebMainActivity - onClick() mTracker.send AladinAccountFromWeb");
			setTrackerFirebase("MyOrders");
			AladinUtil.startAladinWebView(this, BaseData.HTTPX_URL_NEW + "m/mjinyhome.aspx");
		});
		AccessibilityUtils.INSTANCE.setAccessibilityInfo(mBtAccount, "나의 계정", "나의 계정 화면으로 이동");
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.alshop_main_swipe);
		if (AladinUtil.isFeatureDisabled()) {
			mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.al_aladin_statusbar_color));
		} else {
			mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.al_aladin_statusbar_color, null));
		}
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mMainWebview.reload();
				mSwipeRefreshLayout.setRefreshing(false);
			}
		});

		mMainWebview = (WebView) findViewById(R.id.al_shop_main_webview);
		mMainWebview.setHorizontalScrollBarEnabled(true);
		mMainWebview.setVerticalScrollBarEnabled(true);
		mMainWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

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
		mUserAgentInfo = settings.getUserAgentString() + AladinUtil.getUserAgentSuffix();
		settings.setUserAgentString(mUserAgentInfo + "/inWeb");
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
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
		settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

		AladinApplication.getCookieManager().setAcceptCookie(true);
		AladinApplication.getCookieManager().setAcceptThirdPartyCookies(mMainWebview, true);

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
				mIsTryingLogout = false;

				if (mMainWebview == null) return;

				if (isClearHistoty) {
					view.clearHistory();
					isClearHistoty = !isClearHistoty;
				}
				if (mLoadingProgress != null && mLoadingProgress.isShown() &&
						mAladinInAppBilling != null && mAladinInAppBilling.getState() == 10000) {
					mLoadingProgress.setVisibility(View.GONE);
				}

				if (url.contains("login.aspx")) {
					if (url.contains("https://www.belrolor.co.kr/m/mservice/applogin.aspx")) {
						if (mMainWebview.canGoBack() && !mWVCanGoBack.contains("/m/main.aspx")) {
							mMainWebview.goBack();
						} else {
							gotoHome();
						}
					}
					return;
				}

				// 메시지 알림 설정 안내창 띄우기
				if (url.contains("https://www.belrolor.co.kr/m/mjiny.aspx?pType=noti")) {
					if (!pushEnable()) {
						view.loadUrl("javascript:AlarmSetShow()");
					}
				}

				// 주소, 스케쥴러, 장단말 얻기용 자바스크립트
				String script = getScript(R.raw.common);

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

				if (TextUtils.isEmpty(curUID)) {
					curUID = getCookieUID();
				}

				if (url.contains(BaseData.URL_PRODUCT) && url.toLowerCase().contains("itemid")) {
					Uri uri = Uri.parse(url);
					String itemId = uri.getQueryParameter("ItemId");
					if (TextUtils.isEmpty(itemId)) itemId = uri.getQueryParameter("itemid");
					Logger.error("AladinShopWebMainActivity", "item id = " + itemId);
					PushSettingManager.setSharedItemId(mContext, itemId);
				}

				if (url.contains("/img/m/download/")) {
					mLoadingProgress.setVisibility(View.VISIBLE);
					Bundle bundle = new Bundle();
					bundle.putString("imageUrl", url);
					bundle.putInt("downloadType", 2);
					downloadImage(bundle);
				}


				if (url.contains("scm/wrecord.aspx") && hookingUrl != null) {
					Uri hUri = Uri.parse(hookingUrl);
					String pType = hUri.getQueryParameter(ApiParams.keyPType);

					if (ApiParams.keyC2cCategory.equals(pType)) {
						mMainWebview.loadUrl("javascript:" + hUri.getQueryParameter(ApiParams.keyScript));
					}
					hookingUrl = null;
				}
				String host = Uri.parse(url).getHost();
				if ("max.belrolor.co.kr".equals(host) || "max.dev.belrolor.co.kr".equals(host)) {
					checkMaxTheme();
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Logger.verbose("AladinShopWebMainActivity", "webview - onPageStarted => url: " + url);
				if (isPaused) isPauseMoved = true;

				if (!url.contains("common_hooking.aspx?pType=brighton")) {
					changeScreenBrightness(-1);
				}
				if (url.contains(INAPP_PURCHASE_PAGE)) {
					showProgressBar(true);
				}

				// 결제 페이지에서는 하단 네비게이션바 미표시 처리
				for (String pgUrl : mPGUrlList) {
					if (url.contains(pgUrl)) {
						showBottomBar(false);
						break;
					}
				}

				boolean isUseRefresh = false;
				if (url.contains("www.google.com/maps/place") || url.contains("www.google.com/maps/search")) {
					isUseRefresh = false;
				} else {
					isUseRefresh = true;
				}
				mSwipeRefreshLayout.setEnabled(isUseRefresh);

				String newUrl = url;
				Uri returnURI = Uri.parse(newUrl);
				String path = returnURI.getPath();
				String bGuestLogin = returnURI.getQueryParameter("bGuestLogin");
				if (((path != null) && ((path.contains("login.aspx")) || path.contains("wlogin_popup.aspx")) && (bGuestLogin == null || !bGuestLogin.equals("1")))) {
					if (mIsTryingLogout) {
						mMainWebview.stopLoading();
						gotoHome();
						mIsTryingLogout = false;
						return;
					}

					Logger.error("AladinShopWebMainActivity", "webview - onPageStarted login.aspx !!!! VIEW STOP LOADING~ , returnUrl: " + url);
					Logger.error("AladinShopWebMainActivity", "webview - onPageStarted AladinLogin.LoginYN: " + AccountManager.hasStoredCredentials(mContext));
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

						if (mLoginCheckerRunnable == null) {
							mLoadingProgress.setVisibility(View.VISIBLE);
							mLoginCheckerRunnable = new Runnable() {
								@Override
								public void run() {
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
													Logger.error("AladinShopWebMainActivity", "webview - onPageStarted mWVCanGoBack: " + mWVCanGoBack);
													if (!mWVCanGoBack.contains("login.aspx")) {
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
									mLoginCheckerRunnable = null;
								}
							};
							new Thread(mLoginCheckerRunnable).start();
						}
					} else { // 로그인 되어 있지 않은 경우

						if (url.contains("returnurl")) {
							mReturnURL = LinkUrls.getReturnUrl(returnURI);
						} else if (url.contains("wlogin_popup.aspx")) {
							mReturnURL = "https://www.belrolor.co.kr/home/welcome.aspx";
						}
						Logger.error("AladinShopWebMainActivity", "webview - onPageStarted 로그인 시작 mReturnURL: " + mReturnURL);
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

				mLoadingProgress.setVisibility(View.VISIBLE);
				super.onPageStarted(view, url, favicon);
				Logger.error("AladinShopWebMainActivity", "webview - onPageStarted end");

				if (url.contains("https://www.belrolor.co.kr/m/mjiny.aspx?pType=noti")) {        // 알림페이지로 이동한 경우 Notification 상태바에 띄어졌던 내용 삭제
					AladinUtil.cancelPushNotifications(AladinShopWebMainActivity.this);
				}

				if (url.contains("mFSEvent.aspx")) {
					mMainWebview.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
					Logger.error("AladinShopWebMainActivity", "이벤트 페이지 상단바 투명");
				} else {
					int uiFlags = View.SYSTEM_UI_FLAG_IMMERSIVE;
					mMainWebview.setSystemUiVisibility(uiFlags);
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
					Logger.error("AladinShopWebMainActivity", "이벤트 페이지 아님");
				}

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
			 * SSL 얻기 실패 시 사용자에게 SSL 인증서 무시 여부 묻는 안내창 표시
			 */
			@Override
			public void onReceivedSslError(WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
				Alert.alert(AladinShopWebMainActivity.this, getString(R.string.notice_web_ssl_error), (dialog, which) -> {
							sslErrorHandler.proceed();
						}, (dialog, which) -> {
							sslErrorHandler.cancel();
						},
						false);
			}

			public boolean shouldOverrideUrl(WebView view, String url) {
				Logger.error("AladinShopWebMainActivity", "webview - shouldOverrideUrlLoading - 0 url: " + url);
				Logger.error("subWebView", "webview - shouldOverrideUrlLoading - url: " + url);

				Uri uri = Uri.parse(url);
				try {
					if (uri.getHost() != null && uri.getHost().contains("belrolor.co.kr")) {
						if (uri.getPath().isEmpty() || url.contains("m/main.aspx") || url.contains("/home/start.aspx")) {
							if (addPartnerAppVersion(url)) {
								loadWebPage(url);
								return false;
							}
						}
					}
				} catch (Exception e) {
					if ((url.contains("m/main.aspx") || url.contains("/home/start.aspx"))) {
						if (addPartnerAppVersion(url)) {
							loadWebPage(url);
							return false;
						}
					}
				}

				if (url.contains("EBookViewer") || url.toLowerCase().contains("details?id=kr.co.belrolor.third_viewer")) {        // 뷰어사용
					startStoreLib();
					return true;
				} else if (url.contains("www.google.co.kr/maps") || url.contains("www.google.com/maps")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
					return true;
				} else if (url.contains(ApiParams.commonHookingPage)) {
					Uri mainUri = Uri.parse(url.toLowerCase());
					String pType = mainUri.getQueryParameter(ApiParams.keyPTypeLower);

					if (url.contains("cameraback") || url.contains("barcode&")) {
						ScannerActivity.Companion.setBarcodeType("cameraback");
						setTrackerFirebase("SearchBarcode");
						startAladinBarCode();

					} else if (url.contains("barcode_c2b")) {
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
						changeScreenBrightness(255);
						mFinishUrl = url;

					} else if (url.contains("pType=brightoff")) {

						Logger.error("AladinShopWebMainActivity", "AladinShopWebMainActivity - onClick() brightoff");
						changeScreenBrightness(-1);
						if (!mMainWebview.getUrl().contains("mjinyorder.aspx")) {
							mFinishUrl = url;
						}

					} else if (url.contains("setting")) {
						Logger.error("AladinShopWebMainActivity","AladinShopWebMainActivity - onClick() mTracker.send AladinSettingFromWeb");
						setTrackerFirebase("Settings");
						startAladinSetting();
					} else if (url.contains("find_cvs")) {
						final Uri uri1 = Uri.parse(url);
						Logger.error("AladinShopWebMainActivity", "위치권한가져오기 find_cvs & " + uri1.getQueryParameter("script"));
						mLocationPermissionCVS = () -> {
							if (mGeolocationPermissionsCallback != null) {
								mGeolocationPermissionsCallback.invoke(mGeolocationOrigin, true, false);
							}
							mMainWebview.loadUrl("javascript:" + uri1.getQueryParameter("script"));
						};
						String reason = mContext.getString(R.string.permission_location);
						AladinUtil.checkLocationPermission(reason, AladinShopWebMainActivity.this, mLocationPermissionCVS, mLocationPermissionCVS);
					} else if (url.contains("externalLink")) {
						Uri parse = Uri.parse(url);
						String deLinkUrl = parse.getQueryParameter("url");

						Logger.error("AladinShopWebMainActivity", "외부브라여져 이동  & " + deLinkUrl);
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(deLinkUrl)));
					} else if (url.contains(ApiParams.keyC2cCategory)) {
						try { url = URLDecoder.decode(url, "UTF-8"); } catch (Exception e) {}
						hookingUrl = url;
						mMainWebview.goBack();

					} else if (ApiParams.keySchemeLink.equals(pType)) {
						LinkUrls.openDeepLink(mContext, mainUri);
					} else if (url.contains("pType=appalarm")) {
						new Handler(Looper.getMainLooper()).post(() -> AladinUtil.openAppSettings(mThisActivity));
						return true;
					}
					return true;

				} else if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("javascript:")) {

					if (url.toLowerCase().startsWith("ispmobile://")) {
						// ISP 설치 하기 위해 처리
						Intent ispIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=kvp.jjy.MispAndroid320"));
						Intent ispinstallIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						try {
							PackageManager packageManager = getPackageManager();
							if (packageManager.queryIntentActivities(ispinstallIntent, 0).size() != 0) {
								startActivity(ispinstallIntent);
							} else {
								startActivity(ispIntent);
							}
						} catch (Exception e) {
							Logger.error("AladinShopWebMainActivity", "shouldOverrideUrlLoading schema error 1: " + e);
						}

						return true;

					} else if (url.toLowerCase().startsWith("hanaansim://")) {
						// 하나안심클린
						Logger.error("AladinShopWebMainActivity", "shouldOverrideUrlLoading hanaansim:// ");
						Intent ispIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ilk.visa3d"));
						Intent ispinstallIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						try {
							PackageManager packageManager = getPackageManager();
							if (packageManager.queryIntentActivities(ispinstallIntent, 0).size() != 0) {
								startActivity(ispinstallIntent);
							} else {
								startActivity(ispIntent);
							}
						} catch (Exception e) {
							Logger.error("AladinShopWebMainActivity", "shouldOverrideUrlLoading schema error 2: " + e);
						}

						return true;


					} else if (url.toLowerCase().startsWith("kftc-bankpay://")) {
						Logger.error("AladinShopWebMainActivity", "shouldOverrideUrlLoading kftc-bankpay ");
						Intent ispIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.kftc.bankpay.android"));
						Intent ispinstallIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						try {
							PackageManager packageManager = getPackageManager();
							if (packageManager.queryIntentActivities(ispinstallIntent, 0).size() != 0) {
								startActivity(ispinstallIntent);
							} else {
								startActivity(ispIntent);
							}
						} catch (Exception e) {
							Logger.error("AladinShopWebMainActivity", "shouldOverrideUrlLoading schema error 2: " + e);
						}

						return true;

					} else if (url.toLowerCase().contains("intmoney://") && !url.toLowerCase().startsWith("intent://intmoney")) {// 인터모니 셋팅후 다시 결제 유도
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
								if (url.contains("view=barcode")) {
									String barcodeUrl1 = url.substring(url.indexOf("scheme=aladinshopping://") + 24);
									Logger.error("AladinShopWebMainActivity", "shouldOverrideUrlLoading #intent barcodeUrl1 =  " + barcodeUrl1);

									barcodeUrl1 = barcodeUrl1.substring(0, barcodeUrl1.indexOf(";package="));
									Logger.error("AladinShopWebMainActivity", "shouldOverrideUrlLoading #intent barcodeUrl2 =  " + barcodeUrl1);

									barcodeUrl1 = intent.getData().toString();
									Logger.error("AladinShopWebMainActivity", "shouldOverrideUrlLoading #intent barcodeUrl3 =  " + barcodeUrl1);

									String barcodeUrl = AladinUtil.getBarcodeResultUrl(barcodeUrl1);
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
									Intent ispIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(packageNm));
									startActivity(ispIntent);
								}
							}
						} catch (Exception e) {
							Logger.error("AladinShopWebMainActivity", "shouldOverrideUrlLoading e:" + e);
							e.printStackTrace();
							return true;
						}

						return true;

					} else {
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
					mNeedLoginToast = false;
					return false;
				} else if (url.contains("ToWeb")) {
					// 일반 웹브라우저로 전환
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("https://www.belrolor.co.kr"));
					startActivity(intent);
					return false;

				} else if (url.contains("SM=PC")) {         // pc 버전으로 전환
					Logger.verbose("AladinShopWebMainActivity", "webview - shouldOverrideUrlLoading -url SM=PC " + mFinishUrl);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
					return true;

				} else if (url.contains("belrolor.co.kr") && (url.contains("mlogout.aspx") || url.contains("wlogout.aspx"))) {
					if (url.contains("mlogout.aspx")) {
						String menu = "";
						if (url.contains(ApiParams.passwordChangeValue)) {
							menu = ApiParams.passwordChangeValue;
						}
						logoutApp(menu);
						return true;
					} else if (url.contains("wlogout.aspx")) {
						AccountManager.logoutWithToast(mThisActivity, ApiParams.modeOne, false);
						mMainWebview.reload();
						return true;
					}
				} else if (url.contains("maccount.aspx")) {
					try{
						Uri mainUri = Uri.parse(url.toLowerCase());
						String pType = mainUri.getQueryParameter(ApiParams.keyPTypeLower);
						if(pType != null && TextUtils.equals(ApiParams.keySecessionComplete, pType)){
							AccountManager.logoutWithToast(AladinShopWebMainActivity.this, ApiParams.modeTwo, true);
							Toast.makeText(AladinShopWebMainActivity.this, "로그아웃 되었습니다.", Toast.LENGTH_SHORT).show();
							gotoHome();
							mIsTryingLogout = false;
							return true;
						}
					}catch(Exception e){
					}
				} else if (url.contains("https://www.belrolor.co.kr/m/mlogin.aspx?sns=")) {
					// 로그인
					Logger.error("AladinShopWebMainActivity", "로그인 url: " + url);
					mNeedLoginToast = false;

					String snsName = "";
					if (url.contains("naver")) {
						snsName = "naver";
					} else if (url.contains("kakao")) {
						snsName = "kakao";
					} else if (url.contains("google")) {
						snsName = "google";
					}
					onStartLoginTest(1, snsName);
					return false;
				} else if (url.contains("login.aspx")) {
					mNeedLoginToast = false;

					if (url.contains("?login=UserLogin")) {
						// 알라딘 계정 아이디/비밀번호 로그인 창으로 가는 경우
					} else if (url.contains("?login=NaverLogin")) {
						// 네이버 계정 아이디/비밀번호 로그인 창으로 가는 경우
					}
					return false;
				}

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
			public void onDownloadStart(String url, String s, String s1, String s2, long l) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				Logger.error("AladinShopWebMainActivity", "webview url >> " + mMainWebview.getUrl());
				Logger.error("AladinShopWebMainActivity", "url >> " + url);
				Logger.error("AladinShopWebMainActivity", "userAgent >> " + s + " , contentDisposition >> " + s1);
				Logger.error("AladinShopWebMainActivity", "mimetype >> " + s2 + " , contentLength >> " + l);
				if(url.startsWith(getString(R.string.blob_tag))){
					return;
				}

				if(url.startsWith(getString(R.string.encoded_64_tag))){
					Bundle data = new Bundle();
					data.putString("webviewUrl", mMainWebview.getUrl());
					data.putString("string64", url);
					data.putInt("downloadType", 1);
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
		AladinUtil.checkNotificationPermission(mThisActivity, 1);

		// 테스트용 WEB URL 입력 셋팅
		if (Logger.enabled) {
			View url_container = (View) findViewById(R.id.al_webview_url_test);
			url_container.setVisibility(View.VISIBLE);
			editTestUrl = (EditText) findViewById(R.id.al_webview_url_test_edit);
			btnTestUrl = (Button) findViewById(R.id.al_webview_url_test_btn);
			btnTestUrl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String inputText = editTestUrl.getText().toString();
					loadWebPage(inputText);
				}
			});
		}

		MazeLib mazeLib = new MazeLib();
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

		AladinUtil.addKeyboardVisibilityListener(findViewById(R.id.al_webview_bottom_menu), visible -> {
			if (visible) {
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			} else {
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ALWAYS_HIDDEN);
			}
		});
	}

}
