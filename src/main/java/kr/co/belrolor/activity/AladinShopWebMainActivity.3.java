package kr.co.belrolor.activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.gson.GsonBuilder;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;
import kr.co.belrolor.network.RetrofitManager;
import kr.co.belrolor.network.response.AzureNotiResponse;
import kr.co.belrolor.network.response.SentencesResponse;
import kr.co.belrolor.third_shop.AladinApplication;
import kr.co.belrolor.ui.Alert;
import kr.co.belrolor.util.InAppBilling.AladinInAppBilling;

import app.account.AccountManager;
import app.auth.Logger;
import app.auth.HttpUtils;
import app.auth.ApiParams;
import app.auth.PrefsStore;
import app.auth.AladinUtil;

public class AladinShopWebMainActivity extends AppCompatActivity {
	static String curUID;
	private static AladinShopWebMainActivity mInstance;
	ImageView accountDot;
	private AladinInAppBilling mAladinInAppBilling;
	Runnable mCameraPRunnable;
	private Context mContext;
	FrameLayout mFnBottomLayout;
	private Handler mHandler;
	RelativeLayout mIntroView;
	private ConstraintLayout mLoadingProgress;
	private WebView mMainWebview;
	Runnable mStoragePRunnable;
	SwipeRefreshLayout mSwipeRefreshLayout;
	AladinShopWebMainActivity mThisActivity;
	TextView tvMaxGuide;
	String maxTheme = null;
	public String mFinishUrl = null;
	int mRequestCode = -1;
	String mResumeUrl = null;
	private Handler maxHandler;

	// 서버 점검 공지가 유효하면 종료 안내 팝업 표시
	private void checkAladinServer() {
		try {
			new RetrofitManager(this, 25).getAladinServerError(new Handler(Looper.getMainLooper()) {
				private void showServerNotice(AzureNotiResponse response) {
					new AlertDialog.Builder(mContext)
							.setMessage(response.Message)
							.setPositiveButton("\ub2eb\uae30", (dialog, which) -> {
								// The dialog cannot be cancelled, so this button is the only way
								// out. It closes every activity in the task and then ends the
								// process.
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
						AzureNotiResponse obj = (AzureNotiResponse) message.obj;
						Logger.error("AladinShopWebMainActivity", "[dev0626] IsShow : " + obj.IsShow + ", Message = " + obj.Message + ", ExpireDate = " + obj.ExpireDate);
						if (obj.IsShow) {
							try {
								DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
								format.setTimeZone(TimeZone.getTimeZone("UTC"));
								Date expireDate = format.parse(obj.ExpireDate);
								// Now is formatted and parsed back with the same UTC pattern,
								// which drops milliseconds, so both sides compare at whole
								// seconds. The notice shows only while now is strictly before
								// ExpireDate. A parse failure is swallowed, so no notice is shown.
								if (format.parse(format.format(new Date())).before(expireDate)) {
									mHandler.post(() -> showServerNotice(obj));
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
		if (mAladinInAppBilling != null && mAladinInAppBilling.getBillingState() == 10000) {
			Logger.debug("InAppBillingTest \u3147\u3147", "\uc778\uc571 \uc0c1\ud488 \uc0c1\ud0dc \ud655\uc778 \uc2dc\uc791");
			mAladinInAppBilling.checkPurchases();
		}
	}

	private void checkLoginAndShowAlert() {
		if (!AccountManager.isLogin(mContext)) {
			Alert.alert(this, "\ub85c\uadf8\uc778\uc774 \ud544\uc694\ud55c \uc11c\ube44\uc2a4\uc785\ub2c8\ub2e4.",
					(dialog, which) -> logoutAndLoginView(),
					(dialog, which) -> {

					}, false);
		}
	}

	// 저장된 테마가 바뀌었을 때만 웹에 테마 적용
	private void checkMaxTheme() {
		// An unset preference counts as "light" and is written back. maxTheme starts as null, so
		// the first call always pushes the theme.
		String theme = PrefsStore.getString(mContext, "MAX_IS_DARK_THEME");
		if (theme == null) {
			theme = "light";
		}
		if (!theme.equals(maxTheme)) {
			// For example, "dark" gives javascript:max.app.setTheme(true, 'dark').
			mMainWebview.loadUrl("javascript:max.app.setTheme(" + "dark".equals(theme) + ", '" + theme + "')");
			PrefsStore.putString(mContext, "MAX_IS_DARK_THEME", theme);
			maxTheme = theme;
		}
	}

	private String generateSecretScriptKey() {
		// A new random value on every call.
		return UUID.randomUUID().toString();
	}

	public static String getCookieUID() {
		Logger.verbose("AladinShopWebMainActivity", "getCookieUID() - Cookies : " + (AladinApplication.getCookieManager().getCookie("https://www.shop.example") != null));
		String aladinCookie = AladinApplication.getCookieManager().getCookie("https://www.shop.example");
		Logger.verbose("AladinShopWebMainActivity", "getCookieUID() - aladinCookie : " + (aladinCookie != null));
		String res = "";
		if (aladinCookie != null && aladinCookie.contains("AladdinUser")) {
			Logger.verbose("AladinShopWebMainActivity", "getCookieUID() - aladinCookie.indexOf(UID=) : " + aladinCookie.indexOf("UID="));
			// Takes the text after "UID=", then cuts at the first '&'. For example, "UID=123&X=1"
			// gives "123". It returns "" when there is no cookie or no AladdinUser marker.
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
		if (mInstance == null) {
			mInstance = new AladinShopWebMainActivity();
		}
		return mInstance;
	}

	// 가장 최근 이미지의 _id 조회
	private int getMediaImageId(Context context, String s) {
		int id = -1;
		if (context != null && s != null) {
			// This queries all external images in default order and takes the last row. It returns
			// -1 when context or s is null, the cursor is null, or there are no rows.
			Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
			Logger.error("AladinShopWebMainActivity", "getMediaImageId TEST - imageCursor: " + cursor);
			if (cursor == null) {
				return -1;
			}
			int columnIndex = cursor.getColumnIndex("_id");
			if (cursor.moveToLast()) {
				id = cursor.getInt(columnIndex);
			}
			cursor.close();
		}
		return id;
	}

	private void getSentences() {
		try {
			new RetrofitManager(this).getSentence(new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message message) {
					// Assumes obj is a SentencesResponse whenever what is 1. Only result 1 is
					// stored, as the whole response serialised to JSON.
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

	private void finishAladinLogout(boolean startLogin) {
		Logger.verbose("AladinShopWebMainActivity", "onAladinLogout 3");
		// Logs out first, so the login screen starts from a logged-out state.
		AccountManager.logout(mThisActivity, true);
		if (startLogin) {
			onStartLogin();
		}
	}

	private void hideIntroView() {
		mIntroView.setVisibility(View.GONE);
	}

	private void startImageDownload(Bundle bundle) {
		mLoadingProgress.setVisibility(View.VISIBLE);
		new DownloadFileTask(bundle).execute();
	}

	private void runStoragePermissionTask() {
		mStoragePRunnable.run();
	}

	private void logoutAndStartLogin() {
		AccountManager.logout(mThisActivity, true);
		startAladinLogin();
	}

	private static void onWebLogoutResult(Boolean result) {}

	private void loadResultUrl(String url, DialogInterface dialog, int which) {
		loadWebPage(url);
	}

	private void loadResultUrlAgain(String url, DialogInterface dialog, int which) {
		loadWebPage(url);
	}

	private void finishOnDialogClick(DialogInterface dialog, int which) {
		finish();
	}

	private static void startIntroAnimation(AnimationDrawable drawable) {
		drawable.start();
	}

	private void onLogoutClick(View view) {
		logoutWeb();
	}

	private void onHomeClick(View view) {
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
		String url = mMainWebview.getUrl();
		if (url != null) {
			// The whole URL is lowercased before parsing. The path, the key and CS_PARAM_VALUE are
			// therefore matched in lowercase, and a value with capitals never matches.
			Uri uri = Uri.parse(url.toLowerCase());
			String path = uri.getPath();
			String queryParameter = uri.getQueryParameter(ApiParams.CS_PARAM_KEY);
			if ("/m/mcscenter.aspx".equals(path) && ApiParams.CS_PARAM_VALUE.equals(queryParameter)) {
				showBottomBar(!hidden);
			}
		}
	}

	private static void onDestroyLogoutResult(Boolean result) {}

	private void hideAccountDot() {
		accountDot.setVisibility(View.INVISIBLE);
	}

	// 스킴으로 들어온 바코드 검색 처리
	private void startSchemeBarcodeSearch(String scheme) {
		Logger.verbose("AladinShopWebMainActivity", " - ONCREATE mShopSceme postDelayed======= fScheme = " + scheme);
		String barcodeDefaultUrl = AladinUtil.getBarcodeDefaultUrl(scheme);
		Logger.verbose("AladinShopWebMainActivity", "< ---- ONCREATE() ---- IntroScheme: barcodeDefaultUrl: " + barcodeDefaultUrl);
		if (barcodeDefaultUrl.toLowerCase().contains("barcode_c2b")) {
			// 16 is the length of "barcode_c2b&url=", so the substring starts right after it. If
			// decoding fails, the raw encoded URL is used.
			String url = barcodeDefaultUrl.substring(barcodeDefaultUrl.indexOf("barcode_c2b&url=") + 16);
			try {
				url = URLDecoder.decode(url, "UTF-8");
				Logger.error("AladinShopWebMainActivity", "webview - shouldOverrideUrlLoading - 1 URLDecoder.decode: " + url);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			startAladinCamSearch(url);
		} else if (barcodeDefaultUrl.toLowerCase().contains("barcode_c2c")) {
			// 16 is the length of "barcode_c2c&url=".
			String url = barcodeDefaultUrl.substring(barcodeDefaultUrl.indexOf("barcode_c2c&url=") + 16);
			try {
				url = URLDecoder.decode(url, "UTF-8");
				Logger.error("AladinShopWebMainActivity", "webview - shouldOverrideUrlLoading - 1 URLDecoder.decode: " + url);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			startAladinCamSearch(url);
		} else {
			// Without "http" the search page opens with an empty SearchWord.
			startAladinCamSearch(!barcodeDefaultUrl.contains("http") ? "https://www.shop.example/m/c2b/c2b_search.aspx?SearchWord=" : barcodeDefaultUrl);
		}
	}

	private void startLoginAndStopLoading() {
		startAladinLogin();
		mMainWebview.stopLoading();
	}

	// 복귀 시 현재 페이지와 비교해 뒤로가기 또는 재로딩
	private void restoreResumeUrl(String scheme) {
		// Without a saved URL there is nothing to restore.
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
		// It reloads mResumeUrl when there is no current page, a scheme came in, or the saved URL
		// carries notiid=. Otherwise only back navigation is used.
		if (curUrl != null && scheme == null && !mResumeUrl.contains("notiid=")) {
			if (mResumeUrl.contains("shop.example")) {
				// Only the part from the domain marker onward is compared, so a URL that differs
				// just by scheme still counts as the same page.
				Logger.error("AladinShopWebMainActivity", "AladinShopWebMainActivity - onResume() mResumeUrl.substring(mResumeUrl.indexOf(shop.example)).equals(curUrl)): " + mResumeUrl.substring(mResumeUrl.indexOf("shop.example")).equals(curUrl));
				// For max pages, the app only steps back when the webview is on the login page.
				if (mResumeUrl.contains("max")) {
					if (curUrl.contains("/m/mlogin.aspx")) {
						mMainWebview.goBack();
					}
				} else if (!mResumeUrl.substring(mResumeUrl.indexOf("shop.example")).equals(curUrl) && !mResumeUrl.contains("pType=brighton")) {
					// A login page stacked over the order check needs one extra back step, so two
					// steps in total.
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
		if (mMainWebview != null && mMainWebview.getUrl() == null) {
			Logger.error("AladinShopWebMainActivity", "AladinShopWebMainActivity - onResume() mMainWebview.getUrl(): " + mMainWebview.getUrl());
			gotoHome();
		}
	}

	private void showNetworkError() {
		showNetworkErrorDialog();
	}

	private void reloadResumeUrl() {
		Logger.error("AladinShopWebMainActivity", "onResume() mResumeUrl: " + mResumeUrl + " mMainWebview.getUrl(): " + mMainWebview.getUrl());
		// A new URL is loaded while mResumeUrl is kept. It is cleared only on the reload or blank
		// path below.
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
	private void checkResumeState(String dataString, String scheme) {
		// The app login is valid but the web login is not. A failed token check logs out, but the
		// web login is still tried with the saved URL.
		boolean webLoginValid = AccountManager.checkWebLoginValid(mContext);
		Logger.verbose("AladinShopWebMainActivity", "onResume() checkWebLoginValid(): " + webLoginValid);
		if (AccountManager.isLogin(mContext) && !webLoginValid) {
			Logger.verbose("AladinShopWebMainActivity", "AladinShopWebMainActivity - onResume() \uc571\ub85c\uadf8\uc778\uc0c1\ud0dc / \uc6f9\ub85c\uadf8\uc778 \uc548\ub41c \uc0c1\ud0dc");
			boolean isLogin = checkTokenValid(mContext, AccountManager.getToken(mContext), AccountManager.getUserId(mContext), ApiParams.TOKEN_CHECK_TYPE);
			Logger.error("AladinShopWebMainActivity", "webview - onPageStarted isLogin : " + isLogin);
			if (!isLogin) {
				logoutAndLoginView();
			}
			// mFinishUrl is only a fallback and never replaces an existing mResumeUrl.
			if (mResumeUrl == null && !TextUtils.isEmpty(mFinishUrl)) {
				mResumeUrl = mFinishUrl;
			}
			try {
				tryWebLogin(mResumeUrl);
			} catch (Exception e) {
				e.printStackTrace();
				// If the web login throws, it falls back to the native login and stops the current
				// load. This runs posted on mHandler.
				mHandler.post(() -> startLoginAndStopLoading());
			}
		} else {
			Logger.error("AladinShopWebMainActivity", "onResume() data: " + dataString + ", scheme: " + scheme);
			if (mResumeUrl == null && !TextUtils.isEmpty(mFinishUrl)) {
				mResumeUrl = mFinishUrl;
			}
			Logger.error("AladinShopWebMainActivity", "onResume() mLinkDataUrl: " + mResumeUrl + ", mRequestCode: " + mRequestCode + ", mIntent.getDataString: " + dataString);
			// A data string containing AppForISP always overrides the saved URL.
			if (dataString != null && dataString.contains("AppForISP")) {
				mResumeUrl = dataString;
			}
			// -1 means no activity result is pending, and this is a plain resume.
			if (mRequestCode == -1) {
				if (HttpUtils.checkNetwork(mContext)) {
					if (mResumeUrl != null) {
						// Return here so gotoHomeIfBlank is not queued as well.
						mHandler.post(() -> restoreResumeUrl(scheme));
						return;
					}
					mHandler.post(() -> gotoHomeIfBlank());
				} else {
					mHandler.post(() -> showNetworkError());
				}
			} else {
				// These request codes skip any reload. The code is reset so the next resume is
				// treated as plain.
				if (mRequestCode == 1 || mRequestCode == 2 || mRequestCode == 3 || mRequestCode == 1002 || mRequestCode == 1003) {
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

	private void updateBottomBar(boolean show) {
		if (show) {
			if (mFnBottomLayout.getVisibility() != View.VISIBLE) {
				mFnBottomLayout.setVisibility(View.VISIBLE);
			}
			// The guide text comes back only while maxHandler still has a pending what 0 or what 1
			// message.
			if (maxHandler != null && (maxHandler.hasMessages(0) || maxHandler.hasMessages(1))) {
				tvMaxGuide.setVisibility(View.VISIBLE);
			}
		} else {
			// tvMaxGuide may be null here. mFnBottomLayout must not be.
			if (tvMaxGuide != null) {
				tvMaxGuide.setVisibility(View.GONE);
			}
			if (mFnBottomLayout.getVisibility() != View.GONE) {
				mFnBottomLayout.setVisibility(View.GONE);
			}
		}
	}

	private void onNetworkRetryClick(DialogInterface dialog, int which) {
		mMainWebview.reload();
	}

	private void onNetworkHomeClick(DialogInterface dialog, int which) {
		gotoHome();
	}

	private void openBarcodeScanner() {
		Intent intent = new Intent(mContext, ScannerActivity.class);
		// Both scanner launches share request code 1001. The cam search one is told apart by its
		// barcode_search extras.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, 1001);
	}

	private void runCameraPermissionTask() {
		mCameraPRunnable.run();
	}

	private void openCamSearchScanner(String url) {
		Intent intent = new Intent(this, ScannerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("barcode_search", true);
		intent.putExtra("barcode_search_url", url);
		startActivityForResult(intent, 1001);
	}
}
