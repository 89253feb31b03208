/*
 * Visitor-side client for a message-center service, built on a Smack XMPP connection. Login and
 * logout send presence to the service address. The query methods send an IQ, block on
 * SyncPacketSend.getReply, and unwrap the typed reply, throwing XMPPException when the reply has
 * another type. afterConnected registers two listeners. One answers room-create invitations by
 * sending a member presence. The other reports this user's parlor entry and exit and queue
 * movement to the MessageCenterListener. joinQueue must run before queue updates can be reported,
 * because the presence listener computes the position from the queue it stored; attention channels
 * live in private XML storage, whose parser the static block registers.
 */
package com.lannonix.unicorn.xmpp.protocol.messagecenter;

import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.impl.RyXMPPBaseObject;
import com.lannonix.unicorn.xmpp.impl.RyXMPPConnection;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterChannel;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterChannelDetail;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterExtensionError;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterExtensionMember;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterExtensionRoomCreate;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterExtensionUpdateQueue;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterFormHotChannel;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterFormLeaveMessage;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterFormSearchChannel;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterIQChannel;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterIQChannelDetail;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterIQMessage;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterIQQueue;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterIQRmphoto;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterIQTag;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterIQVisitorFamiliar;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterItem;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterLoginExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.ResultSetExtension;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.packet.SyncPacketSend;
import org.jivesoftware.smackx.PrivateDataManager;
import org.jivesoftware.smackx.ReportedData;
import org.jivesoftware.smackx.packet.PrivateData;
import org.jivesoftware.smackx.search.UserSearch;

/**
 * getMessageCenter hands out one shared instance, but the constructor is public, so other
 * instances with their own listeners can still exist.
 */
public class MessageCenter extends RyXMPPBaseObject{
	private Connection connection;
	/**
	 * Target of login, logout and most IQs; getDetail and getRmphotoData append "/" and the
	 * channel id to it.
	 */
	private String serviceUrl = "mc.rooyee.im";
	/**
	 * Reflects only what this object sent: set after login hands its presence to sendPacket and
	 * cleared by logout, with no server confirmation awaited.
	 */
	private boolean islogin;
	private PrivateDataManager privateDataManager;
	/**
	 * Bare room address taken from the latest member presence and passed to onJoined.
	 */
	private String parlorJid;
	private PacketListener presenceListener;
	private PacketListener roomCreateListener;
	/**
	 * Set by joinQueue, first to the request it builds and then to the server's queue reply; the
	 * presence listener reads its seat to compute how many visitors are ahead.
	 */
	private MessageCenterIQQueue.Queue queue;
	/**
	 * May be null; every callback site checks it first, so events arriving before
	 * setMessageCenterListener are dropped.
	 */
	private MessageCenterListener messageCenterListener;
	private static MessageCenter messageCenter;
	
	static {

		// Runs once at class load, so replies for the storage element in the channels namespace
		// are parsed by MessageCenterStorage.Provider before getAttentionChannels needs them.
		PrivateDataManager.addPrivateDataProvider("storage", "storage:channels", new MessageCenterStorage.Provider());
	}
	
	public MessageCenter(RyXMPPConnection xmppConnection) {
		super(xmppConnection);
		
		connection = xmppConnection.getXMPPConnection();
		// The private data manager is only built here if the connection is already authenticated at
		// construction. Otherwise the attention-channel methods build it on first use.
		if (connection != null && connection.isAuthenticated()) {
			privateDataManager = new PrivateDataManager(connection);
			
			// If the connection is not yet authenticated here, no listeners exist until
			// afterConnected is invoked later.
			if(connection.isConnected()){
				afterConnected(false);
			}
		}
	}
	
	/**
	 * The first call fixes the connection; later calls return that same instance and ignore their
	 * argument.
	 */
	public static synchronized MessageCenter getMessageCenter(RyXMPPConnection connection) throws XMPPException{
		if (messageCenter == null) {
			messageCenter = new MessageCenter(connection);
		}
		return messageCenter;
	}
	/**
	 * Removing the old listeners before adding new ones keeps one copy of each per connection, so
	 * a reconnect does not deliver every invitation or presence twice.
	 */
	private void addPacketListeners() {
		if (roomCreateListener != null) {
			connection.removePacketListener(roomCreateListener);
		}
		if (presenceListener != null) {
			connection.removePacketListener(presenceListener);
		}
		// Listen for room-create invitations sent as messages
		PacketFilter packetFilter = new PacketFilter() {

			// Accepts only messages that carry the room-create extension; the listener below still
			// re-checks the type and the extension.
			public boolean accept(Packet packet) {
				return (packet instanceof Message
						&& packet.getExtension("x", "urn:xmpp:rooyee:messagecenter:v1:visitor:roomcreate") != null);
			}
		};
		PacketListener packetListener = new PacketListener() {
			public void processPacket(Packet packet) {
				if (packet instanceof Message) {
					Message message = (Message) packet;
					MessageCenterExtensionRoomCreate extension = (MessageCenterExtensionRoomCreate) packet.getExtension("x",
							"urn:xmpp:rooyee:messagecenter:v1:visitor:roomcreate");
					if (extension != null) {
						try {
							if (messageCenterListener != null) {
								// The listener hears about the invitation first; then a member
								// presence goes to the address in the extension, which is how this
								// user enters the room.
								messageCenterListener.onInvited(extension.getInvite().getReason());
							}
							sendLoginPresence(extension.getChannelId(), connection.getUser(), extension.getJid());
						} catch (XMPPException e) {
							e.printStackTrace();
						}
					}
				}
			}

			
		};
		
		// An AndFilter around a single filter accepts every Presence; the checks for the member
		// and queue extensions happen inside the listener.
		PacketFilter presenceFilter = new AndFilter(new PacketTypeFilter(Presence.class));
		presenceListener = new PacketListener() {

			public void processPacket(Packet packet) {
				if (packet instanceof Presence) {
					MessageCenterExtensionMember extension = (MessageCenterExtensionMember) packet.getExtension("x",
							"urn:xmpp:rooyee:messagecenter:v1:member");
					if (extension != null && packet.getFrom() != null) {
						// Keeps the part before the first "/", so "room@host/nick" becomes
						// "room@host". This is updated for any member presence with a from, not only our own.
						parlorJid = packet.getFrom().split("/")[0];
						Presence presence = (Presence) packet;
						Presence.Type type = presence.getType();
						String waiterJid = XMPPUtils.parseBareAddress(extension.getItem().getJid());
						// Both sides are reduced to bare addresses, so a different resource still
						// matches; only a visitor item for this user triggers onJoined or
						// onExitParlor.
						if (waiterJid.equals(XMPPUtils.parseBareAddress(connection.getUser()))
								&& extension.getItem().getAffiliation().equals("visitor")) {
							if (messageCenterListener != null) {
								// 你已经进入厅门
								if (type == Presence.Type.available) {
									messageCenterListener.onJoined(extension.getChannelId(), extension.getItem().getJid(), parlorJid);
								// 你已经退下了
								} else if (type == Presence.Type.unavailable) {
									messageCenterListener.onExitParlor();
								}
							}
						}
					}
					// Checked independently of the member extension, so one presence carrying both
					// extensions fires both callbacks.
					MessageCenterExtensionUpdateQueue updateQueue = (MessageCenterExtensionUpdateQueue) packet.getExtension("x",
							"urn:xmpp:rooyee:messagecenter:v1:visitor:queue");
					if (updateQueue != null) {
						// Example: if our stored seat is 12 and the update reports top seat 9, the
						// listener receives 3. Nothing is reported until joinQueue has stored a
						// queue with a seat.
						if (messageCenterListener != null && queue != null && queue.getSeat() != null ) {
							// 前几位，为当前报告的座位号减去队列最靠上的座位号
							int ahead = queue.getSeat().intValue() - updateQueue.getQueue().getTopseat().intValue();
							messageCenterListener.onUpdateQueue(ahead);
						}
					}
				}
			}
		};

		// Kept so that the next addPacketListeners call can remove this exact instance.
		roomCreateListener = packetListener;
		connection.addPacketListener(packetListener, packetFilter);
		connection.addPacketListener(presenceListener, presenceFilter);
	}
	
	@Override
	protected void afterConnected(boolean isReconnected) {
		// Runs on every connect and reconnect. Each call replaces the previously registered pair of listeners.
		addPacketListeners();
	}

	@Override
	protected void afterDisconnected(boolean willReconnect) {
		
	}
	/**
	 * 进入message center服务器
	 * @throws XMPPException login fail
	 */
	public void login() throws XMPPException {
		Presence presence = new Presence(Presence.Type.available);
		presence.setTo(serviceUrl);
		// The sender is the bare address, so the service sees the account rather than a particular
		// resource.
		presence.setFrom(XMPPUtils.parseBareAddress(connection.getUser()));
		presence.addExtension(new MessageCenterLoginExtension());

		connection.sendPacket(presence);
		islogin = true;
	}

	/**
	 * 获取当前直属的座席
	 * @param channelId channelId
	 * @param number 访客当前进入对应的座席数
	 * @return 座席实体的集合
	 * @throws XMPPException 
	 */
	public Collection<MessageCenterItem> getFamiliar(String channelId, int number) throws XMPPException {
		// The request carries one item with affiliation "waiter" whose number is the given count
		// as text, e.g. 2 becomes "2"; the reply's items are returned as-is.
		MessageCenterIQVisitorFamiliar iq = new MessageCenterIQVisitorFamiliar(channelId);
		iq.setFrom(XMPPUtils.parseBareAddress(connection.getUser()));
		iq.setTo(serviceUrl);
		
		MessageCenterItem item = new MessageCenterItem();
		item.setAffiliation("waiter");
		item.setNumber(String.valueOf(number));
		iq.addItem(item);
		
		IQ response = (IQ) SyncPacketSend.getReply(connection, iq);
		if (!(response instanceof MessageCenterIQVisitorFamiliar)) {
			throw new XMPPException("No response from Server");
		}
		MessageCenterIQVisitorFamiliar result = (MessageCenterIQVisitorFamiliar) response;
		return result.getItems();
	}
	
	/**
	 * 请求渠道列表，当前总是返回null
	 * @param index 渠道索引
	 * @param max 最多获取数
	 */
	public Collection<MessageCenterChannel> getChannel(int index, int max) throws XMPPException {
		MessageCenterIQChannel iq = new MessageCenterIQChannel();
		iq.setTo(serviceUrl);
		iq.setFrom(connection.getUser());
		ResultSetExtension resultSet = new ResultSetExtension();
		resultSet.setIndex(index);
		resultSet.setMax(max);
		iq.addExtension(resultSet);
		IQ reply = (IQ) SyncPacketSend.getReply(connection, iq);
		
		return null;
	}
	
	/**
	 * 获取热门渠道列表
	 * @param index 渠道索引
	 * @param max 最多获取数
	 * @return 渠道实体的集合
	 * @throws XMPPException 
	 */
	public Collection<MessageCenterChannel> getHotChannel(int index, int max) throws XMPPException {
		// Hot channels are fetched as a search IQ carrying the hot-channel data form plus a
		// result-set extension for paging; the reported rows are turned into channels by
		// getChannels.
		UserSearch iq = new UserSearch();
		iq.setTo(serviceUrl);
		iq.setFrom(connection.getUser());
		MessageCenterFormHotChannel hotChannel = new MessageCenterFormHotChannel();
		iq.addExtension(hotChannel.getDataFormToSend());
		ResultSetExtension resultSet = new ResultSetExtension();
		resultSet.setIndex(index);
		resultSet.setMax(max);
		iq.addExtension(resultSet);
		IQ response = (IQ) SyncPacketSend.getReply(connection, iq);
		if (!(response instanceof UserSearch)) {
			throw new XMPPException("No response from server.");
		}
		UserSearch result = (UserSearch) response;
		ReportedData reportedData =  ReportedData.getReportedDataFrom(result);
		return getChannels(reportedData.getRows());
		
	}
	/**
	 * 把搜索结果中字段的数据转化为实体
	 * @param iterator 搜索结果中字段的数据迭代器
	 * @return 渠道实体的集合
	 */
	private List<MessageCenterChannel> getChannels(Iterator<ReportedData.Row> iterator) {
		// Rows keep the server's order, and only the first value of each of the five fields is
		// used.
		List<MessageCenterChannel> channels = new ArrayList<MessageCenterChannel>();
		while (iterator.hasNext()) {
			ReportedData.Row row = iterator.next();
			MessageCenterChannel channel = new MessageCenterChannel();
			channel.setId((String) row.getValues("mc#channel_id").next());
			channel.setName((String) row.getValues("mc#channel_name").next());
			channel.setNote((String) row.getValues("mc#channel_note").next());
			channel.setTags((String) row.getValues("mc#channel_tags").next());
			channel.setStatus((String) row.getValues("mc#channel_status").next());
			channels.add(channel);
		}
		return channels;
	}
	
	/**
	 * 搜索渠道列表
	 * @param index 渠道索引
	 * @param max 最多获取数
	 * @param keyword 搜索关键字
	 * @return 渠道实体的集合
	 * @throws XMPPException 
	 */
	public Collection<MessageCenterChannel> searchChannels(String keyword, int index, int max) throws XMPPException {
		// Same request shape as getHotChannel, but with the keyword form; unlike getHotChannel, no
		// sender address is set.
		UserSearch iq = new UserSearch();
		iq.setTo(serviceUrl);
		MessageCenterFormSearchChannel searchChannel = new MessageCenterFormSearchChannel();
		searchChannel.setKeyword(keyword);
		iq.addExtension(searchChannel.getDataFormToSend());
		ResultSetExtension resultSet = new ResultSetExtension();
		resultSet.setIndex(index);
		resultSet.setMax(max);
		iq.addExtension(resultSet);
		IQ response = (IQ) SyncPacketSend.getReply(connection, iq);
		if (!(response instanceof UserSearch)) {
			throw new XMPPException("No response from server.");
		}
		UserSearch result = (UserSearch) response;
		ReportedData reportedData =  ReportedData.getReportedDataFrom(result);
		return getChannels(reportedData.getRows());
	}

	/**
	 * 获取渠道的详情
	 * @param channelId 渠道的Id
	 * @return 渠道详情实体
	 * @throws XMPPException
	 */
	public MessageCenterChannelDetail getDetail(String channelId) throws XMPPException {
		MessageCenterIQChannelDetail iq = new MessageCenterIQChannelDetail();
		// Addressed to the channel under the service, e.g. channel id 42 gives the service address
		// followed by "/42".
		iq.setTo(serviceUrl + "/" + channelId);
		IQ response = (IQ) SyncPacketSend.getReply(connection, iq);
		if (!(response instanceof MessageCenterIQChannelDetail)) {
			throw new XMPPException("No response from server.");
		}
		MessageCenterIQChannelDetail result = (MessageCenterIQChannelDetail) response;
		return  result.getChannelDetail();
	}

	/**
	 * 获取渠道对应的近照数据
	 * @param channelId 渠道的Id
	 * @return 渠道近照的数据
	 * @throws XMPPException
	 */
	public MessageCenterIQRmphoto.Data getRmphotoData(String channelId) throws XMPPException {
		MessageCenterIQRmphoto iq = new MessageCenterIQRmphoto();
		// Uses the same per-channel addressing as getDetail.
		iq.setTo(serviceUrl + "/" + channelId);
		IQ response = (IQ) SyncPacketSend.getReply(connection, iq);
		if (!(response instanceof MessageCenterIQRmphoto)) {
			throw new XMPPException("No response from server.");
		}
		MessageCenterIQRmphoto result = (MessageCenterIQRmphoto) response;
		return  result.getData();
	}
	/**
	 * 获取搜索渠道列表时候的热门标签
	 * @param index 索引
	 * @param max 最多获取数
	 * @return 标签的集合
	 * @throws XMPPException
	 */
	public List<MessageCenterIQTag.Tag> getTags(int index, int max) throws XMPPException {
		// Paging works as for channels: index and max travel in a result-set extension.
		MessageCenterIQTag iq = new MessageCenterIQTag();
		iq.setTo(serviceUrl);
		ResultSetExtension resultSet = new ResultSetExtension();
		resultSet.setIndex(index);
		resultSet.setMax(max);
		iq.addExtension(resultSet);
		IQ response = (IQ) SyncPacketSend.getReply(connection, iq);
		if (!(response instanceof MessageCenterIQTag)) {
			throw new XMPPException("No response from server.");
		}
		MessageCenterIQTag result = (MessageCenterIQTag) response;
		return result.getTags();
		
	}
	
	/**
	 * 获取关注的渠道列表，从私有数据存储中读取
	 * @return 关注的渠道实体的集合
	 * @throws XMPPException
	 */
	public List<MessageCenterStorage.Channel> getAttentionChannels() throws XMPPException {
		// Reads the whole stored list from private storage; any result that is not
		// MessageCenterStorage is reported as an exception.
		PrivateData privateData = getPrivateDataManager().getPrivateData("storage", "storage:channels");
		if (!(privateData instanceof MessageCenterStorage)) {
			throw new XMPPException("No response from server.");
		}
		MessageCenterStorage result = (MessageCenterStorage) privateData;
		return result.getChannels();
	}
	/**
	 * 更新关注的渠道列表，会覆盖之前存储的列表
	 * @param channels 关注的渠道实体的集合
	 * @throws XMPPException
	 */
	public void updateAttention(List<MessageCenterStorage.Channel> channels) throws XMPPException {
		// A fresh storage object replaces everything stored before, so passing an empty list
		// clears the attention channels.
		MessageCenterStorage privateData = new MessageCenterStorage();
		for (MessageCenterStorage.Channel channel : channels) {
			privateData.addChannel(channel);
		}
		getPrivateDataManager().setPrivateData(privateData);
	}

	/**
	 * Built on first use for connections that were not yet authenticated when the constructor ran.
	 */
	private PrivateDataManager getPrivateDataManager() {
		if (privateDataManager == null) {
			privateDataManager = new PrivateDataManager(connection);
		}
		return privateDataManager;
	}

	/**
	 * 进入队列
	 * @param channelId 进入的渠道Id
	 * @param waiterJid 进入的座席的Jid
	 * @param message 进入队列的留言
	 * @throws XMPPException
	 */
	public void joinQueue(String channelId, String waiterJid, String message) throws XMPPException {
		MessageCenterIQQueue iq = new MessageCenterIQQueue();
		// Replaced before the request is sent; if the reply is not a MessageCenterIQQueue, the
		// field keeps this locally built request.
		queue = new MessageCenterIQQueue.Queue();
		queue.setMessage(message);
		queue.setWaiter(waiterJid);
		iq.setTo(serviceUrl);
		iq.setType(IQ.Type.SET);
		iq.setChannelId(channelId);
		iq.setQueue(queue);
		Packet response = SyncPacketSend.getReply(connection, iq);
		
		if (response instanceof MessageCenterIQQueue) {
			PacketExtension extension = response.getExtension("urn:xmpp:rooyee:messagecenter:v1:error");
			// An offline channel is only logged; the reply's queue still replaces the stored one.
			if (extension instanceof MessageCenterExtensionError.ChannelOfflineError) {
				RyLog.d("channel-offline!");
			}
			MessageCenterIQQueue result = (MessageCenterIQQueue) response;
			queue = result.getQueue();
		}
		
	}
	/**
	 * 进入队列
	 * @param channelId 进入的渠道Id
	 * @param message 进入队列的留言
	 * @throws XMPPException
	 */
	public void joinQueue(String channelId, String message) throws XMPPException {
		// Joins without a chosen waiter by passing null.
		joinQueue(channelId, null, message);
	}

	/**
	 * 进行签到，进入厅门
	 * @param channelId 渠道Id
	 * @param jid 本地用户的Jid
	 * @param waiterJid 座席的Jid
	 * @throws XMPPException
	 */
	private void sendLoginPresence(String channelId, String jid, String waiterJid) throws XMPPException {
		RyLog.d("sendLoginPresence!!");
		Presence presence = new Presence(Presence.Type.available);
		// Addressed as the waiter address, then "/", then the local user's full JID, which carries
		// the channel id in the member extension.
		presence.setTo(waiterJid + "/" + jid);
		MessageCenterExtensionMember extension = new MessageCenterExtensionMember();
		
		extension.setChannelId(channelId);
		presence.addExtension(extension);
		connection.sendPacket(presence);
	}
	
	/**
	 * 退出队列
	 * @param channelId 渠道Id
	 * @throws XMPPException
	 */
	public void outQueue(String channelId) throws XMPPException {
		// The reply is awaited but discarded, and the stored queue is left unchanged.
		MessageCenterIQQueue iq = new MessageCenterIQQueue();
		iq.setTo(serviceUrl);
		iq.setChannelId(channelId);
		iq.setOutqueue(true);
		SyncPacketSend.getReply(connection, iq);
	}
	
	/**
	 * 退出厅门
	 * @param parlorJid 厅门的Jid
	 * @throws XMPPException
	 */
	public void exitParlor(String parlorJid) throws XMPPException {
		RyLog.d("exitParlor");
		// Sent without waiting for a reply; onExitParlor fires only when the matching unavailable
		// presence comes back to the presence listener.
		Presence presence = new Presence(Presence.Type.unavailable);
		presence.setTo(parlorJid);
		connection.sendPacket(presence);
	}
	/**
	 * 设置监听事件
	 * @param messageCenterListener 监听器
	 */
	public void setMessageCenterListener(MessageCenterListener messageCenterListener) {
		this.messageCenterListener = messageCenterListener;
	}
	
	/**
	 * 留言
	 * @param entry 留言所对应的实体
	 * @throws XMPPException
	 */
	public void leaveMessage(LeaveMessageEntry entry) throws XMPPException {
		// The entry's fields are copied into a data form sent as a set IQ.
		MessageCenterIQMessage iq = new MessageCenterIQMessage();
		iq.setTo(serviceUrl);
		iq.setType(IQ.Type.SET);
		MessageCenterFormLeaveMessage form = new MessageCenterFormLeaveMessage();
		form.setContact(entry.getContact());
		form.setPhone(entry.getPhone());
		form.setMail(entry.getMail());
		form.setMessage(entry.getMessage());
		form.setChannel(entry.getChannel());
		iq.addExtension(form.getDataFormToSend());
		IQ response = (IQ) SyncPacketSend.getReply(connection, iq);
		// Only a RESULT reply is logged; any other reply type returns silently.
		if (response.getType() == IQ.Type.RESULT) {
			RyLog.d("留言成功！！");
		}
	}

	/**
	 * 退出Message-Center服务器
	 * @throws XMPPException logout fail
	 */
	public void logout() throws XMPPException {
		// No reply is awaited; islogin is cleared as soon as the presence is handed off.
		Presence presence = new Presence(Presence.Type.unavailable);
		presence.setTo(serviceUrl);
		connection.sendPacket(presence);
		islogin = false;
	}

	/**
	 * Affects only requests built afterwards.
	 */
	public void setServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}
	
	public boolean isLogin() {
		return islogin;
	}
}
