/*
 * Serializes a message roaming result extension: a result element with an optional queryid
 * attribute. It contains the read cursor and then the forwarded message, each only when present.
 * It shares its namespace with RoamingExtension but uses the result element name.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.PacketExtension;

public class RoamingResultMessage implements PacketExtension {

	private String queryid;
	private ForwardExtension extension;
	private RoamingReadCursor readCursor;

	@Override
	public String getElementName() {
		return "result";
	}

	@Override
	public String getNamespace() {
		return "urn:xmpp:rooyee:messageroaming:v1";
	}

	@Override
	public String toXML() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("<").append("result").append(" xmlns='")
				.append(getNamespace()).append("' ");
		if (!TextUtils.isEmpty(getQueryid())) {
			stringBuilder.append("queryid='").append(getQueryid()).append("'");
		}
		stringBuilder.append(">");

		// The cursor is written before the forwarded content.
		if (readCursor != null) {
			stringBuilder.append(readCursor.toXML());
		}

		if (getExtension() != null) {
			stringBuilder.append(getExtension().toXML());
		}
		stringBuilder.append("</").append("result").append(">");
		return stringBuilder.toString();
	}

	public ForwardExtension getExtension() {
		return extension;
	}

	public void setExtension(ForwardExtension extension) {
		this.extension = extension;
	}

	public String getQueryid() {
		return queryid;
	}

	public void setQueryid(String queryid) {
		this.queryid = queryid;
	}

	public RoamingReadCursor getReadCursor() {
		return readCursor;
	}

	public void setReadCursor(RoamingReadCursor readCursor) {
		this.readCursor = readCursor;
	}
}
