/*
 * Tests the push settings screen. Each row holds a Checkable btnSwitch and a disableView, and the
 * sw, on, tap and press helpers find, read, click and answer them. Changes reach
 * PushSettingManager when the activity pauses, and the first test also checks the server copy
 * through ServerApi. Marketing consent is tied to the Letter and Noti channels. The system
 * notification state decides whether the channel switches can be used. setUp grants
 * POST_NOTIFICATIONS before any screen opens, so only the NotificationManager setting varies.
 */
package kr.co.belrolor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import app.account.AccountManager;
import app.account.PushSettingManager;
import app.auth.ServerApi;
import kr.co.belrolor.third_shop.R;
import shopserver.ShopServer;
import shoptest.Host;

@RunWith(RobolectricTestRunner.class)
public class AladinPushSettingActivityTest {
    private ShopServer server;
    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Host.device(context);
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        server = Host.server();
    }

    @After
    public void tearDown() {
        Host.stop(server);
    }

    private static View sw(AladinPushSettingActivity a, int item) {
        // All rows share the switch id, so the switch is looked up inside the row given by item.
        return a.findViewById(item).findViewById(R.id.btnSwitch);
    }

    private static boolean on(AladinPushSettingActivity a, int item) {
        return ((android.widget.Checkable) sw(a, item)).isChecked();
    }

    private static void tap(AladinPushSettingActivity a, int item) {
        // Clearing the latest alert first means dialogMessage returns null unless this tap shows a
        // new dialog.
        ShadowAlertDialog.reset();
        sw(a, item).performClick();
    }

    private static String dialogMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Null when the last tap showed no dialog, because tap cleared the previous one.
        return d == null ? null : shadowOf(d).getMessage().toString();
    }

    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Host.settle(Duration.ofMillis(100));
    }

    @Test
    public void alarmRowOpensPushSettingsAndChangesReachServer() throws Exception {
        Host.login(context);
        AladinSetting settings = AladinSettingTest.settings();
        settings.findViewById(R.id.btn_alarm_setting).performClick();
        // The settings row starts the push screen asynchronously, so the test polls for the start
        // before popping it.
        Host.until(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        ActivityController<AladinPushSettingActivity> c = Robolectric.buildActivity(AladinPushSettingActivity.class, intent).setup();
        AladinPushSettingActivity a = c.get();
        // The signed-in seed user starts with order, letter and marketing consent all on.
        assertTrue(on(a, R.id.btn_push_order) && on(a, R.id.btn_push_letter) && on(a, R.id.btn_marketing_agree));

        tap(a, R.id.btn_push_order);
        assertFalse(on(a, R.id.btn_push_order));
        // Local settings are saved on pause, so the stored order flag is read only after pause().
        c.pause();
        assertFalse(PushSettingManager.isOrderPushOn(context));
        String custKey = AccountManager.getCustKey(context), token = AccountManager.getToken(context);
        // The server copy updates asynchronously; once onOrder is false, the untouched product and
        // consent fields must still be true.
        Host.until(() -> ServerApi.getAppPushSetting(context, custKey, token).contains("\"onOrder\":false"));
        JSONObject kept = new JSONObject(ServerApi.getAppPushSetting(context, custKey, token));
        assertTrue(kept.getBoolean("onProduct") && kept.getBoolean("onAgrInfoChoice"));
    }

    @Test
    public void marketingConsentRulesForLetterAndNoti() {
        Host.login(context);
        // Fetching first puts the server's settings into local storage, so the screen opens
        // showing them.
        assertTrue(PushSettingManager.fetchPushSettings(context)); // reader1: all on, consent given
        ActivityController<AladinPushSettingActivity> c = Robolectric.buildActivity(AladinPushSettingActivity.class).setup();
        AladinPushSettingActivity a = c.get();

        tap(a, R.id.btn_push_letter); // Noti still on: Letter just goes off
        assertFalse(on(a, R.id.btn_push_letter));
        assertTrue(on(a, R.id.btn_marketing_agree));
        assertEquals(null, dialogMessage());

        tap(a, R.id.btn_push_noti); // the last one asks; keeping it changes nothing
        assertEquals(a.getString(R.string.marketing_push_disagree_check), dialogMessage());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(on(a, R.id.btn_push_noti) && on(a, R.id.btn_marketing_agree));

        tap(a, R.id.btn_push_noti); // confirmed: off, consent withdrawn with its notice
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(on(a, R.id.btn_push_noti) || on(a, R.id.btn_marketing_agree));
        // Confirming shows a second dialog, the withdrawal notice, and dialogMessage now reads it.
        assertTrue(dialogMessage().contains("수신 거부"));

        tap(a, R.id.btn_push_letter); // one on grants consent
        assertTrue(on(a, R.id.btn_push_letter) && on(a, R.id.btn_marketing_agree));
        // Switching one channel back on grants consent again, and a consent notice is shown.
        assertTrue(dialogMessage().contains("동의 처리"));

        tap(a, R.id.btn_marketing_agree); // consent off turns both channels off
        assertFalse(on(a, R.id.btn_push_letter) || on(a, R.id.btn_push_noti) || on(a, R.id.btn_marketing_agree));
        // Pausing saves the combined result: letter off and marketing consent withdrawn.
        c.pause();
        assertFalse(PushSettingManager.isLetterPushOn(context) || PushSettingManager.isMarketingAgreed(context));
    }

    @Test
    public void defaultsAndSystemNotificationState() {
        // Notifications are disabled before the screen is built, so its first setup sees them off.
        shadowOf(context.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        ActivityController<AladinPushSettingActivity> c = Robolectric.buildActivity(AladinPushSettingActivity.class).setup();
        AladinPushSettingActivity a = c.get();
        int[] channels = {R.id.btn_push_order, R.id.btn_push_product, R.id.btn_push_sell, R.id.btn_push_customer,
                R.id.btn_push_eReceipt, R.id.btn_push_siyoil, R.id.btn_push_letter, R.id.btn_push_noti};
        for (int id : channels) { // nothing stored: the defaults, and the channels disabled
            assertTrue(on(a, id));
            assertFalse(sw(a, id).isClickable());
            assertEquals(View.VISIBLE, a.findViewById(id).findViewById(R.id.disableView).getVisibility());
        }
        // Marketing consent defaults to off and stays clickable even while notifications are
        // disabled.
        assertFalse(on(a, R.id.btn_marketing_agree));
        assertTrue(sw(a, R.id.btn_marketing_agree).isClickable());
        assertEquals(a.getString(R.string.alarm_setting_off), ((TextView) a.findViewById(R.id.alarm_setting_state)).getText().toString());

        shadowOf(context.getSystemService(NotificationManager.class)).setNotificationsEnabled(true);
        // pause then resume makes the screen read the system state again: the channels become
        // clickable and the status text switches to on.
        c.pause().resume();
        assertTrue(sw(a, R.id.btn_push_order).isClickable());
        assertEquals(a.getString(R.string.alarm_setting_on), ((TextView) a.findViewById(R.id.alarm_setting_state)).getText().toString());
    }
}
