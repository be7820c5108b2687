/*
 * Builds the form parameter sets that the app's HTTP calls send. Each static factory handles one
 * request shape and returns a new loopj RequestParams for the caller to hand to the async client.
 * Most factories first add the signed-in session, reading userId and token (and sometimes user
 * name, org id or login account) from AppConfig as they run, so they only carry real credentials
 * once AppConfig holds a session. Some, such as forLogin, forRegistration, forMobile and the car
 * search, range and id queries, send no token. Optional filters are added only when
 * TextUtils.isEmpty reports a non-null, non-empty string. The class keeps no state of its own, and
 * noticePageParams is the only factory that extends another one's result (forPageType).
 */
package sytalia.app.net;

import android.text.TextUtils;
import com.loopj.android.http.RequestParams;
import sytalia.app.utils.AppConfig;

public class ApiParams {
    /**
     * Session credentials plus the caller's list string, which is sent as given under "list" with
     * no emptiness check.
     */
    public static RequestParams forList(String list) {
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("list",list);
        return params;
    }

    /**
     * Credentials plus the caller's code under "securityCode"; the code is sent unconditionally,
     * so an empty code still produces the key.
     */
    public static RequestParams forSecurityCode(String code) {
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("securityCode",code);
        params.put("token",AppConfig.getToken());
        return params;
    }

    /**
     * Takes no input: "kind" is always the literal LEAVE, so two calls differ only if AppConfig
     * returns different uid or token values between them.
     */
    public static RequestParams forLeave(){
        RequestParams params = new RequestParams();
        params.put("kind","LEAVE");
        params.put("userId", AppConfig.getUid());
        params.put("token", AppConfig.getToken());
        return params;
    }

    /**
     * Paged apply listing. Credentials, a translated status, page and orgId are always sent. The
     * four string filters are added only when non-empty, and three of them change name on the way:
     * tableName is sent as "type", orderItem as "subject" and importance as "title", while send
     * keeps its own name.
     */
    public static RequestParams forApplyPage(int status, String pageNo, String orgId, String tableName, String orderItem, String importance,String send) {
        RequestParams params = new RequestParams();
        params.put("userId", AppConfig.getUid());
        params.put("token", AppConfig.getToken());
        // The int status is mapped to a string code, not sent as is. Trace: status 1 gives "1037",
        // status 3 gives "1048", and every other value, including 0, 2 or negatives, falls through
        // to "1032".
        params.put("status", status == 1 ? "1037" : (status == 3 ? "1048" : "1032"));
        params.put("page", pageNo);
        params.put("orgId",orgId);
        // TextUtils.isEmpty is true for both null and "", so either input leaves the key out
        // entirely instead of sending an empty value.
        if(!TextUtils.isEmpty(send)){
            params.put("send", send);
        }
        if(!TextUtils.isEmpty(tableName)){
            params.put("type",tableName);
        }
        if(!TextUtils.isEmpty(orderItem)){
            params.put("subject",orderItem);
        }

        if(!TextUtils.isEmpty(importance)){
            params.put("title",importance);
        }
        return params;
    }

    //生成消息接收人请求参数
    public static RequestParams forReceive(String notice_id) {
        // Adds the current user's display name from AppConfig.getUserName as "cuserName"; the
        // notice_id argument is sent under the key "receive", not under a notice key.
        RequestParams params = new RequestParams();
        params.put("userId", AppConfig.getUid());
        params.put("cuserName", AppConfig.getUserName());
        params.put("receive",notice_id);
        params.put("token", AppConfig.getToken());
        return params;
    }

    /**
     * The int page is turned into text by string concatenation, so page 2 is sent as "2"; orgId is
     * sent unconditionally, even when null or empty.
     */
    public static  RequestParams forOrgPage(String orgId, int page){
        RequestParams params = new RequestParams();
        params.put("userId", AppConfig.getUid());
        params.put("token", AppConfig.getToken());
        params.put("page", page+"");
        params.put("orgId", orgId);
        return params;
    }
    /**
     * The type argument is sent under "id", and optionType becomes "flowType" unless pageNo equals
     * 7.
     */
    public static RequestParams forFlowProcess(String type,int pageNo,String optionType){
        RequestParams params = new RequestParams();
        params.put("id",type);
        // Only pageNo 7 suppresses flowType. Trace: pageNo 7 sends id, userId and token only;
        // pageNo 1 sends flowType=optionType even when optionType is empty, because no emptiness
        // check is made here.
        if(pageNo!=7)
        params.put("flowType",optionType);
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        return params;
    }
    //流程提交参数
    public static RequestParams forFlowSubmit(String tableId,int pageNO, String result,String opinion,String activityId,String submitId,String next_user,String application){
        // Submits a flow step. activityId goes out as "flowType", result as "type" and tableId as
        // "id". The caller's submitId is sent as "updateId", while the "submitId" key itself
        // always carries the current uid from AppConfig.
        RequestParams params = new RequestParams();
        params.put("id",tableId);
        params.put("flowType", activityId);
        params.put("type",result);
        params.put("opinion",opinion);
        // The same AppConfig uid fills both submitId and userId, so the submitter is always the
        // signed-in user whatever the caller passes.
        params.put("submitId",AppConfig.getUid());
        params.put("userId", AppConfig.getUid());
        params.put("token", AppConfig.getToken());
        // These three are optional and renamed: submitId becomes updateId, next_user becomes
        // applyType and application becomes attachment; each is left out when null or empty.
        if(!TextUtils.isEmpty(submitId)) params.put("updateId", submitId);
        if(!TextUtils.isEmpty(next_user)) params.put("applyType", next_user);
        if(!TextUtils.isEmpty(application)) params.put("attachment", application);
        return params;
    }

    /**
     * Sends page_no under "page" together with the two session credentials; page_no is put
     * unconditionally.
     */
    public static RequestParams forPage(String menu, String page_no)
    {
        RequestParams params = new RequestParams();
        params.put("page",page_no);
        params.put("userId", AppConfig.getUid());
        params.put("token", AppConfig.getToken());
        return params;
    }

    /**
     * Like forOrgPage with an extra "dtype" field; the int page is converted with string
     * concatenation, so 5 becomes "5".
     */
    public static RequestParams forDtypePage(String dtype, String orgId, int page){
        RequestParams params = new RequestParams();
        params.put("userId", AppConfig.getUid());
        params.put("token", AppConfig.getToken());
        params.put("page", page+"");
        params.put("orgId", orgId);
        params.put("dtype", dtype);
        return params;
    }

    /**
     * Date-range query: start is sent as "dateBing", end as "dateEnd", and uid_date as "id", all
     * unconditionally alongside the credentials.
     */
    public static RequestParams forDateRange(String uid_date, String start, String end){
        RequestParams params = new RequestParams();
        params.put("userId", AppConfig.getUid());
        params.put("dateBing", start);
        params.put("dateEnd", end);
        params.put("id", uid_date);
        params.put("token", AppConfig.getToken());
        return params;
    }

    /**
     * Missed-sign application, always submitted ("isSubmit" is the literal yes). The current uid
     * is written three times, as applyUser, userId and cuser, so the applicant is always the
     * signed-in user.
     */
    public static RequestParams forNosignApply(String nosignTime, String applyTime, String applyReason, String nosignType){
        RequestParams params = new RequestParams();
        params.put("isSubmit", "yes");
        params.put("nosignTime",nosignTime);
        params.put("applyReason", applyReason);
        params.put("applyTime", applyTime);
        params.put("nosignType",nosignType);
        params.put("applyUser",AppConfig.getUid());
        params.put("userId", AppConfig.getUid());
        params.put("cuser",AppConfig.getUid());
        params.put("token", AppConfig.getToken());
        return params;
    }

    /**
     * Paged listing with no token. When dataTag is 1, the user and department ids come from
     * AppConfig; pageSize is fixed at 10. Time, start, end, car number and search uid filters are
     * added only when non-empty.
     */
    public static RequestParams forPagedListing(String page, String time, String sTime, String eTime, int dataTag, String carNum, String searchUid){
        RequestParams params = new RequestParams();
        if(dataTag == 1){
            params.put("user_id", AppConfig.getUid());
            params.put("department_id", AppConfig.getOrgId());
        }
        // This uses the int overload of put, which stores the value as text, so the request
        // carries pageSize=10.
        params.put("pageSize", 10);
        if (!TextUtils.isEmpty(time))
            params.put("time", time);
        if (!TextUtils.isEmpty(eTime))
            params.put("end_time", eTime);
        if (!TextUtils.isEmpty(sTime))
            params.put("start_time", sTime);
        params.put("page", page);
        if (!TextUtils.isEmpty(carNum))
            params.put("car_number", carNum);
        // The key user_id may already hold the AppConfig uid from the dataTag branch; a later put
        // under the same key replaces it, so a non-empty searchUid wins. With dataTag 0 and an
        // empty searchUid, no user_id is sent at all.
        if (!TextUtils.isEmpty(searchUid))
            params.put("user_id", searchUid);
        return params;
    }

    /**
     * Rest application. The xdbz flag picks the isSubmit value, the current uid is sent as
     * applyUser, userId and cuser, and typeNum, typeA and appendix go out as applyNum,
     * applyNumType and couponIds. applyType is the only field that is optional.
     */
    public static RequestParams forRestApply(String reason, String restBegintime, String restEndtime, String joinUid, int xdbz, String typeNum, String appendix, String applyType, String typeA){
        RequestParams params = new RequestParams();
        // Trace: xdbz 1 sends isSubmit=no, xdbz 2 sends isSubmit=yes, and any other value, such as
        // 0, sends no isSubmit key at all.
        if(xdbz==1){
            params.put("isSubmit", "no");
        }else if(xdbz==2){
            params.put("isSubmit", "yes");
        }
        params.put("restBegintime",restBegintime);
        params.put("restEndtime", restEndtime);
        params.put("", joinUid);//联查人
        params.put("", reason);//请假原因
        params.put("applyUser", AppConfig.getUid());
        params.put("userId",AppConfig.getUid());
        params.put("cuser", AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("applyNum", typeNum);
        params.put("applyNumType", typeA);
        params.put("couponIds", appendix);
        if(!TextUtils.isEmpty(applyType))
        params.put("type", applyType);
        return params;
    }

    /**
     * 添加资产
     */
    public static RequestParams forAssetEntry(String memo, String assetValue, String channel, String brandid, String id)
    {
        // Asset entry. "Id", with a capital I, is always sent, even when empty; channel, brandid,
        // assetValue and memo are each added only when non-empty.
        RequestParams params = new RequestParams();
        params.put("userId", AppConfig.getUid());
        params.put("token", AppConfig.getToken());
        params.put("Id", id);

        if(!TextUtils.isEmpty(channel))
            params.put("channel", channel);
        if(!TextUtils.isEmpty(brandid))
            params.put("brandid", brandid);
        if(!TextUtils.isEmpty(assetValue))
            params.put("assetValue", assetValue);
        if(!TextUtils.isEmpty(memo))
            params.put("memo", memo);

        return params;
    }

    /**
     * Paged crash listing with no token. Only dataTag 1 adds user_id, department_id and iscrash,
     * so with any other tag the iscrash argument is ignored; pageSize is the int 10 and the time
     * filters are optional.
     */
    public static RequestParams forIscrashPage(String page, String time, String sTime, String eTime, String iscrash, int dataTag){
        RequestParams params = new RequestParams();
        if(dataTag == 1){
            params.put("user_id", AppConfig.getUid());
            // Unlike forPagedListing, department_id here is the literal empty string rather than
            // AppConfig.getOrgId().
            params.put("department_id", "");
            params.put("iscrash", iscrash);
        }
        params.put("pageSize", 10);
        if (!TextUtils.isEmpty(time))
            params.put("time", time);
        if (!TextUtils.isEmpty(eTime))
            params.put("end_time", eTime);
        if (!TextUtils.isEmpty(sTime))
            params.put("start_time", sTime);
        params.put("page", page);
        return params;
    }

    //薪资调整，提交请求参数
    public static RequestParams forWearPrice(String tableId, String result,String opinion,String activityId,String submitId,String next_user){
        // Wage adjustment submit. tableId is sent as "commonId" and result as "type". The
        // "submitId" key carries the current uid, while the caller's submitId and next_user travel
        // as "wear" and "price" only when non-empty.
        RequestParams params = new RequestParams();
        // activityId is optional here and is sent as "usrWageplansetId"; when it is empty the key
        // is left out.
        if(!TextUtils.isEmpty(activityId))
            params.put("usrWageplansetId",activityId);
        params.put("commonId",tableId);
        params.put("type", result);
        params.put("opinion",opinion);
        params.put("submitId",AppConfig.getUid());
        params.put("userId", AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        if (!TextUtils.isEmpty(submitId))
            params.put("wear",submitId);
        if (!TextUtils.isEmpty(next_user))
            params.put("price",next_user);
        return params;
    }

    /**
     * Leave application. isSubmit follows the same xdbz rule as forRestApply (1 gives no, 2 gives
     * yes, others omit it). applyTime, appendix, the leave times, applyType, applyReason and
     * applyNum are always sent; couponIds, kinsfolkType, isLeng and applyNumType only when
     * non-empty.
     */
    public static RequestParams forLeaveApply(String applyTime, String leaveBegintime, String leaveEndtime,
                                              String applyType,String applyReason,String applyNum, int xdbz,
                                              String appendix, String couponIds, String kinsfolkType,
                                              String isLeng, String applyNumType){
        RequestParams params = new RequestParams();
        params.put("applyTime", applyTime);
        if(xdbz==1){
            params.put("isSubmit", "no");
        }else if(xdbz==2){
            params.put("isSubmit", "yes");
        }
        params.put("appendix",appendix);
        if(!TextUtils.isEmpty(couponIds))
            params.put("couponIds",couponIds);
        if(!TextUtils.isEmpty(kinsfolkType))
            params.put("kinsfolkType",kinsfolkType);
        if(!TextUtils.isEmpty(isLeng))
            params.put("isLeng",isLeng);
        params.put("leaveBegintime",leaveBegintime);
        params.put("leaveEndtime", leaveEndtime);
        params.put("applyType", applyType);
        params.put("applyReason", applyReason);
        params.put("applyNum", applyNum);
        if(!TextUtils.isEmpty(applyNumType))
        params.put("applyNumType", applyNumType);
        params.put("applyUser",AppConfig.getUid());
        params.put("userId", AppConfig.getUid());
        params.put("cuser", AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        return params;
    }

    /**
     * Business-trip application, always submitted. numStr is sent as "applyNum" and editTime as
     * "applyNumType", with the current uid as applyUser, userId and cuser; only type is optional.
     */
    public static RequestParams forTripApply(String applyTime, String startTime, String endTime, String applyReason, String type, String numStr, String editTime){
        RequestParams params = new RequestParams();
        params.put("isSubmit", "yes");
        params.put("applyTime", applyTime);//申请时间
        params.put("applyNum", numStr);//天数
        params.put("applyNumType", editTime);//单位
        params.put("applyReason", applyReason);//事由
        params.put("tripBegintime", startTime);//请出时间
        params.put("tripEndtime", endTime);//结束时间
        params.put("applyUser", AppConfig.getUid());
        params.put("userId", AppConfig.getUid());
        params.put("cuser", AppConfig.getUid());
        params.put("token", AppConfig.getToken());
        if(!TextUtils.isEmpty(type))
        params.put("type", type);
        return params;
    }

    /**
     * 固定资产详细信息
     * */
    public static RequestParams forAssetPage(String dataType, String orgName, String recordNo,
                                                 String assetType, String usingState, String updateTime1,
                                                 String updateTime2, int pageNo)
    {
        // Fixed-asset page query. The int pageNo becomes text, and orgName is sent under "orgId".
        // The other filters are optional, and the asset type uses an either-or rule so that
        // exactly one of typeids or assetType is present.
        RequestParams params = new RequestParams();
        params.put("userId", AppConfig.getUid());
        params.put("token", AppConfig.getToken());
        params.put("page",pageNo+"");
        params.put("orgId", orgName);

        if (!TextUtils.isEmpty(recordNo))
            params.put("code", recordNo);
        // Trace: a non-empty assetType such as "12" gives typeids=12 and no assetType key; an
        // empty or null assetType sends assetType=dataType instead.
        if (!TextUtils.isEmpty(assetType))
            params.put("typeids", assetType);
        else
            params.put("assetType", dataType);
        if (!TextUtils.isEmpty(usingState))
            params.put("useStatuss", usingState);
        if (!TextUtils.isEmpty(updateTime1))
            params.put("updateDateBeginStr", updateTime1);
        if (!TextUtils.isEmpty(updateTime2))
            params.put("updateDateEndStr", updateTime2);

        return params;
    }

    /*
     * 低值易耗详细信息
     * */
    public static RequestParams forAssetGroup(String dataType, String orgName, String assetsNum,
                                              String assetsClass, String usingState, String updateTime1,
                                              String updateTime2,int pageNo, String assetName){
        // Low-value asset page query. assetsClass non-empty sends assetGroupId, otherwise dataType
        // is sent as assetTypeId, so exactly one is present. Its other key names differ from
        // forAssetPage: useStatus, createTimeBegin and name.
        RequestParams params = new RequestParams();
        params.put("userId", AppConfig.getUid());
        params.put("token", AppConfig.getToken());
        params.put("page",pageNo+"");
        params.put("orgId", orgName);

        if (!TextUtils.isEmpty(assetsNum))
            params.put("code", assetsNum);
        if (!TextUtils.isEmpty(assetsClass))
            params.put("assetGroupId", assetsClass);
        else
            params.put("assetTypeId", dataType);
        if (!TextUtils.isEmpty(usingState))
            params.put("useStatus", usingState);
        if (!TextUtils.isEmpty(updateTime1))
            params.put("createTimeBegin", updateTime1);
        if (!TextUtils.isEmpty(updateTime2))
            params.put("updateDateEndStr", updateTime2);
        if (!TextUtils.isEmpty(assetName))
            params.put("name", assetName);

        return params;
    }

    public static RequestParams forTrainingCourses(String pageNo, String course_name, String course_catogry,String course_type,
                                                   String time_type, String starttime, String endtime, String ispass) {
        // Every field is put unconditionally, including null or empty ones. Each key is taken from
        // the argument's position in the list, so callers must pass values in exactly this order.
        RequestParams params = new RequestParams();
        params.put("userId", AppConfig.getUid());
        params.put("token", AppConfig.getToken());
        params.put("trainProjectName", course_name);
        params.put("groupType", course_catogry);
        params.put("courseType", course_type);
        params.put("begindate", time_type);
        params.put("enddate", starttime);
        params.put("ispass", endtime);
        params.put("courseStatus", ispass);
        params.put("page", pageNo);
        return params;
    }

    public static RequestParams forFlowSearch(String status,String pageNo, String number, String item, String type,
                                              String startTime, String endTime, String ctimeBegin, String groupType) {
        // Flow search. page, cuser, userId and token are always sent; every other filter is added
        // only when non-empty. type is sent as "tableName" and number as "flowNumber".
        RequestParams params = new RequestParams();
        // A status of "0" is treated the same as an empty status and left out. Trace: "0" or ""
        // sends no status key, while "2" sends status=2.
        if(!TextUtils.isEmpty(status)&&!"0".equals(status))
            params.put("status", status);
        params.put("page", pageNo);
        if (!TextUtils.isEmpty(number))
            params.put("flowNumber", number);
        if(!TextUtils.isEmpty(item))
            params.put("subject", item);
        if(!TextUtils.isEmpty(type))
            params.put("tableName", type);
        if(!TextUtils.isEmpty(startTime))
            params.put("startTimeSearch", startTime);
        if(!TextUtils.isEmpty(endTime))
            params.put("endTimeSearch", endTime);
        params.put("cuser", AppConfig.getUid());
        params.put("userId", AppConfig.getUid());
        params.put("token", AppConfig.getToken());
        if(!TextUtils.isEmpty(ctimeBegin))
            params.put("ctimeBegin", ctimeBegin);
        if(!TextUtils.isEmpty(groupType))
            params.put("groupType", groupType);

        return params;
    }

    public static RequestParams forWageQuery(String ulogin, String uname, String payTimeS, String payTimeE, String wageplanId, String wagelevelId, String wageJiBen,
                                             String wageGangWei, String wageJiXiao, String couponPlanId, String memo) {
        // Wage query. uname is sent as "optUid" and ulogin as "uid". Every filter is optional and
        // added only when non-empty, and the three wage parts use lowercase second words as keys:
        // wageJiben, wageGangwei and wageJixiao.
        RequestParams params = new RequestParams();
        params.put("userId", AppConfig.getUid());
        params.put("token", AppConfig.getToken());
        if (!TextUtils.isEmpty(uname))
            params.put("optUid", uname);
        if (!TextUtils.isEmpty(ulogin))
            params.put("uid", ulogin);
        if (!TextUtils.isEmpty(payTimeS))
            params.put("sdate", payTimeS);
        if (!TextUtils.isEmpty(payTimeE))
            params.put("edate", payTimeE);
        if(!TextUtils.isEmpty(wageplanId))
            params.put("wageplanId", wageplanId);
        if(!TextUtils.isEmpty(wagelevelId))
            params.put("wagelevelId", wagelevelId);
        if(!TextUtils.isEmpty(wageJiBen))
            params.put("wageJiben", wageJiBen);
        if(!TextUtils.isEmpty(wageGangWei))
            params.put("wageGangwei", wageGangWei);
        if(!TextUtils.isEmpty(wageJiXiao))
            params.put("wageJixiao", wageJiXiao);
        if(!TextUtils.isEmpty(couponPlanId))
            params.put("couponPlanId", couponPlanId);
        if(!TextUtils.isEmpty(memo))
            params.put("memo", memo);
        return params;
    }

    public static RequestParams forAccountDetail(String memo, String assetValue, String channel,
                                                 String brandid, String id, String accountName,
                                                 String balance, String bill, String recharge,
                                                 String operator, String status, String number, String value) {
        // Account detail. Credentials and "Id" are always sent, and each remaining field is added
        // only when non-empty; the first four fields use the same keys as forAssetEntry.
        RequestParams params = new RequestParams();
        params.put("userId", AppConfig.getUid());
        params.put("token", AppConfig.getToken());
        params.put("Id", id);

        if(!TextUtils.isEmpty(channel))
            params.put("channel", channel);
        if(!TextUtils.isEmpty(brandid))
            params.put("brandid", brandid);
        if(!TextUtils.isEmpty(assetValue))
            params.put("assetValue", assetValue);
        if(!TextUtils.isEmpty(memo))
            params.put("memo", memo);

        if(!TextUtils.isEmpty(accountName))
            params.put("accountName", accountName);
        if(!TextUtils.isEmpty(balance))
            params.put("balance", balance);
        if(!TextUtils.isEmpty(bill))
            params.put("bill", bill);
        if(!TextUtils.isEmpty(recharge))
            params.put("recharge", recharge);
        if(!TextUtils.isEmpty(operator))
            params.put("operator", operator);
        if(!TextUtils.isEmpty(status))
            params.put("status", status);
        if(!TextUtils.isEmpty(number))
            params.put("cityName", number);
        if(!TextUtils.isEmpty(value))
            params.put("cityName", value);
        return params;
    }

    /**
     * Sends only appType=Android, with no session values, so it works before login.
     */
    public static RequestParams forAppType() {
        RequestParams params = new RequestParams();
        params.put("appType", "Android");
        return params;
    }

    /**
     * The "id" key holds the current uid from AppConfig, not the notice; the notice id goes under
     * "notice_id".
     */
    public static RequestParams forNoticeId(String noticeId){
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("id",AppConfig.getUid());
        params.put("notice_id",noticeId);
        return params;
    }


    //生成更新请求参数
    public static RequestParams forCountUpdate(String uid,String reply_id) {
        // The caller's uid is sent as "id"; reply_id becomes "num" only when non-empty, and userId
        // and token come from AppConfig.
        RequestParams params = new RequestParams();
        params.put("id",uid);
        if (!TextUtils.isEmpty(reply_id))
            params.put("num", reply_id);
        params.put("userId", AppConfig.getUid());
        params.put("token", AppConfig.getToken());
        return params;
    }

    //请销假请求参数，提交请求参数
    public static RequestParams forCancelCommon(String applyReason, String commonId, String commonUid) {
        // Cancels an earlier application, always submitted. commonId is sent as cancelCommonId and
        // commonUid as cancelCommonSubject; the current uid fills cuser, applyUser and userId.
        RequestParams params = new RequestParams();
        params.put("isSubmit", "yes");
        params.put("cancelCommonId", commonId);
        params.put("cancelCommonSubject", commonUid);
        params.put("applyReason", applyReason);
        params.put("cuser", AppConfig.getUid());
        params.put("applyUser",AppConfig.getUid());
        params.put("userId", AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        return params;
    }

    //生成加班请求参数
    public static RequestParams forOverTime(String applyTime, String applyReason, String dateStr, String overTime){
        // Overtime application, always submitted. dateStr is sent as "overBegintime" and overTime
        // as "overEndtime", with the current uid written as applyUser, userId and cuser.
        RequestParams params = new RequestParams();
        params.put("isSubmit", "yes");
        params.put("applyTime", applyTime);
        params.put("overBegintime", dateStr);
        params.put("overEndtime",overTime);
        params.put("applyReason", applyReason);
        params.put("applyUser",AppConfig.getUid());
        params.put("userId", AppConfig.getUid());
        params.put("cuser", AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        return params;
    }

    /**
     * Time-range statistics. startTime and endTime are always sent; menu, subMenu and queryType
     * are optional and sent as applyType, leaveType and tableName.
     */
    public static RequestParams forTimeRange(String beginTime,String endTime, String menu, String subMenu, String queryType){
        RequestParams params = new RequestParams();
        params.put("userId", AppConfig.getUid());
        params.put("token", AppConfig.getToken());
        params.put("startTime",beginTime);
        params.put("endTime", endTime);
        if(!TextUtils.isEmpty(menu))
        params.put("applyType", menu);
        if(!TextUtils.isEmpty(subMenu))
        params.put("leaveType", subMenu);
        if(!TextUtils.isEmpty(queryType))
        params.put("tableName", queryType);
        return params;
    }

    /**
     * Flow search by table. page and credentials are always sent, and the filters are optional.
     * Unlike forFlowSearch, the type filter keeps the key "type", and no status or cuser is sent.
     */
    public static RequestParams forFlowSearchByTable(String pageNo, String number, String article, String type,
                                                     String beginTime, String overTime) {
        RequestParams params = new RequestParams();
        params.put("page", pageNo);
        params.put("userId", AppConfig.getUid());
        params.put("token", AppConfig.getToken());
        if(!TextUtils.isEmpty(number))
            params.put("flowNumber", number);
        if(!TextUtils.isEmpty(article))
            params.put("subject", article);
        if(!TextUtils.isEmpty(type))
            params.put("type", type);
        if(!TextUtils.isEmpty(beginTime))
            params.put("startTimeSearch", beginTime);
        if(!TextUtils.isEmpty(overTime))
            params.put("endTimeSearch", overTime);
        return params;
    }

    //通过流程类型，流程号搜索流程
    public static RequestParams forSearchFlow(String page, String tableName, String flowNumber, String subject,String type,
                                              String startTimeSearch,String endTimeSearch) {
        // Search by flow type and number. The tableName argument is sent as "searchType" while
        // type is sent as "tableName", so these two keys come out swapped relative to the argument
        // names. Both are optional, as are the number, subject and time filters.
        RequestParams params = new RequestParams();
        params.put("page", page);
        if(!TextUtils.isEmpty(tableName))
            params.put("searchType", tableName);
        params.put("userId", AppConfig.getUid());
        params.put("token", AppConfig.getToken());
        if(!TextUtils.isEmpty(flowNumber))
            params.put("flowNumber", flowNumber);
        if(!TextUtils.isEmpty(subject))
            params.put("subject", subject);
        if(!TextUtils.isEmpty(type))
            params.put("tableName", type);
        if(!TextUtils.isEmpty(startTimeSearch))
            params.put("startTimeSearch", startTimeSearch);
        if(!TextUtils.isEmpty(endTimeSearch))
            params.put("endTimeSearch", endTimeSearch);
        return params;
    }

    /**
     * Asset paging by dtype. page (text from the int), orgName as orgId, and msg as dtype are
     * always sent. There is no either-or type fallback as in forAssetPage: each filter is simply
     * left out when empty.
     */
    public static RequestParams forAssetPaged(String msg, String orgName, String recordNo, String assetsType, String updateTime, String usingState, String overTime, int pageNo )
    {
        RequestParams params = new RequestParams();
        params.put("userId", AppConfig.getUid());
        params.put("token", AppConfig.getToken());
        params.put("page",pageNo+"");
        params.put("orgId", orgName);
        params.put("dtype", msg);

        if (!TextUtils.isEmpty(recordNo))
            params.put("code", recordNo);
        if (!TextUtils.isEmpty(assetsType))
            params.put("typeids", assetsType);
        if (!TextUtils.isEmpty(updateTime))
            params.put("useStatuss", updateTime);
        if (!TextUtils.isEmpty(usingState))
            params.put("updateDateBeginStr", usingState);
        if (!TextUtils.isEmpty(overTime))
            params.put("updateDateEndStr", overTime);

        return params;
    }

    /**
     * Matter record, saved without submitting, since isSubmit is the literal no. The current uid
     * is sent as userId and cuser, and all eight caller values are put unconditionally.
     */
    public static RequestParams forMatterRecord(String id,String matterId,String matterKind,String matterUid,String matterReason,String userName,String matterDate,String appendix)
    {
        RequestParams params = new RequestParams();
        params.put("userId", AppConfig.getUid());
        params.put("token", AppConfig.getToken());
        params.put("cuser",AppConfig.getUid());
        params.put("isSubmit","no");
        params.put("id",id);
        params.put("matterId", matterId);
        params.put("matterKind", matterKind);
        params.put("matterUid", matterUid);
        params.put("matterReason",matterReason);
        params.put("userName", userName);
        params.put("matterDate", matterDate);
        params.put("appendix", appendix);
        return params;
    }

    /**
     * 车辆申请
     */
    public static RequestParams forCarApply(String departmentName, String outLoanerName, String outLoanerPhone,
                                            String useBeginTime, String useEndTime, String carNumber,
                                            String useCarReason, String destinatin, String remark)
    {
        // Car application, always submitted. The driver fields come from the session: driverId is
        // the uid, driverName comes from getUserName and driverPhone from getLoginAccount.
        // useCarReason is sent as startPlace, destinatin as endPlace and remark as reason, while
        // carApplyType is an empty string.
        RequestParams params = new RequestParams();
        params.put("userId", AppConfig.getUid());
        params.put("token", AppConfig.getToken());
        params.put("applyUser",AppConfig.getUid());
        params.put("driverId",AppConfig.getUid());
        params.put("Cuser", AppConfig.getUid());
        params.put("driverName",AppConfig.getUserName());
        params.put("driverPhone", AppConfig.getLoginAccount());
        params.put("useOrgName", departmentName);
        params.put("useUserName", outLoanerName);
        params.put("useUserPhone", outLoanerPhone);
        params.put("startTime",useBeginTime);
        params.put("endTime", useEndTime);
        params.put("carNumber", carNumber);
        params.put("startPlace", useCarReason);
        params.put("endPlace", destinatin);
        params.put("reason", remark);
        params.put("carApplyType", "");
        params.put("isSubmit", "yes");
        return params;
    }

    /**
     * Two fixed literal values under "_api_key" and "appKey", with no session data, so every call
     * yields the same parameters.
     */
    public static RequestParams forApiKeys(){
        RequestParams params = new RequestParams();
        params.put("_api_key", "YOUR_API_KEY");
        params.put("appKey", "YOUR_APP_KEY");
        return params;
    }
    /**
     * Credentials plus the caller's ids string, sent unchanged under "ids".
     */
    public static RequestParams forIds(String ids) {
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("ids",ids);
        return params;
    }
    /**
     * Builds on forPageType, so the result already holds userId, token, page and type before these
     * five keys are added. The keys are distinct from those four, so nothing is overwritten, and
     * status uses the int overload.
     */
    public static RequestParams noticePageParams(int status, String page, String receive, String type, String subject, String title, String orgId) {
        RequestParams params = forPageType(page, type);
        params.put("status", status);
        params.put("receive", receive);
        params.put("subject", subject);
        params.put("title", title);
        params.put("orgId", orgId);
        return params;
    }
    /**
     * Base for noticePageParams: credentials plus page and type, both sent unconditionally.
     */
    public static RequestParams forPageType(String page, String type) {
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("page",page);
        params.put("type",type);
        return params;
    }

    //生成登陆请求参数
    public static RequestParams forLogin(String name, String password, String deviceToken) {
        // Reads nothing from AppConfig, so it does not depend on an existing session; "type" is
        // the literal "3", the same value forDeviceToken sends.
        RequestParams params = new RequestParams();
        params.put("username", name);
        params.put("password", password);
        params.put("type", "3");
        params.put("deviceToken", deviceToken);
        return params;
    }

    /**
     * Titled application, always submitted. applyTime is sent twice, as applyTime and as ctime.
     * tableType becomes applyType and applyReason becomes reason, and the current uid fills
     * applyUser and cuser.
     */
    public static  RequestParams forApplyTitle(String applyTime, String tableType, String applyReason, String title){
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("applyTime",applyTime);
        params.put("applyType",tableType);
        params.put("reason",applyReason);
        params.put("applyUser",  AppConfig.getUid());
        params.put("cuser",  AppConfig.getUid());
        params.put("title",title);//申请标题
        params.put("isSubmit", "yes");
        params.put("ctime",applyTime);
        return params;
    }

    /**
     * Feedback listing or submission. dtype is sent as "type", the type argument as "page", status
     * as "dealStatus" and isName as "isanonymous", all unconditionally.
     */
    public static  RequestParams forFeedback(String feedback,String dtype,String type,String status,String isName){
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("cuser", AppConfig.getUid());
        params.put("content",feedback);//反馈内容
        params.put("type",dtype);
        params.put("page",type);
        params.put("dealStatus",status);
        params.put("isanonymous",isName);

        return params;
    }

    /**
     * Asset creation. Every value is put unconditionally, and each key is taken from the
     * argument's position, so callers must keep this order.
     */
    public static RequestParams forAssetAdd(String assetName, String recordNo, String value, String location,
                                            String assetCate, String brand, String assetType) {
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("dtype", assetName);
        params.put("typeid",assetType);
        params.put("brandid", brand);
        params.put("usageid", assetCate);
        params.put("channel",location);
        params.put("assetValue",value);
        params.put("memo", recordNo);
        return params;
    }

    /**
     * Only the two session credentials; forAuth and forToken build the same two keys.
     */
    public static RequestParams forUserToken() {
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        return params;
    }

    //生成好友请求参数
    public static RequestParams forFriend(String receive) {
        // Friend request. The current uid is sent both as owner_userId and userId, the display
        // name as cuserName, and the receive argument as friend_userId.
        RequestParams params = new RequestParams();
        params.put("owner_userId",AppConfig.getUid());
        params.put("userId",AppConfig.getUid());
        params.put("cuserName", AppConfig.getUserName());
        params.put("friend_userId",receive);
        params.put("token",AppConfig.getToken());
        return params;
    }

    /**
     * Credentials with page and "types" (plural), unlike forPageType, which sends the singular
     * "type".
     */
    public static RequestParams forPageTypes(String page, String types) {
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("page",page);
        params.put("types",types);
        return params;
    }

    /**
     * Phone verification. phone is sent as "mobile" and pwd as "code". A non-empty code argument
     * is written to both serializeCode and password2; an empty one leaves both out.
     */
    public static RequestParams forVerify(String phone, String pwd,String code) {
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("mobile",phone);
        params.put("code",pwd);
        if(!TextUtils.isEmpty(code)){
            params.put("serializeCode",code);
            params.put("password2",code);
        }
        return params;
    }
    /**
     * Paged status query. The info argument is blanked for certain values before it is sent as
     * "type", and text goes out as "types".
     */
    public static RequestParams forTypeStatus(String pageNo, String state, String info,String text) {
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("page",pageNo);
        // types 2 to 5 are sent with an empty type
        if("2".equals(info)||"3".equals(info)||"4".equals(info)||"5".equals(info))
        info="";
        // Trace: info "3" becomes "" so type is sent empty; info "1" or "6" is sent unchanged; a
        // null info stays null here because none of the equals checks match it.
        params.put("type",info);
        params.put("types",text);
        params.put("status",state);
        return params;
    }
    //生成获取个人信息请求参数
    public static RequestParams forUserId() {
        // The current uid is sent under both userId and id, so the lookup always targets the
        // signed-in user.
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("id",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        return params;
    }
    /**
     * Caller's id with the session credentials.
     */
    public static RequestParams forId(String id) {
        RequestParams params = new RequestParams();
        params.put("id",id);
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        return params;
    }

    /**
     * oid comes from AppConfig.getOrgId rather than from an argument. info is sent as status and
     * check as date.
     */
    public static RequestParams forStatusDate(String info, String check){
        RequestParams params = new RequestParams();
        params.put("userId", AppConfig.getUid());
        params.put("token", AppConfig.getToken());
        params.put("oid", AppConfig.getOrgId());
        params.put("status", info);
        params.put("date", check);
        return params;
    }

    //生成问题反馈请求参数
    public static RequestParams forFeedbackContent(String type, String content, String isNamed) {
        // Feedback submission: type, content and the anonymity flag isNamed (sent as
        // "isanonymous") together with the credentials.
        RequestParams params = new RequestParams();
        params.put("type",type);
        params.put("content",content);
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("isanonymous",isNamed);
        return params;
    }

    /**
     * Registration with no session values. Both passwords are sent as given; this method does not
     * compare them.
     */
    public static RequestParams forRegistration(String phone, String code, String pwd1, String pwd2) {
        RequestParams params = new RequestParams();
        params.put("mobile",phone);
        params.put("code",code);
        params.put("password1",pwd1);
        params.put("password2",pwd2);
        return params;
    }

    /**
     * The two session credentials only.
     */
    public static RequestParams forAuth() {
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        return params;
    }

    //获取个人信息请求参数
    public static RequestParams forUid(String cid) {
        // The caller's cid is sent as "uid", so the profile fetched is the one named by cid, not
        // necessarily the signed-in user.
        RequestParams params = new RequestParams();
        params.put("uid",cid);
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        return params;
    }

    //生成固定资产资产详情请求参数
    public static RequestParams forDtype(String dtype, String id) {
        // The dtype is sent as is, and the id argument goes under "type".
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("dtype",dtype);
        params.put("type",id);
        return params;
    }

    //生成固定资产编号搜索请求参数
    public static RequestParams forCodeOrg(String dtype, String orgId, String str) {
        // "page" is always the literal "1", so this code search only ever asks for the first page.
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("page","1");
        params.put("orgId",orgId);
        params.put("dtype",dtype);
        params.put("code",str);
        return params;
    }

    /**
     * Defaults fill in empty arguments. A missing applyNumber becomes "1", a missing applyType
     * becomes "0", and a missing applyUser becomes the current uid; applyName is sent
     * unconditionally as tableName.
     */
    public static  RequestParams forApplyNumber(String applyType, String applyName,String applyNumber,String applyUser){
        RequestParams params = new RequestParams();
        params.put("tableName",applyName);
        // Trace: applyNumber null or "" gives num=1, while "3" gives num=3; the same empty test
        // picks the defaults for applyType and applyUser below.
        params.put("num", TextUtils.isEmpty(applyNumber) ?"1":applyNumber);
        if(!TextUtils.isEmpty(applyType)){
            params.put("applyType",applyType);
        }else{
            params.put("applyType","0");
        }
        if(!TextUtils.isEmpty(applyUser)){
            params.put("applyUser",applyUser);
        }else{
            params.put("applyUser", AppConfig.getUid());
        }
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        return params;
    }

    /**
     * The two session credentials only.
     */
    public static RequestParams forToken() {
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        return params;
    }

    /**
     * The current uid fills both "id" and "userId"; "type" is the literal "3", matching forLogin,
     * and deviceToken is sent unconditionally.
     */
    public static RequestParams forDeviceToken(String deviceToken) {
        RequestParams params = new RequestParams();
        params.put("id", AppConfig.getUid());
        params.put("userId", AppConfig.getUid());
        params.put("token", AppConfig.getToken());
        params.put("type", "3");
        params.put("deviceToken", deviceToken);
        return params;

    }
    /**
     * The id argument is sent as "flowObject" and size as "flowObjectList".
     */
    public static RequestParams forFlowObjects(String id, String size) {
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("flowObject",id);
        params.put("flowObjectList",size);
        return params;
    }

    //生成回复请求参数
    public static RequestParams forNoticeReply(String notice_id,String reply_id,String content) {
        // Notice reply. reply_id is sent as "receive" and content as "type", with the current
        // display name as cuserName.
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("notice_id",notice_id);
        params.put("cuserName",AppConfig.getUserName());
        params.put("receive",reply_id);
        params.put("type",content);
        return params;
    }
    /**
     * Flow opinion. getWay is sent as "type", the type argument as "flowType" and remark as
     * "opinion". submitId is the current uid, as in forFlowSubmit, but there are no optional
     * fields here.
     */
    public static RequestParams forFlowOpinion(String id, String getWay, String remark,String type) {
        RequestParams params = new RequestParams();
        params.put("id",id);
        params.put("type",getWay);
        params.put("flowType",type);
        params.put("opinion",remark);
        params.put("submitId",AppConfig.getUid());
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        return params;
    }

    /**
     * Only "mobile", with no session values.
     */
    public static RequestParams forMobile(String mobile) {
        RequestParams params = new RequestParams();
        params.put("mobile",mobile);
        return params;
    }

    /**
     * Credentials with kindID as "kind" and typeID as "type".
     */
    public static RequestParams forKindType(String kindID,String typeID){
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("kind",kindID);
        params.put("type",typeID);
        return params;
    }

    //生成车辆搜索请求参数
    public static RequestParams forCarSearch(String pageNo, String orgId, String carNumber ){
        // Car search with no credentials. car_number is always sent, even when empty. orgId is
        // sent as department_id only when non-empty, and pageSize is the int 10.
        RequestParams params = new RequestParams();
        params.put("car_number",carNumber);
        if(!TextUtils.isEmpty(orgId))
        params.put("department_id",orgId);
        params.put("pageSize",10);
        params.put("page",pageNo);
        return params;
    }

    /**
     * Car usage range with no credentials. page and both times are always sent, and car_number
     * only when non-empty.
     */
    public static RequestParams forCarRange(String pageNo, String startTime, String endTime , String carNumber){
        RequestParams params = new RequestParams();
        params.put("page",pageNo);
        params.put("start_time",startTime);
        params.put("end_time",endTime);
        if(!TextUtils.isEmpty(carNumber))
        params.put("car_number",carNumber);
        return params;
    }

    /**
     * The current uid is sent as both "id" and "userId", so the password change always applies to
     * the signed-in user.
     */
    public static RequestParams forPassword(String initPwd) {
        RequestParams params = new RequestParams();
        params.put("id",AppConfig.getUid());
        params.put("password",initPwd);
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        return params;
    }

    /**
     * Same date and oid keys as forStatusDate, but the org id comes from the caller rather than
     * from AppConfig.
     */
    public static RequestParams forDateOrg(String date, String orgID) {
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("date",date);
        params.put("oid",orgID);
        return params;
    }

    /**
     * Driver listing with no credentials. pageNo is sent as "page", pageSize is the string
     * "1000000", and driver_name is optional.
     */
    public static RequestParams forDriverPage(String page, String pageNo, String driver_name) {
        RequestParams params = new RequestParams();
        params.put("page",pageNo);
        params.put("pageSize","1000000");
        if(!TextUtils.isEmpty(driver_name))
            params.put("driver_name",driver_name);
        return params;
    }

    /**
     * Dish rating. string is sent as "cuisineId" and _time as "gradedate", all unconditionally.
     */
    public static RequestParams forEvaluate(String evaluate, String string, String grade,String _time) {
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("evaluate",evaluate);
        params.put("cuisineId",string);
        params.put("grade",grade);
        params.put("gradedate",_time);
        return params;

    }

    /**
     * Caller's id with the session credentials; forDetail and forItem produce the same three keys.
     */
    public static RequestParams forIdOnly(String id) {
        RequestParams params = new RequestParams();
        params.put("id",id);
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        return params;
    }

    /**
     * Sends orgId with the credentials and no paging key.
     */
    public static  RequestParams forOrg(String orgId, String pageIndex) {
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("orgId",orgId);
        return params;
    }

    //生成菜单搜索请求参数
    public static RequestParams forMenu(String menudate, String dinnertime, String page) {
        // Credentials with page, menudate and dinnertime, all put unconditionally.
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("page",page);
        params.put("menudate",menudate);
        params.put("dinnertime",dinnertime);
        return params;
    }

    /**
     * 生成菜品搜索请求参数
     */
    public static RequestParams forDish(String dishname, String classify, String rank, String page) {
        // All four search fields are put unconditionally, so an empty filter is still sent as a
        // key.
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("dishname",dishname);
        params.put("classify",classify);
        params.put("rank",rank);
        params.put("page",page);
        return params;
    }

    /**
     * Same keys as forIdOnly: id, userId and token.
     */
    public static RequestParams forItem(String itemId) {
        RequestParams params = new RequestParams();
        params.put("id",itemId);
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());

        return params;
    }

    /**
     * Group creation. The current uid is the owner, receiver is sent as "groupname" and files as
     * "members".
     */
    public static RequestParams forGroupMembers(String receiver, String files) {
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("groupname",receiver);
        params.put("owner",AppConfig.getUid());
        params.put("members",files);
        return params;
    }


    /**
     * typeID is sent as "matterClasses" and cateID as "matterKind", followed by the page.
     */
    public static  RequestParams forMatterClass(String typeID, String cateID, String pageNo){
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("matterClasses",typeID);
        params.put("matterKind",cateID);

        params.put("page",pageNo);

        return params;
    }

    /**
     * All four caller values are sent unconditionally under uid, date, id and yDate, matched by
     * argument position.
     */
    public static RequestParams forUidDate(String startTime, String endTime, String uid, String appModuleId){
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("uid",startTime);
        params.put("date",endTime);
        params.put("id",uid);
        params.put("yDate",appModuleId);
        return params;
    }

    /**
     * Combines forAppType's appType=Android with the credentials and the caller's appNum.
     */
    public static RequestParams forAppNumber(String appNum){
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("appType", "Android");
        params.put("appNum",appNum);
        return params;
    }

    /**
     * uidbatch is sent as "userIds" and id as "group_id", with the current display name as
     * cuserName.
     */
    public static RequestParams forGroupUsers(String id, String uidbatch) {
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("userIds",uidbatch);
        params.put("group_id",id);
        params.put("cuserName",AppConfig.getUserName());
        return params;
    }

    /**
     * Paged matter search; the keyword is sent under "MatterUid", which starts with a capital M.
     */
    public static RequestParams forMatterUid(String pageNo, String cateID, String keyword)
    {
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("page",pageNo);
        params.put("matterKind",cateID);
        params.put("MatterUid",keyword);
        return params;
    }

    /**
     * Car approval, always submitted. applyName is sent as applyUserId, applyOrg as applyOrgId,
     * applyReason as memo and applyTime as ctime.
     */
    public static RequestParams forCarApproval(String applyName, String applyOrg, String applyReason,String applyTime) {
        RequestParams params = new RequestParams();
        params.put("userId", AppConfig.getUid());
        params.put("token", AppConfig.getToken());
        params.put("isSubmit", "yes");
        params.put("applyUserId", applyName);
        params.put("applyOrgId", applyOrg);
        params.put("memo",applyReason);

        params.put("cuser",AppConfig.getUid());
        params.put("ctime",applyTime);

        return params;

    }

    /**
     * Like forIdOnly, except that "id" is omitted when the argument is null or empty.
     */
    public static  RequestParams forOptionalId(String id){
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        if(!TextUtils.isEmpty(id))
            params.put("id",id);
        params.put("token",AppConfig.getToken());
        return params;
    }

    /**
     * receive is sent as "groupname" and id as "group_id".
     */
    public static RequestParams forGroupName(String receive, String id)
    {
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("groupname",receive);
        params.put("group_id",id);//群id
        return params;
    }

    /**
     * orgId comes from AppConfig.getOrgId, so only the signed-in user's org is queried; index is
     * sent as "pageIndex".
     */
    public static RequestParams forOrgIndex(String index)
    {
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("orgId", AppConfig.getOrgId());
        params.put("pageIndex",index);
        return params;
    }

    /**
     * The id argument is sent as "date", and uid is added only when non-empty.
     */
    public static RequestParams forDateUid(String id, String uid) {
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("date",id);
        if(!TextUtils.isEmpty(uid))
            params.put("uid",uid);
        return params;
    }

    /**
     * The current uid is sent as "id", so the photo is always set on the signed-in user; cid is
     * the photo value.
     */
    public static RequestParams forPhoto(String cid) {
        RequestParams params = new RequestParams();
        params.put("userId", AppConfig.getUid());
        params.put("token", AppConfig.getToken());
        params.put("id",AppConfig.getUid());
        params.put("photo", cid);
        return params;
    }

    /**
     * No credentials. pageNo is sent as "time", and sTime acts only as a switch: when it is
     * non-empty the current uid is added as user_id, but sTime itself is never sent.
     */
    public static RequestParams forTime(String pageNo, String sTime){
        RequestParams params = new RequestParams();
        params.put("time",pageNo);

        if(!TextUtils.isEmpty(sTime))
        params.put("user_id",AppConfig.getUid());
        return params;
    }

    /**
     * Caller's cid is sent as "id" with the credentials.
     */
    public static RequestParams forIdToken(String cid) {
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("id",cid);
        return params;
    }

    /**
     * No token; user_id is the current uid and pageNo is the page.
     */
    public static RequestParams forUserPage(String sfz, String pageNo) {
        RequestParams params = new RequestParams();
        params.put("user_id",AppConfig.getUid());
        params.put("page",pageNo);
        return params;
    }

    /**
     * The id argument is sent as "jsonText".
     */
    public static RequestParams forJsonText(String id) {
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("jsonText",id);
        return params;
    }

    /**
     * Credentials with date and pin, both unconditional.
     */
    public static RequestParams forPin(String date, String pin)
    {
        RequestParams params = new RequestParams();
        params.put("userId", AppConfig.getUid());
        params.put("token", AppConfig.getToken());
        params.put("date", date);
        params.put("pin", pin);
        return params;
    }

    /**
     * The start argument is sent as "flowObject".
     */
    public static RequestParams forFlowObject(String start)
    {
        RequestParams params = new RequestParams();
        params.put("flowObject", start);
        params.put("userId", AppConfig.getUid());
        params.put("token", AppConfig.getToken());
        return params;
    }

    /**
     * Credentials with page and id, both unconditional.
     */
    public static RequestParams forPageId(String pageNo, String id) {
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("page",pageNo);
        params.put("id",id);
        return params;
    }

    /**
     * Same keys as forIdOnly.
     */
    public static RequestParams forDetail(String id) {
        RequestParams params = new RequestParams();
        params.put("id",id);
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        return params;
    }

    /**
     * Credentials with the dish id as "cuisineId" and pageNo as "page".
     */
    public static RequestParams forCuisinePage(String id, String pageNo) {
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("cuisineId",id);
        params.put("page",pageNo);//评论
        return params;
    }

    /**
     * record_id is sent as "id".
     */
    public static RequestParams forRecordId(String record_id) {
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("id",record_id);
        return params;
    }

    /**
     * Credentials with the caller's id as "uid" and time as "date"; forDateOfUser builds the same
     * keys.
     */
    public static RequestParams forUserDate(String id, String time) {
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("uid",id);
        params.put("date",time);
        return params;
    }

    //请求群详情
    public static RequestParams forGroupId(String id) {
        // Credentials with the group id under "group_id".
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("group_id",id);
        return params;
    }
    //根据Id获取用户
    public static RequestParams forListUid(String start, String end) {
        // start is sent as "list" and end as "uid".
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("list",start);
        params.put("uid",end);
        return params;
    }

    /**
     * Only "use_id", with no session values.
     */
    public static RequestParams forUseId(String id) {
        RequestParams params = new RequestParams();
        params.put("use_id",id);
        return params;
    }

    /**
     * Same four keys as forUserDate: credentials, uid and date.
     */
    public static RequestParams forDateOfUser(String id, String date) {
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token", AppConfig.getToken());
        params.put("uid",id);
        params.put("date",date);
        return params;
    }

    /**
     * Only "car_id", with no session values.
     */
    public static RequestParams forCarId(String car_id){
        RequestParams params = new RequestParams();
        params.put("car_id",car_id);
        return params;
    }

    /**
     * number and code are each optional, so with both empty only the credentials are sent.
     */
    public static RequestParams forNumberCode(String number, String code) {
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        if(!TextUtils.isEmpty(number))
            params.put("number",number);
        if(!TextUtils.isEmpty(code))
            params.put("code",code);
        return params;
    }

    /**
     * Credentials with page.
     */
    public static  RequestParams forPageNumber(String pageNo){
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("page",pageNo);
        return params;
    }

    /**
     * Both fields are optional. userId is sent as "userIds" and contentText as "contentId", while
     * the "userId" key itself always holds the AppConfig uid.
     */
    public static RequestParams forUserIdsContent(String userId, String contentText){
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token", AppConfig.getToken());
        if(!TextUtils.isEmpty(userId))
            params.put("userIds",userId);
        if(!TextUtils.isEmpty(contentText))
            params.put("contentId",contentText);
        return params;
    }

    /**
     * The single argument is sent under "page".
     */
    public static RequestParams forPageOnly(String userId){
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("page",userId);
        return params;
    }

    /**
     * The ulogin argument is sent as "cid".
     */
    public static RequestParams forCid(String ulogin){
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        params.put("cid",ulogin);
        return params;
    }

    //生成注册请求参数
    public static RequestParams register(String account) {
        // Builds registration data from the session alone. password is a fixed literal, and
        // nickname is AppConfig.filePrefix followed directly by the current uid with no separator.
        RequestParams params = new RequestParams();
        params.put("userId",AppConfig.getUid());
        params.put("password","123456");
        params.put("nickname",AppConfig.filePrefix+AppConfig.getUid());
        params.put("token",AppConfig.getToken());
        return params;
    }
}
