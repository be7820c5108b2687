/*
 * Holds one record of a user's wage level and wage plan over a date span, plus who made the change
 * and when. Every getter and setter returns or stores its value as given, with no checks, parsing
 * or defaults beyond Java's own. Each single date sits beside a Begin and End pair, so one bean
 * can carry either a record's values or the bounds of a date filter.
 */
package sytalia.app.domain;

import java.io.Serializable;

/**
 * Being Serializable, the bean can only be written if every field value is serializable too; the
 * Object-typed fields accept any value, so a non-serializable object stored there makes writing
 * fail with NotSerializableException.
 */
public class RecordBean implements Serializable{
	private String edate;	//结束日期
	/**
	 * The Begin and End fields are typed Object, not String like the dates they sit beside, so
	 * callers must cast what they read back; each stays null until set.
	 */
	private Object edateBegin;	//结束日期起始日期
	private Object edateEnd;	//结束日期终止日期
	/**
	 * id, status, uid, wagelevelId and wageplanId are primitive ints, so an unset one reads as 0
	 * and looks the same as a stored 0.
	 */
	private int id;	//bigint	主键id
	private String memo;	//备注
	private String optTime;	//datetime	操作时间
	private Object optTimeBegin;	//操作时间起始日期
	private Object optTimeEnd;	//操作时间终止日期
	/**
	 * optUid is kept as Object rather than int, so unlike uid it can be null or any boxed value.
	 */
	private Object optUid;	//int	操作人，
	private String sdate;	//开始日期
	private Object sdateBegin;	//开始日期起始日期
	private Object sdateEnd;	//开始日期终止日期
	private int status;
	private int uid;
	private String usrWagelevel;
	/**
	 * usrWageplan is Object while usrWagelevel is String, so the two are read back through
	 * different types.
	 */
	private Object usrWageplan;
	/**
	 * The three wage amounts are Strings and nothing here parses them, so a caller totalling
	 * "3000" and "1500" must convert each to a number first; an empty or non-numeric value fails
	 * at that point, not here.
	 */
	private String wageGangwei;	//wage_gangwei	岗位工资（元）
	private String wageJiben;	//wage_jiben	基本工资（元）
	private String wageJixiao;	//wage_jixiao	绩效工资（元）
	private int wagelevelId;	//int	薪资级别id
	private String wagelevelName;	//varchar	薪资级别名称
	private int wageplanId;	//int	薪资方案id
	private String wageplanName;//varchar	薪资方案名称
	public String getEdate() {
		return edate;
	}
	public Object getEdateBegin() {
		return edateBegin;
	}
	public Object getEdateEnd() {
		return edateEnd;
	}
	public int getId() {
		return id;
	}
	public String getMemo() {
		return memo;
	}
	public String getOptTime() {
		return optTime;
	}
	public Object getOptTimeBegin() {
		return optTimeBegin;
	}
	public Object getOptTimeEnd() {
		return optTimeEnd;
	}
	public Object getOptUid() {
		return optUid;
	}
	public String getSdate() {
		return sdate;
	}
	public Object getSdateBegin() {
		return sdateBegin;
	}
	public Object getSdateEnd() {
		return sdateEnd;
	}
	public int getStatus() {
		return status;
	}
	public int getUid() {
		return uid;
	}
	public String getUsrWagelevel() {
		return usrWagelevel;
	}
	public Object getUsrWageplan() {
		return usrWageplan;
	}
	public String getWageGangwei() {
		return wageGangwei;
	}
	public String getWageJiben() {
		return wageJiben;
	}
	public String getWageJixiao() {
		return wageJixiao;
	}
	public int getWagelevelId() {
		return wagelevelId;
	}
	public String getWagelevelName() {
		return wagelevelName;
	}
	public int getWageplanId() {
		return wageplanId;
	}
	public String getWageplanName() {
		return wageplanName;
	}
	public void setEdate(String edate) {
		this.edate = edate;
	}
	public void setEdateBegin(Object edateBegin) {
		this.edateBegin = edateBegin;
	}
	public void setEdateEnd(Object edateEnd) {
		this.edateEnd = edateEnd;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public void setOptTime(String optTime) {
		this.optTime = optTime;
	}
	public void setOptTimeBegin(Object optTimeBegin) {
		this.optTimeBegin = optTimeBegin;
	}
	public void setOptTimeEnd(Object optTimeEnd) {
		this.optTimeEnd = optTimeEnd;
	}
	public void setOptUid(Object optUid) {
		this.optUid = optUid;
	}
	public void setSdate(String sdate) {
		this.sdate = sdate;
	}
	public void setSdateBegin(Object sdateBegin) {
		this.sdateBegin = sdateBegin;
	}
	public void setSdateEnd(Object sdateEnd) {
		this.sdateEnd = sdateEnd;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public void setUsrWagelevel(String usrWagelevel) {
		this.usrWagelevel = usrWagelevel;
	}
	public void setUsrWageplan(Object usrWageplan) {
		this.usrWageplan = usrWageplan;
	}
	public void setWageGangwei(String wageGangwei) {
		this.wageGangwei = wageGangwei;
	}
	public void setWageJiben(String wageJiben) {
		this.wageJiben = wageJiben;
	}
	public void setWageJixiao(String wageJixiao) {
		this.wageJixiao = wageJixiao;
	}
	public void setWagelevelId(int wagelevelId) {
		this.wagelevelId = wagelevelId;
	}
	public void setWagelevelName(String wagelevelName) {
		this.wagelevelName = wagelevelName;
	}
	public void setWageplanId(int wageplanId) {
		this.wageplanId = wageplanId;
	}
	public void setWageplanName(String wageplanName) {
		this.wageplanName = wageplanName;
	}
	
	
}
