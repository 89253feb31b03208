package com.lannonix.unicorn.xmpp.impl;

import com.lannonix.unicorn.xmpp.interfaces.RyMessageCenter;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;
import com.lannonix.unicorn.xmpp.protocol.messagecenter.LeaveMessageEntry;
import com.lannonix.unicorn.xmpp.protocol.messagecenter.MessageCenter;
import com.lannonix.unicorn.xmpp.protocol.messagecenter.MessageCenterListener;
import com.lannonix.unicorn.xmpp.protocol.messagecenter.MessageCenterStorage;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterChannel;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterChannelDetail;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterIQRmphoto;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterIQTag;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterItem;

import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.XMPPException;

/**
 * 咨询台服务
 */
public class RyXMPPMessageCenter extends RyXMPPBaseObject implements RyMessageCenter {
	
	/**
	 * Created once in the constructor and bound to this connection. The shown code never reassigns
	 * it.
	 */
	private MessageCenter messageCenter;

	public RyXMPPMessageCenter(RyXMPPConnection connection) {
		super(connection);
		messageCenter = new MessageCenter(connection);
	}

	/**
	 * Nothing happens when the connection comes up. The service is joined only when login() is
	 * called.
	 */
	@Override
	protected void afterConnected(boolean isReconnected) {
	}

	@Override
	protected void afterDisconnected(boolean willReconnect) {
	}

	@Override
	public void login() throws XMPPException {
		messageCenter.login();
	}

	@Override
	public Collection<MessageCenterItem> getFamiliar(String channelId) throws RyXMPPException {
		// Unlike the other methods, this one never passes an XMPPException on. A failed request
		// and a missing messageCenter both return null, so callers must check for null.
		if (messageCenter != null) {
			try {
				// Asks for at most 5 entries. The limit is fixed here, so callers cannot change
				// it.
				return messageCenter.getFamiliar(channelId, 5);
			} catch (XMPPException e) {
				e.printStackTrace();
                return null;
			}
		}
		return null;
	}

	@Override
	public Collection<MessageCenterChannel> getHotChannel(int index, int max) throws XMPPException {
		// This method and those below pass straight through, so any XMPPException reaches the
		// caller.
		return messageCenter.getHotChannel(index, max);
	}

	@Override
	public Collection<MessageCenterChannel> searchChannels(String keyword, int index, int max) throws XMPPException {
		return messageCenter.searchChannels(keyword, index, max);
	}

	@Override
	public MessageCenterChannelDetail getDetail(String channelId) throws XMPPException {
		return messageCenter.getDetail(channelId);
	}

	@Override
	public MessageCenterIQRmphoto.Data getRmphotoData(String channelId) throws XMPPException {
		return messageCenter.getRmphotoData(channelId);
	}

	@Override
	public List<MessageCenterIQTag.Tag> getTags(int index, int max) throws XMPPException {
		return messageCenter.getTags(index, max);
	}

	@Override
	public List<MessageCenterStorage.Channel> getAttentionChannels() throws XMPPException {
		return messageCenter.getAttentionChannels();
	}

	@Override
	public void updateAttention(List<MessageCenterStorage.Channel> channels) throws XMPPException {
		messageCenter.updateAttention(channels);
	}

	@Override
	public void joinQueue(String channelId, String waiterJid, String message) throws XMPPException {
		messageCenter.joinQueue(channelId, waiterJid, message);
	}

	/**
	 * Same as the three-argument joinQueue, except no waiter jid is chosen.
	 */
	@Override
	public void joinQueue(String channelId, String message) throws XMPPException {
		messageCenter.joinQueue(channelId, message);
	}

	@Override
	public void exitParlor(String parlorJid) throws XMPPException {
		messageCenter.exitParlor(parlorJid);
	}

	@Override
	public void logout() throws XMPPException {
		messageCenter.logout();
	}

	@Override
	public boolean isLogin() {
		return messageCenter.isLogin();
	}

	@Override
	public void leaveMessage(LeaveMessageEntry leaveMessageEntry) throws XMPPException {
		messageCenter.leaveMessage(leaveMessageEntry);
	}

	@Override
	public void setMessageCenterListener(MessageCenterListener messageCenterListener) {
		messageCenter.setMessageCenterListener(messageCenterListener);
	}
}
