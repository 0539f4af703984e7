/*
 * Holds a bitmap's placement as a centre, a scale and an angle. It rebuilds one Matrix from these
 * on every draw, corner query and hit test, so a setter takes effect without further calls. The
 * canvas size must be set before scaleToFit or moveToCenter. Otherwise both see 0, which gives
 * scale 0 or a centre at the origin.
 */
package com.galnovio.wonderfie.view.multiview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * A bitmap placed on a MultiTouchView: its centre, scale and angle (radians) on the canvas.
 */
public final class PinchWidget {

	private final Bitmap bitmap;
	private final Matrix matrix = new Matrix();
	private int canvasWidth, canvasHeight;
	private float centerX, centerY, scale = 1f, angle = 0f;
	private boolean selected = false;

	public PinchWidget(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setCanvasSize(int width, int height) {
		canvasWidth = width;
		canvasHeight = height;
	}

	/** Shrinks the bitmap to fit the canvas; a smaller one keeps its size. */
	public void scaleToFit() {
		// Canvas 1080 by 1920 with bitmap 2160 by 1000 gives min(0.5, 1.92) = 0.5; an 800 by 600
		// bitmap gives min(1, 1.35) = 1.
		scale = Math.min(1f, Math.min(canvasWidth / (float) bitmap.getWidth(),
				canvasHeight / (float) bitmap.getHeight()));
	}

	public void moveToCenter() {
		centerX = canvasWidth / 2f;
		centerY = canvasHeight / 2f;
	}

	public void moveBy(float dx, float dy) {
		centerX += dx;
		centerY += dy;
	}

	public void setAngle(float radians) {
		angle = radians;
	}

	public float getAngle() {
		return angle;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getScale() {
		return scale;
	}

	public float getCenterX() {
		return centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public void select() {
		selected = true;
	}

	void deselect() {
		selected = false;
	}

	public boolean isSelected() {
		return selected;
	}

	/** The corners on the canvas: top left, top right, bottom right, bottom left (x, y pairs). */
	float[] getCorners() {
		float[] points = { 0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0,
				bitmap.getHeight() };
		updateMatrix().mapPoints(points);
		return points;
	}

	boolean contains(float x, float y) {
		Matrix inverse = new Matrix();
		float[] point = { x, y };
		// A scale of 0 makes the matrix singular, so such a widget is never hit.
		if (!updateMatrix().invert(inverse))
			return false;
		inverse.mapPoints(point);
		return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth()
				&& point[1] <= bitmap.getHeight();
	}

	void draw(Canvas canvas, Paint paint) {
		canvas.drawBitmap(bitmap, updateMatrix(), paint);
	}

	/**
	 * Moves the bitmap's centre to the origin, scales and turns it about that point, then moves it
	 * to (centerX, centerY). A 200 by 100 bitmap at scale 0.5, angle 0 and centre (300, 400) spans
	 * x 250 to 350 and y 375 to 425.
	 */
	private Matrix updateMatrix() {
		matrix.setTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
		matrix.postScale(scale, scale);
		matrix.postRotate((float) Math.toDegrees(angle));
		matrix.postTranslate(centerX, centerY);
		return matrix;
	}
}
