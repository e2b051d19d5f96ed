/*
 * Static helpers for an Android app. They cover screen and window measurements, temporary camera
 * and video files, runtime permission prompts, barcode text parsing, device and version details,
 * and push token registration. The permission checkers show AlertDialogs whose buttons either open
 * the app's settings page or call ActivityCompat.requestPermissions with constant request codes,
 * so any grant result comes back through the calling activity's permission callback rather than
 * here. The device UUID, the app version name and the emulator main-keys property are kept in
 * static fields for the life of the process. Push registration sends the token through
 * RetrofitManager and a main-looper handler that saves or clears the PUSH_TOKEN preference
 * depending on the reply. Some methods cast their Context to Activity, so they need one.
 */
package app.auth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.UUID;

import kr.co.belrolor.network.ResultType;
import kr.co.belrolor.network.RetrofitManager;
import kr.co.belrolor.network.response.ResultResponse;
import kr.co.belrolor.third_shop.R;
import kr.co.belrolor.ui.Alert;
import app.account.AccountManager;

/**
 * All members are static, and the only shared state is the static fields declared further down.
 */
public class AppUtil {

    /**
     * Finds this process's name by matching its pid against the running app processes, and returns
     * null when no entry matches.
     */
    public static String getCurrentProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    /**
     * Reads the platform's status_bar_height dimension by name, in pixels, and returns 0 when the
     * resource id is not found.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBar = 0;
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            statusBar = context.getResources().getDimensionPixelSize(id);
        }

        Logger.error("AppUtil", " status height = " + statusBar);

        return statusBar;
    }

    /**
     * Gives the smallest screen side in dp, taken from the real display size including system
     * bars. The context is cast to Activity, so any other Context throws ClassCastException.
     * Example: 1080 x 2400 px at density 2.625 gives 1080 / 2.625 = 411.4, truncated to 411.
     */
    @SuppressLint("NewApi")
    public static int getSmallestWidthDp(Context context) {

        DisplayMetrics metrics = new DisplayMetrics();
        Activity activity = (Activity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getRealMetrics(metrics);

        int smallestWidth;
        if (metrics.widthPixels < metrics.heightPixels) {
            smallestWidth = (int) (metrics.widthPixels / metrics.density);
        } else {
            smallestWidth = (int) (metrics.heightPixels / metrics.density);
        }

        return smallestWidth;
    }

    /**
     * Resolves a content Uri to a path by reading the MediaStore DATA column of the first row.
     * Returns null when the query gives no cursor or no rows, or when reading throws; a missing
     * column also throws, and the exception is logged.
     */
    public static String getFilePathFromUri(Context context, Uri pictureUri) {
        String imagePath = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(pictureUri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                imagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                cursor.close();
                // Nulling the reference after closing keeps the finally block from closing the
                // same cursor a second time.
                cursor = null;
            }
        } catch(Exception e) {
            Logger.error("", e.getMessage());
        } finally {
            // Reached when the cursor was opened but not closed above, because it had no first row
            // or reading it threw.
            if (cursor != null) {
                cursor.close();
            }
        }

        return imagePath;
    }

    /**
     * Creates an empty JPEG file for a camera app to write into. It goes in the external cache
     * when external storage is mounted, else in the app's private files directory. At least 2 MiB
     * (1024 * 1024 * 2 = 2,097,152 bytes) must be free after holding back 4 blocks; otherwise null
     * is returned.
     */
    public static File createCameraTempFile(Context context) {
        File tmpFile = null;

        long minAvailableSize = 1024 * 1024 * 2;

        if (isExternalStorageMounted()) {
            File sdDir = Environment.getExternalStorageDirectory();

            StatFs stat = new StatFs(sdDir.getPath());
            long blockSize = stat.getBlockSizeLong();

            while (true) {
                long reservedBlocks = 4;
                // Example: 4096-byte blocks with 600 available give (600 - 4) * 4096 = 2,441,216
                // bytes, enough to break out. With 500 available, 496 * 4096 = 2,031,616 falls
                // 65,536 short and the method returns null.
                long byteSize = (stat.getAvailableBlocksLong() - reservedBlocks) * blockSize;
                if (byteSize >= minAvailableSize) {
                    break;
                }
                long shortfall = minAvailableSize - byteSize;
                if (shortfall > 0) {
                    return null;
                }

                stat.restat(sdDir.getPath());
            }

            File cacheDir = context.getExternalCacheDir();
            if (cacheDir.exists() != true) {
                cacheDir.mkdirs();
            }
            // The external name is constant, so every call reuses the same path, and the delete
            // below discards the previous capture.
            tmpFile = new File(cacheDir, "getCamera" + ".jpg");
        } else {
            File sdDir = Environment.getDataDirectory();

            StatFs stat = new StatFs(sdDir.getPath());
            long blockSize = stat.getBlockSizeLong();

            while (true) {
                long reservedBlocks = 4;
                long byteSize = (stat.getAvailableBlocksLong() - reservedBlocks) * blockSize;
                if (byteSize >= minAvailableSize) {
                    break;
                }
                long shortfall = minAvailableSize - byteSize;
                if (shortfall > 0) {
                    return null;
                }

                stat.restat(sdDir.getPath());
            }

            // Internal files get a millisecond timestamp in the name, so calls in different
            // milliseconds produce distinct files.
            tmpFile = context.getFileStreamPath("a_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        }

        // Deleting first and then creating leaves an empty file, so no bytes from an earlier
        // capture at the same path remain.
        if (tmpFile.exists()) {
            tmpFile.delete();
        }

        try {
            // A failed create is ignored and the File is still returned, so callers can't rely on
            // it existing.
            tmpFile.createNewFile();
        } catch (IOException e) {
        }

        return tmpFile;
    }

    /**
     * Uses the same free-space check and location choice as createCameraTempFile, but names the
     * file for MP4 video.
     */
    public static File createVideoTempFile(Context context) {
        File tmpFile = null;

        long minAvailableSize = 1024 * 1024 * 2;

        if (isExternalStorageMounted()) {
            File sdDir = Environment.getExternalStorageDirectory();

            StatFs stat = new StatFs(sdDir.getPath());
            long blockSize = stat.getBlockSizeLong();

            while (true) {
                long reservedBlocks = 4;
                long byteSize = (stat.getAvailableBlocksLong() - reservedBlocks) * blockSize;
                if (byteSize >= minAvailableSize) {
                    break;
                }
                long shortfall = minAvailableSize - byteSize;
                if (shortfall > 0) {
                    return null;
                }

                stat.restat(sdDir.getPath());
            }

            File cacheDir = context.getExternalCacheDir();
            if (cacheDir.exists() != true) {
                cacheDir.mkdirs();
            }
            tmpFile = new File(cacheDir, "getVideo" + ".mp4");
        } else {
            File sdDir = Environment.getDataDirectory();

            StatFs stat = new StatFs(sdDir.getPath());
            long blockSize = stat.getBlockSizeLong();

            while (true) {
                long reservedBlocks = 4;
                long byteSize = (stat.getAvailableBlocksLong() - reservedBlocks) * blockSize;
                if (byteSize >= minAvailableSize) {
                    break;
                }
                long shortfall = minAvailableSize - byteSize;
                if (shortfall > 0) {
                    return null;
                }

                stat.restat(sdDir.getPath());
            }

            tmpFile = context.getFileStreamPath("a_" + String.valueOf(System.currentTimeMillis()) + ".mp4");
        }

        if (tmpFile.exists()) {
            tmpFile.delete();
        }

        try {
            tmpFile.createNewFile();
        } catch (IOException e) {
        }

        return tmpFile;
    }

    /**
     * Opens the system app-details screen for this package, where the user can change its
     * permissions and notification settings.
     */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Callback for addKeyboardVisibilityListener, called only when the inferred visibility
     * changes.
     */
    public interface KeyboardVisibilityListener {
        void onKeyboardVisibilityChanged(boolean visible);
    }

    /**
     * Infers soft-keyboard visibility from layout. On every global layout pass it compares the
     * bottom of the window's visible frame with the root view's height. The observer stays
     * registered for as long as the view tree lives.
     */
    public static void addKeyboardVisibilityListener(View rootView, KeyboardVisibilityListener listener) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Per-listener state that starts false, so nothing is reported until the keyboard
            // first appears.
            private boolean keyboardShown = false;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                int keypadHeight = screenHeight - r.bottom;
                // The threshold is 15% of the root height. With a 2000 px root and the visible
                // bottom at 1200, the gap is 800 px, above 300, so the keyboard counts as shown; a
                // 100 px gap from a navigation bar stays under it.
                boolean keyboardVisible = keypadHeight > screenHeight * 0.15;

                if (keyboardVisible != keyboardShown) {
                    keyboardShown = keyboardVisible;
                    listener.onKeyboardVisibilityChanged(keyboardVisible);
                }
            }
        });
    }

    /**
     * Deletes a file, or a directory and everything below it, depth first, because a directory
     * must be empty before it can be deleted. Returns false at the first child that fails to
     * delete. An exception while listing or recursing is logged and also gives false.
     */
    public static boolean deleteRecursively(File fileOrDirectory) {
        try {
            if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
                for (String child : fileOrDirectory.list()) {
                    File childFile = new File(fileOrDirectory, child);
                    if (!deleteRecursively(childFile)) {
                        return false;
                    }
                }
            }
        } catch (Exception ex) {
            Logger.error("AppUtil", "" + ex.getMessage());
            return false;
        }

        // Reached for plain files, and for directories once all their children are gone.
        return fileOrDirectory.delete();
    }

    /**
     * The text after "move?" (the whole text when it has none), not decoded.
     */
    public static String getBarcodeDefaultUrl(String scanText) {
        // "move?" is five characters long, so + 5 starts right after it: "a/move?x=1" yields
        // "x=1".
        return scanText.indexOf("move?") != -1 ? scanText.substring(scanText.indexOf("move?") + 5) : scanText;
    }

    /**
     * Turns scanned barcode text into a URL to open, or null. After the "move?" cut, text without
     * "barcode" gives null, and text containing "barcode_c2c" gives a constant search page. Any
     * other "barcode" text gives the URL-decoded value that follows "url=".
     */
    public static String getBarcodeResultUrl(String scanText) {
        String barcodeDefaultUrl = null;
        String barcodeConfirmedUrl = null;

        if (scanText.indexOf("move?") != -1) {
            barcodeDefaultUrl = scanText.substring(scanText.indexOf("move?") + 5);
        } else {
            barcodeDefaultUrl = scanText;
        }

        if (barcodeDefaultUrl.contains("barcode")) {
            if (barcodeDefaultUrl.contains("barcode_c2c")) {
                barcodeConfirmedUrl = "https://www.store.example/m/c2c/search.aspx";
            } else {
                // The + 4 skips the four characters of "url=".
                barcodeDefaultUrl = barcodeDefaultUrl.substring(barcodeDefaultUrl.indexOf("url=") + 4);
                Logger.verbose("AppUtil", "< ---- getBarcodeResultUrl: barcodeDefaultUrl = " + barcodeDefaultUrl);
                try {
                    Logger.verbose("AppUtil", "< ---- getBarcodeResultUrl-1: barcodeDefaultUrl.lastIndexOf() = " + barcodeDefaultUrl.lastIndexOf("://"));
                    Logger.verbose("AppUtil", "< ---- getBarcodeResultUrl-2: barcodeDefaultUrl.length() - 3 = " + (barcodeDefaultUrl.length() - 3));
                    Logger.verbose("AppUtil", "< ---- getBarcodeResultUrl-3: barcodeDefaultUrl.length() ==? = " + (barcodeDefaultUrl.lastIndexOf("://") == (barcodeDefaultUrl.length() - 3)));
                    if (barcodeDefaultUrl.lastIndexOf("://") == (barcodeDefaultUrl.length() - 3)) {
                        barcodeDefaultUrl = barcodeDefaultUrl.substring(0, barcodeDefaultUrl.length() - 3);
                        Logger.verbose("AppUtil", "< ---- getBarcodeResultUrl-4: barcodeDefaultUrl = " + barcodeDefaultUrl);
                    }
                    // Decoding throws on a malformed percent escape. The catch then leaves the
                    // result null, because it is only assigned after every step succeeds.
                    barcodeDefaultUrl = URLDecoder.decode(barcodeDefaultUrl, "UTF-8");
                    Logger.verbose("AppUtil", "< ---- getBarcodeResultUrl-5: barcodeDefaultUrl = " + barcodeDefaultUrl);
                    if (barcodeDefaultUrl.contains("\"")) {
                        // Removes one pair of surrounding double quotes, and only when the text
                        // both starts and ends with one; quotes inside are kept.
                        if (barcodeDefaultUrl.charAt(0) == '"' && barcodeDefaultUrl.charAt(barcodeDefaultUrl.length() - 1) == '"') {
                            barcodeDefaultUrl = barcodeDefaultUrl.substring(barcodeDefaultUrl.indexOf("\"") + 1);
                            barcodeDefaultUrl = barcodeDefaultUrl.substring(0, barcodeDefaultUrl.lastIndexOf("\""));
                        }
                    }
                    Logger.verbose("AppUtil", "< ---- getBarcodeResultUrl-6: barcodeDefaultUrl: " + barcodeDefaultUrl);
                    barcodeConfirmedUrl = barcodeDefaultUrl;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return barcodeConfirmedUrl;
    }

    /**
     * A constant gate. Because it returns true, the permission checks below depend only on the
     * actual permission state.
     */
    public static boolean isFeatureEnabled() {
        return true;
    }

    /**
     * The constant counterpart of isFeatureEnabled.
     */
    public static boolean isFeatureDisabled() {
        return false;
    }

    /**
     * True on API 33 or higher, where posting notifications needs the POST_NOTIFICATIONS runtime
     * permission.
     */
    public static boolean isAndroid13OrLater(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            return true;
        else return false;
    }

    /**
     * True on API 34 or higher.
     */
    public static boolean isAndroid14OrLater(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            return true;
        else return false;
    }

    /**
     * Decides whether the device shows an on-screen navigation bar. The framework's
     * config_showNavigationBar resource is used when it exists. When it doesn't, a device without
     * a permanent menu key is taken to have one.
     */
    private static boolean hasSoftNavigationBar(Context context) {
        boolean hasSoftNavBar;

        // qemu.hw.mainkeys, when set, overrides the framework's navigation bar setting
        try{
            Class systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getDeclaredMethod("get", String.class);
            get.setAccessible(true);
            // The value lands in the shared static field and is overwritten on every call; a
            // reflection failure sets it to null.
            mainKeysProperty = (String) get.invoke(null, "qemu.hw.mainkeys");
        }catch(Throwable e){
            mainKeysProperty = null;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id != 0){
            hasSoftNavBar = res.getBoolean(id);
            // Only exactly "1" or "0" changes the outcome; any other value, including null, keeps
            // the resource value.
            if("1".equals(mainKeysProperty))
                hasSoftNavBar = false;
            else if("0".equals(mainKeysProperty))
                hasSoftNavBar = true;
        } else {
            hasSoftNavBar = !ViewConfiguration.get(context).hasPermanentMenuKey();
        }

        return hasSoftNavBar;
    }

    /**
     * Always true, like isCameraSupported and isStorageSupported; no device check is made.
     */
    public static boolean isLocationSupported() {
        return true;
    }

    public static boolean isCameraSupported() {
        return true;
    }

    public static boolean isStorageSupported() {
        return true;
    }

    /**
     * The context must be an Activity. When locking, the current rotation is combined with the
     * width/height comparison. This covers displays whose natural orientation is portrait as well
     * as landscape. Unlocking sets the orientation back to unspecified, so the screen rotates
     * freely again.
     */
    public static void lockScreenOrientation(Context context, boolean locked) {
        if (locked) {
            Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int rotation = display.getRotation();
            // Example: a phone whose natural orientation is portrait, turned to ROTATION_90,
            // reports width > height and locks to landscape. A tablet whose natural orientation is
            // landscape, at the same rotation, reports width < height and locks to reverse
            // portrait.
            if (rotation == Surface.ROTATION_90) {
                if (display.getWidth() > display.getHeight())
                    ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                else
                    ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
            } else if (rotation == Surface.ROTATION_180) {
                if (display.getWidth() < display.getHeight())
                    ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                else
                    ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else if (rotation == Surface.ROTATION_270) {
                if (display.getWidth() > display.getHeight())
                    ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                else
                    ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                if (display.getWidth() < display.getHeight())
                    ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                else
                    ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            ((Activity)context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Index 0 is fine location and index 1 is coarse. checkLocationPermission reads them by index,
     * and requestLocationPermissions asks for both at once.
     */
    static String[] locationPermissions = new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Cache for getDeviceUuid, filled on the first call and kept for the process.
     */
    static String deviceUuid;
    /**
     * Written by hasSoftNavigationBar on each call.
     */
    private static String mainKeysProperty;
    private static String placeholderText = "";
    /**
     * Cache for getAppVersionName; an empty value means it has not been loaded yet.
     */
    private static String appVersionName = "";

    /**
     * Only MEDIA_MOUNTED counts, so a read-only mount or removed media gives false.
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }

        return false;
    }

    /**
     * Runs onReady at once when the camera permission isn't denied. Otherwise it shows a dialog.
     * If a rationale is due, confirm opens the app settings and then runs onDenied immediately. If
     * not, confirm requests CAMERA with request code 12; the grant then arrives in the activity's
     * permission callback, and onReady is not run here. Cancel runs onDenied in both cases.
     */
    public static void checkCameraPermission(Activity activity, Runnable onReady, Runnable onDenied) {
        int hasCameraPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        if (isFeatureEnabled() && hasCameraPermission == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                showPermissionDialog(activity, activity.getResources().getString(R.string.appPermission_camera_deviceSetMove),
                        () -> openSettingsThenRun(activity, onDenied),
                        () -> runOnCameraDenied(onDenied));
            } else {
                showPermissionDialog(activity, activity.getResources().getString(R.string.appPermission_camera),
                        () -> requestCameraPermission(activity),
                        () -> runOnCameraRequestCancelled(onDenied));
            }
        } else {
            if (onReady != null) {
                onReady.run();
            }
        }
    }

    /**
     * Both fine and coarse location must be granted. When they are, onPermissionSet runs and null
     * is returned. When either is missing and neither needs a rationale, it returns the OK/Cancel
     * dialog built by Alert: OK requests both with code 13, and Cancel runs onCancel. When a
     * rationale is due, nothing is shown and null is returned.
     */
    public static AlertDialog checkLocationPermission(String title, Activity activity, Runnable onPermissionSet, Runnable onCancel) {
        if (isFeatureEnabled() == false)
            return null;

        int hasFineLocationPermission = ContextCompat.checkSelfPermission(activity, locationPermissions[0]);
        int hasCoarseLocationPermission = ContextCompat.checkSelfPermission(activity, locationPermissions[1]);

        Logger.error("AppUtil", "hasFineLocationPermission: " + hasFineLocationPermission + ", hasCoarseLocationPermission: " + hasCoarseLocationPermission);

        if (!(hasFineLocationPermission == PackageManager.PERMISSION_GRANTED && hasCoarseLocationPermission == PackageManager.PERMISSION_GRANTED)) {
            boolean fineRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, locationPermissions[0]);
            boolean coarseRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, locationPermissions[1]);
            Logger.error("AppUtil", "2 @@@ "+ fineRationale +", " + coarseRationale);
            if (fineRationale || coarseRationale) {
                Logger.error("AppUtil", "21");
            } else {
                Logger.error("AppUtil", "22");
                return Alert.OKCancel(activity, title,
                        (DialogInterface dialog, int which) -> requestLocationPermissions(activity, dialog, which),
                        (DialogInterface dialog, int which) -> runOnLocationCancel(onCancel, dialog, which));
            }
            return null;
        }

        Logger.error("AppUtil", "1");
        // Granted
        if (onPermissionSet != null) {
            onPermissionSet.run();
        }

        return null;
    }

    /**
     * Checks whether notifications can be shown and prompts according to from. On API 33+ it
     * checks the POST_NOTIFICATIONS runtime permission. Below that it checks the app-level
     * notification switch, which only the settings screen can change.
     */
    public static void checkNotificationPermission(Activity context, int from) {
        // from : 1 - no show
        //        2 - show setting
        //        3 - show alert

        Logger.debug("[mk0829]", "location = " + from);

        if (AppUtil.isAndroid13OrLater() == true) { // Android 13 or later

            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {

                // With a rationale due, from 2 and from 3 choose between two settings dialogs that
                // differ only in their message and button labels; other values of from show
                // nothing. The cancel buttons only dismiss.
                if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.POST_NOTIFICATIONS)) {

                    if(from == 2) {
                        new AlertDialog.Builder(context)
                                .setMessage(context.getString(R.string.permission_notification))
                                .setPositiveButton("설정", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        AppUtil.openAppSettings(context);
                                    }
                                })
                                .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                    }
                                })
                                .create().show();
                    }else if(from == 3) {
                        new AlertDialog.Builder(context)
                                .setMessage(context.getString(R.string.permission_notification2))
                                .setPositiveButton("설정하기", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        AppUtil.openAppSettings(context);
                                    }
                                })
                                .setNegativeButton("받지않기", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                    }
                                })
                                .create().show();
                    }


                } else {
                    // With no rationale due, this dialog appears whatever the value of from. Its
                    // single button requests the permission with request code 14.
                    new AlertDialog.Builder(context)
                            .setMessage(context.getString(R.string.permission_notification3))
                            .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    ActivityCompat.requestPermissions(context, new String[] {
                                            Manifest.permission.POST_NOTIFICATIONS
                                    }, 14);
                                }
                            })
                            .create().show();
                }

            } else {

                Logger.error("AppUtil", "퍼미션 체크 성공");

            }
        }
        else {  // under android 13 OS version

            // Below API 33 there is no runtime permission to request, so these dialogs can only
            // send the user to the app settings page.
            if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {

                if(from == 2) {
                    new AlertDialog.Builder(context)
                            .setMessage(context.getString(R.string.permission_notification))
                            .setPositiveButton("설정", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    AppUtil.openAppSettings(context);
                                }
                            })
                            .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {

                                }
                            })
                            .create().show();
                }else if(from == 3) {
                    new AlertDialog.Builder(context)
                            .setMessage(context.getString(R.string.permission_notification2))
                            .setPositiveButton("설정하기", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    AppUtil.openAppSettings(context);
                                }
                            })
                            .setNegativeButton("받지않기", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {

                                }
                            })
                            .create().show();
                }

            }

        }
    }

    /**
     * The storage write permission is checked only below Android 11 (API 30, R); on R and later,
     * or when it is granted, onReady runs at once. Otherwise a dialog appears. With a rationale
     * due, confirm opens the app settings; without one, confirm requests WRITE_EXTERNAL_STORAGE
     * with code 11. Cancel does nothing in both cases.
     */
    public static void checkStoragePermission(Activity activity, Runnable onReady, Runnable onDenied) {
        int hasStoragePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (isFeatureEnabled() && Build.VERSION.SDK_INT < Build.VERSION_CODES.R && hasStoragePermission == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionDialog(activity, activity.getResources().getString(R.string.appPermission_download_deviceSetMove),
                        () -> openSettingsFromDialog(activity),
                        () -> doNothing());
            } else {
                showPermissionDialog(activity, activity.getResources().getString(R.string.appPermission_download),
                        () -> requestStoragePermission(activity),
                        () -> doNothingForStorage());
            }
        } else {
            if (onReady != null) {
                onReady.run();
            }
        }
    }

    /**
     * Copies in 1 KiB chunks. A read or write error is thrown to the caller, and neither stream is
     * closed here, so the caller owns both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int length;
        while((length = input.read(buffer, 0, 1024)) != -1) {
            output.write(buffer, 0, length);
        }
    }

    /**
     * Shows the text as the dialog message, with confirm and cancel buttons. Each button runs its
     * Runnable without a null check, so both must be non-null; tapping either one also dismisses
     * the dialog.
     */
    public static void showPermissionDialog(Activity activity, String title, Runnable onPositive, Runnable onNegative) {
        new AlertDialog.Builder(activity)
                .setMessage(title)
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onPositive.run();
                    }
                })
                .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onNegative.run();
                    }
                })
                .create().show();
    }

    /**
     * Builds a stable UUID from ANDROID_ID. The "" + prefix turns a null id into the text "null",
     * and the id's 32-bit hashCode, sign-extended, fills both 64-bit halves. The result is cached
     * after the first call, so the context passed to later calls is ignored.
     */
    public static String getDeviceUuid(Context context) {
        if(deviceUuid == null) {
            String deviceId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            UUID uuid = new UUID(deviceId.hashCode(), deviceId.hashCode());
            deviceUuid = uuid.toString();
        }
        return deviceUuid;
    }

    /**
     * Builds, but does not start, a plain-text ACTION_SEND intent with an inquiry subject, two
     * support recipients and a body of device details from buildInquiryBody.
     */
    public static Intent createInquiryIntent(Activity activity, String keyHash) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "[안드로이드 앱 문의]");
        String body = AppUtil.buildInquiryBody(activity, keyHash);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"cs-center@store.example", "mobileapp@store.example"});
        return intent;
    }

    /**
     * Sends the token to the server only when a customer key is stored. The handler saves the
     * token under PUSH_TOKEN on success, clears it when the server can't be reached, and ignores
     * other message codes, the same as PushTokenHandler.
     */
    public static void registerPushTokenFromCache(Context context, String token) {
        String custKey = AccountManager.getCustKey(context);
        if (!TextUtils.isEmpty(custKey)) {
            RetrofitManager retrofitManager = new RetrofitManager(context);
            // The handler is bound to the main looper, so the preference writes happen on the UI
            // thread.
            retrofitManager.registerAppPush(custKey, token, new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    switch (msg.what) {
                        case ResultType.SERVER_RESULT_SUCCESS:
                            // The message code alone is not enough: the response body's own result
                            // must also be success before the token is saved.
                            if (((ResultResponse) msg.obj).getResult() == ResultType.SERVER_RESULT_SUCCESS) {
                                PrefsStore.putString(context, "PUSH_TOKEN", token);
                            }
                            break;
                        case ResultType.SERVER_CANNOT_CONNECT:
                            // Stores null rather than keeping any previously saved token.
                            PrefsStore.putString(context, "PUSH_TOKEN", null);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Asks Firebase Messaging for the current token asynchronously and registers it for custKey
     * when it arrives. Only a success listener is attached, so a failed fetch leads to nothing
     * further.
     */
    public static void fetchFcmToken(Context context, String custKey) {
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener((String token) -> {
                    registerPushToken(context, custKey, token);
                });
    }

    /**
     * Unlike registerPushTokenFromCache, this does not check custKey before sending.
     */
    private static void registerPushToken(Context context, String custKey, String token) {
        RetrofitManager retrofitManager = new RetrofitManager(context);
        retrofitManager.registerAppPush(custKey, token, new PushTokenHandler(Looper.getMainLooper(), context, token));
    }

    /**
     * Builds the email body. Seven blank lines leave room for the user's question at the top.
     * Labelled lines follow with the account email, app version, OS release, maker and model, and
     * keyHash, then a request to keep these details. A failed package lookup leaves versionName
     * null, which prints as "null".
     */
    public static String buildInquiryBody(Activity activity, String keyHash) {
        String versionName = null;
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }

        StringBuffer body = new StringBuffer();

        body.append("\n\n\n\n\n\n\n");
        body.append("스토어 아이디/이메일 : " + AccountManager.getEmail(activity) + "\n");
        body.append("앱 버전 : " + versionName + "\n");
        body.append("OS 버전 : " + Build.VERSION.RELEASE + "\n");
        body.append("기기 정보 : " + Build.MANUFACTURER + "(" + Build.MODEL + ")" + "\n");
        body.append("추가 정보 : " + keyHash + "\n");
        body.append("위의 환경정보는 보다 빠른 답변을 위해 제공되는 정보이므로 삭제하지마시고, 문의사항을 적어서 보내주시기 바랍니다. ");

        return body.toString();
    }

    /**
     * Looks up an android-package dimension by name, returning 0 when the platform doesn't define
     * it.
     */
    private static int getDimenPixelSize(Resources resources, String name) {
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Height of the on-screen navigation bar in pixels, or 0 when hasSoftNavigationBar finds none.
     * Every orientation other than portrait, including undefined, uses the landscape dimension.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        boolean hasSoftNavBar = hasSoftNavigationBar(context);
        if(hasSoftNavBar){
            boolean vertical = resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            String navNameType = vertical ? "navigation_bar_height" : "navigation_bar_height_landscape";
            return getDimenPixelSize(resources, navNameType);
        }
        return 0;
    }

    /**
     * Resets the stored fcm_push_count to 0 and cancels every notification this app has posted.
     */
    public static void cancelPushNotifications(Context context) {
        Logger.error("AppUtil", "cancelNotification()");
        PrefsStore.putInt(context, "fcm_push_count", 0);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    private static void openSettingsFromDialog(Activity activity) {
        openAppSettings(activity);
    }

    /**
     * Request code 12 marks camera results in the activity's permission callback; location uses
     * 13, storage 11 and notifications 14.
     */
    private static void requestCameraPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 12);
    }

    /**
     * startActivity returns before the user does anything in settings, so onSettingsOpen runs
     * right after the screen is launched, not after any change.
     */
    private static void openSettingsThenRun(Activity activity, Runnable onSettingsOpen) {
        openAppSettings(activity);
        if (onSettingsOpen != null) {
            onSettingsOpen.run();
        }
    }

    private static void runOnCameraDenied(Runnable onDenied) {
        if (onDenied != null) {
            onDenied.run();
        }
    }

    private static void runOnCameraRequestCancelled(Runnable onDenied) {
        if (onDenied != null) {
            onDenied.run();
        }
    }

    private static void requestLocationPermissions(Activity activity, DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity, locationPermissions, 13);
    }

    private static void runOnLocationCancel(Runnable onCancel, DialogInterface dialog, int which) {
        if (onCancel != null) {
            onCancel.run();
        }
    }

    /**
     * Cancel action for the storage settings dialog.
     */
    private static void doNothing() {
    }

    private static void requestStoragePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
    }

    /**
     * Cancel action for the storage request dialog.
     */
    private static void doNothingForStorage() {
    }

    /**
     * Reads versionName from PackageManager and caches it; a failed lookup or an empty result is
     * retried on the next call.
     */
    public static String getAppVersionName(Context context) {
        if (appVersionName == null || appVersionName.isEmpty()) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appVersionName = packageInfo.versionName;
            } catch (Exception e) {
            }
        }
        return appVersionName;
    }

    /**
     * The leading space lets this be appended straight onto an existing user-agent string. The app
     * version in it is a literal, not the value from getAppVersionName.
     */
    public static String getUserAgentSuffix() {
        return " StoreApp/2025.7.0/" + Build.MODEL + "/Android" + Build.VERSION.RELEASE;
    }
}
