/*
 * One holder filled from list replies of different shapes, with several setters writing the same
 * field and several getters reading one. type is read as getType, getFlowCode and getFlowType.
 * title is written by setSubject or setFlowName, and createTime by setCtime, setMatterDate or
 * setDisplayDate. When more than one writer is called, the last one wins.
 */
package sytalia.app.model;

/** One flow (approval) in a list: its ids, flow code, subject, status and time. */
public class ApprovalItem {
    private String id, flowId, type, tableName, title, createTime, status, bizTypeId, subtitle, wcontent, commonId, approverName;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    /**
     * The petition id is the same value as id.
     */
    public String getPetitionId() { return id; }
    public String getFlowId() { return flowId; }
    public void setFlowId(String flowId) { this.flowId = flowId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    /**
     * getFlowCode and getFlowType both return type, the value setType and setFlowType write.
     */
    public String getFlowCode() { return type; }
    public String getFlowType() { return type; }
    public void setFlowType(String flowType) { type = flowType; }
    public void setTableName(String tableName) { this.tableName = tableName; }
    public String getTitle() { return title; }
    public String getName() { return title; }
    /**
     * setSubject and setFlowName both overwrite title.
     */
    public void setSubject(String subject) { title = subject; }
    public void setFlowName(String flowName) { title = flowName; }
    public String getCreateTime() { return createTime; }
    /**
     * Any of these three setters fills createTime; the last call decides the value.
     */
    public void setCtime(String ctime) { createTime = ctime; }
    public void setMatterDate(String matterDate) { createTime = matterDate; }
    public void setDisplayDate(String displayDate) { createTime = displayDate; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    /**
     * The category comes from bizTypeId.
     */
    public String getCategory() { return bizTypeId; }
    public void setBizTypeId(String bizTypeId) { this.bizTypeId = bizTypeId; }
    public String getSubtitle() { return subtitle; }
    public void setSubtitle(String subtitle) { this.subtitle = subtitle; }
    public void setWcontent(String wcontent) { this.wcontent = wcontent; }
    public String getCommonId() { return commonId; }
    public void setCommonId(String commonId) { this.commonId = commonId; }
    /**
     * Falls back to id only when commonId is null. With commonId null and id "7", it returns "7";
     * any non-null commonId is returned as it is.
     */
    public String getCommId() { return commonId != null ? commonId : id; }
    public String getApproverName() { return approverName; }
}
