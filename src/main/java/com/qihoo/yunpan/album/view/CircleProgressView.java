/*
 * A circular progress indicator drawn entirely in onDraw: a full ring in normalColor, an arc in
 * progressColor sweeping clockwise from the top in proportion to progress/maxProgress, and an
 * optional centred percentage. setProgress repaints through invalidate and
 * setProgressNotInUiThread through postInvalidate. The colour, text and max setters only store
 * their values, which appear on the next draw.
 */
package com.qihoo.yunpan.album.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 在主线程中直接调用setProgress的方法来更新UI
 * 在子线程中直接调用setProgressNotInUiThread的方法来更新UI
 */
public class CircleProgressView extends View {
    private int maxProgress = 20;
    /**
     * With the defaults the view starts at 2 of 20, which is 10%.
     */
    private int progress = 2;
    private int strokeWidth = 4;
    RectF arcRect = new RectF();
    /**
     * Taken from a fresh Paint at construction, so it matches the default text size, which nothing
     * here changes.
     */
    private Paint.FontMetrics fontMetrics = null;
     
    private int normalColor = Color.parseColor("#CCCCCC");
    private int progressColor = Color.GRAY;
    private int textColor = Color.BLACK;
    private boolean showText;

    Paint paint;

    public void setShowText(boolean showText){
    	this.showText = showText;
    }
    
    public void setProgressColor(int color){
    	this.progressColor = color;
    }
    
    public void setNormalColor(int color){
    	this.normalColor = color;
    }
    
    public CircleProgressView(Context context) {
        super(context);
        this.paint = new Paint();
        this.fontMetrics = this.paint.getFontMetrics();
    }
 
    /**
     * Every constructor creates the paint and font metrics, since onDraw dereferences both.
     */
    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.arcRect = new RectF();
        this.paint = new Paint();

        this.fontMetrics = this.paint.getFontMetrics();
    }
 
    public CircleProgressView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        this.paint = new Paint();
        this.fontMetrics = this.paint.getFontMetrics();
    }
 
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
         
        // Only the width is used, so the ring's centre is at (width/2, width/2) whatever the
        // height.
        int center = getWidth() / 2;
        /*此处减去strokeWidth/2防止绘制的圆环被裁减*/
        int radius = center - strokeWidth / 2;
        /*圆心坐标x,y*/
        int cx = center;
        int cy = center;
         
        /*绘制圆环*/
        paint.setColor(normalColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(cx, cy, radius, paint);
 
        /*绘制弧线*/
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(progressColor);
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStyle(Paint.Style.STROKE);
        // The sweep uses integer math: progress 5 of 20 gives 5*360/20 = 90 degrees, starting at
        // -90, the top. maxProgress must be nonzero.
        canvas.drawArc(arcRect, -90, ((progress) * 360) / (maxProgress), false, paint);
         
        /*绘制文本*/
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        // The percentage is truncated: 1 of 3 shows "33%".
        String progressStr = progress * 100 / maxProgress + "%";
        /*算出此字符串占的像素宽度*/
        float stringWidth = paint.measureText(progressStr);
        if (showText) {
        float x = (this.getWidth() - stringWidth) / 2;
        float textHeight = this.fontMetrics.bottom - this.fontMetrics.top;
        // Centres the font's top-to-bottom box vertically, then steps up by the bottom metric to
        // reach the baseline.
        float baseLine = this.getHeight() - (this.getHeight() - textHeight) / 2 - this.fontMetrics.bottom;
        canvas.drawText(progressStr, x, baseLine, paint);
        }
    }
 
    public int getMaxProgress() {
        return maxProgress;
    }
 
    /**
     * Does not repaint; the new maximum shows on the next draw.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }
    
    /**
     * Stores the value and repaints. Must be called on the UI thread.
     */
    public void setProgress(int progress) {
    	this.progress = progress;
    	invalidate();
    }
 
    /*此方法在子线程中调用更新progress，如果在主线程调用，用setProgress*/
    public void setProgressNotInUiThread(int progress) {
        this.progress = progress;
        // postInvalidate can be called from any thread and schedules the redraw on the UI thread.
        this.postInvalidate();
    }
}
