/*
 * Tests the exit popup that the main screen shows on back at its home page. Host.startMain
 * launches the main screen against the test server, which leaves the fetched sentences in prefs.
 * backAtHome sends a full back key press and returns the latest dialog. One test taps the sentence
 * to open its product in the main WebView; the other ticks "don't show" and checks that a later
 * popup stays hidden. The activity is torn down before the server stops after each test.
 */
package kr.co.belrolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.auth.PrefsStore;
import kr.co.belrolor.activity.AladinShopWebMainActivity;
import kr.co.belrolor.third_shop.R;
import shopserver.ShopServer;
import shoptest.Host;

/** J27: the exit sentence popup the main screen shows on back at home, from the Sentences it fetched. */
@RunWith(RobolectricTestRunner.class)
public class SentenceDialogTest {

    /**
     * 14 × 24 × 60 × 60 × 1000 = 1,209,600,000 ms.
     */
    private static final long TWO_WEEKS = 14L * 24 * 60 * 60 * 1000;

    private final Application app = RuntimeEnvironment.getApplication();
    private ShopServer server;
    private ActivityController<AladinShopWebMainActivity> controller;
    private AladinShopWebMainActivity activity;

    @Before
    public void startMain() {
        Host.freshProcess();
        Host.device(app);
        server = Host.server();
        controller = Host.startMain(app);
        activity = controller.get();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        Host.stop(server);
    }

    private SentenceDialog backAtHome() {
        // A whole back press, the down event followed by the up event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The cast fails if the back press produced any other kind of dialog.
        return (SentenceDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void backAtHomeShowsAFetchedSentenceWhoseTapOpensItsProduct() {
        assertTrue(PrefsStore.getString(app, AladinShopWebMainActivity.SHARED_SENTENCES).contains("별빛 아래 도서관"));
        SentenceDialog dialog = backAtHome();
        assertTrue(dialog.isShowing());
        TextView title = dialog.findViewById(R.id.tv_content_title);
        // Either fetched sentence may be picked, so both titles are accepted.
        assertTrue(title.getText().toString(), title.getText().toString().matches("별빛 아래 도서관|바다로 가는 기차"));

        dialog.findViewById(R.id.tv_content).performClick();
        // The product follows the shown sentence: item 101 for the first title, 102 for the other.
        String itemId = title.getText().toString().startsWith("별빛") ? "101" : "102";
        String url = ((WebView) activity.findViewById(R.id.al_shop_main_webview)).getUrl();
        assertTrue(url, url.startsWith("https://www.shop.example/m/mproduct.aspx?ItemId=" + itemId + "&start=msentence&partner=android"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dontShowHidesThePopupForTwoWeeks() {
        long before = System.currentTimeMillis();
        SentenceDialog dialog = backAtHome();
        dialog.findViewById(R.id.btn_no_show).performClick();
        assertFalse(dialog.isShowing());
        long until = PrefsStore.getLong(app, "SHARED_SENTENCES_NO_SHOW");
        // The stored deadline must be the tap time plus two weeks, bracketed by the clock before
        // and after the tap.
        assertTrue(until >= before + TWO_WEEKS && until <= System.currentTimeMillis() + TWO_WEEKS);

        // Within the two weeks the popup is still created, but with its content hidden, and it
        // closes itself within three seconds.
        activity.showSentencePopup();
        SentenceDialog hidden = (SentenceDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, hidden.findViewById(R.id.ly_popup).getVisibility());
        Host.settle(Duration.ofSeconds(3));
        assertFalse(hidden.isShowing());
    }
}
