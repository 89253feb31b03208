/*
 * Queries stored invites page by page, optionally filtered by a Type array and a State. It looks
 * invites up by id or fetches the latest, counts unhandled ones, and clears or ignores them all.
 * The New and Update events hold only the invite id and the manager, and resolve the invite
 * through getInvite whenever it is asked for. The Delete event instead holds the RyInvite object
 * itself.
 */
package com.lannonix.unicorn.xmpp.interfaces;

import java.util.List;

public interface RyInviteManager {
	
	/**
	 * The four overloads combine an optional Type filter and State filter with offset and count
	 * paging. How a null types array or null state is treated depends on the implementation.
	 */
	List<RyInvite> getInvites(int offset, int count);
	List<RyInvite> getInvites(RyInvite.State state, int offset, int count);
	List<RyInvite> getInvites(RyInvite.Type[] types, int offset, int count);
	List<RyInvite> getInvites(RyInvite.Type[] types, RyInvite.State state, int offset, int count);
	
	RyInvite getInvite(long id);
	RyInvite getLastInvite();
	RyInvite getLastInvite(RyInvite.Type[] types);
	
	int getUnhandledCount();
	int getUnhandledCount(RyInvite.Type[] types);
	
	void clear();
	void ignoreAll();
	
	public class RyEventInviteNew extends RyXMPPEventBase{
		private long id;
		private RyInviteManager inviteManager;
		public RyEventInviteNew(RyConnection conn, RyInviteManager inviteManager, long id) {
			super(conn);
			this.inviteManager = inviteManager;
			this.id = id;
		}
		public long getInviteId() {
			return id;
		}
		/**
		 * Looks the invite up when called, not when the event was built. It therefore returns the
		 * invite's current data, or whatever getInvite gives for an id that has since gone.
		 */
		public RyInvite getInvite(){
			return inviteManager.getInvite(id);
		}
		public RyInviteManager getInviteManager() {
			return inviteManager;
		}

	}

	public class RyEventInviteUpdate extends RyXMPPEventBase{
		private long id;
		private RyInviteManager inviteManager;
		public RyEventInviteUpdate(RyConnection conn, RyInviteManager inviteManager, long id) {
			super(conn);
			this.inviteManager = inviteManager;
			this.id = id;
		}
		public long getInviteId() {
			return id;
		}
		public RyInvite getInvite(){
			return inviteManager.getInvite(id);
		}
		public RyInviteManager getInviteManager() {
			return inviteManager;
		}
	}

	/**
	 * Keeps the removed RyInvite itself rather than an id, so its fields can be read without going
	 * back to the manager.
	 */
	public class RyEventInviteDelete extends RyXMPPEventBase{
		private RyInviteManager inviteManager;
		private RyInvite invite;
		public RyEventInviteDelete(RyConnection conn, RyInviteManager inviteManager, RyInvite invite) {
			super(conn);
			this.inviteManager = inviteManager;
			this.invite = invite;
		}
		public RyInvite getInvite(){
			return this.invite;
		}
		public RyInviteManager getInviteManager() {
			return inviteManager;
		}
	}

	/**
	 * Carries only the manager, so a listener re-queries it to see the now-empty state.
	 */
	public class RyEventInviteClear extends RyXMPPEventBase{
		private RyInviteManager inviteManager;
		public RyEventInviteClear(RyConnection conn, RyInviteManager inviteManager) {
			super(conn);
			this.inviteManager = inviteManager;
		}
		public RyInviteManager getInviteManager() {
			return inviteManager;
		}
	}

}
