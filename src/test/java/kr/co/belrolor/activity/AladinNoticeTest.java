/*
 * Checks the two ways the notice screen opens: the settings screen's notice row, and the notice
 * alert the main screen shows at launch. The settings activity comes from
 * AladinSettingTest.settings. The intent it starts is built into a real AladinNotice, whose
 * WebView URL, header and back button are checked. setUp and tearDown start and stop a shop server
 * around each test.
 */
package kr.co.belrolor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.auth.LinkUrls;
import kr.co.belrolor.third_shop.R;
import shopserver.ShopServer;
import shoptest.Host;

@RunWith(RobolectricTestRunner.class)
public class AladinNoticeTest {
    private ShopServer server;
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Host.device(context);
        server = Host.server();
    }

    @After
    public void tearDown() {
        Host.stop(server);
    }

    @Test
    public void noticeRowShowsNoticePageAndBackCloses() {
        AladinSetting settings = AladinSettingTest.settings();
        settings.findViewById(R.id.btn_noti).performClick();
        // Builds the notice screen from the exact intent the row click recorded, so its extras are
        // the ones settings sends.
        AladinNotice notice = Robolectric.buildActivity(AladinNotice.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // On setup the notice WebView loads LinkUrls.getNoticeUrl and the header shows the notice
        // title.
        assertEquals(LinkUrls.getNoticeUrl(), shadowOf((WebView) notice.findViewById(R.id.wv_notice)).getLastLoadedUrl());
        assertEquals("공지사항", ((TextView) notice.findViewById(R.id.tv_header_title)).getText().toString());
        notice.findViewById(R.id.btn_back).performClick();
        // Back only finishes the activity; isFinishing is checked right after the click.
        assertTrue(notice.isFinishing());
    }

    @Test
    public void startNoticeButtonOpensNotice() {
        AladinShopWebMainActivity main = Host.launcher(context).create().get();
        // Polls until the launch alert titled with the notice title is the latest alert, since the
        // main screen shows it after startup work.
        Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "공지사항".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        // The negative button of this alert, not the positive one, starts AladinNotice.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // 100 ms lets the start be recorded before it is read.
        Host.settle(java.time.Duration.ofMillis(100));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(AladinNotice.class.getName(), started.getComponent().getClassName());
    }
}
