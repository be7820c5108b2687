// Stands in for BarChart2, the app maker's variant of MPAndroidChart's BarChart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class BarChart2 extends BarChart {
    public BarChart2(Context context) {
        super(context);
    }

    public BarChart2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
