/*
 * Shows a line chart of 12 random values. onCreate sets up the chart: touch, drag and pinch zoom,
 * a marker view, a left axis fixed to 0 to 120, a hidden right axis and no grid background. It
 * then calls loadRandomData. The activity registers itself as the chart's gesture and
 * value-selected listener, and every one of those callbacks has an empty body.
 */
package sytalia.app.activity.work.car;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;

import sytalia.app.R;
import sytalia.app.activity.im.BaseActivity;
import sytalia.app.widget.view.MyMarkerView;

public class CarStatisticsActivity extends BaseActivity implements
        OnChartGestureListener, OnChartValueSelectedListener {
    private LineChart lineChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_statistics);
        lineChart = (LineChart) findViewById(R.id.lc_chart1);
        lineChart.setOnChartGestureListener(this);
        lineChart.setOnChartValueSelectedListener(this);
        lineChart.setDrawGridBackground(false);
// no description text
        lineChart.getDescription().setEnabled(false);
// enable touch gestures
        lineChart.setTouchEnabled(true);
// enable scaling and dragging
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);
// if disabled, scaling can be done on x- and y-axis separately
        lineChart.setPinchZoom(true);
// set an alternative background color
        lineChart.setBackgroundColor(Color.WHITE);

        // The marker view is inflated from custom_marker_view and shown for the entry the user
        // selects on the chart.
        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
        mv.setChartView(lineChart); // For bounds control
        lineChart.setMarker(mv); // Set the marker to the chart

        YAxis leftAxis = lineChart.getAxisLeft();
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelRotationAngle(1f);
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        // The axis is fixed at 0 to 120 instead of fitting the data; generated values lie in [3,
        // 103), so they always fit under the top.
        leftAxis.setAxisMaximum(120f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.setDrawZeroLine(false);
        // limit lines are drawn behind data (and not on top)
        leftAxis.setDrawLimitLinesBehindData(true);
        lineChart.getAxisRight().setEnabled(false);
        // Twelve points over a range of 100 give entries at x = 1 to 12.
        loadRandomData(12, 100f);
    }

    private void loadRandomData(int count, float range) {
        ArrayList<Entry> values = new ArrayList<Entry>();
        for (int i = 0; i < count; i++) {
            // Math.random() is in [0, 1), so the value is 3 plus up to 100; for example, 0.5 gives
            // 0.5 * 100 + 3 = 53.
            float val = (float) (Math.random() * range) + 3;
            // x starts at 1 rather than 0, so the first point sits at x = 1.
            values.add(new Entry(i + 1, val));
        }

        LineDataSet set1;
        // If the chart already holds a data set, its first set is reused and only its values are
        // replaced, keeping the styling; otherwise a new styled set is built.
        if (lineChart.getData() != null &&
                ((LineData) lineChart.getData()).getDataSetCount() > 0) {
            set1 = (LineDataSet) ((LineData) lineChart.getData()).getDataSetByIndex(0);
            set1.setValues(values);
            ((LineData) lineChart.getData()).notifyDataChanged();
            // After LineData recomputes its min and max, the chart is notified so it recalculates
            // its axes and redraws with the new values.
            lineChart.notifyDataSetChanged();

        } else {
            // create a dataset and give it a type
            set1 = new LineDataSet(values, "DataSet 1");
            // The line is drawn dashed, 10 px on and 5 px off with phase 0, and the highlight line
            // below uses the same pattern.
            set1.enableDashedLine(10f, 5f, 0f);
            set1.enableDashedHighlightLine(10f, 5f, 0f);
            set1.setColor(Color.BLACK);
            set1.setCircleColor(Color.BLACK);
            set1.setLineWidth(1f);
            set1.setCircleRadius(3f);
            set1.setDrawCircleHole(false);
            set1.setValueTextSize(9f);
            // The area under the line is filled, using the black set by setFillColor below.
            set1.setDrawFilled(true);
            set1.setFormLineWidth(1f);
            set1.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set1.setFormSize(15.f);
            set1.setDrawValues(false);
            set1.setFillColor(Color.BLACK);
            // create a data object with the datasets
            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1);
            LineData data = new LineData(dataSets);
            // set data
            lineChart.setData(data);
        }
    }

    /**
     * The gesture and selection callbacks below are needed to implement the listener interfaces
     * and do nothing with the events.
     */
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture
            lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX,
                             float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }
}
