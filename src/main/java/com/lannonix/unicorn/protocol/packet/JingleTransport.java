package com.lannonix.unicorn.protocol.packet;

import com.lannonix.unicorn.xmpp.protocol.packet.XmlText;

import com.lannonix.unicorn.protocol.jingle.nat.Socks5Candidate;

import org.jivesoftware.smack.util.StringUtils;

/**
 * A Jingle transport: smackx's JingleTransport (a <transport xmlns="..."> with its candidates)
 * under the namespace it was read in. Socks5 is the bytestream transport the offline-file
 * service uses.
 */
public class JingleTransport extends org.jivesoftware.smackx.packet.JingleTransport {

    public JingleTransport(String namespace) {
        setNamespace(namespace);
    }

    public static class RawUdp extends JingleTransport {

        public RawUdp() {
            super(org.jivesoftware.smackx.packet.JingleTransport.RawUdp.NAMESPACE);
        }
    }

    public static class Ice extends JingleTransport {

        public Ice() {
            super(org.jivesoftware.smackx.packet.JingleTransport.Ice.NAMESPACE);
        }
    }

    /**
     * SOCKS5 bytestreams (XEP-0260): the service offers <candidate cid host port jid priority
     * type/> entries; the client answers with <candidate-used cid="..."/> naming the one it
     * connected to.
     */
    public static class Socks5 extends JingleTransport {

        public static final String NAMESPACE = "urn:xmpp:jingle:transports:s5b:1";

        private String cid;

        public Socks5() {
            super(NAMESPACE);
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        @Override
        public String toXML() {
            StringBuilder buf = new StringBuilder();
            buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">");
            for (JingleTransportCandidate candidate : getCandidatesList()) {
                buf.append(candidate.toXML());
            }
            if (cid != null) {
                buf.append("<candidate-used cid=\"").append(StringUtils.escapeForXML(cid)).append("\"/>");
            }
            buf.append("</").append(getElementName()).append(">");
            return buf.toString();
        }

        /**
         * One offered candidate; its media transport is the Socks5Candidate.
         */
        public static class Candidate extends JingleTransportCandidate {

            public Candidate(Socks5Candidate candidate) {
                super(candidate);
            }

            @Override
            protected String getChildElements() {
                Socks5Candidate candidate = (Socks5Candidate) getMediaTransport();
                StringBuilder buf = new StringBuilder();
                XmlText.attribute(buf, "cid", candidate.getId());
                XmlText.attribute(buf, "host", candidate.getIp());
                buf.append(" port=\"").append(candidate.getPort()).append("\"");
                XmlText.attribute(buf, "jid", candidate.getJid());
                XmlText.attribute(buf, "priority", candidate.getPriority());
                if (candidate.getType() != null) {
                    XmlText.attribute(buf, "type", candidate.getType().name());
                }
                return buf.toString().trim();
            }
        }
    }
}
