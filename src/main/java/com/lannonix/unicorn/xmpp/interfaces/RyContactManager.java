/*
 * Declares roster management: counts and collections of groups and entries, fetch, subscription
 * replies, group creation and renaming, moving entries, adding and removing roster items, and
 * search. fetch, searchEntries and every method that changes a contact, group or subscription
 * declare RyXMPPException; newGroup and the getters do not. The nested events each carry the
 * connection plus the entry, group or manager affected.
 */
package com.lannonix.unicorn.xmpp.interfaces;

import java.util.Collection;
import java.util.List;

public interface RyContactManager {

    public int getGroupCount();

    public int getEntryCount();

    public Collection<RyContactGroup> getGroups();

    public Collection<RyContactEntry> getEntries();

    public void fetch() throws RyXMPPException;

    /**
     * getGroup is overloaded on String and GroupType, so getGroup(null) fails to compile as
     * ambiguous; cast the null to choose one.
     */
    public RyContactGroup getGroup(final String name);

    public void subscribed(String jid) throws RyXMPPException;

    public void unSubscribed(String jid) throws RyXMPPException;

    /**
     * newGroup returns the created group and, unlike changeGroupName, declares no checked
     * exception.
     */
    public RyContactGroup newGroup(String name);

    public void changeGroupName(RyContactGroup group, final String newName) throws RyXMPPException;

    public void moveToGroup(RyContactEntry entry, RyContactGroup newGroup) throws RyXMPPException;

    public void addRoster(String jid) throws RyXMPPException;

    /**
     * shouldNotify is chosen per call; addRoster takes no such flag.
     */
    public void removeRoster(String jid, boolean shouldNotify) throws RyXMPPException;

    public RyContactGroup getGroup(final RyContactGroup.GroupType type);

    public RyContactEntry getEntry(String jid);

    /**
     * size is the second argument, and the result is a List, so entries keep whatever order the
     * implementation returns.
     */
    public List<RyContactEntry> searchEntries(String pinyinString, int size) throws RyXMPPException;

    public void changeName(String jid, String name) throws RyXMPPException;

    /**
     * A single flag read from an implementation; nothing in this interface calls it.
     */
    public interface Configuration {
        public boolean isShowInRosterBeforeAgree();
    }

    /**
     * Each event below passes the connection to RyXMPPEventBase and stores the affected entry or
     * group as given; the group add and remove events hold both the group and the entry.
     */
    public static class RyEventXMPPContactEntryRemove extends RyXMPPEventBase {

        private RyContactEntry entry;

        public RyEventXMPPContactEntryRemove(RyConnection connection, RyContactEntry entry) {
            super(connection);
            this.entry = entry;
        }

        public RyContactEntry getEntry() {
            return entry;
        }

    }

    public static class RyEventXMPPContactEntryBothSubscribed extends RyXMPPEventBase {

        private RyContactEntry entry;

        public RyEventXMPPContactEntryBothSubscribed(RyConnection connection, RyContactEntry entry) {
            super(connection);
            this.entry = entry;
        }

        public RyContactEntry getEntry() {
            return entry;
        }

    }

    public static class RyEventXMPPContactEntryNew extends RyXMPPEventBase {

        private RyContactEntry entry;

        public RyEventXMPPContactEntryNew(RyConnection connection, RyContactEntry entry) {
            super(connection);

            this.entry = entry;
        }

        public RyContactEntry getEntry() {
            return entry;
        }

    }

    public static class RyEventXMPPContactEntryChange extends RyXMPPEventBase {

        private RyContactEntry entry;

        public RyEventXMPPContactEntryChange(RyConnection connection, RyContactEntry entry) {
            super(connection);

            this.entry = entry;
        }

        public RyContactEntry getEntry() {
            return entry;
        }

    }

    public static class RyEventXMPPGroupRemoveEntry extends RyXMPPEventBase {

        private RyContactGroup group;
        private RyContactEntry entry;

        public RyEventXMPPGroupRemoveEntry(RyConnection connection, RyContactGroup group, RyContactEntry entry) {
            super(connection);

            this.group = group;
            this.entry = entry;
        }

        public RyContactGroup getGroup() {
            return group;
        }

        public RyContactEntry getEntry() {
            return entry;
        }
    }

    public static class RyEventXMPPGroupAddEntry extends RyXMPPEventBase {

        private RyContactGroup group;
        private RyContactEntry entry;

        public RyEventXMPPGroupAddEntry(RyConnection connection, RyContactGroup group, RyContactEntry entry) {
            super(connection);

            this.group = group;
            this.entry = entry;
        }

        public RyContactGroup getGroup() {
            return group;
        }

        public RyContactEntry getEntry() {
            return entry;
        }

    }

    public static class RyEventXMPPContactGroupRemove extends RyXMPPEventBase {

        private RyContactGroup group;

        public RyEventXMPPContactGroupRemove(RyConnection connection, RyContactGroup group) {
            super(connection);

            this.group = group;
        }

        public RyContactGroup getGroup() {
            return group;
        }

    }

    public static class RyEventXMPPContactGroupNew extends RyXMPPEventBase {

        private RyContactGroup group;

        public RyEventXMPPContactGroupNew(RyConnection connection, RyContactGroup group) {
            super(connection);

            this.group = group;
        }

        public RyContactGroup getGroup() {
            return group;
        }

    }

    /**
     * Carries the manager itself, so a listener can read groups and entries through it.
     */
    public static class RyEventXMPPContactResult extends RyXMPPEventBase {

        private RyContactManager contactManager;

        public RyEventXMPPContactResult(RyConnection connection, RyContactManager contactManager) {
            super(connection);
            this.contactManager = contactManager;
        }

        public RyContactManager getContactManager() {
            return contactManager;
        }
    }

}
