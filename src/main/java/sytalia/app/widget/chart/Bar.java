/*
 * Wraps a bar chart: the constructor turns off the description, legend, right axis and zooming,
 * and setBarData turns a list of values into one data set in the colour field and animates it in.
 */
package sytalia.app.widget.chart;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 柱状图: one bar per value at x = 1..n, labelled by labels[x % size]
 */
public class Bar {
	private BarChart barChart;
	/**
	 * Read when setBarData runs, so a subclass can change it in its constructor.
	 */
	protected int color = Color.rgb(64, 158, 255);

	public Bar(Context context, BarChart barChart) {
		this.barChart = barChart;
		barChart.getDescription().setEnabled(false);
		barChart.getLegend().setEnabled(false);
		barChart.getAxisRight().setEnabled(false);
		barChart.setScaleEnabled(false);
		barChart.setExtraOffsets(5f, 10f, 5f, 16f);
		barChart.setNoDataText("没有数据");
	}

	public void setBarData(final List<String> labels, List<Float> values) {
		List<BarEntry> entries = new ArrayList<BarEntry>();
		for (int i = 0; i < values.size(); i++)
			entries.add(new BarEntry(i + 1, values.get(i)));
		barChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				// Bars sit at x = i + 1, so with three labels and three values the bars read
				// labels 1, 2 and then 0.
				return labels.get((int) value % labels.size());
			}
		});
		BarDataSet dataSet = new BarDataSet(entries, "");
		dataSet.setColor(color);
		dataSet.setValueTextSize(10f);
		barChart.setData(new BarData(dataSet));
		barChart.animateY(1000);
	}
}
