/*
 * Queries a location service for nearby entries. getRangeItem sends one LbsIQ with the caller's
 * coordinates and radius to the LBS server address that the feature manager reports, waits for the
 * reply with getReply, and copies each returned item into a local RyItem. The connect and
 * disconnect hooks do nothing, so no state is kept between calls.
 */
package com.lannonix.unicorn.xmpp.impl;

import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyLBSManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;
import com.lannonix.unicorn.xmpp.protocol.packet.LbsIQ;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.Packet;

public class RyXMPPLBSManager extends RyXMPPBaseObject implements RyLBSManager {
    
    private RyFeatureManager mFeatureManager;
    
    public RyXMPPLBSManager(RyXMPPConnection connection, RyFeatureManager featureManager) {
        super(connection);
        this.mFeatureManager = featureManager;
    }

    @Override
    protected void afterConnected(boolean isReconnected) {
    }

    @Override
    protected void afterDisconnected(boolean willReconnect) {
    }
    
    /**
     * Read-only view of one result, holding the reply's strings as given, with no parsing or unit
     * conversion.
     */
    class RyItem implements Item {

    	private String jid;
    	private String lon;
    	private String lat;
    	private String distance;
    	
    	public RyItem(String jid, String lon, String lat, String distance) {
			super();
			this.jid = jid;
			this.lon = lon;
			this.lat = lat;
			this.distance = distance;
		}

		@Override
		public String getJid() {
			return jid;
		}
		
		@Override
		public String getLon() {
			return lon;
		}

		@Override
		public String getLat() {
			return lat;
		}
		
		@Override
		public String getDistance() {
			return distance;
		}}

	@Override
	public List<Item> getRangeItem(String lon, String lat, String distance) throws RyXMPPException {
		LbsIQ iq = new LbsIQ();
		// The target address is read from the feature manager on every call rather than cached.
		iq.setTo(mFeatureManager.getLbsServer());
		iq.setLatitude(lat);
		iq.setLongitude(lon);
		iq.setDistance(distance);
		Packet result = getReply(iq);
		List<Item> items = new ArrayList<Item>();
		// A reply that is not an LbsIQ, or a null one, yields an empty list instead of an
		// exception.
		if (result instanceof LbsIQ) {
			LbsIQ replyIq = (LbsIQ) result;
			for (LbsIQ.Item item : replyIq.getItems()) {
				// Longitude goes in before latitude to match RyItem's constructor order.
				Item item2 = new RyItem(item.getJid(), item.getLongitude(), item.getLatitude(), item.getDistance());
				items.add(item2);
			}
		}
		return items;
	}

}
