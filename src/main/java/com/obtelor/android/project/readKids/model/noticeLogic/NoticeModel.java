/*
 * A notice as passed between the service and the screens. It extends the extension base bean, so
 * the office form can come straight out of getEXBean. It is Parcelable, so notices can cross
 * Binder calls such as those of INoticeComingListener.
 */
package com.obtelor.android.project.readKids.model.noticeLogic;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtelor.android.project.readKids.service.MessageExtentionBaseBean;

/**
 * A notice, received (sendORrcv 0) or sent. selfRRStatus: "" unread, "2" read reported, "3" read
 * report pending, "4" replied, "5" not replied.
 */
public class NoticeModel extends MessageExtentionBaseBean implements Parcelable {
    private String id;
    private String body;
    /**
     * fromJID, toJID and mimeType are package-private and have no setters, so only classes in this
     * package, such as NoticesClientTextFactory, fill them.
     */
    String fromJID;
    private String fromNickName;
    String toJID;
    private String toName;
    private String createTime;
    String mimeType;
    /**
     * 0 for a received notice. The class has no setter for it, so outside the parcel constructor
     * it stays 0.
     */
    private int sendORrcv;
    /**
     * Starts as "" (unread) rather than null, so a new notice reads as unread without a null
     * check.
     */
    private String selfRRStatus = "";
    private String selfReplyContent;
    private String selfReplyYNE;
    private String resPath;
    /**
     * Size and duration are kept as the unparsed strings read from the packet.
     */
    private String resWidth;
    private String resHeight;
    private String resDuration;
    private int readCount;
    private int replyCount;

    public NoticeModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getFromJID() {
        return fromJID;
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

    public String getToName() {
        return toName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getSendORrcv() {
        return sendORrcv;
    }

    public String getSelfRRStatus() {
        return selfRRStatus;
    }

    public void setSelfRRStatus(String selfRRStatus) {
        this.selfRRStatus = selfRRStatus;
    }

    public String getSelfReplyContent() {
        return selfReplyContent;
    }

    public void setSelfReplyContent(String selfReplyContent) {
        this.selfReplyContent = selfReplyContent;
    }

    public void setSelfReplyYNE(String selfReplyYNE) {
        this.selfReplyYNE = selfReplyYNE;
    }

    public String getResPath() {
        return resPath;
    }

    public void setResPath(String resPath) {
        this.resPath = resPath;
    }

    public void setResWidth(String resWidth) {
        this.resWidth = resWidth;
    }

    public void setResHeight(String resHeight) {
        this.resHeight = resHeight;
    }

    public String getResDuration() {
        return resDuration;
    }

    public void setResDuration(String resDuration) {
        this.resDuration = resDuration;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // NoticeModel(Parcel) must read the same 15 strings and 3 ints in exactly this order and
        // type. A new field has to be added at the same position in both methods.
        out.writeString(id);
        out.writeString(body);
        out.writeString(fromJID);
        out.writeString(fromNickName);
        out.writeString(toJID);
        out.writeString(toName);
        out.writeString(createTime);
        out.writeString(mimeType);
        out.writeInt(sendORrcv);
        out.writeString(selfRRStatus);
        out.writeString(selfReplyContent);
        out.writeString(selfReplyYNE);
        out.writeString(resPath);
        out.writeString(resWidth);
        out.writeString(resHeight);
        out.writeString(resDuration);
        out.writeInt(readCount);
        out.writeInt(replyCount);
    }

    /**
     * Reads back in writeToParcel's order. Null strings survive the round trip because writeString
     * and readString carry null.
     */
    protected NoticeModel(Parcel in) {
        id = in.readString();
        body = in.readString();
        fromJID = in.readString();
        fromNickName = in.readString();
        toJID = in.readString();
        toName = in.readString();
        createTime = in.readString();
        mimeType = in.readString();
        sendORrcv = in.readInt();
        selfRRStatus = in.readString();
        selfReplyContent = in.readString();
        selfReplyYNE = in.readString();
        resPath = in.readString();
        resWidth = in.readString();
        resHeight = in.readString();
        resDuration = in.readString();
        readCount = in.readInt();
        replyCount = in.readInt();
    }

    /**
     * Only NoticeModel is created here. A NoticeModelOffice sent through a parcel comes back as a
     * plain NoticeModel, without msgtype, replyurl, nickname or isRead.
     */
    public static final Creator<NoticeModel> CREATOR = new Creator<NoticeModel>() {
        @Override
        public NoticeModel createFromParcel(Parcel in) {
            return new NoticeModel(in);
        }

        @Override
        public NoticeModel[] newArray(int size) {
            return new NoticeModel[size];
        }
    };
}
