/*
 * Declares a discussion's operations, all of which throw RyXMPPException except isOnline,
 * getSubject and getJid. Two event classes each carry a connection plus either the discussion or
 * its jid and new subject.
 */
package com.lannonix.unicorn.xmpp.interfaces;

import java.util.Collection;

public interface RyDiscussion
{
	public boolean isOnline();

	public void invite(String targetJid) throws RyXMPPException;

	public void invite(String[] targetJids) throws RyXMPPException;

	public void changeSubject(String subject) throws RyXMPPException;

	public void quit() throws RyXMPPException;

	public String getSubject();

	public String getJid();

	public Collection<String> getMembers() throws RyXMPPException;

	public void login() throws RyXMPPException;
	
	public class RyEventXMPPDiscussionStateChanged extends RyXMPPEventBase
	{
		private RyDiscussion discussion;

		public RyEventXMPPDiscussionStateChanged(RyConnection connection, RyDiscussion discussion)
		{
			super(connection);
			this.discussion = discussion;
		}

		public RyDiscussion getDiscussion()
		{
			return discussion;
		}
	}
	
	/**
	 * Carries the jid and subject as strings rather than a RyDiscussion, so a listener can read
	 * the change without holding the discussion object.
	 */
	public class RyEventXMPPDiscussionSubjectChanged extends RyXMPPEventBase
	{
		private String subject;
		private String jid;
		
		public RyEventXMPPDiscussionSubjectChanged(RyConnection connection, String jid, String subject)
		{
			super(connection);
			this.jid = jid;
			this.subject = subject;
		}
		
		public String getSubject()
		{
			return subject;
		}
		
		public String getJid()
		{
			return jid;
		}
	}
}
