/*
 * Stand-in for the vendor's location service (people nearby), on lbs.DOMAIN, in the namespace
 * NameSpaces.XMLNS_LBS_V1: a query gives the asker's latitude and longitude and a distance in
 * metres; the component keeps the asker's position and answers with the other users whose last
 * position lies within that distance, each with its distance. All in memory.
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

import com.lannonix.unicorn.xmpp.protocol.NameSpaces;

import org.apache.vysper.xml.fragment.XMLElement;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.stanza.IQStanza;
import org.apache.vysper.xmpp.stanza.IQStanzaType;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;
import org.apache.vysper.xmpp.stanza.StanzaErrorCondition;

class LbsComponent extends StandInService.OnSubdomain {

    private static final double EARTH_RADIUS = 6371000;

    /** Bare JID to its last latitude and longitude. */
    private final Map<String, double[]> positions = new LinkedHashMap<String, double[]>();

    LbsComponent() {
        super("lbs", NameSpaces.XMLNS_LBS_V1);
    }

    @Override
    protected synchronized void process(Stanza stanza) {
        if (!IQStanza.isOfType(stanza) || new IQStanza(stanza).getIQType() == IQStanzaType.RESULT
                || new IQStanza(stanza).getIQType() == IQStanzaType.ERROR) {
            return;
        }
        IQStanza iq = new IQStanza(stanza);
        XMLElement query = iq.getFirstInnerElement();
        double[] here;
        double range;
        try {
            here = new double[] { Double.parseDouble(query.getAttributeValue("latitude")),
                    Double.parseDouble(query.getAttributeValue("longitude")) };
            range = Double.parseDouble(query.getAttributeValue("distance"));
        } catch (RuntimeException e) {
            send(error(iq, StanzaErrorCondition.BAD_REQUEST));
            return;
        }
        Entity from = iq.getFrom();
        positions.put(from.getBareJID().getFullQualifiedName(), here);
        StanzaBuilder reply = result(iq, from).startInnerElement("query", NameSpaces.XMLNS_LBS_V1);
        for (Map.Entry<String, double[]> other : positions.entrySet()) {
            long distance = Math.round(distance(here, other.getValue()));
            if (!other.getKey().equals(from.getBareJID().getFullQualifiedName()) && distance <= range) {
                reply.startInnerElement("item").addAttribute("jid", other.getKey())
                        .addAttribute("latitude", String.valueOf(other.getValue()[0]))
                        .addAttribute("longitude", String.valueOf(other.getValue()[1]))
                        .addAttribute("distance", String.valueOf(distance)).endInnerElement();
            }
        }
        send(reply.endInnerElement().build());
    }

    /** Great-circle distance in metres between two latitude/longitude pairs (haversine). */
    private static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLon = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a[0]))
                * Math.cos(Math.toRadians(b[0])) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
    }
}
