/*
 * Tracks who is online, per resource, from incoming presence packets, and sends and stores this
 * account's own presence and status text. afterConnected installs three handlers. A presence
 * listener drops group-chat and discussion presences, writes app badges to the database, fills the
 * two-level presenceMap and posts events. An interceptor copies each outgoing broadcast presence
 * back into that listener. A message listener reapplies a status changed elsewhere and published
 * on the "storage:config" pubsub node. A queued task then sends the initial presence.
 * buildPresence and changePresence share lastMode, lastStatus, alwaysPriority and maxPriority with
 * the listener, and saveStatus keeps the local setting and the server node in step.
 */
package com.lannonix.unicorn.xmpp.impl;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper;
import com.lannonix.unicorn.xmpp.interfaces.RyPresence;
import com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager;
import com.lannonix.unicorn.xmpp.interfaces.RyVCard;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageState;
import com.lannonix.unicorn.xmpp.protocol.packet.NickNameExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.NodeExtensionPresence;
import com.lannonix.unicorn.xmpp.protocol.packet.NodeExtensionPublishOptions;
import com.lannonix.unicorn.xmpp.protocol.packet.VCardExtensionUpdate;
import com.lannonix.unicorn.xmpp.protocol.provider.BadgeExtensionPresence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.PacketInterceptor;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.pubsub.EventElement;
import org.jivesoftware.smackx.pubsub.ItemsExtension;
import org.jivesoftware.smackx.pubsub.PayloadItem;
import org.jivesoftware.smackx.pubsub.PubSubElementType;
import org.jivesoftware.smackx.pubsub.PublishItem;
import org.jivesoftware.smackx.pubsub.packet.PubSub;
import org.jivesoftware.smackx.pubsub.packet.PubSubNamespace;

/**
 * The lifecycle hooks afterConnected and afterDisconnected are overridden here, and onEvent
 * receives vCard commits from the event bus that the constructor registers with.
 */
public class RyXMPPPresenceManager extends RyXMPPBaseObject implements RyPresenceManager {

    /**
     * Maps a bare JID to its resources, each keyed by full JID. The outer and inner maps are
     * concurrent.
     */
    private Map<String, Map<String, RyXMPPPresence>> presenceMap = new ConcurrentHashMap<String, Map<String, RyXMPPPresence>>();
    /**
     * Kept in a field so the interceptor can call it directly with a synthetic copy of our own
     * presence.
     */
    private PacketListener presenceListener;
    private RyDatabaseHelper databaseHelper;
    /**
     * When true, buildPresence gives this resource priority maxPriority + 1 so it outranks the
     * user's other resources; the listener turns it off when another resource reports a higher
     * priority.
     */
    private boolean alwaysPriority = false;
    /**
     * Highest priority seen from another resource of this account; it is reset only on a final
     * disconnect.
     */
    private int maxPriority = 0;
    /**
     * Used by buildPresence only while no echo of our own presence is cached.
     */
    private Presence.Mode lastMode = Presence.Mode.available;
    /**
     * Last status sent and saved; it is compared against so that an unchanged status is neither
     * republished nor reapplied.
     */
    private String lastStatus = "";
    /**
     * Decides whether presences carrying the discussion-owner extension are dropped.
     */
    private PresenceConfiguration configuration;

    public RyXMPPPresenceManager(RyXMPPConnection connection, RyDatabaseHelper databaseHelper, PresenceConfiguration configuration) {
        super(connection);
        // The initial presence makes the server hand out the offline messages, so it goes out
        // only after the other parts have added their packet listeners for the connected event.
        getEventBus().unregister(this);
        getEventBus().register(this, -1);
        this.databaseHelper = databaseHelper;
        this.configuration = configuration;
        // If the connection is already up, the connected event has passed, so setup runs here at
        // once.
        if (connection.isConnected()) {
            afterConnected(false);
        }
    }

    public RyXMPPPresenceManager(RyXMPPConnection connection, RyDatabaseHelper databaseHelper) {
        // The default configuration drops discussion-owner presences.
        this(connection, databaseHelper, new DefaultPreseneConfiguration());
    }

    @Override
    protected void afterConnected(boolean isReconnected) {
        // Listeners are added on the first connect only; a reconnect skips straight to resending
        // the initial presence.
        if (!isReconnected) {
            PacketFilter presenceFilter = new PacketTypeFilter(Presence.class);
            presenceListener = new PacketListener() {

                @Override
                public void processPacket(final Packet packet) {
                    Presence presence = (Presence) packet;

                    String from = presence.getFrom();
                    // Group-chat, group-chat user and discussion presences are dropped before any
                    // map update or event.
                    if (presence.getExtension("x", "urn:xmpp:rooyee:groupchat:v1") != null) {
                        return;
                    }
                    if (presence.getExtension("x", "urn:xmpp:rooyee:groupchat:v1:user") != null) {
                        return;
                    }
                    if (presence.getExtension("x", "urn:xmpp:rooyee:discussion:v1") != null) {
                        return;
                    }
                    PacketExtension discussOwner = presence.getExtension(
                            "x", "urn:xmpp:rooyee:discussion:v1:owner");
                    // Discussion-owner presences are dropped only when the configuration asks for
                    // it.
                    if (configuration.filterDiscussOwner() && discussOwner != null) {
                        return;
                    }

                    PacketExtension rtpExtendsion = presence
                            .getExtension("urn:xmpp:rtp:v2");
                    // An RTP presence only signals that the app list changed; it is never stored
                    // in presenceMap.
                    if (rtpExtendsion != null) {
                        postEvent(new RyEventRtpAppListChange(connection));
                        return;
                    }

                    PacketExtension badgeExtendsion = presence.getExtension("urn:xmpp:rooyee:app:v1:badge");
                    // A badge presence updates the database but then carries on into normal
                    // presence handling.
                    if (badgeExtendsion != null && badgeExtendsion instanceof BadgeExtensionPresence) {
                        BadgeExtensionPresence badgeExtensionPresence = (BadgeExtensionPresence)badgeExtendsion;
                        String id = XMPPUtils.parseName(from);
                        updateApplicationBadgeToDB(id, badgeExtensionPresence.getBadge());
                    }
                    // The outer key is the bare JID and the inner key is the full sender, so each
                    // resource gets one entry.
                    String bareFrom = StringUtils.parseBareAddress(from);
                    Map<String, RyXMPPPresence> resMap;
                    switch (presence.getType()) {
                        case available:
                            // The lock makes get-or-create atomic, so two threads cannot each
                            // create a map for the same bare JID and lose one of them.
                            synchronized (presenceMap) {
                                resMap = presenceMap.get(bareFrom);
                                if (resMap == null) {
                                    resMap = new ConcurrentHashMap<String, RyXMPPPresence>();
                                    presenceMap.put(bareFrom, resMap);
                                }
                            }
                            RyXMPPPresence xmppPresence = new RyXMPPPresence(presence);
                            // A new presence from the same full JID replaces the old entry and
                            // resets its timestamp.
                            resMap.put(from, xmppPresence);
                            // The negated inner check skips this connection's own echo, so only
                            // another resource raises maxPriority. For example, if another
                            // resource sends priority 3 while maxPriority is 0, maxPriority
                            // becomes 3, alwaysPriority turns off, and the next presence from here
                            // goes out with priority 0.
                            if (XMPPUtils.sameJid(connection.getFullJid(), from, false)) {
                                // 管理自己的优先级
                                if (presence.getPriority() > maxPriority
                                        && !XMPPUtils.sameJid(connection.getFullJid(), from, true)) {
                                    maxPriority = presence.getPriority();
                                    alwaysPriority = false;
                                    postEvent(new RyEventXMPPAlwaysPriority(connection, alwaysPriority));
                                }
                            }
                            // The event carries the same wrapper that was stored in the map.
                            postEvent(new RyEventXMPPPresence(connection, from, xmppPresence));
                            break;
                        case unavailable:
                            // Only that resource is removed, and the bare entry may stay behind as
                            // an empty map, which isOnline treats as offline. The event is posted
                            // with a null presence.
                            resMap = presenceMap.get(bareFrom);
                            if (resMap != null) {
                                resMap.remove(from);
                            }
                            postEvent(new RyEventXMPPPresence(connection, from, null));
                            break;
                        case subscribe:
                            // The nickname defaults to an empty string when the nick extension is
                            // absent.
                            String nickName = "";
                            PacketExtension extension = presence.getExtension("http://jabber.org/protocol/nick");
                            if (extension != null) {
                                nickName = ((NickNameExtension) extension).getNickName();
                            }
                            postEvent(new RyEventXMPPSubscribe(connection, from, nickName));
                            break;
                        case unsubscribe:
                            // An unsubscribe is answered automatically with unsubscribed; a send
                            // failure is only printed.
                            Presence response = new Presence(Presence.Type.unsubscribed);
                            response.setTo(presence.getFrom());
                            try {
                                sendPacket(response);
                            } catch (RyXMPPException e) {
                                e.printStackTrace();
                            }
                            break;
                        // Other types, such as subscribed, unsubscribed and error, are ignored.
                        default:
                    }
                }
            };
            addPacketListener(presenceListener, presenceFilter);

            // Feeds our own outgoing presence back into the presence listener
            PacketInterceptor packetInterceptor = new PacketInterceptor() {

                @Override
                public void interceptPacket(Packet packet) {
                    Presence presence = (Presence) packet;

                    // Before login there is no full JID to stamp as the sender, so nothing is
                    // echoed.
                    if (TextUtils.isEmpty(connection.getFullJid())) {
                        return;
                    }

                    // Only broadcasts are copied, meaning presences with no addressee or addressed
                    // to the service; directed ones such as probes are not. Integer.MIN_VALUE is
                    // treated as no priority and becomes 0. The copy carries type, status,
                    // priority and mode but none of the outgoing extensions.
                    if (TextUtils.isEmpty(presence.getTo()) || presence.getTo().equals(connection.getServiceName())) {

                        Presence newPresence = new Presence(presence.getType(), presence.getStatus(),
                            presence.getPriority() == Integer.MIN_VALUE ? 0 : presence.getPriority(),
                            presence.getMode());
                        newPresence.setFrom(connection.getFullJid());
                        presenceListener.processPacket(newPresence);
                    }
                }
            };
            addPacketInterceptor(packetInterceptor, presenceFilter);

            PacketListener messageListener = new PacketListener() {
                @Override
                public void processPacket(Packet packet) {
                    Message message = (Message) packet;

                    // Pubsub events from other users are ignored; only ones with no sender, from
                    // the server, or from our own bare account pass.
                    if (!isFromOwnAccountOrServer(message.getFrom())) {
                        return;
                    }

                    EventElement event = (EventElement) message.getExtension(PubSubNamespace.EVENT.getXmlns());
                    if (event == null) {
                        return;
                    }

                    // Only the first item of the first non-empty items extension is read, and then
                    // the method returns.
                    for (PacketExtension ext : event.getExtensions()) {
                        if (ext instanceof ItemsExtension) {
                            ItemsExtension items = (ItemsExtension) ext;
                            if (!items.getItems().isEmpty()) {
                                PayloadItem<?> payloadItem = (PayloadItem) items.getItems().get(0);
                                final NodeExtensionPresence presence = (NodeExtensionPresence) payloadItem.getPayload();
                                // The comparison with lastStatus keeps our own publish from being
                                // reapplied. For a new text, changePresence sends it, then saves
                                // and republishes it, and lastStatus then matches. The work runs
                                // as a connection task because saving waits for an IQ reply.
                                if (presence.getStatus() != null && !presence.getStatus().equals(lastStatus)) {
                                    connection.submitTask(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                changePresence(null, presence.getStatus());
                                            } catch (RyXMPPException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                                return;
                            }
                        }
                    }
                }
            };
            addPacketListener(messageListener, new PacketExtensionFilter("event", PubSubNamespace.EVENT.getXmlns()));
        }
        // Queued on both first connect and reconnect, because sendInitPresence blocks on a pubsub
        // reply.
        connection.submitTask(new Runnable() {
            @Override
            public void run() {
                sendInitPresence();
            }
        });
    }

    /**
     * An empty sender counts as our own. The service name is matched ignoring case, and anything
     * else must have our own bare JID.
     */
    private boolean isFromOwnAccountOrServer(String from) {
        if (TextUtils.isEmpty(from)) {
            return true;
        }
        String serviceName = connection.getServiceName();
        if (serviceName != null && serviceName.equalsIgnoreCase(from)) {
            return true;
        }
        return XMPPUtils.sameJid(connection.getJid(), from, false);
    }

    /**
     * The event is posted whenever the database is available, even if no row with that appid was
     * updated, because the row count is not checked.
     */
    private void updateApplicationBadgeToDB(String applicationId, String badge) {
        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, true);
        if (database != null) {
            ContentValues values = new ContentValues();
            values.put("badge", badge);
            String selection = "appid=?";
            String[] selectionArgs = new String[]{applicationId};
            database.update("application", values, selection, selectionArgs);
            postEvent(new RyEventAppBadgeChanged(connection, applicationId, badge));
        }
    }

    @Override
    protected void afterDisconnected(boolean willReconnect) {
        // Cached presences are stale after any disconnect. The priority state survives a reconnect
        // but is reset when no reconnect will follow.
        presenceMap.clear();
        if (!willReconnect) {
            alwaysPriority = false;
            maxPriority = 0;
        }
    }

    /**
     * A committed vCard with an avatar hash triggers a presence carrying a vcard-temp:x:update
     * photo, so contacts can refresh the avatar; an empty hash sends nothing. buildPresence(null,
     * null) keeps the current mode and status. Because it may return the cached presence object
     * itself, the old update is removed first.
     */
    public void onEvent(final RyVCard.RyEventXMPPVCardCommit event) {
        final String hash = event.getVCard().getAvatarHash();
        connection.submitTask(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(hash)) {
                    Presence presence = buildPresence(null, null);
                    // An existing vcard update extension on the cached presence is replaced.
                    PacketExtension oldUpdate = presence.getExtension("vcard-temp:x:update");
                    if (oldUpdate != null) {
                        presence.removeExtension(oldUpdate);
                    }
                    VCardExtensionUpdate extensionUpdate = new VCardExtensionUpdate();
                    extensionUpdate.setPhoto(hash);
                    presence.addExtension(extensionUpdate);
                    try {
                        sendPacket(presence);
                    } catch (RyXMPPException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * When ns is null, the PubSub packet's own default namespace is left in place.
     */
    private PubSub createPubsubPacket(String to, IQ.Type type, PacketExtension ext, PubSubNamespace ns) {
        PubSub request = new PubSub();
        request.setTo(to);
        request.setType(type);
        if (ns != null) {
            request.setPubSubNamespace(ns);
        }
        request.addExtension(ext);
        return request;
    }

    /**
     * Asks the server's pubsub for the items of the "storage:config" node and returns the status
     * of the item with id "presence". It returns null when no such item exists, and errors from
     * getReply propagate.
     */
    private String readStatusFromServer() throws RyXMPPException {
        ItemsExtension items = new ItemsExtension(ItemsExtension.ItemsElementType.items, "storage:config",
            new ArrayList<PacketExtension>());
        PubSub pubsub = createPubsubPacket(connection.getServiceName(), IQ.Type.GET, items, PubSubNamespace.BASIC);

        ItemsExtension replyItems = (ItemsExtension) getReply(pubsub).getExtension("items", "http://jabber.org/protocol/pubsub");
        List<PacketExtension> itemList = replyItems.getExtensions();
        for (PacketExtension itemExtension : itemList) {
            if (!(itemExtension instanceof PayloadItem)) {
                continue;
            }
            PayloadItem item = (PayloadItem) itemExtension;
            if ("presence".equals(item.getId())) {
                NodeExtensionPresence presence = (NodeExtensionPresence) item.getPayload();
                return presence.getStatus();
            }
        }
        return null;
    }

    /**
     * The status is taken from the server node first, then from the local "presence_status"
     * setting, then defaults to "". For example, if the server returns "busy" while lastStatus is
     * still "", changePresence sends it and also saves and publishes it.
     */
    private void sendInitPresence() {
        String status = null;
        try {
            status = readStatusFromServer();
        } catch (RyXMPPException e1) {
            e1.printStackTrace();
        }
        if (status == null) {
            status = RyXMPPConfig.getStringValue(connection, databaseHelper, "presence_status", "");
        }
        try {
            changePresence(null, status);
        } catch (RyXMPPException e) {
            e.printStackTrace();
        }
    }

    /**
     * lastStatus is set before publishing, so the pubsub notification that comes back compares
     * equal and is ignored. A publish failure is only printed, and the local value is kept.
     */
    private void saveStatus(final String status) {
        RyXMPPConfig.setStringValue(connection, databaseHelper, "presence_status", status);
        lastStatus = status;
        NodeExtensionPresence presenceExtension = new NodeExtensionPresence(PubSubElementType.PUBLISH);
        presenceExtension.setStatus(status);

        PayloadItem<PacketExtension> item = new PayloadItem<PacketExtension>("presence", presenceExtension);
        PublishItem<PayloadItem<PacketExtension>> publishItem = new PublishItem<PayloadItem<PacketExtension>>(
            "storage:config", item);
        NodeExtensionPublishOptions optionsItem = new NodeExtensionPublishOptions(null);

        PubSub pubsub = createPubsubPacket(connection.getServiceName(), IQ.Type.SET, publishItem, PubSubNamespace.BASIC);
        pubsub.addExtension(optionsItem);

        try {
            getReply(pubsub);
        } catch (RyXMPPException e) {
            e.printStackTrace();
        }
    }

    private static class DefaultPreseneConfiguration implements PresenceConfiguration {

        @Override
        public boolean filterDiscussOwner() {
            return true;
        }

    }

    /**
     * Wraps a received Presence together with its arrival time; the getters read from the wrapped
     * packet and the setters change it in place.
     */
    static class RyXMPPPresence implements RyPresence {

        private Presence presence;
        private Long time;

        /**
         * A missing mode means plain available, and any other value also falls back to available.
         */
        static RyPresence.Mode modeToRyMode(Presence.Mode mode) {
            if (mode == null) {
                return Mode.available;
            } else
                switch (mode) {
                    case chat:
                        return Mode.chat;
                    case available:
                        return Mode.available;
                    case away:
                        return Mode.away;
                    case xa:
                        return Mode.xa;
                    case dnd:
                        return Mode.dnd;
                }
            return Mode.available;
        }

        /**
         * A mode with no matching case falls back to Presence.Mode.available.
         */
        static Presence.Mode ryModeToMode(RyPresence.Mode mode) {
            switch (mode) {
                case chat:
                    return Presence.Mode.chat;
                case available:
                    return Presence.Mode.available;
                case away:
                    return Presence.Mode.away;
                case xa:
                    return Presence.Mode.xa;
                case dnd:
                    return Presence.Mode.dnd;
            }
            return Presence.Mode.available;
        }

        /**
         * The time, in milliseconds, orders resources of equal priority in getPresences.
         */
        RyXMPPPresence(Presence presence) {
            this.presence = presence;
            this.time = System.currentTimeMillis();
        }

        public Presence getPresence() {
            return presence;
        }

        @Override
        public String getJid() {
            return presence.getFrom();
        }

        @Override
        public String getStatus() {
            return presence.getStatus();
        }

        @Override
        public void setStatus(String status) {
            presence.setStatus(status);
        }

        @Override
        public int getPriority() {
            return presence.getPriority();
        }

        @Override
        public void setPriority(int priority) {
            presence.setPriority(priority);
        }

        @Override
        public Mode getMode() {
            return modeToRyMode(presence.getMode());
        }

        @Override
        public void setMode(Mode mode) {
            presence.setMode(ryModeToMode(mode));
        }

        @Override
        public Long getTime() {
            return time;
        }

        /**
         * Set when the peer's presence carries the message-state extension, which buildPresence
         * adds to every presence sent from here.
         */
        @Override
        public boolean supportMessageState() {
            return presence.getExtension("urn:xmpp:rooyee:message:state:v1") != null;
        }
    }

    @Override
    public RyPresence getPresence(String address) {
        if (!TextUtils.isEmpty(address)) {
            if (XMPPUtils.isBareJid(address)) {
                Collection<RyPresence> presences = getPresences(address);
                return presences != null && !presences.isEmpty() ? presences.iterator().next() : null;
            } else {
                Map<String, RyXMPPPresence> resMap = presenceMap.get(StringUtils.parseBareAddress(address));
                if (resMap != null) {
                    return resMap.get(address);
                }
            }
        }
        return null;
    }

    @Override
    public Collection<RyPresence> getPresences(String userName) {

        // userName is looked up directly, so it must be a bare JID. Results are sorted by
        // priority, highest first, then newest first. For example, priorities 5 and 1 give the 5
        // first; two at priority 0 give the more recently received one first. An unknown user
        // yields an empty list, never null.
        List<RyPresence> result = new ArrayList<RyPresence>();
        if (!TextUtils.isEmpty(userName)) {
            {
                Map<String, RyXMPPPresence> resMap = presenceMap.get(userName);
                if (resMap != null) {
                    result.addAll(resMap.values());
                    Collections.sort(result, new Comparator<RyPresence>() {

                        @Override
                        public int compare(RyPresence lhs, RyPresence rhs) {
                            if (lhs.getPriority() != rhs.getPriority()) {
                                return rhs.getPriority() - lhs.getPriority();
                            } else {
                                return rhs.getTime().compareTo(lhs.getTime());
                            }
                        }
                    });

                }
            }
        }
        return result;
    }

    @Override
    public List<String> getResources(String userName) {
        // For our own account, this connection's resource is removed. For example, with phone and
        // desktop online while running as desktop, the result is just the phone resource.
        List<String> result = new ArrayList<String>();
        Collection<RyPresence> presences = getPresences(userName);
        for (RyPresence presence : presences) {
            result.add(StringUtils.parseResource(presence.getJid()));
        }
        if (XMPPUtils.sameJid(connection.getJid(), userName, false)) {
            result.remove(connection.getResource());
        }
        return result;
    }

    /**
     * Expects a full JID: the bare part picks the resource map and the full address picks the
     * entry.
     */
    private RyXMPPPresence getRyXMPPPresence(String address) {
        Map<String, RyXMPPPresence> resMap = presenceMap.get(StringUtils.parseBareAddress(address));
        if (resMap != null) {
            return resMap.get(address);
        } else
            return null;
    }

    /**
     * Starts from the cached echo of our own presence, keeping its mode and status, or else from
     * lastMode and lastStatus. A null mode or status leaves the current value. A given mode also
     * updates lastMode, while lastStatus is left to saveStatus.
     */
    private Presence buildPresence(RyPresence.Mode mode, String status) {
        RyXMPPPresence ryPresence = getRyXMPPPresence(connection.getFullJid());
        Presence presence = null;
        if (ryPresence == null) {
            presence = new Presence(Presence.Type.available);
            presence.setMode(lastMode);
            presence.setStatus(lastStatus);
        } else {
            presence = ryPresence.getPresence();
            // The stored one is the server's echo, addressed to this resource; a broadcast has no
            // addressee.
            presence.setTo(null);
        }
        if (mode != null) {
            lastMode = RyXMPPPresence.ryModeToMode(mode);
            presence.setMode(lastMode);

        }
        if (status != null) {
            presence.setStatus(status);
        }
        // For example, with maxPriority 3 this sends priority 4; with alwaysPriority off it always
        // sends 0.
        if (alwaysPriority) {
            presence.setPriority(maxPriority + 1);
        } else {
            presence.setPriority(0);
        }
        // The extension check keeps a reused cached presence from getting a second message-state
        // extension.
        if (presence.getExtension("urn:xmpp:rooyee:message:state:v1") == null) {
            MessageState messageState = new MessageState();
            presence.addExtension(messageState);
        }
        return presence;
    }

    @Override
    public void changePresence(RyPresence.Mode mode, String status) throws RyXMPPException {
        Presence presence = buildPresence(mode, status);
        sendPacket(presence);
        if (status != null && !status.equals(lastStatus)) {
            saveStatus(status);
        }
    }

    @Override
    public boolean isAlwaysPriority() {
        return alwaysPriority;
    }

    @Override
    public void setAlwaysPriority(boolean alwaysPriority) throws RyXMPPException {
        // Only a real change acts. Turning it on resends presence at once with the raised
        // priority; turning it off just posts the event, and the next presence sent carries
        // priority 0. If the send throws, the flag stays changed and no event is posted.
        if (this.alwaysPriority != alwaysPriority) {
            this.alwaysPriority = alwaysPriority;
            if (this.alwaysPriority) {
                changePresence(null, null);
            }
            postEvent(new RyEventXMPPAlwaysPriority(connection, this.alwaysPriority));
        }
    }

    @Override
    public void probePresence(String toUser) throws RyXMPPException {
        // An empty target is ignored silently.
        if (!TextUtils.isEmpty(toUser)) {
            // Smack 3.2.1's Presence.Type has no probe: an available presence (no type attribute)
            // is written with type="probe".
            Presence probePresence = new Presence(Presence.Type.available) {
                @Override
                public String toXML() {
                    // Only the first tag is rewritten, which is the outer presence element.
                    return super.toXML().replaceFirst("<presence", "<presence type=\"probe\"");
                }
            };
            probePresence.setTo(toUser);
            sendPacket(probePresence);
        }
    }

    @Override
    public boolean isOnline(String user) {
        // Our own account counts as online while the connection is up; any other user counts when
        // at least one resource is cached. The map lookup uses the argument as given, so a full
        // JID finds no entry.
        if (!TextUtils.isEmpty(user)) {
            if (XMPPUtils.sameJid(user, connection.getJid(), false)) {
                return connection.isConnected();
            } else {
                Map<String, RyXMPPPresence> resMap = presenceMap.get(user);
                return resMap != null && !resMap.isEmpty();
            }
        } else {
            return false;
        }
    }
}
