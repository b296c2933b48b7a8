/*
 * Labels Y-axis ticks as whole percentages; DecimalFormat rounds half to even, so 12.5 becomes 12%
 * and 13.5 becomes 14%.
 */
package com.jalrezo.attention_keeper.tcd;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * Y轴刻度，百分数
 */
public class MyYAxisValueFormatter implements YAxisValueFormatter {
    private final DecimalFormat format = new DecimalFormat("#");

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        return format.format(value) + "%";
    }
}
