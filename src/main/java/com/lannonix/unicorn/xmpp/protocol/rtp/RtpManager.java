/*
 * Keeps one RtpManager per authenticated Connection and uses it to send RTP IQ requests and wait
 * for their replies: account mapping, server configs and a passport. getSdkExtensions ties these
 * together. It maps the user's bare JID to an account name, fetches a passport and connects the
 * cached RtpSdk for a URL before returning its buttons. The instance registry is static state
 * guarded by the class lock. An entry is dropped when its connection closes normally.
 */
package com.lannonix.unicorn.xmpp.protocol.rtp;

import android.util.Log;

import com.lannonix.unicorn.xmpp.protocol.packet.RtpExtensionAccount;
import com.lannonix.unicorn.xmpp.protocol.packet.RtpExtensionConfig;
import com.lannonix.unicorn.xmpp.protocol.packet.RtpExtensionPassport;
import com.lannonix.unicorn.xmpp.protocol.packet.RtpIQ;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.SyncPacketSend;

public class RtpManager {

	private static final String LOGTAG = RtpManager.class.getName();

	/**
	 * Entries are added only by the constructor, which runs inside synchronized getInstance, and
	 * removed only by the connection-closed listener under the same class lock.
	 */
	private static final Map<Connection, RtpManager> instances = new HashMap<Connection, RtpManager>();

	public static synchronized RtpManager getInstance(Connection connection)
			throws XMPPException {
		RtpManager rtp = instances.get(connection);
		// The constructor registers the new manager in instances, so later calls with the same
		// connection return this object.
		if (rtp == null) {
			rtp = new RtpManager(connection);
		}
		return rtp;
	}

	private Connection connection;
	private Map<String, RtpSdk> sdks = new HashMap<String,RtpSdk>();
	private Map<String, String> configs = null;
	private RtpManager(Connection connection) throws XMPPException {
		// A null or unauthenticated connection throws, so no manager is created or registered for
		// it.
		if (connection != null && connection.isAuthenticated()) {
			this.connection = connection;
			instances.put(connection, this);
			connection.addConnectionListener(new ConnectionListener() {

				@Override
				public void connectionClosedOnError(Exception e) {
				}

				@Override
				public void connectionClosed() {
					Log.d(LOGTAG, "connectionClosed");
					synchronized (RtpManager.class) {
						instances.remove(RtpManager.this.connection);
					}
				}

				@Override
				public void reconnectionSuccessful() {
				}

				@Override
				public void reconnectionFailed(Exception e) {
				}

				@Override
				public void reconnectingIn(int seconds) {
				}
			});
		} else {
			throw new XMPPException("Invalid connection.");
		}
	}

	public RtpAccount mapAccount(String jid) throws XMPPException {
		RtpIQ iq = new RtpIQ();
		RtpExtensionAccount extension = new RtpExtensionAccount();
		extension.addItem(new RtpAccount(jid));
		iq.addExtension(extension);
		// SyncPacketSend.getReply blocks for the matching reply and throws XMPPException when none
		// arrives or the reply carries an error.
		IQ response = (IQ) SyncPacketSend.getReply(connection, iq);

		// The reply's extension is found by the request extension's element name and namespace. A
		// reply without it, or with no items, goes to the exception below; otherwise only the
		// first item is returned.
		extension = (RtpExtensionAccount) response.getExtension(
				extension.getElementName(), extension.getNamespace());
		if (extension != null && !extension.getItems().isEmpty()) {
			return extension.getItems().iterator().next();
		} else {
			throw new XMPPException("No response from server.");
		}
	}

	public Map<String,String> getConfigs() throws XMPPException {
		// After the first non-empty reply the configs are served from this cache; an empty reply
		// throws and is not cached, so the next call asks again.
		if(configs!=null)return configs;
		RtpIQ iq = new RtpIQ();
		RtpExtensionConfig extension = new RtpExtensionConfig();
		iq.addExtension(extension);
		IQ response = (IQ) SyncPacketSend.getReply(connection, iq);

		extension = (RtpExtensionConfig) response.getExtension(
				extension.getElementName(), extension.getNamespace());
		if (extension != null && !extension.getItems().isEmpty()) {
			configs = extension.getItems();
			return configs;
		} else {
			throw new XMPPException("No response from server.");
		}
	}
	
	public String getPassport() throws XMPPException{
		RtpIQ iq = new RtpIQ();
		RtpExtensionPassport extension = new RtpExtensionPassport();
		iq.addExtension(extension);
		IQ response = (IQ) SyncPacketSend.getReply(connection, iq);

		extension = (RtpExtensionPassport) response.getExtension(
				extension.getElementName(), extension.getNamespace());
		if (extension != null) {
			return extension.getPassport();
		} else {
			throw new XMPPException("No response from server.");
		}
		
	}
	
	
	/**
	 * One RtpSdk per URL, created on first request and reused on every later call.
	 */
	private RtpSdk getSdk(String url){
		RtpSdk sdk = sdks.get(url);
		if(sdk==null){
			sdk = new RtpSdk(url);
			sdks.put(url,sdk);
		}
		return sdk;
	}	
	
	public Collection<RtpSdk.SdkButton> getSdkExtensions(String sdkUrl) throws XMPPException{
		RtpSdk sdk = getSdk(sdkUrl);
		// Login runs only while the SDK reports itself disconnected, and it costs two server round
		// trips, account mapping and passport, before connect.
		if(!sdk.getIsConnected()){
			String userName = mapAccount(StringUtils.parseBareAddress(connection.getUser())).getUserName();
			String passport = getPassport();
			boolean isSuccess = sdk.connect(userName, passport);
			// A failed connect returns null instead of throwing, so callers must handle a null
			// collection.
			if(!isSuccess)return null;
		}
		return sdk.getButtons();
	}
	/**
	 * Uses the same cached SDK but does not check or establish its connection first.
	 */
	public String redirect(String sdkUrl , String params){
		RtpSdk sdk = getSdk(sdkUrl);
		return sdk.redirect(params);
	}
}
