/*
 * Serializable trip holder with a nested list of PeccancyRecord violations. Both classes are
 * Serializable, so a record can travel in an Intent extra together with its violations, as long as
 * the List set into it is itself serializable, as ArrayList is.
 */
package sytalia.app.model;

import java.io.Serializable;
import java.util.List;

/** One use of a car (a trip) with the violations recorded on it. */
public class CarRecord implements Serializable {
    /**
     * Places, time and the head image URL are plain text as received.
     */
    private String id, carNumber, driverName, startPlace, endPlace, outTime, headUrl;
    /**
     * Stays null until setPeccancyRecords is called; there is no empty-list default.
     */
    private List<PeccancyRecord> peccancyRecords;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getCarNumber() { return carNumber; }
    public void setCarNumber(String carNumber) { this.carNumber = carNumber; }
    public String getDriverName() { return driverName; }
    public void setDriverName(String driverName) { this.driverName = driverName; }
    public String getStartPlace() { return startPlace; }
    public void setStartPlace(String startPlace) { this.startPlace = startPlace; }
    public String getEndPlace() { return endPlace; }
    public void setEndPlace(String endPlace) { this.endPlace = endPlace; }
    public String getOutTime() { return outTime; }
    public void setOutTime(String outTime) { this.outTime = outTime; }
    public String getHeadUrl() { return headUrl; }
    public void setHeadUrl(String headUrl) { this.headUrl = headUrl; }
    /**
     * Returns the list that was set, so changes to it are seen by this record.
     */
    public List<PeccancyRecord> getPeccancyRecords() { return peccancyRecords; }
    public void setPeccancyRecords(List<PeccancyRecord> peccancyRecords) { this.peccancyRecords = peccancyRecords; }

    /**
     * Must be Serializable because the outer record reaches it through peccancyRecords when
     * serialized. It is static, so it can be built without an enclosing CarRecord.
     */
    public static class PeccancyRecord implements Serializable {
        /**
         * What, when and where are kept as received text.
         */
        private String behavior, time, address;

        public String getBehavior() { return behavior; }
        public void setBehavior(String behavior) { this.behavior = behavior; }
        public String getTime() { return time; }
        public void setTime(String time) { this.time = time; }
        public String getAddress() { return address; }
        public void setAddress(String address) { this.address = address; }
    }
}
