/*
 * Checks the game's runtime building blocks against fixed inputs with exact expected values: text
 * decoding, asset paths, sprite frames, the transform stack, input queues, linked particle lists,
 * a sorted map, swipe classes and text width. Tests that use GameSession.device or GraphicsUtil
 * build a Host first; the others build their objects directly. The helpers at the top write raw
 * bytes and decode them through the device, wrap fresh bitmaps as surfaces, and match exception
 * messages exactly.
 */
package com.ixdero.candytoy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RuntimeRulesTest {
	/**
	 * JUnit makes and deletes this folder around each test, so every file that read() writes is
	 * fresh.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each int is cast to a byte, so values such as 0xFE keep their bit pattern even though they
	 * are negative as Java bytes.
	 */
	private String read(int... bytes) throws Exception {
		byte[] data = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			data[i] = (byte) bytes[i];
		}
		File file = tmp.newFile();
		Files.write(file.toPath(), data);
		return GameSession.device.readText(file.getPath());
	}

	@Test
	public void deviceDecodesTextByByteOrderMark() throws Exception {
		new Host();
		// A big-endian byte order mark: 00 41 and 30 42 give two chars, and the odd trailing byte
		// 7A is dropped.
		assertEquals("A\u3042", read(0xFE, 0xFF, 0x00, 0x41, 0x30, 0x42, 0x7A));
		assertEquals("A\u3042", read(0xFF, 0xFE, 0x41, 0x00, 0x42, 0x30));
		// With a UTF-8 byte order mark, the mark is stripped and the rest is decoded as UTF-8.
		assertEquals("A\u00E9\u3042", read(0xEF, 0xBB, 0xBF, 0x41, 0xC3, 0xA9, 0xE3, 0x81, 0x82));
		assertEquals("a\u00E9\u20AC", read(0x61, 0xC3, 0xA9, 0xE2, 0x82, 0xAC));
		// A mark followed by invalid UTF-8 (C3 41) makes the whole file, mark included, decode one
		// char per byte.
		assertEquals("\u00EF\u00BB\u00BFA\u00C3A", read(0xEF, 0xBB, 0xBF, 0x41, 0xC3, 0x41));
		// This four-byte UTF-8 sequence also falls back to one char per byte, as does the
		// truncated sequence on the next line.
		assertEquals("\u00F0\u009F\u0098\u0080", read(0xF0, 0x9F, 0x98, 0x80));
		assertEquals("x\u00E3\u0081", read(0x78, 0xE3, 0x81));
		assertEquals("", read());
		// A missing file reads as an empty string rather than throwing.
		assertEquals("", GameSession.device.readText(new File(tmp.getRoot(), "missing.txt").getPath()));
		assertTrue(GameSession.loadText("toys.txt").startsWith("Toy_1.ty0"));
	}

	@Test
	public void resolvePathKeepsSchemeOnlyWithoutEarlierSlash() {
		assertEquals("http://a/b.png", AssetPath.resolvePath("http://a/b.png"));
		assertEquals("cerberus://data/x.png", AssetPath.resolvePath("cerberus://data/x.png"));
		// The slash before ":/" means this is not treated as a scheme, so the data prefix is
		// added; a colon with no slash, as in "c:x", is prefixed too.
		assertEquals("cerberus://data/a/b:/c", AssetPath.resolvePath("a/b:/c"));
		assertEquals("cerberus://data/c:x", AssetPath.resolvePath("c:x"));
		// Paths starting with "./" or "/" are returned unchanged.
		assertEquals("./a.png", AssetPath.resolvePath("./a.png"));
		assertEquals("/abs/a.png", AssetPath.resolvePath("/abs/a.png"));
		assertEquals("cerberus://data/img.png", AssetPath.resolvePath("img.png"));
	}

	private static Surface surface(int w, int h) {
		return new Surface(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
	}

	private static void assertFrames(Sprite s, int... xy) {
		// The frame positions are flattened as x0, y0, x1, y1, and so on, which is the order the
		// expected values are written in.
		int[] got = new int[s.frames.length * 2];
		for (int i = 0; i < s.frames.length; i++) {
			got[2 * i] = s.frames[i].x;
			got[2 * i + 1] = s.frames[i].y;
		}
		assertArrayEquals(xy, got);
	}

	/**
	 * fail() throws an AssertionError, which is not a RuntimeException, so a missing exception
	 * escapes the catch and fails the test.
	 */
	private static void assertFails(String message, Runnable r) {
		try {
			r.run();
			fail("expected " + message);
		} catch (RuntimeException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void spriteFramesFlagsAndPivot() {
		// A 300-pixel-wide surface split into 3 frames gives 100-pixel frames at x = 0, 100 and
		// 200, each as tall as the whole surface.
		Sprite strip = new Sprite().initFrames(surface(300, 40), 3, 0);
		assertFrames(strip, 0, 0, 100, 0, 200, 0);
		assertEquals(100, strip.width);
		assertEquals(40, strip.height);
		assertEquals(0, strip.flags & 65536);
		assertFails("Image already initialized", () -> strip.initFrames(surface(10, 10), 1, 0));
		assertFails("Image already initialized",
				() -> strip.initFrameGrid(surface(10, 10), 0, 0, 5, 5, 1, 0, null, 0, 0, 10, 10));

		// With flags 7, a 102 x 42 surface yields one frame at (1, 1) of 100 x 40, so one pixel is
		// trimmed from every edge, and the pivot sits at the centre (50, 20).
		Sprite trimmed = new Sprite().initFrames(surface(102, 42), 1, 7);
		assertFrames(trimmed, 1, 1);
		assertEquals(100, trimmed.width);
		assertEquals(40, trimmed.height);
		assertEquals(50f, trimmed.pivotX, 0f);
		assertEquals(20f, trimmed.pivotY, 0f);
		assertEquals(0, trimmed.flags & 65536);

		// Flag bit 1 is not stored as given: flags 1 | 8 come back as 65536 | 8, and the pivot is
		// centred at (32, 16).
		Sprite whole = new Sprite().initFrames(surface(64, 32), 1, 1 | 8);
		assertEquals(65536 | 8, whole.flags);
		assertEquals(32f, whole.pivotX, 0f);
		assertEquals(16f, whole.pivotY, 0f);
		whole.flags |= 1;
		// setPivot clears bit 1 again, leaving 65536 | 8, and replaces the centred pivot.
		whole.setPivot(3, 4);
		assertEquals(65536 | 8, whole.flags);
		assertEquals(3f, whole.pivotX, 0f);

		// Frames start at (60, 0) and are shifted by the offset (5, 7), giving (65, 7). The next x
		// of 100 reaches the width of 100, so the grid wraps to x = 0 one frame height lower: (5,
		// 37), then (45, 37).
		Sprite grid = new Sprite().initFrameGrid(surface(100, 60), 60, 0, 40, 30, 3, 0, strip, 5, 7, 100, 60);
		assertFrames(grid, 65, 7, 5, 37, 45, 37);
		assertSame(strip, grid.parent);
		// Only 2 frames of 40 fit per 100-pixel row, and only 2 rows of 30 fit in 60, so a fifth
		// frame lands outside the surface.
		assertFails("Image frame outside surface",
				() -> new Sprite().initFrameGrid(surface(100, 60), 0, 0, 40, 30, 5, 0, null, 0, 0, 100, 60));
	}

	@Test
	public void transformStackConcatAndApply() {
		new Host();
		GraphicsUtil.beginFrame();
		try {
			RenderState rs = GraphicsUtil.renderState;
			// The translation is taken through the current scale: (10, 5) becomes (20, 10).
			GraphicsUtil.scale(2, 2);
			GraphicsUtil.translate(10, 5);
			assertEquals(20f, rs.translateX, 0f);
			assertEquals(10f, rs.translateY, 0f);
			assertEquals(2f, rs.scaleX, 0f);

			int initial = rs.transformStack.length;
			// There are 6 floats per stack entry, so 8 pushes beyond the initial capacity force
			// exactly one doubling of the array.
			int pushes = initial / 6 + 8;
			for (int i = 0; i < pushes; i++) {
				GraphicsUtil.pushTransform();
				GraphicsUtil.setTransform(i, 1, 2, 3, i * 2, i * 3);
			}
			assertEquals(initial * 2, rs.transformStack.length);
			// Pops restore the entries in reverse order, and after the last pop the state is back
			// to scale 2 and translation 20 from before the pushes.
			for (int i = pushes - 1; i >= 0; i--) {
				assertEquals(i, rs.scaleX, 0f);
				assertEquals(i * 3, rs.translateY, 0f);
				GraphicsUtil.popTransform();
			}
			assertEquals(0, rs.stackSize);
			assertEquals(2f, rs.scaleY, 0f);
			assertEquals(20f, rs.translateX, 0f);
			assertEquals(0f, rs.shearX, 0f);

			GraphicsUtil.setTransform(1, 0, 0, 1, 0, 0);
			// Rotating the identity by 90 degrees gives scaleX 0, shearX 1, shearY -1 and scaleY
			// 0, within float rounding.
			GraphicsUtil.rotate(90);
			assertEquals(0f, rs.scaleX, 1e-6f);
			assertEquals(-1f, rs.shearY, 1e-6f);
			assertEquals(1f, rs.shearX, 1e-6f);
			assertEquals(0f, rs.scaleY, 1e-6f);

			rs.apply();
			GraphicsUtil.setTransform(1, 0, 0, 1, 7, 9);
			// setTransform sets dirty; apply() copies the values into the matrix and clears dirty.
			assertEquals(1, rs.dirty);
			rs.apply();
			assertEquals(0, rs.dirty);
			float[] m = new float[9];
			GraphicsUtil.activeGraphics.matrix.getValues(m);
			assertEquals(7f, m[Matrix.MTRANS_X], 0f);
			assertEquals(9f, m[Matrix.MTRANS_Y], 0f);
			// Writing a field directly does not set dirty, so the next apply() leaves the matrix
			// at 7.
			rs.translateX = 99;
			rs.apply();
			GraphicsUtil.activeGraphics.matrix.getValues(m);
			assertEquals(7f, m[Matrix.MTRANS_X], 0f);
		} finally {
			// This runs in finally so that a failed assertion still ends the frame begun above.
			GraphicsUtil.release();
		}
	}

	@Test
	public void inputPressReleaseQueue() {
		InputState s = new InputState().init();
		s.onKey(1, 65);
		// A repeated down for a key that is already held is not counted a second time.
		s.onKey(1, 65);
		assertEquals(1, s.pressCounts[65]);
		assertTrue(s.isDown(65));
		s.onKey(2, 65);
		assertFalse(s.isDown(65));
		// A down for key 1 also marks key 384, so three keys are now queued as pressed: 65, 1 and
		// 384.
		s.onKey(1, 1);
		assertTrue(s.isDown(384));
		assertEquals(1, s.pressCounts[384]);
		assertEquals(3, s.pressedCount);
		// Releasing 384 releases key 1 as well, so the two keys stay linked in both directions.
		s.onKey(2, 384);
		assertFalse(s.isDown(1));
		assertTrue(s.released[1]);
		for (int i = 0; i < 40; i++) {
			s.onKey(3, i);
		}
		// The command queue holds at most 32 entries: codes 0 to 31 are kept and the rest are
		// dropped.
		assertEquals(32, s.commandCount);
		assertEquals(31, s.commands[31]);
		s.pressCounts[7] = 5;
		// clearPressed zeroes the counts only for keys in the pressed queue; the count written
		// directly for key 7 survives.
		s.clearPressed();
		assertEquals(0, s.pressCounts[65] + s.pressCounts[1] + s.pressCounts[384]);
		assertEquals(5, s.pressCounts[7]);
		assertEquals(0, s.pressedCount + s.commandCount);

		for (int i = 0; i < 40; i++) {
			s.enqueue(100 + i);
		}
		// The pressed queue takes 33 entries: 100 to 132 are recorded, while 133 and later codes
		// are dropped.
		assertEquals(33, s.pressedCount);
		assertEquals(1, s.pressCounts[132]);
		assertEquals(0, s.pressCounts[133]);
		s.clearPressed();

		TouchInput.setSource(s);
		// Touch action 7 on pointer 0 also presses key 1.
		s.onTouch(7, 0, 10, 20);
		assertTrue(s.isDown(1));
		assertEquals(1, TouchInput.isTouchDown(0));
		s.onTouch(9, 0, 11, 21);
		s.onTouch(8, 0, 50, 60);
		assertEquals(0, TouchInput.isTouchDown(0));
		// After a move (9) to (11, 21) and an up (8) at (50, 60), the reported position stays at
		// the move's point.
		assertEquals(11f, s.getX(), 0f);
		assertEquals(21f, s.getY(), 0f);
		// Pointer 2 stores its own coordinates, while getX() keeps following pointer 0.
		s.onTouch(7, 2, 30, 40);
		assertEquals(30f, s.touchX[2], 0f);
		assertEquals(11f, s.getX(), 0f);
		assertEquals(1, TouchInput.isTouchDown(2));

		s.held[0] = true;
		s.held[511] = true;
		// Index 0 and indices outside 1 to 511 read as not down, even when held[0] is set.
		assertFalse(s.isDown(0));
		assertFalse(s.isDown(512));
		assertFalse(s.isDown(-1));
		assertTrue(s.isDown(511));
	}

	private static List<Particle> walk(ChainIterator it) {
		List<Particle> out = new ArrayList<>();
		while (it.hasNext()) {
			out.add(it.next());
		}
		return out;
	}

	private static Particle particle(float life) {
		Particle p = new Particle();
		p.life = life;
		return p;
	}

	@Test
	public void ringEmitterAndSortedMap() {
		SceneHolder ring = new SceneHolder();
		Particle a = particle(1), b = particle(1), c = particle(1);
		ring.addFirst(a);
		LinkedNode nb = ring.addFirst(b);
		ring.addFirst(c);
		// Three addFirst calls still walk as a, b, c, in the order they were added.
		assertEquals(List.of(a, b, c), walk(ring.iterator()));
		ChainIterator it = ring.iterator();
		assertSame(a, it.next());
		// Unlinking b by hand while the iterator is past a shows that the next link is read at
		// next() time: only c follows.
		nb.next.prev = nb.prev;
		nb.prev.next = nb.next;
		assertEquals(List.of(c), walk(it));

		ParticleEmitter e = new ParticleEmitter();
		Particle keep = particle(0.5f), gone = particle(0.01f), last = particle(0.3f);
		keep.velX = 1;
		keep.velY = 2;
		keep.posX = 10;
		keep.posY = 10;
		e.particles.addFirst(keep);
		e.particles.addFirst(gone);
		e.particles.addFirst(last);
		e.update();
		// An update subtracts 0.01 from each particle's life, and a particle at 0.01 is removed.
		assertEquals(List.of(keep, last), walk(e.particles.iterator()));
		assertEquals(0.49f, keep.life, 1e-6f);
		// Velocity is updated before position: velY goes from 2 to 2.05, then posY = 10 + 2.05 =
		// 12.05 and posX = 10 + 1 = 11.
		assertEquals(2.05f, keep.velY, 1e-6f);
		assertEquals(11f, keep.posX, 1e-6f);
		assertEquals(12.05f, keep.posY, 1e-5f);
		e.clear();
		assertTrue(walk(e.particles.iterator()).isEmpty());

		DiffLayer map = new DiffLayer().configure();
		Sprite s5 = new Sprite(), s5b = new Sprite();
		map.put(5, s5);
		map.put(1, new Sprite());
		map.put(9, new Sprite());
		// Putting an existing key replaces its data without adding a node, and the nodes stay
		// ordered by key: 1, 3, 5, 9.
		map.put(5, s5b);
		map.put(3, new Sprite());
		List<Integer> keys = new ArrayList<>();
		for (PoolNode n = map.first; n != null; n = n.next) {
			keys.add(n.index);
			if (n.index == 5) {
				assertSame(s5b, n.data);
			}
		}
		assertEquals(List.of(1, 3, 5, 9), keys);
	}

	@Test
	public void swipeClassesAndTextMeasure() {
		GestureTracker g = new GestureTracker();
		int[] o = {0, 0};
		// Each case gives one class: a short diagonal (30, 30) gives 5; long moves that are mostly
		// vertical or mostly horizontal give 1 (up), 2 (down), 3 (left) or 4 (right); an even
		// diagonal of length 100 gives 0.
		assertEquals(5, g.classifySwipe(o, new int[] {30, 30}, 0.15f));
		assertEquals(1, g.classifySwipe(o, new int[] {10, -100}, 0.15f));
		assertEquals(2, g.classifySwipe(o, new int[] {-10, 100}, 0.15f));
		assertEquals(3, g.classifySwipe(o, new int[] {-100, 10}, 0.15f));
		assertEquals(4, g.classifySwipe(o, new int[] {100, -10}, 0.15f));
		assertEquals(0, g.classifySwipe(o, new int[] {60, 80}, 0.15f));
		assertEquals(5, g.classifySwipe(o, o, 0.15f));
		// With swipeAge at 1000, no movement gives 0 instead of 5.
		g.swipeAge = 1000;
		assertEquals(0, g.classifySwipe(o, o, 0.15f));
		assertEquals(1, g.classifySwipe(o, new int[] {0, -30}, 0.15f));

		BitmapFont f = new BitmapFont().clear();
		f.charXAdvance['a'] = 6;
		f.charXAdvance['b'] = 6;
		f.charXAdvance['c'] = 6;
		f.charXAdvance['.'] = 4;
		// Only a, b, c and '.' have advances here, yet the width is not just 3 x 6 = 18: the
		// second and third arguments change the result to 24, 29 or 21.
		assertEquals(24, f.measureText("abc", 10, 0));
		assertEquals(29, f.measureText("abc", 10, 1));
		assertEquals(21, f.measureText("abc", 100, 1));
	}
}
