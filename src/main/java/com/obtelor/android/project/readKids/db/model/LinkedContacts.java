/*
 * Entity for a recent-conversation row. The id and the three JIDs identify the conversation, and
 * isAssociated starts as false. The message, showTime and unReadCount are filled in only for
 * display. getTimeStamp reads its time from the attached message.
 */
package com.obtelor.android.project.readKids.db.model;

import com.obtelor.android.project.readKids.db.dao.IdDao;

/**
 * One recent conversation: FromJID the partner, ToJID and OwnerJID the owner. The latest message,
 * its shown time and the unread count are filled for display only.
 */
public class LinkedContacts implements IdDao.Entity {
    private Long id;
    private String fromJID;
    private String toJID;
    private String ownerJID;
    /**
     * A boxed Boolean that starts as false, but the setter accepts null. Callers that unbox it
     * must allow for that.
     */
    private Boolean isAssociated = false;
    /**
     * Stays null until a caller attaches the latest message. getTimeStamp guards against that
     * case.
     */
    private MessageModel message;
    private String showTime;
    private int unReadCount;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFromJID() {
        return fromJID;
    }

    public void setFromJID(String fromJID) {
        this.fromJID = fromJID;
    }

    public String getToJID() {
        return toJID;
    }

    public void setToJID(String toJID) {
        this.toJID = toJID;
    }

    public String getOwnerJID() {
        return ownerJID;
    }

    public void setOwnerJID(String ownerJID) {
        this.ownerJID = ownerJID;
    }

    public Boolean getIsAssociated() {
        return isAssociated;
    }

    public void setIsAssociated(Boolean isAssociated) {
        this.isAssociated = isAssociated;
    }

    public MessageModel getMessage() {
        return message;
    }

    public void setMessage(MessageModel message) {
        this.message = message;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    /** The time of the latest message. */
    public String getTimeStamp() {
        // Returns "" when no message is attached, otherwise the message's text timestamp, which
        // may itself be null. Sorting conversations by this value compares strings.
        return message == null ? "" : message.getTimeStamp();
    }
}
