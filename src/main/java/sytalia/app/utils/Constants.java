package sytalia.app.utils;

/** Answer codes under their second name (see AppConfig). */
public class Constants {
    /**
     * Same values as AppConfig's codes, so answers can be compared against either name.
     */
    public static final String SUCCESS = AppConfig.SUCCESS_CODE;
    public static final String RELOGIN = AppConfig.RELOGIN_CODE;
}
