// Stand-in for the private library com.android.lzdevstructrue (in no registry): the base of the
// EventBus events that its fragments hear.
package com.android.lzdevstructrue.ui;

public class BaseEvent {
    public int eventCode;

    public BaseEvent(int eventCode) {
        this.eventCode = eventCode;
    }
}
