/*
 * Turns a chat message extension element named "x" into a MessageBean that holds the message type,
 * media, location, group and sender details. parseExtension is called with the parser on the
 * element's start tag. It reads the MIME attribute there, then walks the child elements until the
 * closing "x" tag, and wraps the bean in a new instance that carries the element name and
 * namespace. getEXBean then hands that bean to callers.
 */
package com.obtelor.android.project.readKids.model.chatLogic;

import com.obtelor.android.project.readKids.service.MessageExtentionBaseBean;
import com.obtelor.android.project.readKids.service.MessageExtentionDF;

import org.jivesoftware.smack.packet.PacketExtension;
import org.xmlpull.v1.XmlPullParser;

/**
 * XMLPacketExtention
 *
 */
public class MsgNewExtention extends MessageExtentionDF {
    /**
     * The constructor that takes a bean copies these two values into elementName and nameSpace, so
     * every parsed instance reports this element and namespace.
     */
    public final static String msg_element = "x";
    public final static String msg_namespace = "zhg:xmpp:message";

    /**
     * Message type names; parseExtension stores the MIME attribute exactly as read and does not
     * check it against these values.
     */
    public final static String MIME_TEXT = "MSG_MIME_TEXT";
    public final static String MIME_IMAGE = "MSG_MIME_IMAGE";
    public final static String MIME_VOICE = "MSG_MIME_VOICE";
    public final static String MIME_VIDEO = "MSG_MIME_VIDEO";
    public final static String MIME_LOCATION = "MSG_MIME_LOCATION";
    public final static String MIME_SYSTEM = "MSG_MIME_SYSTEM";
    public final static String MIME_DASHANG = "MSG_MIME_DASHANG";
    public final static String MIME_IS_READ = "MSG_MIME_READ";
    public final static String MIME_STICKER = "MSG_MIME_FACE";
    public final static String MIME_REWARD = "MSG_MIME_REWARD";

    /**
     * Holds the parsed values; it stays null on an instance made with the no-argument constructor.
     */
    private MessageBean messageBean;
    /**
     * Leaves messageBean, elementName and nameSpace unset, so getEXBean returns null on such an
     * instance.
     */
    public MsgNewExtention() {}

    public MsgNewExtention(MessageBean messageBean) {
        this.messageBean = messageBean;
        this.elementName = msg_element;
        this.nameSpace = msg_namespace;
    }

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception {

        // MessageBean is an inner, non-static class, so each bean is created bound to this
        // instance.
        MessageBean msgBean = new MessageBean();
        // Read before the first next() call, while the parser still sits on the start tag;
        // XmlPullParser returns null when the attribute is absent.
        msgBean.mime = parser.getAttributeValue("", "MIME");

        boolean bOver = false;
        // Ends only on an END_TAG named "x"; children with unknown names are passed over, because
        // their own end tags are not named "x".
        while(!bOver) {
            int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                if (parser.getName().equals("nickname")) {
                    msgBean.nickNameEX = parser.nextText();
                } else if (parser.getName().equals("subject")) {
                    msgBean.groupName = parser.nextText();
                } else if (parser.getName().equals("longitude")) { // 经度
                    try {
                        // nextText leaves the parser on this child's end tag, so the loop never
                        // sees that tag; text that is not a number, such as "abc", falls back to
                        // 0.0.
                        msgBean.longitude = Double.parseDouble(parser.nextText());
                    } catch (Exception e) {
                        e.printStackTrace();
                        msgBean.longitude = 0.0;
                    }
                } else if (parser.getName().equals("latitude")) { // 纬度
                    try {
                        msgBean.latitude = Double.parseDouble(parser.nextText());
                    } catch (Exception e) { 
                        msgBean.latitude = 0.0;
                        e.printStackTrace();
                    }
                } else if (parser.getName().equals("location")) { // 地址
                    msgBean.location = parser.nextText();
                } else if (parser.getName().equals("msgid")) {
                    msgBean.msgid = parser.nextText();
                } else if (parser.getName().equals("filename")) {
                    msgBean.remoteFileName = parser.nextText();
                } else if (parser.getName().equals("width")) {
                    try {
                        // Integer.parseInt rejects decimals as well as words, so "12.5" stores 0
                        // here, and the same holds for height and length.
                        msgBean.resWidth = Integer.parseInt(parser.nextText());
                    } catch (Exception e) {
                        msgBean.resWidth = 0;
                        e.printStackTrace();
                    }
                } else if (parser.getName().equals("height")) {
                    try {
                        msgBean.resHeight = Integer.parseInt(parser.nextText());
                    } catch (Exception e) {
                        msgBean.resHeight = 0;
                        e.printStackTrace();
                    }
                } else if (parser.getName().equals("length")) {
                    try {
                        msgBean.resLength = Integer.parseInt(parser.nextText());
                    } catch (Exception e) {
                        msgBean.resLength = 0;
                        e.printStackTrace();
                    }
                } else if (parser.getName().equals("loginname")) { // mine jid
                    try {
                        msgBean.loginName = parser.nextText();
                    } catch (Exception e) {
                        // On any failure while reading the sender, it falls back to an empty
                        // string rather than the null default.
                        msgBean.loginName = "";
                        e.printStackTrace();
                    }
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if (parser.getName().equals("x")) bOver = true;
            }
        }

        // The bean travels in a fresh instance; this parsing instance keeps its own messageBean
        // unchanged.
        return new MsgNewExtention(msgBean);
    }

    @Override
    public String toXML() {
        return null;
    }

    @Override
    public MessageExtentionBaseBean getEXBean() {
        return messageBean;
    }

    /**
     * Any field whose child element never appears keeps its default below: null for text, 0 or 0.0
     * for numbers.
     */
    public class MessageBean extends MessageExtentionBaseBean {
        // 消息类型
        protected String mime = null;

        // 远程文件名
        protected String remoteFileName = null;

        // 资源大小
        protected int resLength = 0;

        // 图片宽
        protected int resWidth = 0;

        // 图片高
        protected int resHeight = 0;

        // 经度
        protected double longitude = 0.0;

        // 纬度
        protected double latitude = 0.0;

        // 地址
        protected String location = null;

        // 消息id
        protected String msgid = null;

        // 聊天室名字（为准）
        protected String groupName = null;

        // 消息的发送者
        protected String loginName = null;
    }
}
