// Stands in for MPAndroidChart's LineChart: draws each data set as a line through its entries.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas c) {
        super.drawData(c);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = (LineDataSet) data.getDataSetByIndex(i);
            int n = set.getEntryCount();
            if (n == 0)
                continue;
            Path path = new Path();
            for (int j = 0; j < n; j++) {
                Entry e = set.getEntryForIndex(j);
                if (j == 0)
                    path.moveTo(px(e.getX()), py(e.getY()));
                else
                    path.lineTo(px(e.getX()), py(e.getY()));
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(px(set.getEntryForIndex(n - 1).getX()), py(0));
                fill.lineTo(px(set.getEntryForIndex(0).getX()), py(0));
                paint.setColor(set.getFillColor());
                paint.setAlpha(85);
                c.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            // The whole line takes the set's first colour, while MPAndroidChart colours each
            // segment by its own entry when a set has several colours.
            paint.setColor(set.getColor(0));
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setPathEffect(set.getDashPathEffect());
            c.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setPathEffect(null);
            for (Entry e : set.getValues()) {
                paint.setColor(set.getCircleColor());
                c.drawCircle(px(e.getX()), py(e.getY()), dp(set.getCircleRadius()), paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    c.drawCircle(px(e.getX()), py(e.getY()), dp(set.getCircleRadius()) / 2, paint);
                }
                drawValue(c, set, e.getY(), px(e.getX()), py(e.getY()) - dp(set.getCircleRadius() + 2));
            }
        }
    }
}
