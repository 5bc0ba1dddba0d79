/*
 * Serves as the factory for every client notice: createNoticeFactory returns this same instance.
 * packetHandler chooses the attachment factory by mime type, then runs the inherited dbOperation
 * and uiThreadTask in that order.
 */
package com.obtelor.android.project.readKids.model.noticeLogic;

import android.os.RemoteCallbackList;

import com.obtelor.android.project.readKids.BeemService;
import com.obtelor.android.project.readKids.service.login.AccountManager;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Client notices: builds the common part of a notice from its packet, lets the image or voice
 * factory add the attachment, stores the notice and announces it.
 */
public class NoticesClientTextFactory extends NoticesClientFactory {
    @Override
    public NoticesClientFactory createNoticeFactory(Message message, BeemService rcvService, RemoteCallbackList<INoticeComingListener> mRemoteListeners) {
        return this;
    }

    @Override
    public NoticeModel createNoticeModel(Object... objects) {
        Message message = (Message) objects[0];
        MsgNoticeExtentionClientNew.ClientBean bean = (MsgNoticeExtentionClientNew.ClientBean)
                ((MsgNoticeExtentionClientNew) message.getExtension(MsgNoticeExtentionClientNew.notice_element, MsgNoticeExtentionClientNew.notice_namespace)).getEXBean();
        NoticeModel notice = new NoticeModel();
        notice.setId(bean.id);
        notice.setBody(message.getBody() == null ? "" : message.getBody());
        notice.fromJID = StringUtils.parseName(message.getFrom());
        notice.setFromNickName(bean.nickNameEX == null ? "" : bean.nickNameEX);
        notice.toJID = AccountManager.getInstance().getSelfJID();
        notice.setCreateTime(bean.createTime);
        // A missing mime type means a plain text notice.
        notice.mimeType = bean.mimeType == null ? "MSG_MIME_TEXT" : bean.mimeType;
        notice.setSelfRRStatus("");
        return notice;
    }

    /** objects: the packet, the service, the listeners of the screens in front. */
    @SuppressWarnings("unchecked")
    @Override
    public void packetHandler(Object... objects) {
        Message message = (Message) objects[0];
        // objects[2] is cast unchecked to the listener list, which is why the method suppresses
        // the warning.
        BeemService service = (BeemService) objects[1];
        NoticeModel notice = createNoticeModel(message);
        // Voice goes to the voice factory. Every mime other than text and voice goes to the image
        // factory, including any unknown type. Both factories receive this factory and rebuild the
        // notice from the same message.
        if (notice.getMimeType().equals("MSG_MIME_VOICE")) {
            notice = new NoticesClientVoiceFactory(this).createNoticeModel(message);
        } else if (!notice.getMimeType().equals("MSG_MIME_TEXT")) {
            notice = new NoticesClientImageFactory(this).createNoticeModel(message);
        }
        // The notice is stored first and only then handed to uiThreadTask together with the
        // callback list.
        dbOperation(service, notice, true);
        uiThreadTask(service, (RemoteCallbackList<INoticeComingListener>) objects[2], notice);
    }
}
