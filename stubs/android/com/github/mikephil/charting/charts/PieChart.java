// Stand-in for MPAndroidChart 3.1's PieChart: draws the entries as plain slices, clockwise from
// the top in the data set's colours, with their values and (when enabled) labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

public class PieChart extends Chart<PieData> {

    private boolean drawEntryLabels = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = mData.getDataSetByIndex(0);
        float total = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            total += Math.abs(set.getEntryForIndex(i).getValue());
        }
        if (total == 0) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 2f - dp(10);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        // Slices are drawn as full wedges with no centre hole, unlike the library, whose PieChart
        // draws a hole by default.
        mPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(dp(12));
        float angle = 270f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getValue()) / total * 360f;
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, mPaint);
            double middle = Math.toRadians(angle + sweep / 2);
            float tx = cx + (float) Math.cos(middle) * radius * 0.6f;
            float ty = cy + (float) Math.sin(middle) * radius * 0.6f;
            mTextPaint.setColor(set.getValueTextColor());
            if (set.isDrawValuesEnabled() && sweep > 0) {
                // Values are formatted without the data set's value formatter, unlike the library,
                // which formats slice values through the data set's formatter.
                canvas.drawText(format(null, e.getValue()), tx, ty, mTextPaint);
            }
            // Labels use the data set's value text colour. The library instead has a separate
            // entry label colour, white by default.
            if (drawEntryLabels && e.getLabel() != null && sweep > 0) {
                canvas.drawText(e.getLabel(), tx, ty + dp(14), mTextPaint);
            }
            angle += sweep;
        }
    }
}
