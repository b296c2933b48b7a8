/*
 * Labels each bar with its value as a percentage, with at most one decimal and no trailing zero:
 * 80.0 becomes 80% and 66.66 becomes 66.7%.
 */
package com.jalrezo.attention_keeper.tcd;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

/**
 * 柱状图上每次的效能，百分数
 */
public class MyValueFormatter implements ValueFormatter {
    private final DecimalFormat format = new DecimalFormat("#.#");

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex) {
        return format.format(value) + "%";
    }
}
