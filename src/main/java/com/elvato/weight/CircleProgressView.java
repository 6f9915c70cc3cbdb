/*
 * Draws a ring view: a dark full-circle track plus a rounded arc whose length follows progress.
 * setProgress clamps its target to 0–100 and animates from the value currently drawn. Each frame
 * stores the new value in progress and calls invalidate, which triggers onDraw. A new call cancels
 * the running animation, so the next one starts where the old one stopped.
 */
package com.elvato.weight;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 出勤率圆环: a background ring and an arc for the progress (0-100), run up to a new value over
 * the given milliseconds.
 */
public class CircleProgressView extends View {
    private Paint paintBack = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rectF = new RectF();
    /**
     * The value currently drawn, from 0 to 100; only the animator changes it.
     */
    private float progress;
    private ValueAnimator animator;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintBack.setStyle(Paint.Style.STROKE);
        paintBack.setStrokeWidth(24);
        paintBack.setColor(Color.parseColor("#263064"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(24);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.parseColor("#56BFC3"));
    }

    public void setProgress(int progress, int duration) {
        if (animator != null) {
            // Cancels the old animator so two animators never write progress in turn.
            animator.cancel();
        }
        // The target is clamped: 150 animates to 100 and -5 to 0. The start is whatever value is
        // drawn now, which may be partway through an earlier animation.
        animator = ValueAnimator.ofFloat(this.progress, Math.max(0, Math.min(100, progress)));
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                CircleProgressView.this.progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = paint.getStrokeWidth();
        // The ring fits the smaller side and is anchored top-left. It is inset by a full stroke
        // width, for example a 200×300 view with stroke 24 gives a rect from 24 to 176.
        float size = Math.min(getWidth(), getHeight());
        rectF.set(stroke, stroke, size - stroke, size - stroke);
        // The full 360° track is drawn first, so the progress arc paints over it.
        canvas.drawArc(rectF, 0, 360, false, paintBack);
        // From the top, clockwise.
        canvas.drawArc(rectF, 270, progress * 360 / 100, false, paint);
    }
}
