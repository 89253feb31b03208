/*
 * Callbacks for events inside one room: members joining or leaving, role and affiliation changes,
 * kicks, subject, configuration and room vCard updates, received bulletins, and declined
 * invitations.
 */
package com.lannonix.unicorn.xmpp.protocol.groupchat;

import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatExtensionBulletin;

public interface GroupChatListener {

    void joined(String room, String nick);

    void left(String room, String nick);

    void roleChanged(String roomJid, String fullJid, String newRole, String reasonStr);

    void kicked(String roomJid, String fullJid, String actor, String reason);

    void affiChanged(String roomJid, String fullJid, String affi, String reason);

    void subjectUpdated(String room, String nick, String subject);

    void configChanged(String room);

    void groupVCardChanged(String room, String nick);

    void receivedBulletin(String room, GroupChatExtensionBulletin bulletin);

    void invitationDeclined(String room, String invitee, String reason);

}
