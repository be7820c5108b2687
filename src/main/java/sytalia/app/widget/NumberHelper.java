/*
 * Zero-pads an int to at least two digits; for example, 7 becomes "07".
 */
package sytalia.app.widget;

import java.text.DecimalFormat;

class NumberHelper
{
    public static String LeftPad_Tow_Zero(int str)
    {
        DecimalFormat df = new DecimalFormat("00");
        return df.format(str);
    }
}
