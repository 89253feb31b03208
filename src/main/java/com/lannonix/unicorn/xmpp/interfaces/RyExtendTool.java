/*
 * Declares one call that returns the server time as a String and can fail with RyXMPPException.
 */
package com.lannonix.unicorn.xmpp.interfaces;

public interface RyExtendTool {
	
	String getServerTime() throws RyXMPPException;
}
