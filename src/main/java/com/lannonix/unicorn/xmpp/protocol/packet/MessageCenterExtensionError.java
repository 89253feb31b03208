/*
 * Message-center error extension whose toXML wraps an empty element inside an error element. The
 * inner element's name comes from getElementName and its namespace is fixed, so each nested
 * subclass overrides only the name.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * <pre>Channel offline, conflict, etc.
 * &lt;message
 * from='channel@message.example'
 * to='user@example'
 * type='chat'
 * id='4GofA-52'&gt;
 * &lt;error&gt;
 * &lt;channel-offline xmlns="urn:xmpp:rooyee:messagecenter:v1:error"&gt;
 * &lt;/channel-offline&gt;
 * &lt;/error&gt;
 * &lt;/message&gt;
 * </pre>
 */
public class MessageCenterExtensionError implements PacketExtension {

	private static final String NAMESPACE = "urn:xmpp:rooyee:messagecenter:v1:error";
	
	@Override
	public String getElementName() {
		return "";
	}

	@Override
	public String getNamespace() {
		return NAMESPACE;
	}

	@Override
	public String toXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<error>");
		// getElementName is dispatched dynamically here, so a ChannelOfflineError produces
		// <error><channel-offline xmlns="urn:xmpp:rooyee:messagecenter:v1:error"/></error>.
		buf.append("<").append(getElementName())
			.append(" xmlns=\"").append(NAMESPACE).append("\"")
			.append("/>");
		buf.append("</error>");
		return buf.toString();
	}

	// <channel-offline xmlns="urn:xmpp:rooyee:messagecenter:v1:error"></channel-offline>
	public static class ChannelOfflineError extends MessageCenterExtensionError{
		/**
		 * Overriding only the name is enough, because the base toXML reads the name through
		 * getElementName.
		 */
		@Override
		public String getElementName() {
			return "channel-offline";
		}

	}
	
	//<conflict xmlns="urn:xmpp:rooyee:messagecenter:v1:error"></conflict>
	public static class ConflictError extends MessageCenterExtensionError{
		/**
		 * Follows the same pattern: ConflictError serializes to an error element wrapping an empty
		 * conflict element in the shared namespace.
		 */
		@Override
		public String getElementName() {
			return "conflict";
		}
		
	}
}
