/*
 * Picker that draws the adapter's items in rows around the selected one, with the middle row
 * shaded and followed by the label. A vertical drag adds to a pixel offset that shifts the rows.
 * Each time the offset passes half a row, the selection moves one item through setCurrentItem. In
 * cyclic mode setCurrentItem wraps indices, otherwise it ignores indices past the ends. It tells
 * every changing listener the old and new index. Releasing the finger drops the offset so the rows
 * snap back into place.
 */
package sytalia.app.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Wheel picker: shows the visible items of its adapter around the current one; dragging turns it. */
public class WheelView extends View {
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private WheelAdapter adapter;
    private int currentItem, visibleItems = 5;
    private boolean cyclic;
    private String label;
    /**
     * offset is the drag shift in pixels since the last step; lastY is the previous touch y.
     */
    private float offset, lastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = 36 * density;
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) return;
        if (index < 0 || index >= count) {
            if (!cyclic) return;
            // Wraps into range: count 12 and index -1 give (-1 % 12 + 12) % 12 = 11.
            index = (index % count + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) listener.onChanged(this, old, index);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (visibleItems * itemHeight), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getHeight() / 2f;
        paint.setColor(0x22000000);
        canvas.drawRect(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2, paint);
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // One row more than half on each side, so rows sliding in during a drag are drawn; 5
        // visible items give rows -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half && count > 0; i++) {
            int index = currentItem + i;
            if (cyclic) index = (index % count + count) % count;
            else if (index < 0 || index >= count) continue;
            String text = adapter.getItem(index);
            paint.setColor(i == 0 ? 0xFF333333 : 0xFF999999);
            // Subtracting half of ascent plus descent centers the text vertically on its row.
            canvas.drawText(i == 0 && label != null ? text + label : text, getWidth() / 2f,
                    center + i * itemHeight + offset - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // For example, with itemHeight 36 and offset 20, dragging down steps to the
                // previous item and the offset becomes 20 - 36 = -16, so the text stays under the
                // finger.
                while (Math.abs(offset) > itemHeight / 2) {
                    int step = offset > 0 ? -1 : 1, next = currentItem + step;
                    // At either end of a non-cyclic wheel, or with no items, the drag is dropped
                    // instead of stepping.
                    if (count == 0 || !cyclic && (next < 0 || next >= count)) {
                        offset = 0;
                        break;
                    }
                    setCurrentItem(next);
                    offset += step * itemHeight;
                }
                break;
            default:
                // Up and cancel clear the offset, so the wheel rests exactly on the current item.
                offset = 0;
        }
        invalidate();
        return true;
    }
}
