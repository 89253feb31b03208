/*
 * Deprecated read-only view of one notice: its ids, JID, subject, body or rich text, read, receipt
 * and sent flags, and timestamp.
 */
package com.lannonix.unicorn.xmpp.interfaces;

import java.util.Date;

@Deprecated
public interface RyNotice {
    public long getId();

    public String getJid();

    public String getPacketId();

    public String getSubject();

    public String getBody();

    public RyRooyeeRichText getRichText();

    public boolean isRead();

    public boolean isReceipt();

    public boolean isSent();

    public Date getStamp();
}
