/*
 * Builds outgoing XMPP messages from ordered lists of rich objects and either sends them over the
 * connection or stores them as local placeholder rows. The many chat, groupChat, notice and
 * InsertDB overloads all lead into the ten-argument sendRich. Media uploads run one at a time on a
 * single-thread executor. uploadList holds the hashes in flight, and the media table in the system
 * database keeps each file's state, which getMediaState and getMediaLocalFile read back. On first
 * connect a Jingle interceptor maps session id to hash, and a Jingle listener uses that map and
 * the hash-to-message-id map to post a completion event when a success reason arrives.
 */
package com.lannonix.unicorn.xmpp.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.protocol.packet.Jingle;
import com.lannonix.unicorn.protocol.packet.JingleContent;
import com.lannonix.unicorn.protocol.packet.JingleDescription;
import com.lannonix.unicorn.protocol.packet.JingleExtension;
import com.lannonix.unicorn.protocol.packet.JingleOfflineFileDescription;
import com.lannonix.unicorn.protocol.packet.JingleReason;
import com.lannonix.unicorn.tools.AlgorithmUtils;
import com.lannonix.unicorn.tools.RyFileUtils;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyChat;
import com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyFileSessionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyMessage;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;
import com.lannonix.unicorn.xmpp.protocol.UriUtils;
import com.lannonix.unicorn.xmpp.protocol.packet.AdvanceMessageExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageStateRequest;
import com.lannonix.unicorn.xmpp.protocol.packet.OfflineFileExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.ReceiptsExtensionRequest;
import com.lannonix.unicorn.xmpp.protocol.packet.RooyeeRichTextExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.SubjectExtension;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.PacketInterceptor;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * the implement of message sender.
 */
public class RyXMPPChat extends RyXMPPBaseObject implements RyChat {
    /**
     * Style state read by sendRich for every RichText segment at send time, so a change through
     * the setters affects only later messages; fontSize starts at 12 and the other fields at Java
     * defaults (null, 0, false).
     */
    private int fontSize = 12;
    private String fontName;
    /**
     * Packed colour value; only its low 24 bits reach the wire, through getRichColor.
     */
    private int fontColor;
    private boolean isBold;
    private boolean isItalic;
    private boolean isUnderline;

    private RyDatabaseHelper databaseHelper;
    private RyFeatureManager featureManager;
    private RyFileSessionManager fileSessionManager;
    /**
     * Supplies the placeholder words that sendRich puts in brackets into the plain body for
     * non-text objects.
     */
    private Configuration configuration;
    /**
     * One worker thread, so uploads run one after another in submission order; resetExecutor
     * replaces it.
     */
    private ExecutorService executorService;
    /**
     * Hashes queued or uploading right now; every access synchronizes on this list, and it is
     * final so the lock object cannot change.
     */
    private final List<String> uploadList = new ArrayList<>();
    /**
     * Jingle session id to file hash, filled by the outgoing interceptor and read by the incoming
     * listener.
     */
    private Map<String, String> sessions = new HashMap<>();
    /**
     * File hash to message id, filled by uploadMediaFile so a Jingle success can be traced back to
     * the message that referenced the file.
     */
    private Map<String, String> hashs = new HashMap<>();

    /**
     * Stores the collaborators and creates the upload executor at once, so uploadMediaFile can
     * submit work before any connect callback runs.
     */
    public RyXMPPChat(Configuration configuration, RyXMPPConnection connection, RyDatabaseHelper databaseHelper,
                      RyFeatureManager featureManager,
                      RyFileSessionManager fileSessionManager) {
        super(connection);
        this.configuration = configuration;
        this.databaseHelper = databaseHelper;
        this.featureManager = featureManager;
        this.fileSessionManager = fileSessionManager;
        this.resetExecutor();
    }

    /**
     * Uses DefaultChatConfiguration, whose placeholder words are plain lowercase English.
     */
    public RyXMPPChat(RyXMPPConnection connection,
                      RyDatabaseHelper databaseHelper,
                      RyFeatureManager featureManager,
                      RyFileSessionManager fileSessionManager) {
        this(new DefaultChatConfiguration(), connection, databaseHelper, featureManager, fileSessionManager);
    }

    @Override
    protected void afterConnected(boolean isReconnected) {
        // Registering only when not reconnecting means a reconnect does not add a second listener
        // and interceptor pair.
        if (!isReconnected) {
            // Both the listener and the interceptor get this filter, so only Jingle packets reach
            // them and the casts to Jingle below hold.
            PacketFilter packetFilter = new PacketTypeFilter(Jingle.class);
            PacketListener packetListener = new PacketListener() {
                @Override
                public void processPacket(Packet packet) {
                    RyLog.d(packet);
                    try {
                        Jingle jingle = (Jingle) packet;
                        if (jingle.getReason() != null) {
                            // Only a success reason posts an event here; other reasons are
                            // ignored. Example: the interceptor stored sid "s1" to hash "h1" and
                            // uploadMediaFile stored "h1" to "m1", so a success Jingle for "s1"
                            // posts a completion for "h1" with message id "m1" and a null mime
                            // type.
                            if (jingle.getReason().getType() == JingleReason.Type.success) {
                                String sid = jingle.getSid();
                                String hash = sessions.get(sid);
                                // For an unknown sid, hash is null, and HashMap accepts a null
                                // key, so messageId is null too and the event is still posted with
                                // both values null.
                                String messageId = hashs.get(hash);
                                postEvent(new RyEventMediaFileComplete(connection, hash, null, true, messageId));
                            }
                        }
                    } catch (NullPointerException e) {
                        RyLog.e(e);
                    }
                }
            };
            this.addPacketListener(packetListener, packetFilter);

            PacketInterceptor packetInterceptor = new PacketInterceptor() {
                // 记录下传输hash和sid，因为在listner里面没有带上hash
                @Override
                public void interceptPacket(Packet packet) {
                    RyLog.d(packet);
                    Jingle jingle = (Jingle) packet;
                    RyLog.d(jingle.toXML());
                    // Only offline-file descriptions carry a hash; any other description leaves
                    // sessions unchanged.
                    JingleContent content = jingle.getContent();
                    JingleDescription description = content.getDescription();
                    if (description != null) {
                        if (description instanceof JingleOfflineFileDescription) {
                            JingleOfflineFileDescription offline = (JingleOfflineFileDescription) description;
                            sessions.put(jingle.getSid(), offline.getHash());
                        }
                    }
                }
            };
            this.addPacketInterceptor(packetInterceptor, packetFilter);
        }
    }

    @Override
    protected void afterDisconnected(boolean willReconnect) {
        // shutdown lets tasks already queued on the old executor finish but accepts no new ones;
        // uploads submitted from now on go to the fresh executor.
        resetExecutor();
    }

    /**
     * Safe to call when no executor exists yet, which is how the constructor creates the first
     * one.
     */
    public void resetExecutor() {
        if (executorService != null) {
            executorService.shutdown();
        }
        executorService = Executors.newSingleThreadExecutor();
    }

    /**
     * Shorthand with no fixed packet id, no element type and no body override.
     */
    private String sendRich(String jid, Message.Type msgType, String subject, boolean isNeedReceipt,
                            Collection<RichObject> source, Map<String, String> attrs, boolean isSaveOnly) throws RyXMPPException {
        return sendRich(jid, msgType, subject, isNeedReceipt, source, attrs, isSaveOnly, null, null, null);
    }

    /**
     * Builds one Message from the source objects in order. Text and mentions go into the body as
     * they are, and every other kind adds a bracketed placeholder; each object also adds a
     * matching element to one rich-text extension. Example with the default configuration:
     * [RichText "hi ", RichImage] gives the body "hi [image]". The packet id is returned both when
     * sending and when only saving.
     */
    private String sendRich(String to, Message.Type msgType, String subject, boolean isNeedReceipt,
                            Collection<RichObject> source, Map<String, String> attrs, boolean isSaveOnly, String packetId,
                            RyMessage.ElementType elementType, String messageBody) throws RyXMPPException {
        Message m = new Message();
        m.setTo(to);

        m.setType(msgType);
        // An empty or null packetId gets a random id; a given one is reused, which lets a caller
        // resend under the same id.
        m.setPacketID(TextUtils.isEmpty(packetId) ? AlgorithmUtils.randomString() : packetId);

        String body = "";
        RooyeeRichTextExtension ext = new RooyeeRichTextExtension();
        //设置富文本信息
        for (RichObject richObject : source) {
            if (richObject instanceof RichText) {
                RichText richText = (RichText) richObject;
                body += richText.getText();
                // The last argument is always false for text here; the colour is the formatted hex
                // string, not the raw int.
                ext.putRichText(richText.getText(), this.fontName, String.valueOf(this.fontSize),
                        this.getRichColor(), this.isBold, this.isItalic, this.isUnderline, false);
            } else if (richObject instanceof RichImage) {
                RichImage richImage = (RichImage) richObject;
                body += String.format("[%s]", this.configuration.getImageText());

                String hash = richImage.getHash();
                String type = "offline";
                // A smiley image is tagged "smileyadd" instead of "offline"; both point to the
                // same offline URI.
                if (richImage.isSmileyAdd()) {
                    type = "smileyadd";
                }

                Map<String, String> map = richImage.getExtraMap();

                // The URI combines the offline-file service address from featureManager with the
                // image hash and its extra map; audio, file and video below use the same builder
                // without a map.
                ext.putRichImage(type, UriUtils.buildOffline(featureManager.getOfflineFile(), hash, map));
            } else if (richObject instanceof RichAudio) {
                //音频类型消息
                RichAudio richAudio = (RichAudio) richObject;
                body += String.format("[%s]", this.configuration.getAudioText());
                ext.putRichAudio(richAudio.getLength(), richAudio.getMimeType(),
                        UriUtils.buildOffline(featureManager.getOfflineFile(), richAudio.getHash()));
            } else if (richObject instanceof RichLocation) {
                //位置消息
                RichLocation richLocation = (RichLocation) richObject;
                body += String.format("[%s]", this.configuration.getGPSText());
                ext.putRichLocation(richLocation.getLat(), richLocation.getLon(),
                        richLocation.getAccuracy(), richLocation.getDescription());
            } else if (richObject instanceof RichFile) {
                //文件消息
                RichFile richFile = (RichFile) richObject;
                body += String.format("[%s]", this.configuration.getFileText());
                // Carries the transfer session id, name, size and mime type along with the offline
                // URI; the two trailing values are passed as null.
                ext.putRichFile(richFile.getSessionId(), richFile.getFileName(),
                        richFile.getFileSize(), richFile.getMimeType(),
                        UriUtils.buildOffline(featureManager.getOfflineFile(), richFile.getHash()),
                        null, null);
            } else if (richObject instanceof RichVideo) {
                //视频消息
                RichVideo richVideo = (RichVideo) richObject;
                body += String.format("[%s]", this.configuration.getVideoText());
                ext.putRichVideo(richVideo.getLength(), richVideo.getMimetype(),
                        UriUtils.buildOffline(featureManager.getOfflineFile(), richVideo.getHash()));
            } else if (richObject instanceof RichUrl) {
                //链接类型
                RichUrl richUrl = (RichUrl) richObject;
                body += String.format("[%s]", this.configuration.getUrlText());
                ext.putRichUrl(richUrl.getUrl(), null);
            } else if (richObject instanceof RichRemind) {
                //@用户
                RichRemind richRemind = (RichRemind) richObject;
                // Mention text enters the body unbracketed, and the extension keeps the mentioned
                // jid beside it.
                body += ((RichRemind) richObject).getText();
                ext.putRemind(richRemind.getText(), richRemind.getJid());
            } else if (richObject instanceof RichUrlImage) {
                //网络图片
                body += String.format("[%s]", this.configuration.getImageText());
                RichUrlImage richUrlImage = (RichUrlImage) richObject;
                // A web image passes its URL straight through with a null type and does not use
                // the offline-file service.
                ext.putRichImage(null, richUrlImage.getImgUrl());
            }
        }

        // elementType is null for every overload that does not take one.
        ext.setElementType(elementType);
        m.addExtension(ext);

        //自定义属性
        if (attrs != null) {
            AdvanceMessageExtension extra = new AdvanceMessageExtension();
            AdvanceMessageExtension.Rule rule = new AdvanceMessageExtension.Rule();
            rule.addExtra(attrs);
            extra.setRule(rule);
            m.addExtension(extra);
        }

        //消息标题
        if (!TextUtils.isEmpty(subject)) {
            // Non-groupchat messages use the standard subject element; groupchat subjects travel
            // in a separate extension, which saveMessageToDB checks before the standard subject.
            if (msgType != Message.Type.groupchat) {
                m.setSubject(subject);
            } else {
                SubjectExtension ext2 = new SubjectExtension();
                ext2.setSubject(subject);
                m.addExtension(ext2);
            }
        }

        // A non-empty messageBody replaces the computed body; every call in this class passes
        // null, so the computed body is used.
        if (TextUtils.isEmpty(messageBody)) {
            m.setBody(body);
        } else {
            m.setBody(messageBody);
        }

        // Only chat-type messages ask for message state; groupchat and normal do not.
        if (msgType.equals(Message.Type.chat)) {
            m.addExtension(new MessageStateRequest());
        }

        if (isNeedReceipt) {
            m.addExtension(new ReceiptsExtensionRequest());
        }

        // Save-only mode sends nothing and stores the message as an outgoing placeholder row,
        // splitting the recipient into its bare address and resource.
        if (isSaveOnly) {
            saveMessageToDB(m, XMPPUtils.parseBareAddress(to), XMPPUtils.parseResource(to), true, RyMessage.State.placeholder);
        } else {
            sendPacket(m);
        }

        return m.getPacketID();
    }

    @Override
    public String chat(String to, String msg) throws RyXMPPException {
        List<RichObject> list = new ArrayList<>();
        list.add(new RichText(msg));
        return sendRich(to, Message.Type.chat, "", false, list, null, false);
    }

    @Override
    public String chat(String to, String msg, boolean needReport, Map<String, String> attrs) throws RyXMPPException {
        List<RichObject> list = new ArrayList<>();
        list.add(new RichText(msg));
        return sendRich(to, Message.Type.chat, "", needReport, list, attrs, false);
    }

    @Override
    public String groupChat(String to, String msg, Map<String, String> attrs) throws RyXMPPException {
        List<RichObject> list = new ArrayList<>();
        list.add(new RichText(msg));
        return sendRich(to, Message.Type.groupchat, "", false, list, attrs, false);
    }

    @Override
    public String chat(String to, Collection<RichObject> source) throws RyXMPPException {
        return sendRich(to, Message.Type.chat, "", false, source, null, false);
    }

    @Override
    public String chat(String to, Collection<RichObject> source, RyMessage.ElementType elementType, boolean isNeedReceipt,
                       String title) throws RyXMPPException {
        return sendRich(to, Message.Type.chat, title, isNeedReceipt, source, null, false, null, elementType, null);
    }

    @Override
    public String chat(String to, String subject, Collection<RichObject> source) throws RyXMPPException {
        return sendRich(to, Message.Type.chat, subject, false, source, null, false);
    }

    @Override
    public String chat(String to, Collection<RichObject> source, boolean isNeedReceipt) throws RyXMPPException {
        return sendRich(to, Message.Type.chat, "", isNeedReceipt, source, null, false);
    }

    @Override
    public String chat(String to, Collection<RichObject> source, boolean isNeedReceipt, Map<String, String> attrs) throws RyXMPPException {
        return sendRich(to, Message.Type.chat, "", isNeedReceipt, source, attrs, false);
    }

    @Override
    public String groupChat(String to, String msg) throws RyXMPPException {
        List<RichObject> list = new ArrayList<>();
        list.add(new RichText(msg));
        return sendRich(to, Message.Type.groupchat, "", false, list, null, false);
    }

    @Override
    public String groupChat(String to, Collection<RichObject> source) throws RyXMPPException {
        return sendRich(to, Message.Type.groupchat, "", false, source, null, false);
    }

    @Override
    public String groupChat(String to, Collection<RichObject> source, String packetId) throws RyXMPPException {
        return sendRich(to, Message.Type.groupchat, "", false, source, null, false, packetId, null, null);
    }


    @Override
    public String groupChat(String to, Collection<RichObject> source,
                            RyMessage.ElementType elementType, String title) throws RyXMPPException {
        return sendRich(to, Message.Type.groupchat, title, false, source, null, false, null, elementType, null);
    }

    @Override
    public String groupChat(String to, String subject, Collection<RichObject> source) throws RyXMPPException {
        return sendRich(to, Message.Type.groupchat, subject, false, source, null, false);
    }

    @Override
    public String groupChat(String to, Collection<RichObject> source, Map<String, String> attrs) throws RyXMPPException {
        return sendRich(to, Message.Type.groupchat, "", false, source, attrs, false);
    }

    @Override
    public String chatInsertDB(String jid, Collection<RichObject> source) {
        try {
            return sendRich(jid, Message.Type.chat, "", false, source, null, true);
        } catch (RyXMPPException e) {
            RyLog.e(e.getMessage());
            return null;
        }
    }

    @Override
    public String chatInsertDB(String jid, Collection<RichObject> source, Map<String, String> map) {
        try {
            return sendRich(jid, Message.Type.chat, "", false, source, map, true);
        } catch (RyXMPPException e) {
            RyLog.e(e.getMessage());
            return null;
        }
    }

    @Override
    public String groupChatInsertDB(String jid, Collection<RichObject> source) {
        try {
            return sendRich(jid, Message.Type.groupchat, "", false, source, null, true);
        } catch (RyXMPPException e) {
            RyLog.e(e.getMessage());
            return null;
        }
    }

    @Override
    public String groupChatInsertDB(String jid, Collection<RichObject> source, Map<String, String> map) {
        try {
            return sendRich(jid, Message.Type.groupchat, "", false, source, map, true);
        } catch (RyXMPPException e) {
            RyLog.e(e.getMessage());
            return null;
        }
    }

    @Override
    public String notice(String jid, String subject, String body) throws RyXMPPException {
        List<RichObject> list = new ArrayList<>();
        list.add(new RichText(body));
        return sendRich(jid, Message.Type.normal, subject, false, list, null, false);
    }

    @Override
    public String notice(String jid, String subject, Collection<RichObject> source) throws RyXMPPException {
        return sendRich(jid, Message.Type.normal, subject, false, source, null, false);
    }

    @Override
    public String notice(String jid, String subject, String body, boolean isNeedReceipt) throws RyXMPPException {
        List<RichObject> list = new ArrayList<>();
        list.add(new RichText(body));
        return sendRich(jid, Message.Type.normal, subject, isNeedReceipt, list, null, false);
    }

    @Override
    @Deprecated
    public String notice(String jid, String subject, boolean isNeedReceipt, String body)
            throws RyXMPPException {
        return notice(jid, subject, body, isNeedReceipt);
    }

    @Override
    public String notice(String jid, String subject, Collection<RichObject> source, boolean isNeedReceipt)
            throws RyXMPPException {
        return sendRich(jid, Message.Type.normal, subject, isNeedReceipt, source, null, false);
    }

    @Override
    public String notice(String jid, String subject, Collection<RichObject> source, boolean isNeedReceipt, Map<String, String> attrs)
            throws RyXMPPException {
        return sendRich(jid, Message.Type.normal, subject, isNeedReceipt, source, attrs, false);
    }

    @Override
    @Deprecated
    public String notice(String jid, String subject, boolean isNeedReceipt, Collection<RichObject> source)
            throws RyXMPPException {
        return notice(jid, subject, source, isNeedReceipt);
    }

    /**
     * State is saved as the enum ordinal, so reordering MediaState would change the meaning of
     * rows already stored. A null local leaves the column out of this write, and db.replace
     * decides by the table's keys whether an existing row is overwritten.
     */
    private void updateState(String service, String hash, String local, MediaState state) {
        SQLiteDatabase db = databaseHelper.getSystemDatabase(true);
        ContentValues cv = new ContentValues();
        cv.put("hash", hash);
        cv.put("service", service);
        if (local != null) {
            cv.put("local", local);
        }
        cv.put("state", state.ordinal());
        db.replace("media", null, cv);
    }

    @Override
    public void uploadMediaFile(final String service, final String filepath, final String hash) {
        // The mime type is derived from the file path before delegating.
        String mimetype = RyFileUtils.getMimeType(filepath);
        uploadMediaFile(service, filepath, hash, mimetype);
    }

    @Override
    public void uploadMediaFile(final String service, final String filepath, final String hash, final String mimetype) {
        // An empty message id means a later Jingle success maps this hash to "".
        uploadMediaFile(service, filepath, hash, mimetype, "");
    }

    /**
     * Adds the hash under the lock and records a row with state none, then copies the file to the
     * session output stream on the executor. A hash already in uploadList makes the call return at
     * once, so duplicate requests are dropped and do not queue.
     */
    @Override
    public void uploadMediaFile(final String service, final String filepath, final String hash, final String mimetype, final String messageId) {
        // Check and add share one lock, so two threads with the same hash cannot both pass.
        synchronized (uploadList) {
            if (uploadList.contains(hash)) {
                return;
            }

            uploadList.add(hash);
            hashs.put(hash, messageId);
            // The row is written before the task runs, so getMediaLocalFile can already find the
            // path while getMediaState reports uploading.
            updateState(service, hash, filepath, MediaState.none);
            RyLog.d("start upload media file %s", hash);
        }

        executorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    postEvent(new RyEventOutputStreamStart(connection, hash, mimetype));
                    // The start and complete events frame obtaining the output stream only; the
                    // byte copy follows after them.
                    OutputStream os = fileSessionManager.getOutputStream(service, hash, null, mimetype);
                    postEvent(new RyEventOutputStreamComplete(connection, hash, mimetype));
                    InputStream in = new FileInputStream(filepath);
                    RyFileUtils.copyStream(in, os);
                    // A successful copy marks the row success but posts no completion event here;
                    // completion for success comes from the Jingle listener.
                    updateState(service, hash, filepath, MediaState.success);
                    RyLog.d("upload media file %s success", hash);
                } catch (IOException e) {
                    updateState(service, hash, filepath, MediaState.failed);
                    postEvent(new RyEventMediaFileComplete(connection, hash, mimetype, false, messageId));
                    RyLog.e("upload media file %s failed", hash, e);
                } finally {
                    // Runs after success or failure, so the hash can be uploaded again later.
                    synchronized (uploadList) {
                        uploadList.remove(hash);
                        RyLog.d("upload media file %s complete", hash);
                    }
                }
            }
        });
    }

    @Override
    public boolean isMediaUploading(String hash) {
        synchronized (uploadList) {
            return uploadList.contains(hash);
        }
    }

    @Override
    public MediaState getMediaState(String service, String hash) {
        if (service == null || hash == null) {
            return null;
        }

        // The in-memory check comes first because the stored row still says none while a transfer
        // is running.
        if (isMediaUploading(hash)) {
            return MediaState.uploading;
        }

        SQLiteDatabase dbMedia = databaseHelper.getSystemDatabase(false);
        String where = String.format("%s=? and %s=?", "hash", "service");
        String[] whereArgs = new String[]{hash, service};
        Cursor cursor = dbMedia.query("media", new String[]{"state"}, where, whereArgs, null, null,
                null, null);
        try {
            if (cursor.moveToFirst()) {
                // Turns the stored ordinal back into the enum. Example: a row written with
                // MediaState.success.ordinal() returns success.
                return MediaState.values()[cursor.getInt(0)];
            } else {
                // No row at all reads as none, the same as a row just registered.
                return MediaState.none;
            }

        } finally {
            cursor.close();
        }
    }

    /**
     * True when any row exists for the pair, whatever its state or local path.
     */
    public boolean hasMediaUpload(String service, String hash) {
        SQLiteDatabase dbMedia = databaseHelper.getSystemDatabase(false);
        String where = String.format("%s=? and %s=?", "hash", "service");
        String[] whereArgs = new String[]{hash, service};
        Cursor cursor = dbMedia.query("media", new String[]{"local"}, where, whereArgs, null, null,
                null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    @Override
    public String getMediaLocalFile(String service, String hash) {
        if (service == null || hash == null) {
            return null;
        }

        SQLiteDatabase dbMedia = databaseHelper.getSystemDatabase(false);
        String where = String.format("%s=? and %s=?", "hash", "service");
        String[] whereArgs = new String[]{hash, service};
        Cursor cursor = dbMedia.query("media", new String[]{"local"}, where, whereArgs, null, null,
                null, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            } else {
                return null;
            }
        } finally {
            cursor.close();
        }
    }

    @SuppressWarnings("unused")
    private String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    private String getRichColor() {
        // Masks off the top byte and prints six hex digits. Example: 0xFF336699 becomes "#336699",
        // and the default 0 becomes "#000000".
        return String.format("#%06X", 0xFFFFFF & this.fontColor);
    }

    @Override
    public String getFontName() {
        return this.fontName;
    }

    @Override
    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    @Override
    public int getFontSize() {
        return this.fontSize;
    }

    @Override
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    @Override
    public int getFontColor() {
        return this.fontColor;
    }

    @Override
    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    @Override
    public boolean isBold() {
        return this.isBold;
    }

    @Override
    public void setBold(boolean isBold) {
        this.isBold = isBold;
    }

    @Override
    public boolean isItalic() {
        return this.isItalic;
    }

    @Override
    public void setItalic(boolean isItalic) {
        this.isItalic = isItalic;
    }

    @Override
    public boolean isUnderline() {
        return this.isUnderline;
    }

    @Override
    public void setUnderline(boolean isUnderline) {
        this.isUnderline = isUnderline;
    }


    /**
     * Inserts one row into the message database of the connected account and posts an insert
     * event. A null database handle ends the call with no row and no event.
     */
    private void saveMessageToDB(Message msg, String jid, String resource, boolean isme, RyMessage.State state) {
        SQLiteDatabase db = this.databaseHelper.getUserDatabase(this.connection.getJid(), RyDatabaseHelper.Type.message, true);
        if (db == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("packet", msg.getPacketID());
        cv.put("jid", jid);
        cv.put("resource", resource);
        // For outgoing rows the device is the resource of the from address, falling back to this
        // connection's resource when that is empty.
        if (isme) {
            String device = StringUtils.parseResource(msg.getFrom());
            if (TextUtils.isEmpty(device)) {
                device = this.connection.getResource();
            }
            cv.put("device", device);
        }
        // Outgoing rows are marked sent and read; incoming ones neither.
        cv.put("send", isme ? 1 : 0);
        // 设置消息标题
        SubjectExtension subjectExtension = (SubjectExtension) msg.getExtension("x", "urn:xmpp:rooyee:message:extra:v1");
        // The subject extension wins over the standard subject, which matches how sendRich carries
        // groupchat subjects.
        if (subjectExtension != null) {
            cv.put("subject", subjectExtension.getSubject());
        } else {
            cv.put("subject", msg.getSubject());
        }
        cv.put("text", msg.getBody());

        Timestamp t;
        DelayInformation delay = (DelayInformation) msg.getExtension("jabber:x:delay");
        // A delay stamp keeps the original send time; otherwise the current time is used. Both are
        // stored in Timestamp's text form.
        if (delay != null) {
            t = new Timestamp(delay.getStamp().getTime());
            cv.put("stamp", t.toString());
        } else {
            t = new java.sql.Timestamp(System.currentTimeMillis());
            cv.put("stamp", t.toString());
        }

        // Starts from message, the value kept for chat type; normal, headline, groupchat and error
        // map to their own types.
        RyMessage.Type type = RyMessage.Type.message;
        if (msg.getType() == Message.Type.normal) {
            type = RyMessage.Type.normal;
        } else if (msg.getType() == Message.Type.headline) {
            type = RyMessage.Type.headline;
        } else if (msg.getType() == Message.Type.groupchat) {
            type = RyMessage.Type.groupchat;
        } else if (msg.getType() == Message.Type.error) {
            type = RyMessage.Type.error;
        }

        String bodyXml = "";
        PacketExtension pe = msg.getExtension("urn:xmpp:rooyee:richtext:v1");
        // The rich-text XML is stored as is, and any file element inside it reclassifies the row
        // as a file message.
        if (pe != null) {
            bodyXml = pe.toXML();
            if (pe instanceof RooyeeRichTextExtension) {
                RooyeeRichTextExtension extension = (RooyeeRichTextExtension) pe;
                for (PacketExtension packetExtension : extension.getExtensions()) {
                    if (packetExtension instanceof RooyeeRichTextExtension.RichFile) {
                        type = RyMessage.Type.file;
                    }
                }
            }
        } else {
            // 离线文件消息转成富文本文件格式
            OfflineFileExtension offlineFileExtension = (OfflineFileExtension) msg.getExtension("urn:xmpp:rooyee:" + "offlinefile:v1");
            if (offlineFileExtension != null) {
                JingleExtension jingleExtension = offlineFileExtension.getJingle();
                // Only the first Jingle content is examined.
                JingleContent content = jingleExtension.getContents().next();
                if (content != null) {
                    JingleDescription description = content.getDescription();
                    if (description != null) {
                        if (description instanceof JingleOfflineFileDescription) {
                            JingleOfflineFileDescription offline = (JingleOfflineFileDescription) description;
                            // The stored offline-file extension is rewritten as an equivalent
                            // rich-text file element, so stored rows share one body format.
                            String uri = String.format("rooyee:%s?recvfile;protocol=offlinefile|hash=%s",
                                    jingleExtension.getInitiator(), offline.getHash());
                            bodyXml = String.format(
                                    "<rooyee xmlns=\"urn:xmpp:rooyee:richtext:v1\">" +
                                            "<file action=\"%s\" reason=\"%s\" session=\"%s\" mimetype=\"%s\" filename=\"%s\" size=\"%d\" src=\"%s\"/>" +
                                            "</rooyee>",
                                    jingleExtension.getAction().name(),
                                    jingleExtension.getReason() != null ? jingleExtension.getReason().getType().name() : "none",
                                    TextUtils.isEmpty(jingleExtension.getSid()) ? offline.getHash() : jingleExtension.getSid(),
                                    offline.getMimeType(),
                                    offline.getFileName(),
                                    offline.getSize(),
                                    uri);
                            type = RyMessage.Type.file;
                        }
                    }
                }
            }
        }

        AdvanceMessageExtension ame = (AdvanceMessageExtension) msg
                .getExtension("urn:xmpp:rooyee:advance:message:v1");
        // Matched resources are stored as a JSON array and extra attributes as a JSON object.
        if (ame != null) {
            {// 添加resource
                JSONArray ja = new JSONArray(ame.getRule().getMatchResources());
                cv.put("match_resource", ja.toString());
            }

            {// 添加扩展字段
                JSONObject json = new JSONObject(ame.getRule().getExtraMap());
                cv.put("extra", json.toString());
            }
        }

        // With neither extension, the plain body is wrapped in a text element so every row has a
        // rich-text body.
        if (TextUtils.isEmpty(bodyXml)) {
            bodyXml = String.format("<rooyee xmlns=\"urn:xmpp:rooyee:richtext:v1\">" +
                    "<text>%s</text>" +
                    "</rooyee>", msg.getBody());
        }
        cv.put("body", bodyXml);

        // Type and state are stored as ordinals, like the media state.
        cv.put("type", type.ordinal());
        cv.put("read", isme ? 1 : 0);
        cv.put("state", state.ordinal());
        // The event carries the new row id, jid, resource and timestamp.
        long id = db.insert("message", null, cv);
        postEvent(new RyEventInsertMessage(this.connection, id, jid, resource, t));
    }

    /**
     * Returns fixed lowercase English words, which sendRich puts in brackets, such as "[image]" or
     * "[file]".
     */
    public static class DefaultChatConfiguration implements Configuration {

        @Override
        public String getImageText() {
            return "image";
        }

        @Override
        public String getAudioText() {
            return "audio";
        }

        @Override
        public String getGPSText() {
            return "gps";
        }

        @Override
        public String getFileText() {
            return "file";
        }

        @Override
        public String getVideoText() {
            return "video";
        }

        @Override
        public String getUrlText() {
            return "url";
        }

    }
}
