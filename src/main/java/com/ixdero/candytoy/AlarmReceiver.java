/*
 * Turns an incoming broadcast into a visible notification. onReceive reads the channel, title and
 * text extras, putting an empty string in place of any that is missing, logs them and hands them
 * to showNotification. showNotification builds an auto-cancelling notification whose tap
 * relaunches CerberusGame, then posts it.
 */
package com.ixdero.candytoy;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class AlarmReceiver extends BroadcastReceiver
{
	private void showNotification(String channel, String title, String content, Context context)
	{
		Intent launchIntent = new Intent(context, CerberusGame.class);
		// A receiver has no activity of its own, so NEW_TASK is needed to start one; CLEAR_TASK
		// also drops any existing task, so the game starts fresh.
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

		// Request code 0 with FLAG_UPDATE_CURRENT means every notification from here shares one
		// PendingIntent, updated in place.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, pendingFlags);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
						.setSmallIcon(R.drawable.small_icon)
						.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.large_icon))
						.setContentTitle(title)
						.setContentText(content)
						.setPriority(0)
						.setContentIntent(pendingIntent)
						.setAutoCancel(true);

		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
		// The id is the millisecond clock truncated to int, so notifications posted at different
		// milliseconds get different ids and do not replace one another.
		notificationManager.notify((int) System.currentTimeMillis(), builder.build());
	}

	public static void logMessage(String message)
	{
		Log.i("[Cerberus]", "MagicNotification - ".concat(message));
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		logMessage("signal get");

		Bundle extras = intent.getExtras();
		// Each key is read twice: once for the null check and once for the value.
		String notificationChannel = extras.getString("NotificationChannel") != null ? extras.getString("NotificationChannel") : "";
		String notificationTitle = extras.getString("NotificationTitle") != null ? extras.getString("NotificationTitle") : "";
		String notificationText = extras.getString("NotificationText") != null ? extras.getString("NotificationText") : "";

		logMessage("create notification here: " + notificationChannel + "," + notificationTitle + "," + notificationText);
		showNotification(notificationChannel, notificationTitle, notificationText, context);

	}
}
