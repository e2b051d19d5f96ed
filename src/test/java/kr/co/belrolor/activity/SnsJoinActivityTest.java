/*
 * Drives the SNS join flow end to end under Robolectric: the main screen starts the login screen
 * for a result, a tap on an SNS button makes the login screen start the join screen, and the join
 * screen's result goes back to the login screen, whose own result goes back to the main screen.
 * Each test opens the join screen through joinScreen, which records loginRequest and joinRequest.
 * joinAndReturn then replays those recorded requests so each result reaches the screen that asked
 * for it. server.snsAccount, called before joinScreen, shapes the SNS account the flow receives;
 * with null fields the join screen must collect them itself.
 */
package kr.co.belrolor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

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

import java.time.Duration;

import app.account.AccountManager;
import app.auth.ApiResponse;
import app.auth.LinkUrls;
import kr.co.belrolor.third_shop.R;
import shopserver.ShopServer;
import shoptest.Host;

/** J13: the SNS join screen as AladinLogin starts it on -102 (request 2601), and the login it saves. */
@RunWith(RobolectricTestRunner.class)
public class SnsJoinActivityTest {
    /**
     * The page the join flow ends on, which must come back as the GET_URL extra from the login
     * screen and then appear in the main screen's intent.
     */
    private static final String JOIN_RESULT = "https://www.shop.example/m/join/mJoin_result.aspx";
    private final Context context = RuntimeEnvironment.getApplication();
    private ShopServer server;
    private AladinShopWebMainActivity main;
    /**
     * Kept from joinScreen so joinAndReturn can answer against the same intents the screens were
     * started with; both stay null until joinScreen runs.
     */
    private IntentForResult loginRequest, joinRequest;
    private AladinLogin login;

    @Before
    public void start() {
        Host.device(context);
        server = Host.server();
        main = Robolectric.buildActivity(AladinShopWebMainActivity.class).create().get();
    }

    @After
    public void stop() {
        Host.stop(server);
    }

    /** Opens the login screen from the main screen and taps the SNS button; returns the join screen it starts. */
    private SnsJoinActivity joinScreen(int snsButton, int loginType) {
        // This is the main screen's own login entry point; the request it starts is captured so
        // the login screen can be built from its intent and later answered with receiveResult.
        main.startAladinLogin();
        loginRequest = shadowOf(main).getNextStartedActivityForResult();
        login = Robolectric.buildActivity(AladinLogin.class, loginRequest.intent).setup().get();
        // Gives the login screen two seconds to settle before the SNS button is clicked.
        Host.settle(Duration.ofSeconds(2));
        login.findViewById(snsButton).performClick();
        // The SNS click does not start the next screen at once, so the test waits until the login
        // screen has queued one before taking it.
        Host.until(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        if (request.requestCode == 65001) { // Google's account picker hands the account back
            // The picker's request intent is passed back as its own result data with RESULT_OK,
            // after which the login screen goes on to start the join request.
            shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, request.intent);
            Host.until(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
            request = shadowOf(login).getNextStartedActivityForResult();
        }
        // Whatever the provider, the join screen must be started with request code 2601 and a
        // login_type matching the button: 2, 3 and 4 in the three tests.
        assertEquals(2601, request.requestCode);
        assertEquals(loginType, request.intent.getIntExtra("login_type", 0));
        joinRequest = request;
        // Built from the request's own intent so the join screen sees exactly the extras the login
        // screen put there.
        return Robolectric.buildActivity(SnsJoinActivity.class, request.intent).setup().get();
    }

    /**
     * Fills the phone, ticks agree-all and completes the join, then relays each result up one
     * level, from join to login and from login to main, checking at each level that the join
     * result page travels as GET_URL.
     */
    private void joinAndReturn(SnsJoinActivity join, String phone) {
        ((EditText) join.findViewById(R.id.et_phone_number)).setText(phone);
        join.findViewById(R.id.ch_agree_all).performClick();
        join.findViewById(R.id.btn_join_complete).performClick();
        // Completion does not finish the join screen synchronously, so the test waits for
        // isFinishing before reading its result.
        Host.until(join::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(join).getResultCode());
        // The join screen's result is delivered to the login screen under the same request intent
        // it was started with.
        shadowOf(login).receiveResult(joinRequest.intent, Activity.RESULT_OK, shadowOf(join).getResultIntent());
        assertFalse(login.isFinishing()); // the login is saved first; the 201 result and finish come after
        Host.until(login::isFinishing);
        Host.settle(Duration.ofSeconds(1));
        // 201 is the code the login screen returns after a join, not RESULT_OK, and the main
        // screen receives that same 201 below.
        assertEquals(201, shadowOf(login).getResultCode());
        Intent result = shadowOf(login).getResultIntent();
        assertEquals(JOIN_RESULT, result.getStringExtra("GET_URL"));
        shadowOf(main).receiveResult(loginRequest.intent, 201, result);
        // The main screen copies the received GET_URL into its own intent, which is where the test
        // reads the page it will load.
        assertEquals(JOIN_RESULT, main.getIntent().getStringExtra("GET_URL"));
    }

    @Test
    public void naverJoinChecksPhoneAndConsentsThenSavesLogin() {
        SnsJoinActivity join = joinScreen(R.id.al_login_by_naver, 2);
        // Validation runs in order: an empty phone is refused with a toast first, then a filled
        // phone without consent raises the agree-all dialog, and neither finishes the screen.
        join.findViewById(R.id.btn_join_complete).performClick();
        assertEquals(context.getString(R.string.toast_input_phone_number), ShadowToast.getTextOfLatestToast());
        ((EditText) join.findViewById(R.id.et_phone_number)).setText("01012345678");
        join.findViewById(R.id.btn_join_complete).performClick();
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.alert_need_check_agree_all), shadowOf(consent).getMessage().toString());
        consent.dismiss();
        assertFalse(join.isFinishing());

        // The terms button starts the terms screen plainly rather than for a result, with
        // term_type set to LinkUrls.typeWebAccount.
        join.findViewById(R.id.btn_aladin_terms).performClick();
        Intent terms = shadowOf(join).getNextStartedActivity();
        assertEquals(AladinTermsActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(LinkUrls.typeWebAccount, terms.getIntExtra("term_type", 0));

        joinAndReturn(join, "01012345678");
        // This test leaves the server's SNS account as it is, so the saved email is the one the
        // server supplies for this provider.
        assertEquals(2, AccountManager.getLoginType(context));
        assertEquals("newreader@naver.example", AccountManager.getEmail(context));
    }

    @Test
    public void kakaoJoinAsksForEmailAndNameAndReturnsJoinResult() {
        // With email and name left null, the join screen must ask for both, so completion is tried
        // field by field.
        server.snsAccount("kakao", null, null, null);
        SnsJoinActivity join = joinScreen(R.id.al_login_by_kakao, 3);
        join.findViewById(R.id.btn_join_complete).performClick();
        assertEquals(context.getString(R.string.toast_input_user_email), ShadowToast.getTextOfLatestToast());
        ((EditText) join.findViewById(R.id.et_user_email)).setText("kakao.new");
        // An address without an @ and domain is refused with the same email toast as an empty one.
        join.findViewById(R.id.btn_join_complete).performClick();
        assertEquals(context.getString(R.string.toast_input_user_email), ShadowToast.getTextOfLatestToast());
        ((EditText) join.findViewById(R.id.et_user_email)).setText("kakao.new@shop.example"); // corrected
        join.findViewById(R.id.btn_join_complete).performClick();
        assertEquals(context.getString(R.string.toast_input_user_name), ShadowToast.getTextOfLatestToast());
        ((EditText) join.findViewById(R.id.et_user_name)).setText("새회원");
        join.findViewById(R.id.btn_join_complete).performClick();
        // Once email and name pass, the empty phone is the next failure.
        assertEquals(context.getString(R.string.toast_input_phone_number), ShadowToast.getTextOfLatestToast());
        ((EditText) join.findViewById(R.id.et_user_name)).setText("김새회원"); // edited after the failed try

        // The name edited after the failed attempt is the one sent, as the bundle check below
        // shows.
        joinAndReturn(join, "01098765432");
        assertEquals(3, AccountManager.getLoginType(context));
        assertEquals("kakao.new@shop.example", AccountManager.getEmail(context));
        // The join screen's result carries an SNS bundle whose login result holds the name as it
        // was last typed.
        Bundle sns = shadowOf(join).getResultIntent().getBundleExtra(SnsJoinActivity.EXTRA_SNS_BUNDLE);
        assertEquals("김새회원", ((ApiResponse.Result) sns.getSerializable(SnsJoinActivity.EXTRA_LOGIN_RESULT)).userName);
    }

    @Test
    public void googleJoinSavesLogin() {
        // Here the server supplies email and name up front, so joinAndReturn only has to fill the
        // phone and consent.
        server.snsAccount("google", "google.new@shop.example", "구글회원", null);
        joinAndReturn(joinScreen(R.id.al_login_by_google, 4), "01055556666");
        assertEquals(4, AccountManager.getLoginType(context));
        assertEquals("google.new@shop.example", AccountManager.getEmail(context));
    }
}
