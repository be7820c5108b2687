/*
 * Caches child views of one root view by id, so that repeated lookups in a RecyclerView holder
 * avoid walking the view tree again. Each setter resolves its view through findView and returns
 * this, so calls can be chained on one line.
 */
package com.github.dalnelin;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class SparseViewHolder extends RecyclerView.ViewHolder {

    private View rootView;

    /**
     * Entries are only ever added, never removed; an id whose lookup gave null is stored as null
     * and looked up again on the next call.
     */
    private final SparseArray<View> views = new SparseArray<View>();

    public SparseViewHolder(View rootView) {
        super(rootView);
        this.rootView = rootView;
    }

    public View getRootView() {
        return rootView;
    }

    // Looks the view up once and caches it by id
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so a wrong target type fails at the caller's assignment; for
        // example, setText2 on a non-TextView id throws ClassCastException.
        return (T) view;
    }

    public SparseViewHolder setBackgroundColor2(int viewId, int color) {
        View view = findView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public SparseViewHolder setOnClickListener2(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public SparseViewHolder setText2(int viewId, CharSequence text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    public SparseViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        // GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

}
