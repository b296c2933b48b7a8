// Stand-in for com.github.mikephil.charting.data.LineDataSet (MPAndroidChart 2.x): line entries with the line and circle style.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    private float lineWidth = 1f;
    private int circleColor;
    private float circleRadius = 4f;
    private int fillColor;
    private boolean drawCubic;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
        circleColor = getColor(0);
        fillColor = getColor(0);
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    @Override
    public int getCircleColor() {
        return circleColor;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    @Override
    public float getCircleRadius() {
        return circleRadius;
    }

    // used only when the area under the line is filled, which nothing here turns on
    public void setFillColor(int color) {
        fillColor = color;
    }

    public void setDrawCubic(boolean cubic) {
        drawCubic = cubic;
    }

    @Override
    public boolean isDrawCubicEnabled() {
        return drawCubic;
    }
}
