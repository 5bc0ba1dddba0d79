package com.obtelor.android.project.readKids.service;

/**
 * Base of the beans that the XMPP extensions parse.
 */
public class MessageExtentionBaseBean {
    public String nickNameEX;
}
