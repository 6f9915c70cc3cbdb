// Stand-in for MPAndroidChart 3.1's Description: the text written in a chart's corner, or at the
// position given in pixels.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.MPPointF;

public class Description extends ComponentBase {

    private String text = "Description Label";
    private MPPointF position;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setPosition(float x, float y) {
        position = new MPPointF(x, y);
    }

    /** The position set, or null for the bottom right corner. */
    public MPPointF getPosition() {
        return position;
    }
}
