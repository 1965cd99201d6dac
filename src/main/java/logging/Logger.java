/*
 * One shared instance writes each message at info level to the Android log under the tag
 * Breadcrumbs.
 */
package logging;

import android.util.Log;

/**
 * The shared logger of the breadcrumbs piece; messages go to the Android log.
 */
public final class Logger {
	private static final Logger instance = new Logger();

	public static Logger getInstance() {
		return instance;
	}

	public void log(String message) {
		Log.i("Breadcrumbs", message);
	}
}
