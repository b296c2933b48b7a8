// Stand-in for com.github.mikephil.charting.data.BarData (MPAndroidChart 2.x): the bar data sets.
package com.github.mikephil.charting.data;

import java.util.Collections;
import java.util.List;

public class BarData {
    private final List<BarDataSet> dataSets;

    // the chart takes its x labels from CombinedData
    public BarData(List<String> xVals, BarDataSet dataSet) {
        this.dataSets = Collections.singletonList(dataSet);
    }

    public List<BarDataSet> getDataSets() {
        return dataSets;
    }
}
