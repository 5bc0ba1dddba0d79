package com.obtelor.android.project.readKids.model.chatLogic;

import com.obtelor.android.project.readKids.db.model.MessageModel;
import com.obtelor.android.project.readKids.service.login.AccountManager;
import com.obtelor.android.project.readKids.utils.ZHGUtils;

import java.util.UUID;

/**
 * Builds the rows of messages to send; they are stored by the caller.
 */
public class MessageModelBuilder {

    /** A text message to the contact, in a single chat or a group. */
    public MessageModel createTextMessageForSend(boolean isSingleChat, String text, String contactJID, String contactName) {
        MessageModel message = newMessage(isSingleChat, contactJID, contactName);
        message.setMime(MsgNewExtention.MIME_TEXT);
        message.setBody(text);
        return message;
    }

    /** The read receipt of a received message: it keeps that message's id. */
    public MessageModel createReadReceiptMessageModel(MessageModel received) {
        MessageModel receipt = newMessage("1".equals(received.getMessageType()), received.getFromJID(), received.getFromNickName());
        receipt.setMsgID(received.getMsgID());
        receipt.setMime(MsgNewExtention.MIME_IS_READ);
        receipt.setBody("");
        return receipt;
    }

    private MessageModel newMessage(boolean isSingleChat, String contactJID, String contactName) {
        AccountManager account = AccountManager.getInstance();
        MessageModel message = new MessageModel();
        message.setMsgID(UUID.randomUUID().toString());
        message.setFromJID(contactJID);
        message.setFromNickName(contactName == null ? "" : contactName);
        message.setToJID(account.getSelfJID());
        message.setToNickName(account.getSelfDisplayName());
        message.setGroupName("");
        message.setSendOrRcv("1");
        message.setIsSending("true");
        message.setIsError("false");
        message.setIsRead("false");
        message.setVoice_isread("true");
        message.setFail_type("");
        message.setUnReadStatisticsFlag(1);
        message.setMessageType(isSingleChat ? "1" : "2");
        message.setTimeStamp(ZHGUtils.localTimeToServerFormatTime(System.currentTimeMillis()));
        return message;
    }
}
