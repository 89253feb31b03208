/*
 * Declares the client side of a service-account center: pointing it at a server, logging in with a
 * service jid, fetching hot and subscribed channel lists and a menu entry, and requesting a
 * visitor room. Two nested payloads go with it: a visitor-login result tied to a connection, and a
 * channel room invitation naming a channel, a room and a room type.
 */
package com.lannonix.unicorn.xmpp.interfaces;

import java.util.List;

public interface RyServiceCenter {

	public void setServiceServer(String server);
	
	/**
	 * 使用第三方账号登录服务号
	 * @param serviceJid
	 * @throws RyXMPPException
	 */
	public void loginServiceCenter(String serviceJid) throws RyXMPPException;
	
	/**
	 * 获取服务号的热门频道
	 * @return 频道jid（频道名）
	 * @throws RyXMPPException 
	 */
	public List<String> getHotChannel() throws RyXMPPException;
	
	/**
	 * 获取服务号订阅的频道
	 * @return 频道jid（频道名）
	 * @throws RyXMPPException 
	 */
	public List<String> getSubChannel()  throws RyXMPPException;
	
	/**
	 * 获取频道入口
	 * @param type
	 * @return jid（频道名）
	 * @throws RyXMPPException 
	 */
	public String getMenuExtra(String type) throws RyXMPPException;
	
	/**
	 * 获取访客身份入口（智齿之类的）
	 * @param roomJid 访客身份参数
	 * @throws RyXMPPException 
	 */
	public void getRoom(String roomJid) throws RyXMPPException;
	
	public static class RyEventVisitorLogin extends RyXMPPEventBase {
		
		private String affiliation;
		private String jid;
		private String room;
		
		/**
		 * Leaves affiliation, jid and room null, so listeners must cope with missing values when
		 * this form is used.
		 */
		public RyEventVisitorLogin(RyConnection ryconnection) {
			super(ryconnection);
		}
		
		public RyEventVisitorLogin(RyConnection ryconnection, String affiliation, String jid, String room) {
			super(ryconnection);
			this.affiliation = affiliation;
			this.jid = jid;
			this.room = room;
		}

		public String getAffiliation() {
			return affiliation;
		}

		public String getJid() {
			return jid;
		}

		public String getRoom() {
			return room;
		}
	}

	/**
	 * Unlike the other events here, this one does not extend RyXMPPEventBase and so carries no
	 * connection; its fields are package-private, so other classes in this package can reach them
	 * directly.
	 */
	public static class RyEventChannelRoomInvite {
		String channel;
		String room;
		String roomType;

		public RyEventChannelRoomInvite(String channel, String room, String roomType) {
			this.channel = channel;
			this.room = room;
			this.roomType = roomType;
		}

		public String getChannel() {
			return channel;
		}

		public String getRoom() {
			return room;
		}

		public String getRoomType() {
			return roomType;
		}
	}
}
