// Stand-in for MPAndroidChart 3.1's BarLineChartBase: a chart with an x axis and left and right
// y axes. It maps the data (within the axis limits and the visible x range) onto the view and
// draws the axis lines and the x labels; the subclass draws the bars or lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

/**
 * Maps every data set against the left axis only. The right axis adds just a line and a margin.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {

    protected YAxis mAxisLeft = new YAxis();
    protected YAxis mAxisRight = new YAxis();
    protected boolean mDragEnabled = true;
    protected boolean mScaleEnabled = true;
    protected boolean mPinchZoom;
    protected boolean mDrawGridBackground;
    protected float mVisibleXRangeMaximum = Float.MAX_VALUE;

    private float left, top, right, bottom, xMin, xMax, yMin, yMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** The widest x range shown at once; the chart shows its start. */
    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** Space added on each side of the data's x range, so bars are not cut. */
    protected float xSpace() {
        return 0f;
    }

    protected float toX(float x) {
        return left + (x - xMin) / (xMax - xMin) * (right - left);
    }

    protected float toY(float y) {
        return bottom - (y - yMin) / (yMax - yMin) * (bottom - top);
    }

    protected float baseY() {
        return toY(Math.max(yMin, Math.min(yMax, 0f)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData != null && mData.getEntryCount() > 0) {
            prepare();
            if (mDrawGridBackground) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.rgb(240, 240, 240));
                canvas.drawRect(left, top, right, bottom, mPaint);
            }
            drawAxes(canvas);
            canvas.save();
            canvas.clipRect(left, top - dp(20), right, bottom);
        }
        super.onDraw(canvas);
        if (mData != null && mData.getEntryCount() > 0) {
            canvas.restore();
        }
    }

    private void prepare() {
        left = dp(mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled() ? 36 : 10);
        right = getWidth() - dp(mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled() ? 36 : 10);
        top = dp(10);
        bottom = getHeight() - dp(mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled() ? 20 : 10);
        xMin = mXAxis.getAxisMinimum() != null ? mXAxis.getAxisMinimum() : mData.getXMin() - xSpace();
        xMax = mXAxis.getAxisMaximum() != null ? mXAxis.getAxisMaximum() : mData.getXMax() + xSpace();
        xMax = Math.min(xMax, xMin + mVisibleXRangeMaximum);
        if (xMax <= xMin) {
            xMax = xMin + 1;
        }
        // Unless an axis minimum is set, the y range here always reaches down to 0 and spaceBottom
        // is not used, whereas MPAndroidChart pads below the data minimum instead.
        yMin = mAxisLeft.getAxisMinimum() != null ? mAxisLeft.getAxisMinimum() : Math.min(0f, mData.getYMin());
        yMax = mAxisLeft.getAxisMaximum() != null ? mAxisLeft.getAxisMaximum()
                : mData.getYMax() + (mData.getYMax() - yMin) * mAxisLeft.getSpaceTop() / 100f;
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
    }

    private void drawAxes(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1));
        mPaint.setColor(Color.GRAY);
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(left, bottom, right, bottom, mPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(left, top, left, bottom, mPaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(right, top, right, bottom, mPaint);
        }
        // Right axis labels are never drawn, even when enabled; only their margin is reserved.
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            mTextPaint.setColor(mAxisLeft.getTextColor());
            mTextPaint.setTextSize(dp(mAxisLeft.getTextSize()));
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            int count = mAxisLeft.getLabelCount();
            for (int i = 0; i < count; i++) {
                float value = yMin + (yMax - yMin) * i / (count - 1);
                canvas.drawText(format(mAxisLeft.getValueFormatter(), Math.round(value * 10) / 10f),
                        left - dp(4), toY(value) + dp(3), mTextPaint);
            }
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mTextPaint.setColor(mXAxis.getTextColor());
            mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            // The x labels come from the first data set's entries, one per entry, not from evenly
            // spaced axis steps as in MPAndroidChart.
            DataSet<? extends Entry> set = mData.getDataSets().get(0);
            for (int i = 0; i < set.getEntryCount(); i++) {
                float x = set.getEntryForIndex(i).getX();
                if (x >= xMin && x <= xMax) {
                    canvas.drawText(format(mXAxis.getValueFormatter(), x), toX(x), bottom + dp(14), mTextPaint);
                }
            }
        }
    }
}
