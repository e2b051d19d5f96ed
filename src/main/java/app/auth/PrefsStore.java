/*
 * Reads and writes single values in one private SharedPreferences file named after the package
 * plus "_preferences", the name Android's default preferences use. Each write opens its own
 * editor, saves with commit(), then calls apply() on the same editor.
 */
package app.auth;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    /**
     * Removes every key in that file, not only keys written through this class.
     */
    public static void clearPreferences(Context context) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.clear();
        // commit() writes synchronously and its boolean result is not checked.
        editor.commit();
        editor.apply();
    }

    /**
     * Missing keys read as false, 0, 0L or null; a key stored under another type throws
     * ClassCastException.
     */
    public static boolean getBoolean(Context context, String strKey) {
        return getPreferences(context).getBoolean(strKey, false);
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String strKey) {
        return getPreferences(context).getInt(strKey, 0);
    }

    public static long getLong(Context context, String strKey) {
        return getPreferences(context).getLong(strKey, 0);
    }

    public static String getString(Context context, String strKey) {
        return getPreferences(context).getString(strKey, null);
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
        // A null value removes the key, so getString afterwards returns null, the same as for a
        // key never set.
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
