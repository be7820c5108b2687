// Stands in for MPAndroidChart's BarChart: draws a bar per entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas c) {
        super.drawData(c);
        // Each x step gives 0.85 of its width to the data sets, which sit side by side;
        // MPAndroidChart draws every set at its own x unless groupBars is called.
        float w = (px(1) - px(0)) * 0.85f / data.getDataSetCount();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            DataSet<?> set = data.set(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float left = px(e.getX()) - w * data.getDataSetCount() / 2 + w * i;
                paint.setColor(set.getColor(j));
                c.drawRect(left, py(e.getY()), left + w, py(0), paint);
                drawValue(c, set, e.getY(), left + w / 2, py(e.getY()) - dp(2));
            }
        }
    }
}
