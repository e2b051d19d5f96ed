package kr.co.belrolor.activity;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import kr.co.belrolor.third_shop.R;
import kr.co.belrolor.ui.Alert;
import kr.co.belrolor.util.InAppBilling.AladinInAppBilling;

import org.json.JSONException;
import org.json.JSONObject;

import app.account.AccountManager;

import app.auth.Logger;
import app.auth.ApiParams;
import app.auth.PrefsStore;
import app.auth.TimeUtil;
import app.auth.AladinUtil;

public class AladinShopWebMainActivity extends AppCompatActivity {
    /**
     * 현재 activity
     */
    AladinShopWebMainActivity mThisActivity;

    /**
     * 로딩 프로그레스 뷰
     */
    private ConstraintLayout mLoadingProgress;

    /**
     * 당겨서 새로고침 레이아웃
     */
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * 웹뷰
     */
    private WebView mMainWebview;
    private WebView newWebView;

    private Context mContext;
    private int mUploadOStype;
    /**
     * This query fragment is matched as a substring of the current URL in onProgressChanged.
     */
    private static String INAPP_PURCHASE_PAGE = "pType=ebookticket_inapp";

    /**
     * 알라딘 인앱 결제 모듈
     */
    private AladinInAppBilling mAladinInAppBilling;

    private boolean mClickPurchaseBtn;

    /**
     * 위치 정보 퍼미션 요청 대기 중인 origin 과 callback
     */
    String mGeolocationOrigin;
    GeolocationPermissions.Callback mGeolocationPermissionsCallback;

    /***************************** file upload *******************************/
    private ValueCallback<Uri> mUploadMessage; // 메시지 valueCallback 클래스
    private ValueCallback<Uri[]> mUploadMessageExtra;

    // 웹 페이지에서 호출하는 JavaScript 브리지
    private class AladinBridge {

        @JavascriptInterface
        public void tabbarVisible(int isVisible) {
            // Only 1 shows the bar, and any other value hides it.
            final boolean show = (isVisible == 1);
            showBottomBar(show);
        }

        /**
         * 새로고침 기능 잠시 false 함.
         * @param isVisible true 이면 당겨서 새로고침을 막는다
         */
        @JavascriptInterface
        public void preventPullRefresh(boolean isVisible) {
            // Bridge methods run on a WebView binder thread, so view changes are posted to the
            // main thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                // The flag is inverted, so passing true disables pull-to-refresh.
                final boolean prevent = !isVisible;
                mSwipeRefreshLayout.setEnabled(prevent);
            });
        }

        @JavascriptInterface
        public void AppRefresh(int value) {
            // Only 1 enables refresh, and any other value disables it.
            boolean enable = (value == 1);
            setPullRefresh(enable);
        }

        @JavascriptInterface
        public void shareURL(String shareUrl) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareUrl);

            // 공유 다이얼로그 띄우기
            Intent chooser = Intent.createChooser(intent, "공유하기");
            startActivity(chooser);
        }

        @JavascriptInterface
        public void setMaxTheme(String isMaxTheme) {
            PrefsStore.putString(mContext, "MAX_IS_DARK_THEME", isMaxTheme);
        }

        @JavascriptInterface
        public void requestPurchase(String skuId) {
            // A purchase starts only when billing exists, its state is not 10001 and no purchase
            // call is in progress. Otherwise the call does nothing.
            if (mAladinInAppBilling != null
                    && mAladinInAppBilling.getState() != 10001
                    && !mClickPurchaseBtn) {
                // Stored credentials are checked before the token, and a failure in either only
                // shows the login alert.
                if (!AccountManager.hasStoredCredentials(mContext)) {
                    showPurchaseLoginAlert();
                    return;
                }
                if (!checkTokenValid(mContext, AccountManager.getCustKey(mContext), AccountManager.getToken(mContext), ApiParams.valueFour)) {
                    showPurchaseLoginAlert();
                    return;
                }

                // The flag is held only while startPurchase runs and is cleared right after it
                // returns.
                mClickPurchaseBtn = true;
                Logger.debug("InAppBillingTest ㅇㅇ", "\n=================================");
                Logger.debug("InAppBillingTest ㅇㅇ", "3.10.38 이하 버전 결제 요청. // " + " sku id : " + skuId);
                // This older form has no return data and passes an empty custom data string.
                mAladinInAppBilling.startPurchase(skuId, "");
                mClickPurchaseBtn = false;
            }
        }

        @JavascriptInterface
        public void requestPurchase(String skuId, String customData) {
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
            AladinUtil.checkNotificationPermission(mThisActivity, 3);
        }

        @JavascriptInterface
        public void openWebViewer(boolean isOpen) {
            new Handler(Looper.getMainLooper()).post(() -> {
                Logger.debug("subWebView", "openWebViewer::isOpen = " + isOpen);
                // Multiple-window support must be on for onCreateWindow to be called for pages
                // that open new windows.
                mMainWebview.getSettings().setSupportMultipleWindows(isOpen);
            });
        }
    }

    /**
     * This is written only by setFullscreen, when a custom view is shown or hidden.
     */
    boolean isFullScreen = false;

    private class WebViewerBridge {

        private WebView webView;

        public WebViewerBridge (WebView webView) {
            this.webView = webView;
        }

        @JavascriptInterface
        public void callNative(String json) throws JSONException {
            JSONObject jsonObject = new JSONObject(json);
            // The expected shape is {"exec":{"method":"shareURL","params":{"shareURL":"..."}}}. A
            // missing "exec" throws a JSONException back through the bridge.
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
                // Unknown methods are only logged, with no reply to the page.
                default:
                    Logger.debug("WebAppInterface", "Unknown method: " + method);
            }
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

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
        public void onShowCustomView(View paramView, CustomViewCallback paramCustomViewCallback) {
            // Only one custom view is shown at a time. A second request is refused at once by
            // reporting it as hidden, so the WebView does not wait on it.
            if (mCustomView != null) {
                paramCustomViewCallback.onCustomViewHidden();
                return;
            }

            // The orientation is saved here and restored in onHideCustomView after the full-screen
            // view is removed.
            mOriginalOrientation = mActivity.getRequestedOrientation();
            FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
            mFullscreenContainer = new FullscreenHolder(mActivity);
            mFullscreenContainer.addView(paramView, COVER_SCREEN_PARAMS);
            decor.addView(mFullscreenContainer, COVER_SCREEN_PARAMS);
            mCustomView = paramView;
            setFullscreen(true);
            mCustomViewCallback = paramCustomViewCallback;
            super.onShowCustomView(paramView, paramCustomViewCallback);
        }

        @Override
        public void onShowCustomView(View paramView, int requestedOrientation, CustomViewCallback paramCustomViewCallback) {
            // The requested orientation is ignored. This overload takes the same path as the
            // two-argument one.
            this.onShowCustomView(paramView, paramCustomViewCallback);
        }

        private void setFullscreen(boolean enabled) {
            isFullScreen = enabled;

            Window window = mActivity.getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            if (enabled) {
                winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                mActivity.getWindow().getDecorView().setSystemUiVisibility(0x00001302);
            } else {
                winParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                if (mCustomView != null) {
                    mCustomView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
                mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            // Changes to winParams take effect only once they are written back to the window.
            window.setAttributes(winParams);
        }

        @Override
        public void onHideCustomView() {
            // This guard makes repeated hide calls harmless once the view is gone.
            if (mCustomView == null) {
                return;
            }

            // Full-screen flags are cleared while mCustomView is still set, so setFullscreen can
            // also reset the custom view's UI visibility.
            setFullscreen(false);
            FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
            decor.removeView(mFullscreenContainer);
            mFullscreenContainer = null;
            mCustomView = null;
            // The WebView is told only after the container is detached from the decor view.
            mCustomViewCallback.onCustomViewHidden();
            mActivity.setRequestedOrientation(mOriginalOrientation);
        }

        /**
         * Returning true means this client owns the dialog. The page's script stays blocked until
         * result is confirmed or cancelled, so every path must resolve it.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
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
                    // When the activity is finishing no dialog can be shown, so the result is
                    // confirmed at once to release the page.
                    result.confirm();
                }
            } catch (Exception e) {

            }

            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final android.webkit.JsResult result) {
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
                    // While finishing, the confirm resolves as if OK were pressed.
                    result.confirm();
                }
            } catch (Exception e) {

            }

            return true;
        }

        // 진행률이 70을 넘으면 로딩 뷰를 숨긴다 (인앱 결제 페이지의 반투명 로딩 뷰는 유지)
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // Above 70 the loading view is hidden, except on the in-app purchase page while it
            // shows the trans80 background. For example, progress 71 on any other URL hides it.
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
                    // If the background is not a ColorDrawable, the cast throws and the view is
                    // simply hidden.
                    mLoadingProgress.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            AladinShopWebMainActivity.this.setTitle(title);
            super.onReceivedTitle(view, title);

        }

        /**
         * This is not an override. It keeps the old name and signature so that older WebViews
         * which look it up can still reach the single-file callback.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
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
            // Returning true takes ownership of filePath. The WebView expects it to be invoked
            // exactly once, with null if nothing is chosen, before it sends further chooser
            // requests.
            return true;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // 웹뷰의 위치 정보 수집 퍼미션을 체크한다
            if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {

                // The third argument is false, so the grant is not retained and each prompt checks
                // the permission again.
                callback.invoke(origin, true, false);
            } // 웹뷰의 위치 정보 수집 퍼미션을 체크한다


            // 웹뷰의 위치 정보 수집 퍼미션을 체크한다::Else
            else {
                // Only one pending request is kept. A newer prompt replaces the origin and
                // callback of an unanswered one.
                mGeolocationOrigin = origin;
                mGeolocationPermissionsCallback = callback;
            } // 웹뷰의 위치 정보 수집 퍼미션을 체크한다::Else End
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
            Logger.debug("subWebView", "onCloseWindow");
            Intent intent = new Intent("kr.co.belrolor.activity.MAX_VIEW_ACTIVITY_CLOSE");
            // The package is set so the broadcast is delivered only to receivers in this app.
            intent.setPackage(mContext.getPackageName());
            sendBroadcast(intent);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            String url = view.getUrl();
            // requestFocusNodeHref fills this message's data with the focused link's "url". It is
            // used only for logging here.
            Message href = view.getHandler().obtainMessage();
            view.requestFocusNodeHref(href);
            String hrefUrl = href.getData().getString("url");

            Logger.debug("subWebView", "onCreateWindow - url = " + url);
            Logger.debug("subWebView", "onCreateWindow - hrefUrl = " + hrefUrl);

            newWebView = new WebView(view.getContext());

            setSubWebView(newWebView);
            ((WebView.WebViewTransport) resultMsg.obj).setWebView(newWebView);
            resultMsg.sendToTarget();

            // The window is passed to MaxViewActivity through a static holder, not the intent, and
            // that activity is started with request code 1003.
            MaxViewActivity.Companion.setWebView(newWebView);

            Intent intent = new Intent(mContext, MaxViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 1003);

            return true;
        }
    } // MyWebChromeClient End

    /**
     * This is the black container that holds a full-screen custom view above the decor view.
     */
    public static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context context) {
            super(context);
            if (AladinUtil.isFeatureDisabled()) {
                setBackgroundColor(getResources().getColor(android.R.color.black));
            }else{
                setBackgroundColor(getResources().getColor(android.R.color.black, null));
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Every touch is consumed so that none reaches the WebView beneath the full-screen
            // view.
            return true;
        }
    }

    private class DownloadFileTask extends AsyncTask<Void, Void, Boolean> {

        // 다운로드 받을 URL
        private String url;
        private String encoded64;
        private String index = "OrderNo=";

        // 파일 저장을 위해 File 객체를 생성
        private File file = null;
        private int downloadType;

        /**
         * Type 1 carries a page URL and a Base64 data string, and type 2 an image URL. Any other
         * type leaves url unset.
         */
        public DownloadFileTask(Bundle bundle) {
            downloadType = bundle.getInt("downloadType");
            Logger.debug("AladinShopWebMainActivity", "DownloadFileTask downloadType = " + downloadType);
            if (downloadType == 1) {
                url = bundle.getString("webviewUrl");
                encoded64 = bundle.getString("string64");
            } else if (downloadType == 2) {
                url = bundle.getString("imageUrl");
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            File saveDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            String path = "";
            if (downloadType == 1) {
                // The extension is the text between the first "/" and the first ";" of the data
                // string. For example, "data:image/png;base64,..." gives "png".
                String fileExt = encoded64.substring(encoded64.indexOf("/") + 1, encoded64.indexOf(";"));
                if (url.contains(index)) {
                    // eReceipt 주문번호.확장자
                    path = url.substring(url.indexOf(index) + index.length()) + "." + fileExt;
                } else {
                    // 현재 날짜+시간.확장자
                    path = "aladin" + TimeUtil.formatTimestamp(System.currentTimeMillis()) + "." + fileExt;
                }
            } else if (downloadType == 2) {
                // This is the last path segment of the image URL. A URL ending in "/" yields an
                // empty name, which falls through to the timestamp name below.
                path = url.substring(url.lastIndexOf("/") + 1);
            }

            // This is the last fallback, so a file name is never empty. The name is the current
            // time in milliseconds, for example "1700000000000", with no extension.
            if (TextUtils.isEmpty(path)) {
                path = String.valueOf(System.currentTimeMillis());
            }

            file = new File(saveDir, path);
            Logger.debug("AladinShopWebMainActivity", "DownloadFileTask path = " + file.getAbsolutePath());

            HttpURLConnection conn = null;
            try {
                // The name comes from the page URL or the image URL, so it can hold "../"
                // segments. Canonical paths are compared so that a name such as "../a.png", which
                // resolves outside the downloads directory, ends the task with false before any
                // file is created.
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

                FileOutputStream fos = new FileOutputStream(file);

                if (downloadType == 1) {
                    // The tag text is stripped first so that only the Base64 payload is decoded.
                    // Flag 0 is Base64.DEFAULT.
                    byte[] b = Base64.decode(encoded64.replace(getResources().getString(R.string.eReceipt_image_64_tag), ""), 0);

                    fos.write(b);
                } else if (downloadType == 2) {
                    URL conUrl = new URL(url);
                    conn = (HttpURLConnection) conUrl.openConnection();
                    conn.setDoInput(true);
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    conn.setInstanceFollowRedirects(true);
                    conn.connect();

                    InputStream is = conn.getInputStream();
                    AladinUtil.copyStream(is, fos);
                }

                fos.close();
                return true;

            } catch (IOException e) {
                Logger.debug("AladinShopWebMainActivity", "DownloadFileTask path e: " + e);
                e.printStackTrace();
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return false;
        }

        private boolean isInsideDir(File dir, File target) throws IOException {
            String basePath = dir.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            // The separator is appended before the prefix test so that a sibling such as
            // "Download2" next to "Download" does not match. The base directory itself is also
            // rejected, because its canonical path lacks the trailing separator.
            return targetPath.startsWith(basePath + File.separator);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The loading view is hidden whether the download succeeded or not.
            mLoadingProgress.setVisibility(View.GONE);
            if (result == true) {

                if (downloadType == 1) {
                    // The receipt message appears only when the URL has both "eReceipt.aspx" and
                    // "OrderNo=". Other type 1 saves get the generic image message.
                    if (url.contains("eReceipt.aspx") && url.contains(index)) {
                        Alert.alert(AladinShopWebMainActivity.this, getResources().getString(R.string.alert_completed_download_eReceipt), (dialog, which) -> {
                            dialog.dismiss();
                        }, false);
                    } else {
                        Alert.alert(AladinShopWebMainActivity.this, "이미지가 저장되었습니다.", (dialog, which) -> {
                            dialog.dismiss();
                        }, false);
                    }
                } else if (downloadType == 2) {
                    Toast.makeText(AladinShopWebMainActivity.this, "이미지가 저장되었습니다.", Toast.LENGTH_SHORT).show();
                }

                // The file is scanned so that gallery and file apps list it without waiting for a
                // rescan.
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
