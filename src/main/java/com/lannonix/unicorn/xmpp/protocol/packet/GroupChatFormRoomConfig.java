/*
 * Room configuration form that reads and writes the muc#roomconfig_* fields. It either wraps a
 * received DataForm or starts an empty submit form, and GroupChatIQAdmin embeds it. Setters call
 * addField with a field type and then setAnswer. Getters return raw strings, except that room type
 * is parsed through RoomType.getEnum and creation time is parsed as an XEP-0082 date.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import com.lannonix.unicorn.xmpp.protocol.groupchat.GroupChatInfo;

import java.util.Date;

import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.DataForm;

/**
 * 讨论组配置表单
 */
public class GroupChatFormRoomConfig extends RooyeeBaseForm {

	public GroupChatFormRoomConfig(DataForm df) {
		super(df);
	}
	
	public GroupChatFormRoomConfig() {
		// Unlike the other group chat forms, this constructor sets no form-type value, only the
		// submit type.
		super("submit");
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
	
	public String getRoomMaxUsers(){
		return getFieldValue("muc#roomconfig_maxusers");
	}
	
	public Date getRoomCreateDateTime(){
		Date d;
		try{
			// A missing or unparsable value falls back to the current time, so a caller cannot
			// tell an absent creation date from a real one.
			d = StringUtils.parseXEP0082Date(getFieldValue("muc#roomconfig_createdatetime"));
		}catch (Exception e) {
			d = new Date();
		}		
		return d;
	}
	
	public String getRoomReadonly(){
		return getFieldValue("muc#roomconfig_readonly");	
	}
	
	public void setRoomName(String roomname){
		addField("muc#roomconfig_roomname","text-single");
		setAnswer("muc#roomconfig_roomname", roomname);
	}
	
	public void setRoomDesc(String desc){
		// The description is declared text-multi, while the other text fields are text-single.
		addField("muc#roomconfig_roomdesc","text-multi");
		setAnswer("muc#roomconfig_roomdesc", desc);
	}
	
	public void setRoomCategory(String category){
		addField("muc#roomconfig_roomcategory","text-single");
		setAnswer("muc#roomconfig_roomcategory", category);
	}
	
	public void setRoomType(GroupChatInfo.RoomType roomtype){
		// Room type is written as RoomType.toString() in a text-single field, and getRoomType
		// reads it back through getEnum.
		addField("muc#roomconfig_roomtype","text-single");
		setAnswer("muc#roomconfig_roomtype", roomtype.toString());
	}
	
	public void setRoomMaxUsers(int maxusers){
		addField("muc#roomconfig_maxusers","text-single");
		setAnswer("muc#roomconfig_maxusers", String.valueOf(maxusers));
	}
	
	public void setRoomCreateDateTime(Date date){
		addField("muc#roomconfig_createdatetime","text-single");		
		setAnswer("muc#roomconfig_createdatetime", StringUtils.formatXEP0082Date(date));
	}
	
	public void setRoomReadonly(boolean b){
		addField("muc#roomconfig_readonly","text-single");		
		// true is stored as "1" and false as "0"; getRoomReadonly returns that raw string.
		setAnswer("muc#roomconfig_readonly", b?"1":"0");
	}

}
