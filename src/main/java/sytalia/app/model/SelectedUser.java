package sytalia.app.model;

import java.io.Serializable;

/** A user picked in a chooser screen and handed back to a form. */
public class SelectedUser implements Serializable {
    /**
     * Public text fields with no accessors, each null until assigned.
     */
    public String id, uid, name, userName, department, orgId, pin, gender, isFriend;
}
