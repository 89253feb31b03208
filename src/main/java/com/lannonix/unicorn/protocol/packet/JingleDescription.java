package com.lannonix.unicorn.protocol.packet;

/**
 * The description of a Jingle content: smackx's JingleDescription (payload types in a
 * <description xmlns="..."> element), the base of this client's file and thumbnail descriptions.
 */
public abstract class JingleDescription extends org.jivesoftware.smackx.packet.JingleDescription {

    /**
     * RTP audio description with its payload types.
     */
    public static class Audio extends JingleDescription {

        @Override
        public String getNamespace() {
            return org.jivesoftware.smackx.packet.JingleDescription.Audio.NAMESPACE;
        }
    }
}
