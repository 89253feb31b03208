/*
 * Serves as a base for objects bound to one RyXMPPConnection. Each instance registers itself on
 * the default EventBus when constructed. It then turns that connection's connected and
 * disconnected state events into afterConnected and afterDisconnected callbacks, ignoring events
 * from other connections. It also gives subclasses packet helpers: one-way sends, blocking request
 * and reply calls, and IQ replies. Each of these first checks the connection and throws
 * RyXMPPException when it is down.
 */
package com.lannonix.unicorn.xmpp.impl;

import android.os.SystemClock;

import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import de.greenrobot.event.EventBus;

import org.jivesoftware.smack.PacketInterceptor;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smackx.packet.SyncPacketSend;

public abstract class RyXMPPBaseObject {
	protected RyXMPPConnection connection;

	public RyXMPPBaseObject(RyXMPPConnection connection) {
		this.connection = connection;
		// Registering in the constructor means the bus holds a reference to every instance
		// created, including ones of subclasses still being built.
		EventBus.getDefault().register(this);
	}

	public org.jivesoftware.smack.Connection getXMPPConnection() {
		return connection.getXMPPConnection();
	}

	protected abstract void afterConnected(boolean reconnect);

	protected abstract void afterDisconnected(boolean reconnect);

	/**
	 * Called by EventBus by method-name convention. From this path the reconnect flag passed on is
	 * always false.
	 */
	public void onEvent(RyConnection.RyEventConnectionState event) {
		if (event.getConnection() != this.connection) {
			return;
		}
		Long time = Long.valueOf(SystemClock.uptimeMillis());
		if (event.getState() == RyConnection.State.connected) {
			afterConnected(false);
		} else if (event.getState() == RyConnection.State.disconnected) {
			afterDisconnected(false);
		}
	}

	protected EventBus getEventBus() {
		return EventBus.getDefault();
	}

	protected void postEvent(Object object) {
		RyLog.v("post event %s", object.getClass().getName());
		EventBus.getDefault().post(object);
	}

	protected void postSingletonStickyEvent(Object object) {
		// Removing the previous sticky event of the same class first means the bus keeps only the
		// latest one. Subscribers that register later receive just that instance.
		EventBus.getDefault().removeStickyEvent(object.getClass());
		EventBus.getDefault().postSticky(object);
	}

	protected void sendPacket(org.jivesoftware.smack.packet.Packet packet) throws RyXMPPException {
		if (!connection.isConnected()) {
			throw new RyXMPPException("xmpp session is not connected!");
		}
		try {
			connection.getXMPPConnection().sendPacket(packet);
		} catch (Exception e) {
			throw new RyXMPPException(e.getMessage());
		}
	}

	protected Packet getReply(Packet packet) throws RyXMPPException {
		if (!connection.isConnected()) {
			throw new RyXMPPException("xmpp session is not connected!");
		}
		try {
			// Blocks the calling thread until a reply to this packet arrives or 20000 ms pass; a
			// timeout or error reply surfaces as XMPPException and is rebuilt as RyXMPPException.
			return SyncPacketSend.getReply(connection.getXMPPConnection(), packet, 1000 * 20l);
		} catch (org.jivesoftware.smack.XMPPException e) {
			throw RyXMPPException.buildXMPPException(e);
		}
	}

	protected Packet getReply(Packet packet, int millis) throws RyXMPPException {
		if (!connection.isConnected()) {
			throw new RyXMPPException("xmpp session is not connected!");
		}
		try {
			return SyncPacketSend.getReply(connection.getXMPPConnection(), packet, millis);
		} catch (org.jivesoftware.smack.XMPPException e) {
			throw RyXMPPException.buildXMPPException(e);
		}
	}

	protected void replyItemNotFoundPacket(IQ fromIQ) throws RyXMPPException {
		XMPPError xMPPError = new XMPPError(XMPPError.Condition.item_not_found);
		IQ iq = IQ.createErrorResponse(fromIQ, xMPPError);
		sendPacket(iq);
	}
	
	protected void replyResult(IQ fromIQ) throws RyXMPPException {
		IQ iq = IQ.createResultIQ(fromIQ);
		sendPacket(iq);
	}

	protected void addPacketListener(PacketListener packetListener, PacketFilter packetFilter) {
		// When the connection is down the listener is silently not registered, so registration
		// must happen after connecting.
		if (connection.isConnected()) {
			connection.getXMPPConnection().addPacketListener(packetListener, packetFilter);
		}
	}

	protected void addPacketInterceptor(PacketInterceptor packetFilter, PacketFilter filter) {
		if (connection.isConnected()) {
			connection.getXMPPConnection().addPacketInterceptor(packetFilter, filter);
		}
	}
}
