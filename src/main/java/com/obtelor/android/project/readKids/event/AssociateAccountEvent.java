package com.obtelor.android.project.readKids.event;

/**
 * Posted on EventBus when an associated account is to be deleted (code 0), with its data.
 */
public class AssociateAccountEvent {
    public final int code;
    public int position;
    public String loginname;
    public String nickname;
    public String jid;
    public String passowrd;
    public String groupid;

    public AssociateAccountEvent(int code) {
        this.code = code;
    }
}
