/*
 * Shows which cells a pattern touched as nine dots: setIndicator marks cells by index,
 * setDefaultIndicator clears them, and onDraw paints marked dots blue and the rest grey.
 */
package sytalia.app.widget.gesture.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/** A small 3x3 grid marking the cells of the last pattern drawn. */
public class LockPatternIndicator extends View {
    private final boolean[] marked = new boolean[9];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicator(List<LockPatternView.Cell> pattern) {
        // Marks only add up; earlier ones stay until setDefaultIndicator clears the array.
        for (LockPatternView.Cell c : pattern) marked[c.getIndex()] = true;
        invalidate();
    }

    public void setDefaultIndicator() {
        java.util.Arrays.fill(marked, false);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 10f;
        for (int i = 0; i < 9; i++) {
            paint.setColor(marked[i] ? Color.rgb(0x33, 0x99, 0xFF) : Color.LTGRAY);
            // Centres sit in the middles of a 3x3 grid, e.g. at 100, 300 and 500 across a 600px
            // width, with a radius of a tenth of the shorter side.
            canvas.drawCircle(getWidth() * (2 * (i % 3) + 1) / 6f, getHeight() * (2 * (i / 3) + 1) / 6f, r, paint);
        }
    }
}
