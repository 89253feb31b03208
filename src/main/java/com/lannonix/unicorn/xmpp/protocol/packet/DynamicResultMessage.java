/*
 * A packet extension that serializes a result element in the coworkers namespace. The element
 * carries a queryid attribute and wraps an optional dynamic extension followed by an optional
 * comment extension. Callers fill it through the setters and call toXML when sending.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

public class DynamicResultMessage implements PacketExtension {

	private static final String ELEMENT = "result";
	private static final String NAMESPACE = "urn:xmpp:rooyee:coworkers:v1";
	
	private String queryId;
	private CoworkersDynamicExtension dynamicExtension;
	private DynamicCommentExtension commentExtension;
	
	@Override
	public String getElementName() {
		return ELEMENT;
	}

	@Override
	public String getNamespace() {
		return NAMESPACE;
	}

	@Override
	public String toXML() {
		StringBuffer buf = new StringBuffer();
		
		// The queryid attribute is always written and escaped for XML. Each child is skipped when
		// null, so with neither set the output is only the opening and closing result tags.
		buf.append("<").append(ELEMENT).append(" xmlns=\"").append(getNamespace()).append("\" ")
			.append("queryid=\"").append(StringUtils.escapeForXML(queryId)).append("\">");
		if (dynamicExtension != null){
			buf.append(dynamicExtension.toXML());
		}
		if (commentExtension != null){
			buf.append(commentExtension.toXML());
		}
		
		buf.append("</").append(ELEMENT).append(">");
		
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

	public DynamicCommentExtension getCommentExtension() {
		return commentExtension;
	}

	public void setCommentExtension(DynamicCommentExtension commentExtension) {
		this.commentExtension = commentExtension;
	}
	
	
}
