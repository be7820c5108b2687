package sytalia.app.net;

import android.text.TextUtils;
import com.c.a.a.f;
import sytalia.app.utils.AppConfig;

public class ApiParams {
    public static f forList(String list) {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("list",list);
        return params;
    }

    public static f forSecurityCode(String code) {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("securityCode",code);
        params.a("token",AppConfig.getToken());
        return params;
    }

    public static f forLeave(){
        f params = new f();
        params.a("kind","LEAVE");
        params.a("userId", AppConfig.getUid());
        params.a("token", AppConfig.getToken());
        return params;
    }

    public static f forApplyPage(int status, String pageNo, String orgId, String tableName, String orderItem, String importance,String send) {
        f params = new f();
        params.a("userId", AppConfig.getUid());
        params.a("token", AppConfig.getToken());
        params.a("status", status == 1 ? "1037" : (status == 3 ? "1048" : "1032"));
        params.a("page", pageNo);
        params.a("orgId",orgId);
        if(!TextUtils.isEmpty(send)){
            params.a("send", send);
        }
        if(!TextUtils.isEmpty(tableName)){
            params.a("type",tableName);
        }
        if(!TextUtils.isEmpty(orderItem)){
            params.a("subject",orderItem);
        }

        if(!TextUtils.isEmpty(importance)){
            params.a("title",importance);
        }
        return params;
    }

    //生成消息接收人请求参数
    public static f forReceive(String notice_id) {
        f params = new f();
        params.a("userId", AppConfig.getUid());
        params.a("cuserName", AppConfig.getUserName());
        params.a("receive",notice_id);
        params.a("token", AppConfig.getToken());
        return params;
    }

    public static  f forOrgPage(String orgId, int page){
        f params = new f();
        params.a("userId", AppConfig.getUid());
        params.a("token", AppConfig.getToken());
        params.a("page", page+"");
        params.a("orgId", orgId);
        return params;
    }
    public static f forFlowProcess(String type,int pageNo,String optionType){
        f params = new f();
        params.a("id",type);
        if(pageNo!=7)
        params.a("flowType",optionType);
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        return params;
    }
    //流程提交参数
    public static f forFlowSubmit(String tableId,int pageNO, String result,String opinion,String activityId,String submitId,String next_user,String application){
        f params = new f();
        params.a("id",tableId);
        params.a("flowType", activityId);
        params.a("type",result);
        params.a("opinion",opinion);
        params.a("submitId",AppConfig.getUid());
        params.a("userId", AppConfig.getUid());
        params.a("token", AppConfig.getToken());
        if(!TextUtils.isEmpty(submitId)) params.a("updateId", submitId);
        if(!TextUtils.isEmpty(next_user)) params.a("applyType", next_user);
        if(!TextUtils.isEmpty(application)) params.a("attachment", application);
        return params;
    }

    public static f forPage(String menu, String page_no)
    {
        f params = new f();
        params.a("page",page_no);
        params.a("userId", AppConfig.getUid());
        params.a("token", AppConfig.getToken());
        return params;
    }

    public static f forDtypePage(String dtype, String orgId, int page){
        f params = new f();
        params.a("userId", AppConfig.getUid());
        params.a("token", AppConfig.getToken());
        params.a("page", page+"");
        params.a("orgId", orgId);
        params.a("dtype", dtype);
        return params;
    }

    public static f forDateRange(String uid_date, String start, String end){
        f params = new f();
        params.a("userId", AppConfig.getUid());
        params.a("dateBing", start);
        params.a("dateEnd", end);
        params.a("id", uid_date);
        params.a("token", AppConfig.getToken());
        return params;
    }

    public static f forNosignApply(String nosignTime, String applyTime, String applyReason, String nosignType){
        f params = new f();
        params.a("isSubmit", "yes");
        params.a("nosignTime",nosignTime);
        params.a("applyReason", applyReason);
        params.a("applyTime", applyTime);
        params.a("nosignType",nosignType);
        params.a("applyUser",AppConfig.getUid());
        params.a("userId", AppConfig.getUid());
        params.a("cuser",AppConfig.getUid());
        params.a("token", AppConfig.getToken());
        return params;
    }

    public static f forPagedListing(String page, String time, String sTime, String eTime, int dataTag, String carNum, String searchUid){
        f params = new f();
        if(dataTag == 1){
            params.a("user_id", AppConfig.getUid());
            params.a("department_id", AppConfig.getOrgId());
        }
        params.a("pageSize", 10);
        if (!TextUtils.isEmpty(time))
            params.a("time", time);
        if (!TextUtils.isEmpty(eTime))
            params.a("end_time", eTime);
        if (!TextUtils.isEmpty(sTime))
            params.a("start_time", sTime);
        params.a("page", page);
        if (!TextUtils.isEmpty(carNum))
            params.a("car_number", carNum);
        if (!TextUtils.isEmpty(searchUid))
            params.a("user_id", searchUid);
        return params;
    }

    public static f forRestApply(String reason, String restBegintime, String restEndtime, String joinUid, int xdbz, String typeNum, String appendix, String applyType, String typeA){
        f params = new f();
        if(xdbz==1){
            params.a("isSubmit", "no");
        }else if(xdbz==2){
            params.a("isSubmit", "yes");
        }
        params.a("restBegintime",restBegintime);
        params.a("restEndtime", restEndtime);
        params.a("", joinUid);//联查人
        params.a("", reason);//请假原因
        params.a("applyUser", AppConfig.getUid());
        params.a("userId",AppConfig.getUid());
        params.a("cuser", AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("applyNum", typeNum);
        params.a("applyNumType", typeA);
        params.a("couponIds", appendix);
        if(!TextUtils.isEmpty(applyType))
        params.a("type", applyType);
        return params;
    }

    /**
     * 添加资产
     */
    public static f forAssetEntry(String memo, String assetValue, String channel, String brandid, String id)
    {
        f params = new f();
        params.a("userId", AppConfig.getUid());
        params.a("token", AppConfig.getToken());
        params.a("Id", id);

        if(!TextUtils.isEmpty(channel))
            params.a("channel", channel);
        if(!TextUtils.isEmpty(brandid))
            params.a("brandid", brandid);
        if(!TextUtils.isEmpty(assetValue))
            params.a("assetValue", assetValue);
        if(!TextUtils.isEmpty(memo))
            params.a("memo", memo);

        return params;
    }

    public static f forIscrashPage(String page, String time, String sTime, String eTime, String iscrash, int dataTag){
        f params = new f();
        if(dataTag == 1){
            params.a("user_id", AppConfig.getUid());
            params.a("department_id", "");
            params.a("iscrash", iscrash);
        }
        params.a("pageSize", 10);
        if (!TextUtils.isEmpty(time))
            params.a("time", time);
        if (!TextUtils.isEmpty(eTime))
            params.a("end_time", eTime);
        if (!TextUtils.isEmpty(sTime))
            params.a("start_time", sTime);
        params.a("page", page);
        return params;
    }

    //薪资调整，提交请求参数
    public static f forWearPrice(String tableId, String result,String opinion,String activityId,String submitId,String next_user){
        f params = new f();
        if(!TextUtils.isEmpty(activityId))
            params.a("usrWageplansetId",activityId);
        params.a("commonId",tableId);
        params.a("type", result);
        params.a("opinion",opinion);
        params.a("submitId",AppConfig.getUid());
        params.a("userId", AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        if (!TextUtils.isEmpty(submitId))
            params.a("wear",submitId);
        if (!TextUtils.isEmpty(next_user))
            params.a("price",next_user);
        return params;
    }

    public static f forLeaveApply(String applyTime, String leaveBegintime, String leaveEndtime,
                                              String applyType,String applyReason,String applyNum, int xdbz,
                                              String appendix, String couponIds, String kinsfolkType,
                                              String isLeng, String applyNumType){
        f params = new f();
        params.a("applyTime", applyTime);
        if(xdbz==1){
            params.a("isSubmit", "no");
        }else if(xdbz==2){
            params.a("isSubmit", "yes");
        }
        params.a("appendix",appendix);
        if(!TextUtils.isEmpty(couponIds))
            params.a("couponIds",couponIds);
        if(!TextUtils.isEmpty(kinsfolkType))
            params.a("kinsfolkType",kinsfolkType);
        if(!TextUtils.isEmpty(isLeng))
            params.a("isLeng",isLeng);
        params.a("leaveBegintime",leaveBegintime);
        params.a("leaveEndtime", leaveEndtime);
        params.a("applyType", applyType);
        params.a("applyReason", applyReason);
        params.a("applyNum", applyNum);
        if(!TextUtils.isEmpty(applyNumType))
        params.a("applyNumType", applyNumType);
        params.a("applyUser",AppConfig.getUid());
        params.a("userId", AppConfig.getUid());
        params.a("cuser", AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        return params;
    }

    public static f forTripApply(String applyTime, String startTime, String endTime, String applyReason, String type, String numStr, String editTime){
        f params = new f();
        params.a("isSubmit", "yes");
        params.a("applyTime", applyTime);//申请时间
        params.a("applyNum", numStr);//天数
        params.a("applyNumType", editTime);//单位
        params.a("applyReason", applyReason);//事由
        params.a("tripBegintime", startTime);//请出时间
        params.a("tripEndtime", endTime);//结束时间
        params.a("applyUser", AppConfig.getUid());
        params.a("userId", AppConfig.getUid());
        params.a("cuser", AppConfig.getUid());
        params.a("token", AppConfig.getToken());
        if(!TextUtils.isEmpty(type))
        params.a("type", type);
        return params;
    }

    /**
     * 固定资产详细信息
     * */
    public static f forAssetPage(String dataType, String orgName, String recordNo,
                                                 String assetType, String usingState, String updateTime1,
                                                 String updateTime2, int pageNo)
    {
        f params = new f();
        params.a("userId", AppConfig.getUid());
        params.a("token", AppConfig.getToken());
        params.a("page",pageNo+"");
        params.a("orgId", orgName);

        if (!TextUtils.isEmpty(recordNo))
            params.a("code", recordNo);
        if (!TextUtils.isEmpty(assetType))
            params.a("typeids", assetType);
        else
            params.a("assetType", dataType);
        if (!TextUtils.isEmpty(usingState))
            params.a("useStatuss", usingState);
        if (!TextUtils.isEmpty(updateTime1))
            params.a("updateDateBeginStr", updateTime1);
        if (!TextUtils.isEmpty(updateTime2))
            params.a("updateDateEndStr", updateTime2);

        return params;
    }

    /*
     * 低值易耗详细信息
     * */
    public static f forAssetGroup(String dataType, String orgName, String assetsNum,
                                              String assetsClass, String usingState, String updateTime1,
                                              String updateTime2,int pageNo, String assetName){
        f params = new f();
        params.a("userId", AppConfig.getUid());
        params.a("token", AppConfig.getToken());
        params.a("page",pageNo+"");
        params.a("orgId", orgName);

        if (!TextUtils.isEmpty(assetsNum))
            params.a("code", assetsNum);
        if (!TextUtils.isEmpty(assetsClass))
            params.a("assetGroupId", assetsClass);
        else
            params.a("assetTypeId", dataType);
        if (!TextUtils.isEmpty(usingState))
            params.a("useStatus", usingState);
        if (!TextUtils.isEmpty(updateTime1))
            params.a("createTimeBegin", updateTime1);
        if (!TextUtils.isEmpty(updateTime2))
            params.a("updateDateEndStr", updateTime2);
        if (!TextUtils.isEmpty(assetName))
            params.a("name", assetName);

        return params;
    }

    public static f forTrainingCourses(String pageNo, String course_name, String course_catogry,String course_type,
                                                   String time_type, String starttime, String endtime, String ispass) {
        f params = new f();
        params.a("userId", AppConfig.getUid());
        params.a("token", AppConfig.getToken());
        params.a("trainProjectName", course_name);
        params.a("groupType", course_catogry);
        params.a("courseType", course_type);
        params.a("begindate", time_type);
        params.a("enddate", starttime);
        params.a("ispass", endtime);
        params.a("courseStatus", ispass);
        params.a("page", pageNo);
        return params;
    }

    public static f forFlowSearch(String status,String pageNo, String number, String item, String type,
                                              String startTime, String endTime, String ctimeBegin, String groupType) {
        f params = new f();
        if(!TextUtils.isEmpty(status)&&!"0".equals(status))
            params.a("status", status);
        params.a("page", pageNo);
        if (!TextUtils.isEmpty(number))
            params.a("flowNumber", number);
        if(!TextUtils.isEmpty(item))
            params.a("subject", item);
        if(!TextUtils.isEmpty(type))
            params.a("tableName", type);
        if(!TextUtils.isEmpty(startTime))
            params.a("startTimeSearch", startTime);
        if(!TextUtils.isEmpty(endTime))
            params.a("endTimeSearch", endTime);
        params.a("cuser", AppConfig.getUid());
        params.a("userId", AppConfig.getUid());
        params.a("token", AppConfig.getToken());
        if(!TextUtils.isEmpty(ctimeBegin))
            params.a("ctimeBegin", ctimeBegin);
        if(!TextUtils.isEmpty(groupType))
            params.a("groupType", groupType);

        return params;
    }

    public static f forWageQuery(String ulogin, String uname, String payTimeS, String payTimeE, String wageplanId, String wagelevelId, String wageJiBen,
                                             String wageGangWei, String wageJiXiao, String couponPlanId, String memo) {
        f params = new f();
        params.a("userId", AppConfig.getUid());
        params.a("token", AppConfig.getToken());
        if (!TextUtils.isEmpty(uname))
            params.a("optUid", uname);
        if (!TextUtils.isEmpty(ulogin))
            params.a("uid", ulogin);
        if (!TextUtils.isEmpty(payTimeS))
            params.a("sdate", payTimeS);
        if (!TextUtils.isEmpty(payTimeE))
            params.a("edate", payTimeE);
        if(!TextUtils.isEmpty(wageplanId))
            params.a("wageplanId", wageplanId);
        if(!TextUtils.isEmpty(wagelevelId))
            params.a("wagelevelId", wagelevelId);
        if(!TextUtils.isEmpty(wageJiBen))
            params.a("wageJiben", wageJiBen);
        if(!TextUtils.isEmpty(wageGangWei))
            params.a("wageGangwei", wageGangWei);
        if(!TextUtils.isEmpty(wageJiXiao))
            params.a("wageJixiao", wageJiXiao);
        if(!TextUtils.isEmpty(couponPlanId))
            params.a("couponPlanId", couponPlanId);
        if(!TextUtils.isEmpty(memo))
            params.a("memo", memo);
        return params;
    }

    public static f forAccountDetail(String memo, String assetValue, String channel,
                                                 String brandid, String id, String accountName,
                                                 String balance, String bill, String recharge,
                                                 String operator, String status, String number, String value) {
        f params = new f();
        params.a("userId", AppConfig.getUid());
        params.a("token", AppConfig.getToken());
        params.a("Id", id);

        if(!TextUtils.isEmpty(channel))
            params.a("channel", channel);
        if(!TextUtils.isEmpty(brandid))
            params.a("brandid", brandid);
        if(!TextUtils.isEmpty(assetValue))
            params.a("assetValue", assetValue);
        if(!TextUtils.isEmpty(memo))
            params.a("memo", memo);

        if(!TextUtils.isEmpty(accountName))
            params.a("accountName", accountName);
        if(!TextUtils.isEmpty(balance))
            params.a("balance", balance);
        if(!TextUtils.isEmpty(bill))
            params.a("bill", bill);
        if(!TextUtils.isEmpty(recharge))
            params.a("recharge", recharge);
        if(!TextUtils.isEmpty(operator))
            params.a("operator", operator);
        if(!TextUtils.isEmpty(status))
            params.a("status", status);
        if(!TextUtils.isEmpty(number))
            params.a("cityName", number);
        if(!TextUtils.isEmpty(value))
            params.a("cityName", value);
        return params;
    }

    public static f forAppType() {
        f params = new f();
        params.a("appType", "Android");
        return params;
    }

    public static f forNoticeId(String noticeId){
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("id",AppConfig.getUid());
        params.a("notice_id",noticeId);
        return params;
    }


    //生成更新请求参数
    public static f forCountUpdate(String uid,String reply_id) {
        f params = new f();
        params.a("id",uid);
        if (!TextUtils.isEmpty(reply_id))
            params.a("num", reply_id);
        params.a("userId", AppConfig.getUid());
        params.a("token", AppConfig.getToken());
        return params;
    }

    //请销假请求参数，提交请求参数
    public static f forCancelCommon(String applyReason, String commonId, String commonUid) {
        f params = new f();
        params.a("isSubmit", "yes");
        params.a("cancelCommonId", commonId);
        params.a("cancelCommonSubject", commonUid);
        params.a("applyReason", applyReason);
        params.a("cuser", AppConfig.getUid());
        params.a("applyUser",AppConfig.getUid());
        params.a("userId", AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        return params;
    }

    //生成加班请求参数
    public static f forOverTime(String applyTime, String applyReason, String dateStr, String overTime){
        f params = new f();
        params.a("isSubmit", "yes");
        params.a("applyTime", applyTime);
        params.a("overBegintime", dateStr);
        params.a("overEndtime",overTime);
        params.a("applyReason", applyReason);
        params.a("applyUser",AppConfig.getUid());
        params.a("userId", AppConfig.getUid());
        params.a("cuser", AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        return params;
    }

    public static f forTimeRange(String beginTime,String endTime, String menu, String subMenu, String queryType){
        f params = new f();
        params.a("userId", AppConfig.getUid());
        params.a("token", AppConfig.getToken());
        params.a("startTime",beginTime);
        params.a("endTime", endTime);
        if(!TextUtils.isEmpty(menu))
        params.a("applyType", menu);
        if(!TextUtils.isEmpty(subMenu))
        params.a("leaveType", subMenu);
        if(!TextUtils.isEmpty(queryType))
        params.a("tableName", queryType);
        return params;
    }

    public static f forFlowSearchByTable(String pageNo, String number, String article, String type,
                                                     String beginTime, String overTime) {
        f params = new f();
        params.a("page", pageNo);
        params.a("userId", AppConfig.getUid());
        params.a("token", AppConfig.getToken());
        if(!TextUtils.isEmpty(number))
            params.a("flowNumber", number);
        if(!TextUtils.isEmpty(article))
            params.a("subject", article);
        if(!TextUtils.isEmpty(type))
            params.a("type", type);
        if(!TextUtils.isEmpty(beginTime))
            params.a("startTimeSearch", beginTime);
        if(!TextUtils.isEmpty(overTime))
            params.a("endTimeSearch", overTime);
        return params;
    }

    //通过流程类型，流程号搜索流程
    public static f forSearchFlow(String page, String tableName, String flowNumber, String subject,String type,
                                              String startTimeSearch,String endTimeSearch) {
        f params = new f();
        params.a("page", page);
        if(!TextUtils.isEmpty(tableName))
            params.a("searchType", tableName);
        params.a("userId", AppConfig.getUid());
        params.a("token", AppConfig.getToken());
        if(!TextUtils.isEmpty(flowNumber))
            params.a("flowNumber", flowNumber);
        if(!TextUtils.isEmpty(subject))
            params.a("subject", subject);
        if(!TextUtils.isEmpty(type))
            params.a("tableName", type);
        if(!TextUtils.isEmpty(startTimeSearch))
            params.a("startTimeSearch", startTimeSearch);
        if(!TextUtils.isEmpty(endTimeSearch))
            params.a("endTimeSearch", endTimeSearch);
        return params;
    }

    public static f forAssetPaged(String msg, String orgName, String recordNo, String assetsType, String updateTime, String usingState, String overTime, int pageNo )
    {
        f params = new f();
        params.a("userId", AppConfig.getUid());
        params.a("token", AppConfig.getToken());
        params.a("page",pageNo+"");
        params.a("orgId", orgName);
        params.a("dtype", msg);

        if (!TextUtils.isEmpty(recordNo))
            params.a("code", recordNo);
        if (!TextUtils.isEmpty(assetsType))
            params.a("typeids", assetsType);
        if (!TextUtils.isEmpty(updateTime))
            params.a("useStatuss", updateTime);
        if (!TextUtils.isEmpty(usingState))
            params.a("updateDateBeginStr", usingState);
        if (!TextUtils.isEmpty(overTime))
            params.a("updateDateEndStr", overTime);

        return params;
    }

    public static f forMatterRecord(String id,String matterId,String matterKind,String matterUid,String matterReason,String userName,String matterDate,String appendix)
    {
        f params = new f();
        params.a("userId", AppConfig.getUid());
        params.a("token", AppConfig.getToken());
        params.a("cuser",AppConfig.getUid());
        params.a("isSubmit","no");
        params.a("id",id);
        params.a("matterId", matterId);
        params.a("matterKind", matterKind);
        params.a("matterUid", matterUid);
        params.a("matterReason",matterReason);
        params.a("userName", userName);
        params.a("matterDate", matterDate);
        params.a("appendix", appendix);
        return params;
    }

    /**
     * 车辆申请
     */
    public static f forCarApply(String departmentName, String outLoanerName, String outLoanerPhone,
                                            String useBeginTime, String useEndTime, String carNumber,
                                            String useCarReason, String destinatin, String remark)
    {
        f params = new f();
        params.a("userId", AppConfig.getUid());
        params.a("token", AppConfig.getToken());
        params.a("applyUser",AppConfig.getUid());
        params.a("driverId",AppConfig.getUid());
        params.a("Cuser", AppConfig.getUid());
        params.a("driverName",AppConfig.getUserName());
        params.a("driverPhone", AppConfig.getLoginAccount());
        params.a("useOrgName", departmentName);
        params.a("useUserName", outLoanerName);
        params.a("useUserPhone", outLoanerPhone);
        params.a("startTime",useBeginTime);
        params.a("endTime", useEndTime);
        params.a("carNumber", carNumber);
        params.a("startPlace", useCarReason);
        params.a("endPlace", destinatin);
        params.a("reason", remark);
        params.a("carApplyType", "");
        params.a("isSubmit", "yes");
        return params;
    }

    public static f forApiKeys(){
        f params = new f();
        params.a("_api_key", "YOUR_API_KEY");
        params.a("appKey", "YOUR_APP_KEY");
        return params;
    }
    public static f forIds(String ids) {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("ids",ids);
        return params;
    }
    public static f noticePageParams(int status, String page, String receive, String type, String subject, String title, String orgId) {
        f params = forPageType(page, type);
        params.a("status", status);
        params.a("receive", receive);
        params.a("subject", subject);
        params.a("title", title);
        params.a("orgId", orgId);
        return params;
    }
    public static f forPageType(String page, String type) {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("page",page);
        params.a("type",type);
        return params;
    }

    //生成登陆请求参数
    public static f forLogin(String name, String password, String deviceToken) {
        f params = new f();
        params.a("username", name);
        params.a("password", password);
        params.a("type", "3");
        params.a("deviceToken", deviceToken);
        return params;
    }

    public static  f forApplyTitle(String applyTime, String tableType, String applyReason, String title){
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("applyTime",applyTime);
        params.a("applyType",tableType);
        params.a("reason",applyReason);
        params.a("applyUser",  AppConfig.getUid());
        params.a("cuser",  AppConfig.getUid());
        params.a("title",title);//申请标题
        params.a("isSubmit", "yes");
        params.a("ctime",applyTime);
        return params;
    }

    public static  f forFeedback(String feedback,String dtype,String type,String status,String isName){
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("cuser", AppConfig.getUid());
        params.a("content",feedback);//反馈内容
        params.a("type",dtype);
        params.a("page",type);
        params.a("dealStatus",status);
        params.a("isanonymous",isName);

        return params;
    }

    public static f forAssetAdd(String assetName, String recordNo, String value, String location,
                                            String assetCate, String brand, String assetType) {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("dtype", assetName);
        params.a("typeid",assetType);
        params.a("brandid", brand);
        params.a("usageid", assetCate);
        params.a("channel",location);
        params.a("assetValue",value);
        params.a("memo", recordNo);
        return params;
    }

    public static f forUserToken() {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        return params;
    }

    //生成好友请求参数
    public static f forFriend(String receive) {
        f params = new f();
        params.a("owner_userId",AppConfig.getUid());
        params.a("userId",AppConfig.getUid());
        params.a("cuserName", AppConfig.getUserName());
        params.a("friend_userId",receive);
        params.a("token",AppConfig.getToken());
        return params;
    }

    public static f forPageTypes(String page, String types) {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("page",page);
        params.a("types",types);
        return params;
    }

    public static f forVerify(String phone, String pwd,String code) {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("mobile",phone);
        params.a("code",pwd);
        if(!TextUtils.isEmpty(code)){
            params.a("serializeCode",code);
            params.a("password2",code);
        }
        return params;
    }
    public static f forTypeStatus(String pageNo, String state, String info,String text) {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("page",pageNo);
        // types 2 to 5 are sent with an empty type
        if("2".equals(info)||"3".equals(info)||"4".equals(info)||"5".equals(info))
        info="";
        params.a("type",info);
        params.a("types",text);
        params.a("status",state);
        return params;
    }
    //生成获取个人信息请求参数
    public static f forUserId() {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("id",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        return params;
    }
    public static f forId(String id) {
        f params = new f();
        params.a("id",id);
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        return params;
    }

    public static f forStatusDate(String info, String check){
        f params = new f();
        params.a("userId", AppConfig.getUid());
        params.a("token", AppConfig.getToken());
        params.a("oid", AppConfig.getOrgId());
        params.a("status", info);
        params.a("date", check);
        return params;
    }

    //生成问题反馈请求参数
    public static f forFeedbackContent(String type, String content, String isNamed) {
        f params = new f();
        params.a("type",type);
        params.a("content",content);
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("isanonymous",isNamed);
        return params;
    }

    public static f forRegistration(String phone, String code, String pwd1, String pwd2) {
        f params = new f();
        params.a("mobile",phone);
        params.a("code",code);
        params.a("password1",pwd1);
        params.a("password2",pwd2);
        return params;
    }

    public static f forAuth() {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        return params;
    }

    //获取个人信息请求参数
    public static f forUid(String cid) {
        f params = new f();
        params.a("uid",cid);
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        return params;
    }

    //生成固定资产资产详情请求参数
    public static f forDtype(String dtype, String id) {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("dtype",dtype);
        params.a("type",id);
        return params;
    }

    //生成固定资产编号搜索请求参数
    public static f forCodeOrg(String dtype, String orgId, String str) {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("page","1");
        params.a("orgId",orgId);
        params.a("dtype",dtype);
        params.a("code",str);
        return params;
    }

    public static  f forApplyNumber(String applyType, String applyName,String applyNumber,String applyUser){
        f params = new f();
        params.a("tableName",applyName);
        params.a("num", TextUtils.isEmpty(applyNumber) ?"1":applyNumber);
        if(!TextUtils.isEmpty(applyType)){
            params.a("applyType",applyType);
        }else{
            params.a("applyType","0");
        }
        if(!TextUtils.isEmpty(applyUser)){
            params.a("applyUser",applyUser);
        }else{
            params.a("applyUser", AppConfig.getUid());
        }
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        return params;
    }

    public static f forToken() {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        return params;
    }

    public static f forDeviceToken(String deviceToken) {
        f params = new f();
        params.a("id", AppConfig.getUid());
        params.a("userId", AppConfig.getUid());
        params.a("token", AppConfig.getToken());
        params.a("type", "3");
        params.a("deviceToken", deviceToken);
        return params;

    }
    public static f forFlowObjects(String id, String size) {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("flowObject",id);
        params.a("flowObjectList",size);
        return params;
    }

    //生成回复请求参数
    public static f forNoticeReply(String notice_id,String reply_id,String content) {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("notice_id",notice_id);
        params.a("cuserName",AppConfig.getUserName());
        params.a("receive",reply_id);
        params.a("type",content);
        return params;
    }
    public static f forFlowOpinion(String id, String getWay, String remark,String type) {
        f params = new f();
        params.a("id",id);
        params.a("type",getWay);
        params.a("flowType",type);
        params.a("opinion",remark);
        params.a("submitId",AppConfig.getUid());
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        return params;
    }

    public static f forMobile(String mobile) {
        f params = new f();
        params.a("mobile",mobile);
        return params;
    }

    public static f forKindType(String kindID,String typeID){
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("kind",kindID);
        params.a("type",typeID);
        return params;
    }

    //生成车辆搜索请求参数
    public static f forCarSearch(String pageNo, String orgId, String carNumber ){
        f params = new f();
        params.a("car_number",carNumber);
        if(!TextUtils.isEmpty(orgId))
        params.a("department_id",orgId);
        params.a("pageSize",10);
        params.a("page",pageNo);
        return params;
    }

    public static f forCarRange(String pageNo, String startTime, String endTime , String carNumber){
        f params = new f();
        params.a("page",pageNo);
        params.a("start_time",startTime);
        params.a("end_time",endTime);
        if(!TextUtils.isEmpty(carNumber))
        params.a("car_number",carNumber);
        return params;
    }

    public static f forPassword(String initPwd) {
        f params = new f();
        params.a("id",AppConfig.getUid());
        params.a("password",initPwd);
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        return params;
    }

    public static f forDateOrg(String date, String orgID) {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("date",date);
        params.a("oid",orgID);
        return params;
    }

    public static f forDriverPage(String page, String pageNo, String driver_name) {
        f params = new f();
        params.a("page",pageNo);
        params.a("pageSize","1000000");
        if(!TextUtils.isEmpty(driver_name))
            params.a("driver_name",driver_name);
        return params;
    }

    public static f forEvaluate(String evaluate, String string, String grade,String _time) {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("evaluate",evaluate);
        params.a("cuisineId",string);
        params.a("grade",grade);
        params.a("gradedate",_time);
        return params;

    }

    public static f forIdOnly(String id) {
        f params = new f();
        params.a("id",id);
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        return params;
    }

    public static  f forOrg(String orgId, String pageIndex) {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("orgId",orgId);
        return params;
    }

    //生成菜单搜索请求参数
    public static f forMenu(String menudate, String dinnertime, String page) {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("page",page);
        params.a("menudate",menudate);
        params.a("dinnertime",dinnertime);
        return params;
    }

    /**
     * 生成菜品搜索请求参数
     */
    public static f forDish(String dishname, String classify, String rank, String page) {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("dishname",dishname);
        params.a("classify",classify);
        params.a("rank",rank);
        params.a("page",page);
        return params;
    }

    public static f forItem(String itemId) {
        f params = new f();
        params.a("id",itemId);
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());

        return params;
    }

    public static f forGroupMembers(String receiver, String files) {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("groupname",receiver);
        params.a("owner",AppConfig.getUid());
        params.a("members",files);
        return params;
    }


    public static  f forMatterClass(String typeID, String cateID, String pageNo){
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("matterClasses",typeID);
        params.a("matterKind",cateID);

        params.a("page",pageNo);

        return params;
    }

    public static f forUidDate(String startTime, String endTime, String uid, String appModuleId){
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("uid",startTime);
        params.a("date",endTime);
        params.a("id",uid);
        params.a("yDate",appModuleId);
        return params;
    }

    public static f forAppNumber(String appNum){
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("appType", "Android");
        params.a("appNum",appNum);
        return params;
    }

    public static f forGroupUsers(String id, String uidbatch) {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("userIds",uidbatch);
        params.a("group_id",id);
        params.a("cuserName",AppConfig.getUserName());
        return params;
    }

    public static f forMatterUid(String pageNo, String cateID, String keyword)
    {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("page",pageNo);
        params.a("matterKind",cateID);
        params.a("MatterUid",keyword);
        return params;
    }

    public static f forCarApproval(String applyName, String applyOrg, String applyReason,String applyTime) {
        f params = new f();
        params.a("userId", AppConfig.getUid());
        params.a("token", AppConfig.getToken());
        params.a("isSubmit", "yes");
        params.a("applyUserId", applyName);
        params.a("applyOrgId", applyOrg);
        params.a("memo",applyReason);

        params.a("cuser",AppConfig.getUid());
        params.a("ctime",applyTime);

        return params;

    }

    public static  f forOptionalId(String id){
        f params = new f();
        params.a("userId",AppConfig.getUid());
        if(!TextUtils.isEmpty(id))
            params.a("id",id);
        params.a("token",AppConfig.getToken());
        return params;
    }

    public static f forGroupName(String receive, String id)
    {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("groupname",receive);
        params.a("group_id",id);//群id
        return params;
    }

    public static f forOrgIndex(String index)
    {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("orgId", AppConfig.getOrgId());
        params.a("pageIndex",index);
        return params;
    }

    public static f forDateUid(String id, String uid) {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("date",id);
        if(!TextUtils.isEmpty(uid))
            params.a("uid",uid);
        return params;
    }

    public static f forPhoto(String cid) {
        f params = new f();
        params.a("userId", AppConfig.getUid());
        params.a("token", AppConfig.getToken());
        params.a("id",AppConfig.getUid());
        params.a("photo", cid);
        return params;
    }

    public static f forTime(String pageNo, String sTime){
        f params = new f();
        params.a("time",pageNo);

        if(!TextUtils.isEmpty(sTime))
        params.a("user_id",AppConfig.getUid());
        return params;
    }

    public static f forIdToken(String cid) {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("id",cid);
        return params;
    }

    public static f forUserPage(String sfz, String pageNo) {
        f params = new f();
        params.a("user_id",AppConfig.getUid());
        params.a("page",pageNo);
        return params;
    }

    public static f forJsonText(String id) {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("jsonText",id);
        return params;
    }

    public static f forPin(String date, String pin)
    {
        f params = new f();
        params.a("userId", AppConfig.getUid());
        params.a("token", AppConfig.getToken());
        params.a("date", date);
        params.a("pin", pin);
        return params;
    }

    public static f forFlowObject(String start)
    {
        f params = new f();
        params.a("flowObject", start);
        params.a("userId", AppConfig.getUid());
        params.a("token", AppConfig.getToken());
        return params;
    }

    public static f forPageId(String pageNo, String id) {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("page",pageNo);
        params.a("id",id);
        return params;
    }

    public static f forDetail(String id) {
        f params = new f();
        params.a("id",id);
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        return params;
    }

    public static f forCuisinePage(String id, String pageNo) {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("cuisineId",id);
        params.a("page",pageNo);//评论
        return params;
    }

    public static f forRecordId(String record_id) {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("id",record_id);
        return params;
    }

    public static f forUserDate(String id, String time) {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("uid",id);
        params.a("date",time);
        return params;
    }

    //请求群详情
    public static f forGroupId(String id) {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("group_id",id);
        return params;
    }
    //根据Id获取用户
    public static f forListUid(String start, String end) {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("list",start);
        params.a("uid",end);
        return params;
    }

    public static f forUseId(String id) {
        f params = new f();
        params.a("use_id",id);
        return params;
    }

    public static f forDateOfUser(String id, String date) {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token", AppConfig.getToken());
        params.a("uid",id);
        params.a("date",date);
        return params;
    }

    public static f forCarId(String car_id){
        f params = new f();
        params.a("car_id",car_id);
        return params;
    }

    public static f forNumberCode(String number, String code) {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        if(!TextUtils.isEmpty(number))
            params.a("number",number);
        if(!TextUtils.isEmpty(code))
            params.a("code",code);
        return params;
    }

    public static  f forPageNumber(String pageNo){
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("page",pageNo);
        return params;
    }

    public static f forUserIdsContent(String userId, String contentText){
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token", AppConfig.getToken());
        if(!TextUtils.isEmpty(userId))
            params.a("userIds",userId);
        if(!TextUtils.isEmpty(contentText))
            params.a("contentId",contentText);
        return params;
    }

    public static f forPageOnly(String userId){
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("page",userId);
        return params;
    }

    public static f forCid(String ulogin){
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        params.a("cid",ulogin);
        return params;
    }

    //生成注册请求参数
    public static f register(String account) {
        f params = new f();
        params.a("userId",AppConfig.getUid());
        params.a("password","123456");
        params.a("nickname",AppConfig.filePrefix+AppConfig.getUid());
        params.a("token",AppConfig.getToken());
        return params;
    }
}
