/*
 * Declares a store of conversation sessions that can be looked up by jid, by type, or by both,
 * listed, removed and cleared. Changes are announced through four event classes built on
 * RyXMPPEventBase. A nested Configuration supplies a session cap and flags for invite handling.
 */
package com.lannonix.unicorn.xmpp.interfaces;

import java.util.Collection;

public interface RySessionManager {

	public void clear();

	public int getCount();

	public RySession getLastSession();

	public RySession getSession(RySession.Type type);

	public RySession getSession(String jid);;
	
	public RySession getSession(String jid, RySession.Type type);

	public Collection<RySession> getSessions();

	public void remove(RySession session);

	public void remove(String jid);

	public void remove(String jid, RySession.Type type);
	
	/**
	 * Settings an implementation reads: the most sessions to keep, whether roster invites are
	 * ignored, and whether this manager is the default one.
	 */
	public static interface Configuration {
		
		public int getMaxSessions();
		
		public boolean ignoreRosterInvite();
		
		public boolean isDefaultSessionManager();
	}
	
	/**
	 * The add, remove and changed events each carry the jid and type of the affected session, plus
	 * the connection from the base class.
	 */
	public static class RyEventSessionAdd extends RyXMPPEventBase {

		private String jid;
		private RySession.Type type;
		
		public RyEventSessionAdd(RyConnection ryconnection, String jid, RySession.Type type) {
			super(ryconnection);
			this.jid = jid;
			this.type = type;
		}

		public String getJid() {
			return jid;
		}

		public RySession.Type getType() {
			return type;
		}
	}

	public static class RyEventSessionRemove extends RyXMPPEventBase {

		private String jid;
		private RySession.Type type;

		public RyEventSessionRemove(RyConnection ryconnection, String jid, RySession.Type type) {
			super(ryconnection);
			this.jid = jid;
			this.type = type;
		}

		public String getJid() {
			return jid;
		}

		public RySession.Type getType() {
			return type;
		}
	}

	/**
	 * Carries only the connection, since a clear affects all sessions rather than one jid and
	 * type.
	 */
	public static class RyEventSessionClear extends RyXMPPEventBase {

		public RyEventSessionClear(RyConnection ryconnection) {
			super(ryconnection);
		}
	}

	public static class RyEventSessionChanged extends RyXMPPEventBase {

		private String jid;
		private RySession.Type type;

		public RyEventSessionChanged(RyConnection ryconnection, String jid, RySession.Type type) {
			super(ryconnection);
			this.jid = jid;
			this.type = type;
		}

		public String getJid() {
			return jid;
		}

		public RySession.Type getType() {
			return type;
		}
	}
}
