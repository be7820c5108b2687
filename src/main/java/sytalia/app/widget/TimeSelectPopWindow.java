/*
 * Shows a popup with up to two wheels, filled from the first and second string arrays, and on OK
 * joins the picked entries with a colon. The shared layout's year, month and day wheels are hidden
 * and its hour and minute wheels reused. A null second array leaves a single wheel for picking
 * from a plain list. The picked text goes to the optional TextView and to the DateInterface, then
 * the popup closes.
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

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import sytalia.app.R;
import sytalia.app.widget.wheel.ArrayWheelAdapter;
import sytalia.app.widget.wheel.DateInterface;
import sytalia.app.widget.wheel.WheelView;

/** Pop window picking a time of day "HH:mm" on an hour and a minute wheel. */
public class TimeSelectPopWindow extends PopupWindow {
    protected final WheelView firstWheel, secondWheel;
    protected String[] first, second;

    public TimeSelectPopWindow(Context context, TextView textView) {
        // A popup built with only a TextView passes DateInterface.NONE as the callback and opens
        // at the current time.
        this(context, textView, numbers(24), numbers(60), new Date(), DateInterface.NONE);
    }

    public TimeSelectPopWindow(Context context, DateInterface dateInterface) {
        this(context, new Date(), dateInterface);
    }

    public TimeSelectPopWindow(Context context, Date date, DateInterface dateInterface) {
        this(context, null, numbers(24), numbers(60), date, dateInterface);
    }

    protected TimeSelectPopWindow(Context context, final TextView textView, String[] first, String[] second,
                                  Date date, final DateInterface dateInterface) {
        super(context);
        this.first = first;
        this.second = second;
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_selectdate, null);
        for (int id : new int[]{R.id.time_year, R.id.time_month, R.id.time_day}) view.findViewById(id).setVisibility(View.GONE);
        firstWheel = (WheelView) view.findViewById(R.id.time_hour);
        secondWheel = (WheelView) view.findViewById(R.id.time_minute);
        firstWheel.setAdapter(new ArrayWheelAdapter<String>(first));
        if (second == null) {
            secondWheel.setVisibility(View.GONE);
        } else {
            secondWheel.setAdapter(new ArrayWheelAdapter<String>(second));
            secondWheel.setCyclic(true);
            // Both wheels wrap around only in two-wheel mode.
            firstWheel.setCyclic(true);
        }
        if (date != null) {
            // Preselects the given time: 09:05 selects "09" and "05"; a value not found in the
            // arrays falls back to the first entry.
            String[] time = new SimpleDateFormat("HH:mm").format(date).split(":");
            firstWheel.setCurrentItem(Math.max(0, Arrays.asList(first).indexOf(time[0])));
            if (this.second != null) secondWheel.setCurrentItem(Math.max(0, Arrays.asList(this.second).indexOf(time[1])));
        }
        view.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the fields, not the constructor arguments, so an array a subclass replaces
                // after construction is the one used here.
                String value = TimeSelectPopWindow.this.first[firstWheel.getCurrentItem()];
                if (TimeSelectPopWindow.this.second != null) value += ":" + TimeSelectPopWindow.this.second[secondWheel.getCurrentItem()];
                if (textView != null) textView.setText(value);
                dateInterface.getdatastring(value);
                dismiss();
            }
        });
        setContentView(view);
        view.setAnimation(AnimationUtils.loadAnimation(context, R.anim.orderpage_push_bottom_in));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // Translucent dark backdrop filling the screen behind the wheels.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    /**
     * Zero-padded labels from 0 to count-1, e.g. numbers(3) gives 00, 01, 02, while index 12 gives
     * "12".
     */
    protected static String[] numbers(int count) {
        String[] numbers = new String[count];
        for (int i = 0; i < count; i++) numbers[i] = (i < 10 ? "0" : "") + i;
        return numbers;
    }
}
