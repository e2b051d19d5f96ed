/*
 * Reads a raw resource fully into a string, copying it through a fixed 4096-byte buffer and
 * decoding the collected bytes as UTF-8 at the end.
 */
package auth;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the scripts kept in res/raw.
 */
public class ScriptUtil {

    /**
     * Returns the raw resource as UTF-8 text, or "" when it cannot be read.
     */
    public static String loadScript(Resources resources, int resId) {
        try (InputStream in = resources.openRawResource(resId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            // Only the len bytes each read fills are copied, so a last short read writes no
            // leftover bytes from earlier passes.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException | Resources.NotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
