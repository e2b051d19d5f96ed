/*
 * Tests the attach editor. Setup shows a select dialog: item 0 starts a document pick under
 * request 1 and item 1 a camera capture under request 2. The result is fed back through the
 * shadow, and OK on the send question finishes with the path of the file to upload in the
 * aladinReview extra. Native graphics mode gives real bitmaps, so written, rotated and drawn-on
 * JPEGs can be decoded and their pixels compared. phone prepares storage, MIME types, camera
 * permission and FileProvider state before each test. It and the static helpers dialog, choose,
 * captureFile and send are shared with other tests. Downloads acts as a documents provider, so a
 * downloads document URI resolves to a local file.
 */
package kr.co.belrolor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kr.co.belrolor.third_shop.R;
import shoptest.Host;

/** J10: AladinReview, the attach editor the page's file chooser opens: a picked or taken photo, edited and sent as JPEG. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class AladinReviewTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        phone(app);
    }

    /** A phone with mounted storage and room on it, camera allowed, the usual MIME types (also for FileChooserTest). */
    static void phone(Application app) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 10000 total, free and available blocks for external storage, so any free-space
        // check sees room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        // Maps jpg and mp4 to their MIME types so extension lookups on picked or captured files
        // return a type.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // sCache is FileProvider's private static cache of path strategies; reading it by
        // reflection throws NoSuchFieldException if the library has no such field.
        Field paths = FileProvider.class.getDeclaredField("sCache"); // each test has its own app dirs
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
    }

    private static File jpeg(File file, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // One opaque color fills the whole image, so any pixel the pen did not touch has the same
        // red value, 0x33.
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 95 keeps the color close to uniform after compression; the file is returned
            // so a call can be passed straight on.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** The dialog the screen shows last. */
    static AlertDialog dialog(Activity screen) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks the shown dialogs newest first; each dialog's context is unwrapped through
        // ContextWrapper bases until it is the screen or not a wrapper.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context owner = shown.get(i).getContext();
            while (owner instanceof ContextWrapper && owner != screen) owner = ((ContextWrapper) owner).getBaseContext();
            // Only a dialog still showing on this screen is returned; the cast throws
            // ClassCastException if it is not an AlertDialog.
            if (owner == screen && shown.get(i).isShowing()) return (AlertDialog) shown.get(i);
        }
        throw new AssertionError("no dialog on " + screen);
    }

    /** Chooses a source in the select dialog; returns the request the editor started for it. */
    static IntentForResult choose(AladinReview review, int item) {
        // Item 0 is the document pick and item 1 the camera; the request is popped, so each choose
        // reads only its own start.
        shadowOf(dialog(review)).clickOnItem(item);
        return shadowOf(review).getNextStartedActivityForResult();
    }

    /** The file the capture request writes to (its FileProvider output in the external cache). */
    static File captureFile(IntentForResult capture) {
        Uri out = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output must come from the app's own provider authority for the mapping below to
        // hold.
        assertEquals("kr.co.belrolor.third_shop.provider", out.getAuthority());
        // The URI's last segment is taken as a file name in the external cache, which is where the
        // test writes the photo the camera would return.
        return new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), out.getLastPathSegment());
    }

    /** Presses OK on the send question (ticking the backup box when there is one); returns the path sent back. */
    static String send(AladinReview review, boolean backup) {
        CheckBox box = dialog(review).findViewById(R.id.alPopup_check);
        // The document send question has no backup box, so box is null there and only the OK press
        // happens.
        if (box != null) box.setChecked(backup);
        dialog(review).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls at most 100 times, 100 ms each (10 s), for the editor to finish before its result
        // is read.
        for (int i = 0; i < 100 && !review.isFinishing(); i++) Host.settle(Duration.ofMillis(100));
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
        return shadowOf(review).getResultIntent().getStringExtra("aladinReview");
    }

    private static void stroke(View view, float from, float to) {
        // All three events share one time, and with x equal to y the stroke runs along the
        // diagonal from (from, from) to (to, to).
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, from, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, to, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to, to, 0));
    }

    @Test
    public void pickedPhotoIsSentTurnedAsJpeg() throws Exception {
        AladinReview review = Robolectric.buildActivity(AladinReview.class, new Intent(app, AladinReview.class)).setup().get();
        IntentForResult pick = choose(review, 0);
        assertEquals(1, pick.requestCode);
        // The pick is a chooser whose EXTRA_INTENT is ACTION_OPEN_DOCUMENT.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // A 40x30 JPEG in the files directory, handed over as a FileProvider URI as a picker would
        // return it.
        Uri photo = FileProvider.getUriForFile(app, "kr.co.belrolor.third_shop.provider", jpeg(new File(app.getFilesDir(), "shelf.jpg"), 40, 30));
        shadowOf(review).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        review.findViewById(R.id.al_review_imgbt_rotation).performClick();
        review.findViewById(R.id.al_review_bt_sendORok).performClick();
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(send(review, false), size);
        // One rotation swaps the sides: the 40x30 photo is sent as 30x40.
        assertEquals("30x40", size.outWidth + "x" + size.outHeight);
    }

    @Test
    public void editedCameraPhotoIsSentAndBackedUp() throws Exception {
        // The underline flag makes the editor offer the pen.
        Intent start = new Intent(app, AladinReview.class).putExtra(AladinReview.REVIEW_URL_UNDERLINE, true);
        AladinReview review = Robolectric.buildActivity(AladinReview.class, start).setup().get();
        IntentForResult capture = choose(review, 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(2, capture.requestCode);
        // The photo is written where the capture request points before the result arrives, because
        // the result carries no data and the editor reads that file.
        jpeg(captureFile(capture), 400, 300);
        shadowOf(review).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // Runs the work posted while handling the capture result, so the photo is loaded before
        // editing.
        shadowOf(Looper.getMainLooper()).idle();

        View cancelOff = review.findViewById(R.id.al_review_img_editcancel_shadow);
        review.findViewById(R.id.al_review_imgbt_rotation).performClick();
        review.findViewById(R.id.al_review_bt_Init).performClick(); // reset: the photo as taken
        View pen = review.findViewById(R.id.al_review_imgbt_pen);
        assertEquals(View.VISIBLE, pen.getVisibility()); // underline page: the pen is offered
        pen.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Entering pen mode adds the drawing view as the first child of the draw layout.
        View drawing = ((ViewGroup) review.findViewById(R.id.al_review_Rel_draw)).getChildAt(0);
        stroke(drawing, 10, 60);
        // Once a stroke exists the cancel shade is hidden; undoing the only stroke shows it again.
        assertEquals(View.GONE, cancelOff.getVisibility());
        review.findViewById(R.id.al_review_bt_editcancel).performClick(); // undo the stroke
        assertEquals(View.VISIBLE, cancelOff.getVisibility());
        stroke(drawing, 10, 60);
        stroke(drawing, 200, 230);
        review.findViewById(R.id.al_review_bt_editcancel).performClick(); // undo the second: the next stroke still counts
        stroke(drawing, 20, 200);
        pen.performClick(); // leaving pen mode draws the strokes into the photo

        review.findViewById(R.id.al_review_bt_sendORok).performClick();
        // The reset at Init undid the rotation, so the backed-up photo is sent at its captured
        // 400x300.
        Bitmap sent = BitmapFactory.decodeFile(send(review, true));
        assertEquals("400x300", sent.getWidth() + "x" + sent.getHeight());
        // The kept strokes are 10 to 60 and 20 to 200. Point (120,120) lies on the second, and
        // (390,20) on none, so a red difference above 8 against the 0x33 background shows the line
        // reached the saved pixels.
        assertTrue(Math.abs(((sent.getPixel(120, 120) >> 16) & 0xff) - ((sent.getPixel(390, 20) >> 16) & 0xff)) > 8); // the pen line
        // The first insert through the content resolver is the gallery backup, filed under
        // Pictures/aladin_shop.
        ContentValues backup = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("Pictures/aladin_shop", backup.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
    }

    @Test
    public void documentFromDownloadsIsSentAsIs() throws Exception {
        String authority = "com.android.providers.downloads.documents";
        // The provider is registered under the downloads documents authority and given the
        // PROVIDER_INTERFACE intent filter, so DocumentsContract accepts its URIs as documents.
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        info.packageName = app.getPackageName();
        info.name = Downloads.class.getName();
        Robolectric.buildContentProvider(Downloads.class).create(info);
        shadowOf(app.getPackageManager()).addOrUpdateProvider(info);
        shadowOf(app.getPackageManager()).addIntentFilterForProvider(new ComponentName(app, Downloads.class), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        // The static file is set before the pick; the provider serves it for any URI.
        Downloads.file = new File(app.getFilesDir(), "receipt.pdf");
        Files.write(Downloads.file.toPath(), "%PDF receipt".getBytes(StandardCharsets.UTF_8));

        AladinReview review = Robolectric.buildActivity(AladinReview.class, new Intent(app, AladinReview.class)).setup().get();
        IntentForResult pick = choose(review, 0);
        Uri document = DocumentsContract.buildDocumentUri(authority, "1042"); // the Downloads provider's numeric id
        shadowOf(review).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(document));
        String path = send(review, false);
        // The sent file holds the exact bytes written, so the document is copied as it is, not
        // re-encoded as JPEG.
        assertEquals("%PDF receipt", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }

    /** The Downloads documents provider, holding one file. */
    public static class Downloads extends ContentProvider {
        /**
         * Static so the test can set it before the provider instance built by Robolectric opens
         * it.
         */
        static File file;

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "application/pdf"; }
        /**
         * Opens the one file read-only, whatever the URI and mode.
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns one row, with every requested column set to the file name, so a display-name
            // query gets receipt.pdf.
            MatrixCursor row = new MatrixCursor(projection);
            row.addRow(Collections.nCopies(projection.length, file.getName()));
            return row;
        }
        /**
         * Writes are not supported: insert returns null and delete and update report zero rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
