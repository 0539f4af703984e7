/*
 * Draws a stack of PinchWidgets and turns touches into select, delete, pan and zoom events. The
 * list runs bottom to top: onDraw paints it in order and widgetAt searches it from the end, so a
 * touch hits the widget seen on top. The view never moves or scales a widget itself. It only
 * reports deltas to the pan and zoom listeners, which must apply them. ACTION_DOWN fixes the
 * active widget and the baselines that every later move is measured against.
 */
package com.galnovio.wonderfie.view.multiview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stickers (PinchWidgets) over the preview. A touch selects the top sticker under it; one finger
 * drags it (OnPanListener), two fingers, or one on the right icon at its bottom right corner, scale
 * and turn it (OnZoomListener). The left icon at the top left corner of the selected sticker
 * removes it.
 */
public class MultiTouchView extends View {

	public interface OnZoomListener {
		/** scale: factor since the last call; angle: radians since the last call. */
		void onZoom(PinchWidget widget, float scale, float angle);
	}

	public interface OnPanListener {
		void onPan(PinchWidget widget, float dx, float dy);
	}

	public interface OnSelectListener {
		void onSelect(PinchWidget widget);
	}

	/**
	 * Bottom to top; addWidget appends, so a new widget draws over the rest.
	 */
	private final List<PinchWidget> widgets = new ArrayList<PinchWidget>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	/**
	 * Reused by iconAt, so each result is overwritten by the next call and must be used before
	 * that call.
	 */
	private final RectF iconRect = new RectF();
	private Bitmap leftIcon, rightIcon;
	/**
	 * Icon sizes stay 0 until set, and RectF.contains is false for an empty rect, so an icon that
	 * was never set is never hit.
	 */
	private int leftWidth, leftHeight, rightWidth, rightHeight;
	private OnZoomListener zoomListener;
	private OnPanListener panListener;
	private OnSelectListener selectListener;
	private PinchWidget active;
	/**
	 * True when the gesture began on the right icon, so one finger scales and turns the widget
	 * instead of dragging it.
	 */
	private boolean handleDrag;
	private float lastX, lastY, lastDistance, lastAngle;

	public MultiTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Adds the widget on top; the others are no longer selected. */
	public void addWidget(PinchWidget widget) {
		for (PinchWidget w : widgets)
			w.deselect();
		widgets.add(widget);
		invalidate();
	}

	public int getWidgetCount() {
		return widgets.size();
	}

	public void clearWidgets() {
		widgets.clear();
		active = null;
		invalidate();
	}

	public void setLeftIcon(Bitmap icon, int width, int height) {
		leftIcon = icon;
		leftWidth = width;
		leftHeight = height;
	}

	public void setRightIcon(Bitmap icon, int width, int height) {
		rightIcon = icon;
		rightWidth = width;
		rightHeight = height;
	}

	public void setListeners(OnZoomListener zoom, OnPanListener pan, OnSelectListener select) {
		zoomListener = zoom;
		panListener = pan;
		selectListener = select;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (PinchWidget w : widgets) {
			w.draw(canvas, paint);
			if (w.isSelected()) {
				float[] c = w.getCorners();
				paint.setColor(Color.WHITE);
				paint.setStyle(Paint.Style.STROKE);
				// Joins each corner to the next; the modulo wraps i = 6 back to the start, so the
				// last side runs from (c[6], c[7]) to (c[0], c[1]).
				for (int i = 0; i < 8; i += 2)
					canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], paint);
				if (leftIcon != null)
					canvas.drawBitmap(leftIcon, null, iconAt(c[0], c[1], leftWidth, leftHeight), paint);
				if (rightIcon != null)
					canvas.drawBitmap(rightIcon, null, iconAt(c[4], c[5], rightWidth, rightHeight), paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			PinchWidget selected = selected();
			handleDrag = false;
			if (selected != null) {
				float[] c = selected.getCorners();
				// A tap on the delete icon of the already selected widget removes it and consumes
				// the event without starting a gesture.
				if (iconAt(c[0], c[1], leftWidth, leftHeight).contains(x, y)) {
					widgets.remove(selected);
					invalidate();
					return true;
				}
				handleDrag = iconAt(c[4], c[5], rightWidth, rightHeight).contains(x, y);
			}
			// Starting on the handle keeps the selected widget even if another one lies on top
			// there; otherwise the topmost widget under the finger wins. Returning false when
			// nothing is hit means the view gets no more events of this gesture.
			active = handleDrag ? selected : widgetAt(x, y);
			if (active == null)
				return false;
			for (PinchWidget w : widgets)
				w.deselect();
			active.select();
			if (selectListener != null)
				selectListener.onSelect(active);
			lastX = x;
			lastY = y;
			// On the handle, with centre (100, 100) and touch (200, 100), this gives distance 100
			// and angle 0; a move to (100, 250) then reports scale 150 / 100 = 1.5 and angle pi /
			// 2.
			lastDistance = distance(active.getCenterX(), active.getCenterY(), x, y);
			lastAngle = angle(active.getCenterX(), active.getCenterY(), x, y);
			invalidate();
			return true;
		case MotionEvent.ACTION_POINTER_DOWN:
			// The second finger replaces the centre-to-finger baseline with the finger-to-finger
			// one, so the first two-finger move does not jump.
			if (active != null && event.getPointerCount() == 2) {
				lastDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
				lastAngle = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (active == null)
				return false;
			if (event.getPointerCount() >= 2) {
				zoom(distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)),
						angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1)));
			} else if (handleDrag) {
				zoom(distance(active.getCenterX(), active.getCenterY(), x, y),
						angle(active.getCenterX(), active.getCenterY(), x, y));
			} else if (panListener != null) {
				panListener.onPan(active, x - lastX, y - lastY);
			}
			lastX = x;
			lastY = y;
			return true;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger left on the screen goes on dragging from where it is.
			int left = event.getActionIndex() == 0 ? 1 : 0;
			// If index 0 lifts, pointer 1 remains; if any other index lifts, pointer 0 remains.
			lastX = event.getX(left);
			lastY = event.getY(left);
			return true;
		default:
			active = null;
			handleDrag = false;
			return true;
		}
	}

	/**
	 * Reports the ratio and the difference against the baselines, then moves the baselines, so
	 * each call gives the change since the previous one. The lastDistance > 0 check skips the
	 * report when the previous distance was 0, such as a touch exactly on the centre, where the
	 * ratio would divide by zero.
	 */
	private void zoom(float distance, float angle) {
		if (zoomListener != null && lastDistance > 0)
			zoomListener.onZoom(active, distance / lastDistance, angle - lastAngle);
		lastDistance = distance;
		lastAngle = angle;
	}

	private PinchWidget selected() {
		for (PinchWidget w : widgets)
			if (w.isSelected())
				return w;
		return null;
	}

	private PinchWidget widgetAt(float x, float y) {
		for (int i = widgets.size() - 1; i >= 0; i--)
			if (widgets.get(i).contains(x, y))
				return widgets.get(i);
		return null;
	}

	/**
	 * Builds a width by height rect centred on (x, y): (50, 50) with 40 by 20 gives left 30, top
	 * 40, right 70, bottom 60.
	 */
	private RectF iconAt(float x, float y, int width, int height) {
		iconRect.set(x - width / 2f, y - height / 2f, x + width / 2f, y + height / 2f);
		return iconRect;
	}

	private static float distance(float x0, float y0, float x1, float y1) {
		return (float) Math.hypot(x1 - x0, y1 - y0);
	}

	private static float angle(float x0, float y0, float x1, float y1) {
		return (float) Math.atan2(y1 - y0, x1 - x0);
	}
}
