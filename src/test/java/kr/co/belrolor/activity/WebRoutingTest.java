/*
 * Exercises the main screen's WebViewClient by calling onPageStarted, shouldOverrideUrlLoading,
 * onPageFinished and onReceivedSslError directly, then checking what the activity starts, loads or
 * changes. Each test starts a fresh main screen against the fake shop server, captures its WebView
 * and client, and clears the activities queued during startup. Screens started for a result are
 * answered through returnFrom, which delivers the result while the main screen is stopped and then
 * resumes it. Payment and app schemes are resolved against a package manager that the tests fill
 * through install and installStore.
 */
package kr.co.belrolor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.provider.Settings;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.account.AccountManager;
import app.auth.LinkUrls;
import kr.co.belrolor.third_shop.R;
import shopserver.ShopServer;
import shoptest.Host;

/** J05: the main WebViewClient's routing (onPageStarted / shouldOverrideUrl) and the results of the screens it starts. */
@RunWith(RobolectricTestRunner.class)
public class WebRoutingTest {

    private static final String SHOP = "https://www.shop.example";
    /**
     * The base of the in-app hook URLs; each hook is chosen by the pType value appended to it.
     */
    private static final String HOOK = SHOP + "/m/common_hooking.aspx?pType=";

    private ShopServer server;
    private ActivityController<AladinShopWebMainActivity> controller;
    private AladinShopWebMainActivity activity;
    private WebView webView;
    private WebViewClient client;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startMain() {
        Host.freshProcess();
        Host.device(app);
        server = Host.server();
        controller = Host.startMain(app);
        activity = controller.get();
        webView = activity.findViewById(R.id.al_shop_main_webview);
        client = shadowOf(webView).getWebViewClient();
        // Startup may itself start activities, so these are cleared to keep nextStarted tied to
        // what each test triggers.
        shadowOf(app).clearNextStartedActivities();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        Host.stop(server);
    }

    /** The screen comes back with a result while the main screen is paused; resuming loads what it returned. */
    private void returnFrom(IntentForResult started, int resultCode, String getUrl) {
        // Pause and stop come before receiveResult so the result arrives with the main screen in
        // the background, as on a device.
        controller.pause().stop();
        shadowOf(activity).receiveResult(started.intent, resultCode,
                getUrl == null ? null : new Intent().putExtra(AladinShopWebMainActivity.GET_URL, getUrl));
        controller.restart().resume();
        // Gives the resumed screen two seconds to load the returned URL before the test reads
        // webView.getUrl().
        Host.settle(Duration.ofSeconds(2));
    }

    /**
     * Takes the next activity started for a result and requires both its target class and its
     * request code; if nothing was started, reading started.intent fails the test.
     */
    private IntentForResult nextForResult(Class<?> screen, int requestCode) {
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    private Intent nextStarted() {
        Intent started = shadowOf(app).getNextStartedActivity();
        // Returns an empty Intent instead of null so callers can read getDataString or getAction
        // directly, and the empty value then fails their equality check.
        return started == null ? new Intent() : started;
    }

    @Test
    public void loginPageOpensLoginScreenAndItsResultLoadsTheReturnedUrl() {
        // The login page is caught as it starts, and its relative returnurl is made absolute, so
        // /m/morder.aspx becomes SHOP + /m/morder.aspx.
        client.onPageStarted(webView, SHOP + "/m/mlogin.aspx?returnurl=/m/morder.aspx", null);
        IntentForResult login = nextForResult(AladinLogin.class, AladinShopWebMainActivity.STARTACTIVITY_FOR_RESULT_LOGIN);
        assertEquals(SHOP + "/m/morder.aspx", login.intent.getStringExtra(AladinLogin.RETURN_ACTIVITY));

        returnFrom(login, AladinShopWebMainActivity.STARTACTIVITY_FOR_RESULT_CODE_LOGIN_SUCCESS, "/m/mcart.aspx");
        // The loaded URL gets partner=android and app_version query parameters appended, so only
        // its prefix is compared.
        assertTrue(webView.getUrl(), webView.getUrl().startsWith(SHOP + "/m/mcart.aspx?partner=android&app_version="));

        // A return url on another host that names the shop only in its path leads home instead
        client.onPageStarted(webView, SHOP + "/m/mlogin.aspx?returnurl=https://other.example/www.shop.example/", null);
        login = nextForResult(AladinLogin.class, AladinShopWebMainActivity.STARTACTIVITY_FOR_RESULT_LOGIN);
        assertEquals(LinkUrls.homeUrl, login.intent.getStringExtra(AladinLogin.RETURN_ACTIVITY));
    }

    @Test
    public void joinSettingAndScannerHooksStartTheirScreensAndLoadWhatTheyReturn() {
        // The SNS join gate is caught like the login page but with view mode 2, and a
        // LOGIN_MOVELINK result loads the absolute URL it returns.
        client.onPageStarted(webView, SHOP + "/m/join/mjoin_sns_gate.aspx", null);
        IntentForResult join = nextForResult(AladinLogin.class, AladinShopWebMainActivity.STARTACTIVITY_FOR_RESULT_LOGIN);
        assertEquals(2, join.intent.getIntExtra(AladinLogin.EXTRA_VIEWMODE, 0));
        returnFrom(join, AladinShopWebMainActivity.ACTIVITY_RESULT_LOGIN_MOVELINK, SHOP + "/m/join/mJoin_result.aspx");
        assertTrue(webView.getUrl().startsWith(SHOP + "/m/join/mJoin_result.aspx"));

        // A true return means the client handled the URL itself instead of letting the WebView
        // load it.
        assertTrue(client.shouldOverrideUrlLoading(webView, HOOK + "setting"));
        IntentForResult setting = nextForResult(AladinSetting.class, AladinShopWebMainActivity.STARTACTIVITY_FOR_RESULT_SETTING);
        returnFrom(setting, AladinShopWebMainActivity.STARTACTIVITY_FOR_RESULT_CODE_LOGIN_SUCCESS, "/m/maccount.aspx");
        assertTrue(webView.getUrl().startsWith(SHOP + "/m/maccount.aspx"));

        // Camera permission is granted first so the barcode hook goes straight to the scanner
        // screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(client.shouldOverrideUrlLoading(webView, HOOK + "barcode_run"));
        IntentForResult scanner = nextForResult(ScannerActivity.class, AladinShopWebMainActivity.STARTACTIVITY_FOR_RESULT_BAR_CODE);
        returnFrom(scanner, AladinShopWebMainActivity.STARTACTIVITY_FOR_RESULT_CODE_BAR_CODE, SHOP + "/m/mproduct.aspx?ItemId=101");
        assertTrue(webView.getUrl().startsWith(SHOP + "/m/mproduct.aspx?ItemId=101"));

        // A login URL with an sns parameter returns false, leaving the WebView to load it, yet it
        // still starts the login screen with request code 1000 and the SNS type.
        assertFalse(client.shouldOverrideUrlLoading(webView, SHOP + "/m/mlogin.aspx?sns=kakao"));
        assertEquals("kakao", nextForResult(AladinLogin.class, 1000).intent.getStringExtra(AladinLogin.SNS_TYPE));
    }

    @Test
    public void logoutHooksEndTheSession() throws Exception {
        // A stored login comes first so the logout hooks have credentials to clear.
        AutoWebLoginTest.login(app, "reader1", "pass1234", 0, Map.of());
        webView.loadUrl(SHOP + "/m/maccount.aspx");
        // The mobile logout goes through the login screen with a LOGOUT flag, and the screen's
        // result sends the main screen to the main page.
        assertTrue(client.shouldOverrideUrlLoading(webView, SHOP + "/m/mlogout.aspx"));
        IntentForResult logout = nextForResult(AladinLogin.class, AladinShopWebMainActivity.ACTIVITY_RESULT_LOGOUT);
        assertTrue(logout.intent.getBooleanExtra("LOGOUT", false));
        returnFrom(logout, AladinShopWebMainActivity.ACTIVITY_RESULT_LOGOUT, null);
        assertTrue(webView.getUrl().startsWith(SHOP + "/m/main.aspx"));

        // The reload count is read before the web logout so the check below sees exactly one
        // reload caused by it.
        int reloads = shadowOf(webView).getReloadInvocations();
        assertTrue(client.shouldOverrideUrlLoading(webView, SHOP + "/account/wlogout.aspx"));
        Host.settle(Duration.ofSeconds(1));
        assertFalse(AccountManager.hasStoredCredentials(app));
        assertEquals(reloads + 1, shadowOf(webView).getReloadInvocations());

        AutoWebLoginTest.login(app, "reader1", "pass1234", 0, Map.of());
        webView.loadUrl(SHOP + "/m/mproduct.aspx?ItemId=101");
        // The secession-complete page clears the login without any login screen, shows a logout
        // toast and returns to the main page.
        assertTrue(client.shouldOverrideUrlLoading(webView, SHOP + "/m/maccount.aspx?pType=secession_complete"));
        Host.settle(Duration.ofSeconds(1));
        assertFalse(AccountManager.hasStoredCredentials(app));
        assertEquals("로그아웃 되었습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(webView.getUrl().startsWith(SHOP + "/m/main.aspx"));
    }

    @Test
    public void externalLinksGoToTheBrowser() {
        assertTrue(client.shouldOverrideUrlLoading(webView, HOOK + "externalLink&url=https%3A%2F%2Fnews.example%2Fa"));
        assertEquals("https://news.example/a", nextStarted().getDataString());
        // Shop URLs with SM=PC, the ToWeb page and map links also leave the app as view intents.
        assertTrue(client.shouldOverrideUrlLoading(webView, SHOP + "/m/mproduct.aspx?ItemId=101&SM=PC"));
        assertEquals(SHOP + "/m/mproduct.aspx?ItemId=101&SM=PC", nextStarted().getDataString());
        client.shouldOverrideUrlLoading(webView, SHOP + "/m/ToWeb.aspx");
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.google.com/maps/place/x"));
        assertEquals("https://www.google.com/maps/place/x", nextStarted().getDataString());
    }

    @Test
    public void paymentAndIntentSchemesOpenTheAppOrItsStorePage() {
        // With no handler for this scheme on the device, the client opens the payment app's store
        // page instead. Once install registers a handler, the same URL is opened as is.
        String isp = "ispmobile://TID=1234";
        assertTrue(client.shouldOverrideUrlLoading(webView, isp));
        assertEquals("market://details?id=kvp.jjy.MispAndroid320", nextStarted().getDataString());
        install(new Intent(Intent.ACTION_VIEW, Uri.parse(isp)));
        assertTrue(client.shouldOverrideUrlLoading(webView, isp));
        assertEquals(isp, nextStarted().getDataString());

        // With checkActivities on, starting an intent that no app resolves fails as it would on a
        // device. The target in the intent: URL can't open, so the client falls back to that
        // package's store page, which installStore made resolvable.
        installStore("com.paybank.app");
        shadowOf(app).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "intent://pay?x=1#Intent;scheme=paybank;package=com.paybank.app;end"));
        assertEquals("market://details?id=com.paybank.app", nextStarted().getDataString());
        // Turned off again so the unknown scheme below can be started without a registered
        // handler.
        shadowOf(app).checkActivities(false);

        // An unrecognized scheme is still consumed and handed on as a view intent of the same URL.
        assertTrue(client.shouldOverrideUrlLoading(webView, "unknownpay://confirm?id=9"));
        assertEquals("unknownpay://confirm?id=9", nextStarted().getDataString());
    }

    /** An app on the device that handles the intent. */
    private void install(Intent handled) {
        // Registers a made-up activity in the shadow package manager for exactly this intent, so
        // the package manager reports a handler for it.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store.example";
        info.activityInfo.name = "Handler";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(handled, info);
    }

    /**
     * Makes the store details page for pkg resolvable, which is the fallback the client opens when
     * an app is missing.
     */
    private void installStore(String pkg) {
        install(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
    }

    @Test
    public void hookPagesDriveTheDevice() {
        // brighton sets full window brightness 1, while brightoff sets a negative value, which
        // Android treats as following the system setting.
        assertTrue(client.shouldOverrideUrlLoading(webView, HOOK + "brighton"));
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        assertTrue(client.shouldOverrideUrlLoading(webView, HOOK + "brightoff"));
        assertTrue(activity.getWindow().getAttributes().screenBrightness < 0);

        assertTrue(client.shouldOverrideUrlLoading(webView, HOOK + "appalarm"));
        // The settings intent only appears after a short settle, so the test waits before reading
        // it.
        Host.settle(Duration.ofMillis(200));
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // The scheme is encoded with Uri.encode so its own query survives inside the hook's query;
        // the hook starts the decoded URL.
        assertTrue(client.shouldOverrideUrlLoading(webView, HOOK + "schemelink&scheme=" + Uri.encode("ebookapp://open?id=7") + "&appid=3"));
        assertEquals("ebookapp://open?id=7", nextStarted().getDataString());

        installStore("kr.co.belrolor.third_viewer");
        shadowOf(app).checkActivities(true);
        // The e-book viewer page looks for the viewer app, and with only its store page
        // resolvable, the store page is opened.
        assertTrue(client.shouldOverrideUrlLoading(webView, SHOP + "/m/EBookViewer.aspx"));
        assertEquals("market://details?id=kr.co.belrolor.third_viewer", nextStarted().getDataString());
        shadowOf(app).checkActivities(false);
    }

    @Test
    public void certificateErrorsAndPlainHttpContentAreRefused() {
        // Mixed content is never allowed, so http subresources on https pages are blocked.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        List<String> answers = new ArrayList<>();
        // The handler records which answer the client gives, and a notice is shown to the user
        // before that answer.
        client.onReceivedSslError(webView, new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        }, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, SHOP));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.notice_web_ssl_error), shadowOf(prompt).getMessage().toString());
        // Even the positive button cancels, so the page never proceeds past an untrusted
        // certificate.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle(Duration.ofMillis(100));
        assertEquals(List.of("cancel"), answers);
    }

    @Test
    public void hookScriptsRunOnlyFromTheShop() {
        // Location is granted up front so the permission prompt can't be what stops find_cvs from
        // the foreign host, leaving the host check as the only reason nothing runs.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        String foreign = "https://pages.example/m/common_hooking.aspx?pType=";
        // Hooks from another host are still consumed, but their script must not run when the next
        // page finishes.
        assertTrue(client.shouldOverrideUrlLoading(webView, foreign + "c2c_category&script=setCategory()"));
        client.onPageFinished(webView, SHOP + "/scm/wrecord.aspx");
        assertNotEquals("javascript:setCategory()", shadowOf(webView).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(webView, foreign + "find_cvs&script=setCategory()"));
        assertNotEquals("javascript:setCategory()", shadowOf(webView).getLastLoadedUrl());

        // The same hook from the shop stores its script, which is then loaded as a javascript: URL
        // once the page finishes.
        assertTrue(client.shouldOverrideUrlLoading(webView, HOOK + "c2c_category&script=setCategory()"));
        client.onPageFinished(webView, SHOP + "/scm/wrecord.aspx");
        assertEquals("javascript:setCategory()", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void findCvsAsksForLocationThenRunsThePageScript() {
        // Without location permission, the hook first shows the reason in a dialog, and its
        // positive button requests the permission with request code 13.
        assertTrue(client.shouldOverrideUrlLoading(webView, HOOK + "find_cvs&script=" + Uri.encode("showCvs()")));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.permission_location), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle(Duration.ofMillis(100));
        assertEquals(13, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A granted result (0) for request code 13 runs the stored script right away.
        activity.onRequestPermissionsResult(13, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {0});
        assertEquals("javascript:showCvs()", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void paymentPagesHideTheBottomBar() {
        // The start of a payment page hides the bottom menu, and the short settle lets that
        // visibility change apply.
        client.onPageStarted(webView, "https://pay.toss.im/checkout?id=1", null);
        Host.settle(Duration.ofMillis(200));
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.al_webview_bottom_menu).getVisibility());
    }
}
