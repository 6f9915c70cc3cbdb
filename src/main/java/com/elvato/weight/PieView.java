/*
 * Draws a pie chart. updateDate stores the shares and their colours, falling back to resource
 * colours z, y, n in turn, then either animates sweep from 0 to 1 or sets it to 1. onDraw adds up
 * the shares that are neither null nor NaN. A total of 0 or less draws a plain disc; otherwise
 * each slice runs clockwise from the top, share/total×360×sweep degrees wide, so all slices grow
 * together.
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

import com.elvato.R;

import java.util.ArrayList;

/**
 * 上报统计饼图: one slice per share (本周, 本月, 本年), in the given colours or the app's z, y, n.
 * A share that is no number draws nothing.
 */
public class PieView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rectF = new RectF();
    private ArrayList<Float> shares = new ArrayList<>();
    private ArrayList<Integer> colors = new ArrayList<>();
    /**
     * A fraction from 0 to 1 that scales every slice. It starts at 1, so a draw before any
     * animation shows the whole pie.
     */
    private float sweep = 1f;

    public PieView(Context context) {
        this(context, null);
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param colors one per share; null gives the app's colours z, y, n in turn
     * @param anim   the slices open from the top over half a second
     */
    public void updateDate(ArrayList<Float> shares, ArrayList<Integer> colors, boolean anim) {
        // The caller's list is kept, not copied, and onDraw reads it on every frame.
        this.shares = shares;
        if (colors == null) {
            colors = new ArrayList<>();
            int[] own = {R.color.z, R.color.y, R.color.n};
            for (int i = 0; i < shares.size(); i++) {
                // own[i % 3] repeats the three colours, so a fourth share gets z again.
                colors.add(getResources().getColor(own[i % own.length]));
            }
        }
        this.colors = colors;
        if (anim) {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    sweep = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            // Without animation the slices are drawn at full size right away.
            sweep = 1f;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // The pie fits the smaller side and is inset by the padding on each side.
        rectF.set(getPaddingLeft(), getPaddingTop(), size - getPaddingRight(), size - getPaddingBottom());
        float total = 0;
        for (Float share : shares) {
            if (share != null && !share.isNaN()) {
                total += share;
            }
        }
        // Covers an empty list, an all-null or all-NaN list and a zero sum. The plain disc in the
        // track colour also avoids dividing by zero at the angle step.
        if (total <= 0) {
            paint.setColor(Color.parseColor("#263064"));
            canvas.drawOval(rectF, paint);
            return;
        }
        float start = 270;
        for (int i = 0; i < shares.size(); i++) {
            Float share = shares.get(i);
            if (share == null || share.isNaN()) {
                continue;
            }
            // Shares 1, 1, 2 give total 4 and slices of 90°, 90° and 180° from 270°. At sweep 0.5
            // they are 45°, 45° and 90°.
            float angle = share / total * 360 * sweep;
            // The colour index follows the share's position, so skipping a null share does not
            // shift the colours of the shares after it.
            paint.setColor(colors.get(i % colors.size()));
            canvas.drawArc(rectF, start, angle, true, paint);
            start += angle;
        }
    }
}
