/*
 * A Smack extension provider and parsed extension for the req element in the zhg:xmpp:req
 * namespace. The no-argument instance acts as the parser. parseExtension collects the child
 * element texts and returns a new instance that holds a ReqBean with the id and timestamp.
 */
package com.obtelor.android.project.readKids.service;

import org.jivesoftware.smack.packet.PacketExtension;
import org.xmlpull.v1.XmlPullParser;

import java.util.Map;

/**
 * The request extension of a notice, <req xmlns="zhg:xmpp:req">: the server's id and time of it.
 */
public class MessageReqExtention extends MessageExtentionDF {
    public static final String req_element = "req";
    public static final String req_namespace = "zhg:xmpp:req";
    private ReqBean reqBean;

    /**
     * A parser-only instance: elementName, nameSpace and reqBean stay null, so only parseExtension
     * is meaningful on it.
     */
    public MessageReqExtention() {
    }

    public MessageReqExtention(ReqBean reqBean) {
        this.reqBean = reqBean;
        this.elementName = req_element;
        this.nameSpace = req_namespace;
    }

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
        // readFields stops at the closing req tag. Children other than id and timestamp are
        // dropped, and a missing child leaves its field null.
        Map<String, String> fields = readFields(parser, req_element);
        ReqBean bean = new ReqBean();
        bean.id = fields.get("id");
        bean.timestamp = fields.get("timestamp");
        return new MessageReqExtention(bean);
    }

    @Override
    public String toXML() {
        return null;
    }

    @Override
    public ReqBean getEXBean() {
        return reqBean;
    }

    public class ReqBean extends MessageExtentionBaseBean {
        public String id;
        public String timestamp;
    }
}
