package com.lannonix.unicorn.xmpp.protocol.discussion;

import org.jivesoftware.smackx.bookmark.SharedBookmark;

public class DiscussionStorage implements SharedBookmark {
	private String Jid;
	private String name;
	private boolean isShared;

	public DiscussionStorage(String jid, String name) {
		super();
		setJid(jid);
		setName(name);
		isShared = false;
	}

	public String getJid() {
		return Jid;
	}

	public void setJid(String jID) {
		Jid = jID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	protected void setShared(boolean shared) {
		this.isShared = shared;
	}

	@Override
	public boolean isShared() {
		return isShared;
	}

}
