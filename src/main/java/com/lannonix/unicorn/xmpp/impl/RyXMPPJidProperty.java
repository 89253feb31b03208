/*
 * Keeps display properties for each jid (nickname, avatar hash, type, phone, mobile, SIP,
 * position, group and email) in a ConcurrentHashMap and in the "property" table of the system
 * database, and refreshes them from incoming XMPP packets and EventBus events. Public getters read
 * through getProperty, which fills the map from the table on first access. When a field is
 * missing, a getter returns a default at once and submits a connection task that computes the
 * value from the group chat, discussion, contact, vCard and organization managers. Every write
 * goes through updateProperty, which merges only non-null, changed values, replaces the whole row
 * and posts a RyEventPropertyChange.
 */
package com.lannonix.unicorn.xmpp.impl;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyContactEntry;
import com.lannonix.unicorn.xmpp.interfaces.RyContactManager;
import com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper;
import com.lannonix.unicorn.xmpp.interfaces.RyDiscussion;
import com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChat;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyInvite;
import com.lannonix.unicorn.xmpp.interfaces.RyInviteManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyOrgVCard;
import com.lannonix.unicorn.xmpp.interfaces.RyOrganization;
import com.lannonix.unicorn.xmpp.interfaces.RyOrganizationNode;
import com.lannonix.unicorn.xmpp.interfaces.RyVCard;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatExtensionUser;
import com.lannonix.unicorn.xmpp.protocol.packet.VCardExtensionUpdate;

import de.greenrobot.event.EventBus;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

public final class RyXMPPJidProperty extends RyXMPPBaseObject implements RyJidProperty {

    /**
     * Mutable cache entry mirroring one row of the property table. updateProperty changes the
     * instance held in mapProperty in place, so every holder of the reference sees new values
     * without re-reading the map.
     */
    private static class Property {

        private String nickName;

        private String image;

        private String phone;

        private String mobile;

        private String sip;

        private String position;

        private String group;

        private String email;

        private Type type;

        /**
         * Reads by column index, so it depends on the exact column order built in getProperty: 0
         * id (unused), 1 name, 2 image, 3 type, 4 phone, 5 mobile, 6 sip, 7 position, 8 jid_group,
         * 9 email.
         */
        static Property propertyFromCursor(Cursor cursor) {
            Type type = null;
            // Type is stored as its ordinal, and a NULL column leaves type null so getType falls
            // back to getTypeByJid. Reordering or inserting Type constants changes which type
            // existing rows map to.
            if (!cursor.isNull(3)) {
                type = Type.values()[cursor.getShort(3)];
            }
            return new Property(cursor.getString(1), cursor.getString(2), type, cursor.getString(4),
                    cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8),
                    cursor.getString(9));
        }

        /**
         * Parameter order puts type third, matching the column order used by propertyFromCursor
         * rather than the field order.
         */
        private Property(String nickName, String image, Type type, String phone, String mobile, String sip,
                         String position, String group, String email) {
            this.nickName = nickName;
            this.image = image;
            this.phone = phone;
            this.mobile = mobile;
            this.sip = sip;
            this.position = position;
            this.group = group;
            this.email = email;
            this.type = type;
        }

        public String getNickName() {
            return nickName;
        }

        public String getImage() {
            return image;
        }

        public Type getType() {
            return type;
        }

        public String getPhone() {
            return phone;
        }

        public String getMobile() {
            return mobile;
        }

        public String getSip() {
            return sip;
        }

        public String getPosition() {
            return position;
        }

        public String getGroup() {
            return group;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setType(Type type) {
            this.type = type;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setSip(String sip) {
            this.sip = sip;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

    }

    /**
     * Entries are added only by getProperty after a row is found in the table. updateProperty
     * never inserts here, so a jid written for the first time is cached on its next getProperty
     * call.
     */
    private Map<String, Property> mapProperty = new ConcurrentHashMap<String, Property>();

    private Configuration configuration;

    private RyDatabaseHelper databaseHelper;

    private RyVCardManager vCardManager;

    private RyContactManager contactManager;

    private RyGroupChatManager groupChatManager;

    private RyDiscussionManager discussionManager;

    private RyOrganization organization;

    private RyFeatureManager featureManager;

    public RyXMPPJidProperty(Configuration configuration, RyXMPPConnection connection,
            RyDatabaseHelper databaseHelper, RyVCardManager vCardManager, RyContactManager contactManager,
            RyDiscussionManager discussionManager, RyGroupChatManager groupChatManager,
            RyOrganization organization, RyFeatureManager featureManager) {
        super(connection);
        this.configuration = configuration;
        this.databaseHelper = databaseHelper;
        this.vCardManager = vCardManager;
        this.contactManager = contactManager;
        this.groupChatManager = groupChatManager;
        this.discussionManager = discussionManager;
        this.organization = organization;
        this.featureManager = featureManager;

        // Installs the packet listeners immediately when the connection is already up.
        if (connection.isConnected()) {
            afterConnected(false);
        }
    }

    /**
     * Registers two listeners: one for avatar hashes carried in presence and one for sender data
     * carried in group chat messages. The reconnected flag is not used.
     */
    @Override
    protected void afterConnected(boolean reconnected) {
        // Matches only Presence packets that carry the vcard-temp:x:update extension, which holds
        // the sender's avatar hash.
        PacketFilter filter = new AndFilter(new PacketExtensionFilter("x", "vcard-temp:x:update"),
                new PacketTypeFilter(Presence.class));
        PacketListener listener = new PacketListener() {

            @Override
            public void processPacket(Packet packet) {
                Presence presence = (Presence) packet;
                // Strips the resource so all resources of one account share a single property row.
                String jid = StringUtils.parseBareAddress(presence.getFrom());
                VCardExtensionUpdate vCardUpdate = (VCardExtensionUpdate) packet.getExtension("x",
                        "vcard-temp:x:update");
                if (vCardUpdate != null) {
                    Property prop = getProperty(jid);
                    // Writes only when no row exists yet or the photo hash differs, so repeated
                    // presences with the same avatar cause no database write or change event.
                    if (prop == null || !vCardUpdate.getPhoto().equals(prop.getImage())) {
                        // Only the image argument is non-null, so updateProperty leaves every
                        // other stored field as it is.
                        updateProperty(databaseHelper.getSystemDatabase(true), jid, null, vCardUpdate.getPhoto(), null,
                                null, null, null, null, null, null);
                    }
                }
            }

        };
        addPacketListener(listener, filter);

        // Matches messages carrying the group chat user extension and records its jid and name
        // with type groupchat.
        filter = new AndFilter(new PacketExtensionFilter("x", "urn:xmpp:rooyee:groupchat:v1:user"),
                new PacketTypeFilter(Message.class));
        listener = new PacketListener() {
            @Override
            public void processPacket(Packet packet) {
                Message message = (Message) packet;
                GroupChatExtensionUser ext = (GroupChatExtensionUser) message.getExtension(
                        "urn:xmpp:rooyee:groupchat:v1:user");
                if (ext != null) {
                    updateProperty(databaseHelper.getSystemDatabase(true), ext.getJid(), ext.getName(), null,
                            Type.groupchat, null, null, null, null, null, null);
                }
            }
        };
        addPacketListener(listener, filter);
    }

    @Override
    protected void afterDisconnected(boolean reconnecting) {

    }

    /**
     * Recomputes nicknames for every roster entry with a non-empty name, running all writes inside
     * one transaction so they are committed together.
     */
    @TargetApi(11)
    public void onEvent(RyContactManager.RyEventXMPPContactResult event) {
        SQLiteDatabase db = databaseHelper.getSystemDatabase(true);
        // beginTransactionNonExclusive exists only from API 11, so older devices fall back to the
        // exclusive beginTransaction.
        if (Build.VERSION.SDK_INT >= 11) {
            db.beginTransactionNonExclusive();
        } else {
            db.beginTransaction();
        }
        try {
            for (RyContactEntry entry : event.getContactManager().getEntries()) {
                if (!TextUtils.isEmpty(entry.getName())) {
                    // Stores the result of queryNickName rather than the roster name itself,
                    // because the show-org-name preference or a group chat or discussion with the
                    // same jid can take precedence over the roster name.
                    updateNickName(db, entry.getJid(), queryNickName(entry.getJid()));
                }
            }
            // If the loop throws, this is skipped and endTransaction in the finally block rolls
            // back every write made in the loop.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Runs on a connection task so the organization lookups stay off the posting thread. Only
     * entries already in mapProperty are refreshed, and rows not yet loaded into memory are left
     * as they are.
     */
    public void onEvent(RyOrganization.RyEventXMPPOrganizationChanged event) {
        connection.submitTask(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = databaseHelper.getSystemDatabase(true);
                if (Build.VERSION.SDK_INT >= 11) {
                    db.beginTransactionNonExclusive();
                } else {
                    db.beginTransaction();
                }
                try {
                    for (Map.Entry<String, Property> e : mapProperty.entrySet()) {
                        // An entry whose type is still null fails this test and is skipped along
                        // with group chats, discussions and service entries.
                        if (e.getValue().getType() == Type.contact) {
                            String jid = e.getKey();
                            updateProperty(db, jid, queryNickName(jid), null,
                                    null, queryPhone(jid), queryMobile(jid), querySip(jid), queryPosition(jid),
                                    queryGroup(jid), queryEmail(jid));
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        });
    }

    /**
     * Re-resolves the nickname instead of using the changed entry's name, so the same precedence
     * rules as queryNickName apply.
     */
    public void onEventBackgroundThread(RyContactManager.RyEventXMPPContactEntryChange event) {
        RyContactEntry entry = event.getEntry();
        updateNickName(databaseHelper.getSystemDatabase(true), entry.getJid(), queryNickName(entry.getJid()));
    }

    /**
     * The discussion subject becomes the stored nickname, and the type is fixed to discuss at the
     * same time.
     */
    public void onEventBackgroundThread(RyDiscussion.RyEventXMPPDiscussionSubjectChanged event) {
        updateProperty(databaseHelper.getSystemDatabase(true), event.getJid(), event.getSubject(),
                null, Type.discuss, null, null, null, null, null, null);
    }

    /**
     * Reads the current name from the manager instead of the event, and does nothing when the
     * manager no longer knows the group chat.
     */
    public void onEventBackgroundThread(RyGroupChat.RyEventXMPPGroupChatConfigChanged event) {
        RyGroupChat gc = groupChatManager.getGroupChat(event.getJid());
        if (gc != null) {
            updateProperty(databaseHelper.getSystemDatabase(true), event.getJid(), gc.getName(),
                    null, Type.groupchat, null, null, null, null, null, null);
        }
    }

    /**
     * Stores the new avatar hash and recomputes all text fields, because a freshly loaded vCard
     * can change any of them. The type argument is null, so the stored type is kept.
     */
    public void onEventBackgroundThread(RyVCard.RyEventXMPPVCardLoaded event) {
        RyVCard vCard = event.getVCard();
        String image = vCard.getAvatarHash();
        String jid = event.getVCard().getJid();
        updateProperty(databaseHelper.getSystemDatabase(true), jid, queryNickName(jid), image, null,
                queryPhone(jid), queryMobile(jid), querySip(jid), queryPosition(jid), queryGroup(jid),
                queryEmail(jid));
    }

    /**
     * Same refresh as for a personal vCard, but the image is left unchanged because the
     * organization vCard supplies no avatar hash here.
     */
    public void onEventBackgroundThread(RyOrgVCard.RyEventXMPPVCardOrgLoaded event) {
        RyOrgVCard vCard = event.getVCard();
        String jid = vCard.getJid();
        updateProperty(databaseHelper.getSystemDatabase(true), jid, queryNickName(jid), null, null,
                queryPhone(jid), queryMobile(jid), querySip(jid), queryPosition(jid), queryGroup(jid),
                queryEmail(jid));
    }

    /**
     * Records the type of an invited room before it is joined, so getType does not have to guess
     * it from the jid. Invite types other than the three checked are ignored.
     */
    public void onEventBackgroundThread(RyInviteManager.RyEventInviteNew event) {
        if (event.getInvite() != null) {
            if (event.getInvite().getType() == RyInvite.Type.groupChat
                    || event.getInvite().getType() == RyInvite.Type.groupChat_register) {
                updateProperty(databaseHelper.getSystemDatabase(true), event.getInvite().getJid(), null,
                        null, Type.groupchat, null, null, null, null, null, null);
            } else if (event.getInvite().getType() == RyInvite.Type.discussion) {
                updateProperty(databaseHelper.getSystemDatabase(true), event.getInvite().getJid(), null,
                        null, Type.discuss, null, null, null, null, null, null);
            }
        }
    }

    /**
     * Checks run in order and the first match wins. A known group chat comes first, then a known
     * discussion, then the customer service domain, then the service center server. A jid on the
     * group chat server is then a discussion or a group chat by its name. Anything else is a
     * contact.
     */
    private Type getTypeByJid(String jid) {
        Type type;
        if (groupChatManager.getGroupChat(jid) != null) {
            type = Type.groupchat;
        } else if (discussionManager.getDiscussion(jid) != null) {
            type = Type.discuss;
        } else if (jid.endsWith("@mc.rooyee.im")) {
            type = Type.customerService;
        } else if (featureManager.getServiceCenter().equals(XMPPUtils.parseServer(jid))) {
            type = Type.serviceCenter;
        } else if (groupChatManager.getGroupChat(jid) == null
                && featureManager.getGroupChat().equals(XMPPUtils.parseServer(jid))) {
            // A local part that parses as a 32-digit hex UUID marks a discussion. Any other name
            // has the wrong length or a non-hex character, makes parseJid throw, and is treated as
            // a group chat. For example, "team1" gives groupchat.
            try {
                UUID discussId = parseJid(XMPPUtils.parseName(jid));
                type = (discussId != null ? Type.discuss : Type.groupchat);
            } catch (Exception e) {
                type = Type.groupchat;
            }
        } else {
            type = Type.contact;
        }
        return type;
    }

    // Parses a 32-character hex string without dashes into a UUID.
    private UUID parseJid(String hexString) {
        if (hexString.length() != 32) {
            throw new IllegalArgumentException("Invalid UUID string: " + hexString);
        }
        // Splits the string in the 8-4-4-4-12 layout of a textual UUID, and the "0x" prefix makes
        // Long.decode read each part as hex. A non-hex character makes Long.decode throw
        // NumberFormatException.
        String[] components = new String[] {
                hexString.substring(0, 8), hexString.substring(8, 12), hexString.substring(12, 16),
                hexString.substring(16, 20), hexString.substring(20, hexString.length()) };

        for (int i = 0; i < components.length; i++)
            components[i] = "0x" + components[i];

        // The first three parts fill the high 64 bits (32 + 16 + 16) and the last two fill the low
        // 64 bits (16 + 48). For example, "00000001000200030004000000000005" gives mostSigBits
        // 0x0000000100020003 and leastSigBits 0x0004000000000005.
        long mostSigBits = Long.decode(components[0]);
        mostSigBits <<= 16;
        mostSigBits |= Long.decode(components[1]);
        mostSigBits <<= 16;
        mostSigBits |= Long.decode(components[2]);

        long leastSigBits = Long.decode(components[3]);
        leastSigBits <<= 48;
        leastSigBits |= Long.decode(components[4]);

        return new UUID(mostSigBits, leastSigBits);
    }

    /**
     * Passes null for every other field, which updateProperty reads as "leave unchanged".
     */
    private void updateNickName(SQLiteDatabase db, String jid, String name) {
        updateProperty(db, jid, name, null, null, null, null, null, null, null, null);
    }

    /**
     * A null argument means "keep the current value", while an empty string is a real value and
     * gets stored. For a known jid, a field counts as changed only when it differs from the cached
     * value, and the cached Property is updated before the database write. For example, with
     * cached name "A" and a call carrying name "A" and image "h2", only the image is reported as
     * changed.
     */
    private void updateProperty(SQLiteDatabase db, String jid, String nickName, String image, Type type,
            String phone, String mobile, String sip, String position, String group, String email) {
        if (TextUtils.isEmpty(jid)) {
            return;
        }
        // These flags stand as computed only when no row exists, and then every non-null argument
        // counts as a change.
        boolean updateNickName = nickName != null;
        boolean updateImage = image != null;
        boolean updateType = type != null;
        boolean updatePhone = phone != null;
        boolean updateMobile = mobile != null;
        boolean updateSip = sip != null;
        boolean updatePosition = position != null;
        boolean updateGroup = group != null;
        boolean updateEmail = email != null;

        // getProperty also loads an existing row from the table, so a jid that is not cached is
        // merged with its stored values rather than overwritten.
        Property property = getProperty(jid);
        if (property != null) {
            updateNickName = nickName != null && !nickName.equals(property.getNickName());
            if (updateNickName) {
                property.setNickName(nickName);
            }
            updateImage = image != null && !image.equals(property.getImage());
            if (updateImage) {
                property.setImage(image);
            }
            updateType = type != null && type != property.getType();
            if (updateType) {
                property.setType(type);
            }
            updatePhone = phone != null && !phone.equals(property.getPhone());
            if (updatePhone) {
                property.setPhone(phone);
            }
            updateMobile = mobile != null && !mobile.equals(property.getMobile());
            if (updateMobile) {
                property.setMobile(mobile);
            }
            updateSip = sip != null && !sip.equals(property.getSip());
            if (updateSip) {
                property.setSip(sip);
            }
            updatePosition = position != null && !position.equals(property.getPosition());
            if (updatePosition) {
                property.setPosition(position);
            }
            updateGroup = group != null && !group.equals(property.getGroup());
            if (updateGroup) {
                property.setGroup(group);
            }
            updateEmail = email != null && !email.equals(property.getEmail());
            if (updateEmail) {
                property.setEmail(email);
            }
        }

        // When nothing differs, no row is written and no event is posted, which keeps repeated
        // refreshes cheap.
        if (updateNickName || updateImage || updateType || updatePhone || updateMobile || updateSip
                || updatePosition || updateGroup || updateEmail) {
            ContentValues values = new ContentValues();
            // For an existing jid, each unchanged column is copied from the cache because replace
            // rewrites the whole row. A column left out would lose its stored value.
            values.put("jid", jid);
            if (updateNickName) {
                values.put("name", nickName);
            } else if (property != null) {
                values.put("name", property.getNickName());
            }
            if (updateImage) {
                values.put("image", image);
            } else if (property != null) {
                values.put("image", property.getImage());
            }
            if (updateType && type != null) {
                // Stored as an ordinal, matching how propertyFromCursor reads it back through
                // Type.values().
                values.put("type", type.ordinal());
            } else if (property != null) {
                // Keeps a NULL type as NULL, so the jid is still classified by getTypeByJid on the
                // next getType call.
                values.put("type", (property.getType() != null ? property.getType().ordinal() : null));
            }
            if (updatePhone) {
                values.put("phone", phone);
            } else if (property != null) {
                values.put("phone", property.getPhone());
            }
            if (updateMobile) {
                values.put("mobile", mobile);
            } else if (property != null) {
                values.put("mobile", property.getMobile());
            }
            if (updateSip) {
                values.put("sip", sip);
            } else if (property != null) {
                values.put("sip", property.getSip());
            }
            if (updatePosition) {
                values.put("position", position);
            } else if (property != null) {
                values.put("position", property.getPosition());
            }
            if (updateGroup) {
                values.put("jid_group", group);
            } else if (property != null) {
                values.put("jid_group", property.getGroup());
            }
            if (updateEmail) {
                values.put("email", email);
            } else if (property != null) {
                values.put("email", property.getEmail());
            }

            // SQLiteDatabase.replace returns the new row id, or -1 on failure, so the event is
            // posted only after a successful write. Phone, mobile and SIP changes share one flag,
            // and a type change alone is written but not reported as a separate flag.
            if (db.replace("property", null, values) > 0) {
                EventBus.getDefault()
                        .post(
                                new RyEventPropertyChange(connection, jid, updateNickName, updateImage, updatePhone
                                        || updateMobile || updateSip, updatePosition, updateGroup, updateEmail));
            }
        }
    }

    /**
     * Checks the cache first and, on a miss, queries the readable database and caches the row it
     * finds. Returns null for an empty jid or when no row exists. A miss is not cached, so an
     * unknown jid is looked up in the table on every call.
     */
    public Property getProperty(String jid) {
        Property prop = null;
        if (!TextUtils.isEmpty(jid)) {
            if (mapProperty.containsKey(jid)) {
                prop = mapProperty.get(jid);
            } else {
                SQLiteDatabase db = databaseHelper.getSystemDatabase(false);
                // The column order here must match the indexes read in propertyFromCursor.
                String[] columns = new String[] { "id", "name", "image", "type", "phone", "mobile", "sip", "position",
                        "jid_group", "email" };
                // Produces "jid=?", with the jid bound as a selection argument instead of being
                // written into the SQL.
                String selection = String.format("%s=?", "jid");
                String[] selectionArgs = new String[] { jid };
                Cursor cursor = db.query("property", columns, selection, selectionArgs, null, null, null, null);
                try {
                    if (cursor.moveToFirst()) {
                        prop = Property.propertyFromCursor(cursor);
                        mapProperty.put(jid, prop);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return prop;
    }

    /**
     * Returns the cached nickname when there is one. Otherwise it schedules a lookup and returns a
     * fallback right away: the default discussion name, the part of the jid before "@", or the jid
     * itself. For example, an uncached "alice@host" that is not a discussion gives "alice" now and
     * the queried name on a later call. An empty jid gives "".
     */
    @Override
    public String getNickName(final String jid) {
        String name = "";
        if (TextUtils.isEmpty(jid)) {
            return name;
        }

        Property prop = getProperty(jid);
        if (prop != null && prop.getNickName() != null) {
            name = prop.getNickName();
        } else {
            // The lookup runs as a connection task so the manager queries do not block the caller,
            // and its result reaches later calls through the table.
            connection.submitTask(new Runnable() {
                @Override
                public void run() {
                    updateProperty(databaseHelper.getSystemDatabase(false), jid, queryNickName(jid), null,
                            null, null, null, null, null, null, null);
                }
            });
        }

        // Also covers a stored nickname that is an empty string, which counts as known and is
        // therefore not queried again.
        if (TextUtils.isEmpty(name)) {
            if (getType(jid) == Type.discuss) {
                name = configuration.getDefaultDiscussName();
            } else if (jid.contains("@")) {
                name = XMPPUtils.parseName(jid);
            } else {
                name = jid;
            }
        }

        return name;
    }

    /**
     * Tries sources in order: group chat name, discussion subject, roster name, vCard nickname,
     * then vCard full name. With the show-org-name preference on, a non-empty organization node
     * name replaces that result. For example, roster name "A" and organization node name "B" give
     * "B". The organization tree is skipped while it is updating, and the organization vCard name
     * is used only if the name is still empty.
     */
    private String queryNickName(String jid) {
        String name;
        RyGroupChat gc = groupChatManager.getGroupChat(jid);
        if (gc != null) {
            name = gc.getName();
        } else {
            RyDiscussion discuss = discussionManager.getDiscussion(jid);
            if (discuss != null) {
                name = discuss.getSubject();
            } else {
                name = "";
                RyContactEntry entry = contactManager.getEntry(jid);
                if (entry != null) {
                    name = entry.getName();
                }
                if (TextUtils.isEmpty(name)) {
                    RyVCard vCard = vCardManager.getVCard(jid);
                    name = vCard.getNickName();
                    if (TextUtils.isEmpty(name)) {
                        name = vCard.getName();
                    }
                }
                if (configuration.isPreferenceShowOrgName() || TextUtils.isEmpty(name)) {
                    if (!organization.isUpdating()) {
                        Collection<RyOrganizationNode> collection = organization.getNodeByJid(jid);
                        if (!collection.isEmpty()) {
                            name = collection.iterator().next().getName();
                        }
                    }
                    if (TextUtils.isEmpty(name)) {
                        RyOrgVCard vCardOrg = vCardManager.getOrgVCard(jid);
                        if (vCardOrg.getName() != null) {
                            name = vCardOrg.getName().getValue();
                        }
                    }
                }
            }
        }
        return name;
    }

    /**
     * Takes the first non-empty value from the first organization node, then the organization
     * vCard position, then the personal vCard's "title" field. The tree is skipped while the
     * organization is updating.
     */
    private String queryPosition(String jid) {
        String position = "";
        if (!organization.isUpdating()) {
            Collection<RyOrganizationNode> collection = organization.getNodeByJid(jid);
            if (!collection.isEmpty()) {
                position = collection.iterator().next().getPosition();
            }
        }
        if (TextUtils.isEmpty(position)) {
            RyOrgVCard vCardOrg = vCardManager.getOrgVCard(jid);
            if (vCardOrg.getPosition() != null) {
                position = vCardOrg.getPosition().getValue();
            } else {
                position = "";
            }
        }
        if (TextUtils.isEmpty(position)) {
            RyVCard vCard = vCardManager.getVCard(jid);
            position = vCard.getField("title");
        }
        return position;
    }

    /**
     * Only contacts have a position, and every other type returns "" without a lookup. A cached
     * value, even "", is returned as known. A missing one gives "" now and is filled in by a
     * background query.
     */
    @Override
    public String getPosition(final String jid) {
        if (TextUtils.isEmpty(jid)) {
            return "";
        }

        if (getType(jid) != Type.contact) {
            return "";
        }

        String position = "";

        Property prop = getProperty(jid);
        if (prop != null && prop.getPosition() != null) {
            position = prop.getPosition();
        } else {
            connection.submitTask(new Runnable() {
                @Override
                public void run() {
                    updateProperty(databaseHelper.getSystemDatabase(true), jid, null, null, null,
                            null, null, null, queryPosition(jid), null, null);
                }
            });
        }

        return position;
    }

    /**
     * The group is the name of the parent of the jid's first organization node, then the
     * organization vCard group, then the personal vCard's organization unit.
     */
    private String queryGroup(String jid) {
        String group = "";
        if (!organization.isUpdating()) {
            Collection<RyOrganizationNode> collection = organization.getNodeByJid(jid);
            if (!collection.isEmpty()) {
                RyOrganizationNode parent = collection.iterator().next().getParent();
                if (parent != null) {
                    group = parent.getName();
                }
            }
        }
        if (TextUtils.isEmpty(group)) {
            RyOrgVCard vCardOrg = vCardManager.getOrgVCard(jid);
            if (vCardOrg.getGroup() != null) {
                group = vCardOrg.getGroup().getValue();
            } else {
                group = "";
            }
        }
        if (TextUtils.isEmpty(group)) {
            RyVCard vCard = vCardManager.getVCard(jid);
            group = vCard.getOrganizationUnit();
        }
        return group;
    }

    /**
     * Follows the same pattern as getPosition: contacts only, cached value returned directly, and
     * a background query when the value is missing.
     */
    @Override
    public String getGroup(final String jid) {
        if (TextUtils.isEmpty(jid)) {
            return "";
        }

        if (getType(jid) != Type.contact) {
            return "";
        }

        String group = "";

        Property prop = getProperty(jid);
        if (prop != null && prop.getGroup() != null) {
            group = prop.getGroup();
        } else {
            connection.submitTask(new Runnable() {
                @Override
                public void run() {
                    updateProperty(databaseHelper.getSystemDatabase(true), jid, null, null, null, null,
                            null, null, null, queryGroup(jid), null);
                }
            });
        }

        return group;
    }

    /**
     * Builds a personal phone from the vCard, trying getPhone(true) before getPhone(false), and an
     * organization phone from the first node or the organization vCard. When both are present the
     * preference chooses between them. Otherwise the non-empty one is returned, or "" when both
     * are empty. For example, personal "111" and organization "222" give "222" only with the
     * preference on.
     */
    private String queryPhone(String jid) {
        RyVCard vCard = vCardManager.getVCard(jid);
        String phone = vCard.getPhone(true);
        if (TextUtils.isEmpty(phone)) {
            phone = vCard.getPhone(false);
        }
        String phoneOrg = "";
        if (!organization.isUpdating()) {
            Collection<RyOrganizationNode> collection = organization.getNodeByJid(jid);
            if (!collection.isEmpty()) {
                phoneOrg = collection.iterator().next().getPhone();
            }
        }
        if (TextUtils.isEmpty(phoneOrg)) {
            RyOrgVCard vCardOrg = vCardManager.getOrgVCard(jid);
            if (vCardOrg.getPhone() != null) {
                phoneOrg = vCardOrg.getPhone().getValue();
            } else {
                phoneOrg = "";
            }
        }
        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(phoneOrg)) {
            return configuration.isPreferenceShowOrgName() ? phoneOrg : phone;
        } else if (!TextUtils.isEmpty(phone)) {
            phoneOrg = phone;
        }
        return phoneOrg;
    }

    /**
     * Follows the same pattern as getPosition: contacts only, cached value returned directly, and
     * a background queryPhone when the value is missing.
     */
    @Override
    public String getPhone(final String jid) {
        if (TextUtils.isEmpty(jid)) {
            return "";
        }

        if (getType(jid) != Type.contact) {
            return "";
        }

        String phone = "";

        Property prop = getProperty(jid);
        if (prop != null && prop.getPhone() != null) {
            phone = prop.getPhone();
        } else {
            connection.submitTask(new Runnable() {
                @Override
                public void run() {
                    updateProperty(databaseHelper.getSystemDatabase(true), jid, null, null, null,
                            queryPhone(jid), null, null, null, null, null);
                }
            });
        }

        return phone;
    }

    /**
     * Merges the personal vCard mobile with the organization value using the same precedence rules
     * as queryPhone.
     */
    private String queryMobile(String jid) {
        RyVCard vCard = vCardManager.getVCard(jid);
        String mobile = vCard.getMobile();
        String mobileOrg = "";
        if (!organization.isUpdating()) {
            Collection<RyOrganizationNode> collection = organization.getNodeByJid(jid);
            if (!collection.isEmpty()) {
                mobileOrg = collection.iterator().next().getMobile();
            }
        }
        if (TextUtils.isEmpty(mobileOrg)) {
            RyOrgVCard vCardOrg = vCardManager.getOrgVCard(jid);
            if (vCardOrg.getMobile() != null) {
                mobileOrg = vCardOrg.getMobile().getValue();
            } else {
                mobileOrg = "";
            }
        }
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(mobileOrg)) {
            return configuration.isPreferenceShowOrgName() ? mobileOrg : mobile;
        } else if (!TextUtils.isEmpty(mobile)) {
            mobileOrg = mobile;
        }
        return mobileOrg;
    }

    /**
     * Follows the same pattern as getPosition: contacts only, cached value returned directly, and
     * a background queryMobile when the value is missing.
     */
    @Override
    public String getMobile(final String jid) {
        if (TextUtils.isEmpty(jid)) {
            return "";
        }

        if (getType(jid) != Type.contact) {
            return "";
        }

        String mobile = "";

        Property prop = getProperty(jid);
        if (prop != null && prop.getMobile() != null) {
            mobile = prop.getMobile();
        } else {
            connection.submitTask(new Runnable() {
                @Override
                public void run() {
                    updateProperty(databaseHelper.getSystemDatabase(true), jid, null, null, null,
                            null, queryMobile(jid), null, null, null, null);
                }
            });
        }

        return mobile;
    }

    /**
     * Merges the personal vCard SIP address with the organization value using the same precedence
     * rules as queryPhone.
     */
    private String querySip(String jid) {
        RyVCard vCard = vCardManager.getVCard(jid);
        String sip = vCard.getSip();
        String sipOrg = "";
        if (!organization.isUpdating()) {
            Collection<RyOrganizationNode> collection = organization.getNodeByJid(jid);
            if (!collection.isEmpty()) {
                sipOrg = collection.iterator().next().getSip();
            }
        }
        if (TextUtils.isEmpty(sipOrg)) {
            RyOrgVCard vCardOrg = vCardManager.getOrgVCard(jid);
            if (vCardOrg.getSip() != null) {
                sipOrg = vCardOrg.getSip().getValue();
            } else {
                sipOrg = "";
            }
        }
        if (!TextUtils.isEmpty(sip) && !TextUtils.isEmpty(sipOrg)) {
            return configuration.isPreferenceShowOrgName() ? sipOrg : sip;
        } else if (!TextUtils.isEmpty(sip)) {
            sipOrg = sip;
        }
        return sipOrg;
    }

    /**
     * Follows the same pattern as getPosition: contacts only, cached value returned directly, and
     * a background querySip when the value is missing.
     */
    @Override
    public String getSip(final String jid) {
        if (TextUtils.isEmpty(jid)) {
            return "";
        }

        if (getType(jid) != Type.contact) {
            return "";
        }

        String sip = "";

        Property prop = getProperty(jid);
        if (prop != null && prop.getSip() != null) {
            sip = prop.getSip();
        } else {
            connection.submitTask(new Runnable() {
                @Override
                public void run() {
                    updateProperty(databaseHelper.getSystemDatabase(true), jid, null, null, null,
                            null, null, querySip(jid), null, null, null);
                }
            });
        }

        return sip;
    }

    /**
     * Merges the personal vCard email with the organization value using the same precedence rules
     * as queryPhone.
     */
    private String queryEmail(String jid) {
        RyVCard vCard = vCardManager.getVCard(jid);
        String email = vCard.getEmail();
        String emailOrg = "";
        if (!organization.isUpdating()) {
            Collection<RyOrganizationNode> collection = organization.getNodeByJid(jid);
            if (!collection.isEmpty()) {
                emailOrg = collection.iterator().next().getEMail();
            }
        }
        if (TextUtils.isEmpty(emailOrg)) {
            RyOrgVCard vCardOrg = vCardManager.getOrgVCard(jid);
            if (vCardOrg.getEmail() != null) {
                emailOrg = vCardOrg.getEmail().getValue();
            } else {
                emailOrg = "";
            }
        }
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(emailOrg)) {
            return configuration.isPreferenceShowOrgName() ? emailOrg : email;
        } else if (!TextUtils.isEmpty(email)) {
            emailOrg = email;
        }
        return emailOrg;
    }

    /**
     * Follows the same pattern as getPosition: contacts only, cached value returned directly, and
     * a background queryEmail when the value is missing.
     */
    @Override
    public String getEmail(final String jid) {
        if (TextUtils.isEmpty(jid)) {
            return "";
        }

        if (getType(jid) != Type.contact) {
            return "";
        }

        String email = "";

        Property prop = getProperty(jid);
        if (prop != null && prop.getEmail() != null) {
            email = prop.getEmail();
        } else {
            connection.submitTask(new Runnable() {
                @Override
                public void run() {
                    updateProperty(databaseHelper.getSystemDatabase(true), jid, null, null,
                            null, null, null, null, null, null, queryEmail(jid));
                }
            });
        }

        return email;
    }

    /**
     * The argument is a jid. An empty one is treated as a contact. A stored type wins. Otherwise
     * the type is derived by getTypeByJid and written at once, so later calls skip the checks and
     * the property getters see a stable type.
     */
    @Override
    public Type getType(String name) {
        Type type;
        if (TextUtils.isEmpty(name)) {
            type = Type.contact;
        } else {
            Property prop = getProperty(name);
            if (prop != null && prop.getType() != null) {
                type = prop.getType();
            } else {
                type = getTypeByJid(name);
                updateProperty(databaseHelper.getSystemDatabase(false), name, null, null, type, null,
                        null, null, null, null, null);
            }
        }
        return type;
    }

    /**
     * Holds two fixed settings. getNickName uses the discussion name as its fallback, and the flag
     * decides whether organization names and contact details take precedence over personal ones in
     * the query methods.
     */
    public static final class DefaultConfiguration implements Configuration {

        private String defaultDiscussName;

        private boolean showOrgName;

        public DefaultConfiguration(String defaultDiscussName, boolean showOrgName) {
            this.defaultDiscussName = defaultDiscussName;
            this.showOrgName = showOrgName;
        }

        @Override
        public String getDefaultDiscussName() {
            return defaultDiscussName;
        }

        @Override
        public boolean isPreferenceShowOrgName() {
            return showOrgName;
        }

    }

}
