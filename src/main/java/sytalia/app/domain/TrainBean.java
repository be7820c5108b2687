/*
 * Carries one training-course entry for display: its sign-up dates, status, type, grouping, level,
 * score and absence, all as Strings, in a serializable bean with plain getters and setters. No
 * code ties a code field to its matching name field, so a caller that changes one must set the
 * other as well.
 */
package sytalia.app.domain;

import java.io.Serializable;

public class TrainBean implements Serializable{
	private String absencedesc     ;  //缺勤描述 
	private String begindate   ;     //报名开始时间
	/**
	 * The status codes are Strings, so a check must compare with "2", not the int 2; the bean
	 * never checks that the value is one of the listed codes.
	 */
	private String courseStatus  ;   //  课程状态    1 未报名 2 已报名 3 缺勤 4 报名失败 5 报名成功 6导入成绩  7 通过 8 未通过
	/**
	 * Setting courseStatus does not update courseStatusName, or the other way round.
	 */
	private String courseStatusName ;   //课程状态名称
	private String courseTypeName   ;   //课程类型 3未关联 4已关联 
	private String degree        ;    //课程等级
	private String enddate  ;        //报名结束时间
	private String groupTypeName    ;   //分组类型  1 不分组 2 分组（）
	private String id           ;    //id '培训任务计划课程'
	/**
	 * Only the name form is stored for absence and pass; the bean has no field for the raw flag.
	 */
	private String isabsenceName;   //  是否缺勤名称  0 否 1 是 
	private String ispassName ;   //是否通过名称   0 否 1 是
	/**
	 * score is text, so "90" and "90.0" differ here, and sorting by score needs parsing first.
	 */
	private String score  ;    //  分数
	private String trainCourseName    ; // '培训课程名'
	private String trainProjectName      ;  //  培训项目名
	public String getAbsencedesc() {
		return absencedesc;
	}
	public String getBegindate() {
		return begindate;
	}
	public String getCourseStatus() {
		return courseStatus;
	}
	public String getCourseStatusName() {
		return courseStatusName;
	}
	public String getCourseTypeName() {
		return courseTypeName;
	}
	public String getDegree() {
		return degree;
	}
	public String getEnddate() {
		return enddate;
	}
	public String getGroupTypeName() {
		return groupTypeName;
	}
	public String getId() {
		return id;
	}
	public String getIsabsenceName() {
		return isabsenceName;
	}
	public String getIspassName() {
		return ispassName;
	}
	public String getScore() {
		return score;
	}
	public String getTrainCourseName() {
		return trainCourseName;
	}
	public String getTrainProjectName() {
		return trainProjectName;
	}
	public void setAbsencedesc(String absencedesc) {
		this.absencedesc = absencedesc;
	}
	public void setBegindate(String begindate) {
		this.begindate = begindate;
	}
	public void setCourseStatus(String courseStatus) {
		this.courseStatus = courseStatus;
	}
	public void setCourseStatusName(String courseStatusName) {
		this.courseStatusName = courseStatusName;
	}
	public void setCourseTypeName(String courseTypeName) {
		this.courseTypeName = courseTypeName;
	}
	public void setDegree(String degree) {
		this.degree = degree;
	}
	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
	public void setGroupTypeName(String groupTypeName) {
		this.groupTypeName = groupTypeName;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIsabsenceName(String isabsenceName) {
		this.isabsenceName = isabsenceName;
	}
	public void setIspassName(String ispassName) {
		this.ispassName = ispassName;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public void setTrainCourseName(String trainCourseName) {
		this.trainCourseName = trainCourseName;
	}
	public void setTrainProjectName(String trainProjectName) {
		this.trainProjectName = trainProjectName;
	}
	
}
