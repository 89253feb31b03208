package com.lannonix.unicorn.xmpp.protocol.messagecenter;

/**
 * Callbacks are invoked from Smack packet listeners, not from the caller's thread.
 */
public interface MessageCenterListener {
	/**
	 * 监听器，入厅以后的事件
	 * @param channelId
	 * @param jid
	 * @param parlorJid
	 */
	void onJoined(String channelId, String jid, String parlorJid);
	/**
	 * 监听器，收到邀请的事件
	 * @param reason
	 */
	void onInvited(String reason);
	/**
	 * 监听器，更新队列的事件
	 * @param ahead 排在前面的人数
	 */
	void onUpdateQueue(int ahead);
	/**
	 * 监听器，离开厅门的事件
	 */
	void onExitParlor();
}
