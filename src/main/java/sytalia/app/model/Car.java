/*
 * Serializable holder of a car's details with every field a String, so a Car can be put into an
 * Intent extra. Most fields have a matching getter and setter. The fuel card number is the
 * exception: setFuelCardNumber writes it and getAddCode reads it, so code looking for that value
 * must call getAddCode.
 */
package sytalia.app.model;

import java.io.Serializable;

/** A company car and its registration details. */
public class Car implements Serializable {
    /**
     * Dates, mileage and displacement are kept as received text; nothing parses or checks them.
     */
    private String carId, carNumber, carType, callOutCompany, callOutDate, calledCompany, calledDate, chassisNumber, departmentId,
            departmentName, displacement, engineNumber, fuelCardNumber, gpsId, imgUrl, miles, movementReason, nature, buyDate, model, brandName;

    public String getCarId() { return carId; }
    public void setCarId(String carId) { this.carId = carId; }
    public String getCarNumber() { return carNumber; }
    public void setCarNumber(String carNumber) { this.carNumber = carNumber; }
    public String getCarType() { return carType; }
    public void setCarType(String carType) { this.carType = carType; }
    /**
     * The call-out company and date, and the called company and date, are four independent fields
     * that are set one by one.
     */
    public String getCallOutCompany() { return callOutCompany; }
    public void setCallOutCompany(String callOutCompany) { this.callOutCompany = callOutCompany; }
    public String getCallOutDate() { return callOutDate; }
    public void setCallOutDate(String callOutDate) { this.callOutDate = callOutDate; }
    public String getCalledCompany() { return calledCompany; }
    public void setCalledCompany(String calledCompany) { this.calledCompany = calledCompany; }
    public String getCalledDate() { return calledDate; }
    public void setCalledDate(String calledDate) { this.calledDate = calledDate; }
    public String getChassisNumber() { return chassisNumber; }
    public void setChassisNumber(String chassisNumber) { this.chassisNumber = chassisNumber; }
    /**
     * departmentId and departmentName are set separately; only the name can be read here.
     */
    public void setDepartmentId(String departmentId) { this.departmentId = departmentId; }
    public String getDepartmentName() { return departmentName; }
    public void setDepartmentName(String departmentName) { this.departmentName = departmentName; }
    public String getDisplacement() { return displacement; }
    public void setDisplacement(String displacement) { this.displacement = displacement; }
    public String getEngineNumber() { return engineNumber; }
    public void setEngineNumber(String engineNumber) { this.engineNumber = engineNumber; }
    /**
     * Returns fuelCardNumber, the value setFuelCardNumber writes.
     */
    public String getAddCode() { return fuelCardNumber; }
    public void setFuelCardNumber(String fuelCardNumber) { this.fuelCardNumber = fuelCardNumber; }
    public String getGpsId() { return gpsId; }
    public void setGpsId(String gpsId) { this.gpsId = gpsId; }
    /**
     * imgUrl is returned exactly as it was set.
     */
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public void setMiles(String miles) { this.miles = miles; }
    public String getMovementReason() { return movementReason; }
    public void setMovementReason(String movementReason) { this.movementReason = movementReason; }
    public String getNature() { return nature; }
    public void setNature(String nature) { this.nature = nature; }
    public String getBuyDate() { return buyDate; }
    public void setBuyDate(String buyDate) { this.buyDate = buyDate; }
    public void setModel(String model) { this.model = model; }
    /**
     * brandName is a field of its own, apart from model.
     */
    public String getBrandName() { return brandName; }
    public void setBrandName(String brandName) { this.brandName = brandName; }
}
