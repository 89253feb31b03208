/*
 * Declares the messaging contract of the XMPP layer: font settings, one-to-one, group and notice
 * sends, local inserts, media upload and media lookup, plus the payload and event types these
 * calls use. Send methods come as overloads that take either a plain String body or a Collection
 * of RichObject subclasses, optionally with a burn-after-read flag, an extras map, an ElementType
 * or a caller-given message id. Every send returns a String and declares RyXMPPException, while
 * the InsertDB and upload methods declare no checked exception. RichObject is an empty base, so
 * each payload kind is told apart only by its subclass. The nested event classes each pass a
 * RyConnection to RyXMPPEventBase and carry the media or message details of one occurrence.
 */
package com.lannonix.unicorn.xmpp.interfaces;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Map;

public interface RyChat {

    /**
     * The font getters and setters form plain paired properties; nothing in this interface ties
     * their values to any send call, and the color is an int with no declared format.
     */
    int getFontSize();

    int getFontColor();

    String getFontName();

    boolean isBold();

    boolean isItalic();

    boolean isUnderline();

    void setFontSize(int size);

    void setFontColor(int color);

    void setFontName(String name);

    void setBold(boolean bold);

    void setItalic(boolean italic);

    void setUnderline(boolean underline);

    /**
     * chat(String, String) and chat(String, Collection<RichObject>) differ only in the second
     * parameter's type, so a bare null literal there fails to compile as ambiguous; cast it to
     * pick one overload.
     */
    String chat(final String jid, final String message) throws RyXMPPException;

    /**
     * The same holds for groupChat(String, String) and groupChat(String, Collection<RichObject>):
     * a bare null second argument is ambiguous and must be cast.
     */
    String groupChat(final String groupId, final String message) throws RyXMPPException;

    String groupChat(final String groupId, final String message, Map<String, String> flags) throws RyXMPPException;

    String chat(final String jid, final Collection<RichObject> richObjects) throws RyXMPPException;

    String groupChat(final String groupId, Collection<RichObject> richObjects) throws RyXMPPException;

    /**
     * burnAfterRead is given per call; this three-argument form takes no extras, and the
     * four-argument form below adds a map of String keys and values.
     */
    String chat(final String jid, final Collection<RichObject> richObjects, final boolean burnAfterRead) throws RyXMPPException;

    String chat(final String jid, final Collection<RichObject> richObjects, final boolean burnAfterRead, final Map<String, String> extras) throws RyXMPPException;

    String groupChat(final String groupId, final Collection<RichObject> richObjects, final Map<String, String> extras) throws RyXMPPException;

    String chat(final String jid, final String message, final boolean burnAfterRead, final Map<String, String> extra) throws RyXMPPException;

    /**
     * Among the chat overloads, only this one takes both an ElementType and a caller-chosen
     * messageId, with the id placed last.
     */
    String chat(final String jid, final Collection<RichObject> richObjects, final RyMessage.ElementType extraType, final boolean burnAfterRead, String messageId) throws RyXMPPException;

    /**
     * Here the message id comes second and the rich objects third, whereas chat(jid, message) with
     * two Strings is the plain-text form. The count and position of the String arguments decide
     * which overload runs.
     */
    String chat(final String jid, final String messageId, final Collection<RichObject> richObjects) throws RyXMPPException;

    /**
     * The two three-argument groupChat overloads with a messageId differ only in order: (groupId,
     * messageId, richObjects) and (groupId, richObjects, messageId) both exist. Java picks between
     * them by the static type in each position.
     */
    String groupChat(final String groupId, final String messageId, final Collection<RichObject> richObjects) throws RyXMPPException;

    String groupChat(final String groupId, final Collection<RichObject> richObjects, final String messageId) throws RyXMPPException;

    String groupChat(String groupId, Collection<RichObject> richObjects, RyMessage.ElementType extraType, String messageId) throws RyXMPPException;

    /**
     * Notice overloads take a target and a title, then either rich objects or a String content,
     * with an optional burnAfterRead flag and, in this widest form, an extras map.
     */
    String notice(final String target, final String title, Collection<RichObject> richObjects, boolean burnAfterRead, Map<String, String> extras) throws RyXMPPException;

    String notice(final String target, final String title, final Collection<RichObject> richObjects) throws RyXMPPException;

    String notice(final String target, final String title, final Collection<RichObject> richObjects, boolean burnAfterRead) throws RyXMPPException;

    String notice(final String target, final String title, final String content) throws RyXMPPException;

    String notice(final String target, final String title, final String content, boolean burnAfterRead) throws RyXMPPException;

    /**
     * The deprecated notice forms put burnAfterRead before the body. A call with the boolean third
     * binds here, while a call with the boolean fourth binds to the non-deprecated overloads
     * above.
     */
    @Deprecated
    String notice(final String target, final String title, final boolean burnAfterRead, final Collection<RichObject> richObjects) throws RyXMPPException;

    @Deprecated
    String notice(final String target, final String title, final boolean burnAfterRead, final String content) throws RyXMPPException;

    /**
     * The InsertDB methods return a String and, unlike the send methods, declare no
     * RyXMPPException, so an implementation can only report failure through unchecked exceptions.
     */
    String chatInsertDB(String to, Collection<RichObject> richObjects);

    String groupChatInsertDB(String groupId, Collection<RichObject> richObjects);

    String chatInsertDB(String to, Collection<RichObject> richObjects, Map<String, String> extras);

    String groupChatInsertDB(String groupId, Collection<RichObject> richObjects, Map<String, String> extras);

    /**
     * The upload overloads add parameters in a fixed order: sessionId, hash and filePath, then
     * oldHash, then mimeType.
     */
    void uploadMediaFile(final String sessionId, final String hash, final String filePath);

    void uploadMediaFile(final String sessionId, final String hash, final String filePath, final String oldHash);

    void uploadMediaFile(final String sessionId, final String hash, final String filePath, final String oldHash, final String mimeType);

    /**
     * getMediaState reports one of these four values for a hash and mime type, so a switch over it
     * has to handle none as well as failed, uploading and success.
     */
    enum MediaState {
        failed,
        uploading,
        success,
        none
    }

    String getMediaLocalFile(String hash, String mimeType);

    /**
     * This deprecated check takes only a hash. getMediaState below also takes a mime type and can
     * tell uploading apart from failed, success and none.
     */
    @Deprecated
    boolean isMediaUploading(String hash);

    MediaState getMediaState(String hash, String mimeType);

    /**
     * Empty base class for message payloads. It carries no data, so code receiving a
     * Collection<RichObject> distinguishes kinds by runtime type, for example with instanceof
     * RichImage.
     */
    class RichObject {

    }

    class RichText extends RichObject {
        private String text;

        public RichText(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        /**
         * toString yields the raw text, so concatenating a RichText gives its content. If text was
         * constructed as null, concatenation prints the word null.
         */
        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * URL payload; unlike RichUrlImage it has a setter, so the url can be replaced after the
     * object is built.
     */
    class RichUrl extends RichObject {
        private String url;

        public RichUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Image given by URL; the field is set only in the constructor and has no setter.
     */
    class RichUrlImage extends RichObject {
        private String imgUrl;

        public RichUrlImage(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }

    }

    /**
     * Image referred to by hash. isSmileyAdd is fixed at construction, while extraMap stays null
     * with the two-argument constructor until setExtraMap is called.
     */
    class RichImage extends RichObject {
        private boolean isSmileyAdd;
        private String hash;
        private Map<String, String> extraMap;

        public RichImage(boolean isSmileyAdd, String hash) {
            this.isSmileyAdd = isSmileyAdd;
            this.hash = hash;
        }

        /**
         * The map reference is stored as given, so later changes the caller makes to that map are
         * seen through getExtraMap.
         */
        public RichImage(boolean isSmileyAdd, String hash, Map<String, String> extraMap) {
            this.isSmileyAdd = isSmileyAdd;
            this.hash = hash;
            this.extraMap = extraMap;
        }

        public String getHash() {
            return hash;
        }

        public boolean isSmileyAdd() {
            return isSmileyAdd;
        }

        public void setExtraMap(Map<String, String> extraMap) {
            this.extraMap = extraMap;
        }

        public Map<String, String> getExtraMap() {
            return extraMap;
        }

    }

    /**
     * Audio payload holding a hash, a long length and a mime type, all fixed at construction with
     * no unit or range stated here.
     */
    class RichAudio extends RichObject {
        private String hash;
        private long length;
        private String mimeType;

        public RichAudio(String hash, long length, String mimeType) {
            this.hash = hash;
            this.length = length;
            this.mimeType = mimeType;
        }

        public String getHash() {
            return hash;
        }

        public long getLength() {
            return length;
        }

        public String getMimeType() {
            return mimeType;
        }

    }

    /**
     * Video payload with the same three values as RichAudio. Its getter is spelled getMimetype, so
     * code handling both kinds must call each by its own name.
     */
    class RichVideo extends RichObject {
        private String hash;
        private long length;
        private String mimetype;

        public RichVideo(String hash, long length, String mimetype) {
            this.hash = hash;
            this.length = length;
            this.mimetype = mimetype;
        }

        public String getHash() {
            return hash;
        }

        public long getLength() {
            return length;
        }

        public String getMimetype() {
            return mimetype;
        }
    }

    class RichFile extends RichObject {
        private String fileName;
        private String hash;
        private String sessionId;
        private String mimeType;
        private long fileSize;

        /**
         * The constructor order is sessionId, hash, fileName, mimeType, fileSize, which differs
         * from the field order. Swapping the String arguments still compiles, since the first four
         * parameters share one type.
         */
        public RichFile(String sessionId, String hash, String fileName, String mimeType, long fileSize) {
            this.fileName = fileName;
            this.hash = hash;
            this.sessionId = sessionId;
            this.mimeType = mimeType;
            this.fileSize = fileSize;
        }

        public String getHash() {
            return hash;
        }

        public String getFileName() {
            return fileName;
        }

        public String getMimeType() {
            return mimeType;
        }

        public long getFileSize() {
            return fileSize;
        }

        public String getSessionId() {
            return sessionId;
        }

    }

    /**
     * Mention payload pairing display text with a jid; both fields have setters.
     */
    class RichRemind extends RichObject {
        private String text;
        private String jid;

        public RichRemind(String text, String jid) {
            this.text = text;
            this.jid = jid;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getJid() {
            return jid;
        }

        public void setJid(String jid) {
            this.jid = jid;
        }
    }

    /**
     * Location payload. lat, lon and accuracy are stored without range checks, and all four fields
     * are mutable through setters.
     */
    class RichLocation extends RichObject {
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

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLon() {
            return lon;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }

        public int getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(int accuracy) {
            this.accuracy = accuracy;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

    }

    /**
     * Event carrying a long messageId, unlike the String values the send methods return, together
     * with jid, resource and a java.sql.Timestamp.
     */
    class RyEventInsertMessage extends RyXMPPEventBase {

        private long messageId;
        private String jid;
        private String resource;
        private Timestamp timestamp;

        public RyEventInsertMessage(RyConnection connection, long messageId, String jid, String resource, Timestamp timestamp) {
            super(connection);
            this.messageId = messageId;
            this.jid = jid;
            this.resource = resource;
            this.timestamp = timestamp;
        }

        public long getMessageId() {
            return messageId;
        }

        public String getJid() {
            return jid;
        }

        public String getResource() {
            return resource;
        }

        public Timestamp getTimestamp() {
            return timestamp;
        }

    }

    /**
     * This class and RyEventOutputStreamComplete hold identical fields, hash and mimeType, so only
     * the class itself distinguishes a start from a completion.
     */
    class RyEventOutputStreamStart extends RyXMPPEventBase {

        private String hash;
        private String mimeType;

        public RyEventOutputStreamStart(RyConnection connection, String hash, String mimeType) {
            super(connection);
            this.hash = hash;
            this.mimeType = mimeType;
        }

        public String getHash() {
            return hash;
        }

        public String getMimeType() {
            return mimeType;
        }

    }

    class RyEventOutputStreamComplete extends RyXMPPEventBase {

        private String hash;
        private String mimeType;

        public RyEventOutputStreamComplete(RyConnection connection, String hash, String mimeType) {
            super(connection);
            this.hash = hash;
            this.mimeType = mimeType;
        }

        public String getHash() {
            return hash;
        }

        public String getMimeType() {
            return mimeType;
        }

    }

    /**
     * Completion event adding a success flag and a String messageId to the hash and mime type;
     * listeners read isSuccess to tell the outcomes apart.
     */
    class RyEventMediaFileComplete extends RyXMPPEventBase {

        private String hash;
        private boolean success;
        private String mimeType;
        private String messageId;

        public RyEventMediaFileComplete(RyConnection connection, String hash, String mimeType, boolean success, String messageId) {
            super(connection);
            this.hash = hash;
            this.success = success;
            this.mimeType = mimeType;
            this.messageId = messageId;
        }

        public String getHash() {
            return hash;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getMimeType() {
            return mimeType;
        }

        public String getMessageId() {
            return messageId;
        }

    }

    /**
     * Six text getters supplied by an implementation; nothing in this interface calls them.
     */
    public interface Configuration {
        String getGPSText();

        String getUrlText();

        String getImageText();

        String getAudioText();

        String getFileText();

        String getVideoText();
    }
}
