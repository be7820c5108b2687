/*
 * Lets a child view take drag gestures inside a ScrollView: from each touch until ACTION_UP it
 * asks the ScrollView given to setScrollView not to intercept, so setScrollView must be called
 * before any touch arrives.
 */
package sytalia.app.activity.work.car;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class MapContainer extends RelativeLayout {

	private ScrollView scrollView;

	public MapContainer(Context context) {
		super(context);

	}

	public MapContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch(action) {
			case MotionEvent.ACTION_UP:
				//手指抬起时，重新允许ScrollView拦截事件
				scrollView.requestDisallowInterceptTouchEvent(false);

				break;
			default:
				//手指按下或拖动时，禁止ScrollView拦截事件
				scrollView.requestDisallowInterceptTouchEvent(true);
				break;
		}
		return false;//本控件不拦截，事件继续传给子控件
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Consumes touches that no child handled.
		return true;
	}

	public void setScrollView(ScrollView scrollView) {

		this.scrollView = scrollView;
	}

}
