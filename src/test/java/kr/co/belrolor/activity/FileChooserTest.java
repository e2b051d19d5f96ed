/*
 * Robolectric test of the page's file chooser. The main screen's WebChromeClient answers
 * onShowFileChooser by starting AladinReview for result with request code 3. AladinReview captures
 * a video and sends it, and the main screen hands that file's Uri to the callback passed to
 * onShowFileChooser. A second round closes AladinReview through its dialog without a choice, and
 * the callback must then get an empty array, not null. Each result is fed back with receiveResult,
 * and the main looper is idled before the callback's answer is read.
 */
package kr.co.belrolor.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import kr.co.belrolor.third_shop.R;
import shopserver.ShopServer;
import shoptest.Host;

/** J10: the page's file chooser on the main screen → AladinReview (request 3) → the file handed back to the page. */
@RunWith(RobolectricTestRunner.class)
public class FileChooserTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pageGetsCapturedVideoOrNothing() throws Exception {
        Host.freshProcess();
        AladinReviewTest.phone(app);
        Host.device(app);
        ShopServer server = Host.server();
        try {
            AladinShopWebMainActivity main = Host.launcher(app).setup().get();
            WebView page = main.findViewById(R.id.al_shop_main_webview);
            // A one-slot array lets the callback lambda store what the page is given, since a
            // lambda can only write through an effectively final holder.
            Uri[][] given = new Uri[1][];
            assertTrue(shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> given[0] = uris, null));
            IntentForResult toReview = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(3, toReview.requestCode);
            assertEquals(AladinReview.class.getName(), toReview.intent.getComponent().getClassName());
            // The default passed is true, so this holds only if the intent carries the extra set
            // to false.
            assertEquals(false, toReview.intent.getBooleanExtra(AladinReview.REVIEW_URL_UNDERLINE, true));

            AladinReview review = Robolectric.buildActivity(AladinReview.class, toReview.intent).setup().get();
            IntentForResult capture = AladinReviewTest.choose(review, 2);
            assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
            // Writes the clip's bytes to the file that the capture intent names before its result
            // is delivered, so the sent file has content that can be compared below.
            Files.write(AladinReviewTest.captureFile(capture).toPath(), "a short clip".getBytes(StandardCharsets.UTF_8));
            shadowOf(review).receiveResult(capture.intent, Activity.RESULT_OK, null);
            shadowOf(Looper.getMainLooper()).idle();
            String path = AladinReviewTest.send(review, false);
            assertEquals("a short clip", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8)); // sent as taken
            // The review's result intent goes back to the main screen as the result for request 3,
            // and that is what fills given[0].
            shadowOf(main).receiveResult(toReview.intent, Activity.RESULT_OK, shadowOf(review).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
            assertArrayEquals(new Uri[] {Uri.fromFile(new File(path))}, given[0]);

            // a second chooser closed without a choice hands the page an empty answer
            shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> given[0] = uris, null);
            toReview = shadowOf(main).getNextStartedActivityForResult();
            review = Robolectric.buildActivity(AladinReview.class, toReview.intent).setup().get();
            // The dialog's neutral button closes the review without choosing a file.
            AladinReviewTest.dialog(review).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(review.isFinishing());
            // Here the review's own result code is forwarded rather than RESULT_OK, so the empty
            // answer rests on what the review set when it closed.
            shadowOf(main).receiveResult(toReview.intent, shadowOf(review).getResultCode(), shadowOf(review).getResultIntent());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, given[0].length);
        } finally {
            Host.stop(server);
        }
    }
}
