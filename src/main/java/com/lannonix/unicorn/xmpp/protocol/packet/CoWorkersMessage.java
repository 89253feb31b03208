/*
 * Packet extension written as a result element with a queryid attribute, optionally wrapping the
 * XML of a CoworkersDynamicExtension.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.PacketExtension;

public class CoWorkersMessage implements PacketExtension{

	private String queryId;
	private CoworkersDynamicExtension dynamicExtension;
	
	public CoWorkersMessage() {
	}

	@Override
	public String getElementName() {
		return "result";
	}

	@Override
	public String getNamespace() {
		return "urn:xmpp:rooyee:coworkers:v1";
	}

	@Override
	public String toXML() {
		StringBuffer buf = new StringBuffer();
		// The queryid attribute is always written, taking whatever text queryId holds.
		buf.append("<result xmlns=\"").append(getNamespace()).append("\" queryid=\"").append(queryId).append("\">");
		if(dynamicExtension!=null){
			buf.append(dynamicExtension.toXML());
		}
		buf.append("</result>");
		return buf.toString();
	}

	public String getQueryId() {
		return queryId;
	}

	public void setQueryId(String queryId) {
		this.queryId = queryId;
	}

	public CoworkersDynamicExtension getDynamicExtension() {
		return dynamicExtension;
	}

	public void setDynamicExtension(CoworkersDynamicExtension dynamicExtension) {
		this.dynamicExtension = dynamicExtension;
	}
}
