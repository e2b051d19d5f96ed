/*
 * Wraps android.util.Log so every message goes under the single TAG, with the caller's tag folded
 * into the text as <<tag> msg. Nothing is written unless enabled is true, and it starts false.
 */
package app.auth;

import android.util.Log;

public class Logger {

	public static String TAG = "[example.shop]";
	public static boolean enabled = false;

	public static void debug(String tag, String msg) {
        if(enabled) {
            Log.d(TAG, "<<" + tag + "> " + msg);
        }
	}

	public static void verbose(String tag, String msg) {
        if(enabled) {
            Log.v(TAG, "<<" + tag + "> " + msg);
        }
	}

	public static void info(String tag, String msg) {
        if(enabled) {
            Log.i(TAG, "<<" + tag + "> " + msg);
        }
	}

	public static void warn(String tag, String msg) {
        if(enabled) {
            Log.w(TAG, "<<" + tag + "> " + msg);
        }
	}

	public static void error(String tag, String msg) {
        if(enabled) {
            Log.e(TAG, "<<" + tag + "> " + msg);
        }
	}

	/**
	 * Frame 1 of a new stack trace is the method that called this one, so its name prefixes the
	 * message, for example onCreate=>msg under the object's class name; object must be non-null.
	 */
	public static void debugMethod(Object object, String msg) {
        if(enabled) {
            Logger.debug(object.getClass().getSimpleName(), new Exception().getStackTrace()[1].getMethodName() + "=>" + msg);
        }
	}

	public static void errorMethod(Object object) {
        if(enabled) {
            Logger.error(object.getClass().getSimpleName(), new Exception().getStackTrace()[1].getMethodName());
        }
	}

	public static void errorMethodMessage(Object object, String msg) {
        if(enabled) {
            Logger.error(object.getClass().getSimpleName(), new Exception().getStackTrace()[1].getMethodName() + "=>" + msg);
        }
	}
}
