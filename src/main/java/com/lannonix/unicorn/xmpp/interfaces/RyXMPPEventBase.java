/*
 * Base for the event classes here, holding the connection passed at construction, with no setter.
 */
package com.lannonix.unicorn.xmpp.interfaces;

public class RyXMPPEventBase {
	
	private RyConnection connection;
	
	public RyXMPPEventBase(RyConnection connection) {
		this.connection = connection;
	}

	public RyConnection getConnection() {
		return connection;
	}
}
