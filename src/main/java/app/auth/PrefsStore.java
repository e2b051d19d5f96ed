package app.auth;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    public static void clearPreferences(Context context) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.clear();
        editor.commit();
        editor.apply();
    }

    public static boolean getBoolean2(Context context, String strKey) {
        boolean result = getPreferences(context).getBoolean(strKey, false);
        return result;
    }

    public static SharedPreferences getPreferences(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", 0);
        return prefs;
    }

    public static int getInt2(Context context, String strKey) {
        int result = getPreferences(context).getInt(strKey, 0);
        return result;
    }

    public static long getLong2(Context context, String strKey) {
        long result = getPreferences(context).getLong(strKey, 0);
        return result;
    }

    public static String getString2(Context context, String strKey) {
        String result = getPreferences(context).getString(strKey, null);
        return result;
    }

    public static void putInt(Context context, String strKey, int value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt(strKey, value);
        editor.commit();
        editor.apply();
    }

    public static void putLong(Context context, String strKey, long value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putLong(strKey, value);
        editor.commit();
        editor.apply();
    }

    public static void putString(Context context, String strKey, String value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        if (value == null) {
            editor.remove(strKey);
        } else {
            editor.putString(strKey, value);
        }
        editor.commit();
        editor.apply();
    }

    public static void putBoolean(Context context, String strKey, boolean value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean(strKey, value);
        editor.commit();
        editor.apply();
    }
}
