// Stands in for AMap's BitmapDescriptor: names the drawable of an icon.
package com.amap.api.maps.model;

public class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
