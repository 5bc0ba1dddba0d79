/*
 * Creates unsaved MessageModel rows for outgoing messages, read receipts and resends. Every row
 * starts from newMessage, which supplies a random id, the current time in server format, the
 * sending flags, the contact fields and the own-account fields. Each public method then sets the
 * mime and the fields its kind carries. The contact goes in FromJID and FromNickName and the own
 * account in ToJID, which is why the resend and receipt methods read the contact back from
 * FromJID.
 */
package com.obtelor.android.project.readKids.model.chatLogic;

import com.obtelor.android.project.readKids.db.model.MessageModel;
import com.obtelor.android.project.readKids.service.location.GpsInfo;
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

    /** A sticker: its path under the sticker folder travels as the remote file name. */
    public MessageModel createStickerMessageForSend(boolean isSingleChat, String stickerPath, String contactJID, String contactName) {
        MessageModel message = newMessage(isSingleChat, contactJID, contactName);
        message.setMime(MsgNewExtention.MIME_STICKER);
        message.setRemoteFileName(stickerPath);
        message.setBody("");
        return message;
    }

    /**
     * The coordinates arrive as strings and are parsed here. A null latitude or longitude throws
     * NullPointerException, and a non-numeric one throws NumberFormatException. The address serves
     * as both the location and the body.
     */
    public MessageModel createLocationMessageForSend(boolean isSingleChat, GpsInfo gps, String contactJID, String contactName) {
        MessageModel message = newMessage(isSingleChat, contactJID, contactName);
        message.setMime(MsgNewExtention.MIME_LOCATION);
        message.setLocation(gps.getAddress());
        message.setLatitude(Double.parseDouble(gps.getLatitude()));
        message.setLongitude(Double.parseDouble(gps.getLongitude()));
        message.setBody(gps.getAddress());
        return message;
    }

    /** A reward; the body is amount&&text&&reward id. */
    public MessageModel createDashangMessageForSend(boolean isSingleChat, String body, String contactJID, String contactName) {
        MessageModel message = newMessage(isSingleChat, contactJID, contactName);
        message.setMime(MsgNewExtention.MIME_REWARD);
        message.setBody(body);
        return message;
    }

    public MessageModel createImageMessageForSend(boolean isSingleChat, String imagePath, String thumbPath, String remoteFileName, int width, int height, String contactJID, String contactName) {
        return fileMessage(MsgNewExtention.MIME_IMAGE, isSingleChat, imagePath, thumbPath, remoteFileName, width, height, 0, contactJID, contactName);
    }

    public MessageModel createVideoMessageForSend(boolean isSingleChat, String videoPath, String thumbPath, String remoteFileName, int width, int height, String contactJID, String contactName) {
        return fileMessage(MsgNewExtention.MIME_VIDEO, isSingleChat, videoPath, thumbPath, remoteFileName, width, height, 0, contactJID, contactName);
    }

    /**
     * Voice has no thumbnail or size. Its duration in seconds goes into ResLength, so a 7 s clip
     * gives ResLength 7 with width and height 0.
     */
    public MessageModel createVoiceMessageForSend(boolean isSingleChat, String voicePath, String remoteFileName, int seconds, String contactJID, String contactName) {
        return fileMessage(MsgNewExtention.MIME_VOICE, isSingleChat, voicePath, "", remoteFileName, 0, 0, seconds, contactJID, contactName);
    }

    /** A copy of a failed message to send again: new id and time, sending again. */
    public MessageModel createResendMessageModel(MessageModel failed) {
        // Only type "1" resends as a single chat; any other stored type, such as "2", resends as a
        // group message. The copy gets a new id and time from newMessage, not those of the failed
        // message.
        MessageModel message = newMessage("1".equals(failed.getMessageType()), failed.getFromJID(), failed.getFromNickName());
        message.setMime(failed.getMime());
        message.setBody(failed.getBody());
        message.setLocalFilePath(failed.getLocalFilePath());
        message.setLocalThumbnailFilePath(failed.getLocalThumbnailFilePath());
        message.setRemoteFileName(failed.getRemoteFileName());
        message.setLocation(failed.getLocation());
        message.setLatitude(failed.getLatitude());
        message.setLongitude(failed.getLongitude());
        message.setResWidth(failed.getResWidth());
        message.setResHeight(failed.getResHeight());
        message.setResLength(failed.getResLength());
        message.setIsForward(failed.getIsForward());
        return message;
    }

    /**
     * Shared by image, video and voice. The body stays empty because the payload is the file,
     * named locally by path and thumbPath and remotely by remoteFileName.
     */
    private MessageModel fileMessage(String mime, boolean isSingleChat, String path, String thumbPath, String remoteFileName, int width, int height, int length, String contactJID, String contactName) {
        MessageModel message = newMessage(isSingleChat, contactJID, contactName);
        message.setMime(mime);
        message.setBody("");
        message.setLocalFilePath(path);
        message.setLocalThumbnailFilePath(thumbPath);
        message.setRemoteFileName(remoteFileName);
        message.setResWidth(width);
        message.setResHeight(height);
        message.setResLength(length);
        return message;
    }

    /** The read receipt of a received message: it keeps that message's id. */
    public MessageModel createReadReceiptMessageModel(MessageModel received) {
        MessageModel receipt = newMessage("1".equals(received.getMessageType()), received.getFromJID(), received.getFromNickName());
        // Unlike every other method here, the receipt keeps the received message's id in place of
        // the random one. This matches the msgid lookup ChatsManager does for MIME_IS_READ
        // packets.
        receipt.setMsgID(received.getMsgID());
        receipt.setMime(MsgNewExtention.MIME_IS_READ);
        receipt.setBody("");
        return receipt;
    }

    private MessageModel newMessage(boolean isSingleChat, String contactJID, String contactName) {
        AccountManager account = AccountManager.getInstance();
        MessageModel message = new MessageModel();
        // A random UUID, so two messages built in the same millisecond still get distinct ids.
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
        // Outgoing rows count as voice-read ("true") and carry UnReadStatisticsFlag 1. Received
        // rows in ChatsManager start with "false" and 0 instead.
        message.setVoice_isread("true");
        message.setFail_type("");
        message.setUnReadStatisticsFlag(1);
        message.setIsForward(0);
        // isSingleChat true gives type "1"; false gives "2".
        message.setMessageType(isSingleChat ? "1" : "2");
        message.setTimeStamp(ZHGUtils.localTimeToServerFormatTime(System.currentTimeMillis()));
        return message;
    }
}
