// Stand-in for com.github.mikephil.charting.utils.ColorTemplate (MPAndroidChart 2.x): a set of pastel colours for bars.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(186, 240, 150), Color.rgb(250, 236, 150), Color.rgb(250, 200, 150),
            Color.rgb(150, 220, 245), Color.rgb(245, 150, 170)
    };
}
