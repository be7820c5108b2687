/*
 * Serializable holder of a plan, every field a String. Each kind of voucher has its own setters,
 * but the readers have different names and do not always follow the setter's prefix. getSettle,
 * getAdjust, getIssueCycle, getConvert and getValid read tx fields. getShiftSettle, getShiftIssue,
 * getShiftCycle, getShiftValid and getShiftCount read gx fields. The getJjr* and getYear* getters
 * read jj and nx fields, except getJjrRatio, which reads txJjrxs. Look up the mapping at each
 * getter rather than trusting its name.
 */
package sytalia.app.model;

import java.io.Serializable;

/** A voucher plan: for each kind of voucher (public holiday gx, holiday jj, annual nx, workday overtime tx) how it is issued, settled and how long it is valid. */
public class CouponPlan implements Serializable {
    /**
     * Mode, period, validity and settlement each come as a code plus a *Name display text. The
     * getters return the display forms, plus a few raw values: nxNum, gxRadix, txGzrxs, txGxrxs
     * and txJjrxs.
     */
    private String id, cname, desc, empStatus, empStatusName, oid, optime, optimeBegin, optimeEnd, status,
            gxConversionType, gxConversionTypeName, gxMode, gxModeName, gxNum, gxPrd, gxPrdName, gxRadix, gxVld, gxVldName,
            jjConversionType, jjConversionTypeName, jjMode, jjModeName, jjPrd, jjPrdName, jjVld, jjVldName,
            nxConversionType, nxConversionTypeName, nxMode, nxModeName, nxNum, nxPrd, nxPrdName, nxVld, nxVldName,
            txConversionType, txConversionTypeName, txGxrxs, txGzrxs, txJjrxs, txMode, txModeName, txPrd, txPrdName, txVld, txVldName;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    /**
     * getCname and getName both return cname.
     */
    public String getCname() { return cname; }
    public String getName() { return cname; }
    public void setCname(String cname) { this.cname = cname; }
    /**
     * Returns desc.
     */
    public String getIssueMemo() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public void setEmpStatus(String empStatus) { this.empStatus = empStatus; }
    /**
     * Returns empStatusName, the display text, not the empStatus code.
     */
    public String getEmployee() { return empStatusName; }
    public void setEmpStatusName(String empStatusName) { this.empStatusName = empStatusName; }
    public void setOid(String oid) { this.oid = oid; }
    public void setOptime(String optime) { this.optime = optime; }
    public void setOptimeBegin(String optimeBegin) { this.optimeBegin = optimeBegin; }
    public void setOptimeEnd(String optimeEnd) { this.optimeEnd = optimeEnd; }
    public void setStatus(String status) { this.status = status; }

    public void setGxConversionType(String s) { gxConversionType = s; }
    /**
     * Returns txConversionTypeName, which setTxConversionTypeName writes. After
     * setGxConversionTypeName("A"), getSettle stays null while getShiftSettle returns "A".
     */
    public String getSettle() { return txConversionTypeName; }
    public void setGxConversionTypeName(String s) { gxConversionTypeName = s; }
    public void setGxMode(String s) { gxMode = s; }
    /**
     * Returns txModeName.
     */
    public String getAdjust() { return txModeName; }
    public void setGxModeName(String s) { gxModeName = s; }
    public void setGxNum(String s) { gxNum = s; }
    public void setGxPrd(String s) { gxPrd = s; }
    /**
     * Returns txPrdName.
     */
    public String getIssueCycle() { return txPrdName; }
    public void setGxPrdName(String s) { gxPrdName = s; }
    /**
     * Returns txGzrxs, which setTxGzrxs writes.
     */
    public String getConvert() { return txGzrxs; }
    public void setGxRadix(String s) { gxRadix = s; }
    public void setGxVld(String s) { gxVld = s; }
    /**
     * Returns txVldName.
     */
    public String getValid() { return txVldName; }
    public void setGxVldName(String s) { gxVldName = s; }

    public void setJjConversionType(String s) { jjConversionType = s; }
    /**
     * The jj getters read their own jj display names.
     */
    public String getJjrSettle() { return jjConversionTypeName; }
    public void setJjConversionTypeName(String s) { jjConversionTypeName = s; }
    public void setJjMode(String s) { jjMode = s; }
    public String getJjrIssue() { return jjModeName; }
    public void setJjModeName(String s) { jjModeName = s; }
    public void setJjPrd(String s) { jjPrd = s; }
    public String getJjrCycle() { return jjPrdName; }
    public void setJjPrdName(String s) { jjPrdName = s; }
    public void setJjVld(String s) { jjVld = s; }
    public String getJjrValid() { return jjVldName; }
    public void setJjVldName(String s) { jjVldName = s; }

    public void setNxConversionType(String s) { nxConversionType = s; }
    /**
     * The nx getters read their own nx fields.
     */
    public String getYearSettle() { return nxConversionTypeName; }
    public void setNxConversionTypeName(String s) { nxConversionTypeName = s; }
    public void setNxMode(String s) { nxMode = s; }
    public String getYearIssue() { return nxModeName; }
    public void setNxModeName(String s) { nxModeName = s; }
    /**
     * Returns the raw nxNum value, not a display name.
     */
    public String getYearDays() { return nxNum; }
    public void setNxNum(String s) { nxNum = s; }
    public void setNxPrd(String s) { nxPrd = s; }
    public String getYearCycle() { return nxPrdName; }
    public void setNxPrdName(String s) { nxPrdName = s; }
    public void setNxVld(String s) { nxVld = s; }
    public String getYearValid() { return nxVldName; }
    public void setNxVldName(String s) { nxVldName = s; }

    public void setTxConversionType(String s) { txConversionType = s; }
    /**
     * Returns gxConversionTypeName, which setGxConversionTypeName writes.
     */
    public String getShiftSettle() { return gxConversionTypeName; }
    public void setTxConversionTypeName(String s) { txConversionTypeName = s; }
    /**
     * Returns txGxrxs.
     */
    public String getShift() { return txGxrxs; }
    public void setTxGxrxs(String s) { txGxrxs = s; }
    /**
     * Returns gxRadix, which setGxRadix writes.
     */
    public String getShiftCount() { return gxRadix; }
    public void setTxGzrxs(String s) { txGzrxs = s; }
    /**
     * Returns txJjrxs, a tx field, even though the getter carries the jj name.
     */
    public String getJjrRatio() { return txJjrxs; }
    public void setTxJjrxs(String s) { txJjrxs = s; }
    public void setTxMode(String s) { txMode = s; }
    /**
     * Returns gxModeName.
     */
    public String getShiftIssue() { return gxModeName; }
    public void setTxModeName(String s) { txModeName = s; }
    public void setTxPrd(String s) { txPrd = s; }
    /**
     * Returns gxPrdName.
     */
    public String getShiftCycle() { return gxPrdName; }
    public void setTxPrdName(String s) { txPrdName = s; }
    public void setTxVld(String s) { txVld = s; }
    /**
     * Returns gxVldName.
     */
    public String getShiftValid() { return gxVldName; }
    public void setTxVldName(String s) { txVldName = s; }
}
