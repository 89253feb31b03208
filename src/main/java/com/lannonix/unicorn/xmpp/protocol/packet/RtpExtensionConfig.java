package com.lannonix.unicorn.xmpp.protocol.packet;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * Settings of the application platform as name/value pairs:
 * <config xmlns="urn:xmpp:rtp:v2:config"><item name="..." value="..."/>*</config> (e.g. "sdk", the
 * address of the SDK portal). Empty, it asks for the settings.
 */
public class RtpExtensionConfig implements PacketExtension {

    private final Map<String, String> items = new LinkedHashMap<String, String>();

    public void addItem(String name, String value) {
        items.put(name, value);
    }

    public Map<String, String> getItems() {
        return items;
    }

    @Override
    public String getElementName() {
        return "config";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:rtp:v2:config";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">");
        for (Map.Entry<String, String> item : items.entrySet()) {
            buf.append("<item");
            XmlText.attribute(buf, "name", item.getKey());
            XmlText.attribute(buf, "value", item.getValue());
            buf.append("/>");
        }
        return buf.append("</").append(getElementName()).append(">").toString();
    }
}
