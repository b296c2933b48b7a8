// Stand-in for com.github.mikephil.charting.data.LineData (MPAndroidChart 2.x): the line data sets.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {
    private final List<ILineDataSet> dataSets;

    // the chart takes its x labels from CombinedData
    public LineData(List<String> xVals, List<ILineDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }
}
