/*
 * Serializable pay grade that stores a minimum and a maximum for each of three pay parts as
 * strings, so callers must parse them before comparing. Each part has two getter names:
 * getBasicMax reads wageJibenMax, getPostMax reads wageGangweiMax and getPerformanceMax reads
 * wageJixiaoMax, and the Min getters pair up the same way.
 */
package sytalia.app.model;

import java.io.Serializable;

/** A pay grade: the ranges of basic, post and performance pay. */
public class PayLevel implements Serializable {
    private String id, code, memo, optUid, wageJibenMax, wageJibenMin, wageGangweiMax, wageGangweiMin, wageJixiaoMax, wageJixiaoMin;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    /**
     * getName returns code, so a pay level is shown by its code; there is no separate name field.
     */
    public String getName() { return code; }
    /**
     * getRemark reads memo, the value given to setMemo.
     */
    public String getRemark() { return memo; }
    public void setMemo(String memo) { this.memo = memo; }
    public void setOptUid(String optUid) { this.optUid = optUid; }
    /**
     * Nothing here checks that a Min value is at most its Max, or that either one parses as a
     * number.
     */
    public String getWageJibenMax() { return wageJibenMax; }
    public void setWageJibenMax(String wageJibenMax) { this.wageJibenMax = wageJibenMax; }
    public String getWageJibenMin() { return wageJibenMin; }
    public void setWageJibenMin(String wageJibenMin) { this.wageJibenMin = wageJibenMin; }
    public String getWageGangweiMax() { return wageGangweiMax; }
    public void setWageGangweiMax(String wageGangweiMax) { this.wageGangweiMax = wageGangweiMax; }
    public String getWageGangweiMin() { return wageGangweiMin; }
    public void setWageGangweiMin(String wageGangweiMin) { this.wageGangweiMin = wageGangweiMin; }
    public String getWageJixiaoMax() { return wageJixiaoMax; }
    public void setWageJixiaoMax(String wageJixiaoMax) { this.wageJixiaoMax = wageJixiaoMax; }
    public String getWageJixiaoMin() { return wageJixiaoMin; }
    public void setWageJixiaoMin(String wageJixiaoMin) { this.wageJixiaoMin = wageJixiaoMin; }
    public String getBasicMax() { return wageJibenMax; }
    public String getBasicMin() { return wageJibenMin; }
    public String getPostMax() { return wageGangweiMax; }
    public String getPostMin() { return wageGangweiMin; }
    public String getPerformanceMax() { return wageJixiaoMax; }
    public String getPerformanceMin() { return wageJixiaoMin; }
}
