/*
 * Holds one course record, with its schedule, money and lecturer values kept as text, plus a list
 * of detail records for the people attached to it. The nested JionUsrDetailListBean instances are
 * those detail records. Both classes are passive containers: every getter returns its field as
 * stored and every setter overwrites it, with no parsing, checks or derived values. Because of
 * that, the order of setter calls does not matter, and any field never set reads back as null.
 * Both classes implement Serializable, so a whole record, list included, goes through Java
 * serialization only if the list object assigned is itself serializable.
 */
package sytalia.app.domain;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so the compiler supplies a public no-argument one and every instance
 * starts with all fields null. Callers fill it through the setters. No serialVersionUID is
 * declared, so Java serialization computes one from the class shape; adding, removing or retyping
 * a field makes streams written with the old shape fail to read back. Bean property names come
 * from the get/set method names, spelling included, so renaming an accessor changes the property
 * name any bean-based tool sees.
 */
public class OutprojectCourseListBean implements Serializable {

    /**
     * Stored exactly as given, and the text is neither parsed nor checked. Callers that compare or
     * sort these values must parse them, because string order only matches time order for
     * fixed-width layouts that put the largest unit first.
     */
    private String begindate;
    /**
     * begindateBegin and begindateEnd are independent fields. Nothing checks that one precedes the
     * other or that begindate lies between them, and setting begindate leaves both untouched.
     */
    private String begindateBegin;
    private String begindateEnd;
    /**
     * A numeric-looking value kept as text, so "2" and "2.0" stay distinct and an empty string is
     * accepted. Code doing arithmetic must parse it itself and handle null and bad input;
     * Integer.parseInt throws NumberFormatException for both null and "".
     */
    private String classHour;
    /**
     * Same rule as classHour: no scale, currency or rounding is applied, so "100.50" comes back
     * exactly as "100.50". If sums must be exact, parse it into BigDecimal, since a double cannot
     * hold 0.1 exactly.
     */
    private String classMoney;
    /**
     * courseStatus and status are two separate fields. Setting either leaves the other unchanged,
     * and no set of allowed values is enforced.
     */
    private String courseStatus;
    private String enddate;
    /**
     * Same pattern as the begindate trio: enddate, enddateBegin and enddateEnd are three
     * independent strings, with no ordering check between them.
     */
    private String enddateBegin;
    private String enddateEnd;
    /**
     * Unrelated to the id field inside each JionUsrDetailListBean. The two live in separate
     * classes, and neither is copied into the other.
     */
    private String id;
    /**
     * jionUserIds and jionUserNames are single strings and are not derived from jionUsrDetailList.
     * Changing the list does not update them, and changing them does not touch the list. Any
     * separator inside them is whatever the producer used.
     */
    private String jionUserIds;
    private String jionUserNames;
    private String memo;
    /**
     * Only the lecturer id is held here, and trainLecturerName is a separate string. The same
     * holds for the project id and name and the course id and name: setting one of a pair never
     * looks up or changes the other.
     */
    private String outtrainLecturerId;
    private String outtrainProjectId;
    private String outtrainProjectName;
    private String status;
    private String trainCourseId;
    private String trainCourseName;
    private String trainLecturerName;
    /**
     * Holds whatever List reference the setter received, or null if it was never set. No empty
     * list is created by default, so callers iterating it must check for null first.
     */
    private List<JionUsrDetailListBean> jionUsrDetailList;

    public String getBegindate() {
        return begindate;
    }

    public String getBegindateBegin() {
        return begindateBegin;
    }

    public String getBegindateEnd() {
        return begindateEnd;
    }

    public String getClassHour() {
        return classHour;
    }

    public String getClassMoney() {
        return classMoney;
    }

    public String getCourseStatus() {
        return courseStatus;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getEnddateBegin() {
        return enddateBegin;
    }

    public String getEnddateEnd() {
        return enddateEnd;
    }

    public String getId() {
        return id;
    }

    public String getJionUserIds() {
        return jionUserIds;
    }

    public String getJionUserNames() {
        return jionUserNames;
    }

    public String getMemo() {
        return memo;
    }

    public String getOuttrainLecturerId() {
        return outtrainLecturerId;
    }

    public String getOuttrainProjectId() {
        return outtrainProjectId;
    }

    public String getOuttrainProjectName() {
        return outtrainProjectName;
    }

    public String getStatus() {
        return status;
    }

    public String getTrainCourseId() {
        return trainCourseId;
    }

    public String getTrainCourseName() {
        return trainCourseName;
    }

    public String getTrainLecturerName() {
        return trainLecturerName;
    }

    /**
     * Returns the stored reference itself, not a copy. Adding or removing elements through the
     * result changes this bean's list, and a list shared by two beans changes in both.
     */
    public List<JionUsrDetailListBean> getJionUsrDetailList() {
        return jionUsrDetailList;
    }

    public void setBegindate(String begindate) {
        this.begindate = begindate;
    }

    public void setBegindateBegin(String begindateBegin) {
        this.begindateBegin = begindateBegin;
    }

    public void setBegindateEnd(String begindateEnd) {
        this.begindateEnd = begindateEnd;
    }

    public void setClassHour(String classHour) {
        this.classHour = classHour;
    }

    public void setClassMoney(String classMoney) {
        this.classMoney = classMoney;
    }

    public void setCourseStatus(String courseStatus) {
        this.courseStatus = courseStatus;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public void setEnddateBegin(String enddateBegin) {
        this.enddateBegin = enddateBegin;
    }

    public void setEnddateEnd(String enddateEnd) {
        this.enddateEnd = enddateEnd;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJionUserIds(String jionUserIds) {
        this.jionUserIds = jionUserIds;
    }

    public void setJionUserNames(String jionUserNames) {
        this.jionUserNames = jionUserNames;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setOuttrainLecturerId(String outtrainLecturerId) {
        this.outtrainLecturerId = outtrainLecturerId;
    }

    public void setOuttrainProjectId(String outtrainProjectId) {
        this.outtrainProjectId = outtrainProjectId;
    }

    public void setOuttrainProjectName(String outtrainProjectName) {
        this.outtrainProjectName = outtrainProjectName;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTrainCourseId(String trainCourseId) {
        this.trainCourseId = trainCourseId;
    }

    public void setTrainCourseName(String trainCourseName) {
        this.trainCourseName = trainCourseName;
    }

    public void setTrainLecturerName(String trainLecturerName) {
        this.trainLecturerName = trainLecturerName;
    }

    /**
     * Stores the given reference without copying, so later changes the caller makes to that list
     * show through getJionUsrDetailList. Passing null clears it.
     */
    public void setJionUsrDetailList(List<JionUsrDetailListBean> jionUsrDetailList) {
        this.jionUsrDetailList = jionUsrDetailList;
    }

    /**
     * Static nested, so it needs no outer instance: new
     * OutprojectCourseListBean.JionUsrDetailListBean() works on its own, and a detail record keeps
     * no link back to the course that lists it. Like the outer class, it has only the implicit
     * no-argument constructor, keeps every field as a String that starts null, and declares no
     * serialVersionUID, so its field set also fixes its computed serial version.
     */
    public static class JionUsrDetailListBean implements Serializable {

        private String address;
        private String attachement;
        private String birthday;
        private String blood;
        private String bname;
        private String callusesDateruleId;
        private String cname;
        private String company;
        private String confirmationDate;
        private String confirmationInfo;
        private String degree;
        private String diploma;
        private String disease;
        private String email;
        private String emergencyContact;
        private String emergencyContactPhone;
        private String empContractBegindate;
        private String empContractEnddate;
        private String ename;
        private String fax;
        private String fertilityStatus;
        private String fileNumber;
        private String gender;
        private String graduatedUniversity;
        /**
         * healthDateEnd, healthDateEndBegin and healthDateEndEnd are three independent strings.
         * None is computed from another, and no ordering between them is checked.
         */
        private String healthDateEnd;
        private String healthDateEndBegin;
        private String healthDateEndEnd;
        private String hukou;
        private String hukouAddress;
        /**
         * id and userId are distinct fields, and no relation between them is kept. Nothing here
         * ties either of them to the outer class's jionUserIds string.
         */
        private String id;
        private String idAddress;
        /**
         * idNumber and idenNum are separate fields. Setting one leaves the other as it was, so
         * code reading one cannot assume the other matches.
         */
        private String idNumber;
        private String idenAdate;
        /**
         * idenBack, idenFront and photo are plain Strings, so this class holds only whatever text
         * the producer supplies. It does not load, decode or check that text.
         */
        private String idenBack;
        private String idenFront;
        private String idenIdate;
        private String idenNum;
        private String idenOrgan;
        private String idenType;
        private String inSchoolTime;
        private String industry;
        private String infosecurity;
        private String injuryRade;
        private String injuryXperience;
        /**
         * leaveTime, leaveTimeBegin and leaveTimeEnd follow the same pattern as the health date
         * fields: separate strings, no derived values, no order check.
         */
        private String leaveTime;
        private String leaveTimeBegin;
        private String leaveTimeEnd;
        private String major;
        private String marital;
        /**
         * A different field from the outer class's memo, so the course memo and each person's memo
         * are stored apart.
         */
        private String memo;
        private String mobile;
        private String msn;
        private String nation;
        private String nationality;
        private String outSchoolTime;
        private String phone;
        private String photo;
        private String pin;
        private String politicalStatus;
        private String post;
        private String postcode;
        private String qq;
        private String socialSecurity;
        /**
         * Independent of the outer class's status; each detail record carries its own value.
         */
        private String status;
        private String userId;
        private String wechat;
        private String wroklife;
        private String xuqianContract;

        public String getAddress() {
            return address;
        }

        public String getAttachement() {
            return attachement;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getBlood() {
            return blood;
        }

        public String getBname() {
            return bname;
        }

        public String getCallusesDateruleId() {
            return callusesDateruleId;
        }

        public String getCname() {
            return cname;
        }

        public String getCompany() {
            return company;
        }

        public String getConfirmationDate() {
            return confirmationDate;
        }

        public String getConfirmationInfo() {
            return confirmationInfo;
        }

        public String getDegree() {
            return degree;
        }

        public String getDiploma() {
            return diploma;
        }

        public String getDisease() {
            return disease;
        }

        public String getEmail() {
            return email;
        }

        public String getEmergencyContact() {
            return emergencyContact;
        }

        public String getEmergencyContactPhone() {
            return emergencyContactPhone;
        }

        public String getEmpContractBegindate() {
            return empContractBegindate;
        }

        public String getEmpContractEnddate() {
            return empContractEnddate;
        }

        public String getEname() {
            return ename;
        }

        public String getFax() {
            return fax;
        }

        public String getFertilityStatus() {
            return fertilityStatus;
        }

        public String getFileNumber() {
            return fileNumber;
        }

        public String getGender() {
            return gender;
        }

        public String getGraduatedUniversity() {
            return graduatedUniversity;
        }

        public String getHealthDateEnd() {
            return healthDateEnd;
        }

        public String getHealthDateEndBegin() {
            return healthDateEndBegin;
        }

        public String getHealthDateEndEnd() {
            return healthDateEndEnd;
        }

        public String getHukou() {
            return hukou;
        }

        public String getHukouAddress() {
            return hukouAddress;
        }

        public String getId() {
            return id;
        }

        public String getIdAddress() {
            return idAddress;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public String getIdenAdate() {
            return idenAdate;
        }

        public String getIdenBack() {
            return idenBack;
        }

        public String getIdenFront() {
            return idenFront;
        }

        public String getIdenIdate() {
            return idenIdate;
        }

        public String getIdenNum() {
            return idenNum;
        }

        public String getIdenOrgan() {
            return idenOrgan;
        }

        public String getIdenType() {
            return idenType;
        }

        public String getInSchoolTime() {
            return inSchoolTime;
        }

        public String getIndustry() {
            return industry;
        }

        public String getInfosecurity() {
            return infosecurity;
        }

        public String getInjuryRade() {
            return injuryRade;
        }

        public String getInjuryXperience() {
            return injuryXperience;
        }

        public String getLeaveTime() {
            return leaveTime;
        }

        public String getLeaveTimeBegin() {
            return leaveTimeBegin;
        }

        public String getLeaveTimeEnd() {
            return leaveTimeEnd;
        }

        public String getMajor() {
            return major;
        }

        public String getMarital() {
            return marital;
        }

        public String getMemo() {
            return memo;
        }

        public String getMobile() {
            return mobile;
        }

        public String getMsn() {
            return msn;
        }

        public String getNation() {
            return nation;
        }

        public String getNationality() {
            return nationality;
        }

        public String getOutSchoolTime() {
            return outSchoolTime;
        }

        public String getPhone() {
            return phone;
        }

        public String getPhoto() {
            return photo;
        }

        public String getPin() {
            return pin;
        }

        public String getPoliticalStatus() {
            return politicalStatus;
        }

        public String getPost() {
            return post;
        }

        public String getPostcode() {
            return postcode;
        }

        public String getQq() {
            return qq;
        }

        public String getSocialSecurity() {
            return socialSecurity;
        }

        public String getStatus() {
            return status;
        }

        public String getUserId() {
            return userId;
        }

        public String getWechat() {
            return wechat;
        }

        public String getWroklife() {
            return wroklife;
        }

        public String getXuqianContract() {
            return xuqianContract;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAttachement(String attachement) {
            this.attachement = attachement;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setBlood(String blood) {
            this.blood = blood;
        }

        public void setBname(String bname) {
            this.bname = bname;
        }

        public void setCallusesDateruleId(String callusesDateruleId) {
            this.callusesDateruleId = callusesDateruleId;
        }

        public void setCname(String cname) {
            this.cname = cname;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setConfirmationDate(String confirmationDate) {
            this.confirmationDate = confirmationDate;
        }

        public void setConfirmationInfo(String confirmationInfo) {
            this.confirmationInfo = confirmationInfo;
        }

        public void setDegree(String degree) {
            this.degree = degree;
        }

        public void setDiploma(String diploma) {
            this.diploma = diploma;
        }

        public void setDisease(String disease) {
            this.disease = disease;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setEmergencyContact(String emergencyContact) {
            this.emergencyContact = emergencyContact;
        }

        public void setEmergencyContactPhone(String emergencyContactPhone) {
            this.emergencyContactPhone = emergencyContactPhone;
        }

        public void setEmpContractBegindate(String empContractBegindate) {
            this.empContractBegindate = empContractBegindate;
        }

        public void setEmpContractEnddate(String empContractEnddate) {
            this.empContractEnddate = empContractEnddate;
        }

        public void setEname(String ename) {
            this.ename = ename;
        }

        public void setFax(String fax) {
            this.fax = fax;
        }

        public void setFertilityStatus(String fertilityStatus) {
            this.fertilityStatus = fertilityStatus;
        }

        public void setFileNumber(String fileNumber) {
            this.fileNumber = fileNumber;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setGraduatedUniversity(String graduatedUniversity) {
            this.graduatedUniversity = graduatedUniversity;
        }

        public void setHealthDateEnd(String healthDateEnd) {
            this.healthDateEnd = healthDateEnd;
        }

        public void setHealthDateEndBegin(String healthDateEndBegin) {
            this.healthDateEndBegin = healthDateEndBegin;
        }

        public void setHealthDateEndEnd(String healthDateEndEnd) {
            this.healthDateEndEnd = healthDateEndEnd;
        }

        public void setHukou(String hukou) {
            this.hukou = hukou;
        }

        public void setHukouAddress(String hukouAddress) {
            this.hukouAddress = hukouAddress;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIdAddress(String idAddress) {
            this.idAddress = idAddress;
        }

        public void setIdNumber(String idNumber) {
            this.idNumber = idNumber;
        }

        public void setIdenAdate(String idenAdate) {
            this.idenAdate = idenAdate;
        }

        public void setIdenBack(String idenBack) {
            this.idenBack = idenBack;
        }

        public void setIdenFront(String idenFront) {
            this.idenFront = idenFront;
        }

        public void setIdenIdate(String idenIdate) {
            this.idenIdate = idenIdate;
        }

        public void setIdenNum(String idenNum) {
            this.idenNum = idenNum;
        }

        public void setIdenOrgan(String idenOrgan) {
            this.idenOrgan = idenOrgan;
        }

        public void setIdenType(String idenType) {
            this.idenType = idenType;
        }

        public void setInSchoolTime(String inSchoolTime) {
            this.inSchoolTime = inSchoolTime;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public void setInfosecurity(String infosecurity) {
            this.infosecurity = infosecurity;
        }

        public void setInjuryRade(String injuryRade) {
            this.injuryRade = injuryRade;
        }

        public void setInjuryXperience(String injuryXperience) {
            this.injuryXperience = injuryXperience;
        }

        public void setLeaveTime(String leaveTime) {
            this.leaveTime = leaveTime;
        }

        public void setLeaveTimeBegin(String leaveTimeBegin) {
            this.leaveTimeBegin = leaveTimeBegin;
        }

        public void setLeaveTimeEnd(String leaveTimeEnd) {
            this.leaveTimeEnd = leaveTimeEnd;
        }

        public void setMajor(String major) {
            this.major = major;
        }

        public void setMarital(String marital) {
            this.marital = marital;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setMsn(String msn) {
            this.msn = msn;
        }

        public void setNation(String nation) {
            this.nation = nation;
        }

        public void setNationality(String nationality) {
            this.nationality = nationality;
        }

        public void setOutSchoolTime(String outSchoolTime) {
            this.outSchoolTime = outSchoolTime;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setPin(String pin) {
            this.pin = pin;
        }

        public void setPoliticalStatus(String politicalStatus) {
            this.politicalStatus = politicalStatus;
        }

        public void setPost(String post) {
            this.post = post;
        }

        public void setPostcode(String postcode) {
            this.postcode = postcode;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public void setSocialSecurity(String socialSecurity) {
            this.socialSecurity = socialSecurity;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public void setWroklife(String wroklife) {
            this.wroklife = wroklife;
        }

        /**
         * As with every setter here, the value replaces the old one without trimming, so " " stays
         * a one-space string and does not become empty or null.
         */
        public void setXuqianContract(String xuqianContract) {
            this.xuqianContract = xuqianContract;
        }
    }

}
