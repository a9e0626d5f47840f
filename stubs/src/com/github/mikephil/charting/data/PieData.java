// Stand-in for MPAndroidChart, written for this project from the app's calls (not the original library).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;

import java.util.Collections;
import java.util.List;

/** The slice labels (indexed by the entries' x index) and the single slice set of a PieChart. */
public class PieData extends ChartData<PieDataSet> {

    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals, Collections.singletonList(dataSet));
    }

    public PieDataSet getDataSet() {
        return getDataSets().get(0);
    }

    @Override
    public int getEntryCount() {
        return getDataSet().getEntryCount();
    }

    @Override
    public Entry getEntryForHighlight(Highlight h) {
        return getDataSet().getEntryForXIndex(h.getXIndex());
    }
}
