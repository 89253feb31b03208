/*
 * Manages the set of group chats keyed by JID: listing and counting them, creating rooms with or
 * without an access mode, adding one, joining with a password, refreshing, and fetching room info.
 * RyGroupChatInfo is a mutable holder for that info. Its RyRoomType enum mirrors
 * RyGroupChat.GroupChatType, with the same three constants and short strings. Four events announce
 * the manager loading or changing and single rooms being added or removed.
 */
package com.lannonix.unicorn.xmpp.interfaces;

import java.util.Collection;
import java.util.Date;

public interface RyGroupChatManager {

	Collection<RyGroupChat> getGroupChats();
	RyGroupChat getGroupChat(String jid);
	int getCount();

	boolean isReady();

	void create(String name, String desc) throws RyXMPPException;
	/**
	 * This overload takes the access mode as RyGroupChat.GroupChatType, while getGroupChatInfo
	 * reports it as RyRoomType. Both enums produce the same strings, so
	 * GroupChatType.getEnum(roomType.toString()) converts between them.
	 */
	void create(String name, String desc, RyGroupChat.GroupChatType security) throws RyXMPPException;
	void add(String groupChatJid) throws RyXMPPException;
	void join(String groupChatJid, String password) throws RyXMPPException;
	void refresh(String jid) throws RyXMPPException;
	RyGroupChatInfo getGroupChatInfo(String jid) throws RyXMPPException;
	
	/**
	 * Has no validation. Each field starts as null, or 0 for maxUsers, until it is set.
	 */
	static class RyGroupChatInfo{
		
		private String jid;
		private String roomName;
		private String roomCategory;
		private String roomDesc;
		private RyRoomType roomType;
		private int maxUsers;
		private Date   createdTime;
		
		public String getJid() {
			return jid;
		}
		public void setJid(String jid) {
			this.jid = jid;
		}
		public String getRoomName() {
			return roomName;
		}
		public void setRoomName(String roomName) {
			this.roomName = roomName;
		}
		public String getRoomCategory() {
			return roomCategory;
		}
		public void setRoomCategory(String roomCategory) {
			this.roomCategory = roomCategory;
		}
		public String getRoomDesc() {
			return roomDesc;
		}
		public void setRoomDesc(String roomDesc) {
			this.roomDesc = roomDesc;
		}
		public RyRoomType getRoomType() {
			return roomType;
		}
		public void setRoomType(RyRoomType roomType) {
			this.roomType = roomType;
		}
		public int getMaxUsers() {
			return maxUsers;
		}
		public void setMaxUsers(int maxUsers) {
			this.maxUsers = maxUsers;
		}
		/**
		 * Reports success instead of throwing. "25" stores 25 and returns true. Null, "abc" or
		 * "99999999999" (too big for an int) make parseInt throw; the exception is caught,
		 * maxUsers keeps its old value and the method returns false.
		 */
		public boolean setMaxUsers(String maxUsers) {
			boolean ret = false;
			try {
				this.maxUsers = Integer.parseInt(maxUsers);
				ret = true;
			} catch (Exception e) {
			}
			return ret;
		}
		public Date getCreatedTime() {
			return createdTime;
		}
		public void setCreatedTime(Date createdTime) {
			this.createdTime = createdTime;
		}
		
		/**
		 * Type of group created
		 */
		public enum RyRoomType {
			/**
			 * The group is allowed to be published
			 */
			allowAnyone,
			/**
			 * The group is not allowed to be published, only can be shared by share the link to others,
			 * or be invited by others
			 */
			disableAnyone,
			/**
			 * The group is allowed to be published
			 * But in order to enter the room, it need authorization from the root
			 */
			joinByConfirm;
			
			/* (non-Javadoc)
			 * @see java.lang.Enum#toString()
			 */
			@Override
			public String toString() {
				// Same mapping as GroupChatType.toString; for example, joinByConfirm gives
				// "confirm". getEnum below depends on these strings, so keep the two enums in
				// step.
				return (this.equals(allowAnyone)) ? "anyone"
						: (this.equals(disableAnyone)) ? "none"
								: (this.equals(joinByConfirm)) ? "confirm" : "anyone";
			}
			
			/**
			 * Matches short strings, not constant names. "none" gives disableAnyone, but
			 * "joinByConfirm", null or any unknown text falls back to allowAnyone.
			 */
			public static RyRoomType getEnum(String roomType) {
				return (RyRoomType.allowAnyone.toString().equals(roomType)) ? RyRoomType.allowAnyone
						: (RyRoomType.disableAnyone.toString().equals(roomType)) ? RyRoomType.disableAnyone
								: (RyRoomType.joinByConfirm.toString().equals(roomType)) ? RyRoomType.joinByConfirm : RyRoomType.allowAnyone;
			}
		}
		
	}
	
	/**
	 * The Loaded and Changed events both hold the manager itself, so a listener can call
	 * getGroupChats on it directly.
	 */
	class RyEventXMPPGroupChatManagerLoaded extends RyXMPPEventBase{
		private RyGroupChatManager groupChatManager;
		public RyEventXMPPGroupChatManagerLoaded(RyConnection conn, RyGroupChatManager groupChatManager) {
			super(conn);
			this.groupChatManager = groupChatManager;
		}
		public RyGroupChatManager getGroupChatManager() {
			return this.groupChatManager;
		}
	}


	class RyEventXMPPGroupChatManagerChanged extends RyXMPPEventBase{
		private RyGroupChatManager groupChatManager;
		public RyEventXMPPGroupChatManagerChanged(RyConnection conn, RyGroupChatManager groupChatManager) {
			super(conn);
			this.groupChatManager = groupChatManager;
		}
		public RyGroupChatManager getGroupChatManager() {
			return this.groupChatManager;
		}
	}


	/**
	 * The Remove and Add events carry only the affected room JID, not a RyGroupChat.
	 */
	class RyEventXMPPGroupChatRemove extends RyXMPPEventBase{
		private String jid;
		public RyEventXMPPGroupChatRemove(RyConnection conn, String jid) {
			super(conn);
			this.jid = jid;
		}
		public String getJid() {
			return this.jid;
		}
	}
	
	class RyEventXMPPGroupChatAdd extends RyXMPPEventBase{
		private String jid;
		public RyEventXMPPGroupChatAdd(RyConnection conn, String jid) {
			super(conn);
			this.jid = jid;
		}
		public String getJid() {
			return this.jid;
		}
	}
}
