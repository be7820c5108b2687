/*
 * Holds one coupon's record as String fields, plus two extra state values, a String selectStatus
 * and a boolean isCanClick. All of them are read and written through plain accessors, with no
 * checks and no derived values.
 */
package sytalia.app.domain;

/**
 * 企业优惠券实体类
 */
public class CouponBean {

    //优惠券结束时间
    private String edate;
    //优惠券主键ID
    private String id;
    //优惠券说明信息
    private String memo;
    //优惠券编号信息
    private String number;

    /**
     * optime, sdate and spare have no stated meaning. Like every other record field here, they are
     * Strings and are null until set.
     */
    private String optime;
    private String sdate;


    private String spare;
    //状态
    private String status;
    //优惠券类型
    private String type;
    //用户ID
    private String userId;
    //优惠券价值/数量
    private String value;

    //优惠券选择状态
    private String selectStatus;
    //优惠券是否可以点击点击状态
    private boolean isCanClick;

    /**
     * The field is named isCanClick, but the accessors are isCanClick() and setCanClick, so under
     * JavaBeans naming the property is canClick. It defaults to false.
     */
    public boolean isCanClick() {
        return isCanClick;
    }

    public void setCanClick(boolean canClick) {
        isCanClick = canClick;
    }

    /**
     * selectStatus is a String, not a boolean, so callers must compare its text; it is null until
     * setSelectStatus is called.
     */
    public String getSelectStatus() {
        return selectStatus;
    }

    public void setSelectStatus(String selectStatus) {
        this.selectStatus = selectStatus;
    }

    public String getEdate() {
        return edate;
    }

    public String getId() {
        return id;
    }

    public String getMemo() {
        return memo;
    }

    public String getNumber() {
        return number;
    }

    public String getOptime() {
        return optime;
    }

    public String getSdate() {
        return sdate;
    }

    public String getSpare() {
        return spare;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * value is a String even when it holds a number, so callers must parse it before comparing or
     * adding.
     */
    public String getValue() {
        return value;
    }


    public void setEdate(String edate) {
        this.edate = edate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOptime(String optime) {
        this.optime = optime;
    }

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    public void setSpare(String spare) {
        this.spare = spare;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
