// Stands in for BaseRecyclerViewAdapterHelper's item animation types under the obfuscated name com.github.a.a.b_2.
package com.github.a.a;

public class b_2 {
    public static final int SCALE = 2;
}
