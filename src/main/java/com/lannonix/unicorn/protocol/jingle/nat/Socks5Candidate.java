package com.lannonix.unicorn.protocol.jingle.nat;

import org.jivesoftware.smackx.jingle.nat.TransportCandidate;

/**
 * A SOCKS5 bytestream candidate (XEP-0260): host and port as in smackx's TransportCandidate, plus
 * the candidate id (cid), the owner jid, the priority and the type. The offline-file service also
 * offers "http" candidates, which the client skips.
 */
public class Socks5Candidate extends TransportCandidate {

    public enum Type {
        direct, assisted, proxy, tunnel, http;

        public static Type fromString(String value) {
            for (Type type : values()) {
                if (type.name().equals(value)) {
                    return type;
                }
            }
            return null;
        }
    }

    private String id;
    private String jid;
    private String priority;
    private Type type;

    public Socks5Candidate(String id, String ip, int port) {
        super(ip, port);
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
