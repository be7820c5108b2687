package sytalia.app.entity;

/** A kind of flow offered as a list filter: its code and shown name. */
public class FilterType {
    /**
     * flowName is the text FilterTypeAdapter shows for each row.
     */
    private String flowCode, flowName;

    public String getFlowCode() { return flowCode; }
    public void setFlowCode(String flowCode) { this.flowCode = flowCode; }
    public String getFlowName() { return flowName; }
    public void setFlowName(String flowName) { this.flowName = flowName; }
}
