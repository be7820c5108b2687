/*
 * Draws a filled, anti-aliased circle with a fixed radius of 30 pixels, centred in the view's
 * bounds. Its colour is an int read from styled attributes when the view is built from XML, or
 * passed to setColor. The one-argument constructor reads no attributes, so the colour stays 0,
 * which as an ARGB value is fully transparent.
 */
package sytalia.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import sytalia.app.CustomAttrs;

/**
 * 自定义控件，画个实心圆
 *
 */
public class CircleView extends View {

    private int color;

    public CircleView(Context context) {
        super(context);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        getAttrs(context, attrs);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttrs(context, attrs);
    }

    private void getAttrs(Context context, AttributeSet attrs) {
        // Index 0 of the obtained array is the first attribute in the styleable; getInt falls back
        // to 0 when the XML does not set it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, CustomAttrs.Styleable.myViewDefinedAttr);
        color = typedArray.getInt(0, 0);
        // Both reads must come before recycle, because a recycled TypedArray may not be used
        // again.
        typedArray.recycle();// 注意回收
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division truncates, so a view 101 pixels tall gets centerY 50.
        int centerY = getHeight() / 2;
        int centerX = getWidth() / 2;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        // The radius does not scale with the view, so a view smaller than 60 pixels clips the
        // circle.
        canvas.drawCircle(centerX, centerY, 30, paint);
    }

    public void setColor(int color) {
        this.color = color;
    }
}
