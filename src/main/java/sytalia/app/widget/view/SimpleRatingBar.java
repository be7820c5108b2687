/*
 * Draws five star outlines in gray and paints each one gold from the left up to its share of the
 * rating; a rating of 3.5 gives three gold stars and a half-gold fourth. setRating snaps the value
 * to the step size and to the range 0 to 5. Touches feed their x position through it unless
 * indicator mode hands them to View.
 */
package sytalia.app.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Five stars filled to the rating, in steps; touch sets the rating unless it is an indicator. */
public class SimpleRatingBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    /**
     * rating stays a multiple of stepSize within 0 to 5; maxStarSize caps the side of one star in
     * pixels.
     */
    private float rating, stepSize = 1, maxStarSize;
    private boolean indicator;

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxStarSize = 24 * getResources().getDisplayMetrics().density;
    }

    public void setMaxStarSize(float maxStarSize) {
        this.maxStarSize = maxStarSize;
        requestLayout();
    }

    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
    }

    public void setStepSize(float stepSize) {
        this.stepSize = stepSize;
    }

    public void setRating(float rating) {
        // Rounds to the nearest step, then clamps: step 0.5 and rating 3.3 give round(6.6) = 7,
        // times 0.5 = 3.5.
        this.rating = Math.max(0, Math.min(5, Math.round(rating / stepSize) * stepSize));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (5 * maxStarSize), widthMeasureSpec), resolveSize((int) maxStarSize, heightMeasureSpec));
    }

    private float starSize() {
        // The star side is the largest that fits five across and one high, never more than
        // maxStarSize.
        return Math.min(maxStarSize, Math.min(getWidth() / 5f, getHeight()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = starSize();
        for (int i = 0; i < 5; i++) {
            star.reset();
            for (int p = 0; p < 10; p++) {
                // Ten points 36 degrees apart, starting at the top, alternating between the outer
                // radius and 0.4 of it for the inner corners.
                double angle = Math.PI / 5 * p - Math.PI / 2, r = size / 2 * (p % 2 == 0 ? 1 : 0.4);
                float x = (float) (size * i + size / 2 + r * Math.cos(angle)), y = (float) (size / 2 + r * Math.sin(angle));
                if (p == 0) star.moveTo(x, y);
                else star.lineTo(x, y);
            }
            star.close();
            paint.setColor(0xFFDDDDDD);
            canvas.drawPath(star, paint);
            // The part of star i covered by the rating, from 0 to 1; the gold copy is clipped to
            // that fraction of the star from the left.
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(size * i, 0, size * (i + fill), size);
                paint.setColor(0xFFFFB400);
                canvas.drawPath(star, paint);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indicator) return super.onTouchEvent(event);
        // Touch x measured in star widths becomes the rating: x 70 with 24-pixel stars gives 2.92,
        // snapped to 3 at step 1.
        setRating(event.getX() / starSize());
        return true;
    }
}
