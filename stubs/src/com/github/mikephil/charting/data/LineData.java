// Stand-in for MPAndroidChart, written for this project from the app's calls (not the original library).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** The x labels and the lines of a LineChart; an entry's x index points into the labels. */
public class LineData extends ChartData<ILineDataSet> {

    public LineData(List<String> xVals, List<ILineDataSet> dataSets) {
        super(xVals, dataSets);
    }

    @Override
    public int getEntryCount() {
        int n = 0;
        for (ILineDataSet s : getDataSets()) n += s.getEntryCount();
        return n;
    }

    @Override
    public Entry getEntryForHighlight(Highlight h) {
        if (h.getDataSetIndex() >= getDataSets().size()) return null;
        return getDataSets().get(h.getDataSetIndex()).getEntryForXIndex(h.getXIndex());
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (ILineDataSet s : getDataSets()) if (s.getEntryCount() > 0) min = Math.min(min, s.getYMin());
        return min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (ILineDataSet s : getDataSets()) if (s.getEntryCount() > 0) max = Math.max(max, s.getYMax());
        return max;
    }
}
