/*
 * One entry of the stored room list: room JID, display name and shared flag. An entry starts
 * unshared. Only the list parser marks it shared, when a shared_bookmark child appears. Shared
 * entries are left out when the list is serialized, and removeGroupChat skips them.
 */
package com.lannonix.unicorn.xmpp.protocol.groupchat;

import org.jivesoftware.smackx.bookmark.SharedBookmark;

public class GroupChatStorage implements SharedBookmark {

    private String Jid;
    private String name;
    private boolean isShared;

    public GroupChatStorage(String jid, String name) {
        this.setJid(jid);
        this.setName(name);
        this.isShared = false;
    }

    public String getJid() {
        return Jid;
    }

    public void setJid(String jID) {
        Jid = jID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    protected void setShared(boolean shared) {
        this.isShared = shared;
    }

    @Override
    public boolean isShared() {
        return isShared;
    }

}
