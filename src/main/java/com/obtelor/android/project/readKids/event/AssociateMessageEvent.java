package com.obtelor.android.project.readKids.event;

/**
 * Posted on EventBus when an associate-account message arrives.
 */
public class AssociateMessageEvent {
    public final int code;
    public String msgId;

    public AssociateMessageEvent(int code) {
        this.code = code;
    }
}
