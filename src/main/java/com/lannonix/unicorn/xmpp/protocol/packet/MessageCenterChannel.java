/*
 * Holds one channel's five text fields as a channel search lists them. It has no serializer, so it
 * only carries values to whatever reads them.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

/**
 * A customer-service channel as a channel search lists it: id, name, note, tags and status.
 */
public class MessageCenterChannel {

    /**
     * Every field, the id included, is a string, so no numeric form or range is assumed for any of
     * them.
     */
    private String id;
    private String name;
    private String note;
    private String tags;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
