/*
 * Builds the child XML of a discussion-member IQ. The output is a query element in the discussion
 * member namespace that holds, in a fixed order, an optional create form, an optional config form,
 * an optional x element, any discussion items, and then any packet extensions attached to the IQ.
 * Forms arrive as raw DataForm objects and are wrapped on the way in. Items build up in a list
 * that callers can read but not change. The nested XElement writes a self-closing x tag, and its
 * jid and subject attributes appear only when they are set.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.DataForm;

public class DiscussionIQMember extends IQ {

	/**
	 * Set only through setCreateDataForm; while it is null, no create form is written.
	 */
	private DiscussionFormCreate formCreate;
	private DiscussionFormConfig formConfig;
	private XElement xelement;
	/**
	 * Filled by addItem in call order, and written in that same order.
	 */
	private List<DiscussionItem> items = new ArrayList<DiscussionItem>();
	
	/* IQ构造器
	 * <iq type="set" id="chatpro_17">
			<query xmlns="urn:xmpp:rooyee:discussion:v1:member">
				<x jid="room@conference.example"/>
			</query>
		</iq>

	 * */
	
	
	@Override
	public String getChildElementXML() {

		StringBuilder buf = new StringBuilder();
		buf.append("<").append("query").append(" xmlns=\"").append("urn:xmpp:rooyee:discussion:v1:member").append("\"")
				.append(">");

		if (formCreate != null) {
			buf.append(formCreate.getDataFormToSend().toXML());
		}

		if (formConfig != null) {
			buf.append(formConfig.getDataFormToSend().toXML());
		}

		if (xelement != null) {
			buf.append(xelement.toXML());
		}

		if (!items.isEmpty()) {
			for (DiscussionItem item : items) {
				buf.append(item.toXML());
			}
		}

		// Extensions added to the IQ come last, after all the typed children.
		for (PacketExtension packetExtension : getExtensions()) {
			buf.append(packetExtension.toXML());
		}

		buf.append("</").append("query").append(">");
		return buf.toString();

	}

	/**
	 * Each call wraps the DataForm in a new DiscussionFormCreate, which replaces any earlier
	 * create form.
	 */
	public void setCreateDataForm(DataForm data) {
		formCreate = new DiscussionFormCreate(data);
	}

	public DiscussionFormCreate getCreateForm() {
		return formCreate;
	}

	public void setConfigDataForm(DataForm data) {
		formConfig = new DiscussionFormConfig(data);
	}

	public DiscussionFormConfig getConfigForm() {
		return formConfig;
	}	
	
	
	public Collection<DiscussionItem> getItems() {
		// This is a read-only view backed by the live list, so items added later by addItem show
		// through it.
		return Collections.unmodifiableCollection(items);
	}

	public void addItem(DiscussionItem item) {
		items.add(item);
	}	

	public XElement getXelement() {
		return xelement;
	}

	public void setXelement(XElement x) {
		xelement = x;
	}


	public static class XElement {
		
		private String jid;

		private String subject;
		
		public String toXML() {
			StringBuilder buf = new StringBuilder();
			// Example: jid "a&b" with no subject gives <x jid="a&amp;b"/>.
			buf.append("<").append("x");
			if (jid != null) {
				buf.append(" jid=\"").append(StringUtils.escapeForXML(jid)).append("\"");
			}

			if (subject != null) {
				buf.append(" subject=\"").append(StringUtils.escapeForXML(subject)).append("\"");
			}

			buf.append("/>");

			return buf.toString();
		}

		public String getJid() {
			return jid;
		}

		public void setJid(String jid) {
			this.jid = jid;
		}

		public String getSubject() {
			return subject;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}
		
	}
	
	
}
