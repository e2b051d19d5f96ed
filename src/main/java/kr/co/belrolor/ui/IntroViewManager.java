/*
 * Runs the intro screen sequence: a maintenance notice check first, then a loading-banner request
 * and a server app-version check, and finally the hand-off that dismisses the intro animation in
 * the main web activity. start leads into checkSystemNoti, which either shows a maintenance dialog
 * or calls getBannerAndAppVersion. That method issues both requests and schedules endPromotion as
 * a 3-second fallback. Server replies arrive as Message objects on main-looper Handlers, and all
 * UI work is posted through introHandler. The static isPromotionImgLoading flag links the image
 * load, its visibility polling, the version dialogs and endPromotion, which clears it on its first
 * call.
 */
package kr.co.belrolor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import kr.co.belrolor.activity.AladinShopWebMainActivity;
import kr.co.belrolor.network.ResultType;
import kr.co.belrolor.network.RetrofitManager;
import kr.co.belrolor.network.model.Banner;
import kr.co.belrolor.network.response.BannerResponse;
import kr.co.belrolor.network.response.SystemNotiResponse;
import kr.co.belrolor.network.response.VersionResponse;
import kr.co.belrolor.third_shop.R;

import app.auth.AppUtil;
import app.auth.Logger;
import app.auth.PrefsStore;

/**
 * Several paths cast mActivity to the main web activity class, so the Activity passed in, or the
 * one taken from that class's getInstance, must be of that type for banner links, page loading,
 * maintenance confirmation and intro dismissal to work.
 */
public class IntroViewManager {
    private static final String TAG = "IntroViewManager";
    /**
     * endPromotion recycles this bitmap and sets it to null if it is set and not yet recycled.
     */
    public Bitmap buffer;
    /**
     * Bound in the constructor to the looper of the constructing thread; dialogs, toasts,
     * visibility polling and the delayed endPromotion calls are all posted through it.
     */
    Handler introHandler;
    private Activity mActivity;
    private Context mContext;
    /**
     * Last bitmap delivered by the banner image load; endPromotion and dismissIntro pass it to
     * dismissAnimation, and it stays null if no banner image arrived.
     */
    private Bitmap mResource;
    RequestManager mRequestManager;
    /**
     * Set true when the minimum-version check passes, is switched off by 0.0.0 or fails to parse;
     * set false when a latest-version dialog is queued. The finally block in checkServerAppVersion
     * reads it.
     */
    private boolean isCheckedUseableVersion = false;
    /**
     * Cached vertical offset in pixels; 0 means it has not been computed yet, so getTransY
     * computes it.
     */
    private int transY = 0;
    /**
     * Static, so every instance shares it; when non-null it is posted to continue the flow after
     * the version checks.
     */
    private static Runnable mUseableVersionCheckRunnable;
    /**
     * Popup modes from the server's popupType: 1 runs the latest-version comparison on every
     * launch, 2 runs it only when the announced version differs from the stored one, and 0
     * suppresses it once a version has been stored. Negative values fall back to 2.
     */
    private static final int POPUP_TYPE_NONE = 0;
    private static final int POPUP_TYPE_ALWAYS = 1;
    private static final int POPUP_TYPE_ONCE = 2;
    /**
     * True once the banner request returned at least one banner; only the first endPromotion call
     * passes it on.
     */
    private boolean isSucceed = false;
    /**
     * Static and shared across instances: true while the intro waits for its promotion image.
     * getLoadingBannerData sets it and the first endPromotion clears it, which also stops the
     * visibility polling in loadIntroImage.
     */
    private static boolean isPromotionImgLoading = true;

    /**
     * Must run on a thread with a Looper, normally the main thread, because the no-argument
     * Handler binds to the current thread's looper and throws without one.
     */
    public IntroViewManager(Activity activity, Context context) {
        this.mActivity = activity;
        this.mContext = context;
        introHandler = new Handler();
    }

    /**
     * Requests the server version info and applies two checks on the main looper. The first forces
     * an update when the installed version is below the usable version. The second offers an
     * optional update when a newer latest version is announced. If the app's own package info
     * cannot be read, the intro ends after 50 ms instead.
     */
    private void checkServerAppVersion() {
        try {
            PackageManager packageManager = this.mActivity.getPackageManager();
            final PackageInfo packageInfo = packageManager.getPackageInfo(this.mActivity.getPackageName(), 0);
            // A main-looper handler, so the response is processed on the UI thread whatever thread
            // the request delivers it on.
            Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case ResultType.SERVER_RESULT_SUCCESS:
                            VersionResponse response = (VersionResponse) msg.obj;
                            if (response != null) {
                                String useErableVersion = response.getUsableVersion();
                                String currentVersion = packageInfo.versionName;
                                Logger.verbose(TAG, " useableVersion usableVersion = " + useErableVersion + " currentVersion = " + currentVersion);
                                // Both versions must be present; otherwise neither check runs and
                                // the flag keeps its value.
                                if (currentVersion != null && useErableVersion != null) {
                                    String[] newSplited = null;
                                    String[] oldSplited = null;

                                    try {
                                        // a.b.c 버전을 자리별로 나눠서 비교함.
                                        newSplited = splitDotToStrArr(useErableVersion);
                                        oldSplited = splitDotToStrArr(currentVersion);

                                        Logger.verbose(TAG, " useableVersion usableVersion = " + newSplited +" length - "+newSplited.length);
                                        Logger.verbose(TAG, " useableVersion oldSplited = " + oldSplited +" length - "+oldSplited.length);

                                        Logger.verbose(TAG, " useableVersion usableVersion = " + useErableVersion.indexOf("."));
                                        Logger.verbose(TAG, " useableVersion currentVersion = " + currentVersion.indexOf("."));
                                        Logger.verbose(TAG, " useableVersion usableVersion = " + newSplited[0]+newSplited[1]+newSplited[2]);
                                        Logger.verbose(TAG, " useableVersion oldSplited = " + oldSplited[0] + oldSplited[1] + oldSplited[2]);

                                        // A usable version of 0.0.0 switches the forced check off.
                                        if (newSplited[0].equals("0") && newSplited[1].equals("0") && newSplited[2].equals("0")) {
                                            isCheckedUseableVersion = true;
                                        } else if (Integer.parseInt(oldSplited[0]) < Integer.parseInt(newSplited[0])
                                                || ((Integer.parseInt(oldSplited[0]) == Integer.parseInt(newSplited[0]))
                                                && Integer.parseInt(oldSplited[1]) < Integer.parseInt(newSplited[1]))
                                                || ((Integer.parseInt(oldSplited[0]) == Integer.parseInt(newSplited[0]))
                                                && (Integer.parseInt(oldSplited[1]) == Integer.parseInt(newSplited[1]))
                                                && Integer.parseInt(oldSplited[2]) < Integer.parseInt(newSplited[2]))) {

                                            // Major, minor and patch are compared as integers in
                                            // order. With usable 2.1.0 and installed 2.0.5 the
                                            // majors tie and minor 0 < 1, so the non-cancelable
                                            // dialog is shown. With installed 2.1.0 every part
                                            // ties and the else branch passes the check.
                                            popupUseableVersionDialog();
                                        } else {
                                            isCheckedUseableVersion = true;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Any parse or index failure lets the user through instead
                                        // of blocking on a malformed version string.
                                        isCheckedUseableVersion = true;
                                    }


                                    try {
                                        // The latest version stored by an earlier check; null on
                                        // the first check, which sends control into the first
                                        // branch below.
                                        final String oldLastestVersion = PrefsStore.getString(mContext, "start_app_version");
                                        int popupCheckType;
                                        // If popupType cannot be converted to an integer, the
                                        // exception reaches the outer catch and the whole
                                        // latest-version check is skipped.
                                        if (Integer.valueOf(response.getPopupType()) > -1) {
                                            popupCheckType = Integer.valueOf(response.getPopupType());
                                        } else {
                                            popupCheckType = POPUP_TYPE_ONCE;
                                        }
                                        Logger.verbose(TAG, " newLastestVersion PopupType: " + popupCheckType);
                                        final String newLastestVersion = response.getLatestVersion();
                                        Logger.verbose(TAG, " newLastestVersion old_v: " + oldLastestVersion + ", n_v: " + newLastestVersion);
                                        // First run or ALWAYS mode: the announced version is
                                        // stored and then compared with the installed versionName,
                                        // so a user already on that version sees nothing. NONE
                                        // mode also enters here while nothing is stored.
                                        if (oldLastestVersion == null || popupCheckType == POPUP_TYPE_ALWAYS) {
                                            PrefsStore.putString(mContext, "start_app_version", newLastestVersion);
                                            final String oldNotiVersion = packageInfo.versionName;
                                            Logger.verbose(TAG, " newLastestVersion oldNotiVersion: " + oldNotiVersion);
                                            // Equal strings skip the comparison. Unequal ones are
                                            // compared part by part, so an installed version newer
                                            // than the announced one also shows nothing.
                                            if (oldNotiVersion != null && !oldNotiVersion.equals(newLastestVersion)) {

                                                oldSplited = splitDotToStrArr(oldNotiVersion);
                                                newSplited = splitDotToStrArr(newLastestVersion);
                                                Logger.verbose(TAG, " newLastestVersion oldSplited = " + oldSplited[0] + oldSplited[1] + oldSplited[2]);
                                                Logger.verbose(TAG, " newLastestVersion newSplited = " + newSplited[0] + newSplited[1] + newSplited[2]);
                                                try {
                                                    if (Integer.parseInt(oldSplited[0]) < Integer.parseInt(newSplited[0])
                                                            || ((Integer.parseInt(oldSplited[0]) == Integer.parseInt(newSplited[0]))
                                                            && Integer.parseInt(oldSplited[1]) < Integer.parseInt(newSplited[1]))
                                                            || ((Integer.parseInt(oldSplited[0]) == Integer.parseInt(newSplited[0]))
                                                            && (Integer.parseInt(oldSplited[1]) == Integer.parseInt(newSplited[1]))
                                                            && Integer.parseInt(oldSplited[2]) < Integer.parseInt(newSplited[2]))) {
                                                        isCheckedUseableVersion = false;
                                                        // Closing the dialog continues the flow. It posts
                                                        // the static runnable if one is set; otherwise it
                                                        // calls endPromotion after 50 ms, but only if the
                                                        // intro has already stopped waiting for its image.
                                                        popupLastestVersionDialog(() -> {
                                                            if (mUseableVersionCheckRunnable != null) {
                                                                introHandler.post(mUseableVersionCheckRunnable);
                                                            } else if (!isPromotionImgLoading) {
                                                                introHandler.postDelayed(() -> endPromotion(), 50);
                                                            }
                                                        });
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    // Only the integer parsing is inside this try. A
                                                    // split or index failure in the lines above escapes
                                                    // to the outer catch, which schedules no
                                                    // endPromotion.
                                                    introHandler.postDelayed(() -> endPromotion(), 50);
                                                }

                                            }
                                        }
                                        else if (!TextUtils.equals(oldLastestVersion, newLastestVersion) && (popupCheckType != POPUP_TYPE_NONE)) {
                                                // ONCE mode with a changed announcement. The new
                                                // value is stored before comparing, so each
                                                // announced version runs this comparison at most
                                                // once. The two announced versions are compared with
                                                // each other, not with the installed one: stored
                                                // 3.0.0 and new 3.1.0 show the dialog.
                                                PrefsStore.putString(mContext, "start_app_version", newLastestVersion);
                                                oldSplited = splitDotToStrArr(oldLastestVersion);
                                                newSplited = splitDotToStrArr(newLastestVersion);
                                                Logger.verbose(TAG, " newLastestVersion oldSplited = " + oldSplited[0] + oldSplited[1] + oldSplited[2]);
                                                Logger.verbose(TAG, " newLastestVersion newSplited = " + newSplited[0] + newSplited[1] + newSplited[2]);
                                                try {
                                                    if (Integer.parseInt(oldSplited[0]) < Integer.parseInt(newSplited[0])
                                                            || ((Integer.parseInt(oldSplited[0]) == Integer.parseInt(newSplited[0]))
                                                            && Integer.parseInt(oldSplited[1]) < Integer.parseInt(newSplited[1]))
                                                            || ((Integer.parseInt(oldSplited[0]) == Integer.parseInt(newSplited[0]))
                                                            && (Integer.parseInt(oldSplited[1]) == Integer.parseInt(newSplited[1]))
                                                            && Integer.parseInt(oldSplited[2]) < Integer.parseInt(newSplited[2]))) {
                                                        isCheckedUseableVersion = false;
                                                        // Closing here only posts the static runnable and
                                                        // never calls endPromotion.
                                                        popupLastestVersionDialog(() -> {
                                                            if (mUseableVersionCheckRunnable != null) {
                                                                introHandler.post(mUseableVersionCheckRunnable);
                                                            }
                                                        });

                                                    }

                                                } catch (NumberFormatException e) {
                                                    e.printStackTrace();
                                                    // Only NumberFormatException is caught here; other
                                                    // failures go to the outer catch.
                                                    introHandler.postDelayed(() -> endPromotion(), 50);
                                                }
                                        }


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            break;
                        case ResultType.SERVER_CANNOT_CONNECT:
                            // A connection failure only shows a toast; the intro still ends
                            // through the 3-second fallback posted by getBannerAndAppVersion.
                            introHandler.post(() -> Toast.makeText(mContext, R.string.al_default_server_err, Toast.LENGTH_LONG).show());
                            break;
                    }
                }
            };
            RetrofitManager retrofitManager = new RetrofitManager(mContext);
            // The request is handed off here, and the finally block below runs as soon as this
            // call returns.
            retrofitManager.getServerAppVersion(handler);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Ends the intro after 50 ms when the app's own package info cannot be read.
            introHandler.postDelayed(IntroViewManager.this::endPromotion, 50);
        } finally {
            // Runs when the request call returns, or after the NameNotFoundException path. It sees
            // the flag already set only if the response handler ran before getServerAppVersion
            // returned.
            if (mUseableVersionCheckRunnable != null && isCheckedUseableVersion) {
                introHandler.post(mUseableVersionCheckRunnable);
            }
        }

    }

    /**
     * Fires both server requests plus a 3-second fallback endPromotion, so the intro ends even if
     * no reply arrives. Whichever endPromotion call comes first decides whether the banner counts
     * as loaded.
     */
    private void getBannerAndAppVersion(RelativeLayout rlBg, ImageView introImgView) {
        getLoadingBannerData(rlBg, introImgView);
        checkServerAppVersion();

        introHandler.postDelayed(this::endPromotion, 3000);
    }

    private void getLoadingBannerData(RelativeLayout rlBg, ImageView introImgView) {

        // Reset before the request so the fallback and the visibility polling treat the intro as
        // waiting for its image.
        isPromotionImgLoading = true;
        Handler bannerHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case ResultType.SERVER_RESULT_SUCCESS:
                        BannerResponse bannerResponse = (BannerResponse) msg.obj;
                        // Only the first banner of a successful, non-empty list is used. An empty
                        // list leaves isSucceed false and the banner link unchanged.
                        if (bannerResponse.getResult() == ResultType.SERVER_RESULT_SUCCESS) {
                            if (bannerResponse.getBannerList().size() > 0) {
                                isSucceed = true;
                                Banner banner = bannerResponse.getBannerList().get(0);
                                // If the reference is null, it is taken from the main activity's
                                // getInstance before the image load and the cast below.
                                if (mActivity == null) {
                                    mActivity = AladinShopWebMainActivity.getInstance();
                                }
                                loadIntroImage(banner, rlBg, introImgView);
                                ((AladinShopWebMainActivity) mActivity).setBannerLink(banner.getBannerLink());
                            }
                        } else {
                            ((AladinShopWebMainActivity) mActivity).setBannerLink(null);
                        }
                        break;
                }
            }
        };

        RetrofitManager retrofitManager = new RetrofitManager(mContext);
        // Requests loading-type banners. Only a SERVER_RESULT_SUCCESS message is handled; any
        // other message code is ignored and leaves the intro to the fallback.
        retrofitManager.getBanner(Banner.BANNERTYPE_LOADING, bannerHandler);
    }

    void popupLastestVersionDialog(Runnable runnable) {
        if (mActivity != null && !mActivity.isFinishing()) {
            String msg = "별빛 쇼핑앱이 업데이트되었습니다. 업데이트를 진행하시겠습니까?";
            introHandler.post(() -> {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                alertDialog.setMessage(msg)
                        .setNegativeButton("닫기", (dialog, which) -> {
                            dialog.cancel();
                            runnable.run();
                        }).setPositiveButton("확인", (dialog, which) -> {
                    String appPackageName = "kr.co.belrolor.third_shop";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));


                    if (mActivity == null) {
                        mActivity = AladinShopWebMainActivity.getInstance();
                    }
                    mActivity.startActivity(intent);
                    mActivity.finish();
                }).setCancelable(true).create().show();
            });
        }
    }

    /**
     * Forced-update dialog: it is not cancelable and has only the update button, which opens the
     * store page and finishes the activity.
     */
    void popupUseableVersionDialog() {

        if (mActivity != null && !mActivity.isFinishing()) {
            introHandler.post(() -> {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                alertDialog.setMessage(mActivity.getString(R.string.al_app_update_message))
                        .setPositiveButton("업데이트", (dialog, which) -> {
                            String appPackageName = "kr.co.belrolor.third_shop";
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));


                            if (mActivity == null) {
                                mActivity = AladinShopWebMainActivity.getInstance();
                            }
                            mActivity.startActivity(intent);
                            mActivity.finish();
                        }).setCancelable(false).create().show();
            });

        }

    }

    /**
     * Loads the banner image as an ARGB_8888 bitmap, with every form cached on disk, into a custom
     * target that stores the bitmap and paints the views; clearing the target does nothing. The
     * method returns early for a missing or destroyed activity, since Glide.with rejects a
     * destroyed one.
     */
    private void loadIntroImage(Banner banner, RelativeLayout rlBg, ImageView introImgView) {
        if (mActivity == null || mActivity.isDestroyed()) {
            return;
        }
        mRequestManager= Glide.with(mActivity);
        RequestBuilder<Bitmap> requestCreator = mRequestManager
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        requestCreator.load(banner.getBannerImage())
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        Logger.debug("introlog", "onResourceReady - bitmap = " + bitmap);
                        Logger.debug("introlog", "onResourceReady - introImgView = " + introImgView);
                        // Kept so endPromotion and dismissIntro can pass it to dismissAnimation.
                        mResource = bitmap;

                        introImgView.setImageBitmap(bitmap);

                        // The banner's bgColor paints both the layout and the image view. An empty
                        // value, or one Color.parseColor cannot read, such as a malformed hex
                        // string, falls back to bp_color_1.
                        if (!TextUtils.isEmpty(banner.getBgColor())) {
                            try {
                                rlBg.setBackgroundColor(Color.parseColor(banner.getBgColor()));
                                introImgView.setBackgroundColor(Color.parseColor(banner.getBgColor()));
                            } catch (Exception e) {
                                // Picks between the one-argument getColor and the overload that
                                // takes a theme; both read the same colour resource with no theme
                                // applied.
                                if (AppUtil.isFeatureDisabled()) {
                                    rlBg.setBackgroundColor(mContext.getResources().getColor(R.color.bp_color_1));
                                    introImgView.setBackgroundColor(mContext.getResources().getColor(R.color.bp_color_1));
                                } else {
                                    rlBg.setBackgroundColor(mContext.getResources().getColor(R.color.bp_color_1, null));
                                    introImgView.setBackgroundColor(mContext.getResources().getColor(R.color.bp_color_1, null));
                                }
                                e.printStackTrace();

                            }
                        } else {
                            if (AppUtil.isFeatureDisabled()) {
                                rlBg.setBackgroundColor(mContext.getResources().getColor(R.color.bp_color_1));
                                introImgView.setBackgroundColor(mContext.getResources().getColor(R.color.bp_color_1));
                            } else {
                                rlBg.setBackgroundColor(mContext.getResources().getColor(R.color.bp_color_1, null));
                                introImgView.setBackgroundColor(mContext.getResources().getColor(R.color.bp_color_1, null));
                            }
                        }
                        // Polls every 50 ms: it makes the view visible and repeats while the view
                        // has no width yet and the intro is still waiting. It stops once layout
                        // gives the view a width or endPromotion clears the flag.
                        introHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                introImgView.setVisibility(View.VISIBLE);
                                //이미지 정상적으로 로드 될때까지. isPromotionImgLoading
                                if (introImgView.getWidth() == 0 && isPromotionImgLoading) {
                                    introHandler.postDelayed(this, 50);
                                }
                            }
                        }, 50);

                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
        // The click handler is set at once, so a tap opens the banner link in the main activity
        // even before the image arrives.
        introImgView.setOnClickListener(v -> ((AladinShopWebMainActivity) mActivity).loadWebPage(banner.getBannerLink()));
    }


    /**
     * First step of the intro. If the system notice server reports an active maintenance window, a
     * dialog is shown and dismissing it passes the documentation value to the activity; the banner
     * and version checks do not run on that path. Every other outcome, including errors and
     * non-success replies, continues with getBannerAndAppVersion.
     */
    public void checkSystemNoti(RelativeLayout rlBg, ImageView introImgView) {
        try {
            RetrofitManager request = new RetrofitManager(mActivity, RetrofitManager.API_TYPE_SYSTEM_NOTI_SERVER);
            request.getSystemNoti(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    if (msg.what == ResultType.SERVER_RESULT_SUCCESS) {
                        SystemNotiResponse response = (SystemNotiResponse) msg.obj;
                        //status 200 이면 정상이므로 다음 팝업 체크로 넘어감.
                        if (response.status != 200) {
                            try {
                                // The start and end times are read as Seoul local time, in ISO
                                // form without zone or fractional seconds.
                                SimpleDateFormat transFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                                TimeZone korea = TimeZone.getTimeZone("Asia/Seoul");
                                transFormat.setTimeZone(korea);
                                Date startTime = transFormat.parse(response.maintenance_start);
                                Date endTime = transFormat.parse(response.maintenance_end);
                                // String 형식의 시간 데이터를 Date 형식으로 변환
                                Date currentTime = new Date();
                                // Formatting and re-parsing drops the milliseconds, so the window
                                // check works in whole seconds. For a window of 10:00:00 to
                                // 12:00:00, 11:30:00.750 becomes 11:30:00 and falls inside.
                                // Exactly 10:00:00 does not, since after and before are both
                                // strict.
                                Date truncatedCurrentTime = transFormat.parse(transFormat.format(currentTime));
                                if (truncatedCurrentTime.after(startTime) && truncatedCurrentTime.before(endTime)) {
                                    introHandler.post(() -> {
                                        String message = response.message;
                                        String details = response.details;
                                        String maintenanceTime = response.maintenance_start;
                                        String maintenanceEndtime = response.maintenance_end;
                                        SystemNotiDialog systemNotiDialog = new SystemNotiDialog(mContext);
                                        systemNotiDialog.setTitle(message);
                                        systemNotiDialog.setMessage(details);
                                        systemNotiDialog.setTime(maintenanceTime, maintenanceEndtime);
                                        // The activity takes over after dismissal;
                                        // getBannerAndAppVersion is not called on this path.
                                        systemNotiDialog.setOnDismissListener(dialog -> {
                                            ((AladinShopWebMainActivity) mActivity).systemNotiConfirm(response.documentation);
                                        });
                                        systemNotiDialog.show();
                                    });
                                } else {
                                    getBannerAndAppVersion(rlBg, introImgView);
                                }
                            } catch (Exception e) {
                                // Missing or malformed times make parse throw, and the notice is
                                // skipped.
                                getBannerAndAppVersion(rlBg, introImgView);
                            }
                        } else {
                            getBannerAndAppVersion(rlBg, introImgView);
                        }
                    } else {
                        getBannerAndAppVersion(rlBg, introImgView);
                    }
                }
            });
        } catch (Exception e) {
            // Failures in building or sending the notice request also continue with the normal
            // intro.
            getBannerAndAppVersion(rlBg, introImgView);
        }

    }

    /**
     * Ends the intro without marking the banner as loaded, whatever the load state.
     */
    public void dismissIntro(AladinShopWebMainActivity activity) {
        activity.dismissAnimation(mResource, false);
    }

    /**
     * Can run several times, because the 3-second fallback, the error paths and the dialog
     * continuations can all post it. Only the first call made while the flag is true passes
     * isSucceed; every later call passes false.
     */
    void endPromotion() {
        Logger.debug("introlog", "endPromotion - time = " + System.currentTimeMillis());

        // Recycling frees the bitmap's pixel memory, and nulling the field keeps the recycled
        // bitmap from being reused.
        if(buffer != null && !buffer.isRecycled()) {
            try {
                buffer.recycle();
                buffer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Logger.error(TAG, "endPromotion() isPromotionImgLoading = " + isPromotionImgLoading);
        if (isPromotionImgLoading) {
            isPromotionImgLoading = false;
            // The flag is already cleared here, so later calls take the else branch even when no
            // activity is available.
            if (mActivity == null) {
                return;
            }
            ((AladinShopWebMainActivity) mActivity).dismissAnimation(mResource, isSucceed);
        } else {
            if (mActivity == null) {
                return;
            }
            ((AladinShopWebMainActivity) mActivity).dismissAnimation(mResource, false);
        }
    }

    /**
     * Computed on first use and cached: screen height minus navigation bar height minus half the
     * bottom tab height, since the division applies only to the tab height. With a height of 2000,
     * a bar of 120 and a tab of 150: 2000 - 120 - 75 = 1805.
     */
    public int getTransY() {
        if (transY == 0) {
            if (mActivity == null) {
                mActivity = AladinShopWebMainActivity.getInstance();
            }
            Display display = mActivity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            transY = size.y - AppUtil.getNavigationBarHeight(mContext) - mContext.getResources().getDimensionPixelOffset(R.dimen.al_bottom_tab_height) / 2;
        }
        return transY;
    }

    /**
     * Setting 0 makes the next getTransY call compute the value again.
     */
    public void setTransY(int transY) {
        this.transY = transY;
    }

    /**
     * Splits on every dot and keeps empty parts: 1.2.10 gives [1, 2, 10] and 1..2 gives [1, , 2].
     * The input must contain at least one dot. Without one, indexOf returns -1 and substring(0,
     * -1) throws StringIndexOutOfBoundsException.
     */
    String[] splitDotToStrArr(String text) {
        ArrayList<String> strings = new ArrayList<>();
        while (true) {
            strings.add(text.substring(0, text.indexOf(".")));
            text = text.substring(text.indexOf(".") + 1);
            if (text.indexOf(".") == -1) {
                break;
            }
        }
        strings.add(text);

        String[] result = new String[strings.size()];
        for (int i = 0; i < strings.size(); i++) {
            result[i] = strings.get(i);
        }
        return result;
    }

    /**
     * Public entry point; everything else follows from the system notice check.
     */
    public void start(final RelativeLayout rlBg, ImageView introImgView) {
        checkSystemNoti(rlBg, introImgView);
    }
}
