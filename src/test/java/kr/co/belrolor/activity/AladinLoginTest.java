/*
 * Tests the login activity started for result with request 1000, covering ID/password login and
 * the Kakao, Naver and Google paths. A local shop server answers, seeded from
 * stubs/shopserver/seed.json. Helpers split the flow: request pops and checks the recorded start,
 * open builds the login activity from its intent and lets startup settle, idLogin types and taps,
 * and alert and ok read and confirm the latest alert. reseed swaps the running server for one
 * built from an edited seed, and stop stops whichever server the field holds. A successful login
 * finishes with result code 9000 and leaves the customer key and other account data in
 * AccountManager.
 */
package kr.co.belrolor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kakao.sdk.auth.model.OAuthToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Date;
import java.util.function.Consumer;

import app.account.AccountManager;
import app.auth.HttpUtils;
import app.auth.PrefsStore;
import kr.co.belrolor.third_shop.R;
import shopserver.ShopServer;
import shoptest.Host;

/** J11 ID/password login and J12 SNS login, started from the main screen's hooks (request 1000). */
@RunWith(RobolectricTestRunner.class)
public class AladinLoginTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ShopServer server;
    private AladinShopWebMainActivity main;

    @Before
    public void start() {
        Host.device(context);
        server = Host.server();
        // Only create() runs; the tests use the main screen's login hooks and the starts its
        // shadow records.
        main = Robolectric.buildActivity(AladinShopWebMainActivity.class).create().get();
    }

    @After
    public void stop() {
        Host.stop(server);
    }

    private IntentForResult request(int code) {
        // Pops the oldest recorded for-result start; if there is none this is null and requestCode
        // throws NullPointerException.
        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // Asserting the code catches a different request being recorded ahead of the login.
        assertEquals(code, request.requestCode);
        return request;
    }

    private AladinLogin open(IntentForResult request) {
        // setup() takes the activity to resumed, and two seconds let its startup work finish
        // before the first tap.
        AladinLogin login = Robolectric.buildActivity(AladinLogin.class, request.intent).setup().get();
        Host.settle(Duration.ofSeconds(2));
        return login;
    }

    private static String alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Only a showing dialog counts, so after ok() dismisses one, a later Host.until waits for
        // a new alert instead of matching the old one.
        return d != null && d.isShowing() ? String.valueOf(shadowOf(d).getMessage()) : null;
    }

    private static void ok() {
        // Throws NullPointerException when no alert has been shown yet.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle(Duration.ofMillis(500));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void idLogin(AladinLogin login, String id, String pw) {
        // A null ID leaves the field as it is, so later calls reuse the ID typed earlier or the
        // one a Kakao alert filled in.
        if (id != null) type(login, R.id.al_login_et_ID, id);
        type(login, R.id.al_login_et_PWD, pw);
        login.findViewById(R.id.al_login_bt_login).performClick();
    }

    /** Restarts the stand-in server from the shipped seed changed by edit, once the main screen's start is done. */
    private void reseed(Consumer<JsonObject> edit) throws Exception {
        // Five seconds let the main screen's startup requests finish against the old server before
        // it is stopped.
        Host.settle(Duration.ofSeconds(5));
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs/shopserver/seed.json"))).getAsJsonObject();
        // The edit runs on the parsed copy before the server starts, so the server reads the
        // edited seed from its first request.
        edit.accept(seed);
        Path file = Files.createTempFile("seed", ".json");
        Files.writeString(file, seed.toString());
        Host.stop(server);
        server = ShopServer.start(file.toString());
        // The property is JVM-wide; pointing it at the new base URL sends the app's later requests
        // to the restarted server.
        System.setProperty(HttpUtils.SERVER_PROPERTY, server.baseUrl());
    }

    @Test
    public void idLoginSavesEncryptedCredentialsAndReturns9000() {
        main.startAladinLogin();
        IntentForResult request = request(1000);
        AladinLogin login = open(request);

        // Local checks come first: an empty ID gives the ID toast, and an ID with an empty
        // password gives the password toast.
        idLogin(login, "", "");
        assertEquals(context.getString(R.string.toast_login_id_empty), ShadowToast.getTextOfLatestToast());
        idLogin(login, "reader1", "");
        assertEquals(context.getString(R.string.toast_login_pw_empty), ShadowToast.getTextOfLatestToast());
        // The ID stays reader1; the wrong password brings back the server's mismatch toast and
        // stores no credentials.
        idLogin(login, null, "wrong");
        Host.until(() -> "아이디 또는 비밀번호가 일치하지 않습니다.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AccountManager.hasStoredCredentials(context));

        idLogin(login, null, "pass1234");
        Host.until(login::isFinishing);
        assertEquals(9000, shadowOf(login).getResultCode());
        Intent result = shadowOf(login).getResultIntent();
        assertTrue(result.hasExtra("GET_URL"));
        assertEquals("1001", AccountManager.getCustKey(context));
        assertEquals("reader1@shop.example", AccountManager.getEmail(context));
        // The secret reads back as the password through AccountManager, while the raw preference
        // stored under aladin_in_2_2 does not contain it.
        assertEquals("pass1234", AccountManager.getSessionSecret(context));
        assertFalse(PrefsStore.getString(context, "aladin_in_2_2").contains("pass1234"));

        // Passing the result back with code 9000 makes the main screen copy GET_URL into its own
        // intent.
        shadowOf(main).receiveResult(request.intent, 9000, result);
        assertTrue(main.getIntent().hasExtra("GET_URL"));
    }

    @Test
    public void oldAppVersionTakesTheForcedUpdatePath() throws Exception {
        // Raising the first version entry's usable value to 9999.0.0 sends both ID and Kakao login
        // to the update alert, whose positive button reads "업데이트", and nothing is stored.
        reseed(seed -> seed.getAsJsonArray("versions").get(0).getAsJsonObject().addProperty("usable", "9999.0.0"));
        main.startAladinLogin();
        AladinLogin login = open(request(1000));
        String update = context.getString(R.string.al_app_update_message);

        idLogin(login, "reader1", "pass1234");
        Host.until(() -> update.equals(alert()));
        // Dismissed rather than confirmed, so the update button is not pressed and alert() reads
        // null until the Kakao attempt shows the alert again.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        login.findViewById(R.id.al_login_by_kakao).performClick();
        Host.until(() -> update.equals(alert()));
        assertEquals("업데이트", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertFalse(AccountManager.hasStoredCredentials(context));
    }

    @Test
    public void naverNewMemberGoesToSnsJoinWithProfileEmail() {
        WebView web = main.findViewById(R.id.al_shop_main_webview);
        // Calling shouldOverrideUrlLoading with the Naver login URL makes the main screen start
        // the login for request 1000, the same as its hook does.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.shop.example/m/mlogin.aspx?sns=naver");
        AladinLogin login = open(request(1000));

        // peek leaves the start recorded for the get on the next line; the test polls until the
        // Naver flow has started it.
        Host.until(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        IntentForResult join = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(2601, join.requestCode);
        assertEquals(SnsJoinActivity.class.getName(), join.intent.getComponent().getClassName());
        // A new Naver member goes to SnsJoinActivity under request 2601, with login_type 2 and the
        // profile's email, name and access token as extras.
        assertEquals(2, join.intent.getIntExtra("login_type", 0));
        assertEquals("newreader@naver.example", join.intent.getStringExtra("user_email"));
        assertEquals("박새책", join.intent.getStringExtra("user_name"));
        assertNotEquals("", join.intent.getStringExtra("NaverToken.Access_Token"));
    }

    @Test
    public void kakaoLinkedThroughIdLoginThenLogsInDirectly() {
        main.startAladinLogin();
        AladinLogin login = open(request(1000));
        login.findViewById(R.id.al_login_by_kakao).performClick();
        // The first Kakao attempt meets an existing member and shows the already-joined alert;
        // confirming it fills the ID field with that member's email.
        Host.until(() -> alert() != null && alert().startsWith("이미 북마루에 가입된"));
        ok();
        assertEquals("hana@shop.example", ((EditText) login.findViewById(R.id.al_login_et_ID)).getText().toString());
        // hana2024 is the password of the seed member the Kakao account matched; this ID login
        // links the two.
        idLogin(login, null, "hana2024");
        Host.until(login::isFinishing);
        assertEquals(9000, shadowOf(login).getResultCode());

        // The same main screen starts a second login; Kakao now logs in directly with LOGIN_TYPE 3
        // and customer key 1003.
        main.startAladinLogin();
        AladinLogin again = open(request(1000));
        again.findViewById(R.id.al_login_by_kakao).performClick();
        Host.until(again::isFinishing);
        assertEquals(9000, shadowOf(again).getResultCode());
        assertEquals(3, shadowOf(again).getResultIntent().getIntExtra("LOGIN_TYPE", 0));
        assertEquals(3, AccountManager.getLoginType(context));
        assertEquals("1003", AccountManager.getCustKey(context));
    }

    @Test
    public void googleCancelAlertsThenCiMatchAfterConsent() {
        main.startAladinLogin();
        AladinLogin login = open(request(1000));
        // The sign-in screen closes without data: the login is refused with an alert
        login.findViewById(R.id.al_login_by_google).performClick();
        Host.until(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        IntentForResult cancelled = shadowOf(login).getNextStartedActivityForResult();
        // A cancelled result with no data is delivered; the alert text must match exactly,
        // including its trailing space.
        shadowOf(login).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, null);
        Host.until(() -> "로그인되지 않았습니다. ".equals(alert()));
        ok();

        login.findViewById(R.id.al_login_by_google).performClick();
        Host.until(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        // Google sign-in uses request 65001; the request's own intent is returned as the result
        // data with RESULT_OK.
        assertEquals(65001, signIn.requestCode);
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent);

        // The CI match is announced by an alert about automatic linking; once it is confirmed, the
        // login finishes with LOGIN_TYPE 4 and customer key 1004.
        Host.until(() -> alert() != null && alert().contains("구글 계정과 자동으로 연동"));
        ok();
        Host.until(login::isFinishing);
        assertEquals(9000, shadowOf(login).getResultCode());
        assertEquals(4, shadowOf(login).getResultIntent().getIntExtra("LOGIN_TYPE", 0));
        assertEquals("1004", AccountManager.getCustKey(context));
    }

    @Test
    public void refusedSnsLoginShowsServerMessageAndRetryDialog() throws Exception {
        // Giving the seed's Kakao SNS entry customer key 9999 makes the server refuse with its
        // withdrawn-member message, which the alert shows.
        reseed(seed -> seed.getAsJsonObject("sns").getAsJsonObject("kakao").addProperty("custkey", 9999));
        main.startAladinLogin();
        AladinLogin login = open(request(1000));
        login.findViewById(R.id.al_login_by_kakao).performClick();
        Host.until(() -> "탈퇴한 회원입니다.".equals(alert()));
        ok();

        // The Kakao SDK hands back a token without an access token: the server answers -9.
        Date later = new Date(System.currentTimeMillis() + 3_600_000);
        // Calls the activity's Kakao listener directly, reachable because the test shares its
        // package, with an empty access token and expiries 3_600_000 ms (one hour) ahead.
        login.mKakaoListener.onLoginCompleted(new OAuthToken("", later, "", later));
        Host.until(() -> alert() != null && alert().equals("SNS 인증 정보를 확인할 수 없습니다."));
        // The refusal shows the server's message under a retry title; the login stays open and
        // stores no credentials.
        assertEquals("다시 시도 하시겠습니까?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(login.isFinishing());
        assertFalse(AccountManager.hasStoredCredentials(context));
    }
}
