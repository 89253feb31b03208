/*
 * Fronts the message-center protocol client for one connection. Nearly every call goes through
 * center(), which points the shared client at the address the feature manager currently reports
 * and then forwards the request unchanged. Protocol failures reach the caller as XMPPException,
 * except in getFamiliar, which turns them into a null result. isLogin and setMessageCenterListener
 * use the client directly without refreshing its address, and login state and the listener live in
 * the single client built in the constructor.
 */
package com.lannonix.unicorn.xmpp.impl;

import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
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
	 * One client per instance, created once and reused, so its login state carries across calls.
	 */
	private MessageCenter messageCenter;

	private RyFeatureManager featureManager;

	public RyXMPPMessageCenter(RyXMPPConnection connection, RyFeatureManager featureManager) {
		super(connection);
		// Built with the connection only; its service address is filled in later by center().
		messageCenter = new MessageCenter(connection);
		this.featureManager = featureManager;
	}

	/**
	 * The protocol client, sent to the message center that the feature scan found.
	 */
	private MessageCenter center() {
		// The address is applied again before each call, so a value changed by a later feature
		// scan is used on the next request.
		messageCenter.setServiceUrl(featureManager.getMessageCenter());
		return messageCenter;
	}

	@Override
	protected void afterConnected(boolean isReconnected) {
	}

	@Override
	protected void afterDisconnected(boolean willReconnect) {
	}

	@Override
	public void login() throws XMPPException {
		center().login();
	}

	@Override
	public Collection<MessageCenterItem> getFamiliar(String channelId) throws RyXMPPException {
		if (messageCenter != null) {
			try {
				return center().getFamiliar(channelId, 5);
			} catch (XMPPException e) {
				// A failed request is printed and reported as null, so callers must check for null
				// rather than catch an exception here.
				e.printStackTrace();
                return null;
			}
		}
		return null;
	}

	@Override
	public Collection<MessageCenterChannel> getHotChannel(int index, int max) throws XMPPException {
		return center().getHotChannel(index, max);
	}

	@Override
	public Collection<MessageCenterChannel> searchChannels(String keyword, int index, int max) throws XMPPException {
		return center().searchChannels(keyword, index, max);
	}

	@Override
	public MessageCenterChannelDetail getDetail(String channelId) throws XMPPException {
		return center().getDetail(channelId);
	}

	@Override
	public MessageCenterIQRmphoto.Data getRmphotoData(String channelId) throws XMPPException {
		return center().getRmphotoData(channelId);
	}

	@Override
	public List<MessageCenterIQTag.Tag> getTags(int index, int max) throws XMPPException {
		return center().getTags(index, max);
	}

	@Override
	public List<MessageCenterStorage.Channel> getAttentionChannels() throws XMPPException {
		return center().getAttentionChannels();
	}

	@Override
	public void updateAttention(List<MessageCenterStorage.Channel> channels) throws XMPPException {
		center().updateAttention(channels);
	}

	@Override
	public void joinQueue(String channelId, String waiterJid, String message) throws XMPPException {
		// This overload names a specific waiter, while the two-argument one below passes only the
		// channel and message.
		center().joinQueue(channelId, waiterJid, message);
	}

	@Override
	public void joinQueue(String channelId, String message) throws XMPPException {
		center().joinQueue(channelId, message);
	}

	@Override
	public void exitParlor(String parlorJid) throws XMPPException {
		center().exitParlor(parlorJid);
	}

	@Override
	public void logout() throws XMPPException {
		center().logout();
	}

	@Override
	public boolean isLogin() {
		return messageCenter.isLogin();
	}

	@Override
	public void leaveMessage(LeaveMessageEntry leaveMessageEntry) throws XMPPException {
		center().leaveMessage(leaveMessageEntry);
	}

	@Override
	public void setMessageCenterListener(MessageCenterListener messageCenterListener) {
		messageCenter.setMessageCenterListener(messageCenterListener);
	}
}
