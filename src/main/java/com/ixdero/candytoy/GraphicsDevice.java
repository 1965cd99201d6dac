/*
 * Rendering runs in a fixed order. getRenderMode, called at each frame's start, makes the bitmap
 * and canvas again when the screen size changes. Draw calls then paint onto that canvas with two
 * paints, whose colour, alpha and blend follow setColor, setAlpha and setStyle. present hands the
 * same bitmap to the view and invalidates it. The canvas keeps one saved state so that setClip can
 * return to the unclipped state. canvas is null until the first getRenderMode.
 */
package com.ixdero.candytoy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.InputStream;

/**
 * Draws each frame with android.graphics into a bitmap that the game view shows. Images are
 * tinted by the current colour and alpha as they are drawn.
 */
class GraphicsDevice {
	Bitmap frame;
	Canvas canvas;
	final Matrix matrix = new Matrix();
	final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	int red = 255;
	int green = 255;
	int blue = 255;
	int alpha = 255;
	int tint = Color.WHITE;

	/**
	 * Asked at the start of every frame; the frame bitmap follows the screen size. Mode 1 renders
	 * the game.
	 */
	int getRenderMode() {
		int w = Math.max(1, GameSession.getScreenWidth());
		int h = Math.max(1, GameSession.getScreenHeight());
		if (frame == null || frame.getWidth() != w || frame.getHeight() != h) {
			frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(frame);
			// After this save the count is 2, so setClip's restoreToCount(1) removes any earlier
			// clip.
			canvas.save();
		}
		return 1;
	}

	/**
	 * Hands the finished frame to the game view.
	 */
	void present() {
		Engine.Config view = GameSession.device.view;
		view.frame = frame;
		// invalidate only schedules onDraw; the same bitmap is drawn into again next frame, not
		// copied.
		view.invalidate();
	}

	/**
	 * Called by Device.update(); this device has no other per-frame work.
	 */
	void tick() {
	}

	Surface loadImageData(String path) {
		InputStream stream = GameSession.device.openStream(path);
		if (stream == null) {
			return null;
		}
		// decodeStream returns null for data it cannot decode, which becomes a null Surface.
		Bitmap bitmap = BitmapFactory.decodeStream(stream);
		try {
			stream.close();
		} catch (java.io.IOException e) {
			// the bitmap is already read
		}
		return bitmap != null ? new Surface(bitmap) : null;
	}

	void setColor(float r, float g, float b) {
		// Truncated here; updatePaints clamps, so 300 draws as 255.
		red = (int) r;
		green = (int) g;
		blue = (int) b;
		updatePaints();
	}

	void setAlpha(float a) {
		// Clamped to 0 to 1 before scaling: 0.5 gives 127, and 2 gives 255.
		alpha = (int) (Math.max(0, Math.min(1, a)) * 255);
		updatePaints();
	}

	/**
	 * Style 0 blends normally, style 1 adds the source to what is drawn.
	 */
	void setStyle(int style) {
		// Any style other than 1 clears the mode and blends normally.
		PorterDuffXfermode mode = style == 1 ? new PorterDuffXfermode(PorterDuff.Mode.ADD) : null;
		shapePaint.setXfermode(mode);
		imagePaint.setXfermode(mode);
	}

	private void updatePaints() {
		int clamped = Color.rgb(clamp(red), clamp(green), clamp(blue));
		shapePaint.setColor(clamped);
		shapePaint.setAlpha(alpha);
		// The filter is rebuilt only when the colour changes. LightingColorFilter multiplies each
		// channel by the colour, so white leaves images unchanged.
		if (clamped != tint) {
			tint = clamped;
			imagePaint.setColorFilter(new LightingColorFilter(clamped, 0));
		}
		imagePaint.setAlpha(alpha);
	}

	private static int clamp(int c) {
		return Math.max(0, Math.min(255, c));
	}

	/**
	 * The clip is in screen pixels, whatever the current transform.
	 */
	void setClip(int x, int y, int w, int h) {
		// The clip replaces the previous one rather than intersecting it; the matrix is set again
		// because restoring resets it.
		canvas.restoreToCount(1);
		canvas.save();
		canvas.clipRect(x, y, x + w, y + h);
		canvas.setMatrix(matrix);
	}

	/**
	 * x' = sx*x + kx*y + tx, y' = ky*x + sy*y + ty.
	 */
	void setTransform(float sx, float ky, float kx, float sy, float tx, float ty) {
		// Android matrices are row-major: sx, kx, tx form the first row. Note that the parameters
		// take ky before kx.
		matrix.setValues(new float[] { sx, kx, tx, ky, sy, ty, 0, 0, 1 });
		canvas.setMatrix(matrix);
	}

	void fillRect(float x, float y, float w, float h) {
		canvas.drawRect(x, y, x + w, y + h, shapePaint);
	}

	void fillOval(float x, float y, float w, float h) {
		canvas.drawOval(new RectF(x, y, x + w, y + h), shapePaint);
	}

	void drawCircle(float x, float y, float r) {
		canvas.drawCircle(x, y, r, shapePaint);
	}

	void drawImage(Surface img, float x, float y) {
		canvas.drawBitmap(img.bitmap, x, y, imagePaint);
	}

	void drawImageRegion(Surface img, float x, float y, int sx, int sy, int w, int h) {
		// The destination matches the source size, so only the canvas transform scales the region.
		canvas.drawBitmap(img.bitmap, new Rect(sx, sy, sx + w, sy + h), new RectF(x, y, x + w, y + h), imagePaint);
	}
}
