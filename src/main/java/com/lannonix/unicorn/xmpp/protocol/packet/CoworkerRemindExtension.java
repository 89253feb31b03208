/*
 * Serializes an x extension holding one remind element. Its children type, com-id, dynamic-id,
 * from and stamp are each written only when the matching field is non-empty.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.PacketExtension;

public class CoworkerRemindExtension implements PacketExtension {

	private String type;
	private String comId;
	private String dynamicId;
	private String from;
	private String stamp;
	
	@Override
	public String getElementName() {
		return "x";
	}

	@Override
	public String getNamespace() {
		return "urn:xmpp:rooyee:coworkers:v1";
	}

	@Override
	public String toXML() {
		StringBuffer buf=new StringBuffer();
		// The namespace comes from getNamespace, so the element and the value reported to Smack
		// agree.
		buf.append(String.format("<x xmlns=\"%s\">", getNamespace()));
		buf.append("<remind>");
		// Values are appended as is. With every field empty the result is just the x element
		// wrapping an empty remind element.
		if(!TextUtils.isEmpty(type))
			buf.append("<type>").append(type).append("</type>");
		if(!TextUtils.isEmpty(comId))
			buf.append("<com-id>").append(comId).append("</com-id>");
		if(!TextUtils.isEmpty(dynamicId))
			buf.append("<dynamic-id>").append(dynamicId).append("</dynamic-id>");
		if(!TextUtils.isEmpty(from))
			buf.append("<from>").append(from).append("</from>");
		if(!TextUtils.isEmpty(stamp))
			buf.append("<stamp>").append(stamp).append("</stamp>");
		buf.append("</remind>");
		buf.append("</x>");
		return buf.toString();
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getComId() {
		return comId;
	}

	public void setComId(String comId) {
		this.comId = comId;
	}

	public String getDynamicId() {
		return dynamicId;
	}

	public void setDynamicId(String dynamicId) {
		this.dynamicId = dynamicId;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getStamp() {
		return stamp;
	}

	public void setStamp(String stamp) {
		this.stamp = stamp;
	}

}
