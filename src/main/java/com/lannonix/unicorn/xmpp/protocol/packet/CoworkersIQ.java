/*
 * IQ whose query child depends on the chosen action. setActionType picks an ActionType, and
 * setDynamicExtension also selects dynamic. getChildElementXML then writes the child for that
 * action from only the fields it uses, through appendElementXML for simple name/value children.
 * With no action set, it writes bare result fields instead.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import android.text.TextUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.IQ;

public class CoworkersIQ extends IQ {
	private CoworkersDynamicExtension dynamic;

	public CoworkersDynamicExtension getDynamic() {
		return dynamic;
	}

	/**
	 * Setting the extension also switches the action to dynamic, so a later setActionType call
	 * overrides that choice.
	 */
	public void setDynamicExtension(CoworkersDynamicExtension dynamic) {
		this.dynamic = dynamic;
		type = ActionType.dynamic;
	}

	private DynamicCommentExtension comment;
	private String dynamicId;
	private String comId;
	/**
	 * A null value selects the result form in getChildElementXML.
	 */
	private ActionType type;
	private List<Item> items;
	private String queryId;
	private String picture;
	private String jid;
	private String count;
	
	public DynamicCommentExtension getComment() {
		return comment;
	}

	public void setComment(DynamicCommentExtension comment) {
		this.comment = comment;
	}

	public void setDynamicId(String dynamicId) {
		this.dynamicId = dynamicId;
	}

	public String getComId() {
		return comId;
	}

	public void setComId(String comId) {
		this.comId = comId;
	}

	public List<Item> getItems() {
		return items;
	}

	public String getQueryId() {
		return queryId;
	}

	public void setQueryId(String queryId) {
		this.queryId = queryId;
	}

	public void setItems(List<Item> items) {
		this.items = items;
	}

	public void setActionType(ActionType type) {
		this.type = type;
	}

	public enum ActionType {
		dynamic, delete_dynamic, get_dynamic, praise, 
		cancel_praise,praise_list,comment,delete_comment,get_comment_list,background,follow
	}

	public String getDynamicId() {
		return dynamicId;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getJid() {
		return jid;
	}

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	@Override
	public String getChildElementXML() {
		StringBuffer buf = new StringBuffer();
		// Filled per action with the child elements to write. Because it is a HashMap, children
		// such as jid and picture may come out in either order.
		Map<String, String> elements = new HashMap<String, String>();
		String queryElement = "";
		// The queryid attribute appears only when queryId is non-empty.
		if(!TextUtils.isEmpty(queryId))
			queryElement = " queryid=\"" + queryId + "\"";
		buf.append("<").append("query").append(" xmlns=\"").append(
				"urn:xmpp:rooyee:coworkers:v1").append("\"").append(queryElement).append(">");
		
		// Without an action, the query carries dynamic-id, com-id and count from appendResult
		// instead.
		if (type != null) {
			switch (type) {
			case dynamic:
				// A null extension leaves the query empty.
				if(dynamic!=null)
					buf.append(dynamic.toXML());
				break;
			case praise:
				elements.put("dynamic-id", dynamicId);
				appendElementXML(buf, "praise", elements);
				break;
			case background:
				elements.put("jid", jid);
				elements.put("picture", picture);
				appendElementXML(buf, "background", elements);
				break;
			case delete_dynamic:
				elements.put("dynamic-id", dynamicId);
				appendElementXML(buf, "delete-dynamic", elements);
				break;
			case get_dynamic:
				elements.put("dynamic-id", dynamicId);
				appendElementXML(buf, "get-dynamic", elements);
				break;
			case cancel_praise:
				elements.put("dynamic-id", dynamicId);
				appendElementXML(buf, "cancel-praise", elements);
				break;
			case praise_list:
				elements.put("dynamic-id", dynamicId);
				// The item markup goes in as an element value, so it is written inside an items
				// element. Null items give "" and the items element is dropped.
				elements.put("items", getItemXml());
				appendElementXML(buf, "praise-list", elements);
				break;
			case comment:
				if(comment!=null)
					buf.append(comment.toXML());
				break;
			case delete_comment:
				elements.put("dynamic-id", dynamicId);
				elements.put("com-id", comId);
				appendElementXML(buf, "delete-comment", elements);
				break;				
			// Listing comments uses the element name comment; the comment action instead writes
			// the DynamicCommentExtension.
			case get_comment_list:
				elements.put("dynamic-id", dynamicId);
				appendElementXML(buf, "comment", elements);
				break;
			case follow:
				// Nothing was put in elements here, so this writes just <follow></follow>.
				appendElementXML(buf, "follow", elements);
				break;
			default:
				break;
			}
		}
		else
			appendResult(buf);		
		buf.append("</").append("query").append(">");
		return buf.toString();
	}

	/**
	 * Writes one self-closing item per Item, with an optional jid attribute and a timestamp
	 * attribute. The timestamp is the Date's toString text, and an Item without one gets the
	 * current time.
	 */
	private String getItemXml() {
		if (items != null) {
			StringBuffer buf = new StringBuffer();
			for (Item item : items) {
				buf.append("<item");
				if(!TextUtils.isEmpty(item.getJid()))
					buf.append(" jid=\"").append(item.getJid()).append("\"");
				buf.append(" timestamp=\"").append(item.getTimestamp()).append("\"");
				buf.append("/>");
			}
			return buf.toString();
		}
		return "";
	}

	/**
	 * Writes the root tag, then one child per entry whose value is non-empty, then the closing
	 * tag; the wrapper is skipped when rootName is empty. For example, root "praise" with
	 * dynamic-id "42" gives <praise><dynamic-id>42</dynamic-id></praise>, and a null dynamicId
	 * gives <praise></praise>.
	 */
	private void appendElementXML(StringBuffer buf, String rootName,
			Map<String, String> elements) {
		if (!TextUtils.isEmpty(rootName))
			buf.append("<").append(rootName).append(">");

		if (elements != null) {
			Iterator<String> it = elements.keySet().iterator();
			while (it.hasNext()) {
				String elementName = it.next();
				String elementValue = elements.get(elementName);
				if (!TextUtils.isEmpty(elementValue)) {
					buf.append("<").append(elementName).append(">");
					buf.append(elementValue);
					buf.append("</").append(elementName).append(">");
				}
			}
		}

		if (!TextUtils.isEmpty(rootName))
			buf.append("</").append(rootName).append(">");
	}
	
	private void appendResult(StringBuffer buf){
		if (!TextUtils.isEmpty(dynamicId))
			buf.append("<dynamic-id>").append(dynamicId).append("</dynamic-id>");
		if (!TextUtils.isEmpty(comId))
			buf.append("<com-id>").append(comId).append("</com-id>");	
		if (!TextUtils.isEmpty(count))
			buf.append("<count>").append(count).append("</count>");
	}

	public static class Item {
		private String jid;
		private Date timestamp;

		public String getJid() {
			return jid;
		}

		public void setJid(String jid) {
			this.jid = jid;
		}

		public Date getTimestamp() {
			// A missing timestamp is reported as the moment of the call, so repeated calls can
			// return different values.
			return timestamp == null ? new Date() : timestamp;
		}

		public void setTimestamp(Date timestamp) {
			this.timestamp = timestamp;
		}
	}

}
