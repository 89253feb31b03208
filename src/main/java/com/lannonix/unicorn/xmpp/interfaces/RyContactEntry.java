/*
 * Read-only view of one roster contact: name, jid, online flag, its groups, and subscription and
 * device flags.
 */
package com.lannonix.unicorn.xmpp.interfaces;

import java.util.Set;

public interface RyContactEntry {

    public String getName();

    public String getJid();

    public boolean isOnline();

    public Set<RyContactGroup> getGroups();

    public boolean isSubscription();

    public boolean isDevice();

}
