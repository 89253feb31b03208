/*
 * Declares lookups that return a personal card by jid or an organization card by organization.
 */
package com.lannonix.unicorn.xmpp.interfaces;

public interface RyVCardManager {

	public RyOrgVCard getOrgVCard(String organization);
	
	public RyVCard getVCard(String jid);
}
