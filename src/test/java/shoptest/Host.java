/*
 * Sets up and drives the Robolectric environment the app's tests run in. device gives the package
 * a signature and makes the active network online, and server and stop start the local ShopServer
 * and then clear the JVM-wide property that points the app at it. settle and until advance the
 * main looper in 100 ms steps, sleeping briefly between steps so the app's background network
 * threads can finish. launcher and startMain build the main screen from the manifest's launcher
 * intent. freshProcess resets static state an earlier test may have left, and login saves an
 * account from a login response.
 */
package shoptest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.account.AccountManager;
import app.auth.ApiParams;
import app.auth.ApiResultParser;
import app.auth.HttpUtils;
import kr.co.belrolor.activity.AladinShopWebMainActivity;
import kr.co.belrolor.network.RetrofitManager;
import kr.co.belrolor.third_shop.AladinApplication;
import shopserver.ShopServer;

/** The Robolectric device the app runs on in tests: installed with a signing certificate, online. */
public final class Host {

    private Host() {}

    public static void device(Context context) {
        // Robolectric's internal mutable PackageInfo is edited in place, so later package-manager
        // lookups for this package report one signature.
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3, 4})};
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The capabilities go on the shadow's active network, so checks of the active network see
        // internet access that is also validated.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Starts the stand-in shop server and points the app's network setting at it. */
    public static ShopServer server() {
        ShopServer server = ShopServer.start();
        // A system property is global to the JVM, so stop must clear it; otherwise a later test
        // would still be pointed at a server that is no longer running.
        System.setProperty(HttpUtils.SERVER_PROPERTY, server.baseUrl());
        return server;
    }

    public static void stop(ShopServer server) {
        System.clearProperty(HttpUtils.SERVER_PROPERTY);
        server.stop();
    }

    /** Lets the app's network threads and its main looper run for the given (looper) time. */
    public static void settle(Duration time) {
        // Each pass sleeps 10 ms of real time and advances the looper 100 ms, so looper time runs
        // ten times as fast as wall time. A duration of 250 ms runs three passes (300 ms), 50 ms
        // still runs one pass, and zero runs none.
        for (long t = 0; t < time.toMillis(); t += 100) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Settles until the condition holds (at most 60 s of looper time), then asserts it. */
    public static void until(BooleanSupplier done) {
        // 300 tries of 200 ms give the 60 s. The condition is checked again after the loop, so a
        // timeout fails the assertion instead of returning quietly.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) settle(Duration.ofMillis(200));
        assertTrue(done.getAsBoolean());
    }

    /**
     * A start as in a new process: the app's statics at their start values (a test before may have
     * set them), and no CookieManager kept from an earlier test's (Robolectric makes one a test).
     */
    public static void freshProcess() {
        AladinShopWebMainActivity.mReturnURL = null;
        AladinShopWebMainActivity.mIsTryLogout = false;
        AladinApplication.mShopSceme = null;
        // The field is set by name through reflection, so renaming it breaks this only at run
        // time.
        ReflectionHelpers.setStaticField(AladinApplication.class, "mSCookieManager", null);
    }

    /** The main screen as the manifest's launcher intent starts it (not yet created). */
    public static ActivityController<AladinShopWebMainActivity> launcher(Context context) {
        // Returns null when the manifest declares no launcher activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(AladinShopWebMainActivity.class, launch);
    }

    /** The main screen started from the launcher, after its start-up requests have run. */
    public static ActivityController<AladinShopWebMainActivity> startMain(Context context) {
        // setup runs create, start, post-create, resume and visible. The 3 s settle, which is 30
        // looper steps, then lets requests started in those callbacks get their answers.
        ActivityController<AladinShopWebMainActivity> main = launcher(context).setup();
        settle(Duration.ofSeconds(3));
        return main;
    }

    /** reader1 logs in as the app does: UserLogin against the stand-in, then the login screen's save. */
    public static void login(Context context) {
        // getWLogin returns the response body directly, so the request has finished before the
        // account is saved.
        String body = new RetrofitManager(context).getWLogin("reader1", "pass1234", ApiParams.loginModeUser);
        AccountManager.saveAccountInfo(context, "reader1", "pass1234", ApiResultParser.parseResultString(body));
    }
}
