/*
 * Sets up a caller-supplied MPAndroidChart PieChart and fills it with slices. setPieChartView
 * applies the display settings: percent values, an optional hole, rotation and an animation, with
 * the legend and description hidden. setPieData builds one data set from the label array and value
 * list, colors it from a fixed palette, and attaches it to the chart. Both methods act on the
 * chart stored by the constructor.
 */
package sytalia.app.widget.chart;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.List;

import sytalia.app.utils.ViewHelper;

/**
 * 饼图
 */

public class Pie
{
	private Context context;

	private PieChart pieChart;

	public Pie(Context context, PieChart pieChart)
	{
		this.context = context;
		this.pieChart = pieChart;
	}

	/**
	 * 图表样式设置
	 * 
	 * @param centerText
	 *            未使用
	 * @param isHole
	 *            是否显示中间的孔
	 */
	public void setPieChartView(String centerText, boolean isHole)
	{

		// Each slice value is drawn as its share of the total, so the inputs need not add up to
		// 100.
		pieChart.setUsePercentValues(true);

		pieChart.setExtraOffsets(5f, 5f, 5f, 5f);

		pieChart.setDragDecelerationFrictionCoef(0.95f);

		/**
		 * 设置是否显示中间的空心
		 */
		pieChart.setDrawHoleEnabled(isHole);

		/**
		 * 设置中间显示文字就设置此属性
		 */
		pieChart.setDrawCenterText(false);
		// Turns the chart 180 degrees, so the first slice starts on the left instead of the
		// default right side.
		pieChart.setRotationAngle(180);

		pieChart.setRotationEnabled(true);

		pieChart.setHighlightPerTapEnabled(true);

		Description description = new Description();
		description.setText("");
		pieChart.setDescription(description);
		pieChart.animateY(1400);

		Legend l = pieChart.getLegend();
		l.setEnabled(false);
	}



	/**
	 * 显示数据
	 * 
	 * @param texts
	 *            各扇区的标签
	 * @param percentages
	 *            百分比（参与绘图的数据）
	 */
	public void setPieData(String[] texts,List<Float> percentages)
	{
		List<Entry> mValues1 = new ArrayList<Entry>();
		List<Entry> mValues2 = new ArrayList<Entry>();
		ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
		// Labels wrap by modulo. With 5 values and 3 labels, the value at index 3 gets texts[0]
		// and index 4 gets texts[1].
		for (int i = 0; i < percentages.size(); i++)
			entries.add(new PieEntry((float) percentages.get(i), texts[i % texts.length]));

		PieDataSet dataSet = new PieDataSet(entries, " ");

		dataSet.setSliceSpace(5f);
		// A zero shift keeps a tapped slice in place, even though tap highlighting is enabled.
		dataSet.setSelectionShift(0f);

		// 添加色彩
		ArrayList<Integer> colors = new ArrayList<Integer>();

		int[] tempColors = new int[] { ViewHelper.parseColor("#ffE58700"), 
									   ViewHelper.parseColor("#ffA5BD4E"),
										ViewHelper.parseColor("#ff1A95D9"), 
										ViewHelper.parseColor("#ffCBCB9F"),
										ViewHelper.parseColor("#ff6693B1"),
										ViewHelper.parseColor("#ffF15E26"), 
										ViewHelper.parseColor("#ff87D1E6"),
										ViewHelper.parseColor("#ffE5F9A1"), 
										ViewHelper.parseColor("#ffFFD512"),
										ViewHelper.parseColor("#ff74B100"), 
										ViewHelper.parseColor("#ff0662B1"),
										ViewHelper.parseColor("#ffEDE9C7"),  
										ViewHelper.parseColor("#ffCD3200"),
										ViewHelper.parseColor("#ffD1DFE7"), 
										ViewHelper.parseColor("#ff52D5CB"), 
										ViewHelper.parseColor("#ff3498db") };

		// The data set cycles through these 16 colors, so a 17th slice reuses the first color.
		for (int c : tempColors)
			colors.add(c);

		dataSet.setColors(colors);

		PieData data = new PieData(dataSet);
		// Adds a percent sign to each value. It reads as a true percentage only after
		// setPieChartView has turned on percent values.
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(11f);
		data.setValueTextColor(Color.WHITE);
		pieChart.setData(data);

		pieChart.setNoDataText("没有数据");
	}
}
