package sytalia.app.net;

import sytalia.app.utils.AppConfig;

public class ApiEndpoints {
    // 登录
    public static final String LOGIN = AppConfig.BASE_URL + "/user/login.json";
    // 退出登录
    public static final String LOGOUT = AppConfig.BASE_URL + "/user/logOut.json";
    // 注册环信账号
    public static final String REGISTER_HX = AppConfig.BASE_URL + "/huanxin/registerHx.json";
    // 重置密码
    public static final String RETRIEVE_PASSWORD = AppConfig.BASE_URL + "/user/retrieveUserPassWord.json";
    // 发送短信
    public static final String SEND_VERIFICATION_CODE = AppConfig.BASE_URL + "/user/sendVerificationCode.json";
    // 重置密码2
    public static final String UPDATE_PASSWORD_BY_CODE = AppConfig.BASE_URL + "/user/updatePasswordByCode.json";
    // 重置-通过验证码修改密码
    public static String RESET_PASSWORD_BY_CODE = AppConfig.BASE_URL + "/user/updatePasswordByCode.json";
    // 重置-校验验证码
    public static String CHECK_VERIFICATION_CODE =AppConfig.BASE_URL +  "/user/checkVerificationCode.json";
    // 明细/奖惩记录
    public static String FIND_WAGE_RECORD = AppConfig.BASE_URL + "/user/findWageRecord.json";

    //----------------------选人
    // 根据当前用户拥有的组织权限获取组织数据
    public static String SELECT_ORG_BY_USER_AUTHORITY = AppConfig.BASE_URL + "/userorg/selectOrgByUserAuthority.json";
    // 根据父组织获取子组织下的用户
    public static String SELECT_ORG_USER_AND_NEXT_ORG =AppConfig.BASE_URL +  "/userorg/selectOrgUserAndNextOrg.json";
    // 上传文件
    public static String UPLOAD_PHOTO =AppConfig.BASE_URL +  "/upload/uploadFile.json?userId=" + AppConfig.getUid() + "&token=" + AppConfig.getToken() + "&moKuai=photo";
    // 获取当前组织下一级组织
    public static String SELECT_NEXT_ORG = AppConfig.BASE_URL + "/userorg/selectNextOrg.json";
    // 考勤排班规则配置表查询
    public static String SELECT_CALLUSES = AppConfig.BASE_URL  + "/calluses/selectCalluses.json";
    // 筛选栏用户列表
    public static String SEARCH_USER = AppConfig.BASE_URL  + "/user/search.json";


    //------------------我的页面
    public static final String SELECT_USER_DETAIL = AppConfig.BASE_URL + "/user/selectUserDetail.json";
    public static final String UPDATE_USER = AppConfig.BASE_URL + "/user/updateUsrUser.json";
    public static final String SAVE_FEEDBACK = AppConfig.BASE_URL + "/feedback/save.json";
    public static final String SELECT_LATEST_APP_VERSION = AppConfig.BASE_URL + "/appversion/selectAppVersionByLastTime.json";
    public static final String UPDATE_APP_VERSION = AppConfig.BASE_URL + "/appversion/updateAppVersion.json";

    //-----------------新闻公告
    public static final String NEW_NOTICE = AppConfig.BASE_URL + "/notice/newNotice.json";
    public static final String VIEW_NOTICE = AppConfig.BASE_URL + "/notice/viewNotice.json";
    public static final String UPDATE_NOTICE_STATUS_HX = AppConfig.BASE_URL + "/huanxin/updateNoticeStatusHx.json";
    public static final String UPDATE_IS_SHOW_BATCH = AppConfig.BASE_URL + "/huanxin/updateIsshowBatch.json";
    public static final String SELECT_MESSAGE = AppConfig.BASE_URL + "/notice/selectMessage.json";
    public static final String FIND_FRIEND_NOTICE_PAGE_HX = AppConfig.BASE_URL + "/huanxin/findFriendNoticePageHx.json";

    public static final String FIND_NOTICE_PAGE = AppConfig.BASE_URL + "/notice/findPage.json";
    public static final String FIND_MEETING_MINUTES_PAGE = AppConfig.BASE_URL + "/meetingMinutes/findPage.json";
    //------------------任务协同
    public static final String SELECT_TASK_ONE = AppConfig.BASE_URL + "/task/selectTaskOne.json";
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

    public static final String COMPLETE_TASK = AppConfig.BASE_URL + "/task/complete.json";

    public static final String SAVE_SIGN = AppConfig.BASE_URL + "/sign/save.json";
    //撤销任务
    public static final String UPDATE_TASK_SID = AppConfig.BASE_URL + "/task/updateTaskSid.json";

    public static final String SELECT_REGULATION_ALL = AppConfig.BASE_URL + "/regulation/selectRegulationAll.json";
    public static final String SELECT_REGULATION = AppConfig.BASE_URL + "/regulation/selectRegulation.json";

    //------------------提醒记录
    public static final String FIND_REMIND_RECORD_BY_DATE = AppConfig.BASE_URL + "/remindrecode/findByDate.json";
    //------------------我的考勤
    public static final String SELECT_CALLUSES_STATISTICS = AppConfig.BASE_URL + "/calluses/selectCallusesStatistics.json";
    //查询当月排班或者实际打卡数据
    public static final String FIND_CSTATUS_BY_MONTH = AppConfig.BASE_URL + "/calluses/findCstatusByMonth.json";
    //按日期查询用户实际打卡记录
    public static final String FIND_USER_BY_CALLUSES_DATE= AppConfig.BASE_URL + "/calluses/findUserByCallusesDate.json";
    //按日期查询实际打卡记录
    public static final String FIND_USER_STATUS= AppConfig.BASE_URL + "/calluses/findUserStatus.json";
    //-------------------------考勤人员选择器
    //查询全部的用户
    public static final String SELECT_USER_ALL_BY_MAP= AppConfig.BASE_URL + "/user/selectUserAllByMap.json";
    //新增提醒记录
    public static final String SAVE_REMIND_RECORD= AppConfig.BASE_URL + "/remindrecode/save.json";
    //更新提醒记录
    public static final String UPDATE_REMIND_RECORD= AppConfig.BASE_URL + "/remindrecode/update.json";
    //------------------资产采购
    public static final String FIND_ASSET_PARAM= AppConfig.BASE_URL + "/asset/findAssetParam.json";
    //--------------------流程申请相关
    public static final String INSERT_FLOW_LEAVE= AppConfig.BASE_URL + "/flowleave/insertFlowLeave.json";//insert
    public static final String FLOW_LEAVE_APPLY_NUM= AppConfig.BASE_URL + "/flowleave/applyNum";

    public static final String INSERT_FLOW_NOSIGN= AppConfig.BASE_URL + "/flownosign/insertFlowNosign.json";

    public static final String INSERT_FLOW_REST= AppConfig.BASE_URL + "/flowrest/insertFlowRest.json";
    public static final String INSERT_FLOW_TRIP= AppConfig.BASE_URL + "/flowtrip/insertFlowTrip.json";

    public static final String INSERT_FLOW_OVERTIME= AppConfig.BASE_URL + "/flowovertime/insertFlowOvertime.json";
    public static final String FLOW_OVERTIME_APPLY_NUM= AppConfig.BASE_URL + "/flowovertime/applyNum";

    public static final String SAVE_FLOW_CANCEL= AppConfig.BASE_URL + "/flowCancel/save.json";
    public static final String SELECT_FLOW_NOSIGN= AppConfig.BASE_URL + "/flownosign/selectFlowNosign.json";
    public static final String SELECT_FLOW_OVERTIME= AppConfig.BASE_URL + "/flowovertime/selectFlowOvertime.json";
    public static final String SELECT_FLOW_OVERTIME_NUMBER_BY_USER_ID= AppConfig.BASE_URL + "/flowrest/selectFlowOvertimeNumberByUserId.json";
    public static final String DELETE_FLOW_COMMON= AppConfig.BASE_URL + "/flowcommon/delete.json";
    public static final String SELECT_FLOW_REST= AppConfig.BASE_URL + "/flowrest/selectFlowRest.json";
    public static final String SELECT_FLOW_TRIP= AppConfig.BASE_URL + "/flowtrip/selectFlowTrip.json";
    public static final String SELECT_FLOW_LEAVE= AppConfig.BASE_URL + "/flowleave/selectFlowLeave.json";
    public static final String SELECT_DICT_ALL= AppConfig.BASE_URL + "/dict/selectDictAll.json";
    public static final String FIND_ALL_FLOW_COMMON= AppConfig.BASE_URL + "/flowcommon/findAll.json";
    public static final String FIND_ALL48_FLOW_COMMON= AppConfig.BASE_URL + "/flowcommon/findAll48.json";
    public static final String OPERATE_FLOW_LEAVE= AppConfig.BASE_URL + "/flowleave/operateFlowLeave.json";
    public static final String OPERATE_FLOW_NOSIGN= AppConfig.BASE_URL + "/flownosign/operateFlowNosign.json";
    public static final String OPERATE_FLOW_REST= AppConfig.BASE_URL + "/flowrest/operateFlowRest.json";
    public static final String OPERATE_FLOW_TRIP= AppConfig.BASE_URL + "/flowtrip/operateFlowTrip.json";
    public static final String OPERATE_FLOW_OVERTIME= AppConfig.BASE_URL + "/flowovertime/operateFlowOvertime.json";
    public static final String GET_FOR_APPROVE_LIST= AppConfig.BASE_URL + "/flowcommon/getForApproveList.json";
    // 审批和查看-流程
    public static final String APPROVE_AND_VIEW_FLOW_LIST= AppConfig.BASE_URL + "/flowcommon/getForApproveList.json";
    // 服务器根地址
    public static String SERVER_ROOT = "" + AppConfig.BASE_URL;

    //------------------------通讯录
    public static final String SELECT_CONTACTS = AppConfig.BASE_URL + "/contacts/selectContacts.json";
    public static final String GET_FRIEND_HX = AppConfig.BASE_URL + "/huanxin/getFriendHx.json";
    public static final String SELECT_CONTACTS_UPDATE = AppConfig.BASE_URL + "/contacts/selectContactsUpdate.json";
    public static final String SELECT_DEPARTMENT = AppConfig.BASE_URL + "/contacts/selectDepartment.json";
    public static final String SEARCH_CONTACTS = AppConfig.BASE_URL + "/contacts/search.json";
    public static final String UPDATE_USER_PHOTO = AppConfig.BASE_URL + "/user/updateUserPhoto.json";

    public static String INSERT_FLOW_ASSET = AppConfig.BASE_URL + "/flowasset/insertFlowAsset.json";
    public static String SELECT_FLOW_ASSET = AppConfig.BASE_URL + "/flowasset/selectFlowAsset.json";
    public static String OPERATE_FLOW_COMMON = AppConfig.BASE_URL + "/flowcommon/operateFlowCommon.json";
    public static String FLOW_COMMON_OPERATE = AppConfig.BASE_URL + "/flowcommon/operateFlowCommon.json";

    public static String OPERATE_FLOW_ASSET = AppConfig.BASE_URL + "/flowasset/operateFlowAsset.json";

    public static String INSERT_FLOW_OFFICE = AppConfig.BASE_URL + "/flowoffice/insertFlowOffice.json";
    public static String SELECT_FLOW_OFFICE = AppConfig.BASE_URL + "/flowoffice/selectFlowOffice.json";
    public static String OPERATE_FLOW_OFFICE = AppConfig.BASE_URL + "/flowoffice/operateFlowOffice.json";

    //****************费用报销
    public static String SAVE_FLOW_MONEY_DAILY = AppConfig.BASE_URL + "/flowMoneyDaily/save.json";
    public static String FLOW_MONEY_DAILY_DETAIL = AppConfig.BASE_URL + "/flowMoneyDaily/detail.json";

    public static String FLOW_COMMON_DETAIL = AppConfig.BASE_URL  + "/flowcommon/detail.json";
    public static String OPERATE_FLOW_MONEY_DAILY = AppConfig.BASE_URL  + "/flowcommon/operateFlowCommon.json";

    public static String SAVE_FLOW_MONEY = AppConfig.BASE_URL + "/flowMoney/save.json";
    public static String FLOW_MONEY_COMMON_DETAIL = AppConfig.BASE_URL + "/flowcommon/detail.json";
    public static String OPERATE_FLOW_MONEY = AppConfig.BASE_URL + "/flowcommon/operateFlowCommon.json";


    //****************客户
    public static String FIND_ALL_CUSTOMERS=AppConfig.BASE_URL+"/customer/findAll.json";
    public static String DELETE_CUSTOMER=AppConfig.BASE_URL+"/customer/delete.json";
    public static String UPDATE_CUSTOMER=AppConfig.BASE_URL+"/customer/update.json";
    public static String SAVE_CUSTOMER=AppConfig.BASE_URL+"/customer/save.json";
    public static String CUSTOMER_INFO=AppConfig.BASE_URL+"/customer/info.json";
    public static String VALIDATE_CUSTOMER_NAME_AND_MOBILE=AppConfig.BASE_URL+"/customer/validateCustomerNameAndMobile.json";
    //****************客户-数据字典
    public static String FIND_DICT_BY_KIND=AppConfig.BASE_URL+"/dict/findByKind.json";



    //--------资产管理
    //--分类
    public static String FIND_ASSET_TYPE = AppConfig.BASE_URL + "/asset/findAssetType.json";
    //--列表
    public static String FIND_ASSET_PAGE = AppConfig.BASE_URL + "/asset/findPage.json";
    public static String FIND_ASSETS_PAGE = AppConfig.BASE_URL  + "/assets/findPage.json";
    //--移动端资产查询
    public static String FIND_PHONE_ASSET_PAGE = AppConfig.BASE_URL + "/asset/findPhonePage.json";
    //--新增
    public static String SAVE_ASSET = AppConfig.BASE_URL + "/asset/save.json";
    //移动端新增资产
    public static String PHONE_SAVE_ASSET = AppConfig.BASE_URL + "/asset/phoneSave.json";
    //--统计
    public static String STATISTICS_ASSET_USE_STATUS = AppConfig.BASE_URL + "/asset/statisticsUseStatus.json";
    //--选人
    public static String SELECT_USER_ORG_ALL = AppConfig.BASE_URL + "/userorg/selectUserOrgAll.json";
    public static String UPDATE_ASSET = AppConfig.BASE_URL + "/asset/update.json";
    //移动端更新资产
    public static String PHONE_UPDATE_ASSET = AppConfig.BASE_URL + "/asset/phoneUpdate.json";
   //资产流存储附件表
    public static String OPERATE_FLOW_ASSET_ATTACHMENT = AppConfig.BASE_URL + "/flowasset/operateFlowAssetAttachment.json";
    //查询所有的流程审批历史记录
    public static String SELECT_FLOW_APPROVAL_HISTORY_ALL = AppConfig.BASE_URL + "/flowcommon/selectFlowApprovalHistoryAll.json";
    //查询流程列表
    public static String SELECT_WORK_FLOW_LIST = AppConfig.BASE_URL + "/flowcommon/selectWorkFlowList.json";


    ////----------IM
    //请求加为好友
    public static String REQUEST_FRIEND_HX = AppConfig.BASE_URL + "/huanxin/requestFriendHx.json";
    //删除好友后发环信透传
    public static String DEL_FRIEND_SEND_MSG_HX = AppConfig.BASE_URL + "/huanxin/delFriendSendMagHx.json";
    // 创建群
    public static String CREATE_GROUP_HX = AppConfig.BASE_URL + "/huanxin/createGroupHx.json";
    //更新群组
    public static String UPDATE_GROUP_HX = AppConfig.BASE_URL + "/huanxin/updateGroupHx.json";
    //退出群
    public static String DELETE_SINGLE_GROUP_MEMBER_HX = AppConfig.BASE_URL + "/huanxin/deleteSingleGroupMemberHx.json";
    //查询群组所有成员
    public static String GET_GROUP_MEMBERS_HX = AppConfig.BASE_URL + "/huanxin/getGroupMembersHx.json";
    //查询用户的所有群组
    public static String GET_ALL_GROUPS_BY_USER_ID_HX = AppConfig.BASE_URL + "/huanxin/getAllGroupsByUserIdHx.json";

    //批量添加群成员
    public static String ADD_MULT_GROUP_MEMBER_HX = AppConfig.BASE_URL + "/huanxin/addMultGroupMemberAppSendMagHx.json";
    //批量删除群成员后
    public static String DELETE_MULT_GROUP_MEMBER_HX = AppConfig.BASE_URL + "/huanxin/deleteMultGroupMemberSendMagHx.json";

    //点击添加好友
    public static String ADD_FRIEND_SEND_MSG_HX = AppConfig.BASE_URL + "/huanxin/addFriendSendMagHx.json";
    //删除群组后调用此接口
    public static String DELETE_GROUP_HX = AppConfig.BASE_URL + "/huanxin/deleteGroupHx.json";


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
    public static String SELECT_CALLUSES_DATE_RULE = AppConfig.BASE_URL +  "/calluses/selectCallusesDaterule.json";

    /**
     * 按日期拿取更改后排班的排班方案类型
     */
    public static String FIND_SCHEDULING_BY_TIME = AppConfig.BASE_URL +  "/callusesSchedulingController/findByTime.json";


    //////////////////////////卡券//////////////////////////
    public static String FIND_COUPON_PAGE = AppConfig.BASE_URL +  "/coupon/findPage.json";
    public static String FIND_COUPON_RECORD_PAGE = AppConfig.BASE_URL +  "/couponRecord/findPage.json";

    //////////////////////// 考勤数据统计 /////////////////

    //pc查看考勤统计查看详情
    public static String FIND_CALLUSES_STATISTIC_VIEW_DETAIL = AppConfig.BASE_URL +   "/calluses/findCallusesStatisticViewDetail.json";


    //查询原始记录
    public static String FIND_ORIGINAL_RECORD = AppConfig.BASE_URL +  "/calluses/findYuanShiJiLu.json";
    //删除原始记录
    public static String DELETE_ORIGINAL_RECORD= AppConfig.BASE_URL + "/calluses/deletYuanShiJiLu.json";
    //新增原始记录
    public static String SAVE_ORIGINAL_RECORD= AppConfig.BASE_URL + "/calluses/saveYuanShiJiLu.json";
    //更新原始记录
    public static String UPDATE_ORIGINAL_RECORD= AppConfig.BASE_URL + "/calluses/updateYuanShiJiLu.json";

    // 公务车
    public static String SAVE_FLOW_USE_CAR= AppConfig.BASE_URL + "/flowUseCar/save.json";
    //出外勤流程提交
    public static String SAVE_FLOW_ROUTINE= AppConfig.BASE_URL + "/flowRoutine/save.json";
    //鹰眼

    //追踪历史记录
    public static String HAWKEYE_HISTORY = "http://hawkeye.example/Oa/Hawkeye/history";
    //公用APP所有车辆信息(根据条件筛选)
    public static String CAR_LIST_INFO = "http://hawkeye.example/Oa/Car/listInfo";
    //用车详情
    public static String CAR_USE_DETAIL = "http://hawkeye.example/Oa/UseCar/detail";
    //当前所有车辆最后信息位置
    public static String HAWKEYE_ALL_LOCATION = "http://hawkeye.example/Oa/Hawkeye/allLocation";
    //违章信息列表
    public static String PECCANCY_LIST_INFO = "http://hawkeye.example/Oa/Peccancy/listInfo";
    //违章查询时间
    public static String PECCANCY_SELECT_TIME = "http://hawkeye.example/Oa/Peccancy/selectTime";
    //违章信息详情
    public static String PECCANCY_DETAIL = "http://hawkeye.example/Oa/Peccancy/detail";
    //用车信息列表
    public static String USE_CAR_LIST_INFO = "http://hawkeye.example/Oa/UseCar/listInfo";
    public static String USE_CAR_DETAIL = "http://hawkeye.example/Oa/UseCar/detail";
    //用车查询时间
    public static String USE_CAR_SELECT_TIME = "http://hawkeye.example/Oa/UseCar/selectTime";
    //组织搜索
    public static String DEPARTMENT_LIST_INFO = "http://hawkeye.example/Oa/Department/listInfo";
    //我的车队
    public static String FLEET_MEMBER = "http://hawkeye.example/Oa/User/fleetMember";
    //空闲车辆
    public static String GET_FREE_CAR = "http://hawkeye.example/Oa/UseCar/getFreeCar";
    //车辆详情
    public static String CAR_DETAIL = "http://hawkeye.example/Oa/Car/detail";

    public static String GET_CALLUSES_BY_PIN = AppConfig.BASE_URL +  "/calluses/getByPin.json";

    /////////////工资-编辑///////
    public static String UPDATE_WAGE_PLAN_SET = AppConfig.BASE_URL + "/usrWageplanset/update.json";
    public static String FIND_WAGE_PLAN_PAGE = AppConfig.BASE_URL + "/usrWageplanset/findPlanPage.json";
    public static String FIND_WAGE_LEVEL_PAGE = AppConfig.BASE_URL + "/usrWageplanset/findLevelPage.json";


    // 公务车还车流程提交
    public static String UPDATE_FLOW_CONFIRMATION= AppConfig.BASE_URL + "/flowConfirmation/update.json";

    /////////卡券//////////
    public static String FIND_COUPON_PLAN_PAGE = AppConfig.BASE_URL +  "/couponPlan/findPage.json";


    //工资配置
    public static String SAVE_WAGE_PLAN_SET = AppConfig.BASE_URL + "/usrWageplanset/save.json";

    //排班时间列表
    public static String FIND_CUISINE_PAGE = AppConfig.BASE_URL  + "/cuisine/findPage.json";
    //规则
    public static String FIND_CUISINE = AppConfig.BASE_URL  + "/cuisine/findCuisine.json";
    //根据id查询排班方案详情
    public static String FIND_CUISINE_BY_ID= AppConfig.BASE_URL  + "/cuisine/findById.json";
    //等级列表
    public static String FIND_GRADE_PAGE = AppConfig.BASE_URL  + "/grade/findPage.json";
    //添加等级方案
    public static String SAVE_GRADE = AppConfig.BASE_URL + "/grade/save.json";
    //菜单
    public static String FIND_MENU_PAGE = AppConfig.BASE_URL + "/menu/findPage.json";

    /////邮箱登录
    public static String LOGIN_EMAIL = AppConfig.BASE_URL + "/user/loginEmail.json";
    ///资产总数及分类统计
    public static String FIND_ASSETS_TOTAL_AND_TYPE_SUM = AppConfig.BASE_URL + "/assets/findTotalAndTypeSum.json";

    //事件
    public static String FIND_MATTER_PAGE = AppConfig.BASE_URL + "/matter/findPage.json";
    //生产补充
    public static String SAVE_FLOW_MAKE_SUPE= AppConfig.BASE_URL + "/flowMakeSupe/save.json";
    public static String UPDATE_FLOW_MAKE_SUPE= AppConfig.BASE_URL + "/flowMakeSupe/update.json";
    public static String FIND_FLOW_MAKE_SUPE_PAGE= AppConfig.BASE_URL + "/flowMakeSupe/findPage.json";
    //工装申请
    public static String SAVE_FLOW_WORK_WEAR= AppConfig.BASE_URL + "/flowWorkWear/save.json";
    //车掉电排查中查询车
    public static String FIND_CAR_BY_CODE_OR_NUMBER= AppConfig.BASE_URL + "/usrCar/findByCodeOrNumber.json";
    //发送短信
    public static String SEND_CAR_SYS_AND_MOBILE_MESSAGE= AppConfig.BASE_URL + "/usrCar/sendSysAndMobileMessage.json";
    //个人日历卡券总数
    public static String FIND_COUPON_HOUR_NUM_COUNT= AppConfig.BASE_URL + "/coupon/findHourNumCount.json";
    public static String FIND_TRAIN_RECORD_PAGE= AppConfig.BASE_URL + "/trainRecord/findPage.json";
    //意见反馈
    public static String FIND_FEEDBACK_PAGE = AppConfig.BASE_URL + "/feedback/findPage.json";
    public static String FIND_FEEDBACK_BY_ID = AppConfig.BASE_URL + "/feedback/findById.json";

    //考勤明细
    public static String GET_WAGE_RECORD_BY_UID= AppConfig.BASE_URL + "/usrWagerecord/getByUid.json";

}
