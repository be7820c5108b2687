/*
 * Restricts the time picker to hours 00 to 24 and minutes 00 or 30, with no wrapping; choosing
 * hour 24 swaps the minute wheel to 00 alone, so 24:30 cannot be picked.
 */
package sytalia.app.widget;

import android.content.Context;
import android.widget.TextView;

import java.util.Date;

import sytalia.app.widget.wheel.ArrayWheelAdapter;
import sytalia.app.widget.wheel.DateInterface;
import sytalia.app.widget.wheel.OnWheelChangedListener;
import sytalia.app.widget.wheel.WheelView;

/** Pop window picking an overtime bound "HH:mm" by half hours, 00:00 to 24:00. */
public class TimeSelectPopWindow1 extends TimeSelectPopWindow {
    private static final String[] HALF_HOURS = {"00", "30"}, WHOLE_HOUR = {"00"};

    public TimeSelectPopWindow1(Context context, TextView textView) {
        this(context, textView, DateInterface.NONE);
    }

    public TimeSelectPopWindow1(Context context, TextView textView, DateInterface dateInterface) {
        // Opening at the current time, a minute off the half hour is not found and falls back to
        // 00, e.g. 09:17 opens at 09:00.
        super(context, textView, numbers(25), HALF_HOURS, new Date(), dateInterface);
        firstWheel.setCyclic(false);
        secondWheel.setCyclic(false);
        firstWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Replacing the field as well as the adapter makes OK read the array the wheel
                // shows; a selected index past its end resets to 0.
                second = newValue == 24 ? WHOLE_HOUR : HALF_HOURS;
                secondWheel.setAdapter(new ArrayWheelAdapter<String>(second));
                if (secondWheel.getCurrentItem() >= second.length) secondWheel.setCurrentItem(0);
            }
        });
    }
}
