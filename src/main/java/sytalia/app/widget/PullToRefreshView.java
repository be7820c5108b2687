/*
 * Stacks a header label, the single inflated child and a footer label in a column, and turns
 * vertical drags the child can no longer scroll into refresh or load-more gestures. track picks a
 * direction once per gesture, onInterceptTouchEvent then takes the remaining events from the
 * child, and onTouchEvent shows the hints and fires the matching listener on a release past
 * pullDistance. The busy flag blocks new pulls until the caller calls one of the complete methods.
 */
package sytalia.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Wraps one scrolling child: pulling down past its top refreshes, pulling up past its bottom loads more. */
public class PullToRefreshView extends LinearLayout {
    private final float pullDistance;
    private TextView header, footer;
    private View content;
    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;
    private CharSequence lastUpdated;
    private boolean busy;
    private float downY;
    /**
     * Direction of the current pull: 1 pulls the header down, -1 pulls the footer up, 0 means none
     * is decided yet.
     */
    private int pulling;

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pullDistance = 60 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        LayoutParams params = (LayoutParams) content.getLayoutParams();
        // Zero height with weight 1 lets the child take whatever room the two labels leave.
        params.height = 0;
        params.weight = 1;
        header = label(0);
        // Read after the header was inserted, so the footer goes after the child: with one child
        // the index is 2.
        footer = label(getChildCount());
    }

    private TextView label(int index) {
        TextView text = new TextView(getContext());
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 30, 0, 30);
        text.setVisibility(GONE);
        addView(text, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return text;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    public void setLastUpdated(CharSequence time) {
        lastUpdated = time;
    }

    public void onHeaderRefreshComplete() {
        busy = false;
        header.setVisibility(GONE);
    }

    public void onFooterRefreshComplete() {
        busy = false;
        footer.setVisibility(GONE);
    }

    private void track(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = 0;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !busy && pulling == 0) {
            float dy = ev.getY() - downY;
            // A drag counts only after 10px, only if the matching listener is set, and only if the
            // child is already at that edge.
            if (dy > 10 && headerListener != null && !content.canScrollVertically(-1)) pulling = 1;
            else if (dy < -10 && footerListener != null && !content.canScrollVertically(1)) pulling = -1;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        // Returning true once a direction is set steals the gesture from the child; until then the
        // child scrolls as usual.
        return pulling != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        if (pulling == 0) return true;
        // Distance along the pull direction, e.g. pulling -1 with dy -150px against a 120px
        // threshold at density 2 gives 150 > 120.
        boolean enough = (ev.getY() - downY) * pulling > pullDistance;
        TextView text = pulling > 0 ? header : footer;
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            text.setVisibility(VISIBLE);
            String hint = pulling > 0 ? (enough ? "松开刷新" : "下拉刷新") : (enough ? "松开加载" : "上拉加载更多");
            text.setText(pulling > 0 && lastUpdated != null ? hint + "\n最近更新: " + lastUpdated : hint);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Only a real release starts work; a cancel just hides the label.
            if (enough && ev.getAction() == MotionEvent.ACTION_UP) {
                busy = true;
                text.setText(pulling > 0 ? "正在刷新..." : "正在加载...");
                if (pulling > 0) headerListener.onHeaderRefresh(this);
                else footerListener.onFooterRefresh(this);
            } else {
                text.setVisibility(GONE);
            }
            pulling = 0;
        }
        return true;
    }
}
