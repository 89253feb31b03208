/*
 * Declares one method, send, that accepts a debug message string.
 */
package com.lannonix.unicorn.xmpp.interfaces;

public interface RyDebug
{
	public void send(String message);
}
