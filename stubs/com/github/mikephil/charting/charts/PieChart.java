// Stands in for MPAndroidChart's PieChart: draws a slice per entry, sized by its value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

public class PieChart extends Chart<PieData> {
    /**
     * Rotation is only stored, so the pie never turns on touch as it does in MPAndroidChart when
     * this is on.
     */
    private boolean usePercentValues, drawHole = true, drawCenterText = true, rotationEnabled = true;
    private CharSequence centerText = "";
    /**
     * The transparent circle colour is kept, but no ring is drawn around the hole, which
     * MPAndroidChart draws by default.
     */
    private int holeColor = Color.WHITE, transparentCircleColor = Color.WHITE, entryLabelColor = Color.WHITE;
    private float rotationAngle = 270f, entryLabelTextSize = 13f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    private float total() {
        float sum = 0;
        for (PieEntry e : data.getDataSet().getValues())
            sum += e.getY();
        return sum;
    }

    private float radius() {
        return Math.min(content.width(), content.height()) / 2;
    }

    @Override
    protected void drawData(Canvas c) {
        PieDataSet set = data.getDataSet();
        float total = total(), r = radius(), cx = content.centerX(), cy = content.centerY(), angle = rotationAngle;
        RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = total == 0 ? 0 : e.getY() / total * 360f * phase;
            paint.setColor(set.getColor(i));
            // Slice space is taken off the sweep in degrees here, whereas MPAndroidChart reads it
            // in dp as a gap between slices.
            c.drawArc(oval, angle, Math.max(0, sweep - set.getSliceSpace()), true, paint);
            double mid = Math.toRadians(angle + sweep / 2);
            float x = cx + (float) Math.cos(mid) * r * 0.7f, y = cy + (float) Math.sin(mid) * r * 0.7f;
            drawValue(c, set, usePercentValues && total != 0 ? e.getY() / total * 100f : e.getY(), x, y);
            if (e.getLabel() != null) {
                paint.setColor(entryLabelColor);
                paint.setTextSize(dp(entryLabelTextSize));
                c.drawText(e.getLabel(), x, y + paint.getTextSize(), paint);
            }
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(holeColor);
            c.drawCircle(cx, cy, r / 2, paint);
            if (drawCenterText && centerText != null) {
                paint.setColor(Color.BLACK);
                paint.setTextSize(dp(12));
                c.drawText(centerText.toString(), cx, cy, paint);
            }
        }
    }

    @Override
    protected Highlight highlightAt(float x, float y) {
        float total = total(), cx = content.centerX(), cy = content.centerY();
        if (total == 0 || Math.hypot(x - cx, y - cy) > radius())
            return null;
        float a = (float) ((Math.toDegrees(Math.atan2(y - cy, x - cx)) - rotationAngle + 720) % 360);
        PieDataSet set = data.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            hit = set.getEntryForIndex(i);
            a -= hit.getY() / total * 360f;
            if (a < 0)
                return new Highlight(i, hit.getY(), 0);
        }
        return null;
    }
}
