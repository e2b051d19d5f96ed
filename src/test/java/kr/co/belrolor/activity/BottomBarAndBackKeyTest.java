/*
 * Robolectric tests of the main shop screen started through Host.startMain. A button's click is
 * judged by the WebView's URL right after it, and the menu key shows or hides the bottom bar. The
 * back key goes from page history, to home, to an exit prompt, to finishing. device() gives each
 * test a fresh process, device and server. Every test must call startMain, because stop() pauses,
 * stops and destroys the controller that startMain sets. A test that skipped it would fail in
 * stop() on a null controller.
 */
package kr.co.belrolor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import app.account.AccountManager;
import kr.co.belrolor.network.ApiClient;
import kr.co.belrolor.network.RetrofitManager;
import kr.co.belrolor.third_shop.R;
import kr.co.belrolor.ui.SentenceDialog;
import shopserver.ShopServer;
import shoptest.Host;

/** J06: the bottom bar, its alarm and order dots, the menu key and the back key of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class BottomBarAndBackKeyTest {

    private static final String SHOP = "https://www.shop.example";

    private final Application app = RuntimeEnvironment.getApplication();
    private ShopServer server;
    private ActivityController<AladinShopWebMainActivity> controller;
    private AladinShopWebMainActivity activity;
    private WebView webView;

    @Before
    public void device() {
        Host.freshProcess();
        Host.device(app);
        server = Host.server();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        Host.stop(server);
    }

    /**
     * Fills controller, activity and webView together, and the private helpers below rely on all
     * three.
     */
    private void startMain() {
        controller = Host.startMain(app);
        activity = controller.get();
        webView = activity.findViewById(R.id.al_shop_main_webview);
    }

    /**
     * Clicks the view with the given id and reads the WebView's URL at once, so it sees only loads
     * that the click starts synchronously.
     */
    private String loadedAfterClick(int button) {
        activity.findViewById(button).performClick();
        return webView.getUrl();
    }

    /**
     * Sends a full press, down then up, so the activity sees a complete key event. Only the down
     * event's result is returned, and it tells whether the activity handled the key.
     */
    private boolean pressKey(int keyCode) {
        boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        return handled;
    }

    @Test
    public void buttonsLoadTheirPagesAndDotsFollowTheServer() throws Exception {
        ApiClient.getRetrofit(RetrofitManager.API_TYPE_M_SERVICE, -1); // the order dot's "api/my.aspx" resolves against the root, not "/m/mservice/"
        assertEquals(SHOP + "/", ApiClient.getRetrofit(RetrofitManager.API_TYPE_BASE, -1).baseUrl().toString());
        // Logging in and refreshing the account before the screen starts is what makes both dots
        // visible. dotsStayHiddenWhenLoggedOut starts the screen the same way but without this
        // step.
        AutoWebLoginTest.login(app, "reader1", "pass1234", 0, Map.of());
        AccountManager.refreshAccount(app);
        Host.settle(Duration.ofSeconds(2));
        startMain();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.al_webview_alarm_dot).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.al_webview_account_dot).getVisibility());
        // Each check uses startsWith because the loaded pages carry more query text, such as the
        // app version after app_version=.
        assertTrue(loadedAfterClick(R.id.al_webview_bt_home).startsWith(SHOP + "/m/main.aspx?partner=android&start=AppTap&app_version="));
        assertTrue(loadedAfterClick(R.id.al_webview_bt_max).startsWith("https://max.shop.example/main?partner=android"));
        assertTrue(loadedAfterClick(R.id.al_webview_bt_alarm).startsWith(SHOP + "/m/mjiny.aspx?pType=noti&start=AppTap"));
        assertTrue(loadedAfterClick(R.id.al_webview_bt_recent).startsWith(SHOP + "/m/mbest.aspx?BestType=recent"));
        assertTrue(loadedAfterClick(R.id.al_webview_bt_account).startsWith(SHOP + "/m/maccount.aspx"));

        View bar = activity.findViewById(R.id.al_webview_bottom_menu);
        // The first menu press hides a visible bar and the second shows it again, so the key
        // toggles the bar rather than setting one state.
        pressKey(KeyEvent.KEYCODE_MENU);
        assertEquals(View.GONE, bar.getVisibility());
        pressKey(KeyEvent.KEYCODE_MENU);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void dotsStayHiddenWhenLoggedOut() {
        startMain();
        assertEquals(View.GONE, activity.findViewById(R.id.al_webview_alarm_dot).getVisibility());
        // The account dot is only checked to be not VISIBLE, so GONE and INVISIBLE both pass,
        // while the alarm dot must be GONE.
        assertFalse(activity.findViewById(R.id.al_webview_account_dot).getVisibility() == View.VISIBLE);
    }

    @Test
    public void backGoesBackThenHomeThenAsksThenExitsOnASecondPressWithinFiveSeconds() {
        startMain();
        // With two entries pushed the WebView has a page to go back to, and the first press must
        // call goBack once instead of loading home.
        shadowOf(webView).pushEntryToHistory(SHOP + "/m/main.aspx");
        shadowOf(webView).pushEntryToHistory(SHOP + "/m/mproduct.aspx?ItemId=101");
        assertTrue(pressKey(KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        // Back history is now turned off and a non-home page is loaded, so the next press must
        // load the main page instead.
        shadowOf(webView).setCanGoBack(false);
        webView.loadUrl(SHOP + "/m/mbest.aspx");
        assertTrue(pressKey(KeyEvent.KEYCODE_BACK));
        assertTrue(webView.getUrl().startsWith(SHOP + "/m/main.aspx"));

        // On the home page with no history, the press opens a SentenceDialog and leaves the
        // activity running. Once that dialog is dismissed, one more press finishes the activity.
        assertTrue(pressKey(KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog() instanceof SentenceDialog);
        assertFalse(activity.isFinishing());
        ShadowDialog.getLatestDialog().dismiss();
        pressKey(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }
}
