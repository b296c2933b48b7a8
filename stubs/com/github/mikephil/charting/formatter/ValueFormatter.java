// Stand-in for com.github.mikephil.charting.formatter.ValueFormatter (MPAndroidChart 2.x): turns a drawn value into its label.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;

public interface ValueFormatter {
    String getFormattedValue(float value, Entry entry, int dataSetIndex);
}
