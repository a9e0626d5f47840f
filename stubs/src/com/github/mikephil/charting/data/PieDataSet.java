// Stand-in for MPAndroidChart, written for this project from the app's calls (not the original library).
package com.github.mikephil.charting.data;

import java.util.List;

/** The slices of a pie: one entry each, coloured in turn from the set's colours. */
public class PieDataSet extends DataSet {

    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }
}
