/*
 * Search criteria form for group chat rooms, submitted in the room-search form type. Each setter
 * adds one criterion by declaring a typed field and answering it, so only the criteria that were
 * set appear in the form. Getters read the same variables back from this form or from a wrapped
 * DataForm, with defaults for numbers and dates.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import com.lannonix.unicorn.xmpp.protocol.groupchat.GroupChatInfo;

import java.util.Date;

import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.DataForm;

/**
 * 讨论组查询提交表单
 */
public class GroupChatFormRoomSearch extends RooyeeBaseForm {
	
	public GroupChatFormRoomSearch(DataForm df) {
		super(df);
	}
	
	public GroupChatFormRoomSearch() {
		super("submit");
		setFieldFormType("urn:xmpp:rooyee:groupchat:v1:roomsearch");
	}
	
	public String getRoomJid(){
		return getFieldValue("muc#roomconfig_roomjid");
	}
	
	public String getRoomName(){
		return getFieldValue("muc#roomconfig_roomname");
	}
	
	public String getRoomDesc(){
		return getFieldValue("muc#roomconfig_roomdesc");
	}
	
	public String getRoomCategory(){
		return getFieldValue("muc#roomconfig_roomcategory");
	}
	
	public GroupChatInfo.RoomType getRoomType(){
		return GroupChatInfo.RoomType.getEnum(getFieldValue("muc#roomconfig_roomtype"));
	}
	
	public int getRoomMaxUsers(){
		// The result is 200 whenever max users is absent or cannot be parsed as an integer, for
		// example "many".
		int i = 200;
		try{
			i = Integer.valueOf(getFieldValue("muc#roomconfig_maxusers"));
		}catch (Exception e) {
		}		
		return i;
	}
	
	public Date getRoomCreateDateTime(){
		Date d;
		try{
			d = StringUtils.parseXEP0082Date(getFieldValue("muc#roomconfig_createdatetime"));
		}catch (Exception e) {
			// Falls back to the current time if the creation date is missing or is not a valid
			// XEP-0082 date-time.
			d = new Date();
		}		
		return d;
	}	
	
	
	public void setRoomJid(String roomjid){
		addField("muc#roomconfig_roomjid","text-single");
		setAnswer("muc#roomconfig_roomjid",roomjid);		
	}
	
	public void setRoomName(String roomname){
		addField("muc#roomconfig_roomname","text-single");
		setAnswer("muc#roomconfig_roomname", roomname);
	}
	
	public void setRoomDesc(String desc){
		addField("muc#roomconfig_roomdesc","text-multi");
		setAnswer("muc#roomconfig_roomdesc", desc);
	}
	
	public void setRoomCategory(String category){
		addField("muc#roomconfig_roomcategory","text-single");
		setAnswer("muc#roomconfig_roomcategory", category);
	}
	
	public void setRoomType(GroupChatInfo.RoomType roomtype){
		// A null room type adds no field, which leaves room type out of the search. The other
		// setters always add their field.
		if(roomtype!=null){
			addField("muc#roomconfig_roomtype","list-single");
			setAnswer("muc#roomconfig_roomtype", roomtype.toString());
		}
	}
	
	public void setRoomMaxUsers(int maxusers){
		addField("muc#roomconfig_maxusers","text-single");
		setAnswer("muc#roomconfig_maxusers", String.valueOf(maxusers));
	}
	
	public void setRoomCreateDateTime(Date date){
		addField("muc#roomconfig_createdatetime","text-single");		
		// The date is written in XEP-0082 form, the same format the getter parses.
		setAnswer("muc#roomconfig_createdatetime", StringUtils.formatXEP0082Date(date));
	}
}
