/*
 * Chart label formatter for the daily average line. The point at x index 0 gets a label, so 72.46
 * becomes 日均72.5%; every other point gets an empty string, so the line carries one label.
 */
package com.jalrezo.attention_keeper.tcd;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

/**
 * 日均线的标注，只标在起点
 */
public class MyValueAvgFormatter implements ValueFormatter {
    private final DecimalFormat format = new DecimalFormat("#.#");

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex) {
        return entry.getXIndex() == 0 ? "日均" + format.format(value) + "%" : "";
    }
}
