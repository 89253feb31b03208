/*
 * Declares user and group directory searches, each in a single-keyword form and a per-field form,
 * with results returned through iterators: user matches as strings and group matches as GroupChat
 * records.
 */
package com.lannonix.unicorn.xmpp.interfaces;

import java.util.Date;
import java.util.Iterator;

public interface RySearch {

	 public Iterator<String> searchUser(String keyword) throws RyXMPPException;
	 
	 /**
	  * The online filter is a boxed Boolean, so a caller can pass null, which a primitive
	  * parameter could not carry.
	  */
	 public Iterator<String> searchUser(String jid, String name, String nickName, String mobile, String email, String organization, Boolean online) throws RyXMPPException;
	 
	 
	 public Iterator<GroupChat> searchGroup(String keyword) throws RyXMPPException;;
	 
	 public Iterator<GroupChat> searchGroup(String name, String category, String type, String description) throws RyXMPPException;
	 
	 /**
	  * Read-only record of one group search hit; every field is assigned once in the constructor
	  * and exposed only through getters.
	  */
	 public static class GroupChat {
		 private String jid;
		 private String name;
		 private String category;
		 private RyGroupChat.GroupChatType type;
		 private String description;
		 private int maxUsers;
		 private Date createdTime;
		 private boolean readonly;
		 
		public GroupChat(String jid, String name, String category, RyGroupChat.GroupChatType type, String description, int maxUsers, Date createdTime, boolean readonly) {
			super();
			this.jid = jid;
			this.name = name;
			this.category = category;
			this.type = type;
			this.description = description;
			this.maxUsers = maxUsers;
			this.createdTime = createdTime;
			this.readonly = readonly;
		}
		public String getJid() {
			return jid;
		}
		public String getName() {
			return name;
		}
		public String getCategory() {
			return category;
		}
		public RyGroupChat.GroupChatType getType() {
			return type;
		}
		public String getDescription() {
			return description;
		}
		public int getMaxUsers() {
			return maxUsers;
		}
		public Date getCreatedTime() {
			return createdTime;
		}
		public boolean isReadonly() {
			return readonly;
		}
	 }
}
