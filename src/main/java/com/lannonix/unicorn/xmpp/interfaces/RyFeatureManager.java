/*
 * Exposes boolean capability flags, string service addresses and a proxy server setting that can
 * be read and written. isReady reports readiness. RyEventFeatureLoaded carries nothing but the
 * connection, so listeners must query this manager for the actual values.
 */
package com.lannonix.unicorn.xmpp.interfaces;

public interface RyFeatureManager {
	boolean isReady();
	
	// property
	boolean supportMessageCenter();
	boolean supportOrganizationVCard();
	boolean supportOrganization();
	boolean supportMessageState();
	boolean supportMessageRoaming();
		
	// service address
	String  getMessageCenter();
	String  getCoWorkersServer();
	String  getDiscussion();
	String  getOfflineFile();
	String  getGroupChat();
	String  getServiceCenter();
	String	getThirdPartyApps();
	String	getLbsServer();
	
	// proxy server
	String  getProxyServer();
	void	setProxyServer(String proxyServer);
	
	class RyEventFeatureLoaded extends RyXMPPEventBase {
		public RyEventFeatureLoaded(RyConnection conn) {
			super(conn);
		}
	}
	
}
