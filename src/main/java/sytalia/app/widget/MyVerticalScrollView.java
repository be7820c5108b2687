/*
 * A vertical ScrollView that gives up a touch gesture once it has moved farther sideways than up
 * or down, so children that swipe horizontally keep receiving it. The finger's down position is
 * stored in two fields, and each later move event is measured against it.
 */
package sytalia.app.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 竖直滚动控件，左右滑动时不拦截触摸事件，交给子控件处理
 */
public class MyVerticalScrollView extends ScrollView {
    /**
     * Position of the last ACTION_DOWN in this view's local coordinates; every move is measured
     * from here.
     */
    private float mDownPosX = 0;
    private float mDownPosY = 0;

    public MyVerticalScrollView(Context context) {
        super(context);

    }

    public MyVerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)

    public MyVerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        final float x = ev.getX();
        final float y = ev.getY();
        int action = ev.getAction() ;
        switch ( action )
        {
            case MotionEvent. ACTION_DOWN:
                mDownPosX = x;
                mDownPosY = y;
                break ;
            // Example: down at (100, 200) and a move to (130, 210) give deltaX 30 and deltaY 10,
            // so false is returned and the child keeps the gesture; equal deltas fall through to
            // ScrollView.
            case MotionEvent. ACTION_MOVE:
                float deltaX = Math.abs( x - mDownPosX);
                float deltaY = Math. abs( y - mDownPosY) ;
                if (deltaX > deltaY){
                    // 说明是左右滑动
                    return false;
                }
                break ;
        }
        // Down events and mostly vertical moves reach ScrollView's own logic, which decides
        // whether to start scrolling.
        return super. onInterceptTouchEvent(ev) ;
    }

}
