package com.obtelor.android.project.readKids.service;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;

/**
 * Base of the XMPP extensions: one object is both the provider and the parsed extension.
 */
public abstract class MessageExtentionDF implements PacketExtension, PacketExtensionProvider {
    protected String elementName;
    protected String nameSpace;

    @Override
    public String getElementName() {
        return elementName;
    }

    @Override
    public String getNamespace() {
        return nameSpace;
    }

    public abstract MessageExtentionBaseBean getEXBean();

    /** The text of each child element up to the end of this extension's element, by name. */
    protected static java.util.Map<String, String> readFields(org.xmlpull.v1.XmlPullParser parser, String element) throws Exception {
        java.util.Map<String, String> fields = new java.util.HashMap<>();
        while (true) {
            int event = parser.next();
            if (event == org.xmlpull.v1.XmlPullParser.START_TAG) {
                fields.put(parser.getName(), parser.nextText());
            } else if (event == org.xmlpull.v1.XmlPullParser.END_TAG && parser.getName().equals(element)) {
                return fields;
            }
        }
    }
}
