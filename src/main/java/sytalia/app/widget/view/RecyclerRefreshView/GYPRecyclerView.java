/*
 * Watches each gesture before the list handles it: a release more than 60dp below its down point
 * while the list is at its top sets the refresh label's text and calls the listener, and
 * refreshComplete puts the idle text back. The label is only created here; getRefreshView hands it
 * to the caller to place.
 */
package sytalia.app.widget.view.RecyclerRefreshView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/** RecyclerView with a pull-down refresh header: pulling the list down from its top asks the listener to reload. */
public class GYPRecyclerView extends RecyclerView {

    public interface OnRefreshCompleteListener {
        void onRefreshComplete();
    }

    private OnRefreshCompleteListener listener;
    private TextView refreshView;
    private float downY;

    public GYPRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshView = new TextView(context);
        refreshView.setGravity(Gravity.CENTER);
        // Sets the initial idle text.
        refreshComplete();
    }

    public View getRefreshView() {
        return refreshView;
    }

    public void setOnRefreshCompleteListener(OnRefreshCompleteListener listener) {
        this.listener = listener;
    }

    public void refreshComplete() {
        refreshView.setText("下拉刷新");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_UP && listener != null && !canScrollVertically(-1)
                && e.getY() - downY > 60 * getResources().getDisplayMetrics().density) {
            refreshView.setText("正在刷新...");
            listener.onRefreshComplete();
        }
        // Events always continue to the list, so the pull scrolls it as usual.
        return super.dispatchTouchEvent(e);
    }
}
