package com.lannonix.unicorn.xmpp.protocol.discussion;

import com.lannonix.unicorn.xmpp.protocol.packet.DiscussionExtensionMember;

public interface DiscussionManagerListener {
	public void storageAdded(String jid);
	public void storageRemoved(String jid);
	public void inviteFrom(String fromJid, DiscussionExtensionMember.Invite invite);
	public void declineFrom(String fromJid, DiscussionExtensionMember.Decline decline);
	public void joinFrom(String fromJid, DiscussionExtensionMember.Join join);
}
