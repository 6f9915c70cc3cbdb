// Stand-in for MPAndroidChart 3.1's PieDataSet: the slices of a pie, coloured in turn.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {

    public PieDataSet(List<PieEntry> entries, String label) {
        super(entries, label);
    }
}
