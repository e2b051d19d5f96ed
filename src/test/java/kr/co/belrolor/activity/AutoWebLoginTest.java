/*
 * Checks that the main screen rebuilds the web login session from the app's stored login. This is
 * tested for a plain id login and for Naver, Kakao and Google logins, and the tests also check
 * that a refused or expired login logs the app out. login() stores a login the way the login
 * screen would: it calls the server off the main thread, then saves either the account or the SNS
 * login. webAsksForLogin clears the cookies and reports the start of a login page to the web view
 * client. That is how the tests make the main screen sign in again and then continue to the page
 * named in returnurl. webSession() reports whether the shop's cookies hold the login cookie.
 */
package kr.co.belrolor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.kakao.sdk.auth.TokenManagerProvider;
import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.user.UserApiClient;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import app.account.AccountManager;
import app.auth.ApiResponse;
import app.auth.ApiResultParser;
import kotlin.Unit;
import kr.co.belrolor.network.RetrofitManager;
import kr.co.belrolor.third_shop.R;
import shopserver.ShopServer;
import shoptest.Host;

/** J16: the main screen restores the web session of a logged-in app (login types 0, 2, 3, 4); a failure logs out. */
@RunWith(RobolectricTestRunner.class)
public class AutoWebLoginTest {

    private static final String SHOP = "https://www.shop.example";

    private final Application app = RuntimeEnvironment.getApplication();
    private ShopServer server;
    /**
     * Set only by startMain. Every test calls startMain, because stop() drives this controller to
     * destroy after each test.
     */
    private ActivityController<AladinShopWebMainActivity> controller;
    private WebView webView;

    @Before
    public void device() {
        Host.freshProcess();
        Host.device(app);
        server = Host.server();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
        Host.stop(server);
    }

    private void startMain() {
        controller = Host.startMain(app);
        webView = controller.get().findViewById(R.id.al_shop_main_webview);
    }

    /**
     * Runs the call on a new single thread and blocks for its result, because Android forbids
     * network calls on the main thread, which the test runs on.
     */
    private static <T> T offMain(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    /** The login the login screen stores: UserLogin (with the SNS tokens it links), then the saved login of that type. */
    static void login(Context app, String id, String pw, int type, Map<String, String> sns) throws Exception {
        // The server's answer is parsed into the result object that both save paths need.
        ApiResponse.Result result = ApiResultParser.parseResultString(offMain(() -> new RetrofitManager(app).getWLoginAndSns(id, pw, "1", sns)));
        // Type 0 is the plain id login and saves the id and password. Every other type saves an
        // access token taken from sns, so sns must not be empty for those types.
        if (type == 0) {
            AccountManager.saveAccountLoginInfo(app, result.email, id, pw, result);
        } else {
            String access = sns.values().iterator().next();
            AccountManager.saveSnsLoginInfo(app, access, "", type, result, null, (ok, msg) -> {});
        }
    }

    private static boolean webSession() {
        String cookies = CookieManager.getInstance().getCookie(SHOP);
        // Only the AladdinLogin cookie counts as a session; other shop cookies such as AladdinUser
        // do not.
        return cookies != null && cookies.contains("AladdinLogin=");
    }

    /** The web asks for its login page while the web session is gone. */
    private void webAsksForLogin(String target) {
        // Clearing the cookies first means the session really is gone, so the client must sign in
        // before it continues.
        CookieManager.getInstance().removeAllCookies(null);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, SHOP + "/m/mlogin.aspx?returnurl=" + target, null);
        // The sign-in goes to the server and then redirects, so three seconds are allowed before
        // the URL is read.
        Host.settle(Duration.ofSeconds(3));
    }

    @Test
    public void loggedInAppRestoresTheWebSessionAndLoadsTheTargetPage() throws Exception {
        login(app, "reader1", "pass1234", 0, Map.of());
        // Cookies are cleared before the start, so any session seen next can only come from the
        // main screen's automatic web login.
        CookieManager.getInstance().removeAllCookies(null);
        startMain();
        assertTrue(webSession());
        // Run off the main thread like the other server calls.
        assertTrue(offMain(() -> AccountManager.isWebLoginValid(app)));

        webAsksForLogin("/m/morder.aspx");
        assertTrue(webSession());
        assertTrue(webView.getUrl(), webView.getUrl().startsWith(SHOP + "/m/morder.aspx"));

        // A user cookie without its UID part is no web session: the web login runs again
        CookieManager.getInstance().setCookie(SHOP, "AladdinUser=");
        shadowOf(webView).getWebViewClient().onPageStarted(webView, SHOP + "/m/mlogin.aspx?returnurl=/m/mcart.aspx", null);
        Host.settle(Duration.ofSeconds(3));
        assertTrue(webView.getUrl(), webView.getUrl().startsWith(SHOP + "/m/mcart.aspx"));
    }

    @Test
    public void failedWebLoginLogsOutWithItsMessage() throws Exception {
        login(app, "reader1", "pass1234", 0, Map.of());
        // Replacing the stored secret makes the saved login wrong, so the automatic web login is
        // refused and the server's message appears as a toast.
        AccountManager.saveLoginSecret(app, "changed-elsewhere");
        CookieManager.getInstance().removeAllCookies(null);
        startMain();
        assertEquals("아이디 또는 비밀번호가 일치하지 않습니다.", ShadowToast.getTextOfLatestToast());
        // The refused login also deletes the stored credentials and leaves no session cookie
        // behind.
        assertFalse(AccountManager.hasStoredCredentials(app));
        assertFalse(webSession());
    }

    @Test
    public void snsLoginsRestoreTheWebSessionWithTheirProvidersTokens() throws Exception {
        startMain();
        // Starting the Naver login gives the SDK its tokens. The handler is empty because only
        // those tokens are used.
        OAuthLogin.getInstance().startOauthLoginActivity(controller.get(), new OAuthLoginHandler(Looper.getMainLooper()) {
            @Override
            public void run(boolean success) {
            }
        });
        login(app, "reader1", "pass1234", 2, Map.of("NaverToken.Access_Token", OAuthLogin.getInstance().getAccessToken(app),
                "NaverToken.Refresh_Token", OAuthLogin.getInstance().getRefreshToken(app)));
        webAsksForLogin("/m/morder.aspx?naver");
        assertTrue(webView.getUrl(), webView.getUrl().startsWith(SHOP + "/m/morder.aspx?naver"));
        assertTrue(webSession());

        // The Kakao login fills the SDK's token manager, which is read on the next line for the
        // tokens to link.
        UserApiClient.getInstance().loginWithKakaoAccount(app, (token, error) -> Unit.INSTANCE);
        OAuthToken kakao = TokenManagerProvider.getInstance().getManager().getToken();
        login(app, "hana", "hana2024", 3, Map.of("KakaoToken.Access_Token", kakao.getAccessToken(), "KakaoToken.Refresh_Token", kakao.getRefreshToken()));
        webAsksForLogin("/m/morder.aspx?kakao");
        assertTrue(webView.getUrl(), webView.getUrl().startsWith(SHOP + "/m/morder.aspx?kakao"));
        assertTrue(webSession());

        // The Google login links only an access token, with no refresh token.
        String google = GoogleAuthUtil.getToken(app, "dool@shop.example", "oauth2:profile email");
        login(app, "dool", "dool2024", 4, Map.of("GoogleToken.Access_Token", google));
        webAsksForLogin("/m/morder.aspx?google");
        assertTrue(webView.getUrl(), webView.getUrl().startsWith(SHOP + "/m/morder.aspx?google"));
        assertTrue(webSession());
    }

    @Test
    public void expiredKakaoLoginLogsOut() throws Exception {
        startMain();
        UserApiClient.getInstance().loginWithKakaoAccount(app, (token, error) -> Unit.INSTANCE);
        OAuthToken kakao = TokenManagerProvider.getInstance().getManager().getToken();
        login(app, "hana", "hana2024", 3, Map.of("KakaoToken.Access_Token", kakao.getAccessToken()));
        // Logging out of Kakao after the login was saved leaves the app holding a token Kakao no
        // longer accepts, so the web login fails with the expiry message and the app logs out.
        UserApiClient.getInstance().logout(error -> Unit.INSTANCE);
        webAsksForLogin("/m/morder.aspx");
        assertEquals("카카오 로그인이 만료 되었습니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.hasStoredCredentials(app));
    }
}
