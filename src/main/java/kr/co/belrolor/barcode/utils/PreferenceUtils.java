/*
 * Reads camera settings from the app's shared preferences store, looking up the preference keys in
 * string resources. The size-pair lookup picks the rear or front key pair by camera id and parses
 * both stored strings as sizes. Any failure during that lookup becomes a null result. The viewport
 * flag falls back to false when unset.
 */
package kr.co.belrolor.barcode.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;

import androidx.annotation.Nullable;

import android.util.Size;
import com.google.common.base.Preconditions;

import kr.co.belrolor.barcode.camera.CameraSource;
import kr.co.belrolor.third_shop.R;

import app.auth.PrefsStore;

/**
 * 自定义设置的工具类
 */
public class PreferenceUtils {

    private PreferenceUtils() {
    }

    @Nullable
    public static CameraSource.SizePair getCameraPreviewSizePair(Context context, int cameraId) {
        // Only the two facing constants are accepted; any other id throws IllegalArgumentException
        // before any preference is read.
        Preconditions.checkArgument(
                cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                        || cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT);
        String previewSizePrefKey;
        String pictureSizePrefKey;
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
            previewSizePrefKey = context.getString(R.string.pref_key_rear_camera_preview_size);
            pictureSizePrefKey = context.getString(R.string.pref_key_rear_camera_picture_size);
        } else {
            previewSizePrefKey = context.getString(R.string.pref_key_front_camera_preview_size);
            pictureSizePrefKey = context.getString(R.string.pref_key_front_camera_picture_size);
        }

        try {
            SharedPreferences sharedPreferences = PrefsStore.getPreferences(context);

            // A missing key makes getString return null, and Size.parseSize throws on null or on
            // text not in a form like 1280x720. The catch below turns either case into null, so
            // callers must treat null as no saved size pair.
            return new CameraSource.SizePair(
                    Size.parseSize(sharedPreferences.getString(previewSizePrefKey, null)),
                    Size.parseSize(sharedPreferences.getString(pictureSizePrefKey, null)));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns false when the key has never been stored.
     */
    public static boolean isCameraLiveViewportEnabled(Context context) {
        SharedPreferences sharedPreferences = PrefsStore.getPreferences(context);
        String prefKey = context.getString(R.string.pref_key_camera_live_viewport);
        return sharedPreferences.getBoolean(prefKey, false);
    }
}
