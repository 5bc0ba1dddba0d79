package com.obtelor.android.project.readKids.model.noticeLogic;

/**
 * An office (web) notice: its kind ("NORMAL" is a card notice), reply link and sender name; "" in
 * isRead while it is unread.
 */
public class NoticeModelOffice extends NoticeModel {
    public String msgtype;
    public String replyurl;
    public String nickname;
    private String isRead = "";

    public String getIsRead() {
        return isRead;
    }

    @Override
    public String toString() {
        return "NoticeModelOffice{id=" + getId() + ", msgtype=" + msgtype + ", replyurl=" + replyurl + ", nickname=" + nickname + "}";
    }
}
