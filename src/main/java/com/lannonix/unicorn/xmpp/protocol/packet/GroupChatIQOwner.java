/*
 * Serializes an owner IQ as a query element in the group chat owner namespace that wraps the XML
 * of every attached extension, taken from getExtensionsXML.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.IQ;

/**
 * 讨论组管理接口
 */
public class GroupChatIQOwner extends IQ {

	@Override
	public String getChildElementXML() {
	
		StringBuilder buf = new StringBuilder();
		buf.append("<").append("query").append(" xmlns=\"").append("urn:xmpp:rooyee:groupchat:v1:owner").append("\"").append(">");
		buf.append(getExtensionsXML());		
		buf.append("</").append("query").append(">");
		return buf.toString();
	}
}
