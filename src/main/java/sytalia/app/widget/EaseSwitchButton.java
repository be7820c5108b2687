package sytalia.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/** On/off switch that its row turns; it takes no clicks itself. */
public class EaseSwitchButton extends Switch {
    public EaseSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Taps go to the enclosing row, so change the state only through openSwitch and
        // closeSwitch.
        setClickable(false);
    }

    public void openSwitch() {
        setChecked(true);
    }

    public void closeSwitch() {
        setChecked(false);
    }

    public boolean isSwitchOpen() {
        return isChecked();
    }
}
