/*
 * Keeps a local SQLite table named "notice" of normal and headline XMPP messages, both received
 * and sent. On a first connection it registers a Smack listener for incoming messages and an
 * interceptor for outgoing ones. Incoming delivery receipts update the receipt flag of a stored
 * row, other incoming messages with a body are inserted, and outgoing ones get a fresh packet ID
 * before being inserted. The query methods read the same table newest first by id, the mutators
 * change it and post events, and the nested RyXMPPNotice turns a row into an object.
 */
package com.lannonix.unicorn.xmpp.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper;
import com.lannonix.unicorn.xmpp.interfaces.RyNotice;
import com.lannonix.unicorn.xmpp.interfaces.RyNoticeManager;
import com.lannonix.unicorn.xmpp.interfaces.RyRooyeeRichText;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;
import com.lannonix.unicorn.xmpp.protocol.packet.ReceiptsExtensionReceived;
import com.lannonix.unicorn.xmpp.protocol.packet.RooyeeRichTextExtension;
import com.lannonix.unicorn.xmpp.protocol.provider.RooyeeRichTextExtensionProvider;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.PacketInterceptor;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.DelayInformation;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class RyXMPPNoticeManager extends RyXMPPBaseObject implements RyNoticeManager {
	private RyDatabaseHelper databaseHelper;
	
	/**
	 * When the connection is already up, the handlers are registered at once; otherwise the
	 * constructor registers nothing.
	 */
	public RyXMPPNoticeManager(RyXMPPConnection connection, RyDatabaseHelper databaseHelper) {
		super(connection);
		this.databaseHelper = databaseHelper;
		if(connection.isConnected()) {
			afterConnected(false);
		}
	}
	
	@Override
	protected void afterConnected(boolean isReconnected) {
		// Handlers are added only for a first connection; a call with isReconnected true adds
		// nothing.
		if(!isReconnected) {
			PacketFilter filter = new PacketTypeFilter(Message.class);
			PacketListener messageListener = new PacketListener() {
				@Override
				public void processPacket(Packet packet) {
					Message message = (Message)packet;
					// Only normal and headline messages reach processMessageReceived; chat,
					// groupchat and error messages are dropped here.
					if(message.getType() == Message.Type.normal || message.getType() == Message.Type.headline) {
						processMessageReceived(message);
					}
				}
			};
			addPacketListener(messageListener, filter);
			// Smack runs interceptors on outgoing packets before they are sent, so
			// processMessageSend can replace the packet ID that goes on the wire.
			PacketInterceptor packetInterceptor = new PacketInterceptor() {
				@Override
				public void interceptPacket(Packet packet) {
					Message message = (Message)packet;
					if(message.getType() == Message.Type.normal || message.getType() == Message.Type.headline) {
						processMessageSend(message);
					}					
				}
			};
			addPacketInterceptor(packetInterceptor, filter);
		}
	}
	
	@Override
	protected void afterDisconnected(boolean willReconnect) {		
	}
	
	/**
	 * Finds the row id by packet ID alone, then updates only rows matching both packet and jid. It
	 * returns true whenever such a packet exists, even if the jid matched nothing. Example: packet
	 * "a1" is stored for bob, and a receipt for "a1" arrives from eve; the id is found, 0 rows are
	 * updated, true is returned and no event is posted.
	 */
	private boolean updateReceipt(String bareJid, String packetId, boolean receipt)
	{
		boolean result = false;
		long id = getMessageId(packetId);
		if(id >= 0)
		{
			SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, true);
			ContentValues values = new ContentValues();
			values.put("receipt", receipt);
			String whereClause = String.format("%s=? and %s=?", "packet", "jid");
			List<String> columns = new ArrayList<String>();
			columns.add(packetId);
			columns.add(bareJid);
			String[] columnsArray = new String[columns.size()];
			columns.toArray(columnsArray);
			int updated = database.update("notice", values, whereClause, columnsArray);
			// The receipt event is posted only for a positive receipt that really changed a row,
			// and it carries the id found by getMessageId.
			if(receipt && updated > 0) {
				postEvent(new RyEventNoticeReceipt(connection, id, bareJid));
			}
			result = true;
		}
		return result;
	}
	
	/**
	 * Returns the id of the first row whose packet matches, or -1 when there is no database or no
	 * match. With duplicate packet IDs and no ORDER BY, SQLite does not fix which row comes first.
	 */
	private long getMessageId(String packetId)
	{
		SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, false);
		if(database == null) {
			return -1;
		}
		
		String[] columns = new String[] { "id" };
		Cursor cursor = database.query("notice", 
				columns, 
				String.format("%s=?", "packet"), 
				new String[] { packetId }, 
				null, 
				null, 
				null, 
				null);
		try {
			if(cursor.moveToFirst()) {
				return cursor.getLong(0);
			}
		}
		finally {
			// Closing in finally also covers the early return inside the try.
			cursor.close();
		}
		return -1;
	}
	
	/**
	 * Inserts one row and then posts a Sent or Received event carrying the new row id, so
	 * listeners can fetch it with getNotice.
	 */
	private void saveMessageToDB(Message message, String barJid, boolean send, boolean receipt)
	{
		SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, true );
		ContentValues values = new ContentValues();
		values.put("packet", message.getPacketID());
		values.put("jid", barJid);
		values.put("send", send ? 1 : 0);
		values.put("subject", message.getSubject());
		
		DelayInformation delayInformation = (DelayInformation)message.getExtension("jabber:x:delay");
		if(delayInformation != null) {
			// A delay stamp gives the original send time of delayed delivery. Timestamp.toString
			// writes the form that messageFromCursor parses back with Timestamp.valueOf, so both
			// must keep that format.
			values.put("stamp", new Timestamp(delayInformation.getStamp().getTime()).toString());
		}
		else {
			values.put("stamp", new Timestamp(System.currentTimeMillis()).toString());
		}
		
		PacketExtension extension = message.getExtension("urn:xmpp:rooyee:richtext:v1");
		if(extension != null) {
			values.put("body", extension.toXML());
		}
		else {
			// Plain bodies are wrapped in the same rich-text element so that every stored body
			// parses through RooyeeRichTextExtensionProvider. Example: body "a<b" is stored as the
			// wrapper with text "a&lt;b".
			values.put("body", String.format("<rooyee xmlns=\"urn:xmpp:rooyee:richtext:v1\"><text>%s</text></rooyee>", StringUtils.escapeForXML(message.getBody())));
		}
		// Sent rows start as read, so only received rows count toward getUnread and
		// getUnreadNotices.
		values.put("read", send ? 1:0);
		values.put("receipt", receipt ? 1 : 0);
		long id = database.insert("notice", null, values);
		
		if(send) {
			postEvent(new RyEventNoticeSent(connection, id, barJid));
		}
		else {
			postEvent(new RyEventNoticeReceived(connection, id, barJid));
		}
	}

	private void processMessageReceived(Message message)
	{
		if(message.getType() == Message.Type.error) {
			return;
		}
		
		ReceiptsExtensionReceived receivedExtension = (ReceiptsExtensionReceived)message.getExtension("received", "urn:xmpp:receipts");
		// A "received" element marks a delivery receipt for a message sent earlier. It is matched
		// by the sender's bare address and the receipt's id, not stored as a new row.
		if(receivedExtension != null && message.getType() != Message.Type.groupchat)	//receipt
		{			
			updateReceipt(XMPPUtils.parseBareAddress(message.getFrom()), receivedExtension.getId(), true);
		}
		else
		{
			if(message.getType() == Message.Type.groupchat || message.getType() == Message.Type.chat) {
				return;
			}
			
			if(TextUtils.isEmpty(message.getBody())) {
				return;
			}
			
			// skip messages whose first "x" extension is not a delay stamp
			boolean userChat = true;
			// Only the first "x" element decides, because the loop breaks there. Example:
			// extensions [x delay, x other] are stored, and a message with no x element is stored
			// too.
			for(PacketExtension extension : message.getExtensions()) {
				if(!"x".equals(extension.getElementName())) {
					continue;
				}
				
				String nameSpace = extension.getNamespace();
				if(!"jabber:x:delay".equals(nameSpace)) {
					userChat = false;
				}
				break;
			}
			
			if(!userChat)
			{
				return;
			}		
			// On received rows the receipt column records whether the sender asked for a receipt;
			// receipt(id) can answer that request later.
			boolean receipt =  message.getExtension("request", "urn:xmpp:receipts") != null;
			saveMessageToDB(message, XMPPUtils.parseBareAddress(message.getFrom()), false, receipt);
		}
	}
	
	private void processMessageSend(Message message)
	{
		if(TextUtils.isEmpty(message.getBody())) {
			return;
		}
		
		// Outgoing normal messages that carry any "x" extension are neither re-stamped nor stored.
		if(message.getType() == Message.Type.normal) {
			for(PacketExtension extension : message.getExtensions()) {
				if("x".equals(extension.getElementName())) {
					return;
				}
			}
		}
		
		// The new ID is set before saving, so the stored packet matches the one sent, and an
		// incoming receipt for it is found by getMessageId. Example: 1700000000000 ms gives
		// "18bcfe56800". Two sends in the same millisecond get equal IDs.
		message.setPacketID(Long.toHexString(System.currentTimeMillis()));
		
		if(message.getType() == Message.Type.error) {
			return;
		}
		
		String jid = message.getTo();
		boolean receipt = false;
		// Group-chat sends are saved with receipt already set to 1.
		if(message.getType() == Message.Type.groupchat) {
			jid = jid + "/" + connection.getJid();
			receipt = true;
		}
		saveMessageToDB(message, XMPPUtils.parseBareAddress(jid), true, receipt);
	}
	
	@Override
	public Collection<RyNotice> getNotices(int skip, int limit) {
		List<RyNotice> messages = new ArrayList<RyNotice>();
		SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, false);
		if(db == null) {
			return messages;
		}
		String orderBy = "id desc";
		Cursor cursor = db.query("notice", RyXMPPNotice.COLUMNS_NOTICE, null, null, null, null, orderBy, String.format("%d, %d", skip, limit));
		try {
			while(cursor.moveToNext()) {
				messages.add(RyXMPPNotice.messageFromCursor(cursor));
			}
		}
		finally {
			cursor.close();
		}
		
		return messages;
	}
	
	@Override
	public Collection<RyNotice> getUnreadNotices(int skip, int limit) {
		List<RyNotice> messages = new ArrayList<RyNotice>();
		SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, false);
		if(db == null) {
			return messages;
		}
		String selection = String.format("%s=?", "read");
		String[] selectionArgs = { "0" };
		String orderBy = "id desc";
		Cursor cursor = db.query("notice", RyXMPPNotice.COLUMNS_NOTICE, selection, selectionArgs, null, null, orderBy, String.format("%d, %d", skip, limit));
		try {
			while(cursor.moveToNext()) {
				messages.add(RyXMPPNotice.messageFromCursor(cursor));
			}
		}
		finally {
			cursor.close();
		}
		
		return messages;
	}
	
	@Override
	public int getCount()
	{
		int count = 0;
		SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, false);
		if(database != null) {
			String sql = String.format("select count(*) from %s", "notice");
			// The count query returns a long, which is cast to int.
			count = (int)DatabaseUtils.longForQuery(database, sql, null);
		}
		return count;
	}
	
	@Override
	public int getUnread() {
		SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, false);
		if(db == null) {
			return 0;
		}
		String sql = String.format("select count(*) from %s where %s=\"%d\"", "notice", "read", 0);
		return (int)DatabaseUtils.longForQuery(db, sql, null);
	}
	
	@Override
	public RyNotice getNotice(long id) {
		RyXMPPNotice message = null;
		
		SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, false);
		if(db == null) {
			return message;
		}
		String selection = String.format("%s=?",  "id");
		String[] selectionArgs = { String.valueOf(id) };		
	
		Cursor cursor = db.query("notice", RyXMPPNotice.COLUMNS_NOTICE, selection, selectionArgs, null, null, null, null);
		try {
			if(!cursor.moveToFirst()) {
				return message;
			}
			return RyXMPPNotice.messageFromCursor(cursor);
		}
		finally {
			cursor.close();
		}
	}
	
	@Override
	public void read(long id, boolean read) {
		// The row is loaded first so that the event can carry its jid; unknown ids do nothing.
		// SQLite counts matched rows, so marking a row with the value it already has still posts
		// the event.
		RyNotice message = getNotice(id);
		if(message != null)
		{
			SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, true);
			ContentValues values = new ContentValues();
			values.put("read", read ? 1 : 0);
			String whereClause = String.format("%s=?", "id");
			String[] whereArgs = { String.valueOf(id) };
			if(database.update("notice", values, whereClause, whereArgs) > 0) {
				postEvent(new RyEventNoticeRead(connection, message.getId(), message.getJid()));
			}
		}
	}
	
	@Override
	public void receipt(long id) throws RyXMPPException {
		RyNotice message = getNotice(id);
		if(message != null) {
			Message sendMessage = new Message();
			sendMessage.setTo(message.getJid());
			ReceiptsExtensionReceived extensionReceived = new ReceiptsExtensionReceived();
			extensionReceived.setId(message.getPacketId());
			sendMessage.addExtension(extensionReceived);
			sendPacket(sendMessage);
		}
	}
	
	@Override
	public void remove(long id) {
		SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, true);
		String whereClause = String.format("%s=?",  "id");
		String[] whereArgs = { String.valueOf(id) };
		database.delete("notice", whereClause, whereArgs);
		postEvent(new RyEventNoticeRemove(connection, id));
	}
	
	@Override
	public void clear(String bareJid)
	{
		SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, true);
		if(database != null)
		{
			// A null or empty bareJid deletes every row; the clear event carries bareJid as it was
			// given.
			if(TextUtils.isEmpty(bareJid))
			{
				database.delete("notice", null, null);
			}
			else
			{
				String whereClause = String.format("%s=?",  "jid");
				String[] whereArgs = { bareJid };
				database.delete("notice", whereClause, whereArgs);
			}
			postEvent(new RyEventNoticeClear(connection, bareJid));
		}
	}

	static class RyXMPPNotice implements RyNotice {
		/**
		 * The order must match the fixed indexes 0 to 8 that messageFromCursor reads.
		 */
		static final String[] COLUMNS_NOTICE = new String[] { "id",  "jid", "send", "subject", "stamp", "body", "read", "receipt", "packet" };
		
		static RyXMPPNotice messageFromCursor(Cursor cursor) {
			// setSend must run before setBody, because setBody passes isSent() into
			// RyXMPPRooyeeRichText.
			RyXMPPNotice message = new RyXMPPNotice(cursor.getLong(0));
			message.setJid(cursor.getString(1));
			message.setSend(cursor.getShort(2) != 0);
			message.setSubject(cursor.getString(3));
			// Timestamp.valueOf accepts only the JDBC escape form written by saveMessageToDB; any
			// other text throws IllegalArgumentException.
			message.setStamp(Timestamp.valueOf(cursor.getString(4)));
			message.setBody(cursor.getString(5));
			message.setRead(cursor.getShort(6) != 0);
			message.setReceipt(cursor.getShort(7) != 0);
			message.setPacketId(cursor.getString(8));
			return message;
		}
		
		private long id;
		private String packetId;
		private String jid;
		private boolean isSend;
		private String subject;
		private RyRooyeeRichText richText;
		private Date stamp;
		private boolean read;
		private boolean receipt;
		
		public RyXMPPNotice(long id) {
			this.id = id;
		}
		
		@Override
		public long getId() {
			return id;
		}
		
		@Override
		public String getPacketId() {
			return packetId;
		}
		
		@Override
		public String getJid() {
			return jid;
		}
		
		@Override
		public boolean isSent() {
			return isSend;
		}
		
		@Override
		public String getSubject() {
			return subject;
		}
		
		@Override
		public RyRooyeeRichText getRichText() {
			return richText;
		}
		
		@Override
		public String getBody() {
			// Requires that richText was set by a successful setBody.
			return richText.toSimpleText();
		}
		
		@Override
		public Date getStamp() {
			return stamp;
		}
		
		@Override
		public boolean isRead() {
			return read;
		}
		
		@Override
		public boolean isReceipt() {
			return receipt;
		}
		
		public void setJid(String jid) {
			this.jid = jid;
		}
		
		public void setSend(boolean isSend) {
			this.isSend = isSend;
		}
		
		public void setSubject(String subject) {
			this.subject = subject;
		}
		
		/**
		 * Parses the stored XML with a new pull parser over its UTF-8 bytes. Any exception,
		 * including one from a null body, is printed, and richText keeps its previous value.
		 */
		public void setBody(String body) {
			try {
				XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
				XmlPullParser xmlPullParser = pullFactory.newPullParser();
				InputStream stream = new ByteArrayInputStream(body.getBytes("UTF-8"));
				xmlPullParser.setInput(stream, "UTF-8");
				
				RooyeeRichTextExtensionProvider provider = new RooyeeRichTextExtensionProvider();
				RooyeeRichTextExtension extension = (RooyeeRichTextExtension)provider.parseExtension(xmlPullParser);
				if(extension != null) {
					richText = new RyXMPPRooyeeRichText(extension, isSent());
				}
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		
		public void setStamp(Date stamp) {
			this.stamp = stamp;
		}
		
		public void setRead(boolean read) {
			this.read = read;
		}
		
		public void setReceipt(boolean receipt) {
			this.receipt = receipt;
		}
		
		public void setPacketId(String packetId) {
			this.packetId = packetId;
		}
	}
}
