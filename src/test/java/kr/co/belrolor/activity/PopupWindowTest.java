/*
 * Robolectric test of window.open on the main screen. onCreateWindow fills the transport with a
 * popup WebView and starts MaxViewActivity for result, and that activity shows the same popup as
 * its content. The popup carries the aladinBridge interface and the Android interface, whose
 * callNative shareURL opens a share chooser for the given URL. onCloseWindow on the popup finishes
 * MaxViewActivity. Once the main screen gets the result and resumes, the popup has been destroyed
 * and multiple-window support is off. @Config applies the AttachedWebView shadow to every WebView
 * in this test.
 */
package kr.co.belrolor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;

import kr.co.belrolor.third_shop.R;
import shopserver.ShopServer;
import shoptest.Host;

/** J08 (and the popup's WebViewerBridge of J07): window.open → MaxViewActivity with the popup WebView; window.close closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PopupWindowTest.AttachedWebView.class)
public class PopupWindowTest {

    /** Robolectric's WebView has no provider handler; a real attached WebView has one. */
    @Implements(WebView.class)
    public static class AttachedWebView extends ShadowWebView {
        @Implementation
        protected Handler getHandler() {
            // Each call returns a new handler on the main looper, so anything posted through it
            // runs when the test idles or settles that looper.
            return new Handler(Looper.getMainLooper());
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private ShopServer server;
    private ActivityController<AladinShopWebMainActivity> controller;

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

    @Test
    public void windowOpenShowsThePopupAndWindowCloseClosesIt() throws Exception {
        controller = Host.startMain(app);
        AladinShopWebMainActivity activity = controller.get();
        WebView webView = activity.findViewById(R.id.al_shop_main_webview);
        AladinBridgeTest.js(webView, "aladinBridge", "openWebViewer", true);

        // The transport travels inside a Message on the main looper, the form onCreateWindow
        // takes. The client puts its new WebView into the transport, where it is read back below,
        // and returns true when it created a window.
        WebView.WebViewTransport transport = webView.new WebViewTransport();
        Message open = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        assertTrue(shadowOf(webView).getWebChromeClient().onCreateWindow(webView, false, true, open));
        WebView popup = transport.getWebView();
        assertNotNull(shadowOf(popup).getJavascriptInterface("aladinBridge"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, popup.getSettings().getMixedContentMode());

        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MaxViewActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(AladinShopWebMainActivity.STARTACTIVITY_FOR_RESULT_SUB_WEBVIEW, started.requestCode);
        // The main screen is paused and stopped, as when MaxViewActivity covers it, so the later
        // restart and resume go through the lifecycle.
        controller.pause().stop();
        MaxViewActivity max = Robolectric.buildActivity(MaxViewActivity.class, started.intent).setup().get();
        // The content's first child must be the very popup instance from the transport, not
        // another WebView.
        assertSame(popup, ((ViewGroup) max.findViewById(android.R.id.content)).getChildAt(0));

        // The JSON names the method in exec.method and its arguments in exec.params, and shareURL
        // is expected to start an ACTION_CHOOSER wrapping a text intent.
        AladinBridgeTest.js(popup, "Android", "callNative",
                "{\"exec\":{\"method\":\"shareURL\",\"params\":{\"shareURL\":\"https://max.shop.example/book/7\"}}}");
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://max.shop.example/book/7",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // onCloseWindow on the popup's own client is what finishes MaxViewActivity, which is
        // checked after the settle.
        shadowOf(popup).getWebChromeClient().onCloseWindow(popup);
        Host.settle(Duration.ofMillis(200));
        assertTrue(max.isFinishing());

        // Result code 0 with no data, then restart and resume. The popup's destruction and the
        // multiple-window setting are checked only after this.
        shadowOf(activity).receiveResult(started.intent, 0, null);
        controller.restart().resume();
        Host.settle(Duration.ofSeconds(1));
        assertTrue(shadowOf(popup).wasDestroyCalled());
        assertFalse(webView.getSettings().supportMultipleWindows());
    }
}
