/*
 * Represents a chat contact built on the Easemob EMContact class, adding profile fields, an unread
 * message count and a friend marker. Identity comes from the inherited username alone: equals and
 * hashCode both read it, and toString shows the inherited nick when one is set.
 */
package sytalia.app.domain;

import com.easemob.chat.EMContact;

public class User extends EMContact {
	private String id;
	private String name;
	private String departmentName;
	private String phone;
	private String avatar;
	private String PIN; 
	private int unreadMsgCount;
	/**
	 * isFriend is a String, not a boolean, so callers must compare it as text.
	 */
	private String isFriend;
	private String icon;
	public String getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(String isFriend) {
		this.isFriend = isFriend;
	}

	private boolean bf;
	private String header;

	public String getPIN() {
		return PIN;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}

	public void setPIN(String pIN) {
		PIN = pIN;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public boolean isBf() {
		return bf;
	}

	public void setBf(boolean bf) {
		this.bf = bf;
	}

	public User() {
		
	}
	
	/**
	 * The name goes into the inherited username field, which equals and hashCode read through
	 * getUsername(); the id field declared here stays unset.
	 */
	public User(String username) {
		this.username = username;
	}
	
	@Override
	public String toString() {
		
		// Falls back to username only when nick is null; an empty nick is still returned.
		return nick == null ? username : nick;
	}

	@Override
	public int hashCode() {
		// Uses only the username, matching equals, so two Users with the same username but a
		// different id or unreadMsgCount hash alike and count as one key in a HashMap.
		return 17 * getUsername().hashCode();
	}

	@Override
	public boolean equals(Object o) {
		// Returns false for null and for non-User objects; an instance of any User subclass passes
		// the instanceof check and is compared by username.
		return o == null ? false : (o instanceof User) ? getUsername().equals(
				((User) o).getUsername()) : false;
	}

}
