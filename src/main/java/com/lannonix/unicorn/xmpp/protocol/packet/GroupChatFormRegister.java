/*
 * Submit form for registering in a group chat room, tagged with the register form type. Each
 * setter adds a text-single field and answers it, and the getters read the room JID, nick and
 * introduction back by the same variable names.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

public class GroupChatFormRegister extends RooyeeBaseForm {

	public GroupChatFormRegister() {
		super("submit");
		setFieldFormType("urn:xmpp:rooyee:groupchat:v1:register");
	}
	
	public String getRoomJid(){
		return getFieldValue("muc#roomconfig_roomjid");
	}
	
	public String getRoomNick(){
		return getFieldValue("muc#register_roomnick");
	}
	
	public String getIntroduction(){
		return getFieldValue("muc#introduction");
	}
	
	public void setRoomJid(String roomjid){
		addField("muc#roomconfig_roomjid", "text-single");
		setAnswer("muc#roomconfig_roomjid", roomjid);
	}
	
	public void setIntroduction(String introduction){
		addField("muc#introduction", "text-single");
		setAnswer("muc#introduction", introduction);
	}
	
	public void setRoomNickd(String roomnick){
		// The nick is stored under muc#register_roomnick, not a roomconfig variable, and
		// getRoomNick reads that same name.
		addField("muc#register_roomnick", "text-single");
		setAnswer("muc#register_roomnick", roomnick);
	}
}
