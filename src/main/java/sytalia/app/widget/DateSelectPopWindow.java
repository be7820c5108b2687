/*
 * Shows a popup of five cyclic wheels (year, month, day, hour, minute) that start at the current
 * time, and returns the chosen moment as a string. Each wheel change calls showDate, which
 * rebuilds dateStr as "y-M-d H:mm:00" from the string arrays behind the wheels. Year and month
 * changes also rebuild the day wheel for that month's length and clamp its position. OK accepts
 * only a time later than one minute ago, then writes it to the given TextView and, in the
 * three-argument form, to a DateInterface callback.
 */
package sytalia.app.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;

import sytalia.app.R;
import sytalia.app.utils.AppUtils;
import sytalia.app.utils.ToastUtils;
import sytalia.app.widget.wheel.ArrayWheelAdapter;
import sytalia.app.widget.wheel.DateInterface;
import sytalia.app.widget.wheel.OnWheelChangedListener;
import sytalia.app.widget.wheel.WheelView;

/**
 * Description: 选择日期弹出窗口
 */
public class DateSelectPopWindow extends PopupWindow {
    private View view;
    private WheelView yearwheel = null;
    private WheelView monthwheel = null;
    private WheelView daywheel = null;
    private WheelView hourwheel = null;
    private WheelView minwheel = null;
    /**
     * These arrays back the wheels one-to-one: a wheel's current item is an index into its array,
     * and showDate reads every array this way.
     */
    String[] yearArrayString = null;
    String[] dayArrayString = null;
    String[] monthArrayString = null;
    String[] hourArrayString = null;
    String[] minuteArrayString = null;
    /**
     * Snapshot of the time when the popup was built; setOriTime positions the wheels from it.
     */
    Calendar calendar = null;
    /**
     * Rebuilt on every wheel change by createDate; the OK handler and getData read it.
     */
    private String dateStr;
    private TextView okBtn, cancelBTn;
    private Context context;
    /**
     * Assigned only by the three-argument constructor and stays null with the two-argument one,
     * whose OK handler never uses it.
     */
    private DateInterface dateInterface;

    public DateSelectPopWindow(final Context context, final TextView clickTextView) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popwindow_selectdate, null);
        cancelBTn = (TextView) view.findViewById(R.id.cancelBtn);
        okBtn = (TextView) view.findViewById(R.id.okBtn);
        yearwheel = (WheelView) view.findViewById(R.id.time_year);

        monthwheel = (WheelView) view.findViewById(R.id.time_month);


        daywheel = (WheelView) view.findViewById(R.id.time_day);


        hourwheel = (WheelView) view.findViewById(R.id.time_hour);


        minwheel = (WheelView) view.findViewById(R.id.time_minute);

        yearwheel.setVisibleItems(5);
        monthwheel.setVisibleItems(5);
        daywheel.setVisibleItems(5);
        hourwheel.setVisibleItems(5);
        minwheel.setVisibleItems(5);
        yearwheel.setLabel("年");
        monthwheel.setLabel("月");
        daywheel.setLabel("日");
        hourwheel.setLabel("时");
        minwheel.setLabel("分");
        // The count is current year − 2010 + 2, so the list runs from 2010 through the year after
        // the current one, but it never has fewer than 19 entries.
        yearArrayString = getYEARArray(2010, Math.max(19, Calendar.getInstance().get(Calendar.YEAR) - 2010 + 2));
        // Months reuse getDayArray, so they are the strings "1" to "12"; the wheel index i stands
        // for month i + 1.
        monthArrayString = getDayArray(12);
        // Hours are "0" to "23" and minutes "0" to "59", unpadded; createDate pads only the
        // minute.
        hourArrayString = getHMArray(24);
        minuteArrayString = getHMArray(60);
        // Cyclic wheels wrap around, so scrolling past the last entry returns to the first.
        yearwheel.setCyclic(true);
        monthwheel.setCyclic(true);
        daywheel.setCyclic(true);
        hourwheel.setCyclic(true);
        minwheel.setCyclic(true);
        calendar = Calendar.getInstance();
        yearwheel.setAdapter(new ArrayWheelAdapter<String>(yearArrayString));
        monthwheel.setAdapter(new ArrayWheelAdapter<String>(monthArrayString));
        hourwheel.setAdapter(new ArrayWheelAdapter<String>(hourArrayString));
        minwheel.setAdapter(new ArrayWheelAdapter<String>(minuteArrayString));
        yearwheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Also stores year and month in the fields that setOriTime later passes to getDay.
                year = Integer.parseInt(yearArrayString[yearwheel.getCurrentItem()]);
                month = Integer.parseInt(monthArrayString[monthwheel.getCurrentItem()]);
                dayArrayString = getDayArray(getDay(year, month));
                // The day adapter is replaced before the clamp, because the day count changes with
                // month and leap year.
                daywheel.setAdapter(new ArrayWheelAdapter<String>(dayArrayString));
                // Example: day 31 (index 30) is selected and the month changes to April, which has
                // 30 days; index 30 is out of range, so the wheel moves to index 29, day 30.
                if (daywheel.getCurrentItem() >= dayArrayString.length) {
                    daywheel.setCurrentItem(dayArrayString.length - 1);
                }
                // Runs after the clamp, so showDate never indexes past the end of the new day
                // array.
                showDate();
            }

        });
        // Same steps as the year listener, because a month change alters the day count too.
        monthwheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                year = Integer.parseInt(yearArrayString[yearwheel.getCurrentItem()]);
                month = Integer.parseInt(monthArrayString[monthwheel.getCurrentItem()]);
                dayArrayString = getDayArray(getDay(year, month));
                daywheel.setAdapter(new ArrayWheelAdapter<String>(dayArrayString));
                if (daywheel.getCurrentItem() >= dayArrayString.length) {
                    daywheel.setCurrentItem(dayArrayString.length - 1);
                }
                showDate();
            }
        });
        // Day, hour and minute changes never alter the other wheels, so they only rebuild the
        // string.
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
        minwheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                showDate();
            }
        });
        // Must run after the adapters and listeners are set, because it positions the wheels and
        // installs the day adapter.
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
                // Accepts only a time after now minus 60 000 ms; the seconds are always :00.
                // Example: at 10:05:40, a choice of 10:05 passes (10:05:00 is after 10:04:40),
                // while 10:04 is refused with a toast and the popup stays open.
                if (AppUtils.parseDateMinute(dateStr) <= (System.currentTimeMillis() - 1*60*1000)) {
                    ToastUtils.showToast("选择时间有误");
                    return;
                }
                clickTextView.setText(dateStr);
                dismiss();
            }
        });

        this.setContentView(view);
        Animation anim = AnimationUtils.loadAnimation(context,
                R.anim.orderpage_push_bottom_in);
        view.setAnimation(anim);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        this.setBackgroundDrawable(dw);
    }

    /**
     * Same setup as the two-argument constructor, line for line, except that it stores the
     * callback and reports to it on OK; a change to one constructor has to be repeated in the
     * other.
     */
    public DateSelectPopWindow(final Context context, final TextView clickTextView, final DateInterface dateInterface) {
        super(context);
        this.context = context;
        this.dateInterface = dateInterface;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popwindow_selectdate, null);
        cancelBTn = (TextView) view.findViewById(R.id.cancelBtn);
        okBtn = (TextView) view.findViewById(R.id.okBtn);
        yearwheel = (WheelView) view.findViewById(R.id.time_year);

        monthwheel = (WheelView) view.findViewById(R.id.time_month);


        daywheel = (WheelView) view.findViewById(R.id.time_day);


        hourwheel = (WheelView) view.findViewById(R.id.time_hour);


        minwheel = (WheelView) view.findViewById(R.id.time_minute);

        yearwheel.setVisibleItems(5);
        monthwheel.setVisibleItems(5);
        daywheel.setVisibleItems(5);
        hourwheel.setVisibleItems(5);
        minwheel.setVisibleItems(5);
        yearwheel.setLabel("年");
        monthwheel.setLabel("月");
        daywheel.setLabel("日");
        hourwheel.setLabel("时");
        minwheel.setLabel("分");
        yearArrayString = getYEARArray(2010, Math.max(19, Calendar.getInstance().get(Calendar.YEAR) - 2010 + 2));
        monthArrayString = getDayArray(12);
        hourArrayString = getHMArray(24);
        minuteArrayString = getHMArray(60);
        yearwheel.setCyclic(true);
        monthwheel.setCyclic(true);
        daywheel.setCyclic(true);
        hourwheel.setCyclic(true);
        minwheel.setCyclic(true);
        calendar = Calendar.getInstance();
        yearwheel.setAdapter(new ArrayWheelAdapter<String>(yearArrayString));
        monthwheel.setAdapter(new ArrayWheelAdapter<String>(monthArrayString));
        hourwheel.setAdapter(new ArrayWheelAdapter<String>(hourArrayString));
        minwheel.setAdapter(new ArrayWheelAdapter<String>(minuteArrayString));
        yearwheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                year = Integer.parseInt(yearArrayString[yearwheel.getCurrentItem()]);
                month = Integer.parseInt(monthArrayString[monthwheel.getCurrentItem()]);
                dayArrayString = getDayArray(getDay(year, month));
                daywheel.setAdapter(new ArrayWheelAdapter<String>(dayArrayString));
                if (daywheel.getCurrentItem() >= dayArrayString.length) {
                    daywheel.setCurrentItem(dayArrayString.length - 1);
                }
                showDate();
            }

        });
        monthwheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                year = Integer.parseInt(yearArrayString[yearwheel.getCurrentItem()]);
                month = Integer.parseInt(monthArrayString[monthwheel.getCurrentItem()]);
                dayArrayString = getDayArray(getDay(year, month));
                daywheel.setAdapter(new ArrayWheelAdapter<String>(dayArrayString));
                if (daywheel.getCurrentItem() >= dayArrayString.length) {
                    daywheel.setCurrentItem(dayArrayString.length - 1);
                }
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
        minwheel.addChangingListener(new OnWheelChangedListener() {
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
                if (AppUtils.parseDateMinute(dateStr) <= (System.currentTimeMillis() - 1*60*1000)) {
                    ToastUtils.showToast("选择时间有误");
                    return;
                }
                clickTextView.setText(dateStr);
                // The callback gets the same validated string that was just written to the
                // TextView.
                dateInterface.getdatastring(dateStr);
                dismiss();
            }
        });

        this.setContentView(view);
        Animation anim = AnimationUtils.loadAnimation(context,
                R.anim.orderpage_push_bottom_in);
        view.setAnimation(anim);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        this.setBackgroundDrawable(dw);
    }

    /**
     * 根据所选时间生成最后的字符串
     *
     * @param year
     * @param month
     * @param day
     * @param hour
     * @param min
     */
    void createDate(String year, String month, String day, String hour, String min) {
        // Only the minute is zero-padded. Example: year y, month "3", day "7", hour "9" and minute
        // "5" give "y-3-7 9:05:00".
        min = min.length() == 1 ? "0" + min : min;
        dateStr = year + "-" + month + "-" + day + " " + hour + ":"
                + min + ":00";
    }

    /**
     * Passes the current dateStr to the callback at once, without the time check the OK button
     * makes.
     */
    public void getData(DateInterface callback) {
        callback.getdatastring(dateStr);
    }

    /**
     * Returns the number of days in the month. Leap years are those divisible by 4 but not by 100;
     * for example, 2012 gives 29 for February.
     */
    public int getDay(int year, int month) {
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = year % 100 != 0;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            case 2:
                if (flag) return 29;
                else return 28;
        }
        // Any month outside 1 to 12 falls through to 30.
        return 30;
    }

    /**
     * Returns the strings "1" to datenum; 0 gives an empty array, and a negative count throws
     * NegativeArraySizeException.
     */
    public String[] getDayArray(int datenum) {
        String[] dateNumStrings = new String[datenum];
        for (int i = 0; i < datenum; i++)
            dateNumStrings[i] = "" + (i + 1);
        return dateNumStrings;
    }

    /**
     * Returns the strings "0" to hour − 1; it is used for both the hour and the minute wheels.
     */
    public String[] getHMArray(int hour) {
        String[] houreNumStrings = new String[hour];
        for (int i = 0; i < hour; i++)
            houreNumStrings[i] = "" + i;
        return houreNumStrings;
    }

    /**
     * Linear search for the first equal string. When nothing matches it returns 0, the same as a
     * match at index 0, so a missing value puts the wheel on its first entry.
     */
    int getNumData(String data, String[] dataArray) {
        int rismSize = 0;
        for (int i = 0; i < dataArray.length; i++) {
            if (data.equals(dataArray[i])) {
                rismSize = i;
                break;
            }
        }
        return rismSize;
    }

    /**
     * Returns the strings startYear to startYear + num − 1.
     */
    public String[] getYEARArray(int startYear, int num) {
        String[] years = new String[num];
        for (int i = 0; i < years.length; i++) {
            years[i] = "" + (startYear + i);
        }
        return years;
    }

    void setOriTime() {
        yearwheel.setCurrentItem(getNumData("" + calendar.get(Calendar.YEAR), yearArrayString));
        // Calendar.MONTH counts from 0, so 1 is added to match the entries "1" to "12".
        monthwheel.setCurrentItem(getNumData("" + (calendar.get(Calendar.MONTH) + 1),
                monthArrayString)
                + 0);
        hourwheel.setCurrentItem(getNumData("" + calendar.get(Calendar.HOUR_OF_DAY),
                hourArrayString));
        minwheel.setCurrentItem(getNumData("" + calendar.get(Calendar.MINUTE),
                minuteArrayString));
        // getDay reads the year and month fields, which only the year and month listeners assign.
        // The day adapter is installed here, before the day position is set, so that
        // setCurrentItem indexes a matching array.
        dayArrayString = getDayArray(getDay(year, month));
        daywheel.setAdapter(new ArrayWheelAdapter<String>(dayArrayString));
        // If today's day number is not in the array, getNumData returns 0, which selects day 1.
        daywheel.setCurrentItem(getNumData("" + calendar.get(Calendar.DATE),
                dayArrayString));
        // Seeds dateStr, so OK works even if no wheel has been scrolled.
        showDate();
    }

    /**
     * 根据当前滚轮位置更新时间字符串
     */
    void showDate() {
        // Needs dayArrayString to be set and every wheel index to be within its array; the year
        // and month listeners keep the day index in range by clamping.
        createDate(yearArrayString[yearwheel.getCurrentItem()],
                monthArrayString[monthwheel.getCurrentItem()],
                dayArrayString[daywheel.getCurrentItem()],
                hourArrayString[hourwheel.getCurrentItem()],
                minuteArrayString[minwheel.getCurrentItem()]
        );
    }

    /**
     * The last year and month read by the year and month listeners.
     */
    private int year, month;
    private int tempValue;
}
