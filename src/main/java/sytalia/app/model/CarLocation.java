/*
 * Holds a car's position both as latitude and longitude doubles and as an AMap LatLng. The two
 * forms are set independently, so setting latitude or longitude does not change latLng.
 */
package sytalia.app.model;

import com.amap.api.maps.model.LatLng;

/** A car's last reported position. */
public class CarLocation {
    private String carId, carNumber, speed, time;
    /**
     * Both stay 0.0 until set.
     */
    private double latitude, longitude;
    private LatLng latLng;

    public String getCarId() { return carId; }
    public void setCarId(String carId) { this.carId = carId; }
    public String getCarNumber() { return carNumber; }
    public void setCarNumber(String carNumber) { this.carNumber = carNumber; }
    public void setSpeed(String speed) { this.speed = speed; }
    public void setTime(String time) { this.time = time; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    /**
     * Returns null until setLatLng is called; LatLng is the only form of the position readable
     * here.
     */
    public LatLng getLatLng() { return latLng; }
    public void setLatLng(LatLng latLng) { this.latLng = latLng; }
}
