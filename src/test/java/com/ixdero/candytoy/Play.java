/*
 * Plays a script against the game. The saved state and the script file are read from system
 * properties first, and then the whole script loop runs inside Host.exitStatus. Host.exitStatus
 * returns a status zero or greater only when the app ended itself. The loop keeps one Host at a
 * time, and every script line acts on the current one.
 */
package com.ixdero.candytoy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.List;

/**
 * The start command: mvn -q test -Dtest=Play -Dscript=FILE -Dshots=DIR [-Dsave=STATE]. Starts the
 * game (with the saved state STATE in place, if given) and plays
 * the script into it, one line at a time: wait MS, tap X Y, press X Y MS, drag X1 Y1 X2 Y2 MS,
 * back, restart (the activity ends and starts again, as in a new process), shot NAME (writes
 * DIR/NAME.png). The app's log goes to standard output. When the app ends itself (the back key on
 * the machine screen), its exit is stopped here, its status printed and the script ends.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	@Test
	public void play() throws Exception {
		// Robolectric's shadow of android.util.Log writes to this stream, so the app's log lines
		// appear next to the echoed script lines.
		ShadowLog.stream = System.out;
		File shots = new File(System.getProperty("shots", "shots"));
		// This must happen before play() builds its first Host, so that the game starts with the
		// saved state in place.
		if (System.getProperty("save") != null) {
			Host.savedState(new String(Files.readAllBytes(new File(System.getProperty("save")).toPath())));
		}
		// A missing -Dscript gives new File(null), which throws a NullPointerException before
		// anything is played.
		List<String> script = Files.readAllLines(new File(System.getProperty("script")).toPath());
		int status = Host.exitStatus(() -> play(script, shots));
		if (status >= 0) {
			System.out.println("The app ended itself with status " + status + "; the script stops there.");
		}
	}

	private static void play(List<String> script, File shots) {
		Host host = new Host();
		for (String line : script) {
			// Splitting on runs of whitespace after trimming means a blank line gives [""], so
			// w[0] is always present. Missing arguments for a command throw
			// ArrayIndexOutOfBoundsException, and bad numbers throw NumberFormatException.
			String[] w = line.trim().split("\\s+");
			if (w[0].isEmpty() || w[0].startsWith("#")) {
				continue;
			}
			System.out.println("> " + line.trim());
			switch (w[0]) {
				case "wait": host.frames(Integer.parseInt(w[1])); break;
				case "tap": host.tap(f(w[1]), f(w[2])); break;
				case "press": host.press(f(w[1]), f(w[2]), Integer.parseInt(w[3])); break;
				case "drag": host.drag(f(w[1]), f(w[2]), f(w[3]), f(w[4]), Integer.parseInt(w[5])); break;
				case "back": host.back(); break;
				case "restart":
					// The activity is taken down in the same order the Android lifecycle uses
					// before it is replaced, so the next Host starts from a fresh activity.
					host.controller.pause().stop().destroy();
					host = new Host();
					break;
				case "shot":
					try {
						host.shot(new File(shots, w[1] + ".png"));
					} catch (IOException e) {
						// play() declares no checked exceptions, so a failed write is rethrown
						// unchecked and ends the script.
						throw new UncheckedIOException(e);
					}
					break;
				default: throw new IllegalArgumentException("unknown script line: " + line);
			}
		}
	}

	private static float f(String s) {
		return Float.parseFloat(s);
	}
}
