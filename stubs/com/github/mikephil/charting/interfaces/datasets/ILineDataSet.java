// Stands in for MPAndroidChart's ILineDataSet.
package com.github.mikephil.charting.interfaces.datasets;

/**
 * Empty here; MPAndroidChart's ILineDataSet declares the line's drawing properties.
 */
public interface ILineDataSet {
}
