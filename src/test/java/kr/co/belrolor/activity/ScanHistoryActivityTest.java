/*
 * Robolectric tests of the scan history screen. The first test chains three activities. A hook URL
 * on the main screen starts ScannerActivity for result, and the scanner in continuous mode opens
 * ScanHistoryActivity with a history URL built from the device UUID. A link tapped there finishes
 * each screen in turn with result 9001, until the main screen's intent holds the link as GET_URL.
 * Each result is passed on by hand with receiveResult, in the order the screens close. The second
 * test checks that a confirm dialog dismissed with the back key cancels the page's JsResult.
 */
package kr.co.belrolor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JsResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.Map;

import app.auth.AppUtil;
import kr.co.belrolor.third_shop.R;
import shopserver.ShopServer;
import shoptest.Host;

@RunWith(RobolectricTestRunner.class)
public class ScanHistoryActivityTest {
    private Application ctx;
    private ShopServer server;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        Host.device(ctx);
        server = Host.server();
        shadowOf(ctx).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        Host.stop(server);
    }

    @Test
    public void tappedLinkGoesBackThroughScannerToMainScreen() {
        AladinShopWebMainActivity main = Host.launcher(ctx).create().get();
        WebView web = main.findViewById(R.id.al_shop_main_webview);
        // The cameraback hook is handed straight to the client as if the page navigated to it, and
        // the main screen must start the scanner for result.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.shop.example/m/common_hooking.aspx?pType=cameraback");
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, started).setup().get();
        // Continuous mode is switched on before the history button is pressed, and the button then
        // opens the history screen for result.
        scanner.binding.btnChangeContinue.performClick();
        scanner.binding.btnHistory.performClick();

        ShadowActivity.IntentForResult opened = shadowOf(scanner).getNextStartedActivityForResult();
        String url = "https://www.bookshop.example/m/mservice/scan/history.aspx?uuid=" + AppUtil.getDeviceUuid(ctx);
        // The history URL is on the bookshop host, not the shop host, and ends with the device
        // UUID.
        assertEquals(url, opened.intent.getStringExtra("EXTRA_SCAN_HISTORY_URL"));
        ScanHistoryActivity history = Robolectric.buildActivity(ScanHistoryActivity.class, opened.intent).setup().get();
        WebView page = history.findViewById(R.id.wv_history);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());

        String link = "https://www.shop.example/m/mproduct.aspx?ItemId=101";
        // Uses the request form of shouldOverrideUrlLoading through the request helper below. The
        // history screen answers by setting result 9001 with the link.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request(link));
        assertEquals(9001, shadowOf(history).getResultCode());
        // The scanner receives the history screen's result, finishes and passes 9001 on, and the
        // main screen then stores the link under GET_URL.
        shadowOf(scanner).receiveResult(opened.intent, 9001, shadowOf(history).getResultIntent());
        assertTrue(scanner.isFinishing());
        assertEquals(9001, shadowOf(scanner).getResultCode());
        shadowOf(main).receiveResult(started, 9001, shadowOf(scanner).getResultIntent());
        assertEquals(link, main.getIntent().getStringExtra("GET_URL"));
    }

    @Test
    public void confirmDismissedWithBackKeyAnswersCancel() {
        ScanHistoryActivity history = Robolectric.buildActivity(ScanHistoryActivity.class, new Intent()).setup().get();
        WebView page = history.findViewById(R.id.wv_history);
        // The callback does nothing. Only the shadow's record of whether the result was confirmed
        // or cancelled is checked.
        JsResult result = new JsResult(done -> {});
        shadowOf(page).getWebChromeClient().onJsConfirm(page, "https://www.bookshop.example/m/mservice/scan/history.aspx", "삭제할까요?", result);
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed(); // the page's script waits for an answer
        // Idling the main looper runs whatever the dismissal posted before the result is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(result).wasCancelled());
    }

    /**
     * Builds a main-frame GET request with a user gesture, no redirect and no headers for the
     * given URL.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}
