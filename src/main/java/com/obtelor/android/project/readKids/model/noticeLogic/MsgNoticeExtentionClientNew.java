/*
 * Acts both as the Smack provider for the client notice element and as its parsed form. The
 * registered no-argument instance only parses, and each parse returns a new instance holding a
 * ClientBean with the element's values. NoticesClientTextFactory reads that bean through
 * getEXBean.
 */
package com.obtelor.android.project.readKids.model.noticeLogic;

import com.obtelor.android.project.readKids.service.MessageExtentionBaseBean;
import com.obtelor.android.project.readKids.service.MessageExtentionDF;

import org.jivesoftware.smack.packet.PacketExtension;
import org.xmlpull.v1.XmlPullParser;

import java.util.Map;

/**
 * The extension of a client notice, <x xmlns="zhg:xmpp:notice">: its id, sender name, time, kind
 * and attachment.
 */
public class MsgNoticeExtentionClientNew extends MessageExtentionDF {
    public static final String notice_element = "x";
    public static final String notice_namespace = "zhg:xmpp:notice";
    private ClientBean clientBean;

    public MsgNoticeExtentionClientNew() {
    }

    public MsgNoticeExtentionClientNew(ClientBean clientBean) {
        this.clientBean = clientBean;
        this.elementName = notice_element;
        this.nameSpace = notice_namespace;
    }

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        // Bean fields are looked up by name in the map readFields returns, so a name missing from
        // the map leaves that field null. The "nickname" field goes to nickNameEX of the base
        // bean.
        Map<String, String> fields = readFields(parser, notice_element);
        ClientBean bean = new ClientBean();
        bean.id = fields.get("id");
        bean.nickNameEX = fields.get("nickname");
        bean.createTime = fields.get("createTime");
        bean.mimeType = fields.get("mimeType");
        bean.resRemotePath = fields.get("resRemotePath");
        bean.resWidth = fields.get("resWidth");
        bean.resHeight = fields.get("resHeight");
        bean.resDuration = fields.get("resDuration");
        return new MsgNoticeExtentionClientNew(bean);
    }

    @Override
    public String toXML() {
        return null;
    }

    @Override
    public MessageExtentionBaseBean getEXBean() {
        return clientBean;
    }

    /**
     * A non-static inner class, so each bean keeps a reference to the extension that created it.
     * The size and duration fields stay strings exactly as read.
     */
    public class ClientBean extends MessageExtentionBaseBean {
        String id;
        String createTime;
        String mimeType;
        String resRemotePath;
        String resWidth;
        String resHeight;
        String resDuration;
    }
}
