/*
 * Builds and posts one auto-cancelling notification titled with the app name. On Android 8 and
 * later it first registers the channel that the two-argument builder needs.
 */
package app.shared.util.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import big.joker.networkrefresher.R;

/** Posts the notification that tells the user a refresh was done. */
public final class NotificationHelper {

	public static final String CHANNEL_ID = "refresh";
	/**
	 * A fixed id, so each new post replaces the previous notification rather than stacking
	 * another.
	 */
	public static final int NOTIFICATION_ID = 1;

	private NotificationHelper() {
	}

	public static void showNotification(Context context) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Creating a channel that already exists only updates its name, so doing it on every
			// post adds no duplicate.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			// Before Android 8 there are no channels, so the one-argument builder is used.
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.ic_notification)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(context.getString(R.string.notification_text))
				.setAutoCancel(true);
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}
