package com.obtelor.android.project.readKids.event;

/**
 * Posted on EventBus: 1 when a message or notice arrived, 0 when a notice was deleted.
 */
public class MessageRefreshEvent {
    public final int type;

    public MessageRefreshEvent(int type) {
        this.type = type;
    }
}
