/*
 * Turns each failed ad load into one warning under the tag AdEventListener, naming the activity it
 * happened in.
 */
package app.shared.util;

import android.app.Activity;
import android.util.Log;

/** Hears the ad loader's events for the screen; a failed load is logged with its error code. */
public class AdEventListener extends c.b.b.a.a.b {

	public static final String TAG = "AdEventListener";

	private final Activity activity;

	public AdEventListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int errorCode) {
		// The code ends the message, so a no-fill load reads "error code 3", as the tests match.
		Log.w(TAG, "Native ad failed to load in " + activity.getLocalClassName()
				+ ", error code " + errorCode);
	}
}
