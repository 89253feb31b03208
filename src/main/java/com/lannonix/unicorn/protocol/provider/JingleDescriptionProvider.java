package com.lannonix.unicorn.protocol.provider;

import com.lannonix.unicorn.protocol.packet.JingleDescription;

/**
 * smackx's description provider (payload-type children up to the closing description tag), making
 * this client's description types.
 */
public abstract class JingleDescriptionProvider extends org.jivesoftware.smackx.provider.JingleDescriptionProvider {

    @Override
    protected abstract JingleDescription getInstance();

    public static class Audio extends JingleDescriptionProvider {

        @Override
        protected JingleDescription getInstance() {
            return new JingleDescription.Audio();
        }
    }
}
