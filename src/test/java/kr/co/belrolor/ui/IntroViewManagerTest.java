/*
 * Checks the start screen's two server-driven gates under Robolectric. The start helper seeds a
 * fresh server with a usable version and a maintenance window, then launches the main screen. It
 * waits until either the maintenance dialog appears or the intro hides and the version reply is
 * stored, and returns only the dialogs shown during that launch. forced looks among those dialogs
 * for the update-required alert, and maintenance looks for a SystemNotiDialog. One test calls
 * start several times, so each call slices the shared dialog list from its own starting size.
 */
package kr.co.belrolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import app.auth.PrefsStore;
import kr.co.belrolor.activity.AladinShopWebMainActivity;
import kr.co.belrolor.activity.AppStartTest;
import kr.co.belrolor.third_shop.R;
import shopserver.ShopServer;
import shoptest.Host;

/** The intro's rules: usable version against the installed one (2025.7.0), and the maintenance window. */
@RunWith(RobolectricTestRunner.class)
public class IntroViewManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void online() {
        Host.freshProcess();
        Host.device(app);
    }

    /**
     * Launches the launcher against a server with this seed until the intro ends (or the maintenance notice shows)
     * and the version reply is handled; returns the dialogs shown since.
     */
    private List<Dialog> start(String usable, String maintenanceStart, String maintenanceEnd, AladinShopWebMainActivity[] out) throws Exception {
        // Counted before launching, so the slice below ignores dialogs left by earlier calls in
        // the same test.
        int before = ShadowDialog.getShownDialogs().size();
        // Cleared so the wait below only ends once this launch's version reply has been handled,
        // not on a value left by the previous launch.
        PrefsStore.putString(app, "start_app_version", null); // set again by the version reply
        ShopServer server = AppStartTest.startServer(usable, maintenanceStart, maintenanceEnd);
        try {
            // The array hands the activity back to the caller while the method itself returns the
            // dialogs.
            AladinShopWebMainActivity activity = out[0] = Host.launcher(app).setup().get();
            // Ends on either outcome: the maintenance notice, which keeps the intro up, or the
            // normal finish with the intro gone and the version saved.
            Host.until(() -> maintenance(ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size())) != null
                    || activity.findViewById(R.id.al_intro_dialog).getVisibility() == View.GONE && PrefsStore.getString(app, "start_app_version") != null);
            // The extra second gives dialogs posted right after the version reply, such as the
            // update alert, time to show.
            Host.settle(Duration.ofSeconds(1));
        } finally {
            // The server is stopped even when the wait fails, so the next call can start its own.
            Host.stop(server);
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        return shown.subList(before, shown.size());
    }

    private static boolean forced(List<Dialog> dialogs) {
        for (Dialog d : dialogs)
            if (d instanceof AlertDialog && "새 버전이 나왔습니다. 업데이트 후 이용해 주세요.".equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())))
                return true;
        return false;
    }

    private static SystemNotiDialog maintenance(List<Dialog> dialogs) {
        // Returns the first maintenance dialog, or null, which callers read as "no maintenance
        // notice".
        for (Dialog d : dialogs) if (d instanceof SystemNotiDialog) return (SystemNotiDialog) d;
        return null;
    }

    @Test
    public void versionPiecesCompareAsNumbersAndZeroTurnsTheCheckOff() throws Exception {
        AladinShopWebMainActivity[] a = new AladinShopWebMainActivity[1];
        // Against installed 2025.7.0: an equal version, a lower one and all zeros must not force
        // an update. 2025.10.0 must force one, because its 10 > 7 as a number even though "10"
        // sorts before "7" as text.
        String[] notAbove = {"2025.7.0", "2024.12.31", "0.0.0"}, above = {"2025.10.0", "2025.7.1"};
        for (String usable : notAbove) assertFalse(usable, forced(start(usable, null, null, a)));
        for (String usable : above) assertTrue(usable, forced(start(usable, null, null, a)));
    }

    @Test
    public void maintenanceWindowInSeoulTimeStopsTheStartUntilConfirmed() throws Exception {
        // The window strings carry no zone, so they are formatted in Seoul time to match how the
        // app reads them.
        SimpleDateFormat seoul = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        seoul.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
        long now = System.currentTimeMillis(), hour = 3_600_000;
        AladinShopWebMainActivity[] a = new AladinShopWebMainActivity[1];

        // One window runs from an hour ahead to two hours ahead; the other ran from two hours ago
        // to one hour ago. Neither contains now, so neither may block the start.
        for (long from : new long[] {now + hour, now - 2 * hour}) { // a window still to come, one already over
            assertNull(maintenance(start("1.0.0", seoul.format(new Date(from)), seoul.format(new Date(from + hour)), a)));
            assertEquals(View.GONE, a[0].findViewById(R.id.al_intro_dialog).getVisibility());
        }

        // This window runs from an hour ago to an hour ahead, so it contains now and the notice
        // must appear.
        SystemNotiDialog dialog = maintenance(start("1.0.0", seoul.format(new Date(now - hour)), seoul.format(new Date(now + hour)), a));
        assertEquals("시스템 점검 안내", ((TextView) dialog.findViewById(R.id.tv_system_noti_title)).getText().toString());
        assertEquals(View.VISIBLE, a[0].findViewById(R.id.al_intro_dialog).getVisibility()); // no banner / version / timeout
        dialog.findViewById(R.id.btn_system_noti_ok).performClick(); // confirm → systemNotiConfirm(documentation)
        Host.settle(Duration.ofSeconds(1));
        WebView webView = a[0].findViewById(R.id.al_shop_main_webview);
        // Confirming loads the maintenance page and hides both the intro and the bottom menu.
        assertEquals("https://www.shop.example/m/notice/maintenance.aspx", shadowOf(webView).getLastLoadedUrl());
        assertEquals(View.GONE, a[0].findViewById(R.id.al_intro_dialog).getVisibility());
        assertEquals(View.GONE, a[0].findViewById(R.id.al_webview_bottom_menu).getVisibility());
    }
}
