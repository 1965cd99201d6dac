/*
 * Wraps Firebase services for the game. init sets up the app, the Realtime Database, Analytics and
 * Remote Config on the UI thread, and the other methods use those handles once they are set. Until
 * init's runnable has run, isReady is false, getRemoteString returns "", recordInstall does
 * nothing and logEvent drops events. recordInstall keeps a per-day install counter in the database
 * and sends at most once per helper instance. Both the constructor and init store the activity and
 * its application context in static fields.
 */
package com.ixdero.candytoy;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

class FirebaseHelper {
	private static Activity activity;
	private static Context context;
	private FirebaseApp appInstance = null;
	private FirebaseDatabase fbDatabase = null;
	private FirebaseAnalytics fbAnalytics = null;
	private FirebaseRemoteConfig fbRemoteConfig = null;
	/**
	 * Set before the database work is posted, so a second call is ignored even if the first write
	 * fails later.
	 */
	private boolean installSent = false;
	private int retryCount = 0;
	private Map properties = new HashMap();
	private Map events = new HashMap();
	private String lastMessage = "";
	private Map counters = new HashMap();

	public static void log(String s) {
	}

	public void init() {
		activity = Assets.getInstance().getActivity();
		context = activity.getApplicationContext();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The handles are assigned in order on the UI thread. isReady checks only
				// fbDatabase, which is set before Analytics and Remote Config.
				appInstance = FirebaseApp.initializeApp(activity);
				fbDatabase = FirebaseDatabase.getInstance();
				FirebaseHelper.log("Init FirebaseDatabase");
				fbAnalytics = FirebaseAnalytics.getInstance(activity);
				FirebaseHelper.log("Init FirebaseAnalytics");
				fbRemoteConfig = FirebaseRemoteConfig.getInstance();
				// Remote Config fetches no more often than once every 3600 seconds.
				// fetchAndActivate applies the fetched values, and the listener only logs when it
				// succeeds.
				FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
						.setMinimumFetchIntervalInSeconds(3600L).build();
				fbRemoteConfig.setConfigSettingsAsync(settings);
				fbRemoteConfig.fetchAndActivate()
						.addOnCompleteListener(activity, new OnCompleteListener() {
							@Override
							public void onComplete(Task task) {
								if (task.isSuccessful()) {
									FirebaseHelper.log("Init FirebaseRemoteConfig");
								}
							}
						});
			}
		});
	}

	public String getRemoteString(String key) {
		// The null check covers calls made before init's runnable has run.
		return fbRemoteConfig != null ? fbRemoteConfig.getString(key) : "";
	}

	public boolean isReady() {
		return fbDatabase != null;
	}

	public void recordInstall() {
		if (fbDatabase == null || installSent) {
			return;
		}
		installSent = true;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FirebaseHelper.log("newInstall");
				// The date key uses the yyyy-MM-dd form with the US locale, so its digits do not
				// depend on the device locale.
				final String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
				// Increments the install counter stored under today's date
				fbDatabase.getReference("Install").child(currentDate)
						.addListenerForSingleValueEvent(new ValueEventListener() {
							@Override
							public void onCancelled(DatabaseError error) {
							}

							@Override
							public void onDataChange(DataSnapshot snapshot) {
								// Read then write: the stored value plus one is written back, or 1
								// when the date node does not exist yet.
								if (snapshot.exists()) {
									Long current = snapshot.getValue(Long.class);
									Long newValue = current + 1;
									fbDatabase.getReference("Install").child(currentDate).setValue(newValue)
											.addOnCompleteListener(new OnCompleteListener() {
												@Override
												public void onComplete(Task task) {
												}
											});
								} else {
									fbDatabase.getReference("Install").child(currentDate).setValue(1)
											.addOnCompleteListener(new OnCompleteListener() {
												@Override
												public void onComplete(Task task) {
												}
											});
								}
							}
						});
			}
		});
	}

	/**
	 * Sends an analytics event once FirebaseAnalytics is there; earlier events are dropped.
	 */
	public void logEvent(String name, android.os.Bundle params) {
		if (fbAnalytics != null) {
			fbAnalytics.logEvent(name, params);
		}
	}

	public FirebaseHelper() {
		activity = Assets.getInstance().getActivity();
		context = activity.getApplicationContext();
	}
}
