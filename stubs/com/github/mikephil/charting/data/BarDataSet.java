// Stand-in for com.github.mikephil.charting.data.BarDataSet (MPAndroidChart 2.x): bar entries with the gap between bars and the highlight style.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    private float barSpacePercent = 15f;
    private int highLightAlpha = 120;
    private int highLightColor = Color.BLACK;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    public void setBarSpacePercent(float percent) {
        barSpacePercent = percent;
    }

    public float getBarSpacePercent() {
        return barSpacePercent;
    }

    public void setHighLightAlpha(int alpha) {
        highLightAlpha = alpha;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    // the colour a highlighted bar is drawn in
    public int getHighLightColor() {
        return Color.argb(highLightAlpha, Color.red(highLightColor), Color.green(highLightColor),
                Color.blue(highLightColor));
    }
}
