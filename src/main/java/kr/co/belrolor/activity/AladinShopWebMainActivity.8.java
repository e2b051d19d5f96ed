package kr.co.belrolor.activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import kr.co.belrolor.network.RetrofitManager;
import kr.co.belrolor.network.response.MyOrderResponse;
import kr.co.belrolor.third_shop.AladinApplication;
import kr.co.belrolor.third_shop.R;
import kr.co.belrolor.ui.IntroViewManager;
import kr.co.belrolor.ui.SentenceDialog;

import app.account.AccountManager;

import app.auth.AccessibilityUtils;
import app.auth.Logger;
import app.auth.HttpUtils;
import app.auth.LinkUrls;
import app.auth.PrefsStore;
import auth.DeviceUtils;

public class AladinShopWebMainActivity extends AppCompatActivity {
    AladinShopWebMainActivity mThisActivity;
    private Context mContext;
    private Handler mHandler;
    private WebView mMainWebview;
    RetrofitManager mRetrofitManager;
    ImageButton mBtAccount;
    ImageButton mBtAlarm;
    ImageView accountDot;
    ImageView alarmDot;
    TextView tvMaxGuide;
    RelativeLayout mIntroView;
    private IntroViewManager mIntroManager;
    public static String mReturnURL;
    public String mBannerUrl;


    private Handler maxHandler;
    Runnable mCameraPRunnable;

    public static boolean mIsTryLogout;
    Toast mToast = null;

    public String mFinishUrl = null;

    boolean mIsTryingLogout = false;



    boolean justCreated = true;
    boolean isPaused = false;
    boolean isPauseMoved = false;
    boolean isAppFinishing = false;
    boolean isRestored = false;

    String mResumeUrl = null;

    boolean isAladinSystemError;


    @Override
    protected void onResume() {

        // intro close
        if(isRestored && mIntroManager != null){
            mIntroManager.dismissIntro(this);
        }

        Logger.verbose("AladinShopWebMainActivity", "AladinShopWebMainActivity - onResume()  mFinishUrl: " + mFinishUrl + "mResumeUrl: " + mResumeUrl);

        if(isAppFinishing){
            super.onResume();

            return;
        }

        if(mMainWebview != null){
            mMainWebview.onResume();
        }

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

        if (justCreated) {
            justCreated = false;
            if (mResumeUrl == null || (mResumeUrl != null && mResumeUrl.length() < 1)) {
                mResumeUrl = (LinkUrls.homeUrl);
            }
        }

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
            super.onResume();

            return;
        }

        // shceme (앱연결)
        String IntroScheme = AladinApplication.mShopSceme;

        if (!TextUtils.isEmpty(IntroScheme) && !IntroScheme.trim().equals("")) {

            //앱연결 2회 중복 연결 방지
            AladinApplication.mShopSceme = null;

            Logger.verbose("AladinShopWebMainActivity", "< ---- ONCREATE() ---- IntroScheme: " + IntroScheme);

            String IntroScheme2 = null;
            String user_id = null;
            String user_nickname = null;

            String viewP = null;

            if(IntroScheme.startsWith("http")){
                IntroScheme2 = IntroScheme;
                if(IntroScheme.contains("http//")){
                    IntroScheme2 = IntroScheme.replace("http//", "http://");
                }

                if(IntroScheme2.contains("https//")){
                    IntroScheme2 = IntroScheme2.replace("https//", "https://");
                }
            }else if(IntroScheme.contains("view=barcode")){
                // barcode쪽은 scheme을 parsing 해주면안됨.
                // 그대로 넣어줘야함.
                mHandler.postDelayed(() -> onResumeBarcodeScheme(IntroScheme), 100);

            }else if (IntroScheme.contains("url=")) {
                Uri uriParser = Uri.parse(IntroScheme);

                Logger.verbose("AladinShopWebMainActivity", "< ---- ONCREATE() ---- uriParser: " + uriParser);

                IntroScheme2 = uriParser.getQueryParameter("url");

                user_id = uriParser.getQueryParameter("user_id");
                user_nickname = uriParser.getQueryParameter("user_email");

                Logger.verbose("AladinShopWebMainActivity", "< ---- ONCREATE() ---- IntroScheme3: " + IntroScheme2 + ", user_id: " + user_id);

                viewP = IntroScheme2;
            }

            if (viewP != null && !viewP.equals("")) {
                mResumeUrl = IntroScheme2;
                Logger.verbose("AladinShopWebMainActivity", "Intro - aladinhandler_AndLoginCheck");

                if (user_id != null || user_nickname != null) {

                    String user_email = AccountManager.getEmail(mContext);
                    if (!TextUtils.isEmpty(user_email)) {
                        if (user_email.equals(user_id)) {//아이디 체크
                            mResumeUrl = viewP;
                        } else if (user_email.equals(user_nickname)) {
                            mResumeUrl = viewP;
                        } else {
                            Toast.makeText(mContext, "브라우저 로그인 계정과 다릅니다.\n계정 확인하시기 바랍니다.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "앱 로그인 상태가 아닙니다.", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                if (IntroScheme2 != null && IntroScheme2.contains("http")){

                    Logger.verbose("AladinShopWebMainActivity", "getLinkForViewer: " +  IntroScheme2);

                    mResumeUrl = IntroScheme2;
                }
            }

        }

        if (mIsTryLogout) {
            mIsTryLogout = false;
            mIsTryingLogout = true;
        } else {
            if (AccountManager.hasStoredCredentials(mContext) && !TextUtils.isEmpty(mFinishUrl) && ((mFinishUrl.contains("/m/join/mjoin_step.aspx")) || mFinishUrl.contains("account/find/w"))) {
                isPaused = false;
                gotoHome();
            } else if (!TextUtils.isEmpty(mFinishUrl) && mFinishUrl.contains("common_hooking.aspx?pType=brighton")) {
                changeScreenBrightness(255);
            }

            Logger.verbose("AladinShopWebMainActivity", "AladinShopWebMainActivity - onResume() intent.getStringExtra(GET_URL)= " + intent.getStringExtra("GET_URL"));


            Logger.error("AladinShopWebMainActivity", "AladinShopWebMainActivity - onResume() mMainWebview.getUrl(): " + mMainWebview.getUrl());
            Logger.debug("AladinShopWebMainActivity", "AladinShopWebMainActivity - onResume() mFinishUrl = " + mFinishUrl);

            if (mMainWebview != null && mMainWebview.getUrl() != null) {
                if (!mMainWebview.getUrl().contains("bookshop") && (dataString == null || !dataString.contains("AppForISP"))) {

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

            if (isPauseMoved && !TextUtils.isEmpty(mResumeUrl) && !mResumeUrl.contains("/m/join/mJoin_result.aspx") && !TextUtils.isEmpty(mReturnURL) && !mReturnURL.contains("/mjoin_sns_gate.aspx")) {
                isPauseMoved = false;
                super.onResume();
                return;
            }

            if(mMainWebview != null && mMainWebview.getUrl() != null){
                if(mMainWebview.getUrl().contains("https://www.bookshop.example/m/mjiny.aspx?pType=noti")){
                    if(pushEnable()){
                        mMainWebview.reload();
                    }
                }
            }

            new Thread(() -> onResumeInBackground(dataString, IntroScheme)).start();
        }


        super.onResume();
    }

    @Override
    protected void onStart() {
        Logger.error("AladinShopWebMainActivity", " - onStart()");

        super.onStart();
        if(!TextUtils.isEmpty(AladinApplication.mShopSceme)){
            mIntroManager = new IntroViewManager(this, this);
            mIntroView = findViewById(R.id.al_intro_dialog);
            mIntroView.setVisibility(View.GONE);
            ImageView mLoadingImage = findViewById(R.id.al_intro_loading);
            ImageView mTxtLogo = findViewById(R.id.al_intro_logo);

            mTxtLogo.setPadding(0, 0, 0, DeviceUtils.getStatusBarHeight(this));

                mLoadingImage.setVisibility(View.VISIBLE);
                mLoadingImage.setBackgroundResource(R.anim.progress_indeterminate_horizontal_holo);
                AnimationDrawable loadingAnimation = (AnimationDrawable) mLoadingImage.getBackground();
                mLoadingImage.post(() -> startLoadingAnimation(loadingAnimation));

                mBannerUrl = getBannerUrl();

        }
    }

    public void onStartLoginTest(int tartgetViewMode, String aladinSnsType) {
        Intent loginIntent = new Intent(mContext, AladinLogin.class);
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        loginIntent.putExtra("return_activity", mReturnURL);
        loginIntent.putExtra("return_activity_cancel", "return_aladin_main");
        loginIntent.putExtra("EXTRA_VIEWMODE", tartgetViewMode);
        loginIntent.putExtra("SNS_TYPE", aladinSnsType);

        startActivityForResult(loginIntent, 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // system brighthness (onWindosFocusChanged) 복구용
        changeScreenBrightness(-1);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Logger.debug("AladinShopWebMainActivity", "onWindowFocusChanged() - hasFocus = " + hasFocus);

        if (!TextUtils.isEmpty(mFinishUrl) && mFinishUrl.contains("pType=brighton")) {
            // full brightness while the brighton page has focus
            if(hasFocus) {
                changeScreenBrightness(255);
            } else {
                changeScreenBrightness(-1);
            }
        }

        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * alert cnt
     */
    public void setAlarmCnt(){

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
        mBannerUrl = link;
    }


    public void setMaxGuide(){

        tvMaxGuide.setVisibility(View.VISIBLE);
        maxHandler.sendEmptyMessageDelayed(0, 6000);
    }

    public void setMyOrder(){
        Logger.error("AladinShopWebMainActivity", "setMyOrder()");
        Handler toastHandler = new Handler(Looper.getMainLooper()){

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

        mRetrofitManager.getMyOrder(toastHandler);
    }

    public void setPullRefresh(boolean isSet){

        new Handler(Looper.getMainLooper()).post(() -> applyPullRefresh(isSet));
    }

    /**
     * Firebase log
     * @param key (name)
     */
    public void setTrackerFirebase(String key){
        FirebaseAnalytics.getInstance(mContext).logEvent(key, null);

    }

    public void showBottomBar(boolean isShown) {
        new Handler(Looper.getMainLooper()).post(() -> applyBottomBar(isShown));
    }

    public void showSentencePopup() {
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
        mCameraPRunnable = () -> runBarcodeCamera();

        DeviceUtils.checkCameraPermission(mThisActivity, () -> onBarcodePermissionGranted(), null);
    }
    public void startAladinCamSearch(final String path) {

        mCameraPRunnable = () -> runCamSearchCamera(path);

        DeviceUtils.checkCameraPermission(mThisActivity, () -> onCamSearchPermissionGranted(), null);
    }

    public void startAladinSetting(){
        Intent settingIntent = new Intent(mContext, AladinSetting.class);
        settingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(settingIntent, 3000);
    }


    public void startStoreLib() {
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

        if(url != null && !url.isEmpty()){
            isAladinSystemError = true;
            mMainWebview.stopLoading();
            mMainWebview.loadUrl(url);
            showBottomBar(false);  // bottom bar invisible
            mHandler.postDelayed(() -> afterSystemNotiLoad(), 400);
        }else{
            finishAffinity();
            System.runFinalization();
            System.exit(0);
        }
    }

}
