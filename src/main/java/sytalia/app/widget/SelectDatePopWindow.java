/*
 * Shows a full-screen popup with three cyclic wheels for year, month and day, and keeps a
 * formatted date string in step with them. Each constructor builds the same wheels. Year and month
 * changes rebuild the day list for that month and clamp the day index, and every wheel change ends
 * in showDate, which rewrites dateStr through createDate. setOriTime selects today's date while
 * the popup is being built. The OK button then hands dateStr on: the first constructor passes it
 * to a TextView and a DateInterface, the second runs an optional check through ViewHelper before
 * calling a DateInterface3, and the third passes it only to the TextView.
 */
package sytalia.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;

import sytalia.app.R;
import sytalia.app.callback.TextCallback;
import sytalia.app.utils.ToastUtils;
import sytalia.app.utils.ViewHelper;
import sytalia.app.widget.wheel.ArrayWheelAdapter;
import sytalia.app.widget.wheel.DateInterface;
import sytalia.app.widget.wheel.DateInterface3;
import sytalia.app.widget.wheel.OnWheelChangedListener;
import sytalia.app.widget.wheel.WheelView;

@SuppressLint("InflateParams") 
public class SelectDatePopWindow extends PopupWindow {
    private Context context;
    private View view;
    private WheelView yearwheel = null;
    private WheelView monthwheel = null;
    private WheelView daywheel = null;
    String[] yearArrayString = null;
    String[] dayArrayString = null;
    String[] monthArrayString = null;
    Calendar calendar = null;
    private TextView cancelBTn;
    private TextView okBtn;
    /**
     * Numeric year and month of the current wheel positions, written by the year and month
     * listeners and read by setOriTime to size the day list.
     */
    private int year;
    private int month;
    /**
     * Latest selection as year-month-day, with month and day padded to two digits. It is written
     * only by createDate and read by the OK handlers, so it holds whatever the wheels showed last.
     */
    private String dateStr;
    /**
     * Set only by the first constructor.
     */
    private DateInterface dateInterface;
    private int timeOffset;

    /**
     * Builds the picker. On OK it writes dateStr into textView and passes it to dateInterface
     * before dismissing; cancel, or a tap on the root view, only dismisses.
     */
    public SelectDatePopWindow(Context context,final TextView textView,final DateInterface dateInterface) {
        super(context);
        this.context = context;
        this.dateInterface=dateInterface;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popwindow_selectday, null);
        cancelBTn = (TextView)view.findViewById(R.id.cancelBtn);
        okBtn = (TextView)view.findViewById(R.id.okBtn);

        yearwheel = (WheelView) view.findViewById(R.id.time_year);
        monthwheel = (WheelView) view.findViewById(R.id.time_month);
        daywheel = (WheelView) view.findViewById(R.id.time_day);
        yearwheel.setVisibleItems(5);
        monthwheel.setVisibleItems(5);
        daywheel.setVisibleItems(5);

        yearwheel.setLabel("年");
        monthwheel.setLabel("月");
        daywheel.setLabel("日");

        // The year list starts at 1950 and has Y - 1948 entries for current year Y, but never
        // fewer than 80, so it always reaches at least Y + 1; with 80 entries the indexes run from
        // 0 to 79.
        yearArrayString = getYEARArray(1950,Math.max(80, Calendar.getInstance().get(Calendar.YEAR) - 1950 + 2));
        // Months reuse getDayArray, giving the unpadded strings 1 to 12 at indexes 0 to 11;
        // createDate adds the zero padding later.
        monthArrayString = getDayArray(12);

        yearwheel.setCyclic(true);
        monthwheel.setCyclic(true);
        daywheel.setCyclic(true);

        calendar = Calendar.getInstance();

        yearwheel.setAdapter(new ArrayWheelAdapter<String>(yearArrayString));
        monthwheel.setAdapter(new ArrayWheelAdapter<String>(monthArrayString));

        // Reads both wheels rather than only newValue, so year and month stay consistent whichever
        // wheel moved, then swaps in a day list sized by getDay. If the old day index no longer
        // exists, it moves to the last day: index 30 (day 31) in a non-leap February becomes index
        // 27 (day 28). The day adapter must be replaced before showDate, which indexes
        // dayArrayString with the day wheel position.
        yearwheel.addChangingListener(new OnWheelChangedListener() {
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

        // Same rebuild as the year listener, so a month change also resizes and clamps the day
        // wheel.
        monthwheel.addChangingListener(new OnWheelChangedListener() {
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

        // A day change leaves the day list as it is and only refreshes dateStr.
        daywheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                showDate();
            }
        });

        // Must run after the calendar is taken and the year and month adapters are set, since it
        // looks up today's values in yearArrayString and monthArrayString.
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
                textView.setText(dateStr);
                dateInterface.getdatastring(dateStr);
                dismiss();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The popup fills the screen with the inflated layout. setFocusable(true) lets it take
        // input focus, so keys such as back go to the popup rather than to the window below.
        this.setContentView(view);
        view.setAnimation(AnimationUtils.loadAnimation(context, R.anim.orderpage_push_bottom_in));
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }
    /**
     * Same picker as the first constructor, but OK reports to a DateInterface3. When tid equals
     * "449", it first sends time, dateStr and tid through ViewHelper.submitLeaveRequest and closes
     * only if the returned number is accepted. tid must be non-null, because equals is called on
     * it.
     */
    public SelectDatePopWindow(Context context,final TextView textView,final String time,final String tid,final DateInterface3 dateInterface) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popwindow_selectday, null);
        cancelBTn = (TextView)view.findViewById(R.id.cancelBtn);
        okBtn = (TextView)view.findViewById(R.id.okBtn);

        yearwheel = (WheelView) view.findViewById(R.id.time_year);
        monthwheel = (WheelView) view.findViewById(R.id.time_month);
        daywheel = (WheelView) view.findViewById(R.id.time_day);
        yearwheel.setVisibleItems(5);
        monthwheel.setVisibleItems(5);
        daywheel.setVisibleItems(5);

        yearwheel.setLabel("年");
        monthwheel.setLabel("月");
        daywheel.setLabel("日");

        yearArrayString = getYEARArray(1950,Math.max(80, Calendar.getInstance().get(Calendar.YEAR) - 1950 + 2));
        monthArrayString = getDayArray(12);

        yearwheel.setCyclic(true);
        monthwheel.setCyclic(true);
        daywheel.setCyclic(true);

        calendar = Calendar.getInstance();

        yearwheel.setAdapter(new ArrayWheelAdapter<String>(yearArrayString));
        monthwheel.setAdapter(new ArrayWheelAdapter<String>(monthArrayString));

        yearwheel.addChangingListener(new OnWheelChangedListener() {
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
            	// 类型449需先校验请假时长
            	if(tid.equals("449")){
            		// The chosen date is sent with a midnight time part appended, for example
            		// Y-03-07 00:00:00. The popup stays open until onSuccess accepts the result.
            		ViewHelper.submitLeaveRequest(context, time, dateStr+" 00:00:00", tid, 1, new TextCallback() {
            			
            			@Override
            			public void onSuccess(String result) {
            				// result is read as a float and accepted only if it is above 0 and at
            				// most 5. For example, 5 sets the text, reports the date, passes "5.0"
            				// to getAppNum and dismisses, while 6 shows the over-limit toast and
            				// leaves the popup open; an empty result shows a separate toast
            				// instead.
            				float nums;
            				if (!TextUtils.isEmpty(result)) {
            					nums=Float.valueOf(result);
            					if (nums>0&&nums<=5) {
            						textView.setText(dateStr);
            						dateInterface.getdatastring(dateStr,"","");
            						dateInterface.getAppNum(nums+"");
            						dismiss();
            					}else {
            						ToastUtils.show("请假时长不能超过5天");
            					}
            				}else{
            					ToastUtils.show("请假时间为0");
            				}
            			}
            			
            			// Nothing happens when the request finishes; onSuccess and onFailure give
            			// all the feedback.
            			public void onFinish() {
            			}
            			
            			@Override
            			public void onFailure(String msg) {
            				// A failure shows its message only when it is non-empty, and the popup
            				// stays open either way.
            				if (!TextUtils.isEmpty(msg)) {
								ToastUtils.show(msg);
							}
            			}
            		});
            	}else {
            		// Any other tid skips the check and reports the date at once, with the two
            		// extra arguments left empty.
            		textView.setText(dateStr);
            		dateInterface.getdatastring(dateStr,"","");
            		dismiss();
				}
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setContentView(view);
        view.setAnimation(AnimationUtils.loadAnimation(context, R.anim.orderpage_push_bottom_in));
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }
    /**
     * Plain variant: OK only writes dateStr into textView and dismisses, with no callback.
     */
    public SelectDatePopWindow(Context context,final TextView textView) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.popwindow_selectday, null);
        cancelBTn = (TextView)view.findViewById(R.id.cancelBtn);
        okBtn = (TextView)view.findViewById(R.id.okBtn);

        yearwheel = (WheelView) view.findViewById(R.id.time_year);
        monthwheel = (WheelView) view.findViewById(R.id.time_month);
        daywheel = (WheelView) view.findViewById(R.id.time_day);
        yearwheel.setVisibleItems(5);
        monthwheel.setVisibleItems(5);
        daywheel.setVisibleItems(5);

        yearwheel.setLabel("年");
        monthwheel.setLabel("月");
        daywheel.setLabel("日");

        yearArrayString = getYEARArray(1950,Math.max(80, Calendar.getInstance().get(Calendar.YEAR) - 1950 + 2));
        monthArrayString = getDayArray(12);

        yearwheel.setCyclic(true);
        monthwheel.setCyclic(true);
        daywheel.setCyclic(true);

        calendar = Calendar.getInstance();

        yearwheel.setAdapter(new ArrayWheelAdapter<String>(yearArrayString));
        monthwheel.setAdapter(new ArrayWheelAdapter<String>(monthArrayString));

        yearwheel.addChangingListener(new OnWheelChangedListener() {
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
                textView.setText(dateStr);
                dismiss();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setContentView(view);
        view.setAnimation(AnimationUtils.loadAnimation(context, R.anim.orderpage_push_bottom_in));
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }
    /**
     * Pads a one-character month or day with a leading zero and leaves the year as given, so "Y",
     * "3", "17" yields Y-03-17; a two-character value is kept unchanged.
     */
    void createDate(String temp_year, String temp_month, String temp_day) {
        String day = null;
        String month = null;
        if (temp_month.length() == 1)
            month = "0" + temp_month;
        else
            month = "" + temp_month;
        if (temp_day.length() == 1)
            day = "0" + temp_day;
        else
            day = "" + temp_day;
        dateStr = temp_year + "-" + month + "-" + day;
    }

    /**
     * Returns the number of days in a month. A year divisible by 4 is a leap year unless it is
     * divisible by 100 and not by 400, so such a century year gives February 28 days. Months 1, 3,
     * 5, 7, 8, 10 and 12 give 31; months 4, 6, 9 and 11, and any value outside 1 to 12 such as 0,
     * give 30.
     */
    public int getDay(int year, int month) {
        int day = 30;
        boolean flag = false;
        switch (year % 4) {
        case 0:
            flag = year % 100 != 0 || year % 400 == 0;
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
            day = 31;
            break;
        case 12:
            day = 31;
            break;
        case 2:
            day = flag ? 29 : 28;
            break;
        default:
            day = 30;
            break;
        }
        return day;
    }

    /**
     * Builds the strings "1" to date with no padding, and date 0 gives an empty array. The wheels
     * index this array directly, so its length bounds the valid positions.
     */
    public String[] getDayArray(int date) {
        String[] day = new String[date];
        for (int i = 0; i < date; i++) {
            day[i] = "" + (i + 1);
        }
        return day;
    }

    /**
     * Linear search for an exact string match. It returns the index, or 0 when nothing matches, so
     * a value missing from the list selects the first entry.
     */
    int getNumData(String numDes, String[] Array) {
        int i = 0;
        for (i = 0; i < Array.length; i++) {
            if (numDes.equals(Array[i]))
                return i;
        }
        return 0;
    }

    /**
     * Builds num consecutive year strings from start; for example, start 10 and num 3 gives "10",
     * "11", "12".
     */
    public String[] getYEARArray(int start, int num) {
        String[] year = new String[num];
        for (int i = 0; i < num; i++) {
            year[i] = "" + (start + i);
        }
        return year;
    }

    /**
     * Moves the year and month wheels to the calendar's values, adding 1 because Calendar.MONTH
     * counts from zero. It then builds the day list and selects today's day, or index 0 if that
     * day is not in the list.
     */
    void setOriTime() {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        yearwheel.setCurrentItem(getNumData("" + year, yearArrayString));
        monthwheel.setCurrentItem(getNumData("" + month, monthArrayString)
                + 0);
        // this.year / this.month 由滚轮的监听器更新
        dayArrayString = getDayArray(getDay(this.year, this.month));
        daywheel.setAdapter(new ArrayWheelAdapter<String>(dayArrayString));
        
        // The day is looked up only after the day adapter is replaced, so the index refers to the
        // new list.
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        daywheel.setCurrentItem(getNumData("" + day, dayArrayString));
        showDate();
    }

    /**
     * Uses the three wheel positions as indexes into their arrays, so dayArrayString must already
     * match the day wheel's adapter before this runs.
     */
    void showDate() {
        createDate(yearArrayString[yearwheel.getCurrentItem()], monthArrayString[monthwheel.getCurrentItem()],
                dayArrayString[daywheel.getCurrentItem()]);
    }
}
