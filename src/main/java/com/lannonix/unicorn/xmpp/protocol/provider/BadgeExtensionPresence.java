/*
 * Presence extension holding one optional badge string, written as an app element in the
 * urn:xmpp:rooyee:app:v1:badge namespace.
 */
package com.lannonix.unicorn.xmpp.protocol.provider;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * 类描述：在线状态的，拓展属性定义
 */
public class BadgeExtensionPresence implements PacketExtension{
	
	private String badge;

	@Override
	public String getElementName() {
		return "app";
	}

	@Override
	public String getNamespace() {
		return "urn:xmpp:rooyee:app:v1:badge";
	}

	@Override
	public String toXML() {
        StringBuffer buf = new StringBuffer();
        buf.append("<").append("app").append(" xmlns=\"").append("urn:xmpp:rooyee:app:v1:badge").append("\">");
        // A null badge yields an empty app element; any non-null value, even a zero-length one,
        // writes a badge child.
        if (badge != null) {
        	buf.append("<badge>").append(badge).append("</badge>");
        }
        buf.append("</").append("app").append(">");
        return buf.toString();
	}

	public String getBadge() {
		return badge;
	}

	public void setBadge(String badge) {
		this.badge = badge;
	}

}
