// Stands in for MPAndroidChart's ChartTouchListener (its gesture kinds).
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {
    public enum ChartGesture {
        /**
         * Only two gestures; MPAndroidChart also has drag, zoom, rotate, double tap, long press
         * and fling.
         */
        NONE, SINGLE_TAP
    }
}
