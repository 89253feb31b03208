/*
 * Tracks one invite-handle record per JID, each with a read state and a handling outcome. It
 * counts unread records and marks, removes or clears them. The three event classes are plain
 * holders: unlike the other events in this package, they do not extend RyXMPPEventBase and carry
 * no connection.
 */
package com.lannonix.unicorn.xmpp.interfaces;

import java.util.List;

public interface RyInviteHandleManager {

	RyInviteHandle getInviteHandle(String jid);

	int getUnread(String jid);

	void read(String jid);

	List<RyInviteHandle> getInviteHandles();

	int getUnreadSize();


	void removeInviteHandle(String jid);

	void clear();

	public interface RyInviteHandle{
		String getJid();

		RyInviteHandle.state getState();

		RyInviteHandle.handle getHandle();

		enum state {
			readed,		// 已阅读
			unread;		// 未阅读

			/**
			 * Converts a stored int by ordinal: 0 gives readed, 1 gives unread, and 2 or more
			 * falls back to unread. Callers must pass a non-negative int, because a negative one
			 * makes the array index throw.
			 */
			public static state mapIntToValue(final int stateInt) {
				return (stateInt < values().length) ? values()[stateInt] : unread;
			}
		};
		enum handle {
			accept, //接受
			reject, //拒绝
			unhandle;	  //未处理

			/**
			 * Uses the same ordinal rule: 0 gives accept, 1 reject, 2 unhandle, and 3 or more
			 * falls back to unhandle. Reordering the constants would change what stored ints mean.
			 */
			public static handle mapIntToValue(final int handleInt) {
				return (handleInt < values().length) ? values()[handleInt] : unhandle;
			}
		};
	}

	public class RyInviteHandleChangeEvent{

		private RyInviteHandle entry;
		public RyInviteHandleChangeEvent(RyInviteHandle entry) {
			this.entry = entry;
		}
		public RyInviteHandle getEntry() {
			return entry;
		}
	}

	public class RyInviteHandleRemoveEvent{

		private String jid;
		public RyInviteHandleRemoveEvent(String jid) {
			this.jid = jid;
		}
		public String getJid() {
			return jid;
		}
	}

	/**
	 * 清空所有未读信息
	 *
	 */
	public class RyInviteHandleClearEvent{
	}
}
