/*
 * Handles audio or video conferences tied to a session id. invite returns a conference id as a
 * long, and agree and reject take that id back together with the session id. Three events mirror
 * these calls and each carries a JID and the conference id. Only the invite event also carries the
 * Type.
 */
package com.lannonix.unicorn.xmpp.interfaces;

public interface RyHuaweiConference {
	
	long invite(String sessionId, Type type, boolean inviter) throws RyXMPPException;
	
	void agree(String sessionId, long conferenceId) throws RyXMPPException;
	
	void reject(String sessionId, long conferenceId) throws RyXMPPException;

	public class RyEventHuaweiConferenceInvite extends RyXMPPEventBase{
		
		private String jid;
		private Type type;
		private long confId;
		/**
		 * The parameters come in the order jid, confId, type, which differs from the field order,
		 * so callers must follow the parameter order.
		 */
		public RyEventHuaweiConferenceInvite(RyConnection conn, String jid, long confId, Type type) {
			super(conn);
			this.jid = jid;
			this.type = type;
			this.confId = confId;
		}
		public String getJid() {
			return jid;
		}
		public Type getType() {
			return this.type;
		}
		public long getConfId(){
			return this.confId;
		}
	}
	
	public class RyEventHuaweiConferenceAgree extends RyXMPPEventBase{
		
		private String jid;
		private long confId;
		public RyEventHuaweiConferenceAgree(RyConnection conn, String jid, long confId) {
			super(conn);
			this.jid = jid;
			this.confId = confId;
		}
		public String getJid() {
			return jid;
		}
		public long getConfId(){
			return this.confId;
		}
	}

	public class RyEventHuaweiConferenceReject extends RyXMPPEventBase{
		
		private String jid;
		private long confId;
		public RyEventHuaweiConferenceReject(RyConnection conn, String jid, long confId) {
			super(conn);
			this.jid = jid;
			this.confId = confId;
		}
		public String getJid() {
			return jid;
		}
		public long getConfId(){
			return this.confId;
		}
	}
	
	/**
	 * invite and the invite event share these values, so adding a constant affects both.
	 */
	public enum Type {
		video,
		audio,
	}
}
