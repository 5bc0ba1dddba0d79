package com.obtelor.android.project.readKids.model.chatLogic;

/**
 * What the open chat screen hears from MsgUIBCReceiver.
 */
public interface UIRefreshListener {
    void onNewMsgComing(String msgID);

    void onReplaceMsg(String msgID, boolean refresh);

    void onAvaterChanged(String fromJID);

    void onReaded(String msgID);

    void onReceiverNotExist();
}
