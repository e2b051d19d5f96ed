/*
 * Covers logout from the main screen. A tap on the site's logout URL starts AladinLogin with
 * request 202, and that screen shows a LogoutDialog. Confirming the dialog ends the server
 * session, deletes the push token on the server, clears stored credentials and finishes with
 * result 202. bioLogin logs in through the biometric button: the first run types the ID and
 * password into the dialog that follows, and later runs rely on the saved biometric data. ask
 * reads server-side state over plain HTTP. Two login/logout rounds show that bio data survives an
 * unticked logout and is removed when the box is ticked.
 */
package kr.co.belrolor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.account.AccountManager;
import app.auth.PrefsStore;
import kr.co.belrolor.activity.AladinLogin;
import kr.co.belrolor.activity.AladinShopWebMainActivity;
import kr.co.belrolor.third_shop.R;
import shopserver.ShopServer;
import shoptest.Host;

/** J15: the main screen's logout link opens AladinLogin with LOGOUT (request 202) and its LogoutDialog. */
@RunWith(RobolectricTestRunner.class)
public class LogoutDialogTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ShopServer server;
    private AladinShopWebMainActivity main;

    @Before
    public void start() {
        Host.device(context);
        ((ShadowBiometricManager) Shadow.extract(context.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        server = Host.server();
        // Only created, not resumed; the tests start the login screens themselves from the intents
        // it sends.
        main = Robolectric.buildActivity(AladinShopWebMainActivity.class).create().get();
    }

    @After
    public void stop() {
        Host.stop(server);
    }

    private String ask(String query) {
        // Any failure becomes an AssertionError, so a broken server query fails the test directly.
        try (InputStream in = new URL(server.baseUrl() + "/m/mservice/" + query).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Biometric login from the login screen; the first time LoginDialog takes the ID and password. */
    private void bioLogin(boolean first) {
        main.startAladinLogin();
        // Built from the intent the main screen started, so the login screen receives the extras
        // it was sent.
        AladinLogin login = Robolectric.buildActivity(AladinLogin.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        Host.settle(Duration.ofSeconds(1));
        login.findViewById(R.id.btn_bio_login).performClick();
        Host.settle(Duration.ofMillis(500));
        // Completes the pending biometric prompt as if the user had authenticated.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Host.settle(Duration.ofMillis(500));
        // Only the first biometric login asks for ID and password; the second reuses the stored
        // bio credentials.
        if (first) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_id)).setText("reader1");
            ((EditText) dialog.findViewById(R.id.et_pwd)).setText("pass1234");
            dialog.findViewById(R.id.btn_ok).performClick();
        }
        // Waits for the login screen to finish, then requires custkey "1001" for reader1 to be
        // stored.
        Host.until(login::isFinishing);
        assertEquals("1001", AccountManager.getCustKey(context));
    }

    /** Taps the site's logout link in the main WebView and confirms the dialog; returns the logout screen. */
    private AladinLogin logout(boolean deleteBio) {
        WebView web = main.findViewById(R.id.al_shop_main_webview);
        // A true return means the main screen handles the logout URL itself instead of letting the
        // WebView load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.shop.example/m/mlogout.aspx"));
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(202, request.requestCode);
        AladinLogin screen = Robolectric.buildActivity(AladinLogin.class, request.intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LogoutDialog);
        // The delete option is visible because bio credentials exist after bioLogin.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ly_bio_delete).getVisibility());
        if (deleteBio) dialog.findViewById(R.id.cb_bio_delete).performClick();
        dialog.findViewById(R.id.btn_ok).performClick();
        // The screen answers with 202, the same code the main screen used for the request.
        assertEquals(202, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        return screen;
    }

    @Test
    public void logoutEndsServerSessionAndKeepsBioDataUnlessTicked() throws Exception {
        bioLogin(true);
        String token = AccountManager.getToken(context);
        Host.until(() -> PrefsStore.getString(context, "PUSH_TOKEN") != null); // registered with TokenUpdate after login
        String pushToken = PrefsStore.getString(context, "PUSH_TOKEN");
        // Before logout the session token validates with Result 1; after logout the same query
        // must return -1.
        assertTrue(ask("applogin.aspx?method=TokenValid&lcustkey=1001&Token=" + token).contains("\"Result\":1"));

        logout(false);
        Host.until(() -> ask("applogin.aspx?method=TokenValid&lcustkey=1001&Token=" + token).contains("\"Result\":-1"));
        Thread.sleep(1000); // TokenDelete follows Logout on the same thread; asked once, as asking deletes
        // The server reports the device as unregistered, which shows that TokenDelete already ran
        // for this push token.
        assertTrue(ask("apppush.aspx?method=TokenDelete&lcustkey=1001&AppToken="
                + URLEncoder.encode(pushToken, StandardCharsets.UTF_8)).contains("등록되지 않은 기기"));
        // After an unticked logout, the session custkey and stored ID/password are gone, but bio
        // credentials and the saved custkey remain for the next biometric login.
        assertNull(AccountManager.getCustKey(context));
        assertFalse(AccountManager.hasStoredCredentials(context));
        assertTrue(AccountManager.hasBioCredentials(context));
        assertEquals("1001", AccountManager.getSavedCustKey(context));

        // This second login needs no ID/password dialog.
        bioLogin(false);
        logout(true);
        // With the box ticked, logout removes both the bio credentials and the saved custkey.
        assertFalse(AccountManager.hasBioCredentials(context));
        assertNull(AccountManager.getSavedCustKey(context));
    }
}
