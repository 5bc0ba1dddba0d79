/*
 * Callbacks from chat list rows to the chat screen. Most carry the affected message; onAvaterClick
 * gets the nickname and JID instead, and the two voice callbacks report playback start and stop.
 */
package com.obtelor.android.project.readKids.model.chatLogic;

import com.obtelor.android.project.readKids.db.model.MessageModel;

/**
 * Row actions of the chat list, handled by the chat screen.
 */
public interface ChatListListener {
    void onReaded(MessageModel msg);

    void onReSend(MessageModel message);

    void onUpdate(MessageModel messageModel);

    void onDeleteOneMessage(MessageModel message);

    void onDeleteAllMessages();

    void onAvaterClick(String nickName, String JID);

    void onVoicePlaying();

    void onVoiceStop();

    void onForwardSend(MessageModel message);

    void onVoiceReaded(MessageModel message);
}
