/*
 * Plain entity for one chat message, with no logic beyond getters and setters. Its initial values
 * match readEntity's NULL defaults. A new message and a row read back with NULL flag columns
 * therefore both show "false" flags and 0 counters.
 */
package com.obtelor.android.project.readKids.db.model;

import com.obtelor.android.project.readKids.db.dao.IdDao;

/**
 * One chat message. FromJID is the conversation partner and ToJID the owner in both directions;
 * SendOrRcv is "0" for received and "1" for sent; the flag fields hold "true" or "false".
 */
public class MessageModel implements IdDao.Entity {
    /**
     * Null until the row is inserted. bindValues leaves it unbound so SQLite can assign it.
     */
    private Long id;
    /**
     * The key used by MessageModelDaoImpl.query(String), which returns at most one row per msgID.
     */
    private String msgID;
    private String fromJID;
    /**
     * The nickname fields are stored as given. Nothing here keeps them in step with the JIDs.
     */
    private String fromNickName;
    private String toJID;
    private String toNickName;
    private String groupName;
    private String groupMemberJID;
    private String body;
    private String mime;
    private String messageType;
    private String sendOrRcv;
    /**
     * Stored as TEXT and used as the default sort key. Lexical order matches time order only if
     * every value has the same format and width.
     */
    private String timeStamp;
    /**
     * Starts as "false". MessageModelDaoImpl.updateIsRead sets it to "true". Like the other flags,
     * any string is accepted.
     */
    private String isRead = "false";
    private String isError = "false";
    private String isSending = "false";
    /**
     * Unlike the four flags, fail_type has no default and is read back as null when the column is
     * NULL.
     */
    private String fail_type;
    /**
     * Starts as "false", and a NULL column also reads back as "false".
     */
    private String voice_isread = "false";
    private String localFilePath;
    private String localThumbnailFilePath;
    private String remoteFileName;
    private String location;
    /**
     * Primitives start at 0.0 and are always stored, so a missing location cannot be told apart
     * from coordinates 0, 0.
     */
    private double latitude;
    private double longitude;
    /**
     * The resource sizes and progressLoader are primitives, stored as 0 when never set.
     */
    private int resWidth;
    private int resHeight;
    private int resLength;
    private int progressLoader;
    /**
     * Starts at 0. Setting it to null writes NULL, which readEntity turns back into 0.
     */
    private Integer isForward = 0;
    /**
     * 0 until MessageModelDaoImpl.updateReadStatistics sets it to 1, which marks the message as
     * already counted as seen.
     */
    private Integer unReadStatisticsFlag = 0;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public String getFromJID() {
        return fromJID;
    }

    public void setFromJID(String fromJID) {
        this.fromJID = fromJID;
    }

    public String getFromNickName() {
        return fromNickName;
    }

    public void setFromNickName(String fromNickName) {
        this.fromNickName = fromNickName;
    }

    public String getToJID() {
        return toJID;
    }

    public void setToJID(String toJID) {
        this.toJID = toJID;
    }

    public String getToNickName() {
        return toNickName;
    }

    public void setToNickName(String toNickName) {
        this.toNickName = toNickName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupMemberJID() {
        return groupMemberJID;
    }

    public void setGroupMemberJID(String groupMemberJID) {
        this.groupMemberJID = groupMemberJID;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getSendOrRcv() {
        return sendOrRcv;
    }

    public void setSendOrRcv(String sendOrRcv) {
        this.sendOrRcv = sendOrRcv;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getIsRead() {
        return isRead;
    }

    /**
     * Takes any string. The DAO code only ever writes "true" here, and reads back "false" for
     * NULL.
     */
    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getIsError() {
        return isError;
    }

    public void setIsError(String isError) {
        this.isError = isError;
    }

    public String getIsSending() {
        return isSending;
    }

    public void setIsSending(String isSending) {
        this.isSending = isSending;
    }

    public String getFail_type() {
        return fail_type;
    }

    public void setFail_type(String fail_type) {
        this.fail_type = fail_type;
    }

    public String getVoice_isread() {
        return voice_isread;
    }

    public void setVoice_isread(String voice_isread) {
        this.voice_isread = voice_isread;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public String getLocalThumbnailFilePath() {
        return localThumbnailFilePath;
    }

    public void setLocalThumbnailFilePath(String localThumbnailFilePath) {
        this.localThumbnailFilePath = localThumbnailFilePath;
    }

    public String getRemoteFileName() {
        return remoteFileName;
    }

    public void setRemoteFileName(String remoteFileName) {
        this.remoteFileName = remoteFileName;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getResWidth() {
        return resWidth;
    }

    public void setResWidth(int resWidth) {
        this.resWidth = resWidth;
    }

    public int getResHeight() {
        return resHeight;
    }

    public void setResHeight(int resHeight) {
        this.resHeight = resHeight;
    }

    public int getResLength() {
        return resLength;
    }

    public void setResLength(int resLength) {
        this.resLength = resLength;
    }

    public int getProgressLoader() {
        return progressLoader;
    }

    public void setProgressLoader(int progressLoader) {
        this.progressLoader = progressLoader;
    }

    public Integer getIsForward() {
        return isForward;
    }

    public void setIsForward(Integer isForward) {
        this.isForward = isForward;
    }

    public Integer getUnReadStatisticsFlag() {
        return unReadStatisticsFlag;
    }

    public void setUnReadStatisticsFlag(Integer unReadStatisticsFlag) {
        // Accepts null. A null value is stored as NULL and reads back as 0.
        this.unReadStatisticsFlag = unReadStatisticsFlag;
    }
}
