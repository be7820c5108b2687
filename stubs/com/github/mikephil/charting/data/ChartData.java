// Stands in for MPAndroidChart's ChartData: the data sets of a chart and their bounds.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.List;

public class ChartData<T> {
    protected final List<T> dataSets;
    private float xMin, xMax, yMin, yMax;

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets;
        notifyDataChanged();
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    public DataSet<?> set(int index) {
        return (DataSet<?>) dataSets.get(index);
    }

    public void notifyDataChanged() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (int i = 0; i < dataSets.size(); i++)
            for (Entry e : set(i).getValues()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        // With no entries every bound becomes 0 here; MPAndroidChart leaves them at
        // ±Float.MAX_VALUE.
        if (xMin > xMax)
            xMin = xMax = yMin = yMax = 0;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    public void setValueFormatter(PercentFormatter formatter) {
        for (int i = 0; i < dataSets.size(); i++)
            set(i).setValueFormatter(formatter);
    }

    public void setValueTextSize(float size) {
        for (int i = 0; i < dataSets.size(); i++)
            set(i).setValueTextSize(size);
    }

    public void setValueTextColor(int color) {
        for (int i = 0; i < dataSets.size(); i++)
            set(i).setValueTextColor(color);
    }
}
