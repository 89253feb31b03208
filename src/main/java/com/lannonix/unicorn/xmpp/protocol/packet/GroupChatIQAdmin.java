/*
 * Builds the admin IQ for a group chat room. The output is a query element in the group chat admin
 * namespace holding, in order, one item element per added GroupChatItem, then an optional room
 * config form, then any packet extensions. Each item element is written inline from the item's
 * getters.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

public class GroupChatIQAdmin extends IQ {
	
	private GroupChatFormRoomConfig formConfig;
	/**
	 * Items keep insertion order, and getItems exposes them only as a read-only view.
	 */
	private List<GroupChatItem> items = new ArrayList<GroupChatItem>();
	
	public void addItem(GroupChatItem item){
		items.add(item);
	}
	
	public Collection<GroupChatItem> getItems(){
		return Collections.unmodifiableCollection(items);
	}
	
	@Override
	public String getChildElementXML() {
		StringBuilder buf = new StringBuilder();		
		buf.append("<").append("query").append(" xmlns=\"").append("urn:xmpp:rooyee:groupchat:v1:admin").append("\"").append(">");
		
		if(!items.isEmpty()){
			for(GroupChatItem item:items){
				// Each attribute is written only when its getter returns non-null. Affiliation and
				// role pass through String.valueOf before escaping. For example, an item with only
				// jid "a@b" becomes <item jid="a@b"/>.
				buf.append("<item");
				if(item.getJid()!=null){
					buf.append(" jid=\"").append(StringUtils.escapeForXML(item.getJid())).append("\"");
				}
				if(item.getAffiliation()!=null) {
					buf.append(" affiliation=\"").append(StringUtils.escapeForXML(String.valueOf(item.getAffiliation()))).append("\"");
				}
				if(item.getRole()!=null){
					buf.append(" role=\"").append(StringUtils.escapeForXML(String.valueOf(item.getRole()))).append("\""); 
				}
				if(item.getNick()!=null){
					buf.append(" nick=\"").append(StringUtils.escapeForXML(item.getNick())).append("\"");
				}
				buf.append("/>");
			}
		}
		
		if(formConfig!=null){
			// The config form is written after all the items and before the extensions.
			buf.append(formConfig.getDataFormToSend().toXML());
		}
		
		for(PacketExtension packetExtension:getExtensions()){
			buf.append(packetExtension.toXML());
		}
		
		buf.append("</").append("query").append(">");
		return buf.toString();
	}

	public void setFormConfig(GroupChatFormRoomConfig formConfig) {
		this.formConfig = formConfig;
	}

	public GroupChatFormRoomConfig getFormConfig() {
		return formConfig;
	}
}
