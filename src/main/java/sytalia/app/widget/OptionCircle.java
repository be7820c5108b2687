/*
 * Draws a filled circle behind centred text: onDraw paints the circle first, then lets the
 * TextView draw its text on top, with the circle's radius and fill colour held in fields that the
 * setters change and redraw.
 */
package sytalia.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** Short text centred on a filled circle. */
public class OptionCircle extends TextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;

    public OptionCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setRadius(int radius) {
        // The radius arrives in dp and is stored in pixels, e.g. 20 at density 2 gives a 40px
        // circle centred in the view.
        this.radius = radius * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setColorBackground(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setColorText(int color) {
        setTextColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        super.onDraw(canvas);
    }
}
