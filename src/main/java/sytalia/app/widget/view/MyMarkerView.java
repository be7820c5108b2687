/*
 * Marker shown at a selected chart point, writing that point's value into the tvContent label of
 * the given layout.
 */
package sytalia.app.widget.view;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import sytalia.app.R;

/**
 * 图表选中点的标记: the value picked
 */
public class MyMarkerView extends MarkerView {
	private TextView contentText;

	public MyMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);
		contentText = (TextView) findViewById(R.id.tvContent);
	}

	@Override
	public void refreshContent(Entry e, Highlight highlight) {
		// The value is cast to int, dropping any fraction: 12.8 shows as 12.
		contentText.setText(String.valueOf((int) e.getY()));
		super.refreshContent(e, highlight);
	}
}
