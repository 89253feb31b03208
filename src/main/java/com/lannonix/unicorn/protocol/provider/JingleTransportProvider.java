/*
 * Parses transport elements into this client's JingleTransport subclasses. RawUdp and Ice let
 * smackx's provider read the whole element, then move its candidates into a new object of the
 * client's own class. Socks5 pulls events itself until the transport's closing tag: it builds a
 * Socks5Candidate for each candidate element and records the cid of candidate-used.
 */
package com.lannonix.unicorn.protocol.provider;

import com.lannonix.unicorn.protocol.jingle.nat.Socks5Candidate;
import com.lannonix.unicorn.protocol.packet.JingleTransport;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a transport element up to its closing tag. Raw UDP and ICE candidates are read by smackx's
 * providers; SOCKS5 bytestream candidates (XEP-0260) are read here.
 */
public abstract class JingleTransportProvider implements PacketExtensionProvider {

    /**
     * Puts the candidates that a smackx provider read into this client's transport type.
     */
    static JingleTransport copyCandidates(PacketExtension parsed, JingleTransport transport) {
        // The cast needs the delegate to have returned a smackx JingleTransport, or it throws
        // ClassCastException. Candidates are added in the order the delegate listed them.
        for (JingleTransport.JingleTransportCandidate candidate
                : ((org.jivesoftware.smackx.packet.JingleTransport) parsed).getCandidatesList()) {
            transport.addCandidate(candidate);
        }
        return transport;
    }

    public static class RawUdp extends JingleTransportProvider {

        @Override
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            // The smackx provider consumes the element and its result is dropped once its
            // candidates are moved. The namespace comes from the client's RawUdp constructor.
            return copyCandidates(new org.jivesoftware.smackx.provider.JingleTransportProvider.RawUdp()
                    .parseExtension(parser), new JingleTransport.RawUdp());
        }
    }

    public static class Ice extends JingleTransportProvider {

        @Override
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            // Works the same way as RawUdp, with smackx's Ice provider and the client's Ice
            // namespace.
            return copyCandidates(new org.jivesoftware.smackx.provider.JingleTransportProvider.Ice()
                    .parseExtension(parser), new JingleTransport.Ice());
        }
    }

    public static class Socks5 extends JingleTransportProvider {

        @Override
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            JingleTransport.Socks5 transport = new JingleTransport.Socks5();
            boolean done = false;
            while (!done) {
                int eventType = parser.next();
                if (eventType == XmlPullParser.START_TAG) {
                    if ("candidate".equals(parser.getName())) {
                        // A candidate without a port gets 1080, and port="7777" gives 7777. A
                        // non-numeric port throws NumberFormatException.
                        String port = parser.getAttributeValue("", "port");
                        // XEP-0065: the port defaults to 1080
                        Socks5Candidate candidate = new Socks5Candidate(parser.getAttributeValue("", "cid"),
                                parser.getAttributeValue("", "host"), port == null ? 1080 : Integer.parseInt(port));
                        candidate.setJid(parser.getAttributeValue("", "jid"));
                        candidate.setPriority(parser.getAttributeValue("", "priority"));
                        candidate.setType(Socks5Candidate.Type.fromString(parser.getAttributeValue("", "type")));
                        transport.addCandidate(new JingleTransport.Socks5.Candidate(candidate));
                    } else if ("candidate-used".equals(parser.getName())) {
                        // If several candidate-used elements appear, the cid of the last one is
                        // kept.
                        transport.setCid(parser.getAttributeValue("", "cid"));
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    // Only the transport's own closing tag stops the loop, so the end tags of
                    // candidate and candidate-used are passed over.
                    if (transport.getElementName().equals(parser.getName())) {
                        done = true;
                    }
                }
            }
            return transport;
        }
    }
}
