/*
 * Drives biometric login from the login screen under Robolectric. The shadow biometric manager and
 * prompt act as the sensor, and a local shop server answers the login requests. Each test creates
 * a fresh main activity. bioButton pops the login start the main screen records, builds that login
 * activity, and taps its biometric button; the test then resolves the current prompt session with
 * a success or an error. setUpBioLogin runs the first-use path, so tests that need stored bio data
 * call it first. The server field is shared state: refusedLoginClearsBioData replaces it, and stop
 * stops whichever server it holds at the end.
 */
package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import app.account.AccountManager;
import kr.co.belrolor.activity.AladinLogin;
import kr.co.belrolor.activity.AladinShopWebMainActivity;
import kr.co.belrolor.third_shop.R;
import shopserver.ShopServer;
import shoptest.Host;

/** J14: biometric login from the login screen; Robolectric's biometric shadows stand in for the sensor. */
@RunWith(RobolectricTestRunner.class)
public class BioLoginManagerTest {
    /**
     * Application context; AccountManager reads and writes the stored account and bio data through
     * it in every assertion.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private ShadowBiometricManager sensor;
    private ShopServer server;
    private AladinShopWebMainActivity main;

    @Before
    public void start() {
        Host.device(context);
        // Shadow.extract on the real system service returns the Robolectric shadow whose answers
        // the login code gets when it queries BiometricManager.
        sensor = Shadow.extract(context.getSystemService(BiometricManager.class));
        // Every test starts with a sensor that can authenticate;
        // noEnrolledBiometricAndLockoutShowTheirDialogs changes the authenticator type afterwards.
        sensor.setCanAuthenticate(true);
        server = Host.server();
        // Only create() is run: the main screen is used for its startAladinLogin hook and the
        // activity starts its shadow records, never resumed.
        main = Robolectric.buildActivity(AladinShopWebMainActivity.class).create().get();
    }

    @After
    public void stop() {
        // Stops whatever server the field holds now, which may be the restarted one from
        // refusedLoginClearsBioData.
        Host.stop(server);
    }

    /** Opens the login screen from the main screen and taps the biometric button. */
    private AladinLogin bioButton() {
        // Each call records one for-result start on main, and the next line pops exactly that one,
        // so repeated bioButton calls never read a stale request.
        main.startAladinLogin();
        AladinLogin login = Robolectric.buildActivity(AladinLogin.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        // One second lets the login screen's startup work finish before the button is tapped.
        Host.settle(Duration.ofSeconds(1));
        login.findViewById(R.id.btn_bio_login).performClick();
        // Half a second lets the prompt, or the not-enrolled alert, appear before the caller
        // resolves it.
        Host.settle(Duration.ofMillis(500));
        return login;
    }

    private static String alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Counts a dialog only while it is showing, so a dismissed earlier alert reads as null
        // rather than a stale message.
        return d != null && d.isShowing() ? String.valueOf(shadowOf(d).getMessage()) : null;
    }

    /** First use: the sensor passes, LoginDialog asks for ID and password, the login stores the bio data. */
    private void setUpBioLogin() {
        AladinLogin login = bioButton();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Host.settle(Duration.ofMillis(500));
        // The dialog shown after the successful prompt must hold et_id, et_pwd and btn_ok; the ID
        // and password typed here must match the first seed user.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_id)).setText("reader1");
        ((EditText) dialog.findViewById(R.id.et_pwd)).setText("pass1234");
        dialog.findViewById(R.id.btn_ok).performClick();
        // Waits for finishing so the result code below is read only after the activity has set it.
        Host.until(login::isFinishing);
        assertEquals(9000, shadowOf(login).getResultCode());
    }

    @Test
    public void setUpThroughLoginDialogThenLogInWithStoredData() {
        setUpBioLogin();
        // The first bio login leaves bio credentials stored under the ID typed into the dialog.
        assertTrue(AccountManager.hasBioCredentials(context));
        assertEquals("reader1", AccountManager.getBioId(context));

        // Second round: a successful prompt now logs in from the stored data with no dialog, and
        // finishes with 9000 and the seed's customer key "1001".
        AladinLogin login = bioButton();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Host.until(login::isFinishing);
        assertEquals(9000, shadowOf(login).getResultCode());
        assertEquals("1001", AccountManager.getCustKey(context));
    }

    @Test
    public void refusedLoginClearsBioData() throws Exception {
        setUpBioLogin();
        // The password changes on the server: the stored bio data no longer logs in.
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs/shopserver/seed.json"))).getAsJsonObject();
        // Index 0 of the seed's users is the reader1 account that setUpBioLogin stored.
        seed.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("password", "changed99");
        Path file = Files.createTempFile("seed", ".json");
        Files.writeString(file, seed.toString());
        Host.stop(server);
        server = ShopServer.start(file.toString());
        // Sets the system property the app reads for its server address, so the next requests
        // reach the restarted server.
        System.setProperty(HttpUtils.SERVER_PROPERTY, server.baseUrl());

        AladinLogin login = bioButton();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // The refused login removes the stored bio credentials; the test waits for that rather
        // than for a fixed delay.
        Host.until(() -> !AccountManager.hasBioCredentials(context));
        assertEquals("아이디 또는 비밀번호가 일치하지 않습니다.", ShadowToast.getTextOfLatestToast());
        // A refused bio login shows the server's mismatch toast and keeps the login screen open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void noEnrolledBiometricAndLockoutShowTheirDialogs() {
        // With no enrolled biometric, the button shows the enrolled-message alert and no prompt
        // session is created, which getCurrentPrompt returning null proves.
        sensor.setAuthenticatorType(BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED);
        bioButton();
        assertEquals(context.getString(R.string.login_bio_enrolled_msg), alert());
        assertEquals(null, ShadowBiometricPrompt.getCurrentPrompt());

        // Type 0 makes the sensor usable again; bioButton reuses the same main screen to start a
        // second login.
        sensor.setAuthenticatorType(0);
        AladinLogin login = bioButton();
        // A lockout error is delivered with its message, and the alert shows that text unchanged
        // while the login stays open.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT, "잠시 후 다시 시도해 주세요.");
        Host.settle(Duration.ofMillis(500));
        assertEquals("잠시 후 다시 시도해 주세요.", alert());
        assertFalse(login.isFinishing());
    }
}
