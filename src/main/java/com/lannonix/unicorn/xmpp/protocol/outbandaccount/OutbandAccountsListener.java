/*
 * Callback run after the account list has been reloaded following an update presence.
 */
package com.lannonix.unicorn.xmpp.protocol.outbandaccount;

public abstract interface OutbandAccountsListener {
	public abstract void updated();
}
