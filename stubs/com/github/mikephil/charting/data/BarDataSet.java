// Stand-in for com.github.mikephil.charting.data.BarDataSet (MPAndroidChart 2.x): bar entries with the gap between bars (the highlight style is kept but not drawn).
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    private float barSpacePercent = 15f;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    public void setBarSpacePercent(float percent) {
        barSpacePercent = percent;
    }

    public float getBarSpacePercent() {
        return barSpacePercent;
    }

    /**
     * Both highlight setters drop their value here; MPAndroidChart keeps it to draw a highlighted
     * bar.
     */
    public void setHighLightAlpha(int alpha) {
    }

    public void setHighLightColor(int color) {
    }
}
