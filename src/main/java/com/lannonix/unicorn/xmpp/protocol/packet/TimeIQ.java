/*
 * Builds the XEP-0202 time child element in the urn:xmpp:time namespace, adding tzo and utc
 * children only for values set through the setters, so a fresh instance serializes as an empty
 * time element.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import android.text.TextUtils;

import org.jivesoftware.smack.packet.IQ;

/**
 * 说明：
 * XEP-0202: Entity Time
 */
public class TimeIQ extends IQ {
	
	//格式：HH:MM
	private String tzo;
	//2009-07-06T14:01:02.456+02:00
	private String utc;
	
    @Override
    public String getChildElementXML() {
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("<time").append(" xmlns='").append("urn:xmpp:time").append("'>");
        
        // TextUtils.isEmpty treats null and zero-length alike, so either one leaves the child out.
        if (!TextUtils.isEmpty(this.tzo)) {
        	sBuilder.append("<tzo>").append(tzo).append("</tzo>");
        }
        
        if (!TextUtils.isEmpty(this.utc)) {
        	sBuilder.append("<utc>").append(utc).append("</utc>");
        }
        
        sBuilder.append("</time>");
        return sBuilder.toString();
    }

	public void setTzo(String tzo) {
		this.tzo = tzo;
	}

	public void setUtc(String utc) {
		this.utc = utc;
	}

	public String getUtc() {
		return this.utc;
	}
	
	public String getTzo() {
		return this.tzo;
	}
}
