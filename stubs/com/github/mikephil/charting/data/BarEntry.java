// Stand-in for com.github.mikephil.charting.data.BarEntry (MPAndroidChart 2.x): the value of one bar.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }
}
