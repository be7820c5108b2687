// Stands in for BaseRecyclerViewAdapterHelper's BaseViewHolder under its obfuscated name com.github.a.b_2.
package com.github.a;

import android.view.View;

import com.github.dalnelin.SparseViewHolder;

public class b_2 extends SparseViewHolder {

    public b_2(View view) {
        super(view);
    }

    public b_2 a(int viewId, CharSequence text) {
        setText2(viewId, text);
        return this;
    }

    public b_2 a(int viewId, boolean visible) {
        setVisible(viewId, visible);
        return this;
    }

    public b_2 a(int viewId, View.OnClickListener listener) {
        setOnClickListener2(viewId, listener);
        return this;
    }

    public b_2 a(int viewId, int color) {
        setBackgroundColor2(viewId, color);
        return this;
    }
}
