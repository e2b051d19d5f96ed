/*
 * Holds one platform check, which compares the running SDK level with API 14 on every call.
 */
package common;

import android.os.Build;

/**
 * App-wide display settings.
 */
public class AppSettings {

    /**
     * The device default dialog theme exists from Android 4.0 (API 14); older systems use Holo.
     */
    public static boolean useDeviceDefaultTheme() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
