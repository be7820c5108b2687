/*
 * Holds one asset's details as seventeen String fields, each with a plain getter and setter and no
 * validation or derived values. Because it extends Assets, each instance also carries the
 * inherited id and name fields, which are stored separately from the ID and NAME fields declared
 * here. The class is Serializable, so its own fields can go through Java serialization.
 */
package sytalia.app.domain;

import java.io.Serializable;

/**
 * Only the fields declared in this class are written by Java serialization. Assets does not
 * implement Serializable, so its id and name are not saved; on deserialization they are reset by
 * the Assets no-arg constructor and come back null.
 */
public class Asset extends Assets implements Serializable {

    /**
     * Even the amount is a String, so callers must parse it before doing arithmetic, and every
     * field here is null until it is set.
     */
    private String AMOUNT;
    private String BRANCHID;
    private String CODE;
    private String CTIME;
    private String DEPARTMENT;
    private String ENTERPRISE;
    private String ID;
    private String MANUFACTURER;
    private String MEMO;
    private String NAME;
    private String POSITION;
    private String SPEC;
    private String STATUS;
    private String STOREMAN;
    private String TYPE;
    private String UNAME;
    private String USAGE;

    public String getAMOUNT() {
        return AMOUNT;
    }

    public String getBRANCHID() {
        return BRANCHID;
    }

    public String getCODE() {
        return CODE;
    }

    public String getCTIME() {
        return CTIME;
    }

    public String getDEPARTMENT() {
        return DEPARTMENT;
    }

    public String getENTERPRISE() {
        return ENTERPRISE;
    }

    /**
     * Reads this class's own ID field, not the inherited id, so setID leaves getId unchanged and
     * setId leaves getID unchanged.
     */
    public String getID() {
        return ID;
    }

    public String getMANUFACTURER() {
        return MANUFACTURER;
    }

    public String getMEMO() {
        return MEMO;
    }

    public String getNAME() {
        return NAME;
    }

    public String getPOSITION() {
        return POSITION;
    }

    public String getSPEC() {
        return SPEC;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public String getSTOREMAN() {
        return STOREMAN;
    }

    public String getTYPE() {
        return TYPE;
    }

    public String getUNAME() {
        return UNAME;
    }

    public String getUSAGE() {
        return USAGE;
    }

    public void setAMOUNT(String AMOUNT) {
        this.AMOUNT = AMOUNT;
    }

    public void setBRANCHID(String BRANCHID) {
        this.BRANCHID = BRANCHID;
    }

    public void setCODE(String CODE) {
        this.CODE = CODE;
    }

    public void setCTIME(String CTIME) {
        this.CTIME = CTIME;
    }

    public void setDEPARTMENT(String DEPARTMENT) {
        this.DEPARTMENT = DEPARTMENT;
    }

    public void setENTERPRISE(String ENTERPRISE) {
        this.ENTERPRISE = ENTERPRISE;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setMANUFACTURER(String MANUFACTURER) {
        this.MANUFACTURER = MANUFACTURER;
    }

    public void setMEMO(String MEMO) {
        this.MEMO = MEMO;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public void setPOSITION(String POSITION) {
        this.POSITION = POSITION;
    }

    public void setSPEC(String SPEC) {
        this.SPEC = SPEC;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public void setSTOREMAN(String STOREMAN) {
        this.STOREMAN = STOREMAN;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public void setUNAME(String UNAME) {
        this.UNAME = UNAME;
    }

    public void setUSAGE(String USAGE) {
        this.USAGE = USAGE;
    }
}
