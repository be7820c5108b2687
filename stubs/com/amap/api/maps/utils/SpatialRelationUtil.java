// Stands in for AMap's SpatialRelationUtil.
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {
    /**
     * Returns the nearest vertex, not AMap's nearest point on the line.
     */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng p) {
        int best = 0;
        double min = Double.MAX_VALUE;
        for (int i = 0; i < points.size(); i++) {
            double dy = points.get(i).latitude - p.latitude, dx = points.get(i).longitude - p.longitude;
            if (dx * dx + dy * dy < min) {
                min = dx * dx + dy * dy;
                best = i;
            }
        }
        return new Pair<Integer, LatLng>(best, points.get(best));
    }
}
