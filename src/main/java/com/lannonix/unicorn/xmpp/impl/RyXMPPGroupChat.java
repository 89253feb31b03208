/*
 * Keeps one group-chat room on an XMPP connection: it joins the room by sending an available
 * presence, tracks occupants from the room's presences, and turns room presences and messages into
 * posted events. Each time afterConnected runs, it registers a presence listener and a message
 * listener for the room's address. It then queues a task on the connection that joins, fetches the
 * room configuration and resets the member list. occupantsMap is the shared state: the presence
 * listener fills and empties it, while isOnline and getMemberType read this user's own entry from
 * it. Invitations made while offline wait in invites until setOnline reports the room as
 * available.
 */
package com.lannonix.unicorn.xmpp.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChat;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;
import com.lannonix.unicorn.xmpp.protocol.groupchat.GroupChatInfo;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatExtensionBulletin;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatExtensionDestroy;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatExtensionError;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatExtensionUser;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatFormRoomConfig;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatIQAdmin;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatIQOwner;
import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatItem;
import com.lannonix.unicorn.xmpp.protocol.packet.VCardExtensionUpdate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FromMatchesFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.DataForm;
import org.jivesoftware.smackx.pubsub.EventElement;
import org.jivesoftware.smackx.pubsub.ItemsExtension;
import org.jivesoftware.smackx.pubsub.PayloadItem;

public class RyXMPPGroupChat extends RyXMPPBaseObject implements RyGroupChat {

    private String jid;
    private String name;
    private String description;

    private Date createTime;
    private boolean readonly;
    private String tags;
    private String subject;
    private GroupChatInfo.RoomType roomType;
    private RyXMPPGroupChatManager groupChatManager;
    private RyDatabaseHelper databaseHelper;

    /**
     * Latest presence per occupant, keyed by the full sender address. It is concurrent because the
     * presence listener writes it while isOnline and getMemberType may read it from other threads.
     */
    private Map<String, Presence> occupantsMap = new ConcurrentHashMap<>();
    /**
     * Pending invitations, from invitee address to reason. It is a plain HashMap, so every access
     * locks on the map itself.
     */
    private Map<String, String> invites = new HashMap<>();

    /**
     * The last online state that setOnline reported. It is separate from isOnline(), which derives
     * its answer from occupantsMap each time it is called.
     */
    private boolean mIsOnline = false;

    /**
     * Cleared by loadMemberFromDB. getMembers does not read it and returns a freshly queried list
     * instead.
     */
    private Collection<Member> members = new ArrayList<>();

    public RyXMPPGroupChat(RyXMPPConnection connection, RyXMPPGroupChatManager groupChatManager, RyDatabaseHelper databaseHelper, String roomJid) {
        super(connection);
        this.groupChatManager = groupChatManager;
        this.databaseHelper = databaseHelper;
        this.jid = roomJid;

        // When the connection is already up, listeners and the join task are set up at once with
        // isReconnected false.
        if (connection.isConnected()) {
            afterConnected(false);
        }
    }

    @Override
    protected void afterConnected(boolean isReconnected) {
        // FromMatchesFilter given a bare room address matches presences from any resource of that
        // room, so every occupant's presence reaches this listener.
        PacketFilter presenceFilter = new AndFilter(new FromMatchesFilter(jid), new PacketTypeFilter(Presence.class));
        final PacketListener presenceListener = new PacketListener() {
            @Override
            public void processPacket(Packet packet) {
                final Presence presence = (Presence) packet;
                final String from = presence.getFrom();

                try {
                    // This user's own occupant address is the room address plus the connection's
                    // address. Only a presence from that address changes the online state.
                    String myRoomJID = getRoomJid();
                    final boolean isUserStatusModification = presence.getFrom().equals(myRoomJID);
                    if (isUserStatusModification) {
                        // setOnline runs on the connection's task executor rather than the
                        // listener thread, because coming online can send queued invitations.
                        connection.submitTask(new Runnable() {
                            @Override
                            public void run() {
                                setOnline(presence.getType() == Presence.Type.available);
                            }
                        });
                    }
                    if (presence.getType() == Presence.Type.available) {
                        GroupChatExtensionUser groupchatUser = getGroupChatUserExtension(presence);
                        if (groupchatUser != null && groupchatUser.getItem() != null && groupchatUser.getItem().getJid() != null) {
                            // A join event is posted only for an occupant that has a real address,
                            // a member affiliation and a participant role.
                            if ("member".equals(groupchatUser.getItem().getAffiliation()) && "participant".equals(groupchatUser.getItem().getRole())) {
                                postEvent(new RyEventXMPPGroupChatMemberJoin(connection, groupchatUser.getItem().getJid(), getJid()));
                            }
                        }
                        // put returns the occupant's previous presence, if any, so that the old
                        // and new affiliation and role can be compared.
                        Presence oldPresence = occupantsMap.put(from, presence);
                        if (oldPresence != null) {
                            GroupChatExtensionUser groupChatExtension = getGroupChatUserExtension(oldPresence);
                            if (groupChatExtension.getItem() != null) {
                                String oldAffiliation = groupChatExtension.getItem().getAffiliation();
                                String oldRole = groupChatExtension.getItem().getRole();

                                groupChatExtension = getGroupChatUserExtension(presence);
                                String newAffiliation = groupChatExtension.getItem().getAffiliation();
                                String newRole = groupChatExtension.getItem().getRole();

                                if (!oldRole.equals(newRole)) {

                                }

                                if (!oldAffiliation.equals(newAffiliation)) {

                                }
                            }
                        }
                    } else if (presence.getType() == Presence.Type.unavailable) {
                        // The occupant is removed first, so isOnline already answers false for
                        // this user before the room is dropped below.
                        occupantsMap.remove(from);
                        GroupChatExtensionUser groupchatUser = getGroupChatUserExtension(presence);
                        if (groupchatUser != null) {
                            // Affiliation none means the occupant lost membership. If it is this
                            // user, the manager removes the room; for anyone else, a quit event is
                            // posted.
                            if (groupchatUser.getItem() != null && groupchatUser.getItem().getJid() != null && "none".equals(groupchatUser.getItem().getAffiliation())) {
                                if (XMPPUtils.sameJid(groupchatUser.getItem().getJid(), connection.getJid(), false)) {
                                    connection.submitTask(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                groupChatManager.remove(getJid());
                                            } catch (RyXMPPException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                } else {
                                    postEvent(new RyEventXMPPGroupChatMemberQuit(connection, groupchatUser.getItem().getJid(), getJid()));
                                }
                            } else if (groupchatUser.getDestroy() != null) {
                                connection.submitTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            groupChatManager.remove(getJid());
                                        } catch (RyXMPPException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }

                        }


                    } else if (presence.getType() == Presence.Type.error) {
                        // Code 407 is registration-required in the legacy XMPP error codes; the
                        // room is dropped because this user may not enter it.
                        if (presence.getError().getCode() == 407) {
                            connection.submitTask(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        groupChatManager.remove(getJid());
                                    } catch (RyXMPPException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else if ("item-not-found".endsWith(presence.getError().getCondition())) {
                            connection.submitTask(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        groupChatManager.remove(getJid());
                                    } catch (RyXMPPException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        // A retry element in the room's error namespace asks for another join
                        // attempt after a delay. Each attempt gets its own Timer, which is
                        // cancelled in finally so its thread ends after the single run.
                        GroupChatExtensionError.Retry retry = (GroupChatExtensionError.Retry) presence.getError().getExtension("retry", "urn:xmpp:rooyee:groupchat:v1:error");
                        if (retry != null) {
                            final Timer timer = new Timer();
                            TimerTask task = new TimerTask() {
                                @Override
                                public void run() {
                                    try {
                                        RyXMPPGroupChat.this.login(false);
                                    } catch (RyXMPPException e) {
                                        RyLog.w("delay login failed", e);
                                    } finally {
                                        timer.cancel();
                                    }
                                }
                            };
                            // The delay is in milliseconds. With no time attribute it waits 5000
                            // ms; a time of 30 becomes 30 * 1000 = 30000 ms.
                            timer.schedule(task, retry.getTime() == null ? 5000 : retry.getTimeInt() * 1000);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        };

        PacketFilter messageFilter = new PacketFilter() {
            @Override
            public boolean accept(Packet packet) {
                boolean result = false;
                if (packet instanceof Message) {
                    Message msg = (Message) packet;
                    // Accepts only messages whose sender's bare address equals the room address. A
                    // null sender or a null room address rejects the packet.
                    result = msg.getFrom() != null && jid != null && jid.equals(StringUtils.parseBareAddress(msg.getFrom()));
                }
                return result;
            }
        };

        final PacketListener messageListener = new PacketListener() {
            @Override
            public void processPacket(Packet packet) {
                Message msg = (Message) packet;

                try {
                    GroupChatExtensionUser groupChatUser = getGroupChatUserExtension(msg);
                    if (groupChatUser != null) {
                        // A missing status or status 400 is ignored. Status 104 marks a room
                        // configuration change, which modifyGroupConfig also sends, so the
                        // configuration is fetched again off the listener thread.
                        if (groupChatUser.getStatus() == null || "400".equals(groupChatUser.getStatus().getCode())) {
                        } else if ("104".equals(groupChatUser.getStatus().getCode())) {
                            connection.submitTask(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        queryGroupChatInfo();
                                    } catch (RyXMPPException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        GroupChatItem item = groupChatUser.getItem();
                        if (item != null) {
                            if ("member".equals(item.getAffiliation()) && "participant".equals(item.getRole())) {
                            }
                        }
                    }
                    // A pubsub event whose first item carries a bulletin payload ends handling
                    // early, so the subject and avatar steps below are skipped for it.
                    EventElement eventElement = (EventElement) msg.getExtension("event", "http://jabber.org/protocol/pubsub#event");
                    if (eventElement != null) {
                        for (PacketExtension pe : eventElement.getExtensions()) {
                            if (pe instanceof ItemsExtension) {
                                ItemsExtension items = (ItemsExtension) pe;
                                if (!items.getItems().isEmpty()) {
                                    PayloadItem<?> payloadItem = (PayloadItem<?>) items.getItems().get(0);
                                    if (payloadItem.getPayload() instanceof GroupChatExtensionBulletin) {
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    // The sender's resource is passed along as the one who set the subject.
                    if (msg.getSubject() != null) {
                        setSubject(msg.getSubject(), XMPPUtils.parseResource(msg.getFrom()));
                    }

                    // The presence check uses both element name and namespace, while the lookup by
                    // namespace alone is then narrowed with instanceof.
                    if (msg.getExtension("x", "vcard-temp:x:update") != null) {
                        RyLog.d("vcard-temp:x:update");
                        PacketExtension extension = msg.getExtension("vcard-temp:x:update");
                        if (extension instanceof VCardExtensionUpdate) {
                            VCardExtensionUpdate update = (VCardExtensionUpdate) extension;
                            setAvatarHash(update.getPhoto(), XMPPUtils.parseResource(msg.getFrom()));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Both listeners are registered before the join presence goes out, so the room's reply to
        // the join cannot arrive unheard.
        addPacketListener(presenceListener, presenceFilter);
        addPacketListener(messageListener, messageFilter);

        // All three steps share one try, so a failed join skips fetching the configuration and
        // resetting the members.
        connection.submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    login(false);
                    queryGroupChatInfo();
                    loadMemberFromDB();
                } catch (RyXMPPException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadMemberFromDB() {
        members.clear();
    }

    @Override
    protected void afterDisconnected(boolean willReconnect) {
        // Presences from the old session are dropped, and an offline state event is posted only if
        // the room was online.
        occupantsMap.clear();
        setOnline(false);
    }

    private String getRoomJid() {
        // Gives the room address, a slash and the connection's address; the presence listener
        // compares senders against this value.
        return String.format("%s/%s", jid, connection.getJid());
    }

    private GroupChatExtensionUser getGroupChatUserExtension(Packet packet) {
        // Looks the extension up by element x in the room's user namespace. A null packet gives
        // null without any lookup.
        return packet != null ? (GroupChatExtensionUser) packet.getExtension("x", "urn:xmpp:rooyee:groupchat:v1:user") : null;
    }

    /**
     * Sends an owner GET to the room and reads the configuration form from the reply. Without a
     * jabber:x:data form, no field changes and no event is posted.
     */
    private void queryGroupChatInfo() throws RyXMPPException {
        GroupChatIQOwner iqOwner = new GroupChatIQOwner();
        iqOwner.setTo(jid);
        iqOwner.setType(IQ.Type.GET);

        IQ IQResult = (IQ) getReply(iqOwner);
        PacketExtension extension = IQResult.getExtension("x", "jabber:x:data");

        if (extension != null) {
            DataForm dataForm = (DataForm) extension;
            GroupChatFormRoomConfig form = new GroupChatFormRoomConfig(dataForm);
            this.name = form.getRoomName();
            this.createTime = form.getRoomCreateDateTime();
            this.description = form.getRoomDesc();
            this.tags = form.getRoomCategory();
            // Read-only is set only when the form's value is exactly "1"; any other value, or
            // none, gives false.
            this.readonly = "1".equals(form.getRoomReadonly());
            this.roomType = form.getRoomType();

            SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, true);
            if (database != null) {
                ContentValues values = new ContentValues();
                values.put("jid", jid);
                values.put("name", name);
                // replace writes the room's address and name, replacing an existing row where a
                // constraint conflicts. The config-changed event is posted only when the database
                // is available.
                database.replace("groupchat", null, values);

                postEvent(new RyEventXMPPGroupChatConfigChanged(connection, jid));
            }
        }
    }

    @Override
    public String getJid() {
        return jid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public Date getCreateTime() {
        return createTime;
    }

    @Override
    public boolean isReadonly() {
        return readonly;
    }

    @Override
    public String getTags() {
        return tags;
    }

    @Override
    public String getSubject() {
        return subject;
    }

    private void setSubject(String subject, String fromJid) {
        // TextUtils.equals treats two nulls as equal, so the event is posted only when the subject
        // really changes.
        if (!TextUtils.equals(this.subject, subject)) {
            this.subject = subject;
            postEvent(new RyEventXMPPGroupChatSubjectChanged(connection, jid, this.subject, fromJid));
        }
    }

    private void setAvatarHash(String avatarHash, String fromJid) {
        // Posts an event on every call, even when the hash is unchanged.
        postEvent(new RyEventXMPPGroupChatAvatarHashChanged(connection, jid, avatarHash));
    }

    @Override
    public void invite(String jid, String reason) throws RyXMPPException {
        // While offline, the invitation is queued under the map's lock. A second invite for the
        // same address before coming online replaces the earlier reason.
        if (!isOnline()) {
            synchronized (invites) {
                invites.put(jid, reason);
            }
        } else {
            // The invitation goes to the room as a message whose user extension names the invitee
            // and the reason.
            Message message = new Message(this.jid);

            GroupChatExtensionUser extension = new GroupChatExtensionUser();
            extension.setJid(this.jid);
            GroupChatExtensionUser.Invite invite = new GroupChatExtensionUser.Invite();
            invite.setTo(jid);
            invite.setReason(reason);
            extension.setInvite(invite);

            message.addExtension(extension);

            sendPacket(message);
        }
    }

    @Override
    public void login(boolean isNew) throws RyXMPPException {
        // The join address is the room address plus this user's bare address as the nickname
        // resource.
        String groupJid = this.jid + "/" + StringUtils.parseBareAddress(connection.getJid());

        // TODO : LOGIN之前,是否需要IQ Discovery,判断群聊服务器是否健康
        Presence presence = new Presence(Presence.Type.available);
        presence.setTo(groupJid);

        GroupChatExtension extension = new GroupChatExtension();
        presence.addExtension(extension);

        // The presence carries an empty GroupChatExtension. Replies are handled by the presence
        // listener, not by this method.
        sendPacket(presence);
    }

    @Override
    public void quit() throws RyXMPPException {
        //退出
        GroupChatIQAdmin iqAdmin = new GroupChatIQAdmin();
        // Setting this user's own affiliation to none asks the room to drop the membership.
        iqAdmin.setTo(jid);
        iqAdmin.setType(IQ.Type.SET);
        GroupChatItem item = new GroupChatItem();
        item.setAffiliation("none");
        item.setJid(StringUtils.parseBareAddress(connection.getJid()));
        iqAdmin.addItem(item);
        try {
            getReply(iqAdmin);
        } finally {
            // The room is removed from the manager in finally, so it is dropped locally even when
            // the request throws.
            groupChatManager.remove(this.jid);
        }
    }

    @Override
    public void destroy() throws RyXMPPException {
        //销毁
        GroupChatIQOwner iqOwner = new GroupChatIQOwner();
        // An owner SET carrying a destroy element for the room asks the server to delete it.
        iqOwner.setTo(jid);
        iqOwner.setType(IQ.Type.SET);
        GroupChatExtensionDestroy destroy = new GroupChatExtensionDestroy();
        destroy.setJid(jid);
        iqOwner.addExtension(destroy);
        try {
            getReply(iqOwner);
        } finally {
            // As with quit, local removal happens whether or not the request succeeds.
            groupChatManager.remove(this.jid);
        }

    }

    @Override
    public Collection<Member> getMembers() throws RyXMPPException {
        // Every call asks the server for the member list.
        return getMembersFromServer();
    }

    private List<Member> getMembersFromDB() {
        List<Member> members = new ArrayList<>();
        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, false);
        if (database != null) {
            // Reads the stored member address and type name for this room; with no database it
            // returns an empty list.
            Cursor cursor = database.query("groupmember", new String[]{"member_jid", "member_type"}, "group_jid = ?", new String[]{jid}, null, null, null);
            try {
                while (cursor.moveToNext()) {
                    String memberJID = cursor.getString(0);
                    // valueOf throws for a stored type that is not a MemberType name, and finally
                    // still closes the cursor.
                    MemberType memberType = MemberType.valueOf(cursor.getString(1));
                    Member member = new RyXMPPGroupChatMember(memberJID, memberType);
                    members.add(member);
                }
            } finally {
                cursor.close();
            }
        }
        return members;
    }

    @NonNull
    private Collection<Member> getMembersFromServer() throws RyXMPPException {
        GroupChatIQAdmin iqAdmin = new GroupChatIQAdmin();
        iqAdmin.setTo(jid);
        GroupChatItem item = new GroupChatItem();
        item.setAffiliation("member");
        iqAdmin.addItem(item);
        // The request carries a single member-affiliation item. Each item in the reply becomes one
        // member, so an empty reply gives an empty list.
        GroupChatIQAdmin iqAdminResult = (GroupChatIQAdmin) getReply(iqAdmin);
        List<Member> members = new ArrayList<>();
        for (GroupChatItem groupChatItem : iqAdminResult.getItems()) {
            MemberType memberType = MemberType.member;
            try {
                // An affiliation that is not a MemberType name keeps the default member type
                // instead of failing.
                memberType = MemberType.valueOf(groupChatItem.getAffiliation());
            } catch (Exception e) {
            }
            Member member = new RyXMPPGroupChatMember(groupChatItem.getJid(), memberType);
            members.add(member);
        }
        return members;
    }

    private void saveMember(Member member) {
        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, false);
        if (database != null) {
            ContentValues values = new ContentValues();
            values.put("group_jid", jid);
            values.put("member_jid", member.getJid());
            // The type is stored as the enum name, the same form getMembersFromDB reads back with
            // valueOf.
            values.put("member_type", member.getType().name());
            database.insert("groupmember", null, values);
        }
    }

    private boolean isCached() {
        boolean result = false;
        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, false);
        if (database != null) {
            // A room counts as cached only when its first matching row has a non-empty cache
            // value; no row or no database gives false.
            Cursor cursor = database.query("groupchat", new String[]{"cache"}, "group_jid = ?", new String[]{jid}, null, null, null, null);
            if (cursor.moveToFirst()) {
                String temp = cursor.getString(0);
                if (!TextUtils.isEmpty(temp)) {
                    result = true;
                }
            }
            cursor.close();
        }
        return result;
    }

    @Override
    public RyGroupChat.MemberType getMemberType() {
        // Uses this user's own presence in the room. No presence, or a presence with no item,
        // gives outcast.
        Presence presence = occupantsMap.get(getRoomJid());
        RyGroupChat.MemberType memberType = RyGroupChat.MemberType.outcast;
        if (presence != null) {
            GroupChatExtensionUser groupChatUser = getGroupChatUserExtension(presence);
            // valueOf throws when the item's affiliation is not a MemberType name.
            memberType = groupChatUser.getItem() == null ? RyGroupChat.MemberType.outcast : MemberType.valueOf(groupChatUser.getItem().getAffiliation());
        }
        return memberType;
    }

    private void setOnline(boolean isOnline) {
        // Acts only on a change of state, so repeated presences post no duplicate events.
        if (mIsOnline != isOnline) {
            mIsOnline = isOnline;
            postEvent(new RyEventXMPPGroupChatStateChanged(connection, this));

            if (mIsOnline) {
                Map<String, String> pending;
                // The queue is copied and cleared under the lock, and the copy is sent outside it.
                // Each invite re-checks isOnline, so an entry goes back into the queue if
                // occupantsMap does not yet hold this user's own available presence.
                synchronized (invites) {
                    pending = new HashMap<>(invites);
                    invites.clear();
                }
                for (Map.Entry<String, String> entry : pending.entrySet()) {
                    try {
                        invite(entry.getKey(), entry.getValue());
                    } catch (RyXMPPException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public boolean isOnline() {
        Presence presence = occupantsMap.get(getRoomJid());
        // Online means the map holds this user's own presence and its type is not unavailable; it
        // does not consult mIsOnline.
        return presence != null && presence.getType() != Presence.Type.unavailable;
    }

    @Override
    public void modifyGroupConfig(String groupName, String desc, String tags, GroupChatInfo.RoomType roomType) throws RyXMPPException {
        // Does nothing unless the room is online and this user is an admin or owner.
        if (isOnline()) {
            if (getMemberType() == MemberType.admin || getMemberType() == MemberType.owner) {
                GroupChatIQAdmin iq = new GroupChatIQAdmin();
                iq.setTo(this.jid);
                iq.setType(IQ.Type.SET);

                GroupChatFormRoomConfig groupChatFormRoomConfig = new GroupChatFormRoomConfig();
                // A null argument falls back to the cached value. For example, with groupName null
                // and the cached name set, that cached name is sent; a field with neither value is
                // left out of the form.
                if (groupName == null) {
                    groupName = getName();
                }
                if (groupName != null) {
                    groupChatFormRoomConfig.setRoomName(groupName);
                }

                groupChatFormRoomConfig.setRoomType(roomType == null ? this.roomType : roomType);

                if (desc == null) {
                    desc = getDescription();
                }
                if (desc != null) {
                    groupChatFormRoomConfig.setRoomDesc(desc);
                }
                if (tags == null) {
                    tags = getTags();
                }
                if (tags != null) {
                    groupChatFormRoomConfig.setRoomCategory(tags);
                }

                iq.setFormConfig(groupChatFormRoomConfig);

                Packet resultPacket = getReply(iq);
                // On success, a groupchat message with status 104 is sent, so occupants whose
                // message listeners handle it, this one included, fetch the configuration again.
                if (resultPacket.getError() == null) {
                    Message message = new Message();
                    message.setType(Message.Type.groupchat);
                    message.setTo(this.jid);

                    GroupChatExtensionUser groupChatExtensionUser = new GroupChatExtensionUser();
                    groupChatExtensionUser.setStatus(new GroupChatExtensionUser.Status("104"));
                    message.addExtension(groupChatExtensionUser);

                    sendPacket(message);
                }
            }
        }
    }

    @Override
    public void setGroupChatAdmin(List<String> jids) throws RyXMPPException {
        GroupChatIQAdmin iqAdmin = new GroupChatIQAdmin();
        iqAdmin.setTo(this.jid);
        iqAdmin.setType(IQ.Type.SET);
        // One admin item per address; an empty list sends an IQ with no items. The reply is not
        // examined.
        for (String s : jids) {
            GroupChatItem item = new GroupChatItem();
            item.setAffiliation("admin");
            item.setJid(s);
            iqAdmin.addItem(item);
        }
        Packet resultPacket = getReply(iqAdmin);
    }

    @Override
    public void modifyGroupSubject(String groupSubject) throws RyXMPPException {
        // Only sends the subject message. The local subject changes when a message with a subject
        // comes back through the message listener.
        Message message = new Message();
        message.setType(Message.Type.groupchat);
        message.setTo(this.jid);
        message.setSubject(groupSubject);
        sendPacket(message);
    }


}
