/*
 * Robolectric test of links in the app's own scheme. IntroScheme receives a VIEW intent, finishes
 * at once and starts the main screen. The test then builds the main screen from that started
 * intent and waits until its WebView reports a loaded URL. The links carry a full shop URL, a
 * percent-encoded url with a user_id, and a request for the barcode view, which makes the main
 * screen start ScannerActivity. Camera permission is granted up front for the scanner link.
 */
package kr.co.belrolor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import kr.co.belrolor.third_shop.R;
import shopserver.ShopServer;
import shoptest.Host;

/** J02: a scheme link through IntroScheme opens in the main screen. */
@RunWith(RobolectricTestRunner.class)
public class IntroSchemeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** IntroScheme gets the link, starts the main screen; returns that screen once it has loaded a page. */
    private AladinShopWebMainActivity open(String link) {
        IntroScheme scheme = Robolectric.buildActivity(IntroScheme.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create().get();
        assertTrue(scheme.isFinishing());
        Intent main = shadowOf(app).getNextStartedActivity();
        AladinShopWebMainActivity activity = Robolectric.buildActivity(AladinShopWebMainActivity.class, main).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.al_intro_dialog).getVisibility()); // no intro for a link
        // Host.until is needed because the load may not have happened by the end of setup. open
        // returns only once the shadow WebView has a last loaded URL.
        Host.until(() -> loaded(activity) != null);
        return activity;
    }

    private static String loaded(AladinShopWebMainActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.al_shop_main_webview)).getLastLoadedUrl();
    }

    @Test
    public void schemeLinksOpenPageOrScanner() {
        Host.freshProcess();
        Host.device(app);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ShopServer server = Host.server();
        try {
            // The link's own URL is loaded with partner=android added as its query.
            assertTrue(loaded(open("aladinshop://https://www.shop.example/m/event/spring.aspx"))
                    .startsWith("https://www.shop.example/m/event/spring.aspx?partner=android"));

            AladinShopWebMainActivity withAccount = open("aladinshop://open?url=https%3A%2F%2Fwww.shop.example%2Fm%2Fmorder.aspx&user_id=reader1");
            // A user_id in the link with no app login shows a toast, and the url parameter,
            // percent-decoded, still loads.
            assertEquals("앱 로그인 상태가 아닙니다.", ShadowToast.getTextOfLatestToast()); // the account check: not logged in
            assertTrue(loaded(withAccount).startsWith("https://www.shop.example/m/morder.aspx"));

            open("aladinshop://move?view=barcode");
            // The scanner's start is awaited on its own, apart from the page load that open
            // already waited for.
            Host.until(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent scanner = shadowOf(app).getNextStartedActivity();
            assertEquals(ScannerActivity.class.getName(), scanner.getComponent().getClassName());
            assertTrue(scanner.getBooleanExtra("barcode_search", false));
            assertEquals("https://www.shop.example/m/c2b/c2b_search.aspx?SearchWord=", scanner.getStringExtra("barcode_search_url"));
        } finally {
            Host.stop(server);
        }
    }
}
