/*
 * Presence of one JID: priority, availability mode and status text, each settable, plus a time
 * value and a message-state support flag.
 */
package com.lannonix.unicorn.xmpp.interfaces;

public interface RyPresence {
    /**
     * Values follow the XMPP presence show states, where xa means extended away and dnd means do
     * not disturb.
     */
    public static enum Mode {
        available, chat, away, xa, dnd
    }

    public String getJid();

    public int getPriority();

    public void setPriority(int pri);

    public Mode getMode();

    public void setMode(Mode mode);

    public String getStatus();

    public void setStatus(String status);

    public Long getTime();

    public boolean supportMessageState();
}
