/*
 * Draws progress as a pie slice inside a circle, clockwise from the top, over a filled background
 * disc and under an outline ring. Setters change the paints or the progress value, and onDraw
 * derives the slice angle from progress and the maximum on each redraw; animateProgress steps the
 * value over half a second through a ProgressUpdateListener.
 */
package com.galnovio.graphlibray.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galnovio.wonderfie.util.JsonUtils;

public class CircleProgressBar extends View {

    private Paint progressPaint;    //进度条画笔
    private Paint ringPaint;        //边框画笔
    private Paint backgroundPaint;  //背景画笔
    
    private int progress = 0;
    /**
     * The default of 360 lets progress be given in degrees; setPercentScale switches to 100 for
     * percentages.
     */
    private int maxProgress = 360; //最大进度，最大为360度，百分比进度为100
    
    private int fillColor = Color.RED;           //进度条填充颜色
    private int strokeWidth;                     //边框宽度
    private int backgroundColor = Color.GREEN;   //背景颜色
    private int ringColor = Color.YELLOW;        //边框颜色
    
    public CircleProgressBar(Context context) {
        super(context);
        initPaints();
    }
    
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }
    
    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }
    
    /**初始化画笔**/
    private void initPaints() {
        
        progressPaint = new Paint();
        progressPaint.setColor(fillColor);
        progressPaint.setAntiAlias(true);
        
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);
        
        ringPaint = new Paint();
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        // Kept as a field so onDraw can inset the ring by half its width.
        strokeWidth = JsonUtils.dpToPx(getContext(), 1.5f);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setAntiAlias(true);
    }
    
    /**按百分比显示进度**/
    public final void setPercentScale(){
        // Does not redraw; the new scale shows on the next invalidate, for example from
        // setProgress.
        maxProgress = 100;
    }
    
    /**设置进度条填充颜色**/
    public final void setFillColor(int color) {
        fillColor = color;
        progressPaint.setColor(fillColor);
    }
    
    /**设置进度条边框颜色**/
    public final void setRingColor(int color) {
        
        ringColor = color;
        ringPaint.setColor(ringColor);
    }
    
    /**设置进度**/
    public final void setProgress(int prog) {
        progress = prog;
        
        // Calls onDraw().
        invalidate();
    }

    /**设置进度动画效果**/
    public final void animateProgress(int prog) {
        // Animates from the current value to prog over 500 ms.
        ValueAnimator progressAnimator = ValueAnimator.ofInt(progress, prog);
        progressAnimator.setDuration(500L);
        progressAnimator.addUpdateListener(new ProgressUpdateListener(this)); 
        progressAnimator.start(); 
        
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        
        super.onDraw(canvas);
        
        // Progress 90 of 360, or 25 of 100, sweeps 90 degrees; at zero or below nothing is drawn,
        // not even the background disc.
        float sweep = ((float)progress / maxProgress) * 360.0f;
        
        if (sweep > 0.0f) {
            
            float xCenter = getWidth() / 2.0f;
            float yCenter = getHeight() / 2.0f;
            
            // The radius is half the shorter side, inset 1 px so antialiased edges stay inside the
            // view; the ring is inset by half its stroke for the same reason.
            float rMin = xCenter > yCenter? yCenter:xCenter;
            float rLeft = xCenter - rMin + 1.0f;
            float rTop = yCenter - rMin + 1.0f;
            float rRight = xCenter + rMin - 1.0f;
            float rBottom = yCenter + rMin - 1.0f;
            
            RectF rf = new RectF(rLeft, rTop, rRight, rBottom);
            canvas.drawCircle(xCenter, yCenter, rMin - 1.0f, backgroundPaint);
            // 270 degrees is the top of the circle, and useCenter true makes the slice a wedge to
            // the centre.
            canvas.drawArc(rf, 270.0f, sweep, true, progressPaint);
            canvas.drawCircle(xCenter, yCenter, rMin - strokeWidth/2.0f, ringPaint);

        }
    }
    
    @Override
    public void setBackgroundColor(int color) {
        // Overrides the View method without calling it, so only the disc colour changes, the
        // view's own background stays as is and no redraw is requested.
        backgroundColor = color;
        backgroundPaint.setColor(backgroundColor);
    }
}
