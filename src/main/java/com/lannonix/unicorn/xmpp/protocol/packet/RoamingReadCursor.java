/*
 * Holds one conversation's read cursor for message roaming and serializes it as an empty
 * read-cursor element whose optional attributes appear only when set. Message type defaults to
 * chat and is always written; the stamp is written only after setMessageStamp has been called.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import android.text.TextUtils;

import java.util.Date;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;

public class RoamingReadCursor {
	private String jid;

	private int unread;

	private Date messageStamp;

	private Message.Type messageType = Message.Type.chat;

	/**
	 * Records whether a stamp was set, since the stamp attribute depends on this flag rather than
	 * on messageStamp being non-null.
	 */
	private boolean isStampInit = false;

	private String messageId;

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public int getUnread() {
		return unread;
	}

	/**
	 * Empty, null or non-numeric input leaves the previous count unchanged; "5" sets it to 5.
	 */
	public void setUnread(String unread) {
		if (!TextUtils.isEmpty(unread)) {
			try {
				this.unread = Integer.valueOf(unread);
			} catch (Exception e) {
			}
		}
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}

	public Date getMessageStamp() {
		return messageStamp;
	}

	public void setMessageStamp(Date messageStamp) {
		this.messageStamp = messageStamp;
		this.isStampInit = true;
	}

	public Message.Type getMessageType() {
		return messageType;
	}

	public void setMessageType(Message.Type messageType) {
		this.messageType = messageType;
	}

	public String toXML() {
		StringBuilder buf = new StringBuilder();
		buf.append("<").append("read-cursor");
		if (!TextUtils.isEmpty(getJid())) {
			buf.append(" ").append("jid").append("='")
					.append(getJid()).append("'");
		}
		buf.append(" ").append("message-type").append("='")
				.append(getMessageType().name()).append("'");
		// Zero or negative counts are omitted; with jid a@b and nothing else set the output is
		// <read-cursor jid='a@b' message-type='chat'/>.
		if (getUnread() > 0) {
			buf.append(" ").append("unread").append("='")
					.append(getUnread()).append("'");
		}
		if (!TextUtils.isEmpty(getMessageId())) {
			buf.append(" ").append("message-id").append("='")
					.append(getMessageId()).append("'");
		}
		if (isStampInit) {
			// Formats the date as an XEP-0082 timestamp.
			buf.append(" ").append("message-stamp").append("='")
					.append(StringUtils.formatXEP0082Date(getMessageStamp()))
					.append("'");
		}
		buf.append("/>");
		return buf.toString();
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}
}
