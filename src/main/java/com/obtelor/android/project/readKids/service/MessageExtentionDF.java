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
}
