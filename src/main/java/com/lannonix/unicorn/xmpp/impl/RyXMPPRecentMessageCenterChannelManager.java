/*
 * Stores a per-user list of recently used message center channels in an SQLite table and reads it
 * back with the newest first. Every operation first asks the database helper for the database of
 * the connection's current JID. When that returns null, the operation does nothing and reports
 * failure, or returns null for the list. Add and update write the same row shape and stamp 'last'
 * with the current time, and the list query sorts on that column. The connection hooks inherited
 * from the base object have empty bodies, so connecting or disconnecting does not touch the stored
 * data.
 */
package com.lannonix.unicorn.xmpp.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper;
import com.lannonix.unicorn.xmpp.interfaces.RyRecentMessageCenterChannelManager;
import com.lannonix.unicorn.xmpp.protocol.packet.MessageCenterChannel;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class RyXMPPRecentMessageCenterChannelManager extends RyXMPPBaseObject implements
		RyRecentMessageCenterChannelManager {

	private RyDatabaseHelper databaseHelper;

	public RyXMPPRecentMessageCenterChannelManager(RyXMPPConnection connection,
			RyDatabaseHelper uniqueMessageDatabaseHelper) {
		super(connection);
		this.databaseHelper = uniqueMessageDatabaseHelper;
		// Runs the post-connect hook at once when the connection is already up; that hook has an
		// empty body, so this call does nothing at present.
		if (connection.isConnected()) {
			this.afterConnected(false);
		}
	}

	@Override
	protected void afterConnected(boolean authenticated) {

	}

	@Override
	protected void afterDisconnected(boolean isManual) {

	}

	@Override
	public boolean addMessageCenterChannel(MessageCenterChannel channel) {
		// Stays true whenever a database was obtained, because the value returned by replace is
		// not inspected.
		boolean result = true;
		SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(),
				RyDatabaseHelper.Type.other, true);
		if (db == null) {
			result = false;
		} else {
			ContentValues values = new ContentValues();
			values.put("channelId", channel.getId());
			values.put("name", channel.getName());
			values.put("note", channel.getNote());
			values.put("tags", channel.getTags());
			// Timestamp text starts with year, month and day and runs down to the fraction of a
			// second, so sorting this column descending as text puts the latest write first.
			Timestamp time = new Timestamp(System.currentTimeMillis());
			values.put("last", time.toString());

			// replace is SQLite INSERT OR REPLACE: a row that clashes on a unique key of the table
			// is swapped for this one, and otherwise a new row is added.
			db.replace("recent_mc_channles", null, values);
		}
		return result;
	}

	@Override
	public boolean removeMessageCenterChannel(String channelId) {
		boolean result = false;
		SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(),
				RyDatabaseHelper.Type.other, true);
		if (db != null) {
			String where = String.format("%s=?", "channelId");
			String[] selectionArgs = { channelId };
			int ret = db.delete("recent_mc_channles", where, selectionArgs);
			// delete returns the number of rows removed, so removing an id that is not stored
			// yields false.
			if (ret > 0) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public boolean removeMessageCenterChannel(MessageCenterChannel channel) {
		return this.removeMessageCenterChannel(channel.getId());
	}

	@Override
	public boolean clearMessageCenterChannels() {
		boolean result = false;
		SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(),
				RyDatabaseHelper.Type.other, true);
		if (db != null) {

			// A null where clause deletes every row; an already empty table gives a count of 0 and
			// therefore false.
			int ret = db.delete("recent_mc_channles", null, null);
			if (ret > 0) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public boolean updateMessageCenterChannel(MessageCenterChannel channel) {
		boolean result = true;
		SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(),
				RyDatabaseHelper.Type.other, true);
		if (db == null) {
			result = false;
		} else {
			ContentValues values = new ContentValues();
			values.put("channelId", channel.getId());
			values.put("name", channel.getName());
			values.put("note", channel.getNote());
			values.put("tags", channel.getTags());
			Timestamp time = new Timestamp(System.currentTimeMillis());
			values.put("last", time.toString());

			db.replace("recent_mc_channles", null, values);
		}
		return result;
	}

	@Override
	public List<MessageCenterChannel> getMessageCenterChannels() {
		List<MessageCenterChannel> list = null;
		// The read path passes false as the last argument, while the write paths pass true.
		SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(),
				RyDatabaseHelper.Type.other, false);
		if (db != null) {
			String order = String.format("%s desc", "last");
			Cursor cursor = db.query("recent_mc_channles", null, null, null, null, null,
					order);
			List<MessageCenterChannel> channles = new ArrayList<MessageCenterChannel>();
			while (cursor.moveToNext()) {
				MessageCenterChannel channel = new MessageCenterChannel();
				// Columns are read by position 1 to 4, so this depends on the table's column
				// order; column 0 is not read.
				channel.setId(cursor.getString(1));
				channel.setName(cursor.getString(2));
				channel.setNote(cursor.getString(3));
				channel.setTags(cursor.getString(4));
				channles.add(channel);
			}
			cursor.close();
			// The result is null when no database is available, but an empty list when the table
			// has no rows.
			list = channles;
		}
		return list;
	}

}
