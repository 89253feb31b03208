/*
 * Builds the rtp v2 apps extension. Callers add RtpApp entries through addApp, and toXML writes
 * the wrapper element followed by each app's own XML, in the order the apps were added.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import com.lannonix.unicorn.xmpp.protocol.rtp.RtpApp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * The rtp v2 application list: <apps xmlns="urn:xmpp:rtp:v2:apps"> with one app element per
 * application. Empty, it asks for the list.
 */
public class RtpExtensionApps implements PacketExtension {

    /**
     * Keeps insertion order and allows duplicates; with no apps added, toXML writes an empty apps
     * element.
     */
    private final List<RtpApp> apps = new ArrayList<RtpApp>();

    public void addApp(RtpApp app) {
        apps.add(app);
    }

    public Collection<RtpApp> getApps() {
        // Returns the live list itself, so anything added through it appears in the next toXML.
        return apps;
    }

    @Override
    public String getElementName() {
        return "apps";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:rtp:v2:apps";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">");
        for (RtpApp app : apps) {
            buf.append(app.toXML());
        }
        return buf.append("</").append(getElementName()).append(">").toString();
    }
}
