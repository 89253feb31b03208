package com.lannonix.unicorn.xmpp.protocol.messagecenter;

/**
 * A message left for a channel that has no waiter online: who left it, how to reach them and what
 * they wrote.
 */
public class LeaveMessageEntry {

    private final String channel;
    private final String contact;
    private final String phone;
    private final String mail;
    private final String message;

    public LeaveMessageEntry(String channel, String contact, String phone, String mail, String message) {
        this.channel = channel;
        this.contact = contact;
        this.phone = phone;
        this.mail = mail;
        this.message = message;
    }

    public String getChannel() {
        return channel;
    }

    public String getContact() {
        return contact;
    }

    public String getPhone() {
        return phone;
    }

    public String getMail() {
        return mail;
    }

    public String getMessage() {
        return message;
    }
}
