/*
 * Checks the terms screen in two cases. Opened from the settings privacy row, it loads the
 * join-rules page for that term type under the matching header. Without a network, it loads
 * nothing, shows an alert and closes once the alert is dismissed. setUp only prepares the device
 * through Host and starts no server.
 */
package kr.co.belrolor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import app.auth.LinkUrls;
import kr.co.belrolor.third_shop.R;
import shoptest.Host;

@RunWith(RobolectricTestRunner.class)
public class AladinTermsActivityTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Host.device(context);
    }

    @Test
    public void privacyRowOpensTermsPage() {
        AladinSetting settings = AladinSettingTest.settings();
        settings.findViewById(R.id.btn_privacy_policy).performClick();
        // The intent built by the privacy row is handed to the terms screen unchanged, so the test
        // covers both the sender and the reader of the term_type and header_title extras.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        AladinTermsActivity terms = Robolectric.buildActivity(AladinTermsActivity.class, intent).setup().get();
        WebView web = terms.findViewById(R.id.wv_terms);
        assertEquals(LinkUrls.getJoinRulesUrl(LinkUrls.typeJoinProvision), shadowOf(web).getLastLoadedUrl());
        assertEquals(terms.getString(R.string.sign_agreement_join_provision3), ((TextView) terms.findViewById(R.id.tv_header_title)).getText().toString());
    }

    @Test
    public void offlineShowsAlertAndCloses() {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        // Empty network capabilities leave the active network with no internet capability, which
        // the terms screen treats as offline.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        AladinTermsActivity terms = Robolectric.buildActivity(AladinTermsActivity.class,
                new Intent(context, AladinTermsActivity.class).putExtra("term_type", LinkUrls.typeWebAccount)).setup().get();
        // When offline the web view is never asked to load a page.
        assertNull(shadowOf((WebView) terms.findViewById(R.id.wv_terms)).getLastLoadedUrl());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("인터넷이 연결되지 않았습니다. ", shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The finish follows the dialog click through the looper, hence the short settle before
        // isFinishing.
        Host.settle(java.time.Duration.ofMillis(100));
        assertTrue(terms.isFinishing());
    }
}
