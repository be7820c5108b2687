package sytalia.app.utils;

/** Request and result codes of the asset search screens. */
public class Parameter {
    /**
     * 350 to 352 come after RequestCodes' 320 to 349 block.
     */
    public static final int CODE1 = 350, CODE_BUSANDDRIVER_DEPARTMENT = 351, CODE_DEPARTMENT = 352;
    /**
     * Same values as RequestCodes.CATEGORY_RESULT (313) and STATE_SELECT (314).
     */
    public static final int CODE_LEIBIE = RequestCodes.CATEGORY_RESULT, CODE_ZHUANGTAI = RequestCodes.STATE_SELECT;
}
