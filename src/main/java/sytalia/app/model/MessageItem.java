/*
 * Plain holder of a message or notice row, with every value kept as a string, including flags such
 * as isShow and status and times such as createTime. A few fields have two accessor names so that
 * rows using different keys fill the same field.
 */
package sytalia.app.model;

/** A message or notice row: what it is, who sent it, when, and what it points to. */
public class MessageItem {
    /**
     * No conversion happens here: times stay as the text they were set with, so sorting or
     * comparing them depends on that text's format.
     */
    private String id, title, httpPath, createTime, createUser, type, receive, contentAppType, contentId, contentType,
            isShow, status, releaseTime, file, typeName, number, content, subject, offTime;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getHttpPath() { return httpPath; }
    public void setHttpPath(String httpPath) { this.httpPath = httpPath; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    /**
     * getCTime and setCTime are aliases of createTime; calling setCTime after setCreateTime
     * replaces the earlier value.
     */
    public String getCTime() { return createTime; }
    public void setCTime(String cTime) { createTime = cTime; }
    public String getCreateUser() { return createUser; }
    public void setCreateUser(String createUser) { this.createUser = createUser; }
    /**
     * getCuser and setCuser likewise share createUser with getCreateUser and setCreateUser.
     */
    public String getCuser() { return createUser; }
    public void setCuser(String cuser) { createUser = cuser; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public void setReceive(String receive) { this.receive = receive; }
    /**
     * contentAppType, contentId and contentType together describe what a message points to; they
     * are stored independently, and nothing here checks that they agree.
     */
    public String getContentAppType() { return contentAppType; }
    public void setContentAppType(String contentAppType) { this.contentAppType = contentAppType; }
    public String getContentId() { return contentId; }
    public void setContentId(String contentId) { this.contentId = contentId; }
    public String getContentType() { return contentType; }
    public void setContentType(String contentType) { this.contentType = contentType; }
    public String getIsShow() { return isShow; }
    public void setIsShow(String isShow) { this.isShow = isShow; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    /**
     * releaseTime and offTime are separate strings, and nothing here enforces any order between
     * them.
     */
    public String getReleaseTime() { return releaseTime; }
    public void setReleaseTime(String releaseTime) { this.releaseTime = releaseTime; }
    public void setFile(String file) { this.file = file; }
    public String getTypeName() { return typeName; }
    public void setTypeName(String typeName) { this.typeName = typeName; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
    public String getOffTime() { return offTime; }
    public void setOffTime(String offTime) { this.offTime = offTime; }
}
