/*
 * Holds the detail fields of a channel and writes them as a flat run of child elements with no
 * wrapper, so the caller supplies the enclosing element. toXML visits the fields in a fixed order.
 * It joins the tag list into one space-separated text and hands the photo to the nested Rmphoto,
 * which writes its mimetype attribute and a hash child.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import java.util.List;

/**
 * The details of a channel: <name/><note/><status/><sort/><tags>space-separated</tags><url/>
 * <rmphoto mimetype="..."><hash/></rmphoto><address/><phone/><fax/><email/>, children left out when
 * null.
 */
public class MessageCenterChannelDetail {

    private String name;
    private String note;
    private String status;
    private String sort;
    /**
     * A list in memory but a single space-separated text on the wire; toXML writes each tag as
     * given, without trimming.
     */
    private List<String> tags;
    private String url;
    private Rmphoto rmphoto;
    private String address;
    private String phone;
    private String fax;
    private String email;

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRmphoto(Rmphoto rmphoto) {
        this.rmphoto = rmphoto;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String toXML() {
        StringBuilder buf = new StringBuilder();
        XmlText.child(buf, "name", name);
        XmlText.child(buf, "note", note);
        XmlText.child(buf, "status", status);
        XmlText.child(buf, "sort", sort);
        // A null list leaves out <tags> entirely, but an empty list still reaches XmlText.child
        // with an empty string.
        if (tags != null) {
            StringBuilder text = new StringBuilder();
            for (String tag : tags) {
                // The separator test is on the builder's length, not the loop position. [news,
                // sport] joins to "news sport", but a leading empty tag leaves the builder empty,
                // so ["", a] gives "a" with no space.
                text.append(text.length() == 0 ? "" : " ").append(tag);
            }
            XmlText.child(buf, "tags", text.toString());
        }
        XmlText.child(buf, "url", url);
        // Rmphoto writes its own element here, between url and address.
        if (rmphoto != null) {
            buf.append(rmphoto.toXML());
        }
        XmlText.child(buf, "address", address);
        XmlText.child(buf, "phone", phone);
        XmlText.child(buf, "fax", fax);
        XmlText.child(buf, "email", email);
        return buf.toString();
    }

    /**
     * The channel's photo, named by its hash; MessageCenterIQRmphoto fetches the data.
     */
    public static class Rmphoto {

        private String mimetype;
        private String hash;

        public void setMimetype(String mimetype) {
            this.mimetype = mimetype;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        /**
         * The opening and closing rmphoto tags are always written, even when mimetype and hash are
         * both null; XmlText writes the attribute and the hash child between them.
         */
        public String toXML() {
            StringBuilder buf = new StringBuilder("<rmphoto");
            XmlText.attribute(buf, "mimetype", mimetype);
            buf.append(">");
            XmlText.child(buf, "hash", hash);
            return buf.append("</rmphoto>").toString();
        }
    }
}
