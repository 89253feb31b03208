/*
 * Read-only record of one praise: the JID tied to it and its timestamp.
 */
package com.lannonix.unicorn.xmpp.interfaces;

import java.util.Date;

public interface RyPraise {
    public String getJid();

    public Date getTimestamp();
}
