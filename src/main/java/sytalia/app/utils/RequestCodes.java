/*
 * Holds the broadcast action strings and the int codes that screens exchange as request and result
 * codes. Names grouped under one base share that base's value. A receiver registered for one
 * action therefore gets broadcasts sent under any of its names, and a code check against one name
 * matches every other name in its group. Other classes keep further names for some of these:
 * BroadcastActions uses ACTION_RESET_LIST, and Parameter uses CATEGORY_RESULT and STATE_SELECT and
 * continues its own codes at 350.
 */
package sytalia.app.utils;

/** Request and result codes between screens, and the broadcast actions; names that pair share a value. */
public class RequestCodes {
    /**
     * Every name from here to APPROVAL_CHANGED_ACTION is the same action string, so sending any of
     * them reaches all receivers of the others.
     */
    public static final String ACTION_TYPE_CHANGED = "sytalia.app.APPROVAL_TYPE_CHANGED";
    public static final String ACTION_APPROVAL_DONE = ACTION_TYPE_CHANGED;
    public static final String ACTION_REVOKE_DONE = ACTION_TYPE_CHANGED;
    public static final String ACTION_APPROVAL_UPDATE = ACTION_TYPE_CHANGED;
    public static final String ACTION_APPROVAL_UPDATED = ACTION_TYPE_CHANGED;
    public static final String APPROVAL_ACTION = ACTION_TYPE_CHANGED;
    public static final String approvalAction = ACTION_TYPE_CHANGED;
    public static final String APPROVAL_CHANGED_ACTION = ACTION_TYPE_CHANGED;

    /**
     * This is a second, distinct action string with its own names, so a receiver must register for
     * each of the two strings it wants.
     */
    public static final String ACTION_RESET_LIST = "sytalia.app.APPROVAL_RESET";
    public static final String FINISH_ACTION = ACTION_RESET_LIST;
    public static final String REFRESH_APPROVAL_ACTION = ACTION_RESET_LIST;
    public static final String ACTION_APPROVAL_REFRESH = ACTION_RESET_LIST;
    public static final String APPROVAL_COMMIT_ACTION = ACTION_RESET_LIST;
    public static final String ACTION_REFRESH_APPROVAL = ACTION_RESET_LIST;
    public static final String ACTION_APPROVAL_CHANGED = ACTION_RESET_LIST;
    public static final String ACTION_REFRESH = ACTION_RESET_LIST;
    public static final String REFRESH_ACTION = ACTION_RESET_LIST;

    public static final String ACTION_FRIEND_ADDED = "sytalia.app.FRIEND_ADDED";
    public static final String FRIEND_ADDED_ACTION = ACTION_FRIEND_ADDED;
    public static final String ACTION_CHANGE_COLOR = "sytalia.app.CHANGE_COLOR";
    public static final String COLOR_CHANGE = ACTION_CHANGE_COLOR;
    public static final String ACTION_ASSET_SELECTED = "sytalia.app.ASSET_SELECTED";
    public static final String ASSET_SELECT_ACTION = ACTION_ASSET_SELECTED;
    public static final String ACTION_FINISH_PAGE = "sytalia.app.FINISH_PAGE";

    /**
     * In the grouped declarations below, every name after the first on a line repeats the first
     * one's value. The base values run from 301 to 319 with no repeats between groups.
     */
    public static final int REQUEST_CODE = 301, CHOOSE_DATE = REQUEST_CODE, SALARY_GRADE_RESULT = REQUEST_CODE;
    public static final int RESULT_CODE = 302, RESULT_GRADE = RESULT_CODE, REQUEST_CODE_REFRESH = RESULT_CODE;
    public static final int INPUT_RESULT = 303, SELECT_RESULT = INPUT_RESULT, RESULT_CHOSE_APPROVAL = INPUT_RESULT,
            RESULT_SELECTED = INPUT_RESULT, RESULT_INPUT_LIST = INPUT_RESULT, RESULT_INPUT = INPUT_RESULT,
            RESULT_INPUT_TEXT = INPUT_RESULT;
    public static final int SELECT_USER = 304, CHOOSE_USER_RESULT = SELECT_USER;
    public static final int SALARY = 305, CREATE_GESTURE = SALARY;
    public static final int CAR_DEPARTMENT = 306, RESULT_DEPARTMENT = CAR_DEPARTMENT;
    public static final int CHOSE_YN_RESULT = 307, RESULT_YES_NO = CHOSE_YN_RESULT;
    public static final int RESULT_DRIVER = 308;
    public static final int SELECT_ASSET = 309, ASSET_RESULT = SELECT_ASSET;
    /**
     * RESULT_OK here is 310, not Activity.RESULT_OK (-1), so a result check must use the same
     * class's constant as the sender.
     */
    public static final int RESULT_EDIT = 310, RESULT_OK = RESULT_EDIT;
    public static final int RESULT_SELECT = 311, RESULT_CATEGORY = RESULT_SELECT;
    public static final int USER_RESULT = 312, RESULT_USER = USER_RESULT;
    public static final int CATEGORY_RESULT = 313;
    public static final int STATE_SELECT = 314;
    public static final int RESULT_BACK = 315, BACK_DATE_RESULT = RESULT_BACK, PICK_DATE_RESULT = RESULT_BACK;
    public static final int SALARY_SCHEME_RESULT = 316, RESULT_WAGE_PLAN = SALARY_SCHEME_RESULT;
    public static final int TICKET_SCHEME_RESULT = 317, RESULT_COUPON_PLAN = TICKET_SCHEME_RESULT;
    public static final int CHOOSE_CAR = 318;
    public static final int RESULT_CHANGED = 319;
    /**
     * PATROL_TYPE lies outside the 301 to 349 run used by the other codes.
     */
    public static final int PATROL_TYPE = 4352;

    /**
     * Each of these names has its own value, from 320 to 349 in declaration order.
     */
    public static final int NOTICE = 320, PICK_REQUEST = 321, REQUEST_SELECT = 322, REQUEST_CHOOSE_TYPE = 323,
            SELECT_TYPE_REQUEST = 324, REQUEST_CODE_ASSET = 325, REQUEST_CODE_EDIT = 326, SEARCH_FOR_TRAIN = 327,
            QUICK_INPUT_REQUEST = 328, INPUT_REQUEST = 329, REQUEST_INPUT_LIST = 330, REQUEST_INPUT = 331,
            REQUEST_CHOSE_APPROVAL = 332, CHOOSE_USER_REQUEST = 333, REQUEST_CATEGORY = 334, REQUEST_COME = 335,
            ASSET_SEARCH = 336, FILTER_REQUEST_CODE = 337, REQUEST_CHOOSE = 338, BACK_DATE_REQUEST = 339,
            PICK_DATE_REQUEST = 340, CHANNEL = 341, VALUE = 342, ACCOUNT = 343, PHONE = 344, MERCHANT = 345,
            PACKAGE_AMOUNT = 346, RECHARGE = 347, BALANCE = 348, CITY = 349;
}
