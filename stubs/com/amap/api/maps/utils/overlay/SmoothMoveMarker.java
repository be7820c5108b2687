// Stands in for AMap's SmoothMoveMarker: puts its marker at the route's end at once.
package com.amap.api.maps.utils.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.List;

public class SmoothMoveMarker {
    public interface MoveListener {
        void move(double distance);
    }

    private final AMap map;
    private BitmapDescriptor descriptor;
    private List<LatLng> points;
    private int totalDuration;
    private MoveListener listener;
    private Marker marker;

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points;
    }

    public void setTotalDuration(int seconds) {
        totalDuration = seconds;
    }

    public void setMoveListener(MoveListener listener) {
        this.listener = listener;
    }

    /**
     * Duration is ignored and the listener gets a single 0, where AMap animates the marker along
     * the points over that time.
     */
    public void startSmoothMove() {
        if (points == null || points.isEmpty())
            return;
        if (marker == null)
            marker = map.addMarker(new MarkerOptions().icon(descriptor).position(points.get(0)));
        marker.setPosition(points.get(points.size() - 1));
        if (listener != null)
            listener.move(0);
    }
}
