/*
 * Chart marker that, for a highlighted point on a two-series line chart, shows both series' Y
 * values at the same entry index. On each redraw it finds the touched entry's index in the
 * highlighted set, then reads the entry at that index from both sets. Both sets must exist and
 * line up by index.
 */
package com.elvato.weight;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.elvato.R;

public class MyMarkerView extends MarkerView {

    private TextView tvContent;
    private TextView tvContents;

    LineChart lineChart;

    public MyMarkerView(Context context, int layoutResource, LineChart lineChart) {
        super(context, layoutResource);
        this.lineChart = lineChart;
        // this markerview displays two textviews
        tvContent = findViewById(R.id.tvContent);
        tvContents = findViewById(R.id.tvContents);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Set 0 supplies the count text and set 1 the km text.
        LineData lineData = lineChart.getLineData();
        LineDataSet set1 = (LineDataSet) lineData.getDataSetByIndex(0);
        LineDataSet set2 = (LineDataSet) lineData.getDataSetByIndex(1);
        int i = 0;
        if (highlight.getDataSetIndex() == 0) {
             i = set1.getEntryIndex(e);
        }else {
             i = set2.getEntryIndex(e);
        }
        Entry entry1 = set1.getEntryForIndex(i);
        Entry entry2 = set2.getEntryForIndex(i);

        // Both values are shown with no decimal digits and with thousands grouping.
        tvContent.setText("巡逻人数: " + Utils.formatNumber(entry1.getY(), 0, true)+"人");
        tvContents.setText("巡逻里程: " + Utils.formatNumber(entry2.getY(), 0, true)+"km");
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifts the marker left by half its width and up by its full height, so it sits centred
        // above the touched point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
