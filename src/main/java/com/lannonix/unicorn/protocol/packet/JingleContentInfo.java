package com.lannonix.unicorn.protocol.packet;

import org.jivesoftware.smackx.jingle.media.ContentInfo;

/**
 * A session-info payload such as <ringing xmlns="urn:xmpp:tmp:jingle:apps:rtp"/>: smackx's
 * JingleContentInfo with the namespace it was read in.
 */
public class JingleContentInfo extends org.jivesoftware.smackx.packet.JingleContentInfo {

    public JingleContentInfo(ContentInfo mediaInfo, String namespace) {
        super(mediaInfo);
        setNamespace(namespace);
    }
}
