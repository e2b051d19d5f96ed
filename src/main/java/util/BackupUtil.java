/*
 * Two static copy helpers over ContentResolver streams that share the private copy loop.
 * backupFile writes into shared pictures storage, choosing MediaStore on Android 10 and later and
 * a direct file write before that. resolveFilePath writes into the app's cache and reports failure
 * as null instead of throwing. copy never closes a stream; the callers' try-with-resources blocks
 * do.
 */
package util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies picked or captured content: into the device's pictures (backup) or into the app's cache
 * (a readable file path).
 */
public class BackupUtil {

    /**
     * Copies the content of source into Pictures + folder (e.g. "/aladin_shop") under a
     * timestamped name. With notifyGallery, the copy is announced to the media scanner on systems
     * that write the file directly (below Android 10; from 10 on, MediaStore registers it).
     */
    public static void backupFile(Context context, Uri source, String folder, boolean notifyGallery) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        String mimeType = resolver.getType(source);
        // A source with no reported type is treated as JPEG, and an unknown extension falls back
        // to jpg, so the name always has a suffix. For example, image/png yields a name ending in
        // .png.
        if (mimeType == null) {
            mimeType = "image/jpeg";
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        String name = System.currentTimeMillis() + "_aladinBackup." + (extension != null ? extension : "jpg");

        try (InputStream in = resolver.openInputStream(source)) {
            if (in == null) {
                throw new IOException("cannot open " + source);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                // RELATIVE_PATH is a plain concatenation, so folder needs its leading slash: "/x"
                // gives Pictures/x.
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + folder);
                // insert returns null when the provider refuses the row, which is reported as an
                // IOException.
                Uri target = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (target == null) {
                    throw new IOException("cannot create " + name);
                }
                try (OutputStream out = resolver.openOutputStream(target)) {
                    copy(in, out);
                }
            } else {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
                // mkdirs runs only when the folder is absent; a false result means the directories
                // could not be made.
                if (!dir.exists() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                File target = new File(dir, name);
                try (OutputStream out = new FileOutputStream(target)) {
                    copy(in, out);
                }
                // notifyGallery is read only in this branch; the scan runs asynchronously with no
                // completion callback.
                if (notifyGallery) {
                    MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()}, new String[]{mimeType}, null);
                }
            }
        }
    }

    /**
     * For content that has no file path of its own: copies it into the app's cache dir under its
     * display name and returns that path, or null when it cannot be read.
     */
    public static String resolveFilePath(Context context, Uri uri) {
        String name = null;
        // Any failure while querying, including a missing column, is only logged, leaving name
        // null so the fallback below applies.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the last path part is kept, so the copy stays directly in the cache dir.
        name = TextUtils.isEmpty(name) ? null : new File(name).getName();
        if (TextUtils.isEmpty(name)) {
            // For example, a display name of "a/b.pdf" becomes "b.pdf", while no usable name gives
            // "resolved_" plus the current millis.
            name = "resolved_" + System.currentTimeMillis();
        }
        File file = new File(context.getCacheDir(), name);
        // A file of the same name already in the cache is overwritten, since FileOutputStream
        // truncates.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            copy(in, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks until read returns -1. Writing only len bytes keeps a short final
        // read from adding stale buffer data. Neither stream is flushed or closed here.
        byte[] buf = new byte[8192];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
    }
}
