/*
 * Checks two ways the main screen's WebView saves files into the public Downloads folder. In the
 * first, a base64 data URL is handed to the WebView's download listener. In the second, an image
 * URL under /img/m/download/ is reported through onPageFinished and fetched over HTTP. Each test
 * starts from a fresh process with the fake shop server and the main screen from Host, and tears
 * both down afterward. Success is judged by the saved bytes, the message shown to the user and the
 * paths the media scanner recorded.
 */
package kr.co.belrolor.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Environment;
import android.util.Base64;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import kr.co.belrolor.third_shop.R;
import shopserver.ShopServer;
import shoptest.Host;

/** J09: the main WebView's downloads: the base64 e-receipt and the download-page image, saved and media-scanned. */
@RunWith(RobolectricTestRunner.class)
public class WebDownloadTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ShopServer server;
    private ActivityController<AladinShopWebMainActivity> controller;
    private WebView webView;

    @Before
    public void startMain() {
        Host.freshProcess();
        Host.device(app);
        server = Host.server();
        controller = Host.startMain(app);
        webView = controller.get().findViewById(R.id.al_shop_main_webview);
    }

    @After
    public void stop() {
        // The activity is walked through pause, stop and destroy before the server it talks to is
        // stopped.
        controller.pause().stop().destroy();
        Host.stop(server);
    }

    /**
     * Resolves the file the main screen is expected to write for a download of the given name.
     */
    private static File downloads(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
    }

    @Test
    public void eReceiptIsSavedUnderItsOrderNumberWithItsAlert() throws Exception {
        byte[] receipt = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // The page is loaded first because its OrderNo value names the saved file, so
        // OrderNo=IAP000123 yields IAP000123.png.
        webView.loadUrl("https://www.shop.example/m/order/eReceipt.aspx?OrderNo=IAP000123");
        // The bytes arrive as a base64 data URL with the image/png type, and the file gets the
        // .png extension.
        shadowOf(webView).getDownloadListener().onDownloadStart(
                "data:image/png;base64," + Base64.encodeToString(receipt, Base64.NO_WRAP), "ua", "", "image/png", receipt.length);
        Host.settle(Duration.ofSeconds(1));

        File saved = downloads("IAP000123.png");
        // The saved file must hold exactly the encoded bytes, byte for byte.
        assertArrayEquals(receipt, Files.readAllBytes(saved.toPath()));
        assertEquals(app.getString(R.string.alert_completed_download_eReceipt),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.toString()));
    }

    @Test
    public void downloadPageImageIsFetchedSavedAndScanned() throws Exception {
        // Only the page URL is given: the activity fetches the image from the fake server itself
        // and names the file after the last path segment, cover101.png.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, server.baseUrl() + "/img/m/download/cover101.png");
        Host.settle(Duration.ofSeconds(2));

        File saved = downloads("cover101.png");
        byte[] png = Files.readAllBytes(saved.toPath());
        assertEquals('P', png[1]);
        assertEquals("이미지가 저장되었습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.toString()));

        // A download whose body breaks off midway is not reported as saved
        try (ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // A one-shot server accepts a single connection and reads the request once. It answers
            // with a chunked body whose one chunk is never followed by the terminating zero-length
            // chunk, then closes the socket.
            new Thread(() -> {
                try (Socket s = cut.accept()) {
                    s.getInputStream().read(new byte[4096]);
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\n\u0089PNG\r\n".getBytes(StandardCharsets.ISO_8859_1));
                } catch (IOException ignored) {
                }
            }).start();
            // The earlier success toast is cleared so the null check below sees only toasts from
            // the broken download.
            ShadowToast.reset();
            shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://127.0.0.1:" + cut.getLocalPort() + "/img/m/download/cover102.png");
            Host.settle(Duration.ofSeconds(2));
        }
        // Neither signal may appear after the cut connection; whether a partial file is left on
        // disk is not asserted either way.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowMediaScannerConnection.getSavedPaths().contains(downloads("cover102.png").toString()));
    }
}
