package kr.co.belrolor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import kr.co.belrolor.third_shop.R;
import shoptest.Host;

@RunWith(RobolectricTestRunner.class)
public class MainScreenStartTest {

    @Test
    public void launcherShowsWebViewUnderIntro() {
        Context context = RuntimeEnvironment.getApplication();
        Host.device(context);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(AladinShopWebMainActivity.class.getName(), launch.getComponent().getClassName());
        try (ActivityController<AladinShopWebMainActivity> controller =
                     Robolectric.buildActivity(AladinShopWebMainActivity.class, launch).create()) {
            AladinShopWebMainActivity activity = controller.get();
            WebView webView = activity.findViewById(R.id.al_shop_main_webview);
            assertNotNull(webView);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.al_intro_dialog).getVisibility());
        }
    }
}
