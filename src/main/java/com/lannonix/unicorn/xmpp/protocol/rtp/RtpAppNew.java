package com.lannonix.unicorn.xmpp.protocol.rtp;

import com.lannonix.unicorn.xmpp.protocol.packet.XmlText;

/**
 * An application of the application service (urn:xmpp:rooyee:app:v1): <app jid="..."><title/><uri/>
 * <tags/><icon/><download/><extra/><badge/><description/></app>. The service names an application
 * by a jid whose local part is the id.
 */
public class RtpAppNew {

    private String id;
    private String title;
    private String url;
    private String tags;
    private String icon;
    private String downloadUrl;
    private String extra;
    private String badge;
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String toXML() {
        StringBuilder buf = new StringBuilder("<app");
        XmlText.attribute(buf, "jid", id);
        buf.append(">");
        XmlText.child(buf, "title", title);
        XmlText.child(buf, "uri", url);
        XmlText.child(buf, "tags", tags);
        XmlText.child(buf, "icon", icon);
        XmlText.child(buf, "download", downloadUrl);
        XmlText.child(buf, "extra", extra);
        XmlText.child(buf, "badge", badge);
        XmlText.child(buf, "description", description);
        return buf.append("</app>").toString();
    }
}
