/*
 * Serializes a message extension in the message roaming namespace that carries start-reading and
 * stop-reading entries. The outer x element holds an optional start-reading entry followed by an
 * optional stop-reading entry. Each entry is an empty element with jid and message-type
 * attributes, and with neither entry set the x element is empty.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.PacketExtension;

public class RoamingExtension implements PacketExtension {

	private StartReading startReading;
	private StopReading stopReading;

	public StartReading getStartReading() {
		return startReading;
	}

	public void setStartReading(StartReading startReading) {
		this.startReading = startReading;
	}

	public StopReading getStopReading() {
		return stopReading;
	}

	public void setStopReading(StopReading stopReading) {
		this.stopReading = stopReading;
	}

	@Override
	public String getElementName() {
		return "x";
	}

	@Override
	public String getNamespace() {
		return "urn:xmpp:rooyee:messageroaming:v1";
	}

	@Override
	public String toXML() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("<").append(getElementName()).append(" xmlns=\"")
				.append(getNamespace()).append("\"").append(">");
		// Start is written before stop when both are set.
		if (startReading != null) {
			stringBuilder.append(startReading.toXML());
		}
		if (stopReading != null) {
			stringBuilder.append(stopReading.toXML());
		}
		stringBuilder.append("</").append(getElementName()).append(">");
		return stringBuilder.toString();
	}

	public static class StopReading {
		
		private String jid;
		private Message.Type messageType;
		
		public String getJid() {
			return jid;
		}
		public void setJid(String jid) {
			this.jid = jid;
		}
		public Message.Type getMessageType() {
			return messageType;
		}
		public void setMessageType(Message.Type messageType) {
			this.messageType = messageType;
		}
		
		/**
		 * messageType must be set before calling, because its enum name is read unconditionally;
		 * for jid a@b and type groupchat this yields <stop-reading jid='a@b'
		 * message-type='groupchat'/>.
		 */
		public String toXML() {
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("<stop-reading")
					.append(" jid='").append(jid).append("'")
					.append(" message-type='").append(messageType.name()).append("'")
					.append("/>");
			return stringBuilder.toString();
		}
	}

	public static class StartReading {
		
		private String jid;
		private Message.Type messageType;
		
		public String getJid() {
			return jid;
		}
		public void setJid(String jid) {
			this.jid = jid;
		}
		public Message.Type getMessageType() {
			return messageType;
		}
		public void setMessageType(Message.Type messageType) {
			this.messageType = messageType;
		}
		
		/**
		 * Mirrors StopReading.toXML with the start-reading element name; messageType must likewise
		 * be non-null.
		 */
		public String toXML() {
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("<start-reading")
					.append(" jid='").append(jid).append("'")
					.append(" message-type='").append(messageType.name()).append("'")
					.append("/>");
			return stringBuilder.toString();
		}
	}

}
