/*
 * Drives the settings activity under Robolectric against a local shop server started for each
 * test, and checks every settings row both logged out and logged in. setUp prepares the device and
 * server through Host, and tearDown stops whichever server is current. Tests build the screen with
 * settings(), read a row's texts through row(), and use click() to press a row and take the
 * activity intent it started. That intent is null when the press only shows a toast. Results from
 * the login screen are fed back with receiveResult, and the looper is then settled so the screen's
 * reaction can be seen.
 */
package kr.co.belrolor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.account.PushSettingManager;
import app.auth.LinkUrls;
import kr.co.belrolor.third_shop.R;
import shopserver.ShopServer;
import shoptest.Host;

@RunWith(RobolectricTestRunner.class)
public class AladinSettingTest {
    /**
     * latestVersionRow replaces this through serve(), so tearDown always stops the server that is
     * live at the end of the test.
     */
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

    /**
     * Package-visible so AladinTermsActivityTest can reuse it. setup() runs create, start and
     * resume, so the rows are filled before the caller reads them.
     */
    static AladinSetting settings() {
        return Robolectric.buildActivity(AladinSetting.class).setup().get();
    }

    /**
     * Each settings row is an included layout whose children share ids such as tv_title and
     * tv_info. The row id is looked up first, and the part inside it second.
     */
    private static TextView row(AladinSetting s, int id, int part) {
        return s.findViewById(id).findViewById(part);
    }

    /**
     * getNextStartedActivity also takes the intent off the queue, so each of several clicks in a
     * row sees only its own intent.
     */
    private static Intent click(AladinSetting s, int id) {
        s.findViewById(id).performClick();
        return shadowOf(s).getNextStartedActivity();
    }

    @Test
    public void settingHookOpensSettingsAndLoginResultGoesBackToMain() {
        AladinShopWebMainActivity main = Host.launcher(context).create().get();
        WebView web = main.findViewById(R.id.al_shop_main_webview);
        // Passes the main web view the hooking URL with pType=setting, as a page link would, to
        // check that the main screen starts the settings screen for a result.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.shop.example/m/common_hooking.aspx?pType=setting");
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // 3000 is the request code the main screen uses for settings. Its result is handed back
        // later under this same intent.
        assertEquals(3000, started.requestCode);
        AladinSetting s = Robolectric.buildActivity(AladinSetting.class, started.intent).setup().get();
        // With no stored login, the rows show their logged-out texts, and the last row offers
        // joining rather than logout.
        assertEquals("로그인 정보", row(s, R.id.btn_login, R.id.tv_title).getText().toString());
        assertEquals("로그인하세요.", row(s, R.id.btn_login, R.id.tv_info).getText().toString());
        assertEquals("회원가입", row(s, R.id.btn_join_logout, R.id.tv_title).getText().toString());
        assertEquals("공지사항", row(s, R.id.btn_noti, R.id.tv_title).getText().toString());

        Intent toLogin = click(s, R.id.btn_login);
        assertEquals(AladinLogin.class.getName(), toLogin.getComponent().getClassName());
        String page = "https://www.shop.example/m/mmyaccount.aspx";
        // 9000 with a GET_URL extra is a successful login result. The settings screen passes the
        // page on and finishes.
        shadowOf(s).receiveResult(toLogin, 9000, new Intent().putExtra("GET_URL", page));
        // The result is handled through the main looper, so the looper is idled briefly before
        // isFinishing is read.
        Host.settle(Duration.ofMillis(100));
        assertTrue(s.isFinishing());
        // Closes the loop by delivering the settings result to the main screen, which keeps
        // GET_URL on its own intent.
        shadowOf(main).receiveResult(started.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        assertEquals(page, main.getIntent().getStringExtra("GET_URL"));
    }

    @Test
    public void loginScreenResultsArePassedOn() {
        AladinSetting s = settings();
        loginResult(s, 9000, new Intent()); // no GET_URL / ALERT_MESSAGE: passed on, stays open
        // A zero code with null data is not passed on: the 9000 set by the previous result is
        // still the result code afterwards.
        loginResult(s, 0, null);
        assertEquals(9000, shadowOf(s).getResultCode());
        assertFalse(s.isFinishing());
        // 202 without data is also passed on, and the screen stays open.
        loginResult(s, 202, new Intent());
        assertEquals(202, shadowOf(s).getResultCode());
        assertFalse(s.isFinishing());
        // 201 with a GET_URL both passes the code on and finishes, like the 9000 case in the first
        // test.
        loginResult(s, 201, new Intent().putExtra("GET_URL", "https://www.shop.example/m/join/result.aspx"));
        assertEquals(201, shadowOf(s).getResultCode());
        assertTrue(s.isFinishing());
    }

    /**
     * Each call clicks the login row afresh, so the result answers a newly started intent, then
     * idles so the handling completes.
     */
    private static void loginResult(AladinSetting s, int code, Intent data) {
        shadowOf(s).receiveResult(click(s, R.id.btn_login), code, data);
        Host.settle(Duration.ofMillis(100));
    }

    @Test
    public void loggedOutRows() {
        AladinSetting s = settings();
        // While logged out, the alarm and question rows start nothing and explain themselves with
        // a toast instead.
        assertNull(click(s, R.id.btn_alarm_setting));
        assertEquals("로그인 후 알림 수신 설정을 해주시기 바랍니다.", ShadowToast.getTextOfLatestToast());
        assertNull(click(s, R.id.btn_question));
        assertEquals("로그인 후 문의 가능합니다.", ShadowToast.getTextOfLatestToast());
        Intent terms = click(s, R.id.btn_term);
        assertEquals(AladinTermsActivity.class.getName(), terms.getComponent().getClassName());
        // The terms and privacy rows both open the terms screen and differ only in term_type and
        // header_title. The default of 0 makes a missing extra fail the check.
        assertEquals(LinkUrls.typeWebAccount, terms.getIntExtra("term_type", 0));
        assertEquals(s.getString(R.string.sign_agreement_join_provision1), terms.getStringExtra("header_title"));
        Intent privacy = click(s, R.id.btn_privacy_policy);
        assertEquals(LinkUrls.typeJoinProvision, privacy.getIntExtra("term_type", 0));
        assertEquals(s.getString(R.string.sign_agreement_join_provision3), privacy.getStringExtra("header_title"));
        assertEquals(AladinNotice.class.getName(), click(s, R.id.btn_noti).getComponent().getClassName());

        // Cache deletion asks for confirmation first, and after the positive button it reports the
        // result in a second alert.
        s.findViewById(R.id.btn_delete_cache).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(s.getString(R.string.al_settings_delete_cache), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle(Duration.ofMillis(100));
        assertEquals(s.getString(R.string.al_settings_delete_cache_2), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // While logged out this row is the join button: it sets result 201 with the join-step URL
        // and finishes.
        s.findViewById(R.id.btn_join_logout).performClick();
        assertEquals(201, shadowOf(s).getResultCode());
        assertEquals(LinkUrls.getJoinStepUrl(), shadowOf(s).getResultIntent().getStringExtra("GET_URL"));
        // The URL is also stored in the static mReturnURL, which outlives the activity.
        assertEquals(LinkUrls.getJoinStepUrl(), AladinShopWebMainActivity.mReturnURL);
        assertTrue(s.isFinishing());
        AladinShopWebMainActivity.mReturnURL = null; // static: the main screen's onPause clears it, no main screen here
    }

    @Test
    public void loggedInRows() throws Exception {
        // Stores a login before the screen is built, so the rows take their logged-in form.
        Host.login(context);
        AladinSetting s = settings();
        assertEquals("reader1", row(s, R.id.btn_login, R.id.tv_info).getText().toString());
        // Once logged in, the login row only shows the user and no longer responds to clicks.
        assertFalse(s.findViewById(R.id.btn_login).isClickable());
        assertEquals("로그아웃", row(s, R.id.btn_join_logout, R.id.tv_title).getText().toString());
        // The same row that offered joining now logs out, starting an activity with LOGOUT set.
        assertTrue(click(s, R.id.btn_join_logout).getBooleanExtra("LOGOUT", false));

        Intent mail = click(s, R.id.btn_question);
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The question row opens a send intent whose body carries the user id, the app version,
        // the Android release and the device model. The part that is missing is named in the
        // failure message.
        for (String part : new String[] {"reader1", version(), Build.VERSION.RELEASE, Build.MODEL})
            assertTrue(part, text.contains(part));

        s.findViewById(R.id.btn_alarm_setting).performClick();
        // The push setting screen is started only after work that finishes later, so the test
        // polls for the intent instead of reading it at once.
        Host.until(() -> shadowOf(s).peekNextStartedActivity() != null);
        assertEquals(AladinPushSettingActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        // The same step leaves fcm_push_count at 2 and marketing consent recorded.
        assertEquals(2, app.auth.PrefsStore.getInt(context, "fcm_push_count"));
        assertTrue(PushSettingManager.isMarketingAgreed(context));
    }

    /**
     * The installed versionName, which the version rows and the mail body are compared against.
     */
    private String version() throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    /** A stand-in server whose seed names the given latest version. */
    private void serve(String latest) throws Exception {
        // Stops the current server first so the new one replaces it. startServer also points the
        // app's HTTP calls at the new base URL.
        Host.stop(server);
        server = AppStartTest.startServer(seed -> seed.getAsJsonArray("versions").get(0).getAsJsonObject().addProperty("latest", latest));
    }

    @Test
    public void latestVersionRow() throws Exception {
        String current = version();
        AladinSetting same = settings(); // the seed's latest is the installed version
        // The latest version arrives asynchronously, so the test waits until the text is filled.
        Host.until(() -> row(same, R.id.v_latestVersion, R.id.tv_info).getText().length() > 0);
        assertEquals(current, row(same, R.id.v_latestVersion, R.id.tv_info).getText().toString());
        // When the latest version equals the installed one, the text is grey and the row cannot be
        // clicked.
        assertEquals(Color.parseColor("#6a6a6a"), row(same, R.id.v_latestVersion, R.id.tv_info).getCurrentTextColor());
        assertFalse(same.findViewById(R.id.v_latestVersion).isClickable());

        serve("1.0.0");
        // Only create() is run, so the spinner is still visible while the version request is open.
        AladinSetting s = Robolectric.buildActivity(AladinSetting.class).create().get();
        TextView latest = row(s, R.id.v_latestVersion, R.id.tv_info);
        View spinner = s.findViewById(R.id.v_latestVersion).findViewById(R.id.pb_loading);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        Host.until(() -> spinner.getVisibility() == View.GONE);
        assertEquals(current, row(s, R.id.v_curVersion, R.id.tv_info).getText().toString());
        assertEquals("1.0.0", latest.getText().toString());
        // A latest version that differs from the installed one is shown in the highlight colour,
        // and the row becomes a link to the package's store page.
        assertEquals(Color.parseColor("#f01d8e"), latest.getCurrentTextColor());
        assertTrue(s.findViewById(R.id.v_latestVersion).isClickable());
        assertEquals("market://details?id=kr.co.belrolor.third_shop", click(s, R.id.v_latestVersion).getDataString());

        server.stop(); // no answer: the failure text
        // With the server stopped the version request fails, so the row shows the failure string
        // and stays unclickable.
        AladinSetting failed = settings();
        Host.until(() -> row(failed, R.id.v_latestVersion, R.id.tv_info).getText().length() > 0);
        assertEquals(s.getString(R.string.al_setting_fail_get_newversion), row(failed, R.id.v_latestVersion, R.id.tv_info).getText().toString());
        assertFalse(failed.findViewById(R.id.v_latestVersion).isClickable());
    }
}
