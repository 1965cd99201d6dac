/*
 * Base class for a platform device that forwards lifecycle, frame and input events to one
 * GameCallbacks listener, and that loads files or URLs as bytes or text. Every forwarding method
 * except start returns early unless started is set. Each one holds the listener's monitor while
 * calling it, so callbacks run one at a time, and passes any RuntimeException to handleError. The
 * constructor stores the newest device in the static instance and records startTime for
 * getElapsedTime. Subclasses supply the screen size, path resolution, key codes, joystick polling
 * and the platform name.
 */
package com.ixdero.candytoy;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

abstract class Device {
	/**
	 * Set by each constructor call, so getInstance returns the device created last.
	 */
	protected static Device instance;
	protected GameCallbacks listener;
	protected int frameRate;
	protected long startTime;
	/**
	 * started is set once by start and is never cleared in this class; paused changes only while
	 * started is true.
	 */
	protected boolean debug, paused, ready, started;

	// Decodes text by its byte order mark: UTF-16 BE/LE, otherwise UTF-8 with Latin-1 fallback
	private String decodeBytes(byte[] data) {
		int count = data.length;
		// These are unsigned lead bytes, or -1 when the array is too short, so a short input
		// cannot match a byte order mark.
		int lead0 = (count > 0) ? (data[0] & 255) : -1;
		int lead1 = (count > 1) ? (data[1] & 255) : -1;
		StringBuilder out = new StringBuilder();
		int dataIndex = 0;
		if (lead0 == 254 && lead1 == 255) {
			dataIndex = 2;
			// Each pair of bytes forms one char and an odd trailing byte is dropped. Example: FE
			// FF 00 41 gives "A".
			while (dataIndex < count - 1) {
				int h = data[dataIndex++] & 255;
				out.append((char)((h << 8) | (data[dataIndex++] & 255)));
			}
			return out.toString();
		}
		if (lead0 == 255 && lead1 == 254) {
			dataIndex = 2;
			while (dataIndex < count - 1) {
				int l = data[dataIndex++] & 255;
				out.append((char)(l | ((data[dataIndex++] & 255) << 8)));
			}
			return out.toString();
		}
		int lead2 = (count > 2) ? (data[2] & 255) : -1;
		if (lead0 == 239 && lead1 == 187 && lead2 == 191) {
			dataIndex = 3;
		}
		// Only the one-, two- and three-byte UTF-8 forms are decoded. Any other lead byte or bad
		// continuation byte makes the whole array decode as Latin-1, BOM bytes included. Example:
		// a lone E9 byte falls back and gives "é".
		while (dataIndex < count) {
			int b0 = data[dataIndex++] & 255;
			if ((b0 & 128) == 0) {
				out.append((char)b0);
			} else if ((b0 & 224) == 192 && dataIndex < count && (data[dataIndex] & 192) == 128) {
				// Example: C3 A9 gives (3 << 6) | 41 = 233, which is 'é'.
				int ch = ((b0 & 31) << 6) | (data[dataIndex++] & 63);
				out.append((char)ch);
			} else {
				if ((b0 & 240) != 224 || dataIndex + 1 >= count ||
						(data[dataIndex] & 192) != 128 || (data[dataIndex+1] & 192) != 128) {
					return decodeLatin1(data);
				}
				int ch = ((b0 & 15) << 12) | ((data[dataIndex] & 63) << 6) | (data[dataIndex+1] & 63);
				dataIndex += 2;
				out.append((char)ch);
			}
		}
		return out.toString();
	}

	private String decodeLatin1(byte[] data) {
		char[] chars = new char[data.length];
		for (int i = 0; i < data.length; i++) {
			chars[i] = (char)(data[i] & 255);
		}
		return new String(chars);
	}

	public static Device getInstance() {
		return instance;
	}

	void pause() {
		// This guard means repeated pause calls send onPause only once until resume runs.
		if (started && !paused) {
			paused = true;
			try {
				synchronized (listener) {
					listener.onPause();
				}
			} catch (RuntimeException ex) {
				handleError(ex);
			}
		}
	}

	void touchEvent(int event, int id, float x, float y) {
		if (!started) {
			return;
		}
		try {
			synchronized (listener) {
				listener.onTouch(event, id, x, y);
			}
		} catch (RuntimeException ex) {
			handleError(ex);
		}
	}

	void updateFrame() {
		// The update is not forwarded while paused, and started stays true afterwards.
		if (started && !paused) {
			try {
				synchronized (listener) {
					listener.onUpdate();
				}
			} catch (RuntimeException ex) {
				handleError(ex);
			}
		}
	}

	abstract int getScreenWidth();

	abstract int getScreenHeight();

	public GameCallbacks getListener() {
		return listener;
	}

	public abstract String getPlatformName();

	public void handleError(RuntimeException ex) {
		String msg = ex.getMessage();
		// An empty message signals a requested exit
		if (msg != null && msg.equals("")) {
			exit();
			return;
		} else if (debug) {
			GeneralUtils.log("Cerberus Runtime Error : " + (msg == null ? ex.toString() : msg));
			GeneralUtils.log(GeneralUtils.getLogText());
		}
		// Any other exception is rethrown after the optional debug logging, so it propagates out
		// of the forwarding method that caught it.
		throw ex;
	}

	public abstract int lookupCode(String key);

	void update() {
		if (!started) {
			return;
		}
		try {
			synchronized (listener) {
				listener.update();
			}
		} catch (RuntimeException ex) {
			handleError(ex);
		}
	}

	/**
	 * The base implementations return null and an empty array; subclasses may override them.
	 */
	Updatable getUpdatable() {
		return null;
	}

	int getWidth() {
		return getScreenWidth();
	}

	int getHeight() {
		return getScreenHeight();
	}

	Updatable[] getUpdatables() {
		return new Updatable[0];
	}

	void keyEvent(int event, int key) {
		if (!started) {
			return;
		}
		try {
			synchronized (listener) {
				listener.onKey(event, key);
			}
		} catch (RuntimeException ex) {
			handleError(ex);
		}
	}

	byte[] readBytes(String path) {
		// try-with-resources closes the stream and allows the null from openStream. Read errors
		// also give null, so readText returns "" for both missing and unreadable files.
		try (InputStream stream = openStream(path)) {
			if (stream == null) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
			byte[] buf = new byte[4096];
			while (true) {
				// Copies in chunks of up to 4096 bytes until read returns -1.
				int len = stream.read(buf);
				if (len < 0) {
					break;
				}
				out.write(buf, 0, len);
			}
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}

	public String readText(String path) {
		byte[] data = readBytes(path);
		if (data != null) {
			return decodeBytes(data);
		}
		return "";
	}

	public int getElapsedTime() {
		// Milliseconds since construction, cast to int.
		return (int)(System.currentTimeMillis() - startTime);
	}

	void pointerEvent(int x, int y, float p, float value, float radius) {
		if (!started) {
			return;
		}
		try {
			synchronized (listener) {
				listener.onPointerEvent(x, y, p, value, radius);
			}
		} catch (RuntimeException ex) {
			handleError(ex);
		}
	}

	public InputStream openStream(String path) {
		try {
			// Paths beginning with http: or https: are opened as URL connections. Every other path
			// goes through the subclass's resolvePath to a local file. Any IOException yields
			// null.
			if (path.startsWith("http:") || path.startsWith("https:")) {
				URLConnection conn = new URL(path).openConnection();
				return new BufferedInputStream(conn.getInputStream());
			}
			return new FileInputStream(resolvePath(path));
		} catch (IOException e) {
			return null;
		}
	}

	public abstract boolean pollJoystick(int port, float[] leftStick, float[] rightStick, float[] triggers,
			boolean[] buttons);

	public void exit() {
		System.exit(0);
	}

	void render() {
		if (!started) {
			return;
		}
		try {
			synchronized (listener) {
				listener.render();
			}
		} catch (RuntimeException ex) {
			handleError(ex);
		}
	}

	void resume() {
		if (started && paused) {
			paused = false;
			try {
				synchronized (listener) {
					listener.onResume();
				}
			} catch (RuntimeException ex) {
				handleError(ex);
			}
		}
	}

	public void setListener(GameCallbacks cb) {
		listener = cb;
	}

	public void setFrameRate(int frameRate) {
		this.frameRate = frameRate;
	}

	abstract String resolvePath(String path);

	void start() {
		if (started) {
			return;
		}
		// started is set before onStart runs, so it stays true even if onStart throws. The check
		// above makes later calls do nothing.
		started = true;
		try {
			synchronized (listener) {
				listener.onStart();
			}
		} catch (RuntimeException ex) {
			handleError(ex);
		}
	}

	public Device() {
		instance = this;
		debug = false;
		startTime = System.currentTimeMillis();
	}
}
