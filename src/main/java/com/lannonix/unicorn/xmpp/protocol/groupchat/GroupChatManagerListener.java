/*
 * Callbacks from GroupChatManager, fired after the stored room list gains or loses a room, and
 * when an invite, decline, agree or rejection message arrives.
 */
package com.lannonix.unicorn.xmpp.protocol.groupchat;

import com.lannonix.unicorn.xmpp.protocol.packet.GroupChatExtensionUser;

public interface GroupChatManagerListener {

    void storageAdded(String jid);

    void storageRemoved(String jid);

    void inviteFrom(String inviter, GroupChatExtensionUser.Invite invite);

    void declineFrom(String decliner, GroupChatExtensionUser.Decline decline);

    void agreeFrom(String agreer, GroupChatExtensionUser.Agree agree);

    void rejectedFrom(String jid, GroupChatExtensionUser.Rejected rejected);
}
