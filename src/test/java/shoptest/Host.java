package shoptest;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;

import app.auth.HttpUtils;
import shopserver.ShopServer;

/** The Robolectric device the app runs on in tests: installed with a signing certificate, online. */
public final class Host {

    private Host() {}

    public static void device(Context context) {
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3, 4})};
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Starts the stand-in shop server and points the app's network setting at it. */
    public static ShopServer server() {
        ShopServer server = ShopServer.start();
        System.setProperty(HttpUtils.SERVER_PROPERTY, server.baseUrl());
        return server;
    }

    public static void stop(ShopServer server) {
        System.clearProperty(HttpUtils.SERVER_PROPERTY);
        server.stop();
    }

    /** Lets the app's network threads and its main looper run for the given (looper) time. */
    public static void settle(Duration time) {
        for (long t = 0; t < time.toMillis(); t += 100) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
