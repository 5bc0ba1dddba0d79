/*
 * Dispatches broadcasts to the open chat screen's UIRefreshListener by action. Every action that
 * carries a message reads its id from the extra named by the MsgID column, and the avatar action
 * reads the JID from the FromJID extra.
 */
package com.obtelor.android.project.readKids.model.chatLogic;

import android.content.Context;
import android.content.Intent;

import com.obtelor.android.project.readKids.constant.Constant;
import com.obtelor.android.project.readKids.db.dao.MessageModelDao;
import com.obtelor.android.project.readKids.model.IBroadCastReceiver;

/**
 * Receiver of the open chat screen. A new message from its contact is taken here, so that the
 * service does not notify it.
 */
public class MsgUIBCReceiver extends IBroadCastReceiver {
    public static final String AC_MSG_RCV_NOTIFICATION = "^&8D@#$e_AC_MSG_RCV_NOTIFICATION" + AC_SUFFER;
    public static final String AC_SEND_RESULT = "^&8D@#$e_AC_SEND_RESULT" + AC_SUFFER;
    public static final String AC_SEND_READED_RESULT = "^&8D@#$e_AC_SEND_READED_RESULT" + AC_SUFFER;
    public static final String AC_MESSAGE_READED = "^&8D@#$e_AC_UI_MESSAGE_READED" + AC_SUFFER;
    public static final String AC_RCV_USER_NOT_EXIST = "^&8D@#$e_AC_RCV_USER_NOT_EXIST" + AC_SUFFER;

    private final String contactJID;
    private final UIRefreshListener listener;

    public MsgUIBCReceiver(String contactJID, UIRefreshListener listener) {
        this.contactJID = contactJID;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String msgID = intent.getStringExtra(MessageModelDao.Properties.MsgID.columnName);
        if (AC_MSG_RCV_NOTIFICATION.equals(action)) {
            // A null contactJID, or a sender JID that differs, leaves the broadcast to the
            // receivers after this one.
            if (contactJID != null && contactJID.equals(intent.getStringExtra(MessageModelDao.Properties.FromJID.columnName))) {
                // Only an ordered broadcast can be stopped here, so AC_MSG_RCV_NOTIFICATION must
                // be sent ordered for this to hold it back from later receivers.
                abortBroadcast();
                listener.onNewMsgComing(msgID);
            }
        } else if (AC_SEND_RESULT.equals(action) || AC_SEND_READED_RESULT.equals(action)) {
            // A send result and a read-receipt send result are handled alike: both replace the row
            // with refresh true.
            listener.onReplaceMsg(msgID, true);
        } else if (AC_MESSAGE_READED.equals(action)) {
            listener.onReaded(msgID);
        } else if (Constant.AC_NEW_AVATAR.equals(action)) {
            listener.onAvaterChanged(intent.getStringExtra(MessageModelDao.Properties.FromJID.columnName));
        } else if (AC_RCV_USER_NOT_EXIST.equals(action)) {
            listener.onReceiverNotExist();
        }
    }
}
