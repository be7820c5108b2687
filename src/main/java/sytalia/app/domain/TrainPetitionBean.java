/*
 * Holds one training request: who applies and hosts, who joins, when and where it runs, its cost
 * and hours, and its approval and cancellation state. Every field is a String with a getter and
 * setter that store and return it as given, so numbers, codes and lists all pass in and out as
 * text. Most timestamps come in threes, the value itself plus Begin and End fields, so one bean
 * can carry either a record or the bounds of a time search. No method depends on another, so calls
 * can come in any order.
 */
package sytalia.app.domain;

/**
 * Unlike RecordBean and TrainBean, this class does not implement Serializable, so Java object
 * serialization of it throws NotSerializableException.
 */
public class TrainPetitionBean {
		private String applyUser;//申请人
		/**
		 * budget, classHour, courseNumber and userNumber are numbers in meaning but held as text;
		 * a caller that sums budgets must parse each one, and an empty or non-numeric string fails
		 * there rather than here.
		 */
		private String budget;//预算(元)
		private String cancelDesc;//撤消说明
		private String cancelTime;//撤消时间
		/**
		 * No code checks that cancelTimeBegin comes before cancelTimeEnd or that either matches
		 * cancelTime; the same holds for every other Begin and End pair in this class.
		 */
		private String cancelTimeBegin;
		private String cancelTimeEnd;
		/**
		 * cancelUser and cancelUserName are set separately, and nothing keeps the name in step
		 * with the user.
		 */
		private String cancelUser;//撤消人
		private String cancelUserName;//撤消人名称
		private String classHour;//课时
		private String code;//编码
		/**
		 * commonId, files, hostUserIds, jionUserIds and jionUsrDetailList each pack several values
		 * into one String; the bean defines no separator and does no splitting, so whoever writes
		 * and whoever reads must agree on the format.
		 */
		private String commonId;//培训通知ID集合
		private String content;//培训内容 
		private String courseNumber;//培训课程数
		private String createTime;//创建时间
		private String createTimeBegin;
		private String createTimeEnd;
		private String description;//说明
		private String files;//附件集合
		private String hostOrgId;//主办部门ID
		private String hostOrgName;
		/**
		 * The id and name lists match only if callers keep them so: setHostUserIds leaves
		 * hostUserNames untouched, so after changing one the caller must set the other in the same
		 * count and order; jionUserIds and jionUserNames work the same way.
		 */
		private String hostUserIds;//主持人ID
		private String hostUserNames;//主持人姓名
		private String id;
		/**
		 * isResult, status, trainMode and trainStatus hold their codes as Strings, so a test for
		 * an approved flow compares status with "3"; no range check is made here.
		 */
		private String isResult;//培训成绩（0,无；1,结业；2，考试）
		/**
		 * isupperStatus has no comment, and this class does nothing with it beyond its getter and
		 * setter.
		 */
		private String isupperStatus;
		private String jionOrgId;//参训部门
		private String jionOrgName;//参加部门名称
		private String jionUserIds;//参训人员ID集合
		private String jionUserNames;//参训人员名称集合
		private String jionUsrDetailList;
		private String memo;//审批信息
		private String name;//培训申请批名称
		private String requires;//培训要求
		private String status;//流程状态（0,保存；1，待审核；2，审批中；3，审批通过; 4,不批准(下级不可修改)；5,撤消）
		private String trainAddress;//培训地点
		private String trainBegindate;
		/**
		 * Although marked as important, trainBegindateBegin and trainEnddateBegin are treated here
		 * like every other field: stored and returned, nothing more.
		 */
		private String trainBegindateBegin;//培训开始时间重要字段
		private String trainBegindateEnd;
		private String trainEnddate;
		private String trainEnddateBegin;//结束时间重要字段
		private String trainEnddateEnd;
		private String trainMode;//培训方式（1集中培训，2脱产进修，3网络培训，4在职实习，
		private String trainStatus;//培训审批(0未培训，1已培训）
		private String upperOrgId;//申请部门ID
		/**
		 * upperTime follows the same pattern of a value plus a Begin and End pair as the create,
		 * cancel and training times.
		 */
		private String upperTime;//申请时间
		private String upperTimeBegin;
		private String upperTimeEnd;
		private String userNumber;//参与人数
		public String getApplyUser() {
			return applyUser;
		}
		public String getBudget() {
			return budget;
		}
		public String getCancelDesc() {
			return cancelDesc;
		}
		public String getCancelTime() {
			return cancelTime;
		}
		public String getCancelTimeBegin() {
			return cancelTimeBegin;
		}
		public String getCancelTimeEnd() {
			return cancelTimeEnd;
		}
		public String getCancelUser() {
			return cancelUser;
		}
		public String getCancelUserName() {
			return cancelUserName;
		}
		public String getClassHour() {
			return classHour;
		}
		public String getCode() {
			return code;
		}
		public String getCommonId() {
			return commonId;
		}
		public String getContent() {
			return content;
		}
		public String getCourseNumber() {
			return courseNumber;
		}
		public String getCreateTime() {
			return createTime;
		}
		public String getCreateTimeBegin() {
			return createTimeBegin;
		}
		public String getCreateTimeEnd() {
			return createTimeEnd;
		}
		public String getDescription() {
			return description;
		}
		public String getFiles() {
			return files;
		}
		public String getHostOrgId() {
			return hostOrgId;
		}
		public String getHostOrgName() {
			return hostOrgName;
		}
		public String getHostUserIds() {
			return hostUserIds;
		}
		public String getHostUserNames() {
			return hostUserNames;
		}
		public String getId() {
			return id;
		}
		public String getIsResult() {
			return isResult;
		}
		public String getIsupperStatus() {
			return isupperStatus;
		}
		public String getJionOrgId() {
			return jionOrgId;
		}
		public String getJionOrgName() {
			return jionOrgName;
		}
		public String getJionUserIds() {
			return jionUserIds;
		}
		public String getJionUserNames() {
			return jionUserNames;
		}
		public String getJionUsrDetailList() {
			return jionUsrDetailList;
		}
		public String getMemo() {
			return memo;
		}
		public String getName() {
			return name;
		}
		public String getRequires() {
			return requires;
		}
		public String getStatus() {
			return status;
		}
		public String getTrainAddress() {
			return trainAddress;
		}
		public String getTrainBegindate() {
			return trainBegindate;
		}
		public String getTrainBegindateBegin() {
			return trainBegindateBegin;
		}
		public String getTrainBegindateEnd() {
			return trainBegindateEnd;
		}
		public String getTrainEnddate() {
			return trainEnddate;
		}
		public String getTrainEnddateBegin() {
			return trainEnddateBegin;
		}
		public String getTrainEnddateEnd() {
			return trainEnddateEnd;
		}
		public String getTrainMode() {
			return trainMode;
		}
		public String getTrainStatus() {
			return trainStatus;
		}
		public String getUpperOrgId() {
			return upperOrgId;
		}
		public String getUpperTime() {
			return upperTime;
		}
		public String getUpperTimeBegin() {
			return upperTimeBegin;
		}
		public String getUpperTimeEnd() {
			return upperTimeEnd;
		}
		public String getUserNumber() {
			return userNumber;
		}
		public void setApplyUser(String applyUser) {
			this.applyUser = applyUser;
		}
		public void setBudget(String budget) {
			this.budget = budget;
		}
		public void setCancelDesc(String cancelDesc) {
			this.cancelDesc = cancelDesc;
		}
		public void setCancelTime(String cancelTime) {
			this.cancelTime = cancelTime;
		}
		public void setCancelTimeBegin(String cancelTimeBegin) {
			this.cancelTimeBegin = cancelTimeBegin;
		}
		public void setCancelTimeEnd(String cancelTimeEnd) {
			this.cancelTimeEnd = cancelTimeEnd;
		}
		public void setCancelUser(String cancelUser) {
			this.cancelUser = cancelUser;
		}
		public void setCancelUserName(String cancelUserName) {
			this.cancelUserName = cancelUserName;
		}
		public void setClassHour(String classHour) {
			this.classHour = classHour;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public void setCommonId(String commonId) {
			this.commonId = commonId;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public void setCourseNumber(String courseNumber) {
			this.courseNumber = courseNumber;
		}
		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}
		public void setCreateTimeBegin(String createTimeBegin) {
			this.createTimeBegin = createTimeBegin;
		}
		public void setCreateTimeEnd(String createTimeEnd) {
			this.createTimeEnd = createTimeEnd;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public void setFiles(String files) {
			this.files = files;
		}
		public void setHostOrgId(String hostOrgId) {
			this.hostOrgId = hostOrgId;
		}
		public void setHostOrgName(String hostOrgName) {
			this.hostOrgName = hostOrgName;
		}
		public void setHostUserIds(String hostUserIds) {
			this.hostUserIds = hostUserIds;
		}
		public void setHostUserNames(String hostUserNames) {
			this.hostUserNames = hostUserNames;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setIsResult(String isResult) {
			this.isResult = isResult;
		}
		public void setIsupperStatus(String isupperStatus) {
			this.isupperStatus = isupperStatus;
		}
		public void setJionOrgId(String jionOrgId) {
			this.jionOrgId = jionOrgId;
		}
		public void setJionOrgName(String jionOrgName) {
			this.jionOrgName = jionOrgName;
		}
		public void setJionUserIds(String jionUserIds) {
			this.jionUserIds = jionUserIds;
		}
		public void setJionUserNames(String jionUserNames) {
			this.jionUserNames = jionUserNames;
		}
		public void setJionUsrDetailList(String jionUsrDetailList) {
			this.jionUsrDetailList = jionUsrDetailList;
		}
		public void setMemo(String memo) {
			this.memo = memo;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setRequires(String requires) {
			this.requires = requires;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public void setTrainAddress(String trainAddress) {
			this.trainAddress = trainAddress;
		}
		public void setTrainBegindate(String trainBegindate) {
			this.trainBegindate = trainBegindate;
		}
		public void setTrainBegindateBegin(String trainBegindateBegin) {
			this.trainBegindateBegin = trainBegindateBegin;
		}
		public void setTrainBegindateEnd(String trainBegindateEnd) {
			this.trainBegindateEnd = trainBegindateEnd;
		}
		public void setTrainEnddate(String trainEnddate) {
			this.trainEnddate = trainEnddate;
		}
		public void setTrainEnddateBegin(String trainEnddateBegin) {
			this.trainEnddateBegin = trainEnddateBegin;
		}
		public void setTrainEnddateEnd(String trainEnddateEnd) {
			this.trainEnddateEnd = trainEnddateEnd;
		}
		public void setTrainMode(String trainMode) {
			this.trainMode = trainMode;
		}
		public void setTrainStatus(String trainStatus) {
			this.trainStatus = trainStatus;
		}
		public void setUpperOrgId(String upperOrgId) {
			this.upperOrgId = upperOrgId;
		}
		public void setUpperTime(String upperTime) {
			this.upperTime = upperTime;
		}
		public void setUpperTimeBegin(String upperTimeBegin) {
			this.upperTimeBegin = upperTimeBegin;
		}
		public void setUpperTimeEnd(String upperTimeEnd) {
			this.upperTimeEnd = upperTimeEnd;
		}
		/**
		 * Setters accept null and empty strings unchanged, and the getters hand them back as-is.
		 */
		public void setUserNumber(String userNumber) {
			this.userNumber = userNumber;
		}
		
}
