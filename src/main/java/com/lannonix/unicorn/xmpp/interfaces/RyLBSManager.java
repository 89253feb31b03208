/*
 * Fetches items within a radius of a latitude and longitude; all values are passed and returned as
 * strings.
 */
package com.lannonix.unicorn.xmpp.interfaces;

import java.util.List;

public interface RyLBSManager {
	List<Item> getRangeItem(String lat, String lon, String radius) throws RyXMPPException;
	
	interface Item {
		String getJid();
		String getLat();
		String getLon();
		
		String getDistance();
	}
}
