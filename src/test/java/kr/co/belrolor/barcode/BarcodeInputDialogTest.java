/*
 * Drives the scanner's manual-barcode path end to end under Robolectric. The main screen's WebView
 * hook launches ScannerActivity, and the button beside the continue toggle opens
 * BarcodeInputDialog. The dialog's OK button either refuses empty input with a toast or loads the
 * scan result page for the typed ISBN, and a hook link on that page reopens the dialog. setUp
 * prepares the Host device and server and grants the camera permission before any scanner is
 * built; tearDown stops that server.
 */
package kr.co.belrolor.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import kr.co.belrolor.activity.AladinShopWebMainActivity;
import kr.co.belrolor.activity.ScannerActivity;
import kr.co.belrolor.third_shop.R;
import shopserver.ShopServer;
import shoptest.Host;

@RunWith(RobolectricTestRunner.class)
public class BarcodeInputDialogTest {
    /**
     * Hook URLs are this prefix plus a pType value; both the main screen's "cameraback" and the
     * result page's "barcode_input" go through it.
     */
    private static final String HOOK = "https://www.shop.example/m/common_hooking.aspx?pType=";
    private Application ctx;
    private ShopServer server;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        Host.device(ctx);
        server = Host.server();
        // Granted before the scanner is created, so its setup does not stop at a camera permission
        // request.
        shadowOf(ctx).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        Host.stop(server);
    }

    @Test
    public void emptyInputIsRefusedTypedBarcodeRunsLookup() {
        ScannerActivity scanner = scannerFromMain();
        ((ViewGroup) scanner.binding.btnChangeContinue.getParent()).getChildAt(1).performClick(); // 직접 입력
        // The settle lets the dialog fragment commit before it is looked up by its tag.
        Host.settle(Duration.ofSeconds(1));
        BarcodeInputDialog dialog = shown(scanner);
        // With the field still empty, OK must show the empty-barcode message and leave the dialog
        // open.
        dialog.getBinding().btnOk.performClick();
        assertEquals(ctx.getString(R.string.scanner_barcode_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.getDialog().isShowing());
        dialog.getBinding().etBarcodeInput.setText("9791190000017");
        dialog.getBinding().btnOk.performClick();
        // Three seconds covers the lookup round trip to the test server before the WebView URL is
        // read.
        Host.settle(Duration.ofSeconds(3));
        WebView page = scanner.binding.webView;
        // The typed digits become the isbn query parameter, and startsWith accepts whatever
        // parameters follow the ampersand.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(
                "https://www.shop.example/m/mservice/scan/result.aspx?isbn=9791190000017&"));

        // the result page's "type a barcode" link opens the dialog again
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, request(HOOK + "barcode_input"));
        Host.settle(Duration.ofSeconds(1));
        assertTrue(shown(scanner).getDialog().isShowing());
        // While the dialog is shown again, the scanner keeps its WebView hidden.
        assertEquals(View.GONE, page.getVisibility());
    }

    private static BarcodeInputDialog shown(ScannerActivity scanner) {
        // Returns null when no fragment with the companion's tag is attached, so a failure in the
        // caller means the dialog never opened.
        return (BarcodeInputDialog) scanner.getSupportFragmentManager().findFragmentByTag(BarcodeInputDialog.Companion.getTAG());
    }

    /** The main screen's barcode hook starts the scanner (request 1001). */
    private ScannerActivity scannerFromMain() {
        AladinShopWebMainActivity main = Host.launcher(ctx).create().get();
        WebView web = main.findViewById(R.id.al_shop_main_webview);
        // Uses the String overload of shouldOverrideUrlLoading, while the result page below goes
        // through the request-based overload.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, HOOK + "cameraback");
        // The scanner is built from the intent the main screen actually started, so any extras it
        // put there reach the scanner.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(ScannerActivity.class, started).setup().get();
    }

    private static WebResourceRequest request(String url) {
        // Only getUrl carries data; the other methods report a main-frame GET with a user gesture
        // and no headers.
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
