/*
 * Serializable record of a traffic violation by a company car, all held as strings: where and when
 * it happened, what was done, the car and its driver, and the penalty values.
 */
package sytalia.app.model;

import java.io.Serializable;

/** A traffic violation of a company car. */
public class Violation implements Serializable {
    /**
     * fine, deductPoint and serviceFee are stored as text, so any sum or comparison has to parse
     * them first.
     */
    private String id, recordId, address, behavior, time, carNo, driverId, driverName, headUrl, departmentId, canHandle, cityName,
            code, deductPoint, entryTime, fine, send, serviceFee, status, userName, userPhone, zhanajin;

    public void setId(String id) { this.id = id; }
    /**
     * recordId is a separate field from id; setId writes only id and never changes recordId.
     */
    public String getRecordId() { return recordId; }
    public void setRecordId(String recordId) { this.recordId = recordId; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getBehavior() { return behavior; }
    public void setBehavior(String behavior) { this.behavior = behavior; }
    /**
     * time is kept exactly as set, with no parsing or time zone handling.
     */
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getCarNo() { return carNo; }
    public void setCarNo(String carNo) { this.carNo = carNo; }
    public void setDriverId(String driverId) { this.driverId = driverId; }
    /**
     * The driver is held as both driverId and driverName, which are set separately, so the two can
     * disagree if only one is updated.
     */
    public String getDriverName() { return driverName; }
    public void setDriverName(String driverName) { this.driverName = driverName; }
    public String getHeadUrl() { return headUrl; }
    public void setHeadUrl(String headUrl) { this.headUrl = headUrl; }
    public void setDepartmentId(String departmentId) { this.departmentId = departmentId; }
    public void setCanHandle(String canHandle) { this.canHandle = canHandle; }
    public void setCityName(String cityName) { this.cityName = cityName; }
    public void setCode(String code) { this.code = code; }
    public void setDeductPoint(String deductPoint) { this.deductPoint = deductPoint; }
    public void setEntryTime(String entryTime) { this.entryTime = entryTime; }
    public void setFine(String fine) { this.fine = fine; }
    public void setSend(String send) { this.send = send; }
    public void setServiceFee(String serviceFee) { this.serviceFee = serviceFee; }
    public void setStatus(String status) { this.status = status; }
    public void setUserName(String userName) { this.userName = userName; }
    public void setUserPhone(String userPhone) { this.userPhone = userPhone; }
    public void setZhanajin(String zhanajin) { this.zhanajin = zhanajin; }
}
