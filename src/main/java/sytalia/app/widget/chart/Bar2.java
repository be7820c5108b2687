/*
 * Same bar chart as its parent, only with its own bar colour, set after the parent constructor and
 * read when data is set.
 */
package sytalia.app.widget.chart;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart2;

/**
 * 违章柱状图
 */
public class Bar2 extends Bar {
	public Bar2(Context context, BarChart2 barChart) {
		super(context, barChart);
		color = Color.rgb(241, 94, 38);
	}
}
