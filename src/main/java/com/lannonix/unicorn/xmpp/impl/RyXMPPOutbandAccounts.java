/*
 * Fetches and holds the SIP account that the server reports for the logged-in user. Each call to
 * afterConnected submits a task that sends an OutbandAccountsIQ to the service domain, stores the
 * result in a volatile field and posts a sticky loaded event. Disconnecting removes that sticky
 * event, and getSip returns whatever was last stored. mapAccount sends a separate GET query that
 * maps an id to a JID.
 */
package com.lannonix.unicorn.xmpp.impl;

import com.lannonix.unicorn.xmpp.interfaces.RyOutbandAccounts;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;
import com.lannonix.unicorn.xmpp.protocol.packet.OutbandAccountsExtensionEntrySip;
import com.lannonix.unicorn.xmpp.protocol.packet.OutbandAccountsIQ;

import org.jivesoftware.smack.packet.IQ;

public class RyXMPPOutbandAccounts extends RyXMPPBaseObject implements RyOutbandAccounts {
	/**
	 * Written inside the task given to submitTask and read by getSip without locking.
	 */
	private volatile RyOutbandAccounts.Sip sip;
	
	public RyXMPPOutbandAccounts(RyXMPPConnection connection) {
		super(connection);
		if(this.connection.isConnected()) {
			afterConnected(false);
		}
	}
	
	@Override
	protected void afterConnected(boolean isReconnected) {
		// This runs on every connect, reconnects included, so each session fetches the accounts
		// again.
		connection.submitTask(new Runnable() {
			@Override
			public void run() {
				retrieveAccounts();
			}
		});
	}
	
	@Override
	protected void afterDisconnected(boolean willReconnect) {
		// Only the sticky event is removed; the sip field keeps its last value.
		getEventBus().removeStickyEvent(RyEventOutbandAccountsLoaded.class);
	}
	
	void retrieveAccounts() {
		// Built in a local and published whole, so a reply without a SIP entry leaves no stale
		// account. If several accounts carry SIP, the last one wins.
		RyOutbandAccounts.Sip found = null;
		OutbandAccountsIQ iq = new OutbandAccountsIQ();
		iq.setTo(connection.getServiceName());
		try {
			// If getReply throws, sip is set to null and no loaded event is posted. A reply of
			// another type leaves found null, so sip is cleared and the event is still posted.
			IQ reply = (IQ)getReply(iq);
			if(reply instanceof OutbandAccountsIQ) {
				iq = (OutbandAccountsIQ)reply;
				for(OutbandAccountsIQ.Account item : iq.getItems()) {
					OutbandAccountsExtensionEntrySip entry = item.getSip();
					if(entry != null) {
						found = new Sip(entry.getAccount(), entry.getRegserver(), entry.getPassword());
						found.setDisplayname(entry.getDisplayname());
						found.setProxyServer(entry.getProxyserver());
						found.setProxyPort(entry.getProxyport());
						found.setRegPort(entry.getRegport());
						found.setRegTimeout(entry.getRegtimeout());
						found.setUsername(entry.getUsername());
					}
				}
			}			
			sip = found;
			postSingletonStickyEvent(new RyEventOutbandAccountsLoaded(connection));
		} catch (RyXMPPException e) {
			sip = null;
			e.printStackTrace();
		}
	}
	
	@Override
	public RyOutbandAccounts.Sip getSip() {
		return sip;
	}
	
	@Override
	public String mapAccount(String id) throws RyXMPPException {
		OutbandAccountsIQ iq = new OutbandAccountsIQ();
		iq.setTo(connection.getServiceName());
        iq.setType(IQ.Type.GET);
        OutbandAccountsIQ.MapAccount mapAccount = new OutbandAccountsIQ.MapAccount();
        mapAccount.setId(id);
        iq.setMapAccount(mapAccount);
        // Exceptions from getReply propagate to the caller.
        IQ reply = (IQ)getReply(iq);
        if(reply instanceof OutbandAccountsIQ) {
        	iq = (OutbandAccountsIQ)reply;
        	if(iq.getMapAccount() != null) {
        		return iq.getMapAccount().getJid();
        	}
        }
		// An empty string means the reply was of another type or had no map-account element.
		return "";
	}
}
