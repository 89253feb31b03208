/*
 * IQ for the message roaming service, written as a query with one delete-message child holding
 * timestamp, with and type.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.IQ;

public class DeleteMessageIQ extends IQ {

	private long timestamp;

	private String with;

	private String deleteType;

	@Override
	public String getChildElementXML() {

		StringBuffer buf = new StringBuffer();

		// The appended space makes the opening tag end with a space before ">".
		buf.append("<").append("query").append(" xmlns=\"").append(
				"urn:xmpp:rooyee:messageroaming:v1").append("\"").append(" ");
		buf.append(">");
		
		buf.append("<delete-message>");

		// All three children are always written; timestamp defaults to 0, and an unset with or
		// deleteType is appended as the text null.
		buf.append("<timestamp>").append(timestamp).append("</timestamp>");

		buf.append("<with>").append(with).append("</with>");

		buf.append("<type>").append(deleteType).append("</type>");

		buf.append("</delete-message>");

		buf.append("</").append("query").append(">");

		return buf.toString();
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setWith(String with) {
		this.with = with;
	}

	public void setDeleteType(String deleteType) {
		this.deleteType = deleteType;
	}
}
