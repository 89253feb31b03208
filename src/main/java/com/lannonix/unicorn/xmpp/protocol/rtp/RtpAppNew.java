package com.lannonix.unicorn.xmpp.protocol.rtp;

import com.lannonix.unicorn.xmpp.protocol.packet.XmlText;

/**
 * An application of the application service (urn:xmpp:rooyee:app:v1): <app jid="..."><title/><uri/>
 * <tags/><icon/><download/><extra/><badge/><description/></app>. The service names an application
 * by a jid whose local part is the id.
 */
public class RtpAppNew extends RtpApp {

    private String badge;
    private String description;

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder("<app");
        XmlText.attribute(buf, "jid", getId());
        buf.append(">");
        XmlText.child(buf, "title", getTitle());
        XmlText.child(buf, "uri", getUrl());
        XmlText.child(buf, "tags", getTags());
        XmlText.child(buf, "icon", getIcon());
        XmlText.child(buf, "download", getDownloadUrl());
        XmlText.child(buf, "extra", getExtra());
        XmlText.child(buf, "badge", badge);
        XmlText.child(buf, "description", description);
        return buf.append("</app>").toString();
    }
}
