/*
 * Exercises MyFirebaseMessagingService against the Host test server in two flows. A received
 * message posts a notification on the "my_channel_new_01" channel under its notiId, plus a group
 * summary, and stores the badge count. Tapping that notification opens the main screen, which
 * loads the notification page and lowers the stored count by one. The token flow shows that
 * onNewToken stores nothing while logged out, that a login stores the Firebase token once the
 * server accepts it, and that a later onNewToken replaces it. Each test starts from a fresh
 * process so prefs from earlier tests do not leak in.
 */
package kr.co.belrolor.third_shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.auth.PrefsStore;
import kr.co.belrolor.activity.AladinLogin;
import kr.co.belrolor.activity.AladinShopWebMainActivity;
import shopserver.ShopServer;
import shoptest.Host;

/** J03 push message and J04 push token. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ShopServer server;
    private MyFirebaseMessagingService service;

    @Before
    public void start() {
        Host.freshProcess();
        Host.device(app);
        server = Host.server();
        // setupService runs the service's creation, so messages and tokens can be handed to it
        // directly.
        service = Robolectric.setupService(MyFirebaseMessagingService.class);
    }

    @After
    public void stop() {
        Host.stop(server);
    }

    @Test
    public void pushShowsNotificationAndTapOpensItsPage() {
        service.onMessageReceived(new RemoteMessage(Map.of("title", "[주문] 배송 시작", "alert", "주문하신 상품이 출발했습니다.", "notiId", "77", "badge", "3")));

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("my_channel_new_01"));
        // Notification 77 comes from the message's notiId; id 10 is the group summary checked
        // below.
        Notification push = shadowOf(manager).getNotification(77), summary = shadowOf(manager).getNotification(10);
        assertEquals("my_channel_new_01", push.getChannelId());
        assertEquals("주문하신 상품이 출발했습니다.", push.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((summary.flags & Notification.FLAG_GROUP_SUMMARY) != 0);
        // The stored count follows the message's "badge" value, here 3.
        assertEquals(3, PrefsStore.getInt(app, "fcm_push_count"));
        // A badge that cannot be read as a number must still let notification 78 post.
        service.onMessageReceived(new RemoteMessage(Map.of("title", "[주문] 배송 완료", "notiId", "78", "badge", ""))); // a badge that is no number
        assertNotNull(shadowOf(manager).getNotification(78));

        // The saved intent is what a tap would deliver, so building the activity from it replays
        // the tap.
        Intent tap = shadowOf(push.contentIntent).getSavedIntent();
        assertTrue(tap.getBooleanExtra(AladinShopWebMainActivity.RUN_NOTI, false));
        AladinShopWebMainActivity main = Robolectric.buildActivity(AladinShopWebMainActivity.class, tap).setup().get();
        // When opened from a push, the main screen skips its intro overlay.
        assertEquals(View.GONE, main.findViewById(R.id.al_intro_dialog).getVisibility());
        WebView webView = main.findViewById(R.id.al_shop_main_webview);
        // The WebView load happens asynchronously, so the test waits for a URL before checking it.
        Host.until(() -> shadowOf(webView).getLastLoadedUrl() != null);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://www.shop.example/jiny/wnoti.aspx?notiid=77&start=push"));
        // After the tap, the stored count is 2, one below the 3 stored from the first message.
        assertEquals(2, PrefsStore.getInt(app, "fcm_push_count")); // ISBADGEMINUS
    }

    @Test
    public void tokenIsRegisteredOnLoginAndOnNewTokenWhenLoggedIn() {
        service.onNewToken("token-before-login"); // not logged in: nothing is sent
        // Null proves that a token arriving without a logged-in user was neither sent nor stored.
        assertNull(PrefsStore.getString(app, MyFirebaseMessagingService.PUSH_TK));

        AladinLogin login = Robolectric.buildActivity(AladinLogin.class).setup().get();
        ((TextView) login.findViewById(R.id.al_login_et_ID)).setText("reader1");
        ((TextView) login.findViewById(R.id.al_login_et_PWD)).setText("pass1234");
        login.findViewById(R.id.al_login_bt_login).performClick();
        // Registration runs in the background after the login click, hence the wait.
        Host.until(() -> PrefsStore.getString(app, MyFirebaseMessagingService.PUSH_TK) != null);
        // stored only when the server took it (TokenUpdate with the login's custkey and token)
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), PrefsStore.getString(app, MyFirebaseMessagingService.PUSH_TK));

        service.onNewToken("token-after-login");
        // With the user now logged in, the new token is sent and replaces the stored one.
        Host.until(() -> "token-after-login".equals(PrefsStore.getString(app, MyFirebaseMessagingService.PUSH_TK)));
        assertEquals("token-after-login", PrefsStore.getString(app, MyFirebaseMessagingService.PUSH_TK));
    }
}
