/*
 * Looks up nickname, sip, phone, position, group, email and mobile values for any JID, and
 * classifies the JID by Type. RyEventPropertyChange reports which of six details changed for one
 * JID through separate flags. Configuration holds two display settings that do not belong to any
 * single JID.
 */
package com.lannonix.unicorn.xmpp.interfaces;

public interface RyJidProperty {
	
	String getNickName(String jid);
	String getSip(String jid);
	String getPhone(String jid);
	String getPosition(String jid);
	String getGroup(String jid);
	String getEmail(String jid);
	String getMobile(String jid);
	Type getType(String jid);
	
	public class RyEventPropertyChange extends RyXMPPEventBase{
		private String jid;
		private boolean mIsNickNameChanged;
		private boolean mIsHeadImageChanged;
		private boolean mIsNumberChanged;
		private boolean mIsPositionChanged;
		private boolean mIsGroupChanged;
		private boolean mIsEmailChanged;
		/**
		 * Six positional booleans follow jid, in the order nickname, head image, number, position,
		 * group, email. Swapping two of them mislabels the change without any compile error, since
		 * all six share one type.
		 */
		public RyEventPropertyChange(RyConnection conn, String jid, boolean isNickNameChanged, boolean isHeadImageChanged, boolean isNumberChanged, boolean isPositionChanged, boolean isGroupChanged, boolean isEmailChanged) {
			super(conn);
			this.jid = jid;
			this.mIsNickNameChanged = isNickNameChanged;
			this.mIsHeadImageChanged = isHeadImageChanged;
			this.mIsNumberChanged = isNumberChanged;
			this.mIsPositionChanged = isPositionChanged;
			this.mIsGroupChanged = isGroupChanged;
			this.mIsEmailChanged = isEmailChanged;
			
		}
		public String getJid() {
			return jid;
		}
		
		public boolean isNickNameChanged(){
			return this.mIsNickNameChanged;
		}
		public boolean isHeadImageChanged(){
			return this.mIsHeadImageChanged;
		}
		public boolean isNumberChanged(){
			return this.mIsNumberChanged;
		}
		public boolean isPositionChanged(){
			return this.mIsPositionChanged;
		}
		public boolean isGroupChanged(){
			return this.mIsGroupChanged;
		}
		public boolean isEMailChanged(){
			return this.mIsEmailChanged;
		}
	}
	enum Type {
		contact,	     // 好友
		discuss,         // 讨论组
		groupchat,       // 聊天室
		customerService, // 公共服务
		serviceCenter, // 服务中心
	}	
	
	/**
	 * Unlike the lookups above, these two settings take no JID.
	 */
	interface Configuration {
		boolean isPreferenceShowOrgName();
		String getDefaultDiscussName();
	}
	
}
