// Stands in for MPAndroidChart's BarLineChartBase: a chart on x and y axes.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    /**
     * These flags are only stored, so the stub never drags, scales, pinch-zooms or fills a grid
     * background, all of which MPAndroidChart does when they are on.
     */
    private boolean dragEnabled = true, scaleEnabled = true, pinchZoom, drawGridBackground;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    protected float px(float x) {
        float min = data.getXMin() - 0.5f, max = data.getXMax() + 0.5f;
        return content.left + (x - min) / (max - min) * content.width();
    }

    protected float py(float y) {
        float min = Float.isNaN(axisLeft.getAxisMinimum()) ? Math.min(0, data.getYMin()) : axisLeft.getAxisMinimum();
        float max = Float.isNaN(axisLeft.getAxisMaximum()) ? data.getYMax() : axisLeft.getAxisMaximum();
        return content.bottom - (max == min ? 0 : (y - min) / (max - min) * content.height() * phase);
    }

    @Override
    protected void drawData(Canvas c) {
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(dp(1));
        if (xAxis.isEnabled())
            c.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        paint.setTextSize(dp(10));
        // X labels come only from a set formatter and sit at each entry's x; with no formatter
        // none are drawn, unlike MPAndroidChart, which falls back to plain numbers.
        for (int i = 0; xAxis.getValueFormatter() != null && i < data.getDataSetCount(); i++)
            for (Entry e : data.set(i).getValues())
                c.drawText(xAxis.getValueFormatter().getFormattedValue(e.getX(), xAxis), px(e.getX()), content.bottom + dp(12), paint);
        if (axisLeft.isEnabled())
            c.drawLine(content.left, content.top, content.left, content.bottom, paint);
        if (axisRight.isEnabled())
            c.drawLine(content.right, content.top, content.right, content.bottom, paint);
    }

    @Override
    protected Highlight highlightAt(float x, float y) {
        if (!content.contains(x, y))
            return null;
        Highlight h = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++)
            for (Entry e : data.set(i).getValues())
                if (Math.abs(px(e.getX()) - x) < best) {
                    best = Math.abs(px(e.getX()) - x);
                    hit = e;
                    h = new Highlight(e.getX(), e.getY(), i);
                }
        return h;
    }
}
