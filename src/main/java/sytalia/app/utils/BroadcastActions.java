package sytalia.app.utils;

/** Broadcast actions under their second name (see RequestCodes). */
public class BroadcastActions {
    /**
     * Same string as RequestCodes.ACTION_RESET_LIST, so receivers registered under either name get
     * the same broadcasts.
     */
    public static final String APPROVAL_LIST = RequestCodes.ACTION_RESET_LIST;
}
