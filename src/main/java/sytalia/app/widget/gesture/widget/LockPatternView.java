/*
 * Records a path over a 3x3 grid of cells from touch events and draws it. Each down or move event
 * runs hit, which appends any new cell near the finger plus a cell jumped over in a straight line;
 * on release a non-empty path goes to the listener as a copy. The display mode only changes
 * colour, and clearPattern, run directly or later through the posted runnable, empties the path
 * and restores the default mode.
 */
package sytalia.app.widget.gesture.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A 3x3 pattern lock: drag over the cells to draw a pattern; the listener gets the cells drawn. */
public class LockPatternView extends View {

    public enum DisplayMode { DEFAULT, ERROR }

    public interface OnPatternListener {
        void onPatternStart();
        void onPatternComplete(List<Cell> pattern);
    }

    /** A cell of the grid; one instance per cell. */
    public static class Cell {
        /**
         * Cache of the nine shared cells, so contains and equality work by identity.
         */
        private static final Cell[] CELLS = new Cell[9];
        public final int row, column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * Creates each cell lazily under a lock so one cell never gets two instances; row and
         * column must be 0 to 2 to stay inside the array.
         */
        public static synchronized Cell of(int row, int column) {
            int i = row * 3 + column;
            return CELLS[i] != null ? CELLS[i] : (CELLS[i] = new Cell(row, column));
        }

        public int getIndex() {
            return row * 3 + column;
        }
    }

    private final List<Cell> pattern = new ArrayList<Cell>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DisplayMode mode = DisplayMode.DEFAULT;
    private OnPatternListener listener;
    private float lastX, lastY;
    /**
     * One runnable is reused so removeCallbacks can cancel a pending clear.
     */
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setPattern(DisplayMode mode) {
        this.mode = mode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        mode = DisplayMode.DEFAULT;
        invalidate();
    }

    public void postClearPatternRunnable(long delay) {
        // Removing first leaves at most one delayed clear pending, timed from the latest call.
        removeCallbacks(clearRunnable);
        postDelayed(clearRunnable, delay);
    }

    public void removePostClearPatternRunnable() {
        removeCallbacks(clearRunnable);
    }

    private float centerX(int column) {
        return getWidth() * (2 * column + 1) / 6f;
    }

    private float centerY(int row) {
        return getHeight() * (2 * row + 1) / 6f;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 10f;
    }

    private void hit(float x, float y) {
        for (int i = 0; i < 9; i++) {
            Cell c = Cell.of(i / 3, i % 3);
            // A cell is hit within 1.5 radii of its centre, and only once per pattern.
            if (!pattern.contains(c) && Math.hypot(x - centerX(c.column), y - centerY(c.row)) <= radius() * 1.5) {
                if (!pattern.isEmpty()) {
                    Cell last = pattern.get(pattern.size() - 1);
                    // A middle cell exists only when both the row and column sums are even: (0,0)
                    // to (2,2) adds (1,1), (0,0) to (0,2) adds (0,1), and (0,0) to (1,1) adds
                    // none.
                    Cell middle = (c.row + last.row) % 2 == 0 && (c.column + last.column) % 2 == 0 ? Cell.of((c.row + last.row) / 2, (c.column + last.column) / 2) : null;
                    if (middle != null && !pattern.contains(middle)) pattern.add(middle);
                }
                pattern.add(c);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        lastX = event.getX();
        lastY = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A new touch cancels any pending clear and starts a fresh pattern in default mode.
            removePostClearPatternRunnable();
            clearPattern();
            if (listener != null) listener.onPatternStart();
            hit(lastX, lastY);
            break;
        case MotionEvent.ACTION_MOVE:
            hit(lastX, lastY);
            break;
        case MotionEvent.ACTION_UP:
            // The listener gets a copy, so clearing the view later leaves its list intact.
            if (!pattern.isEmpty() && listener != null) listener.onPatternComplete(new ArrayList<Cell>(pattern));
            break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = mode == DisplayMode.ERROR ? Color.RED : Color.rgb(0x33, 0x99, 0xFF);
        // Lines are a quarter of the dot radius wide.
        paint.setStrokeWidth(radius() / 4);
        for (int i = 0; i < 9; i++) {
            Cell c = Cell.of(i / 3, i % 3);
            boolean on = pattern.contains(c);
            paint.setColor(on ? color : Color.LTGRAY);
            paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(centerX(c.column), centerY(c.row), radius(), paint);
        }
        paint.setColor(color);
        // Lines join consecutive cells in drawing order.
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1), b = pattern.get(i);
            canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), paint);
        }
    }
}
