/*
 * Declares how discussions, each keyed by a JID, are listed, looked up, created, refreshed and
 * trimmed, along with four event classes that each carry a connection. The Loaded and Changed
 * events carry the manager itself, so a listener can read the current list from it. The Add and
 * Remove events carry only the affected JID, so a listener that needs the discussion must call
 * getDiscussion.
 */
package com.lannonix.unicorn.xmpp.interfaces;

import java.util.Collection;

public interface RyDiscussionManager {
	
	Collection<RyDiscussion> getDiscussions();
	RyDiscussion getDiscussion(String jid);
	
	/**
	 * Members are passed as a plain JID array. The returned String, and how a null or empty array
	 * is handled, depend on the implementation.
	 */
	String create(String name, String subject, String[] memberJids) throws RyXMPPException;
	
	void  refresh(String jid) throws RyXMPPException;
	void  removeMember(String jid, String memberJid) throws RyXMPPException;
	
	int   getCount();
	
	class RyEventXMPPDiscussionManagerLoaded extends RyXMPPEventBase{
		private RyDiscussionManager discussionManager;
		public RyEventXMPPDiscussionManagerLoaded(RyConnection conn, RyDiscussionManager discussionManager) {
			super(conn);
			this.discussionManager = discussionManager;
		}
		public RyDiscussionManager getDiscussionManager() {
			return this.discussionManager;
		}
	}
	
	class RyEventXMPPDiscussionManagerChanged extends RyXMPPEventBase{
		private RyDiscussionManager discussionManager;
		public RyEventXMPPDiscussionManagerChanged(RyConnection conn, RyDiscussionManager discussionManager) {
			super(conn);
			this.discussionManager = discussionManager;
		}
		public RyDiscussionManager getDiscussionManager() {
			return this.discussionManager;
		}
	}


	class RyEventXMPPDiscussionRemove extends RyXMPPEventBase{
		private String jid;
		public RyEventXMPPDiscussionRemove(RyConnection conn, String jid) {
			super(conn);
			this.jid = jid;
		}
		public String getJid() {
			return this.jid;
		}
	}
	
	class RyEventXMPPDiscussionAdd extends RyXMPPEventBase{
		private String jid;
		public RyEventXMPPDiscussionAdd(RyConnection conn, String jid) {
			super(conn);
			this.jid = jid;
		}
		public String getJid() {
			return this.jid;
		}
	}
}
