package com.lannonix.unicorn.model;

/**
 * One row of a contact, group chat or discussion list: the jid it opens, its title and a second
 * line (a group name, a last message).
 */
public class ContactModel {
    private String jid;
    private String title;
    private CharSequence content;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public CharSequence getContent() {
        return content;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }
}
