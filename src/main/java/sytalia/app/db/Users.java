/*
 * Holds a contact's fields as strings. uid is the only field readable here, and UserDaoHelper uses
 * it as the map key when inserting or updating.
 */
package sytalia.app.db;

/** A contact as kept in the local store (UserDaoHelper). */
public class Users {
    private String uid, name, hxName, ghTv, photo, isFriend, departmentName, sexIcon;

    /**
     * The store keys on this value, so two Users with equal uid replace each other there.
     */
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public void setName(String name) { this.name = name; }
    public void setHxName(String hxName) { this.hxName = hxName; }
    public void setGhTv(String ghTv) { this.ghTv = ghTv; }
    public void setPhoto(String photo) { this.photo = photo; }
    public void setIsFriend(String isFriend) { this.isFriend = isFriend; }
    public void setDepartmentName(String departmentName) { this.departmentName = departmentName; }
    public void setSexIcon(String sexIcon) { this.sexIcon = sexIcon; }
}
