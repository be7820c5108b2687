// Stands in for BaseRecyclerViewAdapterHelper's OnRecyclerViewItemClickListener under its obfuscated name com.github.a.b.a_2.
package com.github.a.b;

import android.view.View;

public interface a_2 {
    void onItemClick(View view, int position);
}
