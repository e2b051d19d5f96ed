/*
 * Static helpers that read screen facts through a Context: the default display, its longer side in
 * pixels, density, and the screen-size bucket as a word or as its raw masked value.
 */
package kr.co.belrolor.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ViewData {

    public static int CurrentScreenSize;

    public static Display CurrentDisplay(Context context) {
        WindowManager currentWindow = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return currentWindow.getDefaultDisplay();
    }

    /**
     * Returns the larger of width and height, so the result does not depend on orientation:
     * 720x1280 portrait and 1280x720 landscape both give 1280.
     */
    public static int DefaultWidth(Context context) {
        Display currentDisplay = CurrentDisplay(context);
        int widthScreen = currentDisplay.getWidth();
        int heightScreen = currentDisplay.getHeight();
        return widthScreen > heightScreen ? widthScreen : heightScreen;
    }

    public static float Destity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int DensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Masks the configuration's screenLayout down to its size bits and maps them to a label; a
     * layout with no size bits set gives "unknown: 0".
     */
    public static String SizeString(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        Display currentDisplay = ViewData.CurrentDisplay(context);
        currentDisplay.getMetrics(dm);
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;
        String screenSize;
        switch (screenLayout) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                screenSize = "large";
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                screenSize = "normal";
                break;
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                screenSize = "small";
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                screenSize = "xlarge";
                break;
            default:
                screenSize = "unknown: " + screenLayout;
                break;
        }
        return screenSize;
    }

    /**
     * These hold the same numbers as the Configuration size constants, so they can be compared
     * directly with what SizeValue returns.
     */
    public static int SCREENLAYOUT_SIZE_NORMAL = 2;
    public static int SCREENLAYOUT_SIZE_LARGE = 3;
    public static int SCREENLAYOUT_SIZE_XLARGE = 4;

    /**
     * Returns only the size bits of screenLayout: 1 for small up to 4 for xlarge, or 0 when no
     * size is set.
     */
    public static int SizeValue(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        Display currentDisplay = ViewData.CurrentDisplay(context);
        currentDisplay.getMetrics(dm);
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        return screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }
}
