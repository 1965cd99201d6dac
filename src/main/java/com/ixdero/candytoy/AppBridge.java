/*
 * Exposes small platform services to the game: quitting, a clock reading and HH:mm time text, the
 * package name, integer parsing that tolerates trailing text, and opening a URL in a viewer
 * activity. Several methods refresh the static activity field from Assets before use. The
 * UI-thread runnable in openUrl reads that field at the moment it runs.
 */
package com.ixdero.candytoy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppBridge {
	private static Activity activity;
	private static ExecutorService executor = Executors.newFixedThreadPool(10);
	private static int counter = 0;
	private static String text = "";

	public void quit() {
		activity = Assets.getInstance().getActivity();
		activity.finish();
		// finish() asks the activity to close, and System.exit then ends the process at once.
		System.exit(0);
	}

	// Milliseconds since a fixed offset, truncated to int
	public int getElapsedMillis() {
		// The subtraction is done in long; the cast keeps only the low 32 bits of the difference.
		return (int) (System.currentTimeMillis() - 1520000000000L);
	}

	public String getTimeText() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(calendar.getTime());
	}

	public String getPackageName() {
		activity = Assets.getInstance().getActivity();
		Context context = activity.getApplicationContext();
		return context.getPackageName();
	}

	// Parses an integer, falling back to its leading digits (with optional minus sign)
	public int parseLeadingInt(String str) {
		// Empty input returns 0 without attempting a parse.
		if ("".equals(str)) {
			return 0;
		}
		int result;
		try {
			result = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			// Example: "-12ab" fails the first parse, the scan keeps "-12", and the result is -12.
			// For "abc" the scan keeps "", whose parse fails and gives 0. A lone "-" also gives 0.
			if (str.charAt(0) == '-') {
				int i = 1;
				while (i < str.length()) {
					if (!Character.isDigit(str.charAt(i))) {
						break;
					}
					++i;
				}
				str = str.substring(0, i);
			} else {
				int i = 0;
				while (i < str.length()) {
					if (!Character.isDigit(str.charAt(i))) {
						break;
					}
					++i;
				}
				str = str.substring(0, i);
			}
			// This second parse also fails when the kept digits exceed the int range, as in
			// "99999999999x", which then gives 0.
			try {
				result = Integer.parseInt(str);
			} catch (NumberFormatException e2) {
				result = 0;
			}
		}
		return result;
	}

	public void openUrl(final String url) {
		activity = Assets.getInstance().getActivity();
		// startActivity runs on the UI thread by way of runOnUiThread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent);
			}
		});
	}
}
