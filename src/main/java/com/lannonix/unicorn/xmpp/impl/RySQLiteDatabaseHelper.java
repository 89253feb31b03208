/*
 * Builds and caches SQLite databases for each account, plus one shared system database. A user
 * database's file name is made from an optional prefix, the URI-encoded jid and a type tag.
 * getUserDatabase combines that name with the schema, version and drop lists for the type, and
 * keeps one RyUserSQLiteHelper per file name in userHelperMap. The open helpers then create tables
 * on first open and run step-by-step migrations when the stored version is older.
 * deleteUserDatabase walks the same map to close and delete every file that belongs to one jid.
 */
package com.lannonix.unicorn.xmpp.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper;

import java.util.HashMap;
import java.util.Map;

public class RySQLiteDatabaseHelper implements RyDatabaseHelper {
	/**
	 * Used to create every open helper and to delete database files; user and system helpers all
	 * share it.
	 */
	private Context context;
	/**
	 * Optional leading part of every user database name; when it is null or empty the name starts
	 * with the encoded jid.
	 */
	private String prefixName;

	public RySQLiteDatabaseHelper(Context context) {
		this.context = context;
	}

	public RySQLiteDatabaseHelper(Context context, String prefixName) {
		this.context = context;
		this.prefixName = prefixName;
	}

	/**
	 * Uri.encode escapes characters such as '@', so for jid "alice@host", tag "message" and prefix
	 * "p" the result is "p_alice%40host_message.db". With no prefix it is
	 * "alice%40host_message.db".
	 */
	public static String getDatabaseName(String jid, String databaseTag, String prefixName) {
		return !TextUtils.isEmpty(prefixName) ? String.format("%s_%s_%s.db", prefixName, Uri.encode(jid), databaseTag) : String.format("%s_%s.db", Uri.encode(jid), databaseTag);
	}

	/**
	 * Maps each enum value to its tag; any value outside the four cases shares the "other"
	 * database file.
	 */
	public String getDatabaseName(String jid, RyDatabaseHelper.Type type) {
		switch (type) {
		case message:
			return getDatabaseName(jid, "message", prefixName);
		case organization:
			return getDatabaseName(jid, "organization", prefixName);
		case dictionary:
			return getDatabaseName(jid, "dictionary", prefixName);
		case other:
			return getDatabaseName(jid, "other", prefixName);
		default:
			return getDatabaseName(jid, "other", prefixName);
		}
	}

	/**
	 * Returns the DDL run in order by RyUserSQLiteHelper.onCreate on a brand-new file, so it must
	 * describe the latest schema. Any table added through onUpgrade must also appear here, or
	 * fresh installs would lack it.
	 */
	private String[] getSQLCreate(RyDatabaseHelper.Type type) {
		switch (type) {
		case organization:
			return new String[] { "create table organization (id integer primary key autoincrement, parent VARCHAR, jid VARCHAR, groupid VARCHAR, name VARCHAR, type SMALLINT, sex SMALLINT, py VARCHAR, pyinitials VARCHAR, sip VARCHAR, phone VARCHAR, mobile VARCHAR, weight INTEGER, position VARCHAR, email VARCHAR, number VARCHAR);" };
		case message:
			return new String[] { "create table message (id integer primary key autoincrement, packet VARCHAR, jid VARCHAR, resource VARCHAR, send SMALLINT, subject VARCHAR, stamp TIMESTAMP, body VARCHAR, type SMALLINT, read SMALLINT, device VARCHAR, match_resource VARCHAR, extra VARCHAR, text VARCHAR, state SMALLINT);",
					"create table notice (id integer primary key autoincrement, packet VARCHAR, jid VARCHAR, send SMALLINT, subject VARCHAR, stamp TIMESTAMP, body VARCHAR, read SMALLINT, receipt SMALLINT);",
					"create table dynamic (id integer primary key autoincrement, dynamic_id VARCHAR, text VARCHAR, pictures VARCHAR, remind VARCHAR, location VARCHAR, timestamp TIMESTAMP, owner VARCHAR);",
					"create table dynamic_comment (id integer primary key autoincrement, com_id VARCHAR, from_ VARCHAR, text VARCHAR, target VARCHAR, timestamp TIMESTAMP, dynamic_id VARCHAR);",
					"create table dynamic_praise (id integer primary key autoincrement, jid VARCHAR, timestamp TIMESTAMP, dynamic_id VARCHAR);","create table coworker_remind (id integer primary key autoincrement, remind_from VARCHAR, remind_dynamic_id VARCHAR, remind_com_id VARCHAR, remind_type VARCHAR, remind_stamp TIMESTAMP, remind_read SMALLINT);"};
		case dictionary:
			// fts3 makes this an SQLite full-text virtual table, so the declared column types are
			// not enforced the way they are in ordinary tables.
			return new String[] { "CREATE VIRTUAL TABLE dictionary USING fts3(type SMALLINT, sub_type SMALLINT, keyword VARCHAR, tokens VARCHAR, content VARCHAR);" };
		case other:
			return new String[] { "create table session (id integer primary key autoincrement, jid VARCHAR, source VARCHAR, last TIMESTAMP, type SMALLINT,UNIQUE (jid, type,source));",
					"create table invite (id integer primary key autoincrement, jid VARCHAR, extra VARCHAR, message VARCHAR, stamp TIMESTAMP, type SMALLINT, state SMALLINT);",
					"create table invite_handle (id integer primary key autoincrement, jid VARCHAR, handle SMALLINT, state SMALLINT, UNIQUE (jid));",
					"create table transfer (id integer primary key autoincrement, jid VARCHAR, send SMALLINT, local VARCHAR, service VARCHAR, session VARCHAR, hash VARCHAR, state SMALLINT, size INTEGER, mime VARCHAR, reason SMALLINT, type SMALLINT, UNIQUE (session));",
					"create table groupchat (id integer primary key autoincrement, jid VARCHAR, name VARCHAR, UNIQUE (jid));",
					"create table discussion (id integer primary key autoincrement, jid VARCHAR, subject VARCHAR, UNIQUE (jid));",
					"create table roster (id integer primary key autoincrement, jid VARCHAR, name VARCHAR, subscription SMALLINT, subscription_status SMALLINT, groups VARCHAR, UNIQUE (jid));",
					"create table application (id integer primary key autoincrement, appid VARCHAR, title VARCHAR, image VARCHAR, url VARCHAR, tags VARCHAR, loadtype SMALLINT, type SMALLINT, downloadurl VARCHAR,extra VARCHAR,location_type SMALLINT,badge VARCHAR);",
					"create table config (id integer primary key autoincrement, key VARCHAR, value VARCHAR, UNIQUE (key));",
					"create table servertime (id integer primary key autoincrement, jid VARCHAR, stamp TIMESTAMP, type VARCHAR, UNIQUE (jid, type));","create table recent_mc_channles(id integer primary key autoincrement, channelId text, name text, note text, tags text, last timestamp, UNIQUE(channelId));" };
		default:
			return new String[] { "create table session (id integer primary key autoincrement, jid VARCHAR, source VARCHAR, last TIMESTAMP, type SMALLINT,UNIQUE (jid, type,source));",
					"create table invite (id integer primary key autoincrement, jid VARCHAR, extra VARCHAR, message VARCHAR, stamp TIMESTAMP, type SMALLINT, state SMALLINT);",
					"create table invite_handle (id integer primary key autoincrement, jid VARCHAR, handle SMALLINT, state SMALLINT, UNIQUE (jid));",
					"create table transfer (id integer primary key autoincrement, jid VARCHAR, send SMALLINT, local VARCHAR, service VARCHAR, session VARCHAR, hash VARCHAR, state SMALLINT, size INTEGER, mime VARCHAR, reason SMALLINT, type SMALLINT, UNIQUE (session));",
					"create table groupchat (id integer primary key autoincrement, jid VARCHAR, name VARCHAR, UNIQUE (jid));",
					"create table discussion (id integer primary key autoincrement, jid VARCHAR, subject VARCHAR, UNIQUE (jid));",
					"create table roster (id integer primary key autoincrement, jid VARCHAR, name VARCHAR, subscription SMALLINT, subscription_status SMALLINT, groups VARCHAR, UNIQUE (jid));",
					"create table application (id integer primary key autoincrement, appid VARCHAR, title VARCHAR, image VARCHAR, url VARCHAR, tags VARCHAR, loadtype SMALLINT, type SMALLINT, downloadurl VARCHAR,extra VARCHAR,location_type SMALLINT,badge VARCHAR);",
					"create table config (id integer primary key autoincrement, key VARCHAR, value VARCHAR, UNIQUE (key));",
					"create table servertime (id integer primary key autoincrement, jid VARCHAR, stamp TIMESTAMP, type VARCHAR, UNIQUE (jid, type));","create table recent_mc_channles(id integer primary key autoincrement, channelId text, name text, note text, tags text, last timestamp, UNIQUE(channelId));" };
		}
	}

	/**
	 * The version handed to SQLiteOpenHelper: organization 26, dictionary 22, all other types 31.
	 * Raising a value makes onUpgrade run on the next open of an existing file, with the old
	 * stored version as its argument.
	 */
	private int getDatabaseVersion(RyDatabaseHelper.Type type) {
		switch (type) {
		case organization:
			return 26;
		case dictionary:
			return 22;
		}
		return 31;
	}

	private String[] getSQLDrop(RyDatabaseHelper.Type type) {
		switch (type) {
		case dictionary:
			return new String[] { "DROP TABLE IF EXISTS dictionary" };
		case organization:
			return new String[] { "DROP TABLE IF EXISTS organization" };
		case message:
			return new String[] { "DROP TABLE IF EXISTS message", "DROP TABLE IF EXISTS notice" };
		case other:
			return new String[] { "DROP TABLE IF EXISTS session", "DROP TABLE IF EXISTS invite", "DROP TABLE IF EXISTS invite_handle", "DROP TABLE IF EXISTS transfer", "DROP TABLE IF EXISTS groupchat", "DROP TABLE IF EXISTS discussion", "DROP TABLE IF EXISTS roster", "DROP TABLE IF EXISTS application", "DROP TABLE IF EXISTS config", "DROP TABLE IF EXISTS servertime" ,"drop table if exists recent_mc_channles"};
		default:
			return new String[] { "DROP TABLE IF EXISTS session", "DROP TABLE IF EXISTS invite", "DROP TABLE IF EXISTS invite_handle", "DROP TABLE IF EXISTS transfer", "DROP TABLE IF EXISTS groupchat", "DROP TABLE IF EXISTS discussion", "DROP TABLE IF EXISTS roster", "DROP TABLE IF EXISTS application", "DROP TABLE IF EXISTS config", "DROP TABLE IF EXISTS servertime","drop table if exists recent_mc_channles" };
		}
	}

	/**
	 * Keyed by full database file name, so each file gets exactly one helper, and that helper
	 * keeps its open connection for reuse on later calls.
	 */
	private Map<String, RyUserSQLiteHelper> userHelperMap = new HashMap<String, RyUserSQLiteHelper>();

	@Override
	public synchronized SQLiteDatabase getUserDatabase(String jid, RyDatabaseHelper.Type type, boolean writeAble) {
		if (TextUtils.isEmpty(jid)) {
			return null;
		}
		String databaseName = getDatabaseName(jid, type);
		RyUserSQLiteHelper userSQLiteHelper = userHelperMap.get(databaseName);
		if (userSQLiteHelper == null) {
			// The helper is built lazily on the first request and cached. The file itself is
			// opened, and created or upgraded, only by the getWritableDatabase or
			// getReadableDatabase call below.
			userSQLiteHelper = new RyUserSQLiteHelper(this.context, databaseName, getDatabaseVersion(type), getSQLCreate(type), getSQLDrop(type));
			userHelperMap.put(databaseName, userSQLiteHelper);
		}
		return writeAble ? userSQLiteHelper.getWritableDatabase() : userSQLiteHelper.getReadableDatabase();
	}

	@Override
	public synchronized void deleteUserDatabase(String jid) {
		// database names start with the optional prefix followed by the encoded jid
		String namePrefix = TextUtils.isEmpty(prefixName) ? Uri.encode(jid) : prefixName + "_" + Uri.encode(jid);
		for (String key : userHelperMap.keySet()) {
			// The second test rejects keys with another '_' after the jid part. For prefix "p" and
			// jid "bob", "p_bob_other.db" matches, but "p_bob_x_other.db", which belongs to jid
			// "bob_x" because Uri.encode leaves '_' as is, does not.
			if (key.startsWith(namePrefix + "_") && key.indexOf('_', namePrefix.length() + 1) < 0) {
				RyUserSQLiteHelper helper = userHelperMap.get(key);
				if (helper != null) {
					helper.close();
				}
				this.context.deleteDatabase(key);
			}
		}
	}

	private RySystemSQLiteHelper systemSQLiteHelper;

	@Override
	public SQLiteDatabase getSystemDatabase(boolean writeAble) {
		if (systemSQLiteHelper == null) {
			systemSQLiteHelper = new RySystemSQLiteHelper(this.context);
		}
		return writeAble ? systemSQLiteHelper.getWritableDatabase() : systemSQLiteHelper.getReadableDatabase();
	}

	/**
	 * Holds data that does not belong to one account, in a fixed "system.db" at version 8.
	 */
	private class RySystemSQLiteHelper extends SQLiteOpenHelper {
		public RySystemSQLiteHelper(Context context) {
			super(context, "system.db", null, 8);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table media (id integer primary key autoincrement, hash VARCHAR, service VARCHAR, local VARCHAR, state SMALLINT, UNIQUE (hash, service));");
			db.execSQL("create table property (id integer primary key autoincrement, jid VARCHAR, name VARCHAR, type INTEGER, image VARCHAR, phone VARCHAR, mobile VARCHAR, sip VARCHAR, position VARCHAR, jid_group VARCHAR, email VARCHAR, UNIQUE (jid));");
			db.execSQL("create table vcard (id integer primary key autoincrement, jid VARCHAR, normal VARCHAR, org VARCHAR, UNIQUE (jid));");
			db.execSQL("create table config (id integer primary key autoincrement, key VARCHAR, value VARCHAR, UNIQUE (key));");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS media");
			db.execSQL("DROP TABLE IF EXISTS property");
			db.execSQL("DROP TABLE IF EXISTS vcard");
			db.execSQL("DROP TABLE IF EXISTS config");
			onCreate(db);
		}
	}

	/**
	 * One instance per user database file; the type-specific DDL and the file name are passed in
	 * by getUserDatabase.
	 */
	private class RyUserSQLiteHelper extends SQLiteOpenHelper {
		private String databaseName;
		private String[] sqlCreate;
		private String[] sqlDrop;

		public RyUserSQLiteHelper(Context context, String database, int version, String[] sql_create, String[] sql_drop) {
			super(context, database, null, version);
			sqlCreate = sql_create;
			sqlDrop = sql_drop;
			// Kept because onUpgrade picks its migration branch by the file name's suffix rather
			// than by the type.
			databaseName = database;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			for (String sql : sqlCreate) {
				db.execSQL(sql);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if (databaseName.endsWith("other.db")) {
				Log.d("INFO", String.valueOf(oldVersion)+databaseName);
				if (oldVersion <= 24) {
					db.execSQL("create table invite_handle (id integer primary key autoincrement, jid VARCHAR, handle SMALLINT, state SMALLINT, UNIQUE (jid));");
				}
				if (oldVersion <= 25) {
					db.execSQL("create table servertime (id integer primary key autoincrement, jid VARCHAR, stamp TIMESTAMP, type VARCHAR, UNIQUE (jid, type));");
				}
				if (oldVersion <= 26) {
					db.execSQL("create table recent_mc_channles(id integer primary key autoincrement, channelId text, name text, note text, tags text, last timestamp, UNIQUE(channelId));");
				}
				if (oldVersion <= 29) {
					// Dropping and recreating the table discards all stored application rows,
					// because the new column set is not copied across.
					db.execSQL("DROP TABLE IF EXISTS application");
					db.execSQL("create table application (id integer primary key autoincrement, appid VARCHAR, title VARCHAR, image VARCHAR, url VARCHAR, tags VARCHAR, loadtype SMALLINT, type SMALLINT, downloadurl VARCHAR,extra VARCHAR,location_type SMALLINT,badge VARCHAR);");
				}
				if (oldVersion < 31) {
					Log.d("INFO", oldVersion +" Fuck db");
					// The ALTER fails if session already has a source column; the exception is
					// caught so the rest of the upgrade still completes.
					try {
						db.execSQL("ALTER TABLE session ADD COLUMN source VARCHAR;");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			if (databaseName.endsWith("organization.db")) {
				Log.d("INFO", String.valueOf(oldVersion)+databaseName);
				// Any organization file at 25 or below loses its rows here and is rebuilt with the
				// current column list.
				if (oldVersion <= 25) {
					db.execSQL("DROP TABLE IF EXISTS organization");
					db.execSQL("create table organization (id integer primary key autoincrement, parent VARCHAR, jid VARCHAR, groupid VARCHAR, name VARCHAR, type SMALLINT, sex SMALLINT, py VARCHAR, pyinitials VARCHAR, sip VARCHAR, phone VARCHAR, mobile VARCHAR, weight INTEGER, position VARCHAR, email VARCHAR, number VARCHAR);");
				}
			}
			if (databaseName.endsWith("message.db")) {
				Log.d("INFO", String.valueOf(oldVersion)+databaseName);
				// For a message file at 28, both this block and the next one run, adding the three
				// dynamic tables and coworker_remind.
				if (oldVersion < 29) {
					db.execSQL("create table dynamic (id integer primary key autoincrement, dynamic_id VARCHAR, text VARCHAR, pictures VARCHAR, remind VARCHAR, location VARCHAR, timestamp TIMESTAMP, owner VARCHAR);");
					db.execSQL("create table dynamic_comment (id integer primary key autoincrement, com_id VARCHAR, from_ VARCHAR, text VARCHAR, target VARCHAR, timestamp TIMESTAMP, dynamic_id VARCHAR);");
					db.execSQL("create table dynamic_praise (id integer primary key autoincrement, jid VARCHAR, timestamp TIMESTAMP, dynamic_id VARCHAR);");
				}
				if (oldVersion < 30) {
					db.execSQL("create table coworker_remind (id integer primary key autoincrement, remind_from VARCHAR, remind_dynamic_id VARCHAR, remind_com_id VARCHAR, remind_type VARCHAR, remind_stamp TIMESTAMP, remind_read SMALLINT);");
				}
			}
		}
	}
}
