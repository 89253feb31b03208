/*
 * Read-only view of one stored chat message: its id, JID and resource, subject and plain body or
 * rich text, timestamp, delivery state, read and play flags, device, a string map of extras, and
 * matching resources. The nested enums fix the allowed values for message kind, delivery state,
 * element layout and roaming query type.
 */
package com.lannonix.unicorn.xmpp.interfaces;

import java.util.Date;
import java.util.Map;
import java.util.Set;

public interface RyMessage {
    public enum Type {
        message, headline, normal, file, groupchat, notice, error
    }

    public enum State {
        sent, delivered, roaming, offline, dropped, receipt, placeholder
    }

    public enum ElementType {
        picturetext, sharelink, newsgroups
    }

    public enum RoamingType {
        headline, normal, chat, groupchat
    }
    public long getId();

    public String getJid();

    public String getResource();

    public String getSubject();

    public String getBody();

    public RyRooyeeRichText getRichText();

    public Date getStamp();

    public State getState();

    public boolean isRead();
    
    public boolean isPlay();
    
    public String getDevice();
    
    public Type getType();
    
    public Map<String, String> getExtra();
    
    public Set<String> getMatchResources();
    
    public ElementType getElementType();
    
    public boolean isSent();
}
