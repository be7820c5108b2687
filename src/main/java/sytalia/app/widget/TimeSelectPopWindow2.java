package sytalia.app.widget;

import android.content.Context;
import android.widget.TextView;

import sytalia.app.widget.wheel.DateInterface;

/** Pop window picking one of the given time slots (morning, afternoon, shifts). */
public class TimeSelectPopWindow2 extends TimeSelectPopWindow {
    public TimeSelectPopWindow2(Context context, TextView textView, String[] slots, DateInterface dateInterface) {
        // One wheel of the given slots with no preselection. The result is the chosen slot's text.
        super(context, textView, slots, null, null, dateInterface);
    }
}
