/*
 * Builds the application service's apps extension. Callers add RtpAppNew entries through addApp,
 * and toXML writes the wrapper element followed by each app's own XML, in the order the apps were
 * added.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import com.lannonix.unicorn.xmpp.protocol.rtp.RtpAppNew;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * The application service's list: <apps xmlns="urn:xmpp:rooyee:app:v1"> with one app element per
 * application. Empty, it asks for the list.
 */
public class RtpExtensionAppsNew implements PacketExtension {

    /**
     * Keeps insertion order and allows duplicates; with no apps added, toXML writes an empty apps
     * element.
     */
    private final List<RtpAppNew> apps = new ArrayList<RtpAppNew>();

    public void addApp(RtpAppNew app) {
        apps.add(app);
    }

    public Collection<RtpAppNew> getApps() {
        // Returns the live list itself, so changes made through it appear in the next toXML.
        return apps;
    }

    @Override
    public String getElementName() {
        return "apps";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:rooyee:app:v1";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">");
        for (RtpAppNew app : apps) {
            buf.append(app.toXML());
        }
        return buf.append("</").append(getElementName()).append(">").toString();
    }
}
