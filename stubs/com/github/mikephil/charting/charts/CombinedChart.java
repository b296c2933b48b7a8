// Stand-in for com.github.mikephil.charting.charts.CombinedChart (MPAndroidChart 2.x): draws the bars and lines of its data with axis and value labels; taps and zooming are left out.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class CombinedChart extends View {
    public enum DrawOrder { BAR, LINE }

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private DrawOrder[] drawOrder = { DrawOrder.BAR, DrawOrder.LINE };
    private String description = "Description";
    private boolean drawGridBackground = true;
    private CombinedData data;
    private float phaseX = 1f, phaseY = 1f;

    public CombinedChart(Context context) {
        super(context);
        dp = context.getResources().getDisplayMetrics().density;
    }

    public void setDrawOrder(DrawOrder[] order) {
        drawOrder = order;
    }

    public void setDescription(String desc) {
        description = desc;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    // pinch and double-tap zoom are not done here
    public void setScaleEnabled(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(CombinedData data) {
        this.data = data;
        invalidate();
    }

    public CombinedData getData() {
        return data;
    }

    // entries appear from left to right over xMillis and grow from the bottom over yMillis
    public void animateXY(int xMillis, int yMillis) {
        animate(xMillis, true);
        animate(yMillis, false);
    }

    private void animate(int millis, final boolean x) {
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(millis);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (x) {
                    phaseX = (Float) animation.getAnimatedValue();
                } else {
                    phaseY = (Float) animation.getAnimatedValue();
                }
                invalidate();
            }
        });
        a.start();
    }

    private List<Entry> entries(DrawOrder kind) {
        List<Entry> all = new ArrayList<>();
        if (kind == DrawOrder.BAR && data.getBarData() != null) {
            for (BarDataSet s : data.getBarData().getDataSets())
                for (int i = 0; i < s.getEntryCount(); i++) all.add(s.getEntryForIndex(i));
        }
        if (kind == DrawOrder.LINE && data.getLineData() != null) {
            for (ILineDataSet s : data.getLineData().getDataSets())
                for (int i = 0; i < s.getEntryCount(); i++) all.add(s.getEntryForIndex(i));
        }
        return all;
    }

    private RectF content() {
        float side = 40 * dp, edge = 20 * dp;
        return new RectF(axisLeft.isDrawLabelsEnabled() ? side : 8 * dp,
                xAxis.getPosition() == XAxis.XAxisPosition.TOP ? edge : 12 * dp,
                getWidth() - (axisRight.isDrawLabelsEnabled() ? side : 8 * dp),
                getHeight() - (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? edge : 8 * dp));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data this stub draws nothing at all, while MPAndroidChart draws its no-data text
        // in the middle of the chart.
        if (data == null) {
            return;
        }
        RectF c = content();
        float min = 0, max = 0;
        for (DrawOrder kind : DrawOrder.values())
            for (Entry e : entries(kind)) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
            }
        max = max == min ? min + 1 : max + (max - min) * 0.1f; // room for the value labels
        float slot = c.width() / data.getXVals().size();
        paint.setTextSize(10 * dp);

        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(c, paint);
        }
        int labels = Math.max(2, axisLeft.getLabelCount());
        for (int i = 0; i < labels; i++) {
            float v = min + (max - min) * i / (labels - 1);
            float y = c.bottom - (v - min) / (max - min) * c.height();
            paint.setColor(Color.LTGRAY);
            if (axisLeft.isDrawGridLinesEnabled() || axisRight.isDrawGridLinesEnabled())
                canvas.drawLine(c.left, y, c.right, y, paint);
            paint.setColor(Color.DKGRAY);
            if (axisLeft.isDrawLabelsEnabled()) {
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(axisLeft.getFormattedLabel(v), c.left - 4 * dp, y + 4 * dp, paint);
            }
            if (axisRight.isDrawLabelsEnabled()) {
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(axisRight.getFormattedLabel(v), c.right + 4 * dp, y + 4 * dp, paint);
            }
        }
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < data.getXVals().size(); i++) {
            float x = c.left + slot * (i + 0.5f);
            paint.setColor(Color.LTGRAY);
            if (xAxis.isDrawGridLinesEnabled()) canvas.drawLine(x, c.top, x, c.bottom, paint);
            paint.setColor(Color.DKGRAY);
            boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
            canvas.drawText(data.getXVals().get(i), x, bottom ? c.bottom + 14 * dp : c.top - 4 * dp, paint);
        }
        paint.setColor(Color.DKGRAY);
        if (axisLeft.isDrawAxisLineEnabled()) canvas.drawLine(c.left, c.top, c.left, c.bottom, paint);
        if (axisRight.isDrawAxisLineEnabled()) canvas.drawLine(c.right, c.top, c.right, c.bottom, paint);
        canvas.drawLine(c.left, c.bottom, c.right, c.bottom, paint);

        canvas.save();
        canvas.clipRect(c.left, 0, c.right, getHeight());
        for (DrawOrder kind : drawOrder) {
            if (kind == DrawOrder.BAR && data.getBarData() != null) {
                List<BarDataSet> sets = data.getBarData().getDataSets();
                for (int s = 0; s < sets.size(); s++) drawBars(canvas, c, slot, min, max, sets.get(s), s);
            }
            if (kind == DrawOrder.LINE && data.getLineData() != null) {
                List<ILineDataSet> sets = data.getLineData().getDataSets();
                for (int s = 0; s < sets.size(); s++) drawLine(canvas, c, slot, min, max, sets.get(s), s);
            }
        }
        canvas.restore();
        if (!description.isEmpty()) {
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, c.right, c.bottom - 4 * dp, paint);
        }
    }

    private float yOf(RectF c, float min, float max, float v) {
        return c.bottom - (v * phaseY - min) / (max - min) * c.height();
    }

    private void drawBars(Canvas canvas, RectF c, float slot, float min, float max, BarDataSet set, int index) {
        float half = slot * (1 - set.getBarSpacePercent() / 100f) / 2;
        int shown = (int) Math.ceil(set.getEntryCount() * phaseX);
        for (int i = 0; i < shown; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = c.left + slot * (e.getXIndex() + 0.5f);
            float top = yOf(c, min, max, e.getVal()), base = yOf(c, min, max, 0);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(i));
            canvas.drawRect(x - half, Math.min(top, base), x + half, Math.max(top, base), paint);
            if (set.isDrawValuesEnabled())
                drawValue(canvas, x, top - 4 * dp, e, set.getValueFormatter(), index, set.getValueTextSize(),
                        set.getValueTextColor());
        }
    }

    private void drawLine(Canvas canvas, RectF c, float slot, float min, float max, ILineDataSet set, int index) {
        int shown = (int) Math.ceil(set.getEntryCount() * phaseX);
        Path path = new Path();
        float px = 0, py = 0;
        for (int i = 0; i < shown; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = c.left + slot * (e.getXIndex() + 0.5f), y = yOf(c, min, max, e.getVal());
            if (i == 0) {
                path.moveTo(x, y);
            } else if (set.isDrawCubicEnabled()) {
                float mid = (px + x) / 2;
                path.cubicTo(mid, py, mid, y, x, y);
            } else {
                path.lineTo(x, y);
            }
            px = x;
            py = y;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * dp);
        paint.setColor(set.getColor(0));
        canvas.drawPath(path, paint);
        paint.setStrokeWidth(0);
        for (int i = 0; i < shown; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = c.left + slot * (e.getXIndex() + 0.5f), y = yOf(c, min, max, e.getVal());
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getCircleColor());
            canvas.drawCircle(x, y, set.getCircleRadius() * dp, paint);
            if (set.isDrawValuesEnabled())
                drawValue(canvas, x, y - 6 * dp, e, set.getValueFormatter(), index, set.getValueTextSize(),
                        set.getValueTextColor());
        }
    }

    private void drawValue(Canvas canvas, float x, float y, Entry e, ValueFormatter f, int index, float size, int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size * dp);
        paint.setColor(color);
        canvas.drawText(f != null ? f.getFormattedValue(e.getVal(), e, index) : String.valueOf(e.getVal()), x, y, paint);
        paint.setTextSize(10 * dp);
    }
}
