/*
 * Handles incoming XMPP messages that carry the chat extension registered by registerProvider. A
 * read receipt updates the stored own message and broadcasts AC_MESSAGE_READED. Any other mime
 * becomes a new received row, unless a row with that id is already stored. Both broadcasts put the
 * message id under the MsgID column name as the extra key, so receivers read their extras by
 * column name.
 */
package com.obtelor.android.project.readKids.model.chatLogic;

import android.content.Context;
import android.content.Intent;

import com.obtelor.android.project.readKids.db.dao.GreenDaoHelper;
import com.obtelor.android.project.readKids.db.dao.MessageModelDao;
import com.obtelor.android.project.readKids.db.dao.impl.MessageModelDaoImpl;
import com.obtelor.android.project.readKids.db.model.MessageModel;
import com.obtelor.android.project.readKids.service.login.AccountManager;
import com.obtelor.android.project.readKids.utils.ZHGUtils;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;

/**
 * The chat side of the XMPP service: stores each incoming chat message and announces it with
 * MsgServiceBCReceiver.AC_NEW_MESSAGE; a read receipt marks the own message read.
 */
public class ChatsManager implements PacketListener {
    public static final int notification_id = 0x1002;

    private final Context context;

    public ChatsManager(Context context) {
        this.context = context;
    }

    /**
     * Must run before packets are parsed: processPacket casts the extension it looks up to
     * MsgNewExtention.
     */
    public static void registerProvider() {
        ProviderManager.getInstance().addExtensionProvider(MsgNewExtention.msg_element, MsgNewExtention.msg_namespace, new MsgNewExtention());
    }

    @Override
    public void processPacket(Packet packet) {
        Message message = (Message) packet;
        MsgNewExtention extension = (MsgNewExtention) message.getExtension(MsgNewExtention.msg_element, MsgNewExtention.msg_namespace);
        // Messages without the chat extension are ignored.
        if (extension == null) {
            return;
        }
        MsgNewExtention.MessageBean bean = (MsgNewExtention.MessageBean) extension.getEXBean();
        // The receipt carries the id of a message this account sent. When no such row is stored,
        // the receipt is dropped without any broadcast.
        if (MsgNewExtention.MIME_IS_READ.equals(bean.mime)) {
            MessageModel sent = MessageModelDaoImpl.query(bean.msgid);
            if (sent != null) {
                sent.setIsRead("true");
                GreenDaoHelper.getInstance().msgModelDao.update(sent);
                context.sendBroadcast(new Intent(MsgServiceBCReceiver.AC_MESSAGE_READED)
                        .putExtra(MessageModelDao.Properties.MsgID.columnName, bean.msgid));
            }
            return;
        }
        // A second packet with an id that is already stored is neither stored nor announced again.
        if (MessageModelDaoImpl.query(bean.msgid) != null) {
            return;
        }
        AccountManager account = AccountManager.getInstance();
        MessageModel row = new MessageModel();
        row.setMsgID(bean.msgid);
        // parseName keeps only the local part of the sender address, so "u1@host/res" is stored as
        // "u1".
        row.setFromJID(StringUtils.parseName(message.getFrom()));
        row.setFromNickName(bean.nickNameEX == null ? "" : bean.nickNameEX);
        row.setToJID(account.getSelfJID());
        row.setToNickName(account.getSelfDisplayName());
        row.setGroupName(bean.groupName == null ? "" : bean.groupName);
        row.setBody(message.getBody() == null ? "" : message.getBody());
        row.setMime(bean.mime);
        // Every received row gets type "1", the value MessageModelBuilder uses for single chat,
        // and direction "0", the opposite of the "1" given to outgoing rows.
        row.setMessageType("1");
        row.setSendOrRcv("0");
        row.setIsRead("false");
        row.setIsError("false");
        row.setIsSending("false");
        row.setVoice_isread("false");
        row.setFail_type("");
        row.setUnReadStatisticsFlag(0);
        row.setRemoteFileName(bean.remoteFileName);
        row.setLocalFilePath("");
        row.setLocalThumbnailFilePath("");
        row.setIsForward(0);
        row.setResWidth(bean.resWidth);
        row.setResHeight(bean.resHeight);
        row.setResLength(bean.resLength);
        row.setLongitude(bean.longitude);
        row.setLatitude(bean.latitude);
        row.setLocation(bean.location);
        // The stored time is the local receive time converted to the server format, not a time
        // taken from the packet.
        row.setTimeStamp(ZHGUtils.localTimeToServerFormatTime(System.currentTimeMillis()));
        GreenDaoHelper.getInstance().msgModelDao.insert(row);
        context.sendBroadcast(new Intent(MsgServiceBCReceiver.AC_NEW_MESSAGE)
                .putExtra(MessageModelDao.Properties.MsgID.columnName, row.getMsgID())
                .putExtra(MessageModelDao.Properties.FromNickName.columnName, row.getFromNickName())
                .putExtra(MessageModelDao.Properties.FromJID.columnName, row.getFromJID()));
    }
}
