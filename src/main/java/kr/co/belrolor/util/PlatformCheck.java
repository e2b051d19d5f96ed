/*
 * One stateless static test: true when the device's SDK_INT is KITKAT or higher.
 */
package kr.co.belrolor.util;

import android.os.Build;

/**
 * Platform checks.
 */
public class PlatformCheck {

    /**
     * True when WebView.evaluateJavascript is available (Android 4.4, API 19, and later).
     */
    public static boolean canEvaluateJavascript() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
