// Stand-in for MPAndroidChart 3.1's BarChart: draws each entry as a plain bar from zero, with its
// value above (or inside) the bar when the data set draws values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * Draws each entry as a flat rectangle 0.85 x units wide with its value text, without highlighting
 * or animation.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private static final float BAR_WIDTH = 0.85f;

    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    @Override
    protected float xSpace() {
        return BAR_WIDTH / 2;
    }

    @Override
    protected void drawData(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(dp(9));
        float base = baseY();
        for (BarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float l = toX(e.getX() - BAR_WIDTH / 2);
                float r = toX(e.getX() + BAR_WIDTH / 2);
                float top = toY(e.getY());
                if (drawBarShadow) {
                    mPaint.setColor(Color.rgb(215, 215, 215));
                    // The shadow here runs from the data's highest value down to the base, while
                    // MPAndroidChart fills the whole content height.
                    canvas.drawRect(l, toY(mData.getYMax()), r, base, mPaint);
                }
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(l, Math.min(top, base), r, Math.max(top, base), mPaint);
                if (set.isDrawValuesEnabled()) {
                    mTextPaint.setColor(set.getValueTextColor());
                    canvas.drawText(format(null, e.getY()), (l + r) / 2,
                            drawValueAboveBar ? top - dp(3) : top + dp(12), mTextPaint);
                }
            }
        }
    }
}
