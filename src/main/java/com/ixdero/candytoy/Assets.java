/*
 * Adapts an Android activity to the game's Device. Paths with the DATA prefix map to the app's
 * bundled assets, saved state lives in private shared preferences, and sounds and music load from
 * those assets. The frame loop is a task that reposts itself on a main-looper handler, so frames
 * run on the same thread as the view's drawing and touch events. The constructor registers the
 * instance as GameSession.device, which GraphicsDevice.present and Game.saveState read. start must
 * come before resume can restart the loop.
 */
package com.ixdero.candytoy;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The Android device: opens the game's files from the assets folder cerberus/, keeps the saved
 * state, loads sounds, and runs the frame loop on the main looper at the frame rate.
 */
class Assets extends Device {
	static final String DATA = "cerberus://data/";
	final Activity activity;
	final Engine.Config view;
	final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Each run updates and renders one frame, then schedules the next. The delay is 1000 /
	 * frameRate in integer milliseconds, or 1000 / 60 when the rate is 0 or negative: 60 gives 16
	 * ms, so frames come slightly faster than 60 per second.
	 */
	private final Runnable frameTask = new Runnable() {
		@Override
		public void run() {
			updateFrame();
			render();
			handler.postDelayed(this, 1000 / (frameRate > 0 ? frameRate : 60));
		}
	};

	Assets(Activity activity, Engine.Config view) {
		this.activity = activity;
		this.view = view;
		// Registered during construction so that static code can reach the device before start
		// runs.
		GameSession.device = this;
	}

	public static Assets getInstance() {
		// Throws ClassCastException if the Device instance is some other subclass.
		return (Assets) instance;
	}

	Activity getActivity() {
		return activity;
	}

	void logError(Exception e) {
		Log.e("[Cerberus]", "Cerberus Runtime Error", e);
	}

	@Override
	void start() {
		// With no listener, start does nothing: neither the base start nor the first frame post
		// happens.
		if (listener == null) {
			return;
		}
		super.start();
		handler.post(frameTask);
	}

	@Override
	void pause() {
		// Callbacks are removed before the base pause, so no frame runs while the device is
		// paused.
		handler.removeCallbacks(frameTask);
		super.pause();
	}

	@Override
	void resume() {
		super.resume();
		if (started) {
			// Any queued copy is removed first, so a resume without a prior pause cannot leave two
			// tasks running at double the rate.
			handler.removeCallbacks(frameTask);
			handler.post(frameTask);
		}
	}

	@Override
	int getScreenWidth() {
		// Before layout the view reports 0, so the display's full width in pixels is used instead.
		return view.getWidth() > 0 ? view.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	int getScreenHeight() {
		return view.getHeight() > 0 ? view.getHeight() : activity.getResources().getDisplayMetrics().heightPixels;
	}

	int getOffsetX() {
		return view.getLeft();
	}

	int getOffsetY() {
		return view.getTop();
	}

	/**
	 * Nothing is buffered on this device.
	 */
	void flush() {
	}

	void setTitle(String title) {
		activity.setTitle(title);
	}

	@Override
	public String getPlatformName() {
		return "android";
	}

	/**
	 * This device names no keys.
	 */
	@Override
	public int lookupCode(String key) {
		return 0;
	}

	/**
	 * Android has no gamepads here.
	 */
	@Override
	public boolean pollJoystick(int port, float[] leftStick, float[] rightStick, float[] triggers,
			boolean[] buttons) {
		return false;
	}

	/**
	 * cerberus://data/x is the asset cerberus/x.
	 */
	@Override
	String resolvePath(String path) {
		// For example, DATA + "toys.txt" becomes "cerberus/toys.txt". Other paths pass through
		// unchanged.
		return path.startsWith(DATA) ? "cerberus/" + path.substring(DATA.length()) : path;
	}

	@Override
	public InputStream openStream(String path) {
		// Paths outside the DATA prefix are left to the base Device.
		if (!path.startsWith(DATA)) {
			return super.openStream(path);
		}
		try {
			return activity.getAssets().open(resolvePath(path));
		} catch (IOException e) {
			// A missing asset yields null, which callers such as GraphicsDevice.loadImageData
			// treat as nothing loaded.
			return null;
		}
	}

	/**
	 * The saved state string, empty when nothing was saved.
	 */
	String readState() {
		return prefs().getString("state", "");
	}

	void writeState(String text) {
		// commit writes synchronously, so the state is stored when this returns.
		prefs().edit().putString("state", text).commit();
	}

	private SharedPreferences prefs() {
		// readState and writeState share this one private preferences file under the "state" key.
		return activity.getSharedPreferences("cerberus", Activity.MODE_PRIVATE);
	}

	/**
	 * Returns the pool's sample id, or 0 when the file can't be loaded. The pool loads from a file,
	 * so the asset is copied to the cache first.
	 */
	int loadSample(String path, SoundPool soundPool) {
		byte[] data = readBytes(path);
		// Unreadable data from readBytes gives sample id 0.
		if (data == null) {
			return 0;
		}
		// The cache path mirrors the resolved asset path, for example cacheDir/cerberus/x.ogg.
		// Missing folders are created, and each call overwrites the file.
		File file = new File(activity.getCacheDir(), resolvePath(path));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data);
		} catch (IOException e) {
			return 0;
		}
		// Priority 1. SoundPool loads asynchronously, so the returned id may not be playable yet.
		return soundPool.load(file.getPath(), 1);
	}

	MediaPlayer openMusic(String path) {
		// The descriptor is closed by try-with-resources after prepare. Any IOException or runtime
		// failure while setting up the player returns null.
		try (AssetFileDescriptor fd = activity.getAssets().openFd(resolvePath(path))) {
			MediaPlayer player = new MediaPlayer();
			player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			player.prepare();
			return player;
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}
}
