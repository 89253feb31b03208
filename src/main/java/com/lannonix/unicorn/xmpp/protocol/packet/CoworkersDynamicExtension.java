/*
 * Models one coworkers-feed post, or the filters of a query for posts, as a Smack packet extension
 * and serializes it with toXML. Each optional child is written only when its field is set, in a
 * fixed order, so a query can carry just target, begin, end and a result set while a post carries
 * its content. The static formatTime is shared with the comment extension so both write timestamps
 * the same way. The nested Picturetext is the link card written inside a post.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * A post of the coworkers feed, or a query for posts: <dynamic xmlns="urn:xmpp:rooyee:coworkers:v1">
 * with the optional children dynamic-id, timestamp (UTC, yyyy-MM-dd'T'HH:mm:ss), owner, text,
 * pictures (<picture url=""/>*), remind (comma-separated jids), location, picturetext, target,
 * begin, end and a result set.
 */
public class CoworkersDynamicExtension implements PacketExtension {

    private String dynamicId;
    private Date timestamp;
    private String owner;
    private String text;
    /**
     * Pictures and remind start as empty lists so callers can add to the getter's result directly;
     * the setters may replace them with null, which toXML treats like an empty list.
     */
    private List<String> pictures = new ArrayList<String>();
    private List<String> remind = new ArrayList<String>();
    private String location;
    private Picturetext picturetext;
    private String target;
    private String begin;
    private String end;
    /**
     * The result set is written through its own toXML as the last child, after end.
     */
    private ResultSetExtension setExtension;

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<String> getPictures() {
        return pictures;
    }

    /**
     * Stores the given list itself, so later changes to it by the caller are seen by toXML.
     */
    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public List<String> getRemind() {
        return remind;
    }

    public void setRemind(List<String> remind) {
        this.remind = remind;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Picturetext getPicturetext() {
        return picturetext;
    }

    public void setPicturetext(Picturetext picturetext) {
        this.picturetext = picturetext;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public ResultSetExtension getSetExtension() {
        return setExtension;
    }

    public void setSetExtension(ResultSetExtension setExtension) {
        this.setExtension = setExtension;
    }

    @Override
    public String getElementName() {
        return "dynamic";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:rooyee:coworkers:v1";
    }

    /**
     * A time as the coworkers protocol writes it, in UTC without milliseconds.
     */
    static String formatTime(Date date) {
        // A new SimpleDateFormat per call, since that class is not thread-safe and this method is
        // static and shared. The pattern drops milliseconds and any zone suffix; e.g. 08:30:15.250
        // in a UTC+8 zone is written as T00:30:15.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        // The root is opened through getElementName and getNamespace, and closed through
        // getElementName again, so both ends stay matched.
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">");
        // Children follow the order dynamic-id, timestamp, owner, text, pictures, remind,
        // location, picturetext, target, begin, end, set; keep this order when adding fields.
        XmlText.child(buf, "dynamic-id", dynamicId);
        if (timestamp != null) {
            buf.append("<timestamp>").append(formatTime(timestamp)).append("</timestamp>");
        }
        XmlText.child(buf, "owner", owner);
        XmlText.child(buf, "text", text);
        // The pictures wrapper is written only when there is at least one URL, so null and an
        // empty list both leave it out; each URL becomes the url attribute of its own picture
        // element.
        if (pictures != null && !pictures.isEmpty()) {
            buf.append("<pictures>");
            for (String picture : pictures) {
                buf.append("<picture");
                XmlText.attribute(buf, "url", picture);
                buf.append("/>");
            }
            buf.append("</pictures>");
        }
        // Like pictures, remind is left out when null or empty.
        if (remind != null && !remind.isEmpty()) {
            StringBuilder jids = new StringBuilder();
            for (String jid : remind) {
                // Joins the jids with commas and no spaces; e.g. [a@x, b@x] gives "a@x,b@x". The
                // comma is skipped only while the builder is still empty.
                jids.append(jids.length() == 0 ? "" : ",").append(jid);
            }
            XmlText.child(buf, "remind", jids.toString());
        }
        XmlText.child(buf, "location", location);
        // The card writes its own complete picturetext element, so its XML is appended as
        // returned.
        if (picturetext != null) {
            buf.append(picturetext.toXML());
        }
        XmlText.child(buf, "target", target);
        XmlText.child(buf, "begin", begin);
        XmlText.child(buf, "end", end);
        if (setExtension != null) {
            buf.append(setExtension.toXML());
        }
        return buf.append("</").append(getElementName()).append(">").toString();
    }

    /**
     * A shared link card: <picturetext><subject/><text/><img type="" src=""/><url title="" src=""/>
     * </picturetext>.
     */
    public static class Picturetext {

        private String subject;
        private String text;
        private String imgType;
        private String imgSrc;
        private String urlTitle;
        private String urlSrc;

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImgType() {
            return imgType;
        }

        public void setImgType(String imgType) {
            this.imgType = imgType;
        }

        public String getImgSrc() {
            return imgSrc;
        }

        public void setImgSrc(String imgSrc) {
            this.imgSrc = imgSrc;
        }

        public String getUrlTitle() {
            return urlTitle;
        }

        public void setUrlTitle(String urlTitle) {
            this.urlTitle = urlTitle;
        }

        public String getUrlSrc() {
            return urlSrc;
        }

        public void setUrlSrc(String urlSrc) {
            this.urlSrc = urlSrc;
        }

        /**
         * Subject and text go first as children, then img and url as attribute-only elements.
         */
        public String toXML() {
            StringBuilder buf = new StringBuilder("<picturetext>");
            XmlText.child(buf, "subject", subject);
            XmlText.child(buf, "text", text);
            // img is written when either imgType or imgSrc is non-null; with both null the whole
            // element is left out. Setting only imgSrc still produces an img element.
            if (imgType != null || imgSrc != null) {
                buf.append("<img");
                XmlText.attribute(buf, "type", imgType);
                XmlText.attribute(buf, "src", imgSrc);
                buf.append("/>");
            }
            // Same rule for url: either urlTitle or urlSrc being non-null is enough for the
            // element to appear.
            if (urlTitle != null || urlSrc != null) {
                buf.append("<url");
                XmlText.attribute(buf, "title", urlTitle);
                XmlText.attribute(buf, "src", urlSrc);
                buf.append("/>");
            }
            return buf.append("</picturetext>").toString();
        }
    }
}
