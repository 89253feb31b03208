/*
 * Runs Jingle file transfers over one XMPP connection and records them in a local "transfer"
 * SQLite table. Managed upload and download sessions live in sessionMap, keyed by Jingle sid, and
 * a packet listener passes incoming Jingle packets with a known sid to processJinglePacket before
 * acknowledging them. DownloadInputStream and UploadOutputStream each do a blocking handshake of
 * their own: session-initiate to the service, parallel connection attempts to the offered SOCKS5
 * candidates, then transport-accept naming the candidate that connected first. After that, bytes
 * move over the chosen socket, and close ends the exchange with a terminate or a hash check.
 */
package com.lannonix.unicorn.xmpp.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.protocol.jingle.JingleActionEnum;
import com.lannonix.unicorn.protocol.jingle.nat.Socks5Candidate;
import com.lannonix.unicorn.protocol.packet.Jingle;
import com.lannonix.unicorn.protocol.packet.JingleContent;
import com.lannonix.unicorn.protocol.packet.JingleDescription;
import com.lannonix.unicorn.protocol.packet.JingleOfflineFileDescription;
import com.lannonix.unicorn.protocol.packet.JingleReason;
import com.lannonix.unicorn.protocol.packet.JingleThumbnailDescription;
import com.lannonix.unicorn.protocol.packet.JingleTransport;
import com.lannonix.unicorn.tools.AlgorithmUtils;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper;
import com.lannonix.unicorn.xmpp.interfaces.RyFileSession;
import com.lannonix.unicorn.xmpp.interfaces.RyFileSessionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

public class RyXMPPFileSessionManager extends RyXMPPBaseObject implements RyFileSessionManager {

	/**
	 * Live sessions keyed by Jingle sid. The packet listener ignores any sid not present here, and
	 * onEvent removes an entry once its session reaches the complete state.
	 */
	private Map<String, RyXMPPFileSession> sessionMap = new ConcurrentHashMap<String, RyXMPPFileSession>();
	private Map<String, RyXMPPFileSession> hashSessionMap = new ConcurrentHashMap<String, RyXMPPFileSession>();
	private RyDatabaseHelper databaseHelper;

	/**
	 * The database helper supplies the per-user database that holds the "transfer" table used by
	 * the persistence methods below.
	 */
	public RyXMPPFileSessionManager(RyXMPPConnection connection, RyDatabaseHelper databaseHelper) {
		super(connection);
		this.databaseHelper = databaseHelper;
	}

	@Override
	protected void afterConnected(boolean isReconnected) {
		// The listener is registered only when isReconnected is false, so a reconnect does not add
		// a second listener on top of the first.
		if (!isReconnected) {
			PacketFilter filter = new PacketFilter() {
				@Override
				public boolean accept(Packet packet) {
					// The filter passes only Jingle packets and logs each one. The listener then
					// logs the same packet again before handling it.
					boolean accept = packet instanceof Jingle;
					if (accept)
						RyLog.d(packet.toXML());
					return accept;
				}
			};
			PacketListener listener = new PacketListener() {

				@Override
				public void processPacket(Packet packet) {
					RyLog.d(packet.toXML());
					if (packet instanceof Jingle) {
						Jingle jingle = (Jingle) packet;
						// Jingle packets whose sid does not belong to a session created by
						// sendFile or recvFile are dropped without a reply.
						if (sessionMap.keySet().contains(jingle.getSid())) {
							try {
								// The packet is processed before it is acknowledged. An exception
								// from either call is only printed, so a failure in
								// processJinglePacket also skips the result reply.
								processJinglePacket(jingle);
								replyResult(jingle);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			};
			addPacketListener(listener, filter);
		}
	}

	/**
	 * Handles SESSION_ACCEPT and SESSION_TERMINATE for a managed session and ignores every other
	 * action.
	 */
	void processJinglePacket(Jingle jingle) {
		RyXMPPFileSession fileSession = sessionMap.get(jingle.getSid());
		if (fileSession != null) {
			switch (jingle.getAction()) {
			case SESSION_ACCEPT:
				// The state is set to connecting before the candidates are probed, so observers
				// see the change even if the transport check fails.
				sessionMap.get(jingle.getSid()).setState(RyFileSession.State.connecting);
				JingleDescription description = jingle.getContent().getDescription();
				if (description instanceof JingleOfflineFileDescription) {
					JingleOfflineFileDescription offlineFileDescription = (JingleOfflineFileDescription) description;
					// A missing range counts as offset 0, so with no range the upload's
					// completeSize stays unchanged.
					long range = 0;
					if (offlineFileDescription.getRange() != null)
						range = offlineFileDescription.getRange().getOffset();
					// For an upload, the peer's range offset is added to the bytes already
					// counted. For example, completeSize 0 with offset 4096 becomes 4096.
					if (fileSession.isUpload()) {
						long completeSize = fileSession.getCompleteSize() + range;
						fileSession.setCompleteSize(completeSize);
					}
					// For a download, the file size is taken from the accepting description rather
					// than from the size passed to recvFile.
					if (!fileSession.isUpload()) {
						long fileSize = offlineFileDescription.getSize();
						fileSession.setFileSize(fileSize);
					}
				}
				try {
					// Only the first transport of the content is checked. A transport failure is
					// printed and does not change the session state here.
					JingleTransport jingleTransport = jingle.getContent().getJingleTransports().next();
					fileSession.checkTransport(jingleTransport);
				} catch (RyXMPPException e) {
					e.printStackTrace();
				}

				break;
			case SESSION_TERMINATE:
				fileSession.processTerminate(jingle);
				break;
			}
		}
	}

	@Override
	protected void afterDisconnected(boolean willReconnect) {
	}

	@Override
	public RyFileSession sendFile(String service, String filePath, String hash, String targetJid) {
		return sendFile(service, filePath, hash, targetJid, false);
	}

	@Override
	public RyFileSession sendFile(String service, String filePath, String hash, String targetJid, boolean isGroup) {
		// A random sid is created for each upload. The session is put into sessionMap only after
		// upload() returns, so the listener cannot match packets for this sid until that put has
		// happened.
		String sessionId = AlgorithmUtils.randomString();
		RyXMPPFileSession session = new RyXMPPFileSession(connection, this, sessionId);
		session.upload(service, filePath, hash, targetJid, isGroup);
		sessionMap.put(sessionId, session);
		// Unlike recvFile, this path writes no row to the transfer table.
		postEvent(new RyEventFileSessionListChange(connection, targetJid));
		return session;
	}

	@Override
	public RyFileSession recvFile(String service, String filePath, String hash, String fromJid,
			String sessionId, long fileSize, String mimeType) {
		// For a download the sid comes from the caller rather than being generated here.
		RyXMPPFileSession session = new RyXMPPFileSession(connection, this, sessionId);
		session.download(service, filePath, hash, fromJid, fileSize, mimeType);
		sessionMap.put(sessionId, session);
		// The download is written to the transfer table under its sid before listeners are told
		// that the session list changed.
		updateFileSession(session);
		postEvent(new RyEventFileSessionListChange(connection, fromJid));
		return session;
	}

	/**
	 * Each constructor runs the whole network handshake, so these stream factories block until a
	 * socket is connected or an IOException is thrown.
	 */
	public InputStream getInputStream(String service, String hash, String mimetype) throws IOException {
		return new DownloadInputStream(service, hash, mimetype);
	}

	public InputStream getInputStream(String service, String hash, String mimetype, boolean isThumb) throws IOException {
		return new DownloadInputStream(service, hash, mimetype, isThumb);
	}

	public OutputStream getOutputStream(String service, String hash, String targetJid, String mimetype) throws IOException {
		return new UploadOutputStream(service, hash, targetJid, mimetype);
	}

	/**
	 * With an empty JID, every session is returned wrapped by conv. Otherwise only sessions whose
	 * JID matches bareJid under XMPPUtils.sameJid are returned, as the raw objects.
	 */
	public Collection<RyFileSession> getFileSessions(String bareJid) {
		final List<RyFileSession> list;
		if (TextUtils.isEmpty(bareJid)) {
			list = new ArrayList<RyFileSession>();
			for (final RyXMPPFileSession fileSession : sessionMap.values())
				list.add(conv(fileSession));
		} else {
			list = new ArrayList<RyFileSession>();
			for (RyFileSession session : sessionMap.values()) {
				if (XMPPUtils.sameJid(session.getJid(), bareJid, false)) {
					list.add(session);
				}
			}
		}
		return list;
	}

	/**
	 * Returns a view whose every getter and action forwards to the wrapped session on each call,
	 * so callers see live values without holding the RyXMPPFileSession type.
	 */
	RyFileSession conv(final RyXMPPFileSession fileSession) {
		return new RyFileSession() {

			@Override
			public String getSessionId() {
				return fileSession.getSessionId();
			}

			@Override
			public String getJid() {
				return fileSession.getJid();
			}

			@Override
			public String getService() {
				return fileSession.getService();
			}

			@Override
			public boolean isUpload() {
				return fileSession.isUpload();
			}

			@Override
			public State getState() {
				return fileSession.getState();
			}

			@Override
			public String getFileName() {
				return fileSession.getFileName();
			}

			@Override
			public String getMimeType() {
				return fileSession.getMimeType();
			}
			
			@Override
			public long getFileSize() {
				return fileSession.getFileSize();
			}

			@Override
			public long getCompleteSize() {
				return fileSession.getCompleteSize();
			}

			@Override
			public float getProgress() {
				return fileSession.getProgress();
			}

			@Override
			public long getLiveTime() {
				return fileSession.getLiveTime();
			}

			@Override
			public Reason getReason() {
				return fileSession.getReason();
			}

			@Override
			public double getSpeed() {
				return fileSession.getSpeed();
			}

			@Override
			public String getHash() {
				return fileSession.getHash();
			}

			@Override
			public String getLocalFile() {
				return fileSession.getLocalFile();
			}

			@Override
			public boolean isStarted() {
				return fileSession.isStarted();
			}

			@Override
			public void cancel() throws RyXMPPException {
				fileSession.cancel();
			}

			@Override
			public void start() throws RyXMPPException {
				fileSession.start();
			}
		};
	}

	/**
	 * Counts started sessions. An empty bareJid counts every started session, otherwise only those
	 * whose JID matches. A session that has not started is never counted, whatever its JID.
	 */
	public int getLiveCount(String bareJid) {
		int count = 0;
		for (RyFileSession session : sessionMap.values()) {
			if ((!TextUtils.isEmpty(bareJid) && !XMPPUtils.sameJid(session.getJid(), bareJid, false)) || !session.isStarted())
				continue;
			count++;
		}
		return count;
	}

	public RyFileSession getFileSession(String sessionId) {
		// A null id returns null directly instead of being passed to the map lookup.
		return sessionId == null ? null : sessionMap.get(sessionId);
	}

	@Override
	public boolean isSessionSuccess(String sessionId) {
		// Returns false when no database is returned or no row exists for the sid.
		boolean success = false;
		SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, false);
		if (db != null) {
			String selection = String.format("%s=?", "session");
			String[] selectionArgs = new String[] { String.valueOf(sessionId) };
			Cursor cursor = db.query("transfer", new String[] { "state",
					"reason" }, selection, selectionArgs, null, null, null, null);
			try {
				if (cursor.moveToFirst()) {
					// The stored values are enum ordinals written by updateFileSession, so this
					// check depends on the declaration order of the State and Reason enums.
					success = cursor.getInt(0) == 3
							&& cursor.getInt(1) == 1;
				}
			} finally {
				cursor.close();
			}
		}
		return success;
	}

	@Override
	public String getSessionLocalFile(String sessionId) {
		// Returns an empty string, not null, when there is no database or no row for the sid. It
		// returns null only when the row's local column is itself null.
		String local = "";
		SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, false);
		if (db != null) {
			String selection = String.format("%s=?", "session");
			String[] selectionArgs = new String[] { String.valueOf(sessionId) };
			Cursor cursor = db.query("transfer", new String[] { "local" },
					selection, selectionArgs, null, null, null, null);
			try {
				if (cursor.moveToFirst()) {
					local = cursor.getString(0);
				}
			} finally {
				cursor.close();
			}
		}
		return local;
	}

	@Override
	public void clear(String bareJid) {
		SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, true);
		if (db != null) {
			// With an empty bareJid the selection stays null, which deletes every row in the
			// transfer table.
			String selection = null;
			String[] selectionArgs = null;
			if (!TextUtils.isEmpty(bareJid)) {
				selection = String.format("%s=?", "jid");
				selectionArgs = new String[] { bareJid };
			}
			db.delete("transfer", selection, selectionArgs);
		}
	}

	public void onEvent(RyEventFileSessionStateChange event) {
		// Only the complete state removes a session. Any other state change leaves it in
		// sessionMap.
		if (event.getSession().getState() == RyFileSession.State.complete) {
			sessionMap.remove(event.getSession().getSessionId());
			postEvent(new RyEventFileSessionListChange(connection, event.getSession().getJid()));
		}
	}

	public void updateFileSession(RyFileSession session) {
		updateFileSession(session, false);
	}

	/**
	 * Writes one transfer row through SQLiteDatabase.replace, which inserts the row and replaces
	 * an existing one only where the table's constraints conflict on the key columns.
	 */
	public void updateFileSession(RyFileSession session, boolean isGroup) {
		SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, true);
		if (db != null) {
			ContentValues values = new ContentValues();
			// Group uploads are keyed by file hash instead of sid, so lookups by sid in
			// isSessionSuccess and getSessionLocalFile will not find them.
			if (isGroup)
				values.put("session", session.getHash());
			else
				values.put("session", session.getSessionId());
			values.put("service", session.getService());
			values.put("local", session.getLocalFile());
			values.put("hash", session.getHash());
			values.put("jid", session.getJid());
			values.put("send", session.isUpload() ? 1 : 0);
			// state and reason are stored as ordinals. isSessionSuccess relies on this encoding.
			values.put("state", session.getState().ordinal());
			values.put("reason", session.getReason().ordinal());
			values.put("size", session.getFileSize());
			values.put("mime", session.getMimeType());
			db.replace("transfer", null, values);
		}
	}

	public void onEvent(RyEventGroupFileUpload event) {
		RyFileSession session = event.getSession();
		updateFileSession(session, true);
	}

	/**
	 * A blocking download stream. Construction performs the whole handshake, and after that reads
	 * come straight from the connected candidate socket.
	 */
	class DownloadInputStream extends InputStream {
		private String service;
		private String hash;
		private String sessionId;
		private InputStream inputStream;
		private RyJingleSocket socket;
		private Socks5Candidate candidate;
		/**
		 * Number of candidate check threads not yet reported. It is updated only while holding
		 * this stream's monitor.
		 */
		private int checkThreadCount;
		private String mimetype;
		private long fileSize;
		private boolean isThumb = false;

		DownloadInputStream(String service, String hash, String mimetype)
				throws IOException {
			this.service = service;
			this.hash = hash;
			this.mimetype = mimetype;
			sessionId = AlgorithmUtils.randomString();
			open();
		}

		DownloadInputStream(String service, String hash, String mimetype,
				boolean isThumb) throws IOException {
			this.service = service;
			this.hash = hash;
			sessionId = AlgorithmUtils.randomString();
			this.isThumb = isThumb;
			this.mimetype = mimetype;
			open();
		}

		private String getInitiatorJid() {
			return connection.getFullJid();
		}

		private String genDigest() {
			// SHA-1 of sid followed by the full JID. The same value is given to every candidate
			// socket in checkTransport.
			return AlgorithmUtils.sha1String(sessionId + getInitiatorJid());
		}

		/**
		 * Builds a SET IQ addressed to the service under this stream's sid. The content is named
		 * "a-file-offer" with the responder as sender.
		 */
		private Jingle newJingle(JingleActionEnum action, boolean hasContent) {
			Jingle jingle = new Jingle(sessionId);
			jingle.setTo(service);
			jingle.setType(IQ.Type.SET);
			jingle.setAction(action);
			jingle.setInitiator(getInitiatorJid());
			if (hasContent) {
				JingleContent content = new JingleContent("initiator",
						"a-file-offer");
				jingle.addContent(content);
				content.setSenders("responder");
			}
			return jingle;
		}

		private Jingle newJingle(JingleActionEnum action, boolean hasContent,
				String ContentName) {
			Jingle jingle = new Jingle(sessionId);
			jingle.setTo(service);
			jingle.setType(IQ.Type.SET);
			jingle.setAction(action);
			jingle.setInitiator(getInitiatorJid());
			if (hasContent) {
				JingleContent content = new JingleContent("initiator",
						ContentName);
				jingle.addContent(content);
				content.setSenders("responder");
			}
			return jingle;
		}

		/**
		 * The collector is created before the packet is sent, so a fast reply cannot be missed. It
		 * waits 5000 ms and accepts a Jingle packet with the same sid, or an error IQ with the
		 * same packet id.
		 */
		public Jingle getJingleReply(Connection connection, final Jingle send)
				throws XMPPException {
			PacketFilter responseFilter = new PacketFilter() {
				public boolean accept(Packet packet) {
					if (packet instanceof Jingle) {
						Jingle jingle = (Jingle) packet;
						return jingle.getSid().equals(send.getSid());
					}
					if (packet instanceof IQ) {
						IQ iq = (IQ) packet;
						return send.getPacketID().equals(packet.getPacketID()) && iq.getType() == IQ.Type.ERROR;
					}
					return false;
				}
			};

			PacketCollector response = connection.createPacketCollector(responseFilter);
			connection.sendPacket(send);
			// When the wait times out, the result is null and is reported as "No response from
			// server.". A reply carrying an error is thrown as an XMPPException.
			Packet result = response.nextResult(5000L);
			response.cancel();
			if (result == null) {
				throw new XMPPException("No response from server.");
			} else if (result.getError() != null) {
				throw new XMPPException(result.getError());
			}
			return (Jingle) result;
		}

		private void open() throws IOException {
			// Thumbnail requests use the content name "a-file-request" with a thumbnail
			// description. Full downloads use the default offer content.
			if (isThumb) {
				Jingle jingle = newJingle(JingleActionEnum.SESSION_INITIATE,
						true, "a-file-request");
				JingleContent content = jingle.getContent();
				initHumbsInputStream(jingle, content);
			} else {
				Jingle jingle = newJingle(JingleActionEnum.SESSION_INITIATE,
						true);
				JingleContent content = jingle.getContent();
				initInputStream(jingle, content);
			}
		}

		/**
		 * Asks for the whole file from offset 0. The hash and MIME type are added only when they
		 * are non-empty.
		 */
		private void initInputStream(Jingle jingle, JingleContent content)
				throws IOException {
			JingleOfflineFileDescription description = new JingleOfflineFileDescription();
			if (!TextUtils.isEmpty(hash))
				description.setHash(hash);
			if (!TextUtils.isEmpty(mimetype))
				description.setMimeType(mimetype);
			description.setRange(new JingleOfflineFileDescription.Range(0L));
			content.setDescription(description);

			// retry while the server reports the upload as still busy
			int tryCount = 1;
			// Allows at most 10 attempts, each waiting up to 5000 ms for a reply and then sleeping
			// 5000 ms after a busy terminate. Any reply that is not a terminate ends the loop and
			// replaces jingle.
			while (tryCount <= 10) {
				try {
					RyLog.d("try to download %s count %d", hash, tryCount);
					Jingle result = getJingleReply(
							connection.getXMPPConnection(), jingle);
					if (result.getAction() != JingleActionEnum.SESSION_TERMINATE) {
						jingle = result;
						break;
					}
					// A terminate with any reason other than busy fails at once. The IOException
					// is caught by the catch below and thrown again with the same message.
					if (result.getReason().getType() != JingleReason.Type.busy)
						throw new IOException("connect failed!");
					RyLog.d("file is not upload complete, wait a while and retry");
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					tryCount++;
				} catch (Exception e) {
					throw new IOException("connect failed!");
				}
			}

			try {
				JingleDescription jingleDescription = jingle.getContent()
						.getDescription();
				if (jingleDescription instanceof JingleOfflineFileDescription) {
					JingleOfflineFileDescription offlineFileDescription = (JingleOfflineFileDescription) jingleDescription;
					// The size from the service's reply is kept in fileSize, which available()
					// reports.
					fileSize = offlineFileDescription.getSize();
				}
				JingleTransport jingleTransport = jingle.getContent()
						.getJingleTransports().next();
				// Blocks until a candidate socket has connected or every attempt has failed. When
				// no socket was chosen, the service is told connectivity_error before this method
				// fails.
				checkTransport(jingleTransport);
				if (socket == null) {
					terminate(JingleReason.Type.connectivity_error);
					throw new IOException("connect failed!");
				}

				jingle = newJingle(JingleActionEnum.TRANSPORT_ACCEPT, true);
				content = jingle.getContent();
				JingleTransport.Socks5 transport = new JingleTransport.Socks5();
				// The transport-accept names the winning candidate by id, so the service knows
				// which connection will carry the data.
				transport.setCid(candidate.getId());
				content.addJingleTransport(transport);
				getReply(jingle);
				// The stream is taken only after the transport-accept is answered. Any failure
				// before this point disconnects a chosen socket and leaves inputStream null.
				inputStream = socket.getInputStream();
			} catch (Exception e) {
				if (socket != null)
					socket.disconnect();
				throw new IOException("connect failed!");
			}
		}

		/**
		 * Same handshake as initInputStream, but it sends a thumbnail description with no range.
		 * The size is read only if the reply carries an offline-file description.
		 */
		private void initHumbsInputStream(Jingle jingle, JingleContent content)
				throws IOException {
			JingleThumbnailDescription description = new JingleThumbnailDescription();
			if (!TextUtils.isEmpty(hash))
				description.setHash(hash);
			if (!TextUtils.isEmpty(mimetype))
				description.setMimeType(mimetype);

			content.setDescription(description);

			int tryCount = 1;
			while (tryCount <= 10) {
				try {
					RyLog.d("try to download %s count %d", hash, tryCount);
					Jingle result = getJingleReply(
							connection.getXMPPConnection(), jingle);
					if (result.getAction() != JingleActionEnum.SESSION_TERMINATE) {
						jingle = result;
						break;
					}
					if (result.getReason().getType() != JingleReason.Type.busy)
						throw new IOException("connect failed!");
					RyLog.d("file is not upload complete, wait a while and retry");
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					tryCount++;
				} catch (Exception e) {
					throw new IOException("connect failed!");
				}
			}

			try {
				JingleDescription jingleDescription = jingle.getContent()
						.getDescription();
				if (jingleDescription instanceof JingleOfflineFileDescription) {
					JingleOfflineFileDescription offlineFileDescription = (JingleOfflineFileDescription) jingleDescription;
					fileSize = offlineFileDescription.getSize();
				}
				JingleTransport jingleTransport = jingle.getContent()
						.getJingleTransports().next();
				checkTransport(jingleTransport);
				if (socket == null) {
					terminate(JingleReason.Type.connectivity_error);
					throw new IOException("connect failed!");
				}

				jingle = newJingle(JingleActionEnum.TRANSPORT_ACCEPT, true);
				content = jingle.getContent();
				JingleTransport.Socks5 transport = new JingleTransport.Socks5();
				transport.setCid(candidate.getId());
				content.addJingleTransport(transport);
				getReply(jingle);
				inputStream = socket.getInputStream();
			} catch (Exception e) {
				if (socket != null)
					socket.disconnect();
				throw new IOException("connect failed!");
			}
		}

		/**
		 * The terminate is sent without waiting for a reply. It carries only the sid, the reason
		 * and the service address.
		 */
		private void terminate(JingleReason.Type reason)
				throws RyXMPPException {
			RyLog.d("jingle session %s terminate %s", sessionId, reason);
			Jingle jingle = new Jingle(JingleActionEnum.SESSION_TERMINATE);
			jingle.setSid(sessionId);
			jingle.setReason(new JingleReason(reason));
			jingle.setTo(service);
			sendPacket(jingle);
		}

		// tries every non-http candidate in parallel and waits for the first usable socket
		private synchronized void checkTransport(JingleTransport jingleTransport)
				throws RyXMPPException {
			if (jingleTransport == null) {
				terminate(JingleReason.Type.failed_transport);
				throw new RyXMPPException("connect failed!");
			}
			// Each thread is counted after its start() while this method still holds the monitor.
			// Threads block on triggerCandidateChecked until wait() releases it, so the count is
			// final before any decrement.
			checkThreadCount = 0;
			final String digest = genDigest();
			Iterator<JingleTransport.JingleTransportCandidate> iter = jingleTransport.getCandidatesList().iterator();
			while (iter.hasNext()) {
				final JingleTransport.JingleTransportCandidate transportCandidate = iter.next();
				final Socks5Candidate candidate = (Socks5Candidate) transportCandidate.getMediaTransport();
				// HTTP candidates are skipped. If every candidate is HTTP, no thread starts, no
				// wait happens, and the socket stays null.
				if (candidate.getType() == Socks5Candidate.Type.http) {
					continue;
				}
				final Thread checkThread = new Thread(new Runnable() {
					public void run() {
						try {
							RyLog.d("connect to %s %d %s ", candidate.getIp(), candidate.getPort(), digest);
							RyJingleSocket socket = new RyJingleSocket(candidate.getIp(),
									candidate.getPort(), digest);
							socket.connect();
							RyLog.d("connect success!");
							triggerCandidateChecked(candidate, socket);
						} catch (Exception e) {
							RyLog.d("connect failed!");
							triggerCandidateChecked(candidate, null);
						}
					}
				}, "jingle transport candidate check");
				checkThread.start();
				checkThreadCount++;
			}
			try {
				// wait() gives up the monitor so the check threads can report. The method returns
				// after the notify from triggerCandidateChecked.
				if (checkThreadCount > 0)
					wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		/**
		 * The first thread with a connected socket wins. If none connects, the last failing thread
		 * wakes the waiter with a null socket. Sockets that connect after the winner are disconnected.
		 */
		synchronized void triggerCandidateChecked(Socks5Candidate candidate,
				RyJingleSocket socket) {
			checkThreadCount--;
			if (this.socket == null && (checkThreadCount <= 0 || socket != null)) {
				this.socket = socket;
				this.candidate = candidate;
				notify();
			} else if (socket != null) {
				try {
					socket.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		private void checkTerminate(Jingle jingle) throws IOException {
		}

		public int available() throws IOException {
			// Reports the size announced by the service, cast to int, rather than the bytes
			// buffered on the socket.
			return (int) fileSize;
		}

		public void close() throws IOException {
			if (socket != null) {
				try {
					// The service is told the transfer succeeded before the socket is closed. If
					// sending fails, the socket is still closed and the method throws.
					terminate(JingleReason.Type.success);
				} catch (RyXMPPException e) {
					throw new IOException("xmpp connection is disconnect!");
				} finally {
					socket.disconnect();
					if (inputStream != null)
						inputStream.close();
				}
			}
		}

		@Override
		public int read() throws IOException {
			// A stream whose handshake never produced a socket stream fails every read with "no
			// connection".
			if (inputStream == null)
				throw new IOException("no connection");
			return inputStream.read();
		}

		public int read(byte[] buffer, int byteOffset, int byteCount)
				throws IOException {
			if (inputStream == null)
				throw new IOException("no connection");
			return inputStream.read(buffer, byteOffset, byteCount);
		}

	}

	/**
	 * A blocking upload stream. Construction offers the file and connects a socket, writes go to
	 * that socket, and close sends the content hash for the service to check.
	 */
	public class UploadOutputStream extends OutputStream {

		private String service;
		private String hash;
		private String sessionId;
		private OutputStream outputStream;
		private RyJingleSocket socket;
		private Socks5Candidate candidate;
		private int checkThreadCount;
		/**
		 * Created only when no hash was supplied, so close can compute the MD5 of every byte
		 * written.
		 */
		private MessageDigest md;
		private long fileSize;
		private String targetJid;
		private String mimetype;

		UploadOutputStream(String service, String hash, String targetJid)
				throws IOException {
			this.service = service;
			this.hash = hash;
			sessionId = AlgorithmUtils.randomString();
			this.targetJid = targetJid;
			// When no hash is supplied, the MD5 digest is set up here and close() later sends its
			// hex value instead of a hash from the caller.
			if (TextUtils.isEmpty(hash))
				try {
					md = MessageDigest.getInstance("MD5");
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
			open();
		}

		public UploadOutputStream(String service, String hash,
				String targetJid, String mimetype) throws IOException {
			this.service = service;
			this.hash = hash;
			sessionId = AlgorithmUtils.randomString();
			this.targetJid = targetJid;
			this.mimetype = mimetype;
			if (TextUtils.isEmpty(hash))
				try {
					md = MessageDigest.getInstance("MD5");
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
			open();
		}

		private String getInitiatorJid() {
			return connection.getFullJid();
		}

		private String genDigest() {
			return AlgorithmUtils.sha1String(sessionId + getInitiatorJid());
		}

		private Jingle newJingle(JingleActionEnum action, boolean hasContent) {
			Jingle jingle = new Jingle(sessionId);
			jingle.setTo(service);
			jingle.setType(IQ.Type.SET);
			jingle.setAction(action);
			jingle.setInitiator(getInitiatorJid());
			if (hasContent) {
				JingleContent content = new JingleContent("initiator",
						"a-file-offer");
				jingle.addContent(content);
				// Unlike the download stream, the initiator is the sender of the content.
				content.setSenders("initiator");
			}
			return jingle;
		}

		public Jingle getJingleReply(Connection connection, final Jingle send)
				throws XMPPException {
			PacketFilter responseFilter = new PacketFilter() {
				public boolean accept(Packet packet) {
					if (packet instanceof Jingle) {
						Jingle jingle = (Jingle) packet;
						return jingle.getSid().equals(send.getSid());
					}
					if (packet instanceof IQ) {
						IQ iq = (IQ) packet;
						return send.getPacketID().equals(packet.getPacketID()) && iq.getType() == IQ.Type.ERROR;
					}
					return false;
				}
			};

			PacketCollector response = connection.createPacketCollector(responseFilter);
			connection.sendPacket(send);
			Packet result = response.nextResult(5000L);
			response.cancel();
			if (result == null) {
				throw new XMPPException("No response from server.");
			} else if (result.getError() != null) {
				throw new XMPPException(result.getError());
			}
			// This variant also sends a result reply for the Jingle it received. A failure there
			// is only printed.
			try {
				replyResult((IQ) result);
			} catch (RyXMPPException e) {
				e.printStackTrace();
			}
			return (Jingle) result;
		}

		private void open() throws IOException {
			Jingle jingle = newJingle(JingleActionEnum.SESSION_INITIATE, true);
			JingleContent content = jingle.getContent();
			JingleOfflineFileDescription description = new JingleOfflineFileDescription();
			if (!TextUtils.isEmpty(hash))
				description.setHash(hash);
			if (!TextUtils.isEmpty(mimetype))
				description.setMimeType(mimetype);
			description.setRange(new JingleOfflineFileDescription.Range(0L));
			// The target JID is added to the offer only when it is non-empty.
			if (!TextUtils.isEmpty(targetJid))
				description.addTarget(targetJid);
			content.setDescription(description);
			try {
				jingle = getJingleReply(connection.getXMPPConnection(), jingle);
				// A terminate reply with reason success ends open early with no socket. Later
				// writes then only feed the digest, and close sends nothing.
				if (jingle.getAction() == JingleActionEnum.SESSION_TERMINATE) {
					if (jingle.getReason().getType() != JingleReason.Type.success)
						throw new IOException("connect failed!");
					return;
				}
				JingleDescription jingleDescription = jingle.getContent()
						.getDescription();
				if (jingleDescription instanceof JingleOfflineFileDescription) {
					JingleOfflineFileDescription offlineFileDescription = (JingleOfflineFileDescription) jingleDescription;
					// The size from the reply is stored in fileSize, but nothing else in this
					// stream reads it.
					fileSize = offlineFileDescription.getSize();
				}
				JingleTransport jingleTransport = jingle.getContent()
						.getJingleTransports().next();
				checkTransport(jingleTransport);
				if (socket == null) {
					terminate(JingleReason.Type.connectivity_error);
					throw new IOException("connect failed!");
				}
				// The chosen candidate is confirmed by its id before the socket's output stream is
				// used for writing.
				jingle = newJingle(JingleActionEnum.TRANSPORT_ACCEPT, true);
				content = jingle.getContent();
				JingleTransport.Socks5 transport = new JingleTransport.Socks5();
				transport.setCid(candidate.getId());
				content.addJingleTransport(transport);
				getReply(jingle);
				outputStream = socket.getOutputStream();
			} catch (Exception e) {
				if (socket != null)
					socket.disconnect();
				throw new IOException("connect failed!");
			}
		}

		private void terminate(JingleReason.Type reason)
				throws RyXMPPException {
			RyLog.d("jingle session %s terminate %s", sessionId, reason);
			Jingle jingle = new Jingle(JingleActionEnum.SESSION_TERMINATE);
			jingle.setSid(sessionId);
			jingle.setReason(new JingleReason(reason));
			jingle.setTo(service);
			sendPacket(jingle);
		}

		// tries every non-http candidate in parallel and waits for the first usable socket
		private synchronized void checkTransport(JingleTransport jingleTransport)
				throws RyXMPPException {
			if (jingleTransport == null) {
				terminate(JingleReason.Type.failed_transport);
				throw new RyXMPPException("connect failed!");
			}
			checkThreadCount = 0;
			final String digest = genDigest();
			Iterator<JingleTransport.JingleTransportCandidate> iter = jingleTransport.getCandidatesList().iterator();
			while (iter.hasNext()) {
				final JingleTransport.JingleTransportCandidate transportCandidate = iter.next();
				final Socks5Candidate candidate = (Socks5Candidate) transportCandidate.getMediaTransport();
				if (candidate.getType() == Socks5Candidate.Type.http) {
					continue;
				}
				final Thread checkThread = new Thread(new Runnable() {
					public void run() {
						try {
							RyLog.d("connect to %s %d %s ", candidate.getIp(), candidate.getPort(), digest);
							RyJingleSocket socket = new RyJingleSocket(candidate.getIp(),
									candidate.getPort(), digest);
							socket.connect();
							RyLog.d("connect success!");
							triggerCandidateChecked(candidate, socket);
						} catch (Exception e) {
							RyLog.d("connect failed!");
							triggerCandidateChecked(candidate, null);
						}
					}
				}, "jingle transport candidate check");
				checkThread.start();
				checkThreadCount++;
			}
			try {
				if (checkThreadCount > 0)
					wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		/**
		 * If candidates A, B and C are tried and A fails first, the count drops to 2 and nothing
		 * is chosen. If B then connects, the count is 1 and B wins and wakes the waiter. If C
		 * connects later, C is disconnected. If all three fail, the third failure brings the count
		 * to 0 and wakes the waiter with a null socket.
		 */
		synchronized void triggerCandidateChecked(Socks5Candidate candidate,
				RyJingleSocket socket) {
			checkThreadCount--;
			if (this.socket == null && (checkThreadCount <= 0 || socket != null)) {
				this.socket = socket;
				this.candidate = candidate;
				notify();
			} else if (socket != null) {
				try {
					socket.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * The socket is flushed before the description-info carrying the hash is sent. A missing
		 * or failed reply becomes "verification failed!".
		 */
		void checkHashCode(String hash) throws IOException {
			Jingle jingle = newJingle(JingleActionEnum.DESCRIPTION_INFO, true);
			JingleContent content = jingle.getContents().next();
			JingleOfflineFileDescription description = new JingleOfflineFileDescription();
			description.setHash(hash);
			content.setDescription(description);
			if (outputStream != null)
				outputStream.flush();
			Log.e("SMACK", "send hash code");
			try {
				getReply(jingle);
			} catch (RyXMPPException e1) {
				throw new IOException("verification failed!");
			}

			// The data socket is closed only after the service has answered the hash message.
			if (socket != null && socket.isConnected()) {
				Log.e("SMACK", "disconnect socket");
				socket.disconnect();
			}
			
			PacketFilter responseFilter = new PacketFilter() {
				public boolean accept(Packet packet) {
					if (packet instanceof Jingle) {
						Jingle rJ = (Jingle) packet;
						return rJ.getSid().equals(rJ.getSid());
					}

					return false;
				}
			};

			// It then blocks for up to 5000 ms on a collector and discards whatever arrives before
			// returning.
			PacketCollector response = connection
					.getXMPPConnection().createPacketCollector(
							responseFilter);
			response.nextResult(5000L);
			response.cancel();
		}

		private void checkTerminate(Jingle jingle) throws IOException {
		}

		public void close() throws IOException {
			super.close();
			if (socket != null) {
				// A hash passed to the constructor is sent unchanged. Otherwise the MD5 of all
				// bytes written becomes a hex string.
				if (md != null)
					hash = AlgorithmUtils.byte2HexString(md.digest());
				RyLog.d("jingle session %s send hash code to server %s",
						sessionId, hash);
				try {
					// The socket and stream are released even when the hash check throws, and the
					// IOException still reaches the caller.
					checkHashCode(hash);
				} finally {
					socket.disconnect();
					if (outputStream != null)
						outputStream.close();
				}
			}
		}

		@Override
		public void write(int oneByte) throws IOException {
			// The digest is updated even when there is no socket stream, so it always covers every
			// byte passed to write.
			if (md != null) {
				md.update((byte) oneByte);
			}
			if (outputStream != null)
				outputStream.write(oneByte);
		}

		public void write(byte[] buffer, int offset, int byteCount)
				throws IOException {
			// Only the byteCount bytes starting at offset are hashed, which matches exactly what
			// is forwarded to the socket.
			if (md != null)
				md.update(buffer, offset, byteCount);
			if (outputStream != null)
				outputStream.write(buffer, offset, byteCount);
		}
	}
}
