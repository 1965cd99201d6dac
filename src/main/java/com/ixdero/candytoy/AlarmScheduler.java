/*
 * Schedules local notifications as broadcast alarms and cancels them again. Each schedule call
 * raises a static counter and uses the new value as the request code of a PendingIntent aimed at
 * AlarmReceiver, which carries the channel, title and text as extras. cancelAll rebuilds intents
 * for request codes 1 through that counter, cancels each alarm, clears posted notifications and
 * resets the counter to zero.
 */
package com.ixdero.candytoy;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

class AlarmScheduler {
	/**
	 * Number of alarms scheduled since the last cancelAll, and so also the highest request code in
	 * use. Because it is static, every instance shares it.
	 */
	private static int notificationCount = 0;

	private static void log(String s) {
	}

	public void cancelAll() {
		Activity activity = Assets.getInstance().getActivity();
		activity.getApplicationContext();
		// PendingIntent matching compares the request code and the intent target but not the
		// extras, so these bare intents find each alarm scheduled with code i.
		for (int i = 1; i <= notificationCount; i++) {
			log("AlarmManager Cancel: " + Integer.toString(i));
			PendingIntent pending = PendingIntent.getBroadcast(activity, i,
					new Intent(activity, AlarmReceiver.class),
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(pending);
		}
		NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		notificationCount = 0;
	}

	public void schedule(String title, String text, int seconds, String channel) {
		notificationCount++;
		Activity activity = Assets.getInstance().getActivity();
		activity.getApplicationContext();
		Intent intent = new Intent(activity, AlarmReceiver.class);
		intent.putExtra("NotificationChannel", channel);
		intent.putExtra("NotificationTitle", title);
		intent.putExtra("NotificationText", text);
		// Using the request code notificationCount keeps each alarm distinct, so a later schedule
		// does not replace an earlier one.
		PendingIntent pending = PendingIntent.getBroadcast(activity, notificationCount, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		long now = System.currentTimeMillis();
		// seconds * 1000 is computed in long. Example: 3600 gives 3,600,000 ms.
		long waitTime = (long) seconds * 1000;
		long deliveryTime = now + waitTime;
		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP takes a wall-clock time and may wake the device to deliver the broadcast.
		alarmManager.set(AlarmManager.RTC_WAKEUP, deliveryTime, pending);
		log("Notification ID:" + Integer.toString(notificationCount) + ", Time:" + Integer.toString(seconds) + " = " + text);
	}
}
