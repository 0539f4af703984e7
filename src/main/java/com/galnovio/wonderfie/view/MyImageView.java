/*
 * ImageView that can draw with separately rounded corners. When any radius is above zero, it draws
 * into an offscreen layer and erases the area outside a cached rounded-rectangle path. Otherwise
 * it draws normally and reports its size to an optional listener on each draw. The path is rebuilt
 * lazily after the radii or the view size change.
 */
package com.galnovio.wonderfie.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {

	// imageView背景图圆角设置
	private float topLeftRadius = 0;
	private float topRightRadius = 0;
	private float bottomLeftRadius = 0;
	private float bottomRightRadius = 0;
	/**
	 * Built lazily in onDraw and set to null whenever the radii or the size change, forcing a
	 * rebuild on the next draw.
	 */
	private Path clipPath;
	private Paint clipPaint;
	/**
	 * Set in onSizeChanged; the clip rectangle uses these rather than the canvas size.
	 */
	private int viewWidth = 0;
	private int viewHeight = 0;
	private SizeListener sizeListener;

	public MyImageView(Context context) {
		super(context);
		initTouchListener();
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTouchListener();
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTouchListener();
	}
	
	/**
	 * 非重写onTouchEvent方法的情况下，监听onTouch事件
	 */
	private void initTouchListener() {
		setOnTouchListener(new TouchListener(this));
	}

	/**
	 * 设置背景图片圆角形状
	 * @param topLeft 左上角半径
	 * @param topRight 右上角半径
	 * @param bottomRight 右下角半径
	 * @param bottomLeft 左下角半径
	 */
	public final void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
		this.topLeftRadius = topLeft;
		this.topRightRadius = topRight;
		this.bottomRightRadius = bottomRight;
		this.bottomLeftRadius = bottomLeft;
		// Dropping the path makes the next draw rebuild it with the new radii.
		clipPath = null;
		invalidate();
	}

	/**
	 * 设置尺寸监听器
	 * @param listener 尺寸监听器
	 */
	public final void setSizeListener(SizeListener listener) {
		this.sizeListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 设置背景图为圆角矩形时
		if (topLeftRadius > 0 || topRightRadius > 0 || bottomRightRadius > 0 || bottomLeftRadius > 0) {
			// An offscreen layer makes the CLEAR paint below erase only this view's pixels,
			// leaving transparent corners.
			int saveCount = canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(), 255,
					Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
			super.onDraw(canvas);

			if (clipPath == null) {
				clipPath = new Path();
				// The array holds an x,y radius pair per corner, in the order top-left, top-right,
				// bottom-right, bottom-left.
				clipPath.addRoundRect(new RectF(0, 0, viewWidth, viewHeight), new float[]{topLeftRadius, topLeftRadius,
						topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius,
						bottomLeftRadius}, Path.Direction.CW);
				// Inverse fill covers everything outside the rounded rectangle, so the CLEAR draw
				// removes only the corners.
				clipPath.setFillType(Path.FillType.INVERSE_WINDING);
			}

			if (clipPath != null) {
				if (clipPaint == null) {
					clipPaint = new Paint();
					clipPaint.setAntiAlias(true);
					clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
				}
				canvas.drawPath(clipPath, clipPaint);
			}

			canvas.restoreToCount(saveCount);
		} else { // 直角矩形
			super.onDraw(canvas);
			// The size callback is made only for square-cornered drawing, and again on every draw.
			if (null != sizeListener) {
				sizeListener.onSizeAvailable(getWidth(), getHeight());
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only a real size change stores the new size and drops the cached path.
		if (w != oldw || h != oldh) {
			clipPath = null;
			viewWidth = w;
			viewHeight = h;
		}
	}

}
