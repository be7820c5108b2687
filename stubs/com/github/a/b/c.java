// Stands in for BaseRecyclerViewAdapterHelper's RequestLoadMoreListener under its obfuscated name com.github.a.b.c.
package com.github.a.b;

public interface c {
    void onLoadMoreRequested();
}
