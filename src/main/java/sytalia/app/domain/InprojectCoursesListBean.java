/*
 * Holds a course's name and its begin and end dates as strings. It is Serializable so it can
 * travel in an Intent or Bundle extra.
 */
package sytalia.app.domain;

import java.io.Serializable;

/** A course of an in-house training project (JSON "inprojectCoursesList"). */
public class InprojectCoursesListBean implements Serializable {
    /**
     * Dates are kept as received text; nothing parses them or checks their order.
     */
    private String trainCourseName, begindate, enddate;

    public String getTrainCourseName() { return trainCourseName; }
    public void setTrainCourseName(String trainCourseName) { this.trainCourseName = trainCourseName; }
    public String getBegindate() { return begindate; }
    public void setBegindate(String begindate) { this.begindate = begindate; }
    public String getEnddate() { return enddate; }
    public void setEnddate(String enddate) { this.enddate = enddate; }
}
