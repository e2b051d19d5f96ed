/*
 * Starts the launcher activity against a seeded local shop server and checks its start sequence.
 * That sequence covers the intro overlay, the banner, the home page, a start notice shown once per
 * notice version, and forced or optional update prompts driven by the version data. startServer
 * reads the seed file, applies a change, writes the result to a temporary file, starts the server
 * on it and points HttpUtils at that server, so each test can vary the versions or the maintenance
 * window. alertWith picks a shown alert by its message, since several dialogs can be open at once.
 */
package kr.co.belrolor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.Consumer;

import app.auth.HttpUtils;
import app.auth.LinkUrls;
import app.auth.PrefsStore;
import kr.co.belrolor.third_shop.R;
import shopserver.ShopServer;
import shoptest.Host;

/** J01: the launcher's start — intro, banner, version check, home page, start notice; offline. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static final String NOTICE = "별빛 쇼핑앱이 새 단장을 했습니다."; // seed.json's start notice
    private final Application app = RuntimeEnvironment.getApplication();
    private ShopServer server;

    @Before
    public void newProcess() {
        Host.freshProcess();
    }

    @After
    public void stopServer() {
        // offlineStartAlertsAndFinishes starts no server, so the field can still be null here.
        if (server != null) Host.stop(server);
    }

    private AladinShopWebMainActivity launch() {
        return Host.launcher(app).setup().get();
    }

    /** The shown alert with this message, or null. */
    public static AlertDialog alertWith(String message) {
        // isShowing is checked as well as the message because the shown-dialogs list can still
        // hold dialogs already dismissed. String.valueOf turns a null message into text that
        // matches no real message.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && d.isShowing() && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))
                return (AlertDialog) d;
        return null;
    }

    @Test
    public void launcherDismissesIntroLoadsHomeAndShowsStartNoticeOncePerVersion() {
        Host.device(app);
        server = Host.server();
        AladinShopWebMainActivity activity = launch();
        View intro = activity.findViewById(R.id.al_intro_dialog);
        assertEquals(View.VISIBLE, intro.getVisibility());

        WebView webView = activity.findViewById(R.id.al_shop_main_webview);
        // Hiding the intro, showing the notice and loading the home page happen on separate paths,
        // so the test waits for all three together.
        Host.until(() -> intro.getVisibility() == View.GONE && alertWith(NOTICE) != null && shadowOf(webView).getLastLoadedUrl() != null);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(LinkUrls.homeUrl));
        assertEquals("https://www.shop.example/m/event/spring.aspx", activity.getBannerUrl()); // intro banner 125
        Host.until(() -> ((ImageView) activity.findViewById(R.id.al_intro_promotion_img)).getDrawable() != null); // its image
        alertWith(NOTICE).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the click handler, which records the notice version as already shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", PrefsStore.getString(app, "start_noti_version"));

        // A second launch within the same test reads that stored version, so the intro closes
        // without the notice.
        View introAgain = launch().findViewById(R.id.al_intro_dialog);
        Host.until(() -> introAgain.getVisibility() == View.GONE);
        assertNull(alertWith(NOTICE)); // the same notice version is not shown again
    }

    @Test
    public void usableVersionAboveInstalledForcesUpdate() throws Exception {
        Host.device(app);
        // A usable version far above any installed one makes the app refuse to continue until it
        // is updated.
        server = startServer("2099.1.0", null, null);
        AladinShopWebMainActivity activity = launch();
        String message = app.getString(R.string.al_app_update_message);
        Host.until(() -> alertWith(message) != null);

        AlertDialog update = alertWith(message);
        // The update alert cannot be dismissed by cancelling. Accepting it opens the store page
        // and finishes the launcher.
        assertFalse(shadowOf(update).isCancelable());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=kr.co.belrolor.third_shop", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void optionalUpdateIsOfferedOncePerLatestVersion() throws Exception {
        Host.device(app);
        // Records an older latest version as already announced, so the new latest version counts
        // as unseen.
        PrefsStore.putString(app, "start_app_version", "2026.3.1"); // the latest announced before
        server = startServer(seed -> {
            JsonObject version = seed.getAsJsonArray("versions").get(0).getAsJsonObject();
            version.addProperty("latest", "2026.5.0");
            version.addProperty("popupType", "2"); // once
        });
        String message = "별빛 쇼핑앱이 업데이트되었습니다. 업데이트를 진행하시겠습니까?";
        launch();
        Host.until(() -> alertWith(message) != null);
        // Showing the prompt stores the latest version, and that stored value is what suppresses
        // the prompt on the next launch.
        assertEquals("2026.5.0", PrefsStore.getString(app, "start_app_version"));
        alertWith(message).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View introAgain = launch().findViewById(R.id.al_intro_dialog);
        Host.until(() -> introAgain.getVisibility() == View.GONE);
        // Waits a further second after the intro closes, so a late prompt would have time to
        // appear before the test asserts that none did.
        Host.settle(Duration.ofSeconds(1));
        assertNull(alertWith(message));
    }

    @Test
    public void offlineStartAlertsAndFinishes() {
        AladinShopWebMainActivity activity = launch(); // no validated network on the device
        AlertDialog offline = alertWith(app.getString(R.string.al_msg_network_offline));
        assertNotNull(offline);
        offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** The stand-in server seeded like seed.json but with this usable version and maintenance window (Seoul time). */
    public static ShopServer startServer(String usable, String maintenanceStart, String maintenanceEnd) throws Exception {
        // usable overwrites the first versions entry. The maintenance window is written only when
        // a start is given, and end is then written with it even if end is null.
        return startServer(seed -> {
            seed.getAsJsonArray("versions").get(0).getAsJsonObject().addProperty("usable", usable);
            if (maintenanceStart != null) {
                seed.getAsJsonObject("maintenance").addProperty("start", maintenanceStart);
                seed.getAsJsonObject("maintenance").addProperty("end", maintenanceEnd);
            }
        });
    }

    /** The stand-in server seeded like seed.json with this change. */
    public static ShopServer startServer(Consumer<JsonObject> change) throws Exception {
        // The seed path is relative to the working directory of the test run.
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs/shopserver/seed.json"))).getAsJsonObject();
        change.accept(seed);
        Path file = Files.createTempFile("seed", ".json");
        // The temporary seed file is deleted when the JVM exits, not when the server stops.
        file.toFile().deleteOnExit();
        Files.writeString(file, seed.toString());
        ShopServer s = ShopServer.start(file.toString());
        // The system property directs the app's HTTP calls to this server, and each later
        // startServer call overwrites it.
        System.setProperty(HttpUtils.SERVER_PROPERTY, s.baseUrl());
        return s;
    }
}
