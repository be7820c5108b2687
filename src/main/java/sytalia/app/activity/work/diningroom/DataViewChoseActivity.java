/*
 * Shows a month calendar opened on today, lets the user pick a day and hands it back to the caller
 * as a "yyyy-MM-dd" string in the "time" extra, with RequestCodes.REQUEST_CODE as the result code,
 * then closes. Tapping the background layout closes the screen without setting a result, so the
 * caller sees RESULT_CANCELED.
 */
package sytalia.app.activity.work.diningroom;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.utils.RequestCodes;

public class DataViewChoseActivity extends BaseActivity {

	private MaterialCalendarView calendarView;
	private RelativeLayout diningBgLayout;
	private Date selectedDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_view_chose);
		diningBgLayout = (RelativeLayout) findViewById(R.id.rl_dining_bg);
		calendarView = (MaterialCalendarView) findViewById(R.id.calendarView);
		// Today's date drives both the visible month and the initial highlight.
		Date date = GregorianCalendar.getInstance().getTime();
		calendarView.setCurrentDate(date);
		calendarView.setDateSelected(date, true);
		// week starts on day 1; calendar bounded at 2017-01-01
		calendarView
				.state()
				.edit()
				.setFirstDayOfWeek(1)
				.setMinimumDate(CalendarDay.from(2017, 0, 1))
				.commit();
		diningBgLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		calendarView.setOnDateChangedListener(new OnDateSelectedListener() {

			@Override
			public void onDateSelected(@NonNull MaterialCalendarView widget,
					@NonNull CalendarDay date, boolean selected) {
				// Only a selection, not a deselection, is returned, and the screen closes on the
				// first pick.
				if (selected) {
					selectedDate = date.getDate();
					// Formatted in the device's default locale and time zone with a zero-padded
					// month and day, so month 3, day 5 becomes "-03-05" in the result.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					String choseTime = sdf.format(selectedDate);
					setResult(RequestCodes.REQUEST_CODE,
							new Intent().putExtra("time", choseTime));
					finish();
				}
			}
		});
	}
}
