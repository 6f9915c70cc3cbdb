// Stand-in for MPAndroidChart 3.1's BarData: the bar series of a BarChart.
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }
}
