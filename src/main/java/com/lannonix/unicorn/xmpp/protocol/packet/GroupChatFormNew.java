/*
 * Form for creating a group chat room. The no-argument constructor starts a submit form tagged
 * with the room-registration form type, and each setter calls addField with a field type and then
 * setAnswer. The getters read the same muc#roomconfig_* variables back, either from this form or
 * from a received DataForm passed to the other constructor.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import com.lannonix.unicorn.xmpp.protocol.groupchat.GroupChatInfo;

import org.jivesoftware.smackx.packet.DataForm;

/**
 * 新建讨论组
 */
public class GroupChatFormNew extends RooyeeBaseForm {
	
	public GroupChatFormNew(DataForm df) {
		super(df);
	}
	
	public GroupChatFormNew() {
		super("submit");
		setFieldFormType("urn:xmpp:rooyee:groupchat:v1:roomreg");
	}
	
	public String getRoomName(){
		return getFieldValue("muc#roomconfig_roomname");
	}
	
	public String getRoomDescription(){
		return getFieldValue("muc#roomconfig_roomdesc");
	}

	public String getCategory(){
		return getFieldValue("muc#roomconfig_roomcategory");
	}
	
	public GroupChatInfo.RoomType getRoomType(){
		// valueOf needs the stored text to match a RoomType constant name exactly; any other value
		// makes it throw.
		return GroupChatInfo.RoomType.valueOf(getFieldValue("muc#roomconfig_roomtype"));
	}

	public int getMaxUser(){
		int i = 0;
		try{
			// Any failure, including a missing or non-numeric value, leaves the result at 0. For
			// example, "50" gives 50 and "abc" gives 0.
			i = Integer.valueOf(getFieldValue("muc#roomconfig_maxusers"));
		}catch (Exception e) {
		}
		return i;		
	}
	
	public void setRoomName(String name){
		addField("muc#roomconfig_roomname","text-single");
		setAnswer("muc#roomconfig_roomname", name);		
	}
	
	public void setRoomDescription(String description){
		addField("muc#roomconfig_roomdesc","text-single");
		setAnswer("muc#roomconfig_roomdesc", description);		
	}

	public void setCategory(String category){
		addField("muc#roomconfig_roomcategory","text-single");
		setAnswer("muc#roomconfig_roomcategory", category);		
	}
	
	public void setRoomType(GroupChatInfo.RoomType roomType){		
		addField("muc#roomconfig_roomtype","list-single");
		setAnswer("muc#roomconfig_roomtype", getListSingle(roomType.toString()));		
	}
	
	public void setRoomMaxUsers(int maxUsers){
		addField("muc#roomconfig_maxusers","text-single");
		setAnswer("muc#roomconfig_maxusers", String.valueOf(maxUsers));	
	}
	
}
