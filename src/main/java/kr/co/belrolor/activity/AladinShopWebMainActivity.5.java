package kr.co.belrolor.activity;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import kr.co.belrolor.ui.Alert;
import app.auth.Logger;
import app.auth.AladinUtil;

/**
 * Main WebView screen. Routes every activity result back into the page: file chooser picks, camera
 * shots, the "aladinReview" path, login and settings flows, and closing a popup window.
 */
public class AladinShopWebMainActivity extends AppCompatActivity {

    /**
     * Static, so the camera target path outlives this instance. Request 2 dereferences it before
     * any other check, so it must be set before that result arrives.
     */
    private static Uri mTempFilePath;
    private WebView mMainWebview;
    public static String mReturnURL;
    public String mFinishUrl = null;

    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessageExtra;
    private Uri mImageCaptureUri;
    /**
     * Values below 30 take the legacy URI handling; 30 and above take the newer path.
     */
    private int mUploadOStype = 0;
    private Handler mHandler;
    private Context mContext;
    private WebView newWebView;
    /**
     * -1 means no pending request; otherwise it holds the last requestCode seen.
     */
    int mRequestCode = -1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Logger.error("AladinShopWebMainActivity", "onActivityResult requestCode: " + requestCode + " resultCode: " + resultCode);
        // Recorded before dispatch. Some branches reset it to -1 afterwards.
        mRequestCode = requestCode;
        if (requestCode == 1) {
            // No file chooser is waiting, so there is nothing to deliver.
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
                // Only content URIs are rewritten to the path from getFilePathFromUri; other
                // schemes pass through unchanged.
                if(resultUri.toString().contains("content")) {
                    Logger.error("", "onActivityResult-FILECHOOSER_PICK_FROM_IMG contains('content')");
                    mImageCaptureUri = Uri.parse(AladinUtil.getFilePathFromUri(mContext, resultUri));
                }
                else {
                    mImageCaptureUri = resultUri;
                }
            }

            Logger.error("", "onActivityResult-FILECHOOSER_PICK_FROM_IMG mUploadOStype: " + mUploadOStype + ", resultUri: " + resultUri + ", mImageCaptureUri: " + mImageCaptureUri);

            // Each callback gets exactly one value and is then cleared, because the WebView will
            // not open another chooser until the pending one is answered. Delivery is posted to
            // mHandler, so mHandler must be non-null here.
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
                // A cancelled pick yields {null}.
                Uri[] tmpArr = {resultUri};
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mUploadMessageExtra.onReceiveValue(tmpArr);
                        mUploadMessageExtra = null;
                    }
                });
            }
        }
        else if (requestCode == 2)
        {
            Logger.error("", "onActivityResult-PICK_FROM_CAMERA mTempFilePath: " + mTempFilePath.getPath());
            if(mUploadMessage == null && mUploadMessageExtra == null) return;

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
                        mUploadMessage.onReceiveValue(mImageCaptureUri);
                        mUploadMessage = null;
                    }
                });
            }
            else {
                // The array callback always receives mTempFilePath, whatever resultCode was. It is
                // read when the runnable runs, not when it is posted.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Uri[] tmpArr = {mTempFilePath};
                        mUploadMessageExtra.onReceiveValue(tmpArr);
                        mUploadMessageExtra = null;
                    }
                });
            }

        }
        else if (requestCode == 3) {
            try {
                Logger.error("AladinShopWebMainActivity", "intent: " + data);
                // A null intent or missing extras throws here. The catch below reports that as a
                // cancelled pick.
                String returnPath = data.getExtras().getString("aladinReview");
                Logger.error("AladinShopWebMainActivity", "returnPath: " + returnPath);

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
                    // A null or empty path means nothing was chosen: the single callback gets null
                    // and the array callback an empty array.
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
        else if(requestCode == 1001)
        {
            if(resultCode == 9001)
            {
                // The URL is moved from the result onto this activity's own intent instead of
                // loading it here. With no URL, the current page is reloaded.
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
                // mFinishUrl is replaced by the current page URL only when it contains "brighton"
                // or "brightoff".
                if(!TextUtils.isEmpty(mFinishUrl) && (mFinishUrl.contains("brighton") || mFinishUrl.contains("brightoff")))
                {
                    mFinishUrl = mMainWebview.getUrl();
                }
            }
        }
        else if(requestCode == 3000)
        {
            if (resultCode == 9000)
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
                        // When there is a message, GET_URL is set only after the user taps OK.
                        // Dismissing the dialog any other way leaves it unset.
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
                    // Without a URL in the result, fall back first to the static mReturnURL, then
                    // to the page currently shown.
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
            else if (resultCode == 201)
            {
                Logger.error("AladinShopWebMainActivity", "onActivityResult SETTING ACTIVITY_RESULT_LOGIN_MOVELINK mReturnURL = " + mReturnURL);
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
            else if (resultCode == 202)
            {
                // A zero delay still defers gotoHome until after onActivityResult returns. It runs
                // on the looper of the calling thread.
                new Handler().postDelayed(() -> {
                    gotoHome();
                }, 0);
            }
            else
            {
                // Any other result code clears the pending request marker.
                mRequestCode = -1;
            }
        }
        else if (requestCode == 1000) {
            if (resultCode == 9000) {
                Logger.error("AladinShopWebMainActivity", "onActivityResult LOGIN STARTACTIVITY_FOR_RESULT_CODE_LOGIN_SUCCESS mReturnURL = " + mReturnURL);
                String getUrl = data.getStringExtra("GET_URL");
                data.removeExtra("GET_URL");

                Logger.error("AladinShopWebMainActivity", "onActivityResult ACTIVITY_RESULT_LOGIN_MOVELINK GET_URL = " + getUrl);
                String alertmessage = data.getStringExtra("ALERT_MESSAGE");

                if (!TextUtils.isEmpty(getUrl)) {
                    // Same relative-path rule as the settings flow: "/m/..." gets the host
                    // prefixed.
                    if (!getUrl.startsWith("http") && getUrl.startsWith("/m/")) {
                        getUrl = "https://www.shop.example" + getUrl;
                    }

                    if (!TextUtils.isEmpty(alertmessage)) {
                        String finalGetUrl = getUrl;
                        // GET_URL is stored only once the alert is confirmed.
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
                    // Falls back to the return URL kept from before login, else the current page.
                    if (mReturnURL != null && mReturnURL.length() > 0) {
                        getIntent().putExtra("GET_URL", mReturnURL);
                    } else {
                        getIntent().putExtra("GET_URL", mMainWebview.getUrl());
                    }
                }
            } else if (resultCode == 201) {
                Logger.error("AladinShopWebMainActivity", "onActivityResult LOGIN ACTIVITY_RESULT_LOGIN_MOVELINK mReturnURL = " + mReturnURL);
                String getUrl = data.getStringExtra("GET_URL");
                data.removeExtra("GET_URL");

                Logger.error("AladinShopWebMainActivity", "onActivityResult ACTIVITY_RESULT_LOGIN_MOVELINK GET_URL = " + getUrl);
                if (!TextUtils.isEmpty(getUrl)) {
                    getIntent().putExtra("GET_URL", getUrl);
                } else {
                    getIntent().putExtra("GET_URL", mMainWebview.getUrl());
                }

            } else if (requestCode == 0) {
                mReturnURL = null;
                mRequestCode = -1;
            } else {
                mRequestCode = -1;
            }

        }
        else if(requestCode == 202)
        {
            new Handler().postDelayed(() -> {
                gotoHome();
            }, 0);
        }
        else if (requestCode == 1003)
        {
            // Closing the popup turns off multi-window support. It queues the current URL through
            // GET_URL and frees the popup WebView so it is not leaked.
            mMainWebview.getSettings().setSupportMultipleWindows(false);
            getIntent().putExtra("GET_URL", mMainWebview.getUrl());
            // The null check makes a repeated close harmless.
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

}
