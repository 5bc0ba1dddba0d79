/*
 * Names the broadcast actions of the chat and notice side, each built from its own name with
 * IBroadCastReceiver.AC_SUFFER appended. A sender and a receiver match only when both use the
 * whole suffixed string, so they should both take it from here.
 */
package com.obtelor.android.project.readKids.constant;

import com.obtelor.android.project.readKids.model.IBroadCastReceiver;

/**
 * Broadcast actions of the chat and notice side.
 */
public class Constant {
    /**
     * CL_ and LM_ new-message actions are different strings, so a receiver registered for one
     * never gets broadcasts sent on the other.
     */
    public static final String CL_AC_NEW_MESSAGE = "CL_AC_NEW_MESSAGE" + IBroadCastReceiver.AC_SUFFER;
    public static final String LM_AC_NEW_MESSAGE = "LM_AC_NEW_MESSAGE" + IBroadCastReceiver.AC_SUFFER;
    public static final String AC_MESSAGE_READED = "AC_MESSAGE_READED" + IBroadCastReceiver.AC_SUFFER;
    public static final String AC_NEW_ASSOCIATE_MSG = "AC_NEW_ASSOCIATE_MSG" + IBroadCastReceiver.AC_SUFFER;
    public static final String AC_UNREAD_ZERO = "AC_UNREAD_ZERO" + IBroadCastReceiver.AC_SUFFER;
    public static final String AC_LASTMESSAGE = "AC_LASTMESSAGE" + IBroadCastReceiver.AC_SUFFER;
    public static final String AC_DELETE_ONE = "AC_DELETE_ONE" + IBroadCastReceiver.AC_SUFFER;
    /**
     * The general, client and system notice actions are three separate strings, so a receiver must
     * register each one it wants.
     */
    public static final String AC_NEW_NOTICES = "AC_NEW_NOTICES" + IBroadCastReceiver.AC_SUFFER;
    public static final String AC_RCV_NEW_CLIENT_NOTICE = "AC_RCV_NEW_CLIENT_NOTICE" + IBroadCastReceiver.AC_SUFFER;
    public static final String AC_RCV_NEW_SYSTEM_NOTICE = "AC_RCV_NEW_SYSTEM_NOTICE" + IBroadCastReceiver.AC_SUFFER;
    public static final String AC_RCV_READ_RECEIPTS = "AC_RCV_READ_RECEIPTS" + IBroadCastReceiver.AC_SUFFER;
    public static final String AC_RCV_REPLY_RECEIPTS = "AC_RCV_REPLY_RECEIPTS" + IBroadCastReceiver.AC_SUFFER;
    public static final String AC_NEW_AVATAR = "AC_NEW_AVATAR" + IBroadCastReceiver.AC_SUFFER;
}
