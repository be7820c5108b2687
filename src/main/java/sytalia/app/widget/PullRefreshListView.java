/*
 * Adds a pull-down refresh header and a load-more footer to a ListView, driven by its own touch
 * handling and scroll listener. Touch events seen while the first row is visible measure how far
 * the finger moves down, and a release beyond pullDistance sets refreshing and calls the refresh
 * listener. Reaching the last row when scrolling stops, or tapping the footer, goes through
 * loadMore, which sets loading. Each flag stays set until the caller reports back through
 * onRefreshComplete or onLoadMoreComplete.
 */
package sytalia.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/** ListView whose first row is a pull-down-to-refresh header and whose last row loads the next page. */
public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {
    private final TextView headerText, footerText;
    private final float pullDistance;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadListener;
    private boolean canLoadMore = true, refreshing, loading;
    private String endText = "没有更多数据";
    /**
     * Y of the touch the current pull is measured from; -1 means no pull is being tracked.
     */
    private float downY = -1;

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pull threshold of 60dp in pixels, e.g. 180px at density 3.
        pullDistance = 60 * getResources().getDisplayMetrics().density;
        // The label sits inside a wrapper layout, so hiding it with GONE collapses the header row
        // to nothing.
        LinearLayout header = new LinearLayout(context);
        headerText = label(context);
        headerText.setVisibility(GONE);
        header.addView(headerText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addHeaderView(header, null, false);
        footerText = label(context);
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        addFooterView(footerText, null, false);
        updateFooter();
        setOnScrollListener(this);
    }

    private static TextView label(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 30, 0, 30);
        return text;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        loadListener = listener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        updateFooter();
    }

    public void setEndText(String text) {
        endText = text;
        updateFooter();
    }

    public void onRefreshComplete() {
        refreshing = false;
        headerText.setVisibility(GONE);
    }

    public void onLoadMoreComplete() {
        loading = false;
        updateFooter();
    }

    private void updateFooter() {
        // The loading text wins over the other two; with no more pages the footer shows endText.
        footerText.setText(loading ? "正在加载..." : canLoadMore ? "点击加载更多" : endText);
    }

    private void loadMore() {
        // One load at a time, and none while a refresh runs.
        if (canLoadMore && !loading && !refreshing && loadListener != null) {
            loading = true;
            updateFooter();
            loadListener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer rows, so the last position is the footer:
        // loading starts once the footer is on screen when scrolling stops.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) loadMore();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!refreshing) {
            int action = ev.getAction();
            // The origin is taken from the first event seen while the top row is visible, so a
            // pull can begin mid-gesture after the list scrolls back to its top.
            if (downY < 0 && getFirstVisiblePosition() == 0 && action != MotionEvent.ACTION_UP) downY = ev.getY();
            float pulled = downY < 0 ? 0 : ev.getY() - downY;
            if (action == MotionEvent.ACTION_MOVE && downY >= 0) {
                headerText.setVisibility(pulled > 0 ? VISIBLE : GONE);
                headerText.setText(pulled > pullDistance ? "松开刷新" : "下拉刷新");
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                downY = -1;
                // A release or cancel further down than pullDistance starts a refresh; anything
                // shorter hides the header again.
                if (pulled > pullDistance && refreshListener != null) {
                    refreshing = true;
                    headerText.setText("正在刷新...");
                    refreshListener.onRefresh();
                } else {
                    headerText.setVisibility(GONE);
                }
            }
        }
        // Events always go on to the ListView, so ordinary scrolling keeps working during a pull.
        return super.onTouchEvent(ev);
    }
}
