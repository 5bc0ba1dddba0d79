/*
 * Acts as the Smack provider and parsed form of the office notice element. NoticeManager chooses
 * NoticesOfficeOldFactory when a message carries it.
 */
package com.obtelor.android.project.readKids.model.noticeLogic;

import com.obtelor.android.project.readKids.service.MessageExtentionDF;

import org.jivesoftware.smack.packet.PacketExtension;
import org.xmlpull.v1.XmlPullParser;

import java.util.Map;

/**
 * The extension of an office notice, <zhgwebnotice xmlns="net.braratia.webnotice">: its kind, reply
 * link and sender name.
 */
public class MsgNoticeExtentionOfficeOld extends MessageExtentionDF {
    public static final String office_element = "zhgwebnotice";
    public static final String office_namespace = "net.braratia.webnotice";
    private NoticeModelOffice notice;

    public MsgNoticeExtentionOfficeOld() {
    }

    public MsgNoticeExtentionOfficeOld(NoticeModelOffice notice) {
        this.notice = notice;
        this.elementName = office_element;
        this.nameSpace = office_namespace;
    }

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        // Only msgtype, replyurl and nickname are read from the parsed fields, and any that are
        // missing stay null.
        Map<String, String> fields = readFields(parser, office_element);
        NoticeModelOffice bean = new NoticeModelOffice();
        bean.msgtype = fields.get("msgtype");
        bean.replyurl = fields.get("replyurl");
        bean.nickname = fields.get("nickname");
        return new MsgNoticeExtentionOfficeOld(bean);
    }

    @Override
    public String toXML() {
        return null;
    }

    @Override
    public NoticeModelOffice getEXBean() {
        return notice;
    }
}
