package kr.co.belrolor.activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import java.io.UnsupportedEncodingException;
import kr.co.belrolor.network.RetrofitManager;
import kr.co.belrolor.network.model.BaseData;
import kr.co.belrolor.network.response.ResultResponse;
import kr.co.belrolor.network.response.StartNotiResponse;
import kr.co.belrolor.third_shop.AladinApplication;
import kr.co.belrolor.third_shop.R;
import kr.co.belrolor.ui.Alert;
import kr.co.belrolor.ui.IntroViewManager;
import kr.co.belrolor.util.InAppBilling.AladinInAppBilling;

import org.json.JSONException;
import org.json.JSONObject;

import app.account.AccountManager;

import app.auth.AladinUtil;
import app.auth.ApiResponse;
import app.auth.Logger;
import app.auth.PrefsStore;
import auth.ScriptUtil;
import app.auth.TimeUtil;

import app.login.google.GoogleLoginUtil;

public class AladinShopWebMainActivity extends AppCompatActivity {
    public String mFinishUrl = null;
    private WebView mMainWebview;
    private Handler mHandler;
    private Context mContext;
    AlertDialog mWebLoadDialog = null;
    private ConstraintLayout mLoadingProgress;
    private IntroViewManager mIntroManager;
    public String mBannerUrl;
    boolean isPaused = false;
    StartNotiResponse mStartNotiRes = null;
    AladinShopWebMainActivity mThisActivity;
    Runnable mCameraPRunnable;
    Runnable mStoragePRunnable;

    RetrofitManager mRetrofitManager;

    private AladinInAppBilling mAladinInAppBilling;

    private class WebViewerBridge {
        private WebView webView;

        public WebViewerBridge(WebView webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public void callNative(String json) throws JSONException {
            JSONObject jsonObject = (new JSONObject(json)).getJSONObject("exec");
            String method = jsonObject.optString("method", "");
            switch(method) {
                case "shareURL":
                    JSONObject params = jsonObject.optJSONObject("params");
                    String shareURL = params.optString("shareURL", "");
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareURL);
                    Intent shareIntent = Intent.createChooser(sendIntent, mThisActivity.getString(R.string.share_url_title));
                    mThisActivity.startActivity(shareIntent);
                    break;
                default:
                    Logger.debug("WebAppInterface", "Unknown method: " + method);
                    break;
            }
        }
    }

    public String getBannerUrl() {
        String url = "https://www.bookshop.example/m/mEventBanner.aspx?start=AppTap";
        if (!TextUtils.isEmpty(mBannerUrl) && android.util.Patterns.WEB_URL.matcher(mBannerUrl).matches()) {
            url = mBannerUrl;
        }
        return url;
    }

    private void runCameraRunnable() {
        mCameraPRunnable.run();
    }

    private void hideIntroView() {
        mIntroView.setVisibility(View.GONE);
        setPullRefresh(false);
    }

    RelativeLayout mIntroView;

    private void loadWebPageOrHome(final String targetURL) {
        if (targetURL != null) {
            loadWebPage(targetURL);
        } else gotoHome();
    }

    private void showLoginInfoInvalid(final String targetURL) {
        AccountManager.deleteLoginInfo(mContext);
        Toast.makeText(mContext, "네이버로그인 정보가 유효하지 않습니다.", Toast.LENGTH_SHORT).show();
        if (targetURL != null) {
            loadWebPage(targetURL);
        } else {
            gotoHome();
        }
    }

    private void showNaverSessionExpired(final String targetURL) {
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

    private void handleWebLogin(final String targetURL, final String webLoginType) {
        if (!GoogleLoginUtil.getInstance().saveLoginInfo(mContext)) {
            AladinLogout(false);
            mHandler.postDelayed(() -> showGoogleLoginExpired(targetURL), 100);
            return ;
        }
        String sessionSecret = AccountManager.getSessionSecret(mContext);
        Logger.debug("AladinShopWebMainActivity", "AladinShopWebMainActivity - tryWebLogin() accessToken:" + (sessionSecret != null ? "****" : "null"));
        ApiResponse.Result loginInfo = GoogleLoginUtil.getInstance().requestGoogleLogin(sessionSecret, webLoginType);
        // result code 3333 is handled like a missing response: server error
        if (loginInfo != null && loginInfo.resultCode != 3333) {
            if (loginInfo.resultCode == 1) {
                AccountManager.refreshLoginInfo(mContext, loginInfo, null);
                if (targetURL != null) {
                    mMainWebview.post(() -> loadTargetUrl(targetURL));
                }
                return;
            } else {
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
        if (mIntroManager != null) {
            loadWebPage(mBannerUrl);
        }
    }

    public void gotoNoti() {
        AladinUtil.cancelPushNotifications(mContext);
        loadWebPage("https://www.bookshop.example/m/mjiny.aspx?pType=noti&start=AppTap");
    }
    public void gotoRecent() {
        loadWebPage("https://www.bookshop.example/m/mbest.aspx?BestType=recent&tab=1&start=AppTap");
    }

    public void gotoEvent() {
        loadEventView();
    }

    private void logoutAndLoginView() {
        mHandler.post(() -> doLogoutAndLoginView());
    }
    private void logoutApp(String logout_type) {
        Intent intent = new Intent(this, AladinLogin.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("LOGOUT", true);
        intent.putExtra("LOGOUT_TYPE", logout_type);
        startActivityForResult(intent, 202);
    }
    private void logoutWeb() {
        Logger.error("AladinShopWebMainActivity", "logoutWeb()");
        AladinApplication.getCookieManager().removeSessionCookies(AladinShopWebMainActivity::onSessionCookiesRemoved);
        AladinApplication.getCookieManager().flush();
    }

    private Boolean pushEnable(){
        return NotificationManagerCompat.from(mThisActivity).areNotificationsEnabled();
    }

    private void setStartNotiAndUserInfo() {
        Logger.error("AladinShopWebMainActivity", "setStartNotiAndUserInfo() 앱정보 보내기 : ");
        try {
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
                                    mHandler.post(() -> onCreateDialog(10).show());
                                } else if(TextUtils.equals(mStartNotiRes.getType(), "play")) {
                                    mHandler.post(() -> onCreateDialog(11).show());
                                } else if(TextUtils.equals(mStartNotiRes.getType(), "link")) {
                                    mHandler.post(() -> onCreateDialog(12).show());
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
        mHandler.post(() -> doAladinLogout(toLoginView));
    }

    public boolean checkTokenValid(Context context, String url, String target_url, String ourTokenString) {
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
        if (useAnimate == false) {
            mIntroView.setVisibility(View.GONE);
            return;
        }

        long duration = 400;
        mIntroView.animate()
                .setDuration(duration)
                .alpha(0.1f)
                .withEndAction(() -> onIntroDismissed())
                .withLayer();
    }

    private void setSubWebView(WebView subWebView) {
        WebSettings webSettings2 = subWebView.getSettings();

        subWebView.setHorizontalScrollBarEnabled(true);
        subWebView.setVerticalScrollBarEnabled(true);
        CookieManager cookieManager2 = CookieManager.getInstance();
        cookieManager2.setAcceptCookie(true);
        cookieManager2.setAcceptThirdPartyCookies(subWebView, true);
        SystemClock.sleep(1000);
        if (Logger.DEBUG) {
            subWebView.setWebContentsDebuggingEnabled(true);
        }
        String ua = webSettings2.getUserAgentString();
        ua += AladinUtil.getUserAgentSuffix();
        ua += "/inWeb";
        webSettings2.setUserAgentString(ua);
        webSettings2.setJavaScriptEnabled(true);
        webSettings2.setSupportMultipleWindows(false);
        webSettings2.setDomStorageEnabled(true);
        webSettings2.setCacheMode(WebSettings.LOAD_DEFAULT);
        subWebView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        webSettings2.setLoadWithOverviewMode(true);
        webSettings2.setBuiltInZoomControls(true);
        webSettings2.setDisplayZoomControls(false);
        webSettings2.setTextZoom(100);
        webSettings2.setUseWideViewPort(true);
        webSettings2.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings2.setLightTouchEnabled(true);
        webSettings2.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        subWebView.addJavascriptInterface(new AladinBridge(), "aladinBridge");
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
                if(errorCode == ERROR_UNSUPPORTED_SCHEME) return;
                // ERROR_CONNECT, ERROR_TIMEOUT, ERROR_HOST_LOOKUP, ERROR_IO
                showNetworkErrorDialog();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });

        subWebView.setWebChromeClient(new MyWebChromeClient(mThisActivity));
    }

    private void showNetworkErrorDialog() {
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
        mStoragePRunnable = ()->startImageDownload(b);
        AladinUtil.checkStoragePermission(mThisActivity, () -> onStoragePermissionGranted(), null);
    }

    private void showProgressBar(boolean bShow) {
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

                if (AladinUtil.isFeatureDisabled()) {
                    mLoadingProgress.setBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_00_trans80));
                } else {
                    mLoadingProgress.setBackgroundColor(getResources().getColor(R.color.bg_00_trans80, null));
                }
                findViewById(R.id.al_webview_prg_info).setVisibility(View.VISIBLE);
                mLoadingProgress.setVisibility(View.VISIBLE);
            }
        }
    }

    public static String mReturnURL;

    private void showPurchaseLoginAlert(){
        mReturnURL = mFinishUrl;
        Alert.alert(AladinShopWebMainActivity.this, "로그인이 필요한 서비스입니다.", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                logoutAndLoginView();
            }
        }, null, false);
    }

    private void showSelectDialog() {
        Logger.error("AladinShopWebMainActivity", "showSelectDialog() bookshop review ->> mFinishUrl: " + mFinishUrl + ", " + mFinishUrl.contains("Underline"));
        Intent intent = new Intent(mContext, AladinReview.class);
        intent.putExtra("review_url_underline", mFinishUrl.contains("Underline"));
        startActivityForResult(intent, 3);
    }

    public String getScript(int resId) {
        return ScriptUtil.loadScript(getResources(), resId);
    }

    public WebView getWebView() {
        return mMainWebview;
    }

    public void loadWebPage(@Nullable String targetURL) {
        Logger.error("AladinShopWebMainActivity", "loadWebPage - targetURL: " + targetURL);
        if (targetURL != null && !isPaused) {
            if (targetURL.contains("/json_login_validation.aspx")) {
                Logger.error("AladinShopWebMainActivity", "loadWebPage - json_login_validation.aspx - saveTime");
                PrefsStore.putLong(mContext, "before_webload_savetime", TimeUtil.now());
            }
            if (targetURL.indexOf("http") != 0 && targetURL.indexOf("file:") != 0) {
                targetURL = "https://" + targetURL;
            }

            if (targetURL.toLowerCase().contains("bookshop") && !targetURL.toLowerCase().contains(BaseData.PARTNER)) {// 파트너쉽 추가
                targetURL = String.format("%s%spartner=" + BaseData.PARTNER, targetURL, targetURL.contains("?") ? "&" : "?");
            }
            if (!targetURL.toLowerCase().contains(BaseData.PARAM_APPVERSION)) {
                targetURL = String.format("%s%s" + BaseData.PARAM_APPVERSION + "=" + AladinUtil.getAppVersionName(mContext), targetURL, targetURL.contains("?") ? "&" : "?");
            }
            mFinishUrl = targetURL;
            Logger.error("AladinShopWebMainActivity", "loadWebPage - getWebView().loadUrl(targetURL): " + targetURL);
            mMainWebview.loadUrl(targetURL);
        }
    }

}
