/*
 * Holds the server addresses the app calls, as public static strings made by joining a base
 * address from AppConfig with a fixed path. Most of them join AppConfig.BASE_URL with a path
 * ending in .json. The vehicle-tracking group joins AppConfig.HAWKEYE_URL with an /Oa/ path and
 * has no suffix. Every value is computed once, in the class initializer, when ApiEndpoints is
 * first used, so the base addresses held at that moment are fixed into each string. The upload
 * address likewise keeps the user id and token that AppConfig returned at that point. Fields
 * without final can be reassigned by any class, while final ones cannot.
 */
package sytalia.app.net;

import sytalia.app.utils.AppConfig;

/**
 * Callers read the static fields directly, for example ApiEndpoints.loginUrl, and never create an
 * instance. Each value is built with the + operator, so a null base address would become the text
 * "null" at the start of the string rather than throw.
 */
public class ApiEndpoints {
    // 登录
    public static final String loginUrl = AppConfig.BASE_URL + "/user/login.json";
    // 退出登录
    public static final String logoutUrl = AppConfig.BASE_URL + "/user/logOut.json";
    // 注册环信账号
    public static final String registerHxUrl = AppConfig.BASE_URL + "/huanxin/registerHx.json";
    // 重置密码
    public static final String RETRIEVE_PASSWORD = AppConfig.BASE_URL + "/user/retrieveUserPassWord.json";
    // 发送短信
    public static final String sendVerificationCodeUrl = AppConfig.BASE_URL + "/user/sendVerificationCode.json";
    // 重置密码2
    public static final String UPDATE_PASSWORD_BY_CODE = AppConfig.BASE_URL + "/user/updatePasswordByCode.json";
    // 重置-通过验证码修改密码
    public static String updatePasswordByCodeUrl2 = AppConfig.BASE_URL + "/user/updatePasswordByCode.json";
    // 重置-校验验证码
    public static String checkVerificationCodeUrl =AppConfig.BASE_URL +  "/user/checkVerificationCode.json";
    // 明细/奖惩记录
    public static String findWageRecordUrl = AppConfig.BASE_URL + "/user/findWageRecord.json";

    //----------------------选人
    // 根据当前用户拥有的组织权限获取组织数据
    public static String selectOrgByUserAuthorityUrl = AppConfig.BASE_URL + "/userorg/selectOrgByUserAuthority.json";
    // 根据父组织获取子组织下的用户
    public static String selectOrgUserAndNextOrgUrl =AppConfig.BASE_URL +  "/userorg/selectOrgUserAndNextOrg.json";
    // 上传文件
    public static String UPLOAD_PHOTO =AppConfig.BASE_URL +  "/upload/uploadFile.json?userId=" + AppConfig.getUid() + "&token=" + AppConfig.getToken() + "&moKuai=photo";
    // 获取当前组织下一级组织
    public static String selectNextOrgUrl = AppConfig.BASE_URL + "/userorg/selectNextOrg.json";
    // 考勤排班规则配置表查询
    public static String selectCallusesUrl = AppConfig.BASE_URL  + "/calluses/selectCalluses.json";
    // 筛选栏用户列表
    public static String searchUserUrl = AppConfig.BASE_URL  + "/user/search.json";


    //------------------我的页面
    public static final String selectUserDetailUrl = AppConfig.BASE_URL + "/user/selectUserDetail.json";
    /**
     * The path is /user/updateUsrUser.json, and it is final, so unlike the non-final fields in
     * later groups it cannot be reassigned at run time.
     */
    public static final String updateUsrUserUrl = AppConfig.BASE_URL + "/user/updateUsrUser.json";
    /**
     * Feedback is saved under /feedback/, and FIND_FEEDBACK_PAGE and FIND_FEEDBACK_BY_ID near the
     * end of the class share this prefix, so moving that resource on the server means editing all
     * three.
     */
    public static final String SAVE_FEEDBACK = AppConfig.BASE_URL + "/feedback/save.json";
    /**
     * The version lookup and the update on the next line both sit under /appversion/.
     */
    public static final String selectAppVersionByLastTimeUrl = AppConfig.BASE_URL + "/appversion/selectAppVersionByLastTime.json";
    public static final String updateAppVersionUrl = AppConfig.BASE_URL + "/appversion/updateAppVersion.json";

    //-----------------新闻公告
    public static final String NEW_NOTICE = AppConfig.BASE_URL + "/notice/newNotice.json";
    /**
     * The notice view goes through /notice/, but the two lines after it go through /huanxin/, a
     * different server path, although all of them sit in the same group.
     */
    public static final String VIEW_NOTICE = AppConfig.BASE_URL + "/notice/viewNotice.json";
    public static final String updateNoticeStatusHxUrl = AppConfig.BASE_URL + "/huanxin/updateNoticeStatusHx.json";
    public static final String updateIsshowBatchUrl = AppConfig.BASE_URL + "/huanxin/updateIsshowBatch.json";
    public static final String selectMessageUrl = AppConfig.BASE_URL + "/notice/selectMessage.json";
    /**
     * Friend notices are paged through /huanxin/, not through the /notice/ prefix used by
     * noticeFindPageUrl below.
     */
    public static final String findFriendNoticePageHxUrl = AppConfig.BASE_URL + "/huanxin/findFriendNoticePageHx.json";

    /**
     * The ending findPage.json is reused under many resource prefixes in this class, so only the
     * prefix, here /notice/, tells these endpoints apart.
     */
    public static final String noticeFindPageUrl = AppConfig.BASE_URL + "/notice/findPage.json";
    public static final String meetingMinutesFindPageUrl = AppConfig.BASE_URL + "/meetingMinutes/findPage.json";
    //------------------任务协同
    public static final String SELECT_TASK_ONE = AppConfig.BASE_URL + "/task/selectTaskOne.json";
    /**
     * Task creation shares the /task/ prefix with SELECT_TASK_ONE above and with the update,
     * delete, receive, complete and revoke entries below.
     */
    public static final String INSERT_TASK = AppConfig.BASE_URL + "/task/insertTask.json";
    //更新任务
    public static final String UPDATE_TASK = AppConfig.BASE_URL + "/task/updateTask.json";
    //删除任务
    public static final String DELETE_TASK = AppConfig.BASE_URL + "/task/delete.json";
    //获取首页的发起数据
    public static final String SELECT_LAUNCH_TASK = AppConfig.BASE_URL + "/task/selectLaunchTask.json";
    //获取指派数据
    public static final String SELECT_EXECUTION_TASK = AppConfig.BASE_URL + "/task/selectExecutionTask.json";
    //获取接收的数据
    public static final String SELECT_RECEIVE_TASK = AppConfig.BASE_URL + "/task/selectReceiveTask.json";
    //接受任务
    public static final String RECEIVE_TASK = AppConfig.BASE_URL + "/task/receive.json";

    /**
     * Completing a task uses the short name complete.json, like receive.json, rather than the
     * selectXxxTask pattern of the read endpoints.
     */
    public static final String COMPLETE_TASK = AppConfig.BASE_URL + "/task/complete.json";

    /**
     * Signing lives under /sign/, outside the /task/ prefix, although it is listed among the task
     * entries.
     */
    public static final String SAVE_SIGN = AppConfig.BASE_URL + "/sign/save.json";
    //撤销任务
    public static final String UPDATE_TASK_SID = AppConfig.BASE_URL + "/task/updateTaskSid.json";

    /**
     * The two regulation addresses, selectRegulationAll and selectRegulation on the next line,
     * share /regulation/.
     */
    public static final String selectRegulationAllUrl = AppConfig.BASE_URL + "/regulation/selectRegulationAll.json";
    public static final String selectRegulationUrl = AppConfig.BASE_URL + "/regulation/selectRegulation.json";

    //------------------提醒记录
    public static final String FIND_REMIND_RECORD_BY_DATE = AppConfig.BASE_URL + "/remindrecode/findByDate.json";
    //------------------我的考勤
    public static final String selectCallusesStatisticsUrl = AppConfig.BASE_URL + "/calluses/selectCallusesStatistics.json";
    //部门当月审批统计
    public static final String approvalStatisticsUrl = AppConfig.BASE_URL + "/flowcommon/approvalStatistics.json";
    //查询当月排班或者实际打卡数据
    public static final String FIND_CSTATUS_BY_MONTH = AppConfig.BASE_URL + "/calluses/findCstatusByMonth.json";
    //按日期查询用户实际打卡记录
    public static final String findUserByCallusesDateUrl= AppConfig.BASE_URL + "/calluses/findUserByCallusesDate.json";
    //按日期查询实际打卡记录
    public static final String findUserStatusUrl= AppConfig.BASE_URL + "/calluses/findUserStatus.json";
    //-------------------------考勤人员选择器
    //查询全部的用户
    public static final String selectUserAllByMapUrl= AppConfig.BASE_URL + "/user/selectUserAllByMap.json";
    //新增提醒记录
    public static final String SAVE_REMIND_RECORD= AppConfig.BASE_URL + "/remindrecode/save.json";
    //更新提醒记录
    public static final String UPDATE_REMIND_RECORD= AppConfig.BASE_URL + "/remindrecode/update.json";
    //------------------资产采购
    public static final String findAssetParamUrl= AppConfig.BASE_URL + "/asset/findAssetParam.json";
    //--------------------流程申请相关
    public static final String insertFlowLeaveUrl= AppConfig.BASE_URL + "/flowleave/insertFlowLeave.json";//insert
    /**
     * Unlike its neighbours, this path has no .json suffix, so the string ends in
     * /flowleave/applyNum, and flowOvertimeApplyNumUrl below has the same form.
     */
    public static final String flowLeaveApplyNumUrl= AppConfig.BASE_URL + "/flowleave/applyNum";

    /**
     * Each leave-type flow (leave, nosign, rest, trip, overtime) has its own prefix, and its
     * insert, select and operate endpoints all use that prefix.
     */
    public static final String insertFlowNosignUrl= AppConfig.BASE_URL + "/flownosign/insertFlowNosign.json";

    public static final String insertFlowRestUrl= AppConfig.BASE_URL + "/flowrest/insertFlowRest.json";
    public static final String insertFlowTripUrl= AppConfig.BASE_URL + "/flowtrip/insertFlowTrip.json";

    public static final String insertFlowOvertimeUrl= AppConfig.BASE_URL + "/flowovertime/insertFlowOvertime.json";
    /**
     * This has the same suffix-less form as flowLeaveApplyNumUrl, ending in
     * /flowovertime/applyNum.
     */
    public static final String flowOvertimeApplyNumUrl= AppConfig.BASE_URL + "/flowovertime/applyNum";

    /**
     * Cancel flows are saved via /flowCancel/save.json, with a capital C in the segment, unlike
     * the all-lowercase flow prefixes around it.
     */
    public static final String saveFlowCancelUrl= AppConfig.BASE_URL + "/flowCancel/save.json";
    /**
     * The select endpoints appear in this order, nosign, overtime, rest, trip, leave, which
     * differs from the insert and operate order.
     */
    public static final String SELECT_FLOW_NOSIGN= AppConfig.BASE_URL + "/flownosign/selectFlowNosign.json";
    public static final String SELECT_FLOW_OVERTIME= AppConfig.BASE_URL + "/flowovertime/selectFlowOvertime.json";
    /**
     * Despite OVERTIME in its name, this address lives under /flowrest/, not under /flowovertime/.
     */
    public static final String SELECT_FLOW_OVERTIME_NUMBER_BY_USER_ID= AppConfig.BASE_URL + "/flowrest/selectFlowOvertimeNumberByUserId.json";
    /**
     * Deletion goes through the shared /flowcommon/ prefix rather than through a per-type prefix
     * like the insert and select endpoints.
     */
    public static final String deleteFlowCommonUrl= AppConfig.BASE_URL + "/flowcommon/delete.json";
    public static final String SELECT_FLOW_REST= AppConfig.BASE_URL + "/flowrest/selectFlowRest.json";
    public static final String SELECT_FLOW_TRIP= AppConfig.BASE_URL + "/flowtrip/selectFlowTrip.json";
    public static final String SELECT_FLOW_LEAVE= AppConfig.BASE_URL + "/flowleave/selectFlowLeave.json";
    /**
     * Fetches the whole dictionary, and the only other /dict/ address here is findDictByKindUrl,
     * which ends in findByKind.json.
     */
    public static final String selectDictAllUrl= AppConfig.BASE_URL + "/dict/selectDictAll.json";
    public static final String findAllFlowCommonUrl= AppConfig.BASE_URL + "/flowcommon/findAll.json";
    /**
     * This differs from findAllFlowCommonUrl only in its ending, findAll48.json instead of
     * findAll.json.
     */
    public static final String findAllFlowCommon48Url= AppConfig.BASE_URL + "/flowcommon/findAll48.json";
    /**
     * The five operate endpoints that start here follow the same type order as the insert ones:
     * leave, nosign, rest, trip, overtime.
     */
    public static final String OPERATE_FLOW_LEAVE= AppConfig.BASE_URL + "/flowleave/operateFlowLeave.json";
    public static final String OPERATE_FLOW_NOSIGN= AppConfig.BASE_URL + "/flownosign/operateFlowNosign.json";
    public static final String OPERATE_FLOW_REST= AppConfig.BASE_URL + "/flowrest/operateFlowRest.json";
    public static final String OPERATE_FLOW_TRIP= AppConfig.BASE_URL + "/flowtrip/operateFlowTrip.json";
    public static final String OPERATE_FLOW_OVERTIME= AppConfig.BASE_URL + "/flowovertime/operateFlowOvertime.json";
    /**
     * getForApproveListUrl2, two lines down, holds exactly the same string, so either field
     * reaches the same address, and editing one does not change the other.
     */
    public static final String getForApproveListUrl= AppConfig.BASE_URL + "/flowcommon/getForApproveList.json";
    // 审批和查看-流程
    public static final String getForApproveListUrl2= AppConfig.BASE_URL + "/flowcommon/getForApproveList.json";
    // 服务器根地址
    public static String SERVER_ROOT = "" + AppConfig.BASE_URL;

    //------------------------通讯录
    public static final String SELECT_CONTACTS = AppConfig.BASE_URL + "/contacts/selectContacts.json";
    /**
     * The friend list comes from /huanxin/ rather than from /contacts/, even though it is grouped
     * with the contact lookups.
     */
    public static final String getFriendHxUrl = AppConfig.BASE_URL + "/huanxin/getFriendHx.json";
    public static final String SELECT_CONTACTS_UPDATE = AppConfig.BASE_URL + "/contacts/selectContactsUpdate.json";
    public static final String SELECT_DEPARTMENT = AppConfig.BASE_URL + "/contacts/selectDepartment.json";
    public static final String SEARCH_CONTACTS = AppConfig.BASE_URL + "/contacts/search.json";
    /**
     * Photo updates are a /user/ endpoint, while the upload itself goes through UPLOAD_PHOTO,
     * whose query parameters are built into the string.
     */
    public static final String updateUserPhotoUrl = AppConfig.BASE_URL + "/user/updateUserPhoto.json";

    /**
     * From here the fields are not final, so any class can assign them, and a read returns
     * whatever was last written rather than necessarily the initial path.
     */
    public static String insertFlowAssetUrl = AppConfig.BASE_URL + "/flowasset/insertFlowAsset.json";
    public static String selectFlowAssetUrl = AppConfig.BASE_URL + "/flowasset/selectFlowAsset.json";
    /**
     * operateFlowCommonUrl2, OPERATE_FLOW_MONEY_DAILY and operateFlowCommonUrl4 hold this same
     * /flowcommon/operateFlowCommon.json address, and since none is final, reassigning one would
     * make them differ.
     */
    public static String operateFlowCommonUrl = AppConfig.BASE_URL + "/flowcommon/operateFlowCommon.json";
    public static String operateFlowCommonUrl2 = AppConfig.BASE_URL + "/flowcommon/operateFlowCommon.json";

    public static String operateFlowAssetUrl = AppConfig.BASE_URL + "/flowasset/operateFlowAsset.json";

    /**
     * The office flow has the same layout as the asset flow above, with insert, select and operate
     * under its own /flowoffice/ prefix.
     */
    public static String insertFlowOfficeUrl = AppConfig.BASE_URL + "/flowoffice/insertFlowOffice.json";
    public static String selectFlowOfficeUrl = AppConfig.BASE_URL + "/flowoffice/selectFlowOffice.json";
    public static String operateFlowOfficeUrl = AppConfig.BASE_URL + "/flowoffice/operateFlowOffice.json";

    //****************费用报销
    public static String saveFlowMoneyDailyUrl = AppConfig.BASE_URL + "/flowMoneyDaily/save.json";
    /**
     * The daily expense detail has its own /flowMoneyDaily/ path, whereas flowCommonDetailUrl just
     * below reads details through the shared /flowcommon/ prefix.
     */
    public static String flowMoneyDailyDetailUrl = AppConfig.BASE_URL + "/flowMoneyDaily/detail.json";

    /**
     * flowCommonDetailUrl2, a few lines down, holds the identical /flowcommon/detail.json address.
     */
    public static String flowCommonDetailUrl = AppConfig.BASE_URL  + "/flowcommon/detail.json";
    /**
     * Despite its name, this points at the shared /flowcommon/operateFlowCommon.json and not at a
     * /flowMoneyDaily/ path.
     */
    public static String OPERATE_FLOW_MONEY_DAILY = AppConfig.BASE_URL  + "/flowcommon/operateFlowCommon.json";

    /**
     * It is saved under /flowMoney/, a prefix separate from /flowMoneyDaily/ above.
     */
    public static String SAVE_FLOW_MONEY = AppConfig.BASE_URL + "/flowMoney/save.json";
    public static String flowCommonDetailUrl2 = AppConfig.BASE_URL + "/flowcommon/detail.json";
    public static String operateFlowCommonUrl4 = AppConfig.BASE_URL + "/flowcommon/operateFlowCommon.json";


    //****************客户
    public static String FIND_ALL_CUSTOMERS=AppConfig.BASE_URL+"/customer/findAll.json";
    public static String DELETE_CUSTOMER=AppConfig.BASE_URL+"/customer/delete.json";
    public static String UPDATE_CUSTOMER=AppConfig.BASE_URL+"/customer/update.json";
    public static String SAVE_CUSTOMER=AppConfig.BASE_URL+"/customer/save.json";
    public static String CUSTOMER_INFO=AppConfig.BASE_URL+"/customer/info.json";
    /**
     * Only the path is fixed here, and the customer name and mobile are not appended to this
     * string, unlike the user id and token in UPLOAD_PHOTO.
     */
    public static String VALIDATE_CUSTOMER_NAME_AND_MOBILE=AppConfig.BASE_URL+"/customer/validateCustomerNameAndMobile.json";
    //****************客户-数据字典
    public static String findDictByKindUrl=AppConfig.BASE_URL+"/dict/findByKind.json";



    //--------资产管理
    //--分类
    public static String findAssetTypeUrl = AppConfig.BASE_URL + "/asset/findAssetType.json";
    //--列表
    public static String findAssetPageUrl = AppConfig.BASE_URL + "/asset/findPage.json";
    /**
     * The plural /assets/ prefix makes this a different path from findAssetPageUrl on the line
     * above, which uses /asset/; findAssetsTotalAndTypeSumUrl also uses /assets/.
     */
    public static String findAssetsPageUrl = AppConfig.BASE_URL  + "/assets/findPage.json";
    //--移动端资产查询
    public static String findAssetPhonePageUrl = AppConfig.BASE_URL + "/asset/findPhonePage.json";
    //--新增
    public static String saveAssetUrl = AppConfig.BASE_URL + "/asset/save.json";
    //移动端新增资产
    public static String savePhoneAssetUrl = AppConfig.BASE_URL + "/asset/phoneSave.json";
    //--统计
    public static String STATISTICS_ASSET_USE_STATUS = AppConfig.BASE_URL + "/asset/statisticsUseStatus.json";
    //--选人
    public static String SELECT_USER_ORG_ALL = AppConfig.BASE_URL + "/userorg/selectUserOrgAll.json";
    /**
     * This plain update is under /asset/, and updatePhoneAssetUrl right after it uses
     * phoneUpdate.json, matching the phoneSave.json and save.json pair above.
     */
    public static String updateAssetUrl = AppConfig.BASE_URL + "/asset/update.json";
    //移动端更新资产
    public static String updatePhoneAssetUrl = AppConfig.BASE_URL + "/asset/phoneUpdate.json";
   //资产流存储附件表
    public static String operateFlowAssetAttachmentUrl = AppConfig.BASE_URL + "/flowasset/operateFlowAssetAttachment.json";
    //查询所有的流程审批历史记录
    public static String SELECT_FLOW_APPROVAL_HISTORY_ALL = AppConfig.BASE_URL + "/flowcommon/selectFlowApprovalHistoryAll.json";
    //查询流程列表
    public static String selectWorkFlowListUrl = AppConfig.BASE_URL + "/flowcommon/selectWorkFlowList.json";


    ////----------IM
    //请求加为好友
    public static String requestFriendHxUrl = AppConfig.BASE_URL + "/huanxin/requestFriendHx.json";
    //删除好友后发环信透传
    public static String delFriendSendMagHxUrl = AppConfig.BASE_URL + "/huanxin/delFriendSendMagHx.json";
    // 创建群
    public static String createGroupHxUrl = AppConfig.BASE_URL + "/huanxin/createGroupHx.json";
    //更新群组
    public static String updateGroupHxUrl = AppConfig.BASE_URL + "/huanxin/updateGroupHx.json";
    //退出群
    public static String DELETE_SINGLE_GROUP_MEMBER_HX = AppConfig.BASE_URL + "/huanxin/deleteSingleGroupMemberHx.json";
    //查询群组所有成员
    public static String getGroupMemberUrl = AppConfig.BASE_URL + "/huanxin/getGroupMembersHx.json";
    //查询用户的所有群组
    public static String getAllGroupsByUserIdHxUrl = AppConfig.BASE_URL + "/huanxin/getAllGroupsByUserIdHx.json";

    //批量添加群成员
    public static String addMultGroupMemberSendMagHxUrl = AppConfig.BASE_URL + "/huanxin/addMultGroupMemberAppSendMagHx.json";
    //批量删除群成员后
    public static String deleteMultGroupMemberSendMagHxUrl = AppConfig.BASE_URL + "/huanxin/deleteMultGroupMemberSendMagHx.json";

    //点击添加好友
    public static String addFriendSendMagHxUrl = AppConfig.BASE_URL + "/huanxin/addFriendSendMagHx.json";
    //删除群组后调用此接口
    public static String deleteGroupHxUrl = AppConfig.BASE_URL + "/huanxin/deleteGroupHx.json";


    ///////////////////////////////工资/////////////////////////////////////
    /**
     * 工资明细获取数据接口
     */
    public static String MY_WAGE_RECORDS = AppConfig.BASE_URL +  "/user/myWagerecords.json";
    /**
     * 工资模板配置
     */
    public static String MY_WAGE_PLAN_SETS = AppConfig.BASE_URL +  "/user/myWageplansets.json";

    ///////////////////////////考勤时间配置/////////////////////////////
    /**
     * 按日期查询考勤
     */
    public static String selectCallusesDateRuleUrl = AppConfig.BASE_URL +  "/calluses/selectCallusesDaterule.json";

    /**
     * 按日期拿取更改后排班的排班方案类型
     */
    public static String findCallusesByTimeUrl = AppConfig.BASE_URL +  "/callusesSchedulingController/findByTime.json";


    //////////////////////////卡券//////////////////////////
    public static String findCouponPageUrl = AppConfig.BASE_URL +  "/coupon/findPage.json";
    /**
     * The coupon record page is under /couponRecord/, which is distinct from /coupon/findPage.json
     * above and /couponPlan/findPage.json further down.
     */
    public static String FIND_COUPON_RECORD_PAGE = AppConfig.BASE_URL +  "/couponRecord/findPage.json";

    //////////////////////// 考勤数据统计 /////////////////

    //pc查看考勤统计查看详情
    public static String findCallusesStatisticViewDetailUrl = AppConfig.BASE_URL +   "/calluses/findCallusesStatisticViewDetail.json";


    //查询原始记录
    public static String findOriginalRecordUrl = AppConfig.BASE_URL +  "/calluses/findYuanShiJiLu.json";
    //删除原始记录
    public static String deleteOriginalRecordUrl= AppConfig.BASE_URL + "/calluses/deletYuanShiJiLu.json";
    //新增原始记录
    public static String saveOriginalRecordUrl= AppConfig.BASE_URL + "/calluses/saveYuanShiJiLu.json";
    //更新原始记录
    public static String updateOriginalRecordUrl= AppConfig.BASE_URL + "/calluses/updateYuanShiJiLu.json";

    // 公务车
    public static String SAVE_FLOW_USE_CAR= AppConfig.BASE_URL + "/flowUseCar/save.json";
    //出外勤流程提交
    public static String saveFlowRoutineUrl= AppConfig.BASE_URL + "/flowRoutine/save.json";
    //鹰眼

    //追踪历史记录
    public static String hawkeyeHistoryUrl = AppConfig.HAWKEYE_URL + "/Oa/Hawkeye/history";
    //公用APP所有车辆信息(根据条件筛选)
    public static String carListInfoUrl = AppConfig.HAWKEYE_URL + "/Oa/Car/listInfo";
    //用车详情
    public static String CAR_USE_DETAIL = AppConfig.HAWKEYE_URL + "/Oa/UseCar/detail";
    //当前所有车辆最后信息位置
    public static String hawkeyeAllLocationUrl = AppConfig.HAWKEYE_URL + "/Oa/Hawkeye/allLocation";
    //违章信息列表
    public static String peccancyListInfoUrl = AppConfig.HAWKEYE_URL + "/Oa/Peccancy/listInfo";
    //违章查询时间
    public static String peccancySelectTimeUrl = AppConfig.HAWKEYE_URL + "/Oa/Peccancy/selectTime";
    //违章信息详情
    public static String PECCANCY_DETAIL = AppConfig.HAWKEYE_URL + "/Oa/Peccancy/detail";
    //用车信息列表
    public static String useCarListInfoUrl = AppConfig.HAWKEYE_URL + "/Oa/UseCar/listInfo";
    /**
     * Builds the same string as CAR_USE_DETAIL above, AppConfig.HAWKEYE_URL plus
     * /Oa/UseCar/detail, with the second base address and no .json suffix like the other tracking
     * endpoints.
     */
    public static String USE_CAR_DETAIL = AppConfig.HAWKEYE_URL + "/Oa/UseCar/detail";
    //用车查询时间
    public static String useCarSelectTimeUrl = AppConfig.HAWKEYE_URL + "/Oa/UseCar/selectTime";
    //组织搜索
    public static String departmentListInfoUrl = AppConfig.HAWKEYE_URL + "/Oa/Department/listInfo";
    //我的车队
    public static String FLEET_MEMBER = AppConfig.HAWKEYE_URL + "/Oa/User/fleetMember";
    //空闲车辆
    public static String useCarFreeCarUrl = AppConfig.HAWKEYE_URL + "/Oa/UseCar/getFreeCar";
    //车辆详情
    public static String carDetailUrl = AppConfig.HAWKEYE_URL + "/Oa/Car/detail";

    /**
     * After the tracking group this goes back to BASE_URL, so it follows the /calluses/ form with
     * a .json ending.
     */
    public static String getCallusesByPinUrl = AppConfig.BASE_URL +  "/calluses/getByPin.json";

    /////////////工资-编辑///////
    public static String UPDATE_WAGE_PLAN_SET = AppConfig.BASE_URL + "/usrWageplanset/update.json";
    /**
     * The plan and level pages, on this line and the next, share /usrWageplanset/ with
     * UPDATE_WAGE_PLAN_SET above and saveWagePlanSetUrl below.
     */
    public static String findWagePlanPageUrl = AppConfig.BASE_URL + "/usrWageplanset/findPlanPage.json";
    public static String findWageLevelPageUrl = AppConfig.BASE_URL + "/usrWageplanset/findLevelPage.json";


    // 公务车还车流程提交
    public static String UPDATE_FLOW_CONFIRMATION= AppConfig.BASE_URL + "/flowConfirmation/update.json";

    /////////卡券//////////
    public static String findCouponPlanPageUrl = AppConfig.BASE_URL +  "/couponPlan/findPage.json";


    //工资配置
    public static String saveWagePlanSetUrl = AppConfig.BASE_URL + "/usrWageplanset/save.json";

    //排班时间列表
    public static String findCuisinePageUrl = AppConfig.BASE_URL  + "/cuisine/findPage.json";
    //规则
    public static String FIND_CUISINE = AppConfig.BASE_URL  + "/cuisine/findCuisine.json";
    //根据id查询排班方案详情
    public static String findCuisineByIdUrl= AppConfig.BASE_URL  + "/cuisine/findById.json";
    //等级列表
    public static String findGradePageUrl = AppConfig.BASE_URL  + "/grade/findPage.json";
    //添加等级方案
    public static String saveGradeUrl = AppConfig.BASE_URL + "/grade/save.json";
    //菜单
    public static String findMenuPageUrl = AppConfig.BASE_URL + "/menu/findPage.json";

    /////邮箱登录
    public static String loginEmailUrl = AppConfig.BASE_URL + "/user/loginEmail.json";
    ///资产总数及分类统计
    public static String findAssetsTotalAndTypeSumUrl = AppConfig.BASE_URL + "/assets/findTotalAndTypeSum.json";

    //事件
    public static String findMatterPageUrl = AppConfig.BASE_URL + "/matter/findPage.json";
    //生产补充
    public static String saveFlowMakeSupeUrl= AppConfig.BASE_URL + "/flowMakeSupe/save.json";
    /**
     * Update for the production-supplement flow, whose save and findPage endpoints sit on the
     * neighbouring lines under /flowMakeSupe/.
     */
    public static String updateFlowMakeSupeUrl= AppConfig.BASE_URL + "/flowMakeSupe/update.json";
    public static String findFlowMakeSupePageUrl= AppConfig.BASE_URL + "/flowMakeSupe/findPage.json";
    //工装申请
    public static String saveFlowWorkWearUrl= AppConfig.BASE_URL + "/flowWorkWear/save.json";
    //车掉电排查中查询车
    public static String findCarByCodeOrNumberUrl= AppConfig.BASE_URL + "/usrCar/findByCodeOrNumber.json";
    //发送短信
    public static String SEND_CAR_SYS_AND_MOBILE_MESSAGE= AppConfig.BASE_URL + "/usrCar/sendSysAndMobileMessage.json";
    //个人日历卡券总数
    public static String findCouponHourNumCountUrl= AppConfig.BASE_URL + "/coupon/findHourNumCount.json";
    /**
     * The paged list of training records is under /trainRecord/, and it has no comment of its own
     * in the group around it.
     */
    public static String findTrainRecordPageUrl= AppConfig.BASE_URL + "/trainRecord/findPage.json";
    //意见反馈
    public static String FIND_FEEDBACK_PAGE = AppConfig.BASE_URL + "/feedback/findPage.json";
    /**
     * Looks up a single feedback item under /feedback/, the prefix shared with SAVE_FEEDBACK and
     * FIND_FEEDBACK_PAGE.
     */
    public static String FIND_FEEDBACK_BY_ID = AppConfig.BASE_URL + "/feedback/findById.json";

    //考勤明细
    public static String getWageRecordByUidUrl= AppConfig.BASE_URL + "/usrWagerecord/getByUid.json";

}
