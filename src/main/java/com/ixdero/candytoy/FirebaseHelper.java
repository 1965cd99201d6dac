package com.ixdero.candytoy;

import android.app.Activity;
import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * activity and context are static, so each construction or init overwrites them for every
 * instance.
 */
class FirebaseHelper {
	private static Activity activity;
	private static Context context;
	private n1.e_2 appInstance = null;
	private com.google.firebase.database.c_2 fbDatabase = null;
	private FirebaseAnalytics fbAnalytics = null;
	private com.google.firebase.remoteconfig.a_2 fbRemoteConfig = null;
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
		// The Firebase objects are created later on the UI thread. Until then isReady is false and
		// getRemoteString returns "".
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				appInstance = n1.e_2.p(activity);
				fbDatabase = com.google.firebase.database.c_2.b();
				FirebaseHelper.log("Init FirebaseDatabase");
				fbAnalytics = FirebaseAnalytics.getInstance(activity);
				FirebaseHelper.log("Init FirebaseAnalytics");
				fbRemoteConfig = com.google.firebase.remoteconfig.a_2.i();
				o2.m_2 settings = new o2.m_2.b_2().d(3600L).c();
				fbRemoteConfig.r(settings);
				fbRemoteConfig.h()
						.b(activity, new k1.d_2() {
							@Override
							public void a(k1.i_2 task) {
								if (task.o()) {
									FirebaseHelper.log("Init FirebaseRemoteConfig");
								}
							}
						});
			}
		});
	}

	public String getRemoteString(String key) {
		return fbRemoteConfig != null ? fbRemoteConfig.k(key) : "";
	}

	public boolean isReady() {
		return fbDatabase != null;
	}

	public void recordInstall() {
		// installSent is set before the write is attempted, so each instance tries at most once
		// even if the write fails.
		if (fbDatabase == null || installSent) {
			return;
		}
		installSent = true;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FirebaseHelper.log("newInstall");
				// Locale.US keeps the date key in ASCII digits whatever the device language. The
				// date uses the default time zone.
				final String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
				// Increments the install counter stored under today's date
				fbDatabase.e("Install").g(currentDate)
						.b(new J1.h_2() {
							@Override
							public void a(J1.a_2 error) {
							}

							@Override
							public void b(com.google.firebase.database.a_2 snapshot) {
								if (snapshot.a()) {
									Long current = (Long) snapshot.d(Long.class);
									Long newValue = current + 1;
									fbDatabase.e("Install").g(currentDate).j(newValue)
											.d(new k1.d_2() {
												@Override
												public void a(k1.i_2 task) {
												}
											});
								} else {
									// The first install recorded for a day starts that day's
									// counter at 1.
									fbDatabase.e("Install").g(currentDate).j(1)
											.d(new k1.d_2() {
												@Override
												public void a(k1.i_2 task) {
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
