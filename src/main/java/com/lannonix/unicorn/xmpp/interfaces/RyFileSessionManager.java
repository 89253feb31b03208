/*
 * Tracks file sessions by peer JID and by session id, creates outgoing and incoming sessions, and
 * opens local streams keyed by name, hash and MIME type. Three of the four events carry the whole
 * RyFileSession. RyEventFileSessionListChange carries only the JID whose list changed, so a
 * listener re-reads that list with getFileSessions.
 */
package com.lannonix.unicorn.xmpp.interfaces;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;

public interface RyFileSessionManager {
	Collection<RyFileSession> getFileSessions(String jid);
	RyFileSession		getFileSession(String sessionId);
	
	int getLiveCount(String jid);

	/**
	 * Both sendFile overloads take a msgId alongside the target JID. The shorter overload leaves
	 * the offline choice to the implementation.
	 */
	RyFileSession sendFile(String jid, String msgId, String localFile, String mimeType);
	RyFileSession sendFile(String jid, String msgId, String localFile, String mimeType, boolean isOffline);
	/**
	 * Unlike sendFile, this needs the sender, the declared size and the file name up front, along
	 * with the local target path.
	 */
	RyFileSession recvFile(String jid, String msgId, String mimeType, String fileName, String from, long fileSize, String localFile);
	
	boolean isSessionSuccess(String sessionId);
	void    clear(String jid);
	
	String  getSessionLocalFile(String sessionId);
	
	/**
	 * Both getInputStream overloads and getOutputStream declare IOException, so callers must
	 * handle stream failures and close whatever they open.
	 */
	InputStream getInputStream(final String name, final String imageHash, final String mimeType) throws IOException;
	InputStream getInputStream(final String name, final String imageHash, String mimeType, final boolean fromWhatsUp) throws IOException;
	OutputStream getOutputStream(final String name, final String imageHash, final String mimeType, final String oldHash) throws IOException;
	
	class RyEventGroupFileUpload extends RyXMPPEventBase {
		private RyFileSession session;
		public RyEventGroupFileUpload(RyConnection conn, RyFileSession session) {
			super(conn);
			this.session = session;
		}
		public RyFileSession getSession() {
			return this.session;
		}
	}
	
	/**
	 * The progress event and the state-change event have the same shape. A listener tells them
	 * apart only by class and reads the current figures from the session.
	 */
	class RyEventFileSessionProgress extends RyXMPPEventBase {
		private RyFileSession session;
		public RyEventFileSessionProgress(RyConnection conn, RyFileSession session) {
			super(conn);
			this.session = session;
		}
		public RyFileSession getSession() {
			return this.session;
		}
	}
	
	class RyEventFileSessionStateChange extends RyXMPPEventBase {
		private RyFileSession session;
		public RyEventFileSessionStateChange(RyConnection conn, RyFileSession session) {
			super(conn);
			this.session = session;
		}
		public RyFileSession getSession() {
			return this.session;
		}
	}

	class RyEventFileSessionListChange extends RyXMPPEventBase {
		private String jid;
		public RyEventFileSessionListChange(RyConnection conn, String jid) {
			super(conn);
			this.jid = jid;
		}
		public String getJid() {
			return this.jid;
		}
	}
}
