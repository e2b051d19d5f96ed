// The README's start command (not a test: Surefire runs it only when asked, -Dtest=Start): starts the stand-in
// shop server, launches the manifest's launcher under Robolectric and prints what its first screen shows.
package shoptest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import kr.co.belrolor.third_shop.R;
import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Runs before the activity is built, so the activity's first signature and network checks
        // see the prepared device.
        Host.device(app);
        ShopServer server = Host.server();
        try {
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The class comes from the manifest instead of being named here, so this reports
            // whatever activity the manifest launches. asSubclass throws ClassCastException if
            // that class is not an Activity.
            Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
            View intro = activity.findViewById(R.id.al_intro_dialog);
            // Read right after setup, before any looper time passes.
            String introAtLaunch = shown(intro);
            // Waits at most 100 settles of 100 ms (10 s of looper time) and stops early once the
            // overlay is no longer VISIBLE.
            for (int i = 0; i < 100 && intro.getVisibility() == View.VISIBLE; i++) Host.settle(Duration.ofMillis(100)); // the intro sequence
            Host.settle(Duration.ofSeconds(1));

            StringBuilder out = new StringBuilder("\n===== first screen =====\n");
            out.append("server:        ").append(server.baseUrl()).append('\n');
            out.append("activity:      ").append(type.getName()).append(activity.isFinishing() ? " (finishing)" : " (resumed)").append('\n');
            out.append("intro overlay: ").append(introAtLaunch).append(" at launch, ")
                    .append(shown(intro)).append(" after the intro sequence\n");
            // getShownDialogs lists every dialog shown during the test, including dismissed ones,
            // hence the isShowing filter.
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing()) out.append("dialog:        ").append(d.getClass().getSimpleName()).append(' ').append(texts(d.getWindow().getDecorView())).append('\n');
            WebView webView = activity.findViewById(R.id.al_shop_main_webview);
            // The URL of the WebView's last loadUrl call as Robolectric recorded it, or null if
            // there was none.
            out.append("main WebView:  ").append(shadowOf(webView).getLastLoadedUrl()).append('\n');
            System.out.println(out.append("========================"));
        } finally {
            // Runs even if the launch throws, so the server property is always cleared.
            Host.stop(server);
        }
    }

    private static String shown(View view) {
        return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }

    /** The texts of a dialog's visible text views (title, message, buttons). */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        // Empty text views add nothing. Invisible or gone views are skipped with their whole
        // subtree, and texts are joined in child order: a title and one button give [Title][OK].
        if (view instanceof TextView) return ((TextView) view).getText().length() == 0 ? "" : "[" + ((TextView) view).getText() + "]";
        StringBuilder s = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) s.append(texts(((ViewGroup) view).getChildAt(i)));
        return s.toString();
    }
}
