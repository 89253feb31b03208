/*
 * Declares a conversation entry: peer jid and resource, a count, latest text, last update time,
 * and a message type.
 */
package com.lannonix.unicorn.xmpp.interfaces;

import java.util.Date;

public interface RySession {

	public int getCount();
	
	public String getJid();
	
	public String getResource();
	
	public String getText();
	
	public Date getLastUpdateTime();
	
	public Type getType();
	
	public enum Type {chat, headline, normal, notice, invite, invite_handle, err}
	
}
