// Stands in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (header, load-more footer, item click) under its obfuscated name com.github.a.a_2.
package com.github.a;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public abstract class a_2<T> extends RecyclerView.Adapter<b_2> {

    private static final int ITEM = 0, HEADER = 1, FOOTER = 2;

    protected Context mContext;
    protected List<T> mData;
    private int layoutResId;
    private View header;
    private boolean loadingMore, nextLoad, loading, noMore, firstOnly = true;
    private int animation, lastAnimated = -1;
    private com.github.a.b.a_2 clickListener;
    private com.github.a.b.c loadMoreListener;

    public a_2(Context context, List<T> data, int layoutResId) {
        mContext = context;
        // Kept as given, so a null list fails in getItemCount; BaseQuickAdapter swaps null for an
        // empty list.
        mData = data;
        this.layoutResId = layoutResId;
    }

    protected abstract void convert(b_2 holder, T item);

    public void addHeaderView(View view) {
        header = view;
        notifyDataSetChanged();
    }

    public void openLoadAnimation(int animationType) {
        animation = animationType;
    }

    public void isFirstOnlyAnimation(boolean firstOnly) {
        this.firstOnly = firstOnly;
    }

    public void openLoadingMore(boolean enable) {
        loadingMore = nextLoad = enable;
    }

    public void setOnRecyclerItemClickListener(com.github.a.b.a_2 listener) {
        clickListener = listener;
    }

    public void setOnLoadMoreListener(com.github.a.b.c listener) {
        loadMoreListener = listener;
    }

    public void notifyDataChangeAfterLoadMore(boolean isNextLoad) {
        nextLoad = isNextLoad;
        loading = false;
        notifyDataSetChanged();
    }

    public void addNoMoreView() {
        noMore = true;
        notifyDataSetChanged();
    }

    private int headers() {
        return header == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return headers() + mData.size() + (loadingMore && nextLoad || noMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position < headers() ? HEADER : position - headers() < mData.size() ? ITEM : FOOTER;
    }

    @Override
    public b_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER) {
            return new b_2(header);
        }
        if (viewType == FOOTER) {
            // A plain centred TextView stands in for BaseQuickAdapter's inflated loading footer.
            TextView footer = new TextView(mContext);
            footer.setGravity(Gravity.CENTER);
            footer.setPadding(0, 30, 0, 30);
            return new b_2(footer);
        }
        final b_2 holder = new b_2(LayoutInflater.from(mContext).inflate(layoutResId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, holder.getLayoutPosition() - headers());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(b_2 holder, int position) {
        int type = getItemViewType(position);
        if (type == FOOTER) {
            boolean more = loadingMore && nextLoad && !noMore;
            ((TextView) holder.itemView).setText(more ? "加载中..." : "没有更多了");
            if (more && !loading && loadMoreListener != null) {
                loading = true;
                loadMoreListener.onLoadMoreRequested();
            }
        } else if (type == ITEM) {
            convert(holder, mData.get(position - headers()));
            // Only the SCALE type animates here; BaseQuickAdapter's other built-in types do
            // nothing.
            if (animation == com.github.a.a.b_2.SCALE && (!firstOnly || position > lastAnimated)) {
                ObjectAnimator.ofFloat(holder.itemView, "scaleX", .5f, 1f).start();
                ObjectAnimator.ofFloat(holder.itemView, "scaleY", .5f, 1f).start();
                lastAnimated = position;
            }
        }
    }
}
