/*
 * Robolectric tests of ScannerActivity, which the main screen starts with request 1001 when its
 * WebView meets a common_hooking URL. The pType value picks the scanner's mode. fromMain builds a
 * new main screen and returns the intent it started. scanner builds the activity and fires
 * surfaceCreated on its preview surface, and show draws a code into one camera preview frame and
 * hands it to the preview callback. Outcomes are read from the scanner's own WebView, its alerts
 * and toasts, and the 9001 result with GET_URL. Pages fetched from the server show its stored
 * state. setUp registers a back camera and resets the static barcode type before each test.
 */
package kr.co.belrolor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

import app.account.AccountManager;
import app.auth.ApiResponse;
import app.auth.AppUtil;
import app.auth.LinkUrls;
import kr.co.belrolor.barcode.camera.CameraSource;
import kr.co.belrolor.third_shop.R;
import shopserver.ShopServer;
import shoptest.Host;

@RunWith(RobolectricTestRunner.class)
public class ScannerActivityTest {
    private static final String SHOP = "https://www.shop.example";
    /**
     * HOOK ends with pType= so each test appends its mode, such as cameraback, barcode_run or
     * barcode_c2b.
     */
    private static final String HOOK = SHOP + "/m/common_hooking.aspx?pType=";
    private static final String SCAN_RESULT = SHOP + "/m/mservice/scan/result.aspx?isbn=";
    /**
     * The c2b search URL is encoded as a single query value, so its own ?SearchWord= stays inside
     * the hook's url parameter.
     */
    private static final String C2B = HOOK + "barcode_c2b&url=" + Uri.encode(SHOP + "/m/c2b/c2b_search.aspx?SearchWord=");
    private Application ctx;
    private ShopServer server;
    /**
     * Reassigned by every fromMain call, so it always refers to the main screen that started the
     * latest scanner.
     */
    private AladinShopWebMainActivity main;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        Host.device(ctx);
        server = Host.server();
        shadowOf(ctx).grantPermissions(Manifest.permission.CAMERA);
        // A back-facing camera at index 0 gives the scanner a camera to open, since ShadowCamera
        // reports only the cameras added this way.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // The type lives on the companion object, so it outlives any single activity and has to be
        // reset here.
        ScannerActivity.Companion.setBarcodeType("cameraback"); // as in a fresh process
    }

    @After
    public void tearDown() {
        Host.stop(server);
    }

    @Test
    public void cameraScanOfOneHitShowsResultPageOrReturnsUrl() throws Exception {
        ScannerActivity scanner = scanner(fromMain(HOOK + "cameraback"));
        show(scanner, BarcodeFormat.EAN_13, "9791190000017");
        // With cameraback, a code the server knows loads the result page in the scanner's own
        // WebView, with the code as isbn followed by more parameters.
        assertTrue(shadowOf(scanner.binding.webView).getLastLoadedUrl().startsWith(SCAN_RESULT + "9791190000017&"));

        // With barcode_run the same code finishes the scanner with a search URL instead. After
        // receiving 9001, the main screen keeps that URL as GET_URL.
        Intent started = fromMain(HOOK + "barcode_run");
        scanner = scanner(started);
        show(scanner, BarcodeFormat.EAN_13, "9791190000017");
        String url = "https://www.bookshop.example/m/events/searchBarCode.aspx?KeyWord=9791190000017";
        assertEquals(url, returned(scanner));
        shadowOf(main).receiveResult(started, 9001, shadowOf(scanner).getResultIntent());
        assertEquals(url, main.getIntent().getStringExtra("GET_URL"));
    }

    @Test
    public void noHitAlertsAndSeveralHitsShowResultPage() throws Exception {
        ScannerActivity scanner = scanner(fromMain(HOOK + "cameraback"));
        show(scanner, BarcodeFormat.EAN_13, "9780201633610");
        // For this code the scanner shows the no-data alert. The next frame is shown only after
        // its positive button is pressed and time has passed.
        assertEquals(ctx.getString(R.string.scanner_barcode_no_data), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(Duration.ofSeconds(2));
        show(scanner, BarcodeFormat.EAN_13, "8801190000007");
        // 8801190000007 loads the result page in this mode, while in continuous mode below the
        // same code returns a URL.
        assertTrue(shadowOf(scanner.binding.webView).getLastLoadedUrl().startsWith(SCAN_RESULT + "8801190000007&"));
    }

    @Test
    public void qrCodeOfShopUrlIsReturnedOtherUrlAlerts() throws Exception {
        ScannerActivity scanner = scanner(fromMain(HOOK + "cameraback"));
        show(scanner, BarcodeFormat.QR_CODE, "https://myshop.example/login.aspx"); // a look-alike of the shop's host
        // The look-alike host gets the QR URL alert rather than being returned, so the check is on
        // the host and not on the shop's name appearing in it.
        assertEquals(ctx.getString(R.string.scanner_qr_url), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(Duration.ofSeconds(2));
        // A URL on the shop's own host is returned as GET_URL with 9001. A new scanner then shows
        // that a URL on the bookshop host is returned too.
        show(scanner, BarcodeFormat.QR_CODE, SHOP + "/m/mproduct.aspx?ItemId=101");
        assertEquals(SHOP + "/m/mproduct.aspx?ItemId=101", returned(scanner));
        scanner = scanner(fromMain(HOOK + "cameraback"));
        show(scanner, BarcodeFormat.QR_CODE, "https://www.bookshop.example/m/mproduct.aspx?ItemId=101");
        assertEquals("https://www.bookshop.example/m/mproduct.aspx?ItemId=101", returned(scanner));
    }

    @Test
    public void offlineScanToasts() throws Exception {
        ScannerActivity scanner = scanner(fromMain(HOOK + "cameraback"));
        ConnectivityManager cm = ctx.getSystemService(ConnectivityManager.class);
        // Empty network capabilities make the active network count as offline. The scan then only
        // toasts, and no page loads in the scanner.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        show(scanner, BarcodeFormat.EAN_13, "9791190000017");
        assertEquals(ctx.getString(R.string.al_msg_network_offline_retry), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scanner.binding.webView).getLastLoadedUrl());
    }

    @Test
    public void continuousModeAddsCoverAndItsCloseDeletesHistoryEntry() throws Exception {
        ScannerActivity scanner = scanner(fromMain(HOOK + "cameraback"));
        // One click switches to continuous mode, in which a hit adds a cover card to
        // containerBookItem instead of loading a page.
        scanner.binding.btnChangeContinue.performClick();
        show(scanner, BarcodeFormat.EAN_13, "9791190000017");
        assertEquals(1, scanner.binding.containerBookItem.getChildCount());
        View cover = scanner.binding.containerBookItem.getChildAt(0);
        Host.until(() -> ((ImageView) cover.findViewById(R.id.iv_book_cover)).getDrawable() != null); // the cover image
        String history = "/m/mservice/scan/history.aspx?uuid=" + AppUtil.getDeviceUuid(ctx);
        // After one scan, the server's history page for this device UUID lists the book. The
        // card's close button then removes both the card and, after the settle, the server's
        // entry.
        assertTrue(get(history).contains("별빛 아래 도서관"));
        cover.findViewById(R.id.view_close).performClick();
        Host.settle(Duration.ofSeconds(10));
        assertEquals(0, scanner.binding.containerBookItem.getChildCount());
        assertFalse(get(history).contains("별빛 아래 도서관"));

        show(scanner, BarcodeFormat.EAN_13, "8801190000007");
        // In continuous mode 8801190000007 finishes the scanner with the LinkUrls scan result URL
        // for the device UUID, instead of loading the page as in single mode.
        assertEquals(LinkUrls.getScanResultUrlWithUuid("8801190000007", AppUtil.getDeviceUuid(ctx)), returned(scanner));
    }

    @Test
    public void librarianStartsInContinuousMode() {
        ApiResponse.Result login = new ApiResponse().new Result();
        login.isLibrarian = true;
        login.customer.token = "token";
        // A saved account whose login result marks a librarian makes the next scanner start in
        // continuous mode, with the continuous label on the button and the history button shown.
        AccountManager.saveAccountInfo(ctx, "librarian", "lib5678", login);
        ScannerActivity scanner = scanner(fromMain(HOOK + "cameraback"));
        assertEquals(ctx.getString(R.string.scanner_ContinuousShooting_ing), scanner.binding.btnChangeContinue.getText().toString());
        assertEquals(View.VISIBLE, scanner.binding.btnHistory.getVisibility());
    }

    @Test
    public void buybackAndC2cSearchReturnTheServersReturnUrl() throws Exception {
        // With barcode_c2b, a scanned code finishes the scanner with the c2b sales URL that
        // carries partner and the device UUID. With barcode_c2c it returns the c2c register URL
        // for item 101.
        ScannerActivity scanner = scanner(fromMain(C2B));
        show(scanner, BarcodeFormat.EAN_13, "9791190000017");
        assertEquals(SHOP + "/m/c2b/c2b_sales.aspx?partner=android&uuid=" + AppUtil.getDeviceUuid(ctx), returned(scanner));

        scanner = scanner(fromMain(HOOK + "barcode_c2c&url=" + Uri.encode(SHOP + "/m/c2c/c2c_search.aspx?SearchWord=")));
        show(scanner, BarcodeFormat.EAN_13, "9791190000017");
        assertEquals(SHOP + "/m/c2c/c2c_register.aspx?ItemId=101", returned(scanner));
    }

    @Test
    public void continuousBuybackPromptsForNonPurchasableItem() throws Exception {
        ScannerActivity scanner = scanner(fromMain(C2B));
        scanner.binding.btnChangeContinue.performClick();
        show(scanner, BarcodeFormat.EAN_13, "9791190000017");
        // In continuous buyback, two codes give two cards, and the second raises an alert
        // containing the checked text. Its positive button removes one card, leaving one.
        show(scanner, BarcodeFormat.EAN_13, "9791190000031");
        assertEquals(2, scanner.binding.containerBookItem.getChildCount());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("매입 불가"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(Duration.ofSeconds(2));
        assertEquals(1, scanner.binding.containerBookItem.getChildCount());
        show(scanner, BarcodeFormat.EAN_13, "9791190000031");
        // Scanning that code again and answering with the negative button finishes the scanner
        // with RESULT_CANCELED rather than 9001.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.settle(Duration.ofSeconds(1));
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
    }

    @Test
    public void continuousBuybackCloseDeletesBasketEntryAndBasketButtonReturnsBasket() throws Exception {
        ScannerActivity scanner = scanner(fromMain(C2B));
        scanner.binding.btnChangeContinue.performClick();
        show(scanner, BarcodeFormat.EAN_13, "9791190000017");
        // In buyback the entry goes to the server's c2b sales page for the device UUID, not to the
        // scan history, and closing the card deletes it there.
        String basket = "/m/c2b/c2b_sales.aspx?uuid=" + AppUtil.getDeviceUuid(ctx);
        assertTrue(get(basket).contains("별빛 아래 도서관"));
        scanner.binding.containerBookItem.getChildAt(0).findViewById(R.id.view_close).performClick();
        Host.settle(Duration.ofSeconds(10));
        assertEquals(0, scanner.binding.containerBookItem.getChildCount());
        assertFalse(get(basket).contains("별빛 아래 도서관"));
        // In buyback the history button returns the basket URL on the bookshop host instead of
        // opening the history screen.
        scanner.binding.btnHistory.performClick();
        assertEquals("https://www.bookshop.example/m/c2b/c2b_sales.aspx?partner=android", returned(scanner));
    }

    @Test
    public void resultPageRefusesBadCertificateAndMixedContentAndDismissedConfirmCancels() {
        ScannerActivity scanner = scanner(fromMain(HOOK + "cameraback"));
        WebView web = scanner.binding.webView;
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        SslErrorHandler handler = new SslErrorHandler();
        // A null SslError is passed, and the client still shows an alert. Pressing its positive
        // button must cancel the handler and never proceed.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler, null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // OK
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(handler).wasCancelCalled());
        assertFalse(shadowOf(handler).wasProceedCalled());

        JsResult result = new JsResult(done -> {});
        // The same check as on the history screen: dismissing the confirm with back must cancel
        // the JsResult.
        shadowOf(web).getWebChromeClient().onJsConfirm(web, SCAN_RESULT, "삭제할까요?", result);
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed(); // the page's script waits for an answer
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(result).wasCancelled());
    }

    /** The main screen's web hook starts the scanner: returns the intent it sent with request 1001. */
    private Intent fromMain(String hook) {
        // Each call creates a new main screen, through create only, and keeps it in main for later
        // receiveResult calls.
        main = Host.launcher(ctx).create().get();
        WebView web = main.findViewById(R.id.al_shop_main_webview);
        // The hook reaches the client as a plain URL string, and the main screen must answer by
        // starting the scanner with request 1001.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, hook);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        return started.intent;
    }

    /** Starts the scanner, lets the device create its preview surface and waits for the guide to fade. */
    private ScannerActivity scanner(Intent intent) {
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, intent).setup().get();
        // The preview SurfaceView is the first child of barcodeSurface. The fake holder never
        // calls its callbacks itself, so each one gets surfaceCreated by hand.
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) scanner.binding.barcodeSurface.getChildAt(0)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        Host.settle(Duration.ofSeconds(4));
        return scanner;
    }

    /** The scanner has finished with 9001: the URL it hands back as GET_URL. */
    private static String returned(ScannerActivity scanner) {
        assertTrue(scanner.isFinishing());
        assertEquals(9001, shadowOf(scanner).getResultCode());
        return shadowOf(scanner).getResultIntent().getStringExtra("GET_URL");
    }

    /** A page of the stand-in server, read directly (for its state). */
    private String get(String path) throws Exception {
        // Opens the page with a plain GET to the server's base URL plus path and reads the whole
        // body as UTF-8, so the test sees the server's state directly, not through the app.
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The camera delivers one NV21 preview frame showing the code, then the app gets time to answer. */
    private void show(ScannerActivity scanner, BarcodeFormat format, String text) throws Exception {
        // Reflection reads the private cameraSource field of ScannerActivity and then its private
        // camera field, so the frame goes to the very Camera the scanner uses. Renaming either
        // field breaks every test that calls show.
        Field source = ScannerActivity.class.getDeclaredField("cameraSource");
        Field open = CameraSource.class.getDeclaredField("camera");
        source.setAccessible(true);
        open.setAccessible(true);
        Camera camera = (Camera) open.get(source.get(scanner));
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is requested at three quarters of the preview width and half its height. For
        // example, a 640x480 preview asks for 480x240.
        BitMatrix code = new MultiFormatWriter().encode(text, format, size.width * 3 / 4, size.height / 2);
        // An NV21 frame is width*height luma bytes followed by width*height/2 interleaved chroma
        // bytes. At 640x480 that is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Luma starts all white (255) and chroma all at 128, which carries no colour, so only the
        // code's dark modules stand out.
        Arrays.fill(frame, (byte) 255);
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        // Centres the matrix. At 640x480 with a 480x240 matrix, left is 80 and top is 120.
        int left = (size.width - code.getWidth()) / 2, top = (size.height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++)
            for (int x = 0; x < code.getWidth(); x++)
                if (code.get(x, y)) frame[(top + y) * size.width + left + x] = 0;
        // Hands the frame to the preview callback registered on that camera, as a real preview
        // frame would arrive.
        shadowOf(camera).invokePreviewCallback(frame);
        Host.settle(Duration.ofSeconds(5));
    }
}
