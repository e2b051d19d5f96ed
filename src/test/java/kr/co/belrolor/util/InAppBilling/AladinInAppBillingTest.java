/*
 * Tests the in-app purchase bridge on the e-book ticket page. open logs reader1 in, starts the
 * main screen and loads the ticket page. callBridge invokes the page's
 * aladinBridge.requestPurchase on a separate thread, as page script would, and each test reads the
 * outcome from the latest alert or the WebView's last URL. A paid purchase is ordered through the
 * shop server, and the page then moves to the return URL carrying the order number. A missing
 * login, an unpaid store reply, a shop refusal or a shop timeout each end in an alert. Tests run
 * in name order because the billing client keeps unconsumed purchases for the whole run.
 */
package kr.co.belrolor.util.InAppBilling;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import app.auth.HttpUtils;
import kr.co.belrolor.activity.AladinShopWebMainActivity;
import kr.co.belrolor.third_shop.R;
import shopserver.ShopServer;
import shoptest.Host;

/**
 * J26: the ticket page's aladinBridge.requestPurchase → login and token check → store stand-in → iap/orders.aspx.
 * The store keeps unconsumed purchases for the whole run, so the test that leaves some runs last (name order).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class AladinInAppBillingTest {
    private static final String TICKET_PAGE = "https://www.shop.example/m/ebook/ticket.aspx?pType=ebookticket_inapp";
    private static final String DONE = "https://www.shop.example/m/ebook/ticket_done.aspx";
    private final Application app = RuntimeEnvironment.getApplication();
    private ShopServer server;
    private WebView page;

    /** reader1 logs in as the login screen does; the main screen starts and the user opens the ticket page. */
    @Before
    public void open() {
        Host.freshProcess();
        Host.device(app);
        server = Host.server();
        Host.login(app);
        AladinShopWebMainActivity main = Host.startMain(app).get();
        page = main.findViewById(R.id.al_shop_main_webview);
        // The bridge is read from this WebView's registered interfaces, so the page must be opened
        // before any purchase.
        page.loadUrl(TICKET_PAGE);
    }

    @After
    public void close() {
        Host.stop(server);
        Host.freshProcess(); // the login alert leaves its return page behind
    }

    private void requestPurchase(String sku) throws Exception {
        callBridge(sku);
        // Three seconds covers the login check, the store reply and the order request against the
        // local server.
        Host.settle(Duration.ofSeconds(3));
    }

    /** The page's script calls aladinBridge.requestPurchase(sku, returnUrl) on the WebView's JavaBridge thread. */
    private void callBridge(String sku) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface("aladinBridge");
        // Looked up by reflection because the bridge is only known as Object here; setAccessible
        // allows the call even if its class is not public.
        Method call = bridge.getClass().getMethod("requestPurchase", String.class, String.class);
        call.setAccessible(true);
        HandlerThread javaBridge = new HandlerThread("JavaBridge");
        javaBridge.start();
        // The method runs on the HandlerThread, not the main looper, so the bridge must pass any
        // UI work over to the main thread itself.
        FutureTask<Object> script = new FutureTask<>(() -> call.invoke(bridge, sku, DONE));
        new Handler(javaBridge.getLooper()).post(script);
        // Waits at most 30 seconds for the bridge method to return; an exception thrown inside it
        // surfaces here.
        script.get(30, TimeUnit.SECONDS);
        // quitSafely lets messages already posted finish before the thread ends.
        javaBridge.quitSafely();
    }

    private static String alert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when there is no alert or the latest one is dismissed, so a stale alert is never
        // read as a result.
        return dialog != null && dialog.isShowing() ? String.valueOf(shadowOf(dialog).getMessage()) : null;
    }

    @Test
    public void loginOrStoreRefusalEndsInAlert() throws Exception {
        Host.stop(server);
        // The new server never issued the saved login token, so the token check fails.
        server = Host.server(); // a server that never issued the saved token
        requestPurchase("292291519");
        assertEquals("로그인이 필요한 서비스입니다.", alert());

        Host.login(app);
        requestPurchase("292291519"); // the store stand-in answers unpaid
        assertEquals("결제에 실패했습니다.\n실패사유 : userCancel", alert());
        // After a failed payment the page stays on the ticket page.
        assertEquals(TICKET_PAGE, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void paidPurchaseLoadsReturnSuccessUrl() throws Exception {
        // The next purchase comes back paid with this purchase token.
        BillingClient.setNextPurchase("gp-token-1");
        requestPurchase("292291519");
        // Order numbers count up per server: the first order gets IAP000001 and the second
        // IAP000002.
        assertEquals(DONE + "?OrderNo=IAP000001", shadowOf(page).getLastLoadedUrl());

        page.loadUrl(TICKET_PAGE); // consumed: the same item can be bought again
        BillingClient.setNextPurchase("gp-token-2");
        requestPurchase("292291519");
        assertEquals(DONE + "?OrderNo=IAP000002", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void shopRefusalOrTimeoutCancelsPurchase() throws Exception {
        String cancelled = "결제가 취소되었습니다. 결제 금액은 청구되지 않습니다.";
        BillingClient.setNextPurchase("gp-token-3");
        requestPurchase("292292962"); // in the store, but the shop does not sell it
        assertEquals(cancelled, alert());
        // Dismissed so that alert() returns null until a new alert shows.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // the shop takes the order request and never answers: the request times out (60 s) and the purchase is cancelled
        ServerSocket slow = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Records each request's first line, so the loop below can tell when the order request has
        // arrived.
        List<String> heard = new CopyOnWriteArrayList<>();
        Thread shop = new Thread(() -> {
            try {
                while (true) {
                    Socket request = slow.accept();
                    String line = new BufferedReader(new InputStreamReader(request.getInputStream())).readLine();
                    heard.add(line);
                    // Only the order creation request is left unanswered; other requests get a
                    // success body whose Content-Length of 24 matches the JSON's length.
                    if (!line.contains("method=Create")) { // purchase log lines are acknowledged
                        request.getOutputStream().write("HTTP/1.1 200 OK\r\nConnection: close\r\nContent-Length: 24\r\n\r\n{\"Result\":1,\"ErrMsg\":\"\"}"
                                .getBytes(StandardCharsets.UTF_8));
                        request.close();
                    }
                }
            } catch (Exception closed) {
                // the test is over
            }
        });
        // Daemon, so the blocked accept cannot keep the JVM running.
        shop.setDaemon(true);
        shop.start();
        try {
            BillingClient.setNextPurchase("gp-token-4");
            callBridge("292293395");
            // HttpUtils is pointed at the silent socket only until the Create request has been
            // heard, then back at the test server.
            System.setProperty(HttpUtils.SERVER_PROPERTY, "http://127.0.0.1:" + slow.getLocalPort());
            // Polls up to 100 × 100 ms, about ten seconds, for the Create request.
            for (int i = 0; i < 100 && heard.stream().noneMatch(l -> l.contains("method=Create")); i++) Host.settle(Duration.ofMillis(100));
            System.setProperty(HttpUtils.SERVER_PROPERTY, server.baseUrl());
            // Sleeps past the 60-second request timeout so the cancellation has happened before
            // the alert is checked.
            Thread.sleep(62_000);
            Host.settle(Duration.ofSeconds(3));
            assertEquals(cancelled, alert());
        } finally {
            // Closing the socket makes accept throw, which ends the shop thread.
            slow.close();
        }
    }
}
