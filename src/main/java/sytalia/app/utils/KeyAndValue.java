package sytalia.app.utils;

/** Broadcast action sent when a chat group is renamed. */
public class KeyAndValue {
    /**
     * Receivers must register this exact action string to hear about renames.
     */
    public static final String REQUEST_CHANGEGROUPNAME_ACTION = "sytalia.app.CHANGE_GROUP_NAME";
}
