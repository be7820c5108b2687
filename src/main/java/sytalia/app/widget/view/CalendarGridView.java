/*
 * Seven-column white calendar grid that fills its parent and measures to the full height of its
 * rows, so it never scrolls inside its parent. The screen width is split into seven equal columns,
 * and half of the leftover pixels go to the left padding.
 */
package sytalia.app.widget.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;

import sytalia.app.R;

public class CalendarGridView extends GridView
{
	private Context mContext;

	public CalendarGridView(Context context)
	{
		super(context);
		mContext = context;
		initGirdView();
	}

	private void initGirdView()
	{
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		setNumColumns(7);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(getResources().getColor(R.color.white));
		// Integer division leaves a remainder. For example, a width of 1080 gives w = 154 and off
		// = 1080 - 1078 = 2, so the left padding is 1.
		int w = mContext.getResources().getDisplayMetrics().widthPixels / 7;
		int off = (mContext.getResources().getDisplayMetrics().widthPixels - w * 7);
		setPadding(off / 2, 0, 0, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Let the grid grow to its full height instead of scrolling
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		// The size is shifted right by two because MeasureSpec keeps its mode in the top two bits,
		// so a size must fit in the remaining 30.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
