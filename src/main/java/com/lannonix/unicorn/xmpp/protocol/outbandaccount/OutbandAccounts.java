/*
 * Keeps one cached list of account items per authenticated Smack connection. The list is loaded
 * from the service with an OutbandAccountsIQ get and written back as a set that carries the whole
 * list. getOutbandAccounts returns the instance registered for a connection, or builds one whose
 * constructor registers it and adds two listeners. A presence listener reloads the list and
 * notifies OutbandAccountsListener callbacks. A connection listener unregisters everything on
 * close. addAccount and removeAccount edit the list under its own lock and then push it;
 * mapAccount is a separate one-shot query.
 */
package com.lannonix.unicorn.xmpp.protocol.outbandaccount;

import android.util.Log;

import com.lannonix.unicorn.xmpp.protocol.packet.OutbandAccountsIQ;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.packet.SyncPacketSend;

public class OutbandAccounts {
	private static final String LOGTAG = OutbandAccounts.class.getName();

	/**
	 * Registry keyed by connection, accessed under the class lock; getOutbandAccounts holds that
	 * lock while the private constructor adds or removes an entry.
	 */
	private static final Map<Connection, OutbandAccounts> instances = new HashMap<Connection, OutbandAccounts>();

	private final List<OutbandAccountsListener> listeners = new ArrayList<OutbandAccountsListener>();
	private List<OutbandAccountsIQ.Account> accounts = new ArrayList<OutbandAccountsIQ.Account>();

	private Connection connection;
	private PacketListener presenceListener;
	
	/**
	 * A miss builds a new instance, which registers itself in instances, so later calls with the
	 * same connection return it. Throws if the connection is null or unauthenticated, or if the
	 * first fetch fails.
	 */
	public static synchronized OutbandAccounts getOutbandAccounts(Connection connection) throws XMPPException {
		OutbandAccounts outbandAccounts = instances.get(connection);
		if (outbandAccounts == null)
			outbandAccounts = new OutbandAccounts((connection));
		return outbandAccounts;
	}
	
	private OutbandAccounts(Connection connection) throws XMPPException {
		if (connection == null || !connection.isAuthenticated())
			throw new XMPPException("Invalid connection.");

		this.connection = connection;
		// Registered before the first fetch; the catch below removes it again so a failed
		// construction leaves no entry behind.
		instances.put(connection, this);

		final ConnectionListener connectionListener = new ConnectionListener() {
			public void connectionClosed() {
				Log.d(LOGTAG, "connectionClosed");
				// Takes the same class lock as getOutbandAccounts, since this callback runs
				// outside it.
				synchronized (OutbandAccounts.class) {
					instances.remove(OutbandAccounts.this.connection);
				}
				OutbandAccounts.this.connection.removePacketListener(presenceListener);
				OutbandAccounts.this.connection.removeConnectionListener(this);
			}

			public void connectionClosedOnError(Exception e) {
			}

			public void reconnectingIn(int seconds) {
			}

			public void reconnectionSuccessful() {
			}

			public void reconnectionFailed(Exception e) {
			}
		};
		connection.addConnectionListener(connectionListener);

		// Matches presence packets carrying an "x" extension in the update namespace; any such
		// presence triggers a full reload, whatever the extension holds.
		PacketFilter presenceFilter = new AndFilter(
				new PacketExtensionFilter("x", "urn:xmpp:rooyee:outbandaccounts:v2:update"),
				new PacketTypeFilter(Presence.class));

		presenceListener = new PacketListener() {
			@Override
			public void processPacket(Packet packet) {
				// The list is refetched before listeners run, so updated() callbacks see the new
				// accounts. A failed fetch is only logged, and listeners are not called.
				try {
					retrieveAccounts();
					fireUpdatedListener();
				} catch (XMPPException e) {
					Log.e(LOGTAG, "retval accounts faild!", e);
				}
			}
		};

		connection.addPacketListener(presenceListener, presenceFilter);

		// Initial load; on failure the registration and both listeners are undone before the
		// exception reaches getOutbandAccounts.
		try {
			retrieveAccounts();
		} catch (XMPPException e) {
			instances.remove(connection);
			connection.removePacketListener(presenceListener);
			connection.removeConnectionListener(connectionListener);
			throw e;
		}
	}

	/**
	 * Listeners are kept at most once each, judged by equals.
	 */
	public void addListener(OutbandAccountsListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener))
				listeners.add(listener);
		}
	}

	public void removeListener(OutbandAccountsListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	/**
	 * Callbacks run on a snapshot copied under the lock, so a listener may add or remove listeners
	 * during updated() without disturbing this loop.
	 */
	private void fireUpdatedListener() {
		List<OutbandAccountsListener> copy;
		synchronized (listeners) {
			copy = new ArrayList<OutbandAccountsListener>(listeners);
		}
		for (OutbandAccountsListener listener : copy) {
			listener.updated();
		}
	}

	/**
	 * Sends a get to the service domain and blocks for the reply. A reply that is not an
	 * OutbandAccountsIQ throws and leaves the current list unchanged. Otherwise the same list
	 * object is cleared and refilled, so the view from getAccounts stays attached.
	 */
	private void retrieveAccounts() throws XMPPException {
		OutbandAccountsIQ iq = new OutbandAccountsIQ();
		iq.setTo(connection.getServiceName());

		IQ response = (IQ) SyncPacketSend.getReply(connection, iq);
		if (!(response instanceof OutbandAccountsIQ))
			throw new XMPPException("No response from server.");
		iq = (OutbandAccountsIQ) response;

		synchronized (accounts) {
			accounts.clear();
			accounts.addAll(iq.getItems());
		}
	}

	/**
	 * Sends the full current list as a set and ignores the reply content; both callers hold the
	 * accounts lock.
	 */
	private void updateAccounts() throws XMPPException {
		OutbandAccountsIQ iq = new OutbandAccountsIQ();
		iq.setTo(connection.getServiceName());
		iq.setType(IQ.Type.SET);
		iq.addItems(accounts);

		SyncPacketSend.getReply(connection, iq);
	}

	/**
	 * If any account already has this non-null id, nothing happens and the server is not called.
	 * Otherwise the account is appended locally before sending, so if sending throws, the local
	 * list keeps the new entry.
	 */
	public void addAccount(OutbandAccountsIQ.Account obj) throws XMPPException {
		synchronized (accounts) {
			for (OutbandAccountsIQ.Account account : accounts) {
				if (account.getId() != null && account.getId().equals(obj.getId()))
					return;
			}
			accounts.add(obj);
			updateAccounts();
		}
	}

	/**
	 * Removes only the first account whose id matches, then stops iterating the list it just
	 * changed. An unknown id sends nothing.
	 */
	public void removeAccount(String id) throws XMPPException {
		synchronized (accounts) {
			for (OutbandAccountsIQ.Account account : accounts) {
				if (account.getId() != null && account.getId().equals(id)) {
					accounts.remove(account);
					updateAccounts();
					break;
				}
			}
		}
	}

	/**
	 * Read-only view over the live list, so it reflects later reloads and edits rather than a
	 * snapshot.
	 */
	public Collection<OutbandAccountsIQ.Account> getAccounts() {
		return Collections.unmodifiableCollection(accounts);
	}
	
	/**
	 * Asks the service to map an account id to a jid. Returns the empty string when the reply is
	 * not an OutbandAccountsIQ or carries no map element.
	 */
	public String mapAccount(String id) throws XMPPException {
		OutbandAccountsIQ iq = new OutbandAccountsIQ();
		iq.setTo(connection.getServiceName());
		iq.setType(IQ.Type.GET);
		OutbandAccountsIQ.MapAccount mapAccount = new OutbandAccountsIQ.MapAccount();
		mapAccount.setId(id);
		iq.setMapAccount(mapAccount);
		IQ response = (IQ) SyncPacketSend.getReply(connection, iq);
		if (!(response instanceof OutbandAccountsIQ))
			return "";
		iq = (OutbandAccountsIQ) response;
		if(iq.getMapAccount()!=null)
			return iq.getMapAccount().getJid();
		else
			return "";
	}
}
