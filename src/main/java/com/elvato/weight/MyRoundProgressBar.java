/*
 * Custom view that draws a circular progress ring: a full dark track circle, with a blue
 * round-capped arc on top that sweeps progress times 360 degrees from the top. onMeasure makes the
 * view square and builds the arc rectangle that onDraw uses, so drawing relies on measurement
 * having run. setProgress stores the fraction and requests a redraw.
 */
package com.elvato.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.jetbrains.annotations.Nullable;

public class MyRoundProgressBar extends View {
    private Paint paint = new Paint();
    private Paint paintText = new Paint();
    private Paint paintOld = new Paint();
    /**
     * Inset on each side of the arc rectangle; it equals half the 40px stroke set in init, so the
     * stroke's outer edge just reaches the padding.
     */
    private int strokeWidth = 20;

    /**
     * Fraction of the ring to fill, where 0.5 is a half circle.
     */
    private double progress = 0.5;

    private RectF mRectF;
    int viewWidth;

    public MyRoundProgressBar(Context context) {
        super(context);
        init();
    }

    public MyRoundProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyRoundProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        //抗锯齿
        paint.setAntiAlias(true);
        paint.setDither(true);
        //画笔颜色
        paint.setColor(Color.parseColor("#1892FC"));
        paint.setStrokeWidth(40);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);//绘制圆环

        //抗锯齿
        paintOld.setAntiAlias(true);
        paintOld.setDither(true);
        //画笔颜色
        paintOld.setColor(Color.parseColor("#263064"));
        paintOld.setStrokeWidth(40);
        paintOld.setStyle(Paint.Style.STROKE);//绘制圆环

        paintText.setAntiAlias(true);
        paintText.setColor(Color.parseColor("#1892FC"));
        paintText.setStrokeWidth(1);
        paintText.setStyle(Paint.Style.FILL);
        paintText.setTextSize(22);
    }

    /**
     * The value is stored as given, and invalidate schedules onDraw so the new sweep appears.
     */
    public void setProgress(double progress) {
        this.progress = progress;
        invalidate();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //宽度
        viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        //高度 (the view is made square below, so its height is the measured width)
        int viewHeight = getMeasuredWidth() - getPaddingTop() - getPaddingBottom();

        //绘制圆的边长图
        mRectF = new RectF(getPaddingLeft() + strokeWidth, getPaddingTop() + strokeWidth,
                getPaddingLeft() + viewWidth - strokeWidth, getPaddingTop() + viewHeight - strokeWidth);
        // Replaces the measured height with the width so the view is square; for example, width
        // 200 and no padding give the arc rectangle (20,20,180,180).
        setMeasuredDimension(getMeasuredWidth(),getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(mRectF, 0, 360, false, paintOld);
        // Starts at 270 degrees (the top) and sweeps clockwise, so progress 0.25 gives a 90 degree
        // arc that ends at the right-hand side.
        canvas.drawArc(mRectF, 270, (float) (progress * 360), false, paint);
    }
}
