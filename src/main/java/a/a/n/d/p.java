/*
 * Static helpers with no state of their own: a null check that throws with the given message,
 * warning and error logging under one shared tag, and a boolean lookup in the default
 * SharedPreferences.
 */
package a.a.n.d;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

/** Small helpers that RefreshActivity calls: argument checks, logging and the app's settings. */
public final class p {

	/**
	 * Both d and c log under this tag, so filtering logcat on it shows every line from these
	 * helpers.
	 */
	private static final String TAG = "NetworkRefresher";

	private p() {
	}

	/** Throws NullPointerException with the given message when the object is null. */
	public static void a(Object object, Object message) {
		if (object == null) {
			// String.valueOf turns a null message into the text "null", so building the exception
			// never fails.
			throw new NullPointerException(String.valueOf(message));
		}
	}

	/** Logs a warning with its error. */
	public static void d(String message, Throwable error) {
		Log.w(TAG, message, error);
	}

	/** Logs an error with its cause. */
	public static void c(String message, Throwable error) {
		Log.e(TAG, message, error);
	}

	/** The boolean setting of that key in the app's default SharedPreferences, false when unset. */
	public static boolean a(String key, Context context) {
		// A key stored as another type makes getBoolean throw ClassCastException instead of
		// returning false.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
	}
}
