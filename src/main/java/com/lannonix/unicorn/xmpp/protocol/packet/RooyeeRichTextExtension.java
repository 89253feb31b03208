/*
 * Builds the XML for a rich-text message payload: one "rooyee" element in its own namespace
 * holding an ordered run of child elements for text runs, images, audio, video, files, locations,
 * links and reminders. Callers may set an element type, then call the put methods in the order the
 * pieces should appear, and each call appends a nested-class instance to one shared list. toXML
 * writes the wrapper, then asks each child for its own XML in list order. The children report an
 * empty namespace and write no xmlns attribute, so in the output they sit under the wrapper's
 * namespace.
 */
package com.lannonix.unicorn.xmpp.protocol.packet;

import android.graphics.Color;
import android.text.TextUtils;

import com.lannonix.unicorn.xmpp.interfaces.RyMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

public class RooyeeRichTextExtension implements PacketExtension {
    public static final String ELEMENT_TYPE_NEWS_GROUP = "newsgroups";
    public static final String ELEMENT_TYPE_PICTURE_TEXT = "picturetext";
    public static final String ELEMENT_TYPE_SHARE_LINK = "sharelink";

    /**
     * Child tag names; each nested class returns one of these from getElementName, and its toXML
     * writes that name as the tag.
     */
    public static final String ELEMENT_NAME_RICH_TEXT = "text";
    public static final String ELEMENT_NAME_RICH_IMAGE = "img";
    public static final String ELEMENT_NAME_RICH_AUDIO = "audio";
    public static final String ELEMENT_NAME_RICH_VIDEO = "video";
    public static final String ELEMENT_NAME_RICH_FILE = "file";
    public static final String ELEMENT_NAME_RICH_LOCATION = "location";
    public static final String ELEMENT_NAME_RICH_URL = "url";
    public static final String ELEMENT_NAME_RICH_REMIND = "remind";

    /**
     * Optional; while null, toXML leaves the type attribute off the wrapper.
     */
    private RyMessage.ElementType mElementType;

    /**
     * Insertion order from the put methods is the order the children appear in toXML, and
     * duplicates are kept.
     */
    private List<PacketExtension> extensions = new ArrayList<>();

    @Override
    public String getElementName() {
        return "rooyee";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:rooyee:richtext:v1";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\"");
        if (mElementType != null) {
            // The enum constant's name() is written as-is, so renaming a constant changes the
            // value sent.
            buf.append(" type=\"").append(mElementType.name()).append("\"");
        }
        buf.append(">");
        // An empty list still yields an opening and a closing wrapper tag with nothing between
        // them.
        for (PacketExtension ext : extensions) {
            buf.append(ext.toXML());
        }
        buf.append("</").append(getElementName()).append(">");

        return buf.toString();
    }

    /**
     * Takes effect on the next toXML; passing null removes the type attribute again.
     */
    public void setElementType(RyMessage.ElementType elementType) {
        mElementType = elementType;
    }

    public RyMessage.ElementType getElementType() {
        return mElementType;
    }

    /**
     * Size and color arrive as strings and are parsed by the RichText constructor, so a bad value
     * is absorbed there rather than reported here.
     */
    public void putRichText(String text, String name, String size, String color, boolean bold, boolean italic, boolean underline, boolean strikeout) {
        extensions.add(new RichText(text, name, size, color, bold, italic, underline, strikeout));
    }

    public void putRichImage(String type, String src) {
        extensions.add(new RichImage(type, src));
    }

    public void putRichAudio(long length, String mimetype, String src) {
        extensions.add(new RichAudio(length, mimetype, src));
    }

    public void putRichVideo(long length, String mimetype, String src) {
        // RichVideo's constructor takes src first and length last, unlike RichAudio's, so the
        // arguments are reordered here to match it.
        extensions.add(new RichVideo(src, mimetype, length));
    }

    public void putRichFile(String session, String fileName, long size, String mime, String src, String action, String reason) {
        extensions.add(new RichFile(session, fileName, size, mime, src, action, reason));
    }

    public void putRichLocation(double lat, double lon, int accuracy, String description) {
        extensions.add(new RichLocation(lat, lon, accuracy, description));
    }

    public void putRichUrl(String url, String title) {
        extensions.add(new RichUrl(url, title));
    }

    /**
     * The reminder joins the same list as the media parts, so its position among them follows call
     * order.
     */
    public void putRemind(String text, String jid) {
        extensions.add(new RichRemind(text, jid));
    }

    /**
     * Returns the backing list, not a copy, so anything added or removed through it changes what
     * toXML writes.
     */
    public Collection<PacketExtension> getExtensions() {
        return extensions;
    }

    /**
     * One styled text run; the constructor turns the size string into an int and the color string
     * into a packed ARGB int, and toXML writes each style only when it differs from the zero or
     * false default.
     */
    public static class RichText implements PacketExtension {
        private String text;

        private String name;

        private int size;

        private int color;

        private boolean bold;

        private boolean italic;

        private boolean underline;

        private boolean strikeout;

        public RichText(String text, String name, String size, String color, boolean bold, boolean italic, boolean underline, boolean strikeout) {
            super();
            this.text = text;
            this.name = name;
            // A null or empty size becomes 9. A string that is not an integer, such as "12px",
            // makes Integer.valueOf throw; the exception is swallowed and size stays 0, which
            // toXML then omits.
            if (!TextUtils.isEmpty(size)) {
                try {
                    this.size = Integer.valueOf(size);
                } catch (Exception e) {
                }
            } else {
                this.size = 9;
            }
            // A null or empty color becomes opaque black. A string Color.parseColor rejects leaves
            // color at 0, so toXML writes no color attribute.
            if (!TextUtils.isEmpty(color)) {
                try {
                    this.color = Color.parseColor(color);
                } catch (Exception e) {
                }
            } else {
                this.color = Color.BLACK;
            }
            this.bold = bold;
            this.italic = italic;
            this.underline = underline;
            this.strikeout = strikeout;
        }

        public String getText() {
            return text;
        }

        public String getFontName() {
            return name;
        }

        public int getFontSize() {
            return size;
        }

        public int getFontColor() {
            return color;
        }

        public boolean isBold() {
            return bold;
        }

        public boolean isItalic() {
            return italic;
        }

        public boolean isUnderline() {
            return underline;
        }

        public boolean isStrikeout() {
            return strikeout;
        }

        @Override
        public String toXML() {
            StringBuilder buf = new StringBuilder();
            buf.append("<").append(getElementName());
            if (!TextUtils.isEmpty(name)) {
                buf.append(" name=\"").append(StringUtils.escapeForXML(name)).append("\"");
            }
            // Color.BLACK is 0xFF000000, which is nonzero, so the default black is still written
            // as #000000. For example "#80FF0000" parses to 0x80FF0000, the mask leaves 0xFF0000,
            // and the output is color="#FF0000".
            if (color != 0) {
                // RGB only, alpha dropped
                buf.append(" color=\"").append(String.format("#%06X", color & 0X00ffffff)).append("\"");
            }
            if (size != 0) {
                buf.append(" size=\"").append(size).append("\"");
            }
            // Each flag is written as 1 only when true; a false flag produces no attribute at all.
            if (bold) {
                buf.append(" bold=\"").append(1).append("\"");
            }
            if (italic) {
                buf.append(" italic=\"").append(1).append("\"");
            }
            if (underline) {
                buf.append(" underline=\"").append(1).append("\"");
            }
            if (strikeout) {
                buf.append(" strikeout=\"").append(1).append("\"");
            }
            buf.append(">");
            // The text is element content, escaped so markup characters in it cannot break the
            // surrounding XML.
            buf.append(StringUtils.escapeForXML(text));
            buf.append("</").append(getElementName()).append(">");
            return buf.toString();
        }

        @Override
        public String getElementName() {
            return ELEMENT_NAME_RICH_TEXT;
        }

        @Override
        public String getNamespace() {
            return "";
        }
    }

    /**
     * Image reference; both the type and src attributes are written every time, each escaped.
     */
    public static class RichImage implements PacketExtension {
        private String type;

        private String src;

        public RichImage(String type, String src) {
            this.type = type;
            this.src = src;
        }

        public String getSrc() {
            return src;
        }

        public String getType() {
            return type;
        }

        @Override
        public String getElementName() {
            return ELEMENT_NAME_RICH_IMAGE;
        }

        @Override
        public String getNamespace() {
            return "";
        }

        @Override
        public String toXML() {
            StringBuilder buf = new StringBuilder();
            buf.append("<").append(getElementName());
            buf.append(" type=\"").append(StringUtils.escapeForXML(type)).append("\"");
            buf.append(" src=\"").append(StringUtils.escapeForXML(src)).append("\"");
            buf.append("/>");
            return buf.toString();
        }

    }

    /**
     * Audio clip reference; length goes out as a plain decimal number, while mimetype and src are
     * escaped.
     */
    public static class RichAudio implements PacketExtension {
        private long length;

        private String mimetype;

        private String src;

        public RichAudio(long length, String mimetype, String src) {
            this.length = length;
            this.mimetype = mimetype;
            this.src = src;
        }

        public String getSrc() {
            return src;
        }

        public String getMimeType() {
            return mimetype;
        }

        public long getLength() {
            return length;
        }

        @Override
        public String getElementName() {
            return ELEMENT_NAME_RICH_AUDIO;
        }

        @Override
        public String getNamespace() {
            return "";
        }

        @Override
        public String toXML() {
            StringBuilder buf = new StringBuilder();
            buf.append("<").append(getElementName());
            buf.append(" length=\"").append(length).append("\"");
            buf.append(" mimetype=\"").append(StringUtils.escapeForXML(mimetype)).append("\"");
            buf.append(" src=\"").append(StringUtils.escapeForXML(src)).append("\"");
            buf.append("/>");
            return buf.toString();
        }
    }

    /**
     * Video clip reference whose XML has the same three attributes in the same order as RichAudio,
     * with the mineType field written under the mimetype attribute name.
     */
    public static class RichVideo implements PacketExtension {

        private String src;

        private String mineType;

        private long length;

        public RichVideo(String src, String mineType, long length) {
            super();
            this.src = src;
            this.mineType = mineType;
            this.length = length;
        }

        public String getSrc() {
            return src;
        }

        public String getMineType() {
            return mineType;
        }

        public long getLength() {
            return length;
        }

        @Override
        public String getElementName() {
            return ELEMENT_NAME_RICH_VIDEO;
        }

        @Override
        public String getNamespace() {
            return "";
        }

        @Override
        public String toXML() {
            StringBuilder buf = new StringBuilder();
            buf.append("<").append(getElementName());
            buf.append(" length=\"").append(length).append("\"");
            buf.append(" mimetype=\"").append(StringUtils.escapeForXML(mineType)).append("\"");
            buf.append(" src=\"").append(StringUtils.escapeForXML(src)).append("\"");
            buf.append("/>");
            return buf.toString();
        }
    }

    /**
     * File transfer reference in which every attribute is optional: string fields are written only
     * when non-empty and size only when nonzero, so a file of size 0 carries no size attribute.
     */
    public static class RichFile implements PacketExtension {
        private String session;

        private String fileName;

        private long size;

        private String mime;

        private String src;

        private String action;

        private String reason;

        public RichFile(String session, String fileName, long size, String mime,
                        String src, String action, String reason) {
            super();
            this.session = session;
            this.fileName = fileName;
            this.size = size;
            this.mime = mime;
            this.src = src;
            this.action = action;
            this.reason = reason;
        }

        public String getSrc() {
            return src;
        }

        public String getSession() {
            return session;
        }

        public String getFileName() {
            return fileName;
        }

        public String getAction() {
            return action;
        }

        public String getReason() {
            return reason;
        }

        @Override
        public String getElementName() {
            return ELEMENT_NAME_RICH_FILE;
        }

        @Override
        public String getNamespace() {
            return "";
        }

        @Override
        public String toXML() {
            StringBuilder buf = new StringBuilder();
            buf.append("<").append(getElementName());
            if (!TextUtils.isEmpty(session)) {
                buf.append(" session=\"").append(StringUtils.escapeForXML(session)).append("\"");
            }
            if (!TextUtils.isEmpty(fileName)) {
                buf.append(" filename=\"").append(StringUtils.escapeForXML(fileName)).append("\"");
            }
            if (!TextUtils.isEmpty(src)) {
                buf.append(" src=\"").append(StringUtils.escapeForXML(src)).append("\"");
            }
            if (!TextUtils.isEmpty(action)) {
                buf.append(" action=\"").append(StringUtils.escapeForXML(action)).append("\"");
            }
            if (!TextUtils.isEmpty(reason)) {
                buf.append(" reason=\"").append(StringUtils.escapeForXML(reason)).append("\"");
            }
            if (!TextUtils.isEmpty(mime)) {
                buf.append(" mimetype=\"").append(StringUtils.escapeForXML(mime)).append("\"");
            }
            if (size != 0) {
                buf.append(" size=\"").append(size).append("\"");
            }
            buf.append("/>");
            return buf.toString();
        }

        public long getSize() {
            return size;
        }

        public String getMime() {
            return mime;
        }
    }

    /**
     * Point location whose four attributes are written every time; the doubles use Java's default
     * double-to-string form, so 39.9 becomes "39.9" and 0.0001 becomes "1.0E-4".
     */
    public static class RichLocation implements PacketExtension {
        private double lat;

        private double lon;

        private int accuracy;

        private String description;

        public RichLocation(double lat, double lon, int accuracy, String description) {
            this.lat = lat;
            this.lon = lon;
            this.accuracy = accuracy;
            this.description = description;
        }

        @Override
        public String getElementName() {
            return ELEMENT_NAME_RICH_LOCATION;
        }

        @Override
        public String getNamespace() {
            return "";
        }

        @Override
        public String toXML() {
            StringBuilder buf = new StringBuilder();
            buf.append("<").append(getElementName());
            buf.append(" lat=\"").append(lat).append("\"");
            buf.append(" lon=\"").append(lon).append("\"");
            buf.append(" accuracy=\"").append(accuracy).append("\"");
            buf.append(" description=\"").append(StringUtils.escapeForXML(description)).append("\"");
            buf.append("/>");
            return buf.toString();
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public int getAccuracy() {
            return accuracy;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * Link reference; unlike the other children it has setters, so url and title can still change
     * after it is added, and the change shows in the next toXML.
     */
    public static class RichUrl implements PacketExtension {
        private String url;

        private String title;

        public RichUrl(String url, String title) {
            this.url = url;
            this.title = title;
        }

        @Override
        public String getElementName() {
            return ELEMENT_NAME_RICH_URL;
        }

        @Override
        public String getNamespace() {
            return "";
        }

        @Override
        public String toXML() {
            StringBuilder sb = new StringBuilder("<");
            sb.append(getElementName());
            if (!TextUtils.isEmpty(title)) {
                sb.append(" title=\"").append(StringUtils.escapeForXML(title)).append("\"");
            }
            // The url is written under the attribute name src, not url, and is written even when
            // empty.
            sb.append(" src=\"").append(StringUtils.escapeForXML(getUrl())).append("\"/>");
            return sb.toString();
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

    /**
     * Reminder element: {@code <remind text="..." jid="..." />}
     */
    public static class RichRemind implements PacketExtension {
        private String text, jid;

        public RichRemind(String text, String jid) {
            this.text = text;
            this.jid = jid;
        }

        public String getText() {
            return text;
        }

        public String getJid() {
            return jid;
        }

        @Override
        public String getElementName() {
            return ELEMENT_NAME_RICH_REMIND;
        }

        @Override
        public String getNamespace() {
            return "";
        }

        @Override
        public String toXML() {
            StringBuilder buf = new StringBuilder();
            buf.append("<").append(getElementName());
            // Both attributes are optional; with neither set the output is a bare <remind />.
            if (!TextUtils.isEmpty(text)) {
                buf.append(" text=\"").append(StringUtils.escapeForXML(text)).append("\"");
            }
            if (!TextUtils.isEmpty(jid)) {
                buf.append(" jid=\"").append(StringUtils.escapeForXML(jid)).append("\"");
            }
            buf.append(" />");
            return buf.toString();
        }

    }
}
