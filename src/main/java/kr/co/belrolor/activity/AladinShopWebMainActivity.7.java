package kr.co.belrolor.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import app.auth.LinkUrls;
import app.auth.Logger;
import app.auth.PrefsStore;
import kr.co.belrolor.network.response.StartNotiResponse;
import kr.co.belrolor.third_shop.AladinApplication;
import kr.co.belrolor.ui.IntroViewManager;
import kr.co.belrolor.util.InAppBilling.AladinInAppBilling;

public class AladinShopWebMainActivity extends AppCompatActivity {

    FrameLayout mFnBottomLayout;
    private ConstraintLayout mLoadingProgress;
    private Context mContext;
    private AladinInAppBilling mAladinInAppBilling;
    private WebView mMainWebview;
    public String mFinishUrl = null;
    /**
     * Checked for login.aspx when going back. It starts as "shop" and is overwritten with the
     * current URL during back-key recovery.
     */
    String mWVCanGoBack  = "shop";
    Runnable mStoragePRunnable;
    Runnable mCameraPRunnable;
    Runnable mLocationPermissionCVS;
    int mRequestCode = -1;
    boolean isPaused = false;
    boolean isClearHistoty = false;
    boolean isFullScreen = false;
    StartNotiResponse mStartNotiRes = null;

    private IntroViewManager mIntroManager;
    /**
     * Time of the last back press that showed the exit popup. It stays 0 until the first one.
     */
    long mOnBackPressedTime;

    public static String mReturnURL;
    boolean isAladinSystemError;
    /**
     * Builds the start notice dialogs. Ids 10, 11 and 12 read mStartNotiRes while building, so it
     * must be set before one of them is requested. Any other id yields null. Both buttons of each
     * dialog store the notice version under "start_noti_version".
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        Logger.verbose("AladinShopWebMainActivity", "onCreateDialog id: " + id);
        Dialog dialog;
        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        switch (id) {
            case 10: {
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
                                // Id 10 opens the in-app notice screen. CLEAR_TOP reuses an
                                // AladinNotice already in the task and drops the activities above
                                // it.
                                Intent intent = new Intent(mContext, AladinNotice.class) ;
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) ;
                                mContext.startActivity(intent) ;
                            }
                        })
                        .setCancelable(true);

                dialog = builder.create();
                break;
            }
            case 11: {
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
                                        // Id 11 hands the URL to another app through ACTION_VIEW.
                                        // A null URL only stores the version.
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
            case 12: {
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
                                    // Id 12 loads the URL in the main WebView instead of leaving
                                    // the app.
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

        final CookieManager yumCookieManager = AladinApplication.getCookieManager();
        // Logs only whether a cookie exists, never its value.
        Logger.verbose("AladinShopWebMainActivity", "AladinShopWebMainActivity - onDestroy() before getCookie: "
                + (yumCookieManager.getCookie("https://www.bookstore.example") != null));
        // Cookies are accepted again before session cookies are removed. flush writes the cookie
        // store to persistent storage so the removal is kept.
        yumCookieManager.setAcceptCookie(true);
        yumCookieManager.removeSessionCookies(AladinShopWebMainActivity::handleCookiesRemoved);

        yumCookieManager.flush();
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.error("AladinShopWebMainActivity", "onKeyDown keyCode- " + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                try {
                    // While billing reports state 10001 and the progress view exists, back is
                    // neither consumed nor passed to super, so nothing navigates or finishes.
                    if (mAladinInAppBilling != null && mLoadingProgress != null && mAladinInAppBilling.getState() == 10001) {
                        return false;
                    }
                    // On the hooking page the WebView reloads in place instead of navigating away.
                    if(!TextUtils.isEmpty(mFinishUrl) && mFinishUrl.contains("common_hooking.aspx?pType=brighton")) {
                        mMainWebview.reload();
                        return true;
                    }

                    String currentUrl = mMainWebview.getUrl();
                    Logger.error("AladinShopWebMainActivity", "onKeyDown - mMainWebview.getUrl:" + currentUrl + ", mWVCanGoBack: " + mWVCanGoBack);
                    Logger.errorMethodMessage(this, "mMainWebview.canGoBack() >> " + mMainWebview.canGoBack());

                    // In full screen, back is consumed and nothing navigates.
                    if(isFullScreen) {
                        return true;
                    }
                    // After a system error, the default handling applies, which for back finishes
                    // the activity.
                    if(isAladinSystemError) {
                        return super.onKeyDown(keyCode, event);
                    }
                    // 웹뷰가 뒤로가기가 가능한 경우
                    if (mMainWebview.canGoBack()) {
                        // When both the current page and mWVCanGoBack contain login.aspx, this
                        // extra goBack plus the one below step back two entries, past the login
                        // page.
                        if (currentUrl.contains("login.aspx") && mWVCanGoBack.contains("login.aspx")) {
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
                        // mOnBackPressedTime starts at 0, so the first press here always shows the
                        // popup. A second press within 5000 ms skips the if, reaches break and
                        // lets super.onKeyDown handle back, which by default finishes the
                        // activity. For example, presses at 0 s and 3 s exit, while presses at 0 s
                        // and 6 s show the popup twice.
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
                    try {
                        String currentUrl = mMainWebview.getUrl();
                        if (currentUrl != null) {
                            mWVCanGoBack = currentUrl;
                            if (mWVCanGoBack.equals(currentUrl)) {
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
            case KeyEvent.KEYCODE_MENU:
                final boolean popup_on = false;
                Logger.error("AladinShopWebMainActivity", "AladinShopWebMainActivity - KeyEvent.KEYCODE_MENU & popup_on: " + popup_on);
                // Toggles the bottom bar. The key still goes to super afterwards.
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
        // Any intro overlay is dismissed when the multi-window mode changes.
        if (mIntroManager != null) mIntroManager.dismissIntro(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent() calls return this newest intent instead of the one that launched the
        // activity.
        setIntent(intent);
    }


    @Override
    protected void onPause() {
        Logger.error("AladinShopWebMainActivity", "AladinShopWebMainActivity - onPause()");
        // mReturnURL is static, so clearing it affects every instance. mRequestCode returns to its
        // -1 default.
        mReturnURL = null;
        isPaused = true;
        mRequestCode = -1;
        super.onPause();
        // The WebView is paused only after super.onPause and only if it was created.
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

        switch (requestCode) {
            // The storage (11) and camera (12) callbacks run only when the first permission was
            // granted.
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
            // The location callback runs whether the permission was granted or denied, so it has
            // to handle both outcomes itself.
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
}
