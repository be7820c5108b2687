/*
 * Holds one day's attendance values as strings. The work start and end times are the only ones
 * readable, through getStartTime and getEndTime.
 */
package sytalia.app.model;

/** One day of attendance: clock-in/out status and the working hours shown on the calendar. */
public class AttendanceRecord {
    /**
     * cStatus is filled by either of two setters whose names differ only in letter case.
     */
    private String id, callusesDate, goStatus, offStatus, flowId, cStatus, goWork, workStart, workEnd;

    public void setId(String id) { this.id = id; }
    public void setCallusesDate(String callusesDate) { this.callusesDate = callusesDate; }
    public void setGoStatus(String goStatus) { this.goStatus = goStatus; }
    public void setOffStatus(String offStatus) { this.offStatus = offStatus; }
    public void setFlowId(String flowId) { this.flowId = flowId; }
    /**
     * setCStatus and setCstatus both write cStatus; the later call wins.
     */
    public void setCStatus(String cStatus) { this.cStatus = cStatus; }
    public void setCstatus(String cstatus) { cStatus = cstatus; }
    public void setGoWork(String goWork) { this.goWork = goWork; }
    /**
     * Reads workStart, the value setWorkStart writes.
     */
    public String getStartTime() { return workStart; }
    public void setWorkStart(String workStart) { this.workStart = workStart; }
    /**
     * Reads workEnd, the value setWorkEnd writes.
     */
    public String getEndTime() { return workEnd; }
    public void setWorkEnd(String workEnd) { this.workEnd = workEnd; }
}
