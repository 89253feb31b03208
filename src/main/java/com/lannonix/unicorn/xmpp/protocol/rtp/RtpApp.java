/*
 * Holds one application's fields and writes them as an app element, with the id as an attribute
 * and the rest as children. The load type is kept as an enum that starts at on_click and changes
 * only by name through setLoadType, so it is never null and toXML can always write it.
 */
package com.lannonix.unicorn.xmpp.protocol.rtp;

import com.lannonix.unicorn.xmpp.protocol.packet.XmlText;

/**
 * An application of the rtp v2 application list: <app id="..."><title/><url/><tags/><icon/>
 * <loadtype/><download/><extra/></app>, children left out when null.
 */
public class RtpApp {

    /**
     * When the application is loaded; the same constants, in the same order, as
     * RyRTPApplication.LoadType.
     */
    public enum LoadType {
        on_login, on_click, per_click, login_and_click
    }

    private String id;
    private String title;
    private String url;
    private String tags;
    private String icon;
    private LoadType loadType = LoadType.on_click;
    private String downloadUrl;
    private String extra;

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

    public LoadType getLoadType() {
        return loadType;
    }

    /**
     * Takes the constant's name; an unknown name keeps on_click, loading the application when it
     * is clicked.
     */
    public void setLoadType(String loadType) {
        // Compares against each constant's exact, case-sensitive name, so "ON_CLICK" or null
        // matches none and leaves the current value. Constant names are unique, so at most one
        // assignment happens.
        for (LoadType type : LoadType.values()) {
            if (type.name().equals(loadType)) {
                this.loadType = type;
            }
        }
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

    public String toXML() {
        StringBuilder buf = new StringBuilder("<app");
        XmlText.attribute(buf, "id", id);
        buf.append(">");
        XmlText.child(buf, "title", title);
        XmlText.child(buf, "url", url);
        XmlText.child(buf, "tags", tags);
        XmlText.child(buf, "icon", icon);
        // Unlike the other children, loadtype is always written because loadType.name() cannot be
        // null; for example, a fresh app writes on_click.
        XmlText.child(buf, "loadtype", loadType.name());
        XmlText.child(buf, "download", downloadUrl);
        XmlText.child(buf, "extra", extra);
        return buf.append("</app>").toString();
    }
}
