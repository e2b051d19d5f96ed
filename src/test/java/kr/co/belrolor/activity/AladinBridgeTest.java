/*
 * Tests the JavaScript interface registered on the main WebView under the name aladinBridge. The
 * js helper calls its methods directly, and each test checks the effect on the activity's views,
 * WebView settings, started intents and dialogs. Before each test a fresh process state is set up,
 * the shop server starts, and Host.startMain launches the main activity. After each test the
 * activity is taken through pause, stop and destroy before the server stops. js picks a method by
 * name, argument count and the JavascriptInterface annotation, then settles briefly so work posted
 * to the main thread runs before the assertions.
 */
package kr.co.belrolor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;

import kr.co.belrolor.third_shop.R;
import shopserver.ShopServer;
import shoptest.Host;

/** J07: the page's calls into the `aladinBridge` JavaScript interface of the main WebView. */
@RunWith(RobolectricTestRunner.class)
public class AladinBridgeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ShopServer server;
    /**
     * Kept so stop() can take the activity through the end of its lifecycle.
     */
    private ActivityController<AladinShopWebMainActivity> controller;
    private AladinShopWebMainActivity activity;
    private WebView webView;

    @Before
    public void startMain() {
        Host.freshProcess();
        Host.device(app);
        server = Host.server();
        controller = Host.startMain(app);
        activity = controller.get();
        // The main WebView: its shadow holds the registered interfaces and the WebViewClient the
        // tests call.
        webView = activity.findViewById(R.id.al_shop_main_webview);
    }

    @After
    public void stop() {
        // Winds the activity down in lifecycle order before stopping the server it talks to.
        controller.pause().stop().destroy();
        Host.stop(server);
    }

    /** Calls a method of the registered interface the way the WebView does: only @JavascriptInterface methods. */
    static void js(WebView view, String name, String method, Object... args) throws Exception {
        // When nothing is registered under that name this is null, and the next line throws
        // NullPointerException rather than the AssertionError below.
        Object bridge = shadowOf(view).getJavascriptInterface(name);
        // getMethods lists public methods, inherited ones included. Overloads are told apart only
        // by argument count, so the first annotated match wins. Boxed arguments such as Integer 0
        // are unboxed by invoke for int parameters.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length && m.isAnnotationPresent(JavascriptInterface.class)) {
                // The methods are public, but the bridge's class may not be; setAccessible keeps
                // invoke from throwing IllegalAccessException in that case.
                m.setAccessible(true);
                m.invoke(bridge, args);
                // 100 ms lets any UI work the bridge method posts run before the caller asserts.
                Host.settle(Duration.ofMillis(100));
                return;
            }
        }
        throw new AssertionError("no bridge method " + method);
    }

    @Test
    public void pageHidesTheBarBlocksRefreshSharesAndOpensTheViewer() throws Exception {
        View bar = activity.findViewById(R.id.al_webview_bottom_menu);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.alshop_main_swipe);
        // tabbarVisible 0 sets the bottom menu to GONE and 1 sets it back to VISIBLE.
        js(webView, "aladinBridge", "tabbarVisible", 0);
        assertEquals(View.GONE, bar.getVisibility());
        js(webView, "aladinBridge", "tabbarVisible", 1);
        assertEquals(View.VISIBLE, bar.getVisibility());

        // The calls run in order, and each assertion depends on the one before: AppRefresh 1
        // enables swipe refresh, preventPullRefresh true and false toggle it, and AppRefresh 0
        // disables it.
        js(webView, "aladinBridge", "AppRefresh", 1);
        assertTrue(refresh.isEnabled());
        js(webView, "aladinBridge", "preventPullRefresh", true);
        assertFalse(refresh.isEnabled());
        js(webView, "aladinBridge", "preventPullRefresh", false);
        assertTrue(refresh.isEnabled());
        js(webView, "aladinBridge", "AppRefresh", 0);
        assertFalse(refresh.isEnabled());

        js(webView, "aladinBridge", "shareURL", "https://www.shop.example/m/mproduct.aspx?ItemId=101");
        // The share is a chooser read from the application's shadow, with the send intent inside
        // it as EXTRA_INTENT carrying the URL as EXTRA_TEXT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.shop.example/m/mproduct.aspx?ItemId=101", share.getStringExtra(Intent.EXTRA_TEXT));

        // Multiple windows start off, and openWebViewer true turns them on in the WebView
        // settings.
        assertFalse(webView.getSettings().supportMultipleWindows());
        js(webView, "aladinBridge", "openWebViewer", true);
        assertTrue(webView.getSettings().supportMultipleWindows());
    }

    @Test
    public void maxThemeIsPushedToTheMaxPage() throws Exception {
        // Calling the client's onPageFinished for a max page makes the activity load a javascript:
        // URL; before any theme is set it pushes false and 'light'.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://max.shop.example/main");
        assertEquals("javascript:max.app.setTheme(false, 'light')", shadowOf(webView).getLastLoadedUrl());
        js(webView, "aladinBridge", "setMaxTheme", "dark");
        // setMaxTheme only stores the theme; it reaches the page on the next page finish, now as
        // true and 'dark'.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://max.shop.example/main");
        assertEquals("javascript:max.app.setTheme(true, 'dark')", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void checkDeviceNotiAsksForTheNotificationPermission() throws Exception {
        js(webView, "aladinBridge", "checkDeviceNoti");
        // checkDeviceNoti shows an AlertDialog with the permission_notification3 text; the
        // positive button then requests POST_NOTIFICATIONS, checked as the first requested
        // permission.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.permission_notification3), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle(Duration.ofMillis(100));
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
