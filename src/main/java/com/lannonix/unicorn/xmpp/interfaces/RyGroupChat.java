/*
 * Defines a group chat room: its descriptive fields, a member list with roles, online and readonly
 * flags, and operations to log in, quit, destroy, invite and reconfigure it. Each of those
 * operations can throw RyXMPPException. GroupChatType maps three access modes to the short strings
 * "anyone", "none" and "confirm" and back. The nested events report member joins and quits, state,
 * avatar, subject and config changes. Each event carries the room JID or the room itself.
 */
package com.lannonix.unicorn.xmpp.interfaces;

import com.lannonix.unicorn.xmpp.protocol.groupchat.GroupChatInfo;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface RyGroupChat {
	
	String	getJid();
	String  getName();
    String  getDescription();
    String  getSubject();
    String  getTags();
    Date    getCreateTime();
    
    /**
     * Unlike the plain getters above, fetching the members can fail with RyXMPPException.
     */
    Collection<Member> getMembers() throws RyXMPPException;
	
	boolean isOnline();
	boolean isReadonly();
	MemberType getMemberType();
	
	void    login(boolean autoJoin) throws RyXMPPException;
	void    destroy() throws RyXMPPException;
	void    quit() throws RyXMPPException;

	void    invite(String jid, String reason) throws RyXMPPException;
	void    modifyGroupSubject(String subject) throws RyXMPPException;
	void    modifyGroupConfig(String name, String desc, String tags, GroupChatInfo.RoomType type) throws RyXMPPException;
	void    setGroupChatAdmin(List<String> arrAminJid) throws RyXMPPException;
	
	interface Member {
		String getJid();
		MemberType getType();
	}
	
	/**
	 * Lists the roles used by both Member.getType and getMemberType.
	 */
	enum MemberType {
		owner,
		admin,
		member,
		outcast,
	}

	enum GroupChatType {
		allowAnyone,	//anyone
		disableAnyone,	//none
		joinByConfirm;	//confirm
		
		/* (non-Javadoc)
		 * @see java.lang.Enum#toString()
		 */
		@Override
		public String toString() {
			// Maps each constant to its short string; for example, disableAnyone gives "none". The
			// trailing "anyone" branch would apply only to a constant added without its own test.
			return (this.equals(allowAnyone)) ? "anyone"
					: (this.equals(disableAnyone)) ? "none"
							: (this.equals(joinByConfirm)) ? "confirm" : "anyone";
		}
		
		/**
		 * Compares the input against each constant's short string, not its name.
		 * getEnum("confirm") gives joinByConfirm, but getEnum("disableAnyone") gives allowAnyone.
		 * Null and unknown text also fall back to allowAnyone, since equals(null) is simply false.
		 */
		public static GroupChatType getEnum(String roomType) {
			return (GroupChatType.allowAnyone.toString().equals(roomType)) ? GroupChatType.allowAnyone
					: (GroupChatType.disableAnyone.toString().equals(roomType)) ? GroupChatType.disableAnyone
							: (GroupChatType.joinByConfirm.toString().equals(roomType)) ? GroupChatType.joinByConfirm : GroupChatType.allowAnyone;
		}
	};

	/**
	 * The quit and join events carry both the member JID and the room JID, so a listener can tell
	 * which member moved in which room.
	 */
	class RyEventXMPPGroupChatMemberQuit extends RyXMPPEventBase{
		private String jid;
		private String groupJid;
		public RyEventXMPPGroupChatMemberQuit(RyConnection conn, String jid, String groupJid) {
			super(conn);
			this.jid = jid;
			this.groupJid = groupJid;
		}
		public String getJid() {
			return jid;
		}
		public String getGroupJid() {
			return groupJid;
		}
	}
	
	class RyEventXMPPGroupChatMemberJoin extends RyXMPPEventBase{
		private String jid;
		private String groupJid;
		public RyEventXMPPGroupChatMemberJoin(RyConnection conn, String jid, String groupJid) {
			super(conn);
			this.jid = jid;
			this.groupJid = groupJid;
		}
		public String getJid() {
			return jid;
		}
		public String getGroupJid() {
			return groupJid;
		}
	}
	
	class RyEventXMPPGroupChatStateChanged extends RyXMPPEventBase{
		private RyGroupChat groupChat;
		public RyEventXMPPGroupChatStateChanged(RyConnection conn, RyGroupChat groupChat) {
			super(conn);
			this.groupChat = groupChat;
		}
		public RyGroupChat getGroupChat() {
			return groupChat;
		}
	}

	class RyEventXMPPGroupChatAvatarHashChanged extends RyXMPPEventBase{
		private String avatarHash;
		private String jid;
		/**
		 * The constructor takes jid before avatarHash, the reverse of the field order, so
		 * arguments must follow the parameter order.
		 */
		public RyEventXMPPGroupChatAvatarHashChanged(RyConnection conn, String jid, String avatarHash) {
			super(conn);
			this.avatarHash = avatarHash;
			this.jid    = jid;
		}
		public String getAvatarHash() {
			return avatarHash;
		}
		public String getJid() {
			return jid;
		}
	}
	
	/**
	 * Besides the room JID and the new subject, this event keeps a fromJid, which none of the
	 * other events here have.
	 */
	class RyEventXMPPGroupChatSubjectChanged extends RyXMPPEventBase{
		private String jid;
		private String subject;
        private String fromJid;
		public RyEventXMPPGroupChatSubjectChanged(RyConnection conn, String jid, String subject, String fromJid) {
			super(conn);
			this.jid = jid;
			this.subject = subject;
	        this.fromJid = fromJid;
		}
		public String getJid() {
			return jid;
		}
		public String getSubject() {
			return subject;
		}
        public String getFromJid() {
	        return fromJid;
        }
	}
	
	/**
	 * Carries only the room JID, so listeners must re-read the room details themselves.
	 */
	class RyEventXMPPGroupChatConfigChanged extends RyXMPPEventBase{
		private String jid;
		public RyEventXMPPGroupChatConfigChanged(RyConnection conn, String jid) {
			super(conn);
			this.jid = jid;
		}
		public String getJid() {
			return jid;
		}
	}
}
