/*
 * Routes each incoming message to a notice factory by the extension it carries. The client notice
 * extension is checked first, then the office one, and a message with neither is ignored. The
 * chosen factory receives the message, the service and the shared callback list, and it does the
 * storing and announcing.
 */
package com.obtelor.android.project.readKids.model.noticeLogic;

import android.os.RemoteCallbackList;

import com.obtelor.android.project.readKids.BeemService;
import com.obtelor.android.project.readKids.service.MessageReqExtention;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.ProviderManager;

/**
 * The notice side of the XMPP service: hands client and office notice packets to their
 * factories; all notices share one notification.
 */
public class NoticeManager implements PacketListener {
    public static int notification_id = 0x1003;

    private final BeemService service;
    /** The screens in front that take notices themselves; none registers in this app. */
    private final RemoteCallbackList<INoticeComingListener> listeners = new RemoteCallbackList<>();

    public NoticeManager(BeemService service) {
        this.service = service;
    }

    /**
     * Must run before notice packets are parsed, so that getExtension returns these classes. The
     * request extension is registered here too and read back through getReqEX.
     */
    public static void registerProviders() {
        ProviderManager providers = ProviderManager.getInstance();
        providers.addExtensionProvider(MsgNoticeExtentionClientNew.notice_element, MsgNoticeExtentionClientNew.notice_namespace, new MsgNoticeExtentionClientNew());
        providers.addExtensionProvider(MsgNoticeExtentionOfficeOld.office_element, MsgNoticeExtentionOfficeOld.office_namespace, new MsgNoticeExtentionOfficeOld());
        providers.addExtensionProvider(MessageReqExtention.req_element, MessageReqExtention.req_namespace, new MessageReqExtention());
    }

    public static MessageReqExtention getReqEX(Message message) {
        // Smack returns null when the message has no extension with this element and namespace.
        return (MessageReqExtention) message.getExtension(MessageReqExtention.req_element, MessageReqExtention.req_namespace);
    }

    @Override
    public void processPacket(Packet packet) {
        Message message = (Message) packet;
        NoticesClientFactory factory = null;
        if (message.getExtension(MsgNoticeExtentionClientNew.notice_element, MsgNoticeExtentionClientNew.notice_namespace) != null) {
            factory = new NoticesClientTextFactory();
        } else if (message.getExtension(MsgNoticeExtentionOfficeOld.office_element, MsgNoticeExtentionOfficeOld.office_namespace) != null) {
            factory = new NoticesOfficeOldFactory();
        }
        if (factory != null) {
            // createNoticeFactory may hand back a different factory for this message, and
            // packetHandler runs on whichever one it returns.
            factory.createNoticeFactory(message, service, listeners).packetHandler(message, service, listeners);
        }
    }
}
