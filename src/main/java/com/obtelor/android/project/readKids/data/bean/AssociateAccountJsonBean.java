/*
 * Holds five strings for an associated account, each behind a getter and setter that store and
 * return the value as given without checks, so any field may be null.
 */
package com.obtelor.android.project.readKids.data.bean;

/**
 * An associated account: jid, nickname, group, login name and password.
 */
public class AssociateAccountJsonBean {
    private String jid;
    private String nickname;
    private String groupid;
    private String loginname;
    private String loginpwd;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getLoginname() {
        return loginname;
    }

    public void setLoginname(String loginname) {
        this.loginname = loginname;
    }

    public String getLoginpwd() {
        return loginpwd;
    }

    public void setLoginpwd(String loginpwd) {
        this.loginpwd = loginpwd;
    }
}
