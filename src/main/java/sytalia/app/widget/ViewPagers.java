package sytalia.app.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** ViewPager over zoomable photos: ignores the pointer errors multi-touch zooming can raise in ViewPager. */
public class ViewPagers extends ViewPager {
    public ViewPagers(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // A failed intercept lets the event pass on to the child instead of ending the page.
            return false;
        }
    }
}
