/*
 * Read-only pair of a JID and a timestamp; the no-argument constructor leaves both null.
 */
package com.lannonix.unicorn.xmpp.impl;

import com.lannonix.unicorn.xmpp.interfaces.RyPraise;

import java.util.Date;

public class RyXMPPPraise implements RyPraise {
	private String jid;
	private Date timestamp;
	
	public RyXMPPPraise() {		
	}
	
	public RyXMPPPraise(String jid, Date timestamp) {
		this.jid = jid;
		this.timestamp = timestamp;
	}

	@Override
	public String getJid() { return jid; }
	
	@Override
	public Date getTimestamp() { return timestamp; }
}
