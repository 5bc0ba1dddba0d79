package com.obtelor.android.project.readKids.data.bean;

/**
 * Reply of httpSendMessageAction: the server's message id (empty when not sent) and time.
 */
public class MessageResultData {
    private String msgid;
    private String sendertime;

    public String getMsgid() {
        return msgid;
    }

    public String getSendertime() {
        return sendertime;
    }
}
