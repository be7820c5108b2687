/*
 * Formats an int as at least two digits, zero-padded, for calendar titles.
 */
package sytalia.app.widget.view;

import java.text.DecimalFormat;

//用来个位数进补零操作
class NumberHelper {
	public static String LeftPad_Tow_Zero(int str) {
		DecimalFormat format = new DecimalFormat("00");
		return format.format(str);
	}
}
