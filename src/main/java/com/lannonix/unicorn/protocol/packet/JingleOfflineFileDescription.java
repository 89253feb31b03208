package com.lannonix.unicorn.protocol.packet;

import com.lannonix.unicorn.xmpp.protocol.packet.XmlText;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.util.StringUtils;

/**
 * File-transfer description (XEP-0234, urn:xmpp:jingle:apps:file-transfer:3) for the offline-file
 * service:
 * <description xmlns="urn:xmpp:jingle:apps:file-transfer:3"><file><name/><size/><media-type/>
 * <hash xmlns="urn:xmpp:hashes:0" algo="md5"/><range offset=""/></file><target jid=""/>*</description>.
 * The hash is the hex MD5 of the file; each target names a peer the file is meant for. Unset parts
 * are left out.
 */
public class JingleOfflineFileDescription extends JingleDescription {

    public static final String NAMESPACE = "urn:xmpp:jingle:apps:file-transfer:3";

    private String fileName;
    private long size = -1;
    private String mimeType;
    private String hash;
    private Range range;
    private final List<String> targets = new ArrayList<String>();

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * The size in bytes, or -1 when the description carries none.
     */
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public Range getRange() {
        return range;
    }

    public void setRange(Range range) {
        this.range = range;
    }

    public void addTarget(String jid) {
        targets.add(jid);
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(getElementName()).append(" xmlns=\"").append(getNamespace()).append("\">");
        buf.append("<file>");
        XmlText.child(buf, "name", fileName);
        if (size >= 0) {
            buf.append("<size>").append(size).append("</size>");
        }
        XmlText.child(buf, "media-type", mimeType);
        if (hash != null) {
            buf.append("<hash xmlns=\"urn:xmpp:hashes:0\" algo=\"md5\">").append(StringUtils.escapeForXML(hash))
                    .append("</hash>");
        }
        if (range != null) {
            buf.append("<range offset=\"").append(range.getOffset()).append("\"/>");
        }
        buf.append("</file>");
        for (String target : targets) {
            buf.append("<target jid=\"").append(StringUtils.escapeForXML(target)).append("\"/>");
        }
        buf.append("</").append(getElementName()).append(">");
        return buf.toString();
    }

    /**
     * Where the transfer starts in the file: a resumed upload or download asks for the bytes from
     * offset on.
     */
    public static class Range {

        private final long offset;

        public Range(long offset) {
            this.offset = offset;
        }

        public long getOffset() {
            return offset;
        }
    }
}
