package com.elvato.weight;

import android.content.Context;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态折线图: one line per name, in its colour; each addEntry adds the next point to every line.
 */
public class DynamicLineChartManager {
    private LineChart lineChart;
    private LineData lineData;

    public DynamicLineChartManager(LineChart lineChart, List<String> names, List<Integer> colors, Context context) {
        this.lineChart = lineChart;
        List<LineDataSet> dataSets = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            LineDataSet set = new LineDataSet(new ArrayList<Entry>(), names.get(i));
            set.setColor(colors.get(i));
            set.setValueTextColor(colors.get(i));
            set.setLineWidth(2f);
            dataSets.add(set);
        }
        lineData = new LineData(dataSets);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.setData(lineData);
    }

    /**
     * The left axis from min to max with count labels.
     */
    public void setYAxis(float max, float min, int count) {
        YAxis axisLeft = lineChart.getAxisLeft();
        axisLeft.setAxisMaximum(max);
        axisLeft.setAxisMinimum(min);
        axisLeft.setLabelCount(count, false);
        lineChart.invalidate();
    }

    public void setDescription(String str) {
        Description description = new Description();
        description.setText(str);
        lineChart.setDescription(description);
        lineChart.invalidate();
    }

    /**
     * One value per line, in the order of the names; the values are read at once, so the caller
     * may reuse its list.
     */
    public void addEntry(List<Integer> numbers) {
        for (int i = 0; i < numbers.size() && i < lineData.getDataSetCount(); i++) {
            LineDataSet set = lineData.getDataSetByIndex(i);
            lineData.addEntry(new Entry(set.getEntryCount(), numbers.get(i)), i);
        }
        lineData.notifyDataChanged();
        lineChart.notifyDataSetChanged();
        lineChart.invalidate();
    }
}
