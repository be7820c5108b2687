// Stands in for the Easemob SDK's EMGroup: a group kept in memory.
package com.easemob.chat;

public class EMGroup extends EMContact {
    private String groupId, groupName, owner = "";
    private boolean isPublic, allowInvites;

    public EMGroup(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
        username = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setIsPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwner() {
        return owner;
    }

    /**
     * Always false, having no setter here; Easemob reports the group's own setting.
     */
    public boolean isAllowInvites() {
        return allowInvites;
    }
}
