/*
 * A full-screen popup with year, month, day and caller-supplied period wheels that keeps a
 * "year-month-day period" string in dateStr. A change on the year or month wheel rebuilds the day
 * wheel to fit that month's length. Every wheel change calls showDate, which reads the four
 * current items back into dateStr through createDate. The constructor ends by selecting the
 * current date through setOriTime. The OK button then writes dateStr to the given TextView and to
 * the DateInterface before dismissing.
 */
package sytalia.app.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;

import sytalia.app.R;
import sytalia.app.widget.wheel.ArrayWheelAdapter;
import sytalia.app.widget.wheel.Date2Interface;
import sytalia.app.widget.wheel.DateInterface;
import sytalia.app.widget.wheel.OnWheelChangedListener;
import sytalia.app.widget.wheel.WheelView;

public class NewDateSelectPopWindow extends PopupWindow {
    /**
     * Label arrays behind each wheel. A wheel's current index is used directly as an index into
     * its array, so each array must match its wheel's adapter.
     */
    String[] yearArrayString = null;
    String[] dayArrayString = null;
    String[] monthArrayString = null;
    String[] hourArrayString = new String[]{"上午", "下午"};

    Calendar calendar = null;

    private WheelView yearwheel = null;
    private WheelView monthwheel = null;
    private WheelView daywheel = null;
    private WheelView hourwheel = null;
    private Context context;
    private View view;
    private TextView okBtn;
    private DateInterface dateInterface;
    private TextView cancelBTn;

    private String dateStr;

    /**
     * Year and month last read from the wheels by the year and month listeners; setOriTime also
     * reads them to size the day list.
     */
    private int year;
    private int month;
    private int t;

    public NewDateSelectPopWindow(Context cont, final TextView tv, String[] hourStr, DateInterface date) {
        super(cont);
        context = cont;
        // Replaces the default period labels. hourStr must be non-null because its length is read
        // below, and non-empty because showDate indexes it at position 0.
        hourArrayString = hourStr;
        dateInterface = date;
        view = LayoutInflater.from(context).inflate(
                R.layout.popwindow_selectdate1, null);
        cancelBTn = (TextView) view.findViewById(R.id.cancelBtn);
        okBtn = (TextView) view.findViewById(R.id.okBtn);
        yearwheel = (WheelView) view.findViewById(R.id.time_year);
        monthwheel = (WheelView) view.findViewById(R.id.time_month);
        daywheel = (WheelView) view.findViewById(R.id.time_day);
        hourwheel = (WheelView) view.findViewById(R.id.time_hour);
        yearwheel.setVisibleItems(5);
        monthwheel.setVisibleItems(5);
        daywheel.setVisibleItems(5);
        hourwheel.setVisibleItems(5);

        yearwheel.setLabel("年");
        monthwheel.setLabel("月");
        daywheel.setLabel("日");
        hourwheel.setLabel("");


        // Nineteen years starting at 2010, that is 2010 through 2028.
        yearArrayString = getYEARArray(2010, 19);

        // Month labels "1" to "12" reuse the day-array builder.
        monthArrayString = getDayArray(12);

        yearwheel.setCyclic(true);
        monthwheel.setCyclic(true);
        daywheel.setCyclic(true);
        hourwheel.setCyclic(false);

        calendar = Calendar.getInstance();

        ArrayWheelAdapter<String> arrayWheelAdapter_y = new ArrayWheelAdapter<String>(yearArrayString);
        yearwheel.setAdapter(arrayWheelAdapter_y);

        ArrayWheelAdapter<String> arrayWheelAdapter_m = new ArrayWheelAdapter<String>(monthArrayString);
        monthwheel.setAdapter(arrayWheelAdapter_m);

        ArrayWheelAdapter<String> arrayWheelAdapter_d = new ArrayWheelAdapter<String>(hourArrayString, hourArrayString.length);
        hourwheel.setAdapter(arrayWheelAdapter_d);


        yearwheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                year = Integer.parseInt(yearArrayString[yearwheel
                        .getCurrentItem()]);
                month = Integer.parseInt(monthArrayString[monthwheel
                        .getCurrentItem()]);
                // The day count follows the selected month; for example, year 2012 and month 2
                // give 29 entries.
                dayArrayString = getDayArray(getDay(year, month));
                daywheel.setAdapter(new ArrayWheelAdapter<String>(
                        dayArrayString));
                // If the old day index no longer exists, such as the 31st when switching to a
                // 30-day month, clamp to the last day so showDate does not index past
                // dayArrayString.
                if (daywheel.getCurrentItem() >= dayArrayString.length)
                    daywheel.setCurrentItem(dayArrayString.length - 1);
                showDate();
            }
        });

        monthwheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                year = Integer.parseInt(yearArrayString[yearwheel
                        .getCurrentItem()]);
                month = Integer.parseInt(monthArrayString[monthwheel
                        .getCurrentItem()]);
                dayArrayString = getDayArray(getDay(year, month));
                daywheel.setAdapter(new ArrayWheelAdapter<String>(
                        dayArrayString));
                if (daywheel.getCurrentItem() >= dayArrayString.length)
                    daywheel.setCurrentItem(dayArrayString.length - 1);
                showDate();
            }
        });

        daywheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                showDate();
            }
        });

        hourwheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                showDate();
            }
        });
        setOriTime();

        cancelBTn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows whatever dateStr showDate last built, then closes the popup.
                tv.setText(dateStr);
                date.getdatastring(dateStr);
                dismiss();
            }
        });

        // 设置View
        this.setContentView(view);

        //设置弹出动画
        this.view.setAnimation(AnimationUtils.loadAnimation(context, R.anim.orderpage_push_bottom_in));

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        this.setFocusable(true);

        ColorDrawable colorDrawable = new ColorDrawable(-1342177280);

        this.setBackgroundDrawable(colorDrawable);

    }

    /**
     * Labels are joined without padding; for example, year 2015, month 3 and day 5 give "2015-3-5"
     * followed by a space and the period label.
     */
    void createDate(String year, String month, String day, String hour) {

        dateStr = year + "-" + month + "-" + day + " " + hour;

    }

    /**
     * dateStr is already set by the time this can be called, because the constructor runs
     * setOriTime, which runs showDate.
     */
    public void getData(DateInterface date) {
        date.getdatastring(dateStr);
    }

    public void getData(Date2Interface date2) {
        date2.getdatastring(dateStr);

    }

    /**
     * Month is 1-based. February has 29 days when year is divisible by 4 and not by 100, otherwise
     * 28. Months 1, 3, 5, 7, 8, 10 and 12 have 31, and any other value gives 30. Example:
     * getDay(2016, 2) is 29 and getDay(2019, 2) is 28.
     */
    public int getDay(int year, int month) {
        if (year % 4 == 0 && year % 100 != 0) {
            if (month == 1 || month == 3 || month == 5 || month == 7
                    || month == 8 || month == 10)
                return 31;
            else if (month == 12)
                return 31;
            else if (month == 2)
                return 29;
            else
                return 30;
        } else {
            if (month == 1 || month == 3 || month == 5 || month == 7
                    || month == 8 || month == 10)
                return 31;
            else if (month == 12)
                return 31;
            else if (month == 2)
                return 28;
            else
                return 30;
        }
    }

    /**
     * Returns "1" through dayNum as strings; a dayNum of 0 gives an empty array.
     */
    public String[] getDayArray(int dayNum) {
        String[] arrayDayString = new String[dayNum];
        for (int i = 0; i < dayNum; i++)
            arrayDayString[i] = "" + (i + 1);
        return arrayDayString;
    }

    /**
     * Returns "0" through hmNum - 1; for example, 3 gives {"0", "1", "2"}.
     */
    public String[] getHMArray(int hmNum) {
        String[] arrayHM = new String[hmNum];
        for (int i = 0; i < hmNum; i++) {
            arrayHM[i] = "" + i;
        }
        return arrayHM;
    }

    /**
     * Linear search for an exact string match. It returns 0 when nothing matches, so a current
     * year outside 2010 to 2028 falls back to the first entry.
     */
    int getNumData(String num, String str[]) {
        for (int i = 0; i < str.length; i++) {
            if (num.equals(str[i]))
                return i;
        }
        return 0;
    }

    /**
     * Consecutive years from year; for example, (2010, 3) gives {"2010", "2011", "2012"}.
     */
    public String[] getYEARArray(int year, int yearNum) {
        String[] yearArrayString = new String[yearNum];
        for (int i = 0; i < yearNum; i++)
            yearArrayString[i] = "" + (year + i);
        return yearArrayString;
    }

    /**
     * Selects the current year, month and day from Calendar by matching their string labels, and
     * starts the period wheel at its first entry.
     */
    void setOriTime() {
        yearwheel.setCurrentItem(getNumData("" + calendar.get(Calendar.YEAR), yearArrayString));

        // Calendar.MONTH counts from 0, so 1 is added to match the labels "1" to "12".
        monthwheel.setCurrentItem(getNumData("" + (calendar.get(Calendar.MONTH) + 1), monthArrayString) + 0);

        hourwheel.setCurrentItem(0);

        // Sizes the day list from the year and month fields, which only the year and month
        // listeners assign.
        dayArrayString = getDayArray(getDay(year, month));
        daywheel.setAdapter(new ArrayWheelAdapter<String>(dayArrayString));
        daywheel.setCurrentItem(getNumData("" + calendar.get(Calendar.DAY_OF_MONTH), dayArrayString));
        showDate();
    }

    void showDate() {

        // Each wheel's current index must be valid for its array; the clamp in the year and month
        // listeners keeps this true for dayArrayString.
        createDate(yearArrayString[yearwheel.getCurrentItem()], monthArrayString[monthwheel.getCurrentItem()], dayArrayString[daywheel.getCurrentItem()], hourArrayString[hourwheel.getCurrentItem()]);

    }

}
