/*
 * Declares the operations for keeping a list of recent message-center channels: adding, updating,
 * removing by channel object or by jid, clearing, and listing them, with each change reporting its
 * outcome as a boolean.
 */
package com.lannonix.unicorn.xmpp.interfaces;

import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterChannel;

import java.util.List;

public interface RyRecentMessageCenterChannelManager {

	public boolean addMessageCenterChannel(MessageCenterChannel channel);
	
	public boolean updateMessageCenterChannel(MessageCenterChannel channel);
	
	public boolean removeMessageCenterChannel(MessageCenterChannel channel);

	public boolean removeMessageCenterChannel(String jid);
	
	public boolean clearMessageCenterChannels();
	
	public List<MessageCenterChannel> getMessageCenterChannels();
}
