// Stands in for MPAndroidChart's Chart: a view that draws its data and reports the value tapped.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T data;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF content = new RectF();
    protected float phase = 1f;
    protected Entry hit;
    private final float[] offsets = new float[4];
    /**
     * The legend keeps its settings but is never drawn, while MPAndroidChart draws one by default.
     */
    private final Legend legend = new Legend();
    private Description description = new Description();
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    /**
     * The friction coefficient is only stored; the stub has no drag deceleration for it to tune,
     * unlike MPAndroidChart.
     */
    private float frictionCoef = 0.9f, touchX, touchY;
    private boolean touchEnabled = true, highlightPerTap = true;
    private OnChartValueSelectedListener selectedListener;
    private OnChartGestureListener gestureListener;
    private MarkerView marker;
    private Entry selected;
    private Highlight highlight;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        selected = null;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsets[0] = left;
        offsets[1] = top;
        offsets[2] = right;
        offsets[3] = bottom;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        frictionCoef = coef;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        selectedListener = l;
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        gestureListener = l;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void animateY(int durationMillis) {
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator v) {
                phase = (Float) v.getAnimatedValue();
                invalidate();
            }
        });
        a.start();
    }

    protected float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    protected void drawValue(Canvas c, DataSet<?> set, float value, float x, float y) {
        if (!set.isDrawValuesEnabled())
            return;
        paint.setColor(set.getValueTextColor());
        paint.setTextSize(dp(set.getValueTextSize()));
        c.drawText(set.getValueFormatter() != null ? set.getValueFormatter().getFormattedValue(value) : String.valueOf(value), x, y, paint);
    }

    private void layoutContent() {
        // The extra offsets are the whole margin here, whereas MPAndroidChart adds them to margins
        // it works out for axes and legend.
        content.set(dp(offsets[0]), dp(offsets[1]), getWidth() - dp(offsets[2]), getHeight() - dp(offsets[3]));
    }

    protected abstract void drawData(Canvas c);

    protected abstract Highlight highlightAt(float x, float y);

    @Override
    protected void onDraw(Canvas c) {
        paint.setTextAlign(Paint.Align.CENTER);
        if (data == null) {
            paint.setColor(noDataTextColor);
            paint.setTextSize(dp(12));
            c.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        layoutContent();
        drawData(c);
        if (description.isEnabled() && description.getText() != null) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(dp(description.getTextSize()));
            paint.setTextAlign(Paint.Align.RIGHT);
            c.drawText(description.getText(), content.right, content.bottom - dp(2), paint);
        }
        if (marker != null && selected != null) {
            marker.refreshContent(selected, highlight);
            c.save();
            // The marker is centred above the touch point and kept inside the view, while
            // MPAndroidChart places it at the highlighted value.
            c.translate(Math.max(0, Math.min(touchX - marker.getWidth() / 2f, getWidth() - marker.getWidth())), Math.max(0, touchY - marker.getHeight()));
            marker.draw(c);
            c.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!touchEnabled)
            return false;
        if (e.getAction() == MotionEvent.ACTION_DOWN && gestureListener != null)
            gestureListener.onChartGestureStart(e, ChartGesture.NONE);
        // Every ACTION_UP counts as a tap, even after a move, whereas MPAndroidChart reports a
        // single tap and highlights only on real taps.
        if (e.getAction() != MotionEvent.ACTION_UP)
            return true;
        if (gestureListener != null) {
            gestureListener.onChartSingleTapped(e);
            gestureListener.onChartGestureEnd(e, ChartGesture.SINGLE_TAP);
        }
        if (data != null && highlightPerTap) {
            layoutContent();
            highlight = highlightAt(touchX = e.getX(), touchY = e.getY());
            selected = highlight == null || hit == selected ? null : hit;
            if (selected == null)
                highlight = null;
            if (selectedListener != null) {
                if (selected == null)
                    selectedListener.onNothingSelected();
                else
                    selectedListener.onValueSelected(selected, highlight);
            }
            invalidate();
        }
        return true;
    }
}
