/*
 * Serializable all-purpose row used for dictionary entries and list items: many differently named
 * accessors read and write the same few fields, so one class can be filled from records whose keys
 * differ. Setters that share a field overwrite each other and the last one called wins, while
 * getters under any alias return that shared value.
 */
package sytalia.app.model;

import java.io.Serializable;

/** A dictionary entry or list row: an id/value and a name/label, with the extra values its screens keep. */
public class KindItem implements Serializable {
    /**
     * All values are kept as strings even where they hold times or counts, and most fields are
     * reached through several aliases, so renaming a field means checking every accessor that
     * touches it.
     */
    private String id, name, time, endTime, type, code, memo, score, matterKind, matterClasses, assetTypeId, scale, num, driverNum, peccancyNum;
    private int numValue, statusId, timeUnit, assetTypeCode;

    /**
     * id backs setId, setIntId, setNumericId, setValue, setCommonId, setGrade and setGroupId, and
     * getValue, getCategory and getGroupId also read it; for example setIntId(7) followed by
     * getCategory() yields "7".
     */
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public void setIntId(int id) { this.id = String.valueOf(id); }
    public void setNumericId(int id) { this.id = String.valueOf(id); }
    public String getValue() { return id; }
    public void setValue(String value) { id = value; }
    public void setCommonId(String commonId) { id = commonId; }
    public void setGrade(String grade) { id = grade; }
    public String getCategory() { return id; }
    public String getGroupId() { return id; }
    public void setGroupId(String groupId) { id = groupId; }

    /**
     * name is shared by setName, setLabel, setTitle, setEvaluate and setGroupName, and read back
     * by getName, getLabel and getGroupName.
     */
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLabel() { return name; }
    public void setLabel(String label) { name = label; }
    public void setTitle(String title) { name = title; }
    public void setEvaluate(String evaluate) { name = evaluate; }
    public String getGroupName() { return name; }
    public void setGroupName(String groupName) { name = groupName; }

    /**
     * time is a single slot for begin, start, date, grade date and date-time values; only endTime
     * is held separately.
     */
    public String getTime() { return time; }
    public String getBeginTime() { return time; }
    public void setBeginTime(String beginTime) { time = beginTime; }
    public String getStartTime() { return time; }
    public String getDateTime() { return time; }
    public void setDateTime(String dateTime) { time = dateTime; }
    public void setGradeDate(String gradeDate) { time = gradeDate; }
    public String getDate() { return time; }
    public void setDate(String date) { time = date; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getKind() { return type; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getMemo() { return memo; }
    public void setMemo(String memo) { this.memo = memo; }
    public String getDesc() { return memo; }
    public void setDesc(String desc) { memo = desc; }

    /**
     * score is written only through setMatterValue, so getScore returns whatever matter value was
     * set last.
     */
    public String getScore() { return score; }
    public void setMatterValue(String matterValue) { score = matterValue; }
    public String getMatterKind() { return matterKind; }
    public void setMatterKind(String matterKind) { this.matterKind = matterKind; }
    public String getMatterClasses() { return matterClasses; }
    public void setMatterClasses(String matterClasses) { this.matterClasses = matterClasses; }

    public String getAssetTypeId() { return assetTypeId; }
    public void setAssetTypeId(String assetTypeId) { this.assetTypeId = assetTypeId; }
    public void setAssetTypeCode(int assetTypeCode) { this.assetTypeCode = assetTypeCode; }
    public void setScale(String scale) { this.scale = scale; }
    public int getStatusId() { return statusId; }
    public void setStatusId(int statusId) { this.statusId = statusId; }
    public void setTimeUnit(int timeUnit) { this.timeUnit = timeUnit; }

    public String getNum() { return num; }
    public void setNum(String num) { this.num = num; }
    public String getNumText() { return num; }
    public void setNumText(String numText) { num = numText; }
    /**
     * numValue is an int that also serves as the peccancy count; unlike num, which holds a text
     * form, it is 0 when never set.
     */
    public int getNumValue() { return numValue; }
    public void setNumValue(int numValue) { this.numValue = numValue; }
    public int getPeccancyCount() { return numValue; }
    public void setPeccancyCount(int peccancyCount) { numValue = peccancyCount; }
    public String getDriverNum() { return driverNum; }
    public void setDriverNum(String driverNum) { this.driverNum = driverNum; }
    public String getPeccancyNum() { return peccancyNum; }
    public void setPeccancyNum(String peccancyNum) { this.peccancyNum = peccancyNum; }
}
