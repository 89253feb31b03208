/*
 * Read-only view of a contact group: its name, online and total counts, entry lookup by jid, and
 * its GroupType.
 */
package com.lannonix.unicorn.xmpp.interfaces;

import java.util.Collection;

public interface RyContactGroup {

    public String getName();

    public int getOnline();

    public int getCount();

    public boolean containEntry(String jid);

    public Collection<RyContactEntry> getEntries();

    public RyContactEntry getEntry(String jid);

    public GroupType getGroupType();

    /**
     * The six group kinds; RyContactManager.getGroup(GroupType) looks groups up by these values.
     */
    public static enum GroupType {
        device,
        normal,
        custom,
        other,
        stranger,
        block,
    }

}
