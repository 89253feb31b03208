/*
 * Represents one discussion room on the client side. It joins the room by sending presence, tracks
 * whether the own user is in it, and keeps the room's subject in the local "discussion" table.
 * When the connection is up, afterConnected registers message and presence listeners filtered on
 * the room jid, then queues a join. Presence about the own occupant flips the online flag, while a
 * leave, a destroy or certain errors hand removal back to the owning manager. Invites and subject
 * changes requested while offline are kept in fields and replayed on a connection task once
 * setOnline(true) runs.
 */
package com.lannonix.unicorn.xmpp.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper;
import com.lannonix.unicorn.xmpp.interfaces.RyDiscussion;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;
import com.lannonix.unicorn.xmpp.protocol.packet.DiscussionExtensionMember;
import com.lannonix.unicorn.xmpp.protocol.packet.DiscussionFormConfig;
import com.lannonix.unicorn.xmpp.protocol.packet.DiscussionIQMember;
import com.lannonix.unicorn.xmpp.protocol.packet.DiscussionItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FromMatchesFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

public class RyXMPPDiscussion extends RyXMPPBaseObject implements RyDiscussion {

    /**
     * Bare room jid. It is the source address the listeners filter on, the target of every IQ and
     * message sent here, and the key of the table row.
     */
    private String jid;
    private String subject;
    /**
     * Changed only through setOnline, which the presence listener drives from presences about the
     * own user. It decides whether invite and changeSubject send at once or defer.
     */
    private boolean online = false;
    /**
     * Owner of the room list; every removal triggered here is delegated to it.
     */
    private RyXMPPDiscussionManager discussionManager;
    private RyDatabaseHelper databaseHelper;
    /**
     * Bare jids given to the constructor or to invite while offline. The set is drained and
     * cleared by the task that setOnline(true) submits.
     */
    private Set<String> inviteItemSet = new HashSet<String>();
    /**
     * Set by changeSubject while offline, so that going online resends the value then held in the
     * subject field.
     */
    private boolean needUpdateSubject = false;

    public RyXMPPDiscussion(RyXMPPConnection connection, RyXMPPDiscussionManager discussionManager,
                                RyDatabaseHelper databaseHelper, String jid,  String subject,
                                String[] inviteItemList) {
        super(connection);

        this.discussionManager = discussionManager;
        this.databaseHelper = databaseHelper;
        this.jid = jid;
        this.subject = subject;

        // A null list leaves the pending set empty.
        if (inviteItemList != null) {
            inviteItemSet.addAll(Arrays.asList(inviteItemList));
        }

        // Joins at once when the connection is already up; otherwise joining waits for
        // afterConnected to be invoked.
        if (connection.isConnected()) {
            afterConnected(false);
        }
    }

    @Override protected void afterConnected(boolean isReconnected) {
        // On a reconnect this whole block is skipped and only the join task below runs.
        if (isReconnected == false) {
            PacketFilter messageFilter = new AndFilter(new FromMatchesFilter(jid),
                    new PacketTypeFilter(Message.class));
            PacketListener messageListener = new PacketListener() {
                @Override public void processPacket(Packet packet) {
                    final Message msg = (Message) packet;

                    // Error-type messages from the room are ignored entirely, including any
                    // subject or member item they carry.
                    if (msg.getType() == Message.Type.error) {
                        return;
                    }

                    // A message that carries a subject updates the cached and stored subject, but
                    // on a connection task rather than inside the listener.
                    if (msg.getSubject() != null) {
                        connection.submitTask(new Runnable() {

                            @Override public void run() {
                                setSubject(msg.getSubject());
                            }
                        });
                    }

                    DiscussionExtensionMember extensionMember =
                            (DiscussionExtensionMember) packet.getExtension("x",
                                    "urn:xmpp:rooyee:discussion:v1:member");
                    Log.d("Discussion", packet.toXML());
                    // A member item that names the own jid with affiliation "none" makes the
                    // manager drop this room.
                    if (extensionMember != null && extensionMember.getItem() != null &&
                            extensionMember.getItem().getJid() != null &&
                            "none".equals(extensionMember.getItem().getAffiliation()) &&
                            XMPPUtils.sameJid(extensionMember.getItem().getJid(), connection.getJid(),
                                    false)) {
                        connection.submitTask(new Runnable() {
                            @Override public void run() {
                                discussionManager.removeDiscussion(getJid());
                            }
                        });
                    }
                }
            };
            addPacketListener(messageListener, messageFilter);

            PacketFilter presenceFilter = new AndFilter(new FromMatchesFilter(jid),
                    new PacketTypeFilter(Presence.class));
            PacketListener presenceListener = new PacketListener() {

                @Override public void processPacket(Packet packet) {
                    Presence presence = (Presence) packet;
                    Log.d("Discussion", presence.toXML());
                    // The resource part of the sender is compared with the own jid; login uses the
                    // own bare jid as that resource.
                    String memberJid = XMPPUtils.parseResource(presence.getFrom());
                    boolean sameJid = XMPPUtils.sameJid(memberJid, connection.getJid(), false);

                    try {
                        if (sameJid) {
                            // Available presence for the own occupant marks the room joined, which
                            // flushes queued invites and any deferred subject.
                            if (presence.getType() == Presence.Type.available) {
                                setOnline(true);
                            } else if (presence.getType() == Presence.Type.unavailable) {
                                setOnline(false);

                                // A destroy element in the own unavailable presence removes the
                                // room, after it has already been marked offline.
                                DiscussionExtensionMember member =
                                        (DiscussionExtensionMember) packet
                                                .getExtension("urn:xmpp:rooyee:discussion:v1:member");
                                if (member != null && member.getDestroy() != null &&
                                        discussionManager != null) {
                                    connection.submitTask(new Runnable() {
                                        @Override public void run() {
                                            discussionManager.removeDiscussion(getJid());
                                        }
                                    });
                                }
                            } else if (presence.getType() == Presence.Type.error
                                    && presence.getError() != null
                                    && ("registration-required"
                                            .equals(presence.getError().getCondition()) || "item-not-found"
                                        .equals(presence.getError().getCondition()))) {
                                connection.submitTask(new Runnable() {

                                    @Override public void run() {
                                        discussionManager.removeDiscussion(getJid());
                                    }
                                });
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            };
            addPacketListener(presenceListener, presenceFilter);
        }

        // Runs on every connect and reconnect, so the room is rejoined each time; a failed join is
        // only printed.
        connection.submitTask(new Runnable() {
            @Override public void run() {
                try {
                    login();
                } catch (RyXMPPException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Nothing is reset on disconnect, so the online flag keeps its last value until a presence
     * changes it.
     */
    @Override protected void afterDisconnected(boolean willReconnect) {
    }

    /**
     * Sends available presence to the room jid with the own bare jid as resource: room R and own
     * full jid U/phone give R/U. No reply is awaited; the presence listener sets the online flag
     * when the matching presence arrives.
     */
    @Override public void login() throws RyXMPPException {
        String roomJid =
                jid + "/" + StringUtils.parseBareAddress(connection.getJid());

        Presence joinPresence = new Presence(Presence.Type.available);
        joinPresence.setTo(roomJid);
        sendPacket(joinPresence);
    }

    @Override public String getJid() {
        return jid;
    }

    @Override public String getSubject() {
        return subject;
    }

    /**
     * Does nothing when the subject is unchanged; TextUtils.equals treats two nulls as equal.
     * Otherwise it stores the new value in the field first, then writes the row keyed by jid with
     * replace and posts a subject-changed event. Without a database neither the row nor the event
     * is produced, but the field keeps the new value.
     */
    private void setSubject(String newSubject) {
        if (TextUtils.equals(subject, newSubject) == false) {
            subject = newSubject;
            SQLiteDatabase database =
                    databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other,
                            true);
            if (database != null) {
                ContentValues values = new ContentValues();
                values.put("jid", jid);
                if (subject != null) {
                    values.put("subject", subject);
                } else {
                    String[] columns = new String[] { "subject" };
                    String selection = String.format("%s=?", "jid");
                    String[] selectionArgs = new String[] { jid };
                    Cursor cursor =
                            database.query("discussion", columns, selection, selectionArgs, null, null, null, null);
                    try {
                        if (cursor.moveToNext()) {
                            subject = cursor.getString(0);
                        }
                    } finally {
                        cursor.close();
                    }
                }
                database.replace("discussion", null, values);
                postEvent(new RyDiscussion.RyEventXMPPDiscussionSubjectChanged(connection, jid,
                        subject));
            }
        }
    }

    /**
     * Online, it sends a SET IQ whose config form holds the subject and blocks for the reply. The
     * field is not touched here; it changes only when a message with a subject arrives. Offline,
     * only the field and the flag are set, for setOnline to resend.
     */
    @Override public void changeSubject(String subject) throws RyXMPPException {
        if (isOnline()) {
            DiscussionIQMember iq = new DiscussionIQMember();
            iq.setTo(jid);
            iq.setType(IQ.Type.SET);
            DiscussionFormConfig config = new DiscussionFormConfig();
            config.setSubject(subject);
            iq.setConfigDataForm(config.getDataFormToSend());

            getReply(iq);
        } else {
            needUpdateSubject = true;
            this.subject = subject;
        }
    }

    /**
     * Leaves by sending an item with affiliation "none". The finally block removes the room
     * locally even when getReply throws, and the exception still reaches the caller.
     */
    @Override public void quit() throws RyXMPPException {
        DiscussionIQMember iq = new DiscussionIQMember();
        iq.setTo(jid);
        iq.setType(IQ.Type.SET);
        DiscussionItem item = new DiscussionItem();
        item.setAffiliation("none");
        iq.addItem(item);

        try {
            getReply(iq);
        } finally {
            // 无论成功与否，都从本地移除
            discussionManager.removeDiscussion(jid);
        }
    }

    /**
     * Queries with an item of affiliation "member" and collects the jid of each item in the reply,
     * keeping their order.
     */
    @Override public Collection<String> getMembers() throws RyXMPPException {
        List<String> members = new ArrayList<String>();

        DiscussionIQMember iq = new DiscussionIQMember();
        iq.setTo(jid);
        DiscussionItem item = new DiscussionItem();
        item.setAffiliation("member");
        iq.addItem(item);

        DiscussionIQMember response = (DiscussionIQMember) getReply(iq);
        for (DiscussionItem member : response.getItems()) {
            members.add(member.getJid());
        }

        return members;
    }

    @Override public boolean isOnline() {
        return online;
    }

    /**
     * Offline calls only queue the jid. Online calls send a message to the room with an invite
     * extension addressed to the bare form of the jid.
     */
    @Override public void invite(String bareJid) throws RyXMPPException {
        if (isOnline() == false) {
            inviteItemSet.add(bareJid);
        } else {
            Message message = new Message();
            message.setTo(jid);

            DiscussionExtensionMember member = new DiscussionExtensionMember();
            DiscussionExtensionMember.Invite invite = new DiscussionExtensionMember.Invite();
            invite.setTo(StringUtils.parseBareAddress(bareJid));
            member.setInvite(invite);
            message.addExtension(member);

            sendPacket(message);
        }
    }

    /**
     * A null array is a no-op. Each entry takes the single-jid path, so the online state is
     * checked once per entry.
     */
    @Override public void invite(String[] jids) throws RyXMPPException {
        if (jids != null) {
            for (String jid : jids) {
                invite(jid);
            }
        }
    }

    /**
     * Acts only on a real change, so repeated available presences do not replay the queue. The
     * state-changed event is posted for both directions, while the replay task is submitted only
     * when going online.
     */
    public void setOnline(boolean online) {
        if (this.online != online) {
            this.online = online;
            if (this.online && inviteItemSet != null) {
                connection.submitTask(new Runnable() {
                    @Override public void run() {
                        for (String jid : inviteItemSet) {
                            try {
                                invite(jid);
                            } catch (RyXMPPException ex) {
                                ex.printStackTrace();
                            }
                        }
                        inviteItemSet.clear();

                        if (needUpdateSubject) {
                            try {
                                // The flag is cleared before the call, so a resend that fails is
                                // not tried again on a later reconnect.
                                needUpdateSubject = false;
                                changeSubject(subject);
                            } catch (RyXMPPException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
            }
            postEvent(new RyEventXMPPDiscussionStateChanged(connection, this));
        }
    }
}
