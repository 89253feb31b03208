/*
 * Collects the SQLite schema as string constants: five database file names, a version number for
 * each, and for every table its name, its column names and CREATE and DROP statements built by
 * joining those column constants. Each CREATE string is assembled from the column constants, so
 * renaming one changes the schema that newly created tables get, while tables already on disk keep
 * the old name. Three methods deal with the databases themselves: one takes only a read-only flag,
 * one picks a database by jid and Type, and one takes just a jid. The nested Type enum lists the
 * four user database kinds.
 */
package com.lannonix.unicorn.xmpp.interfaces;

import android.database.sqlite.SQLiteDatabase;

public interface RyDatabaseHelper
{
	/**
	 * File names for the four user databases carry no extension, unlike DATABASE_SYSTEM. Their
	 * text equals the names of the Type enum constants below.
	 */
	public static final String DATABASE_USER_MESSAGE = "message";
	public static final String DATABASE_USER_ORGANIZATION = "organization";
	public static final String DATABASE_USER_DICTIONARY = "dictionary";
	public static final String DATABASE_USER_OTHER = "other";
	public static final String DATABASE_SYSTEM = "system.db";

	// Database versions
	public static final int DATABASE_USER_MESSAGE_VERSION = 31;
	/**
	 * Each version pairs by name with one database above, so the five databases are versioned
	 * independently; for example, raising DATABASE_USER_ORGANIZATION_VERSION from 26 leaves the
	 * message database at 31.
	 */
	public static final int DATABASE_USER_ORGANIZATION_VERSION = 26;
	public static final int DATABASE_USER_DICTIONARY_VERSION = 22;
	public static final int DATABASE_USER_OTHER_VERSION = 31;
	public static final int DATABASE_SYSTEM_VERSION = 8;

	//***************** system.db tables **************************
	public static final String TABLE_SYSTEM_CONFIG = "config";
	public static final String COLUMN_SYSTEM_CONFIG_KEY = "key";
	public static final String COLUMN_SYSTEM_CONFIG_VALUE = "value";
	/**
	 * UNIQUE(key) makes SQLite reject a second row with the same key, so storing a new value for
	 * an existing key must update the row or insert with a replace conflict rule. The id column is
	 * a rowid alias, and AUTOINCREMENT stops ids of deleted rows from being handed out again.
	 */
	public static final String SQL_CREATE_SYSTEM_CONFIG = "create table " + TABLE_SYSTEM_CONFIG + " (id integer primary key autoincrement, " + COLUMN_SYSTEM_CONFIG_KEY + " VARCHAR, " + COLUMN_SYSTEM_CONFIG_VALUE + " VARCHAR, UNIQUE (" + COLUMN_SYSTEM_CONFIG_KEY + "));";
	/**
	 * IF EXISTS makes the drop a no-op on a database that never had the table, so it can run
	 * before a create without first checking the schema.
	 */
	public static final String SQL_DROP_SYSTEM_CONFIG = "DROP TABLE IF EXISTS " + TABLE_SYSTEM_CONFIG;

	//**************** private storage tables *********************
	public static final String TABLE_MESSAGE = "message";
	public static final String COLUMN_MESSAGE_PACKET = "packet";
	public static final String COLUMN_MESSAGE_JID = "jid";
	public static final String COLUMN_MESSAGE_RESOURCE = "resource";
	/**
	 * SMALLINT columns such as send, type, read and state get INTEGER affinity in SQLite, so they
	 * can hold any 64-bit integer; the declared size is not enforced.
	 */
	public static final String COLUMN_MESSAGE_SEND = "send";
	public static final String COLUMN_MESSAGE_TEXT = "text";
	public static final String COLUMN_MESSAGE_SUBJECT = "subject";
	/**
	 * TIMESTAMP is not a native SQLite type and gets NUMERIC affinity, so a numeric value such as
	 * 12345 is stored as an integer, while text that does not parse as a number is kept as text.
	 */
	public static final String COLUMN_MESSAGE_STAMP = "stamp";
	public static final String COLUMN_MESSAGE_BODY = "body";
	public static final String COLUMN_MESSAGE_TYPE = "type";
	public static final String COLUMN_MESSAGE_READ = "read";
	public static final String COLUMN_MESSAGE_STATE = "state";
	public static final String COLUMN_MESSAGE_DEVICE = "device";
	public static final String COLUMN_MESSAGE_MATCH_RESOURCES = "match_resource";
	public static final String COLUMN_MESSAGE_EXTRA = "extra";
	
	/**
	 * Column order in the table differs from the constant order above: extra, text and state come
	 * last, so code that reads by column position rather than by name must follow this statement.
	 * No UNIQUE clause is declared, so the same packet value can appear in more than one row.
	 */
	public static final String SQL_CREATE_MESSAGE = "create table " + TABLE_MESSAGE + " (id integer primary key autoincrement, " + COLUMN_MESSAGE_PACKET + " VARCHAR, " + COLUMN_MESSAGE_JID + " VARCHAR, " + COLUMN_MESSAGE_RESOURCE
			+ " VARCHAR, " + COLUMN_MESSAGE_SEND + " SMALLINT, " + COLUMN_MESSAGE_SUBJECT + " VARCHAR, " + COLUMN_MESSAGE_STAMP + " TIMESTAMP, " + COLUMN_MESSAGE_BODY + " VARCHAR, " + COLUMN_MESSAGE_TYPE + " SMALLINT, " + COLUMN_MESSAGE_READ + " SMALLINT, " + COLUMN_MESSAGE_DEVICE + " VARCHAR, " + COLUMN_MESSAGE_MATCH_RESOURCES + " VARCHAR, " + COLUMN_MESSAGE_EXTRA + " VARCHAR, "+ COLUMN_MESSAGE_TEXT + " VARCHAR, " + COLUMN_MESSAGE_STATE + " SMALLINT);";

	public static final String SQL_DROP_MESSAGE = "DROP TABLE IF EXISTS " + TABLE_MESSAGE;

	public static final String TABLE_SESSION = "session";
	public static final String COLUMN_SESSION_JID = "jid";
	public static final String COLUMN_SESSION_LAST = "last";
	public static final String COLUMN_SESSION_TYPE = "type";
	public static final String COLUMN_SESSION_SOURCE = "source";
	
	/**
	 * Rows are unique on the triple (jid, type, source). SQLite treats NULLs as distinct in a
	 * UNIQUE index, so two rows with the same jid and type and a NULL source can both be inserted,
	 * while two rows with the same non-NULL source cannot.
	 */
	public static final String SQL_CREATE_SESSION = "create table " + TABLE_SESSION + " (id integer primary key autoincrement, " + COLUMN_SESSION_JID + " VARCHAR, "+COLUMN_SESSION_SOURCE + " VARCHAR, " + COLUMN_SESSION_LAST + " TIMESTAMP, " + COLUMN_SESSION_TYPE + " SMALLINT,UNIQUE (" + COLUMN_SESSION_JID + ", "+COLUMN_SESSION_TYPE+","+COLUMN_SESSION_SOURCE+"));";
	/**
	 * Adds source to a session table built without it, and existing rows get NULL there. SQLite
	 * fails with a duplicate column error if the column is already present, so this applies only
	 * to such tables. It leaves existing constraints as they were, so an altered table does not
	 * gain the UNIQUE(jid, type, source) clause of a freshly created one.
	 */
	public static final String SQL_UPDATE_SESSION = "ALTER TABLE "+TABLE_SESSION+" ADD COLUMN "+COLUMN_SESSION_SOURCE+" VARCHAR;";
	public static final String SQL_DROP_SESSION = "DROP TABLE IF EXISTS " + TABLE_SESSION;

	public static final String TABLE_ROSTER = "roster";
	public static final String COLUMN_ROSTER_JID = "jid";
	public static final String COLUMN_ROSTER_NAME = "name";
	public static final String COLUMN_ROSTER_SUBSCRIPTION = "subscription";
	public static final String COLUMN_ROSTER_SUBSCRIPTION_STATUS = "subscription_status";
	public static final String COLUMN_ROSTER_GROUPS = "groups";
	/**
	 * UNIQUE(jid) allows one roster row per jid. The groups value of a row is a single VARCHAR
	 * column.
	 */
	public static final String SQL_CREATE_ROSTER = "create table " + TABLE_ROSTER + " (id integer primary key autoincrement, " + COLUMN_ROSTER_JID + " VARCHAR, " + COLUMN_ROSTER_NAME + " VARCHAR, " + COLUMN_ROSTER_SUBSCRIPTION + " SMALLINT, "
			+ COLUMN_ROSTER_SUBSCRIPTION_STATUS + " SMALLINT, " + COLUMN_ROSTER_GROUPS + " VARCHAR, UNIQUE (" + COLUMN_ROSTER_JID + "));";
	public static final String SQL_DROP_ROSTER = "DROP TABLE IF EXISTS " + TABLE_ROSTER;

	public static final String TABLE_NOTICE = "notice";
	public static final String COLUMN_NOTICE_PACKET = "packet";
	public static final String COLUMN_NOTICE_JID = "jid";
	public static final String COLUMN_NOTICE_SEND = "send";
	public static final String COLUMN_NOTICE_BODY = "body";
	public static final String COLUMN_NOTICE_SUBJECT = "subject";
	public static final String COLUMN_NOTICE_STAMP = "stamp";
	public static final String COLUMN_NOTICE_READ = "read";
	public static final String COLUMN_NOTICE_RECEIPT = "receipt";
	/**
	 * No UNIQUE clause, so rows may repeat on packet and jid.
	 */
	public static final String SQL_CREATE_NOTICE = "create table " + TABLE_NOTICE + " (id integer primary key autoincrement, " + COLUMN_NOTICE_PACKET + " VARCHAR, " + COLUMN_NOTICE_JID + " VARCHAR, " + COLUMN_NOTICE_SEND + " SMALLINT, "
			+ COLUMN_NOTICE_SUBJECT + " VARCHAR, " + COLUMN_NOTICE_STAMP + " TIMESTAMP, " + COLUMN_NOTICE_BODY + " VARCHAR, " + COLUMN_NOTICE_READ + " SMALLINT, " + COLUMN_NOTICE_RECEIPT + " SMALLINT);";

	public static final String SQL_DROP_NOTICE = "DROP TABLE IF EXISTS " + TABLE_NOTICE;

	public static final String TABLE_GROUPCHAT = "groupchat";
	public static final String COLUMN_GROUPCHAT_JID = "jid";
	public static final String COLUMN_GROUPCHAT_NAME = "name";
	public static final String COLUMN_GROUPCHAT_CACHE = "cache";
	public static final String SQL_CREATE_GROUPCHAT = "create table " + TABLE_GROUPCHAT + " (id integer primary key autoincrement, " + COLUMN_GROUPCHAT_JID + " VARCHAR, " + COLUMN_GROUPCHAT_NAME + " VARCHAR, UNIQUE ("
			+ COLUMN_GROUPCHAT_JID + "));";
	public static final String SQL_DROP_GROUPCHAT = "DROP TABLE IF EXISTS " + TABLE_GROUPCHAT;

	public static final String TABLE_MEDIA = "media";
	public static final String COLUMN_MEDIA_SERVICE = "service";
	public static final String COLUMN_MEDIA_HASH = "hash";
	public static final String COLUMN_MEDIA_STATE = "state";
	public static final String COLUMN_MEDIA_LOCAL = "local";
	/**
	 * Rows are unique on the pair (hash, service): the same hash under two services makes two
	 * rows, and a second insert of a pair already present violates the constraint.
	 */
	public static final String SQL_CREATE_MEDIA = "create table " + TABLE_MEDIA + " (id integer primary key autoincrement, " + COLUMN_MEDIA_HASH + " VARCHAR, " + COLUMN_MEDIA_SERVICE + " VARCHAR, " + COLUMN_MEDIA_LOCAL
			+ " VARCHAR, " + COLUMN_MEDIA_STATE + " SMALLINT, UNIQUE (" + COLUMN_MEDIA_HASH + ", " + COLUMN_MEDIA_SERVICE + "));";
	public static final String SQL_DROP_MEDIA = "DROP TABLE IF EXISTS " + TABLE_MEDIA;

	public static final String TABLE_TRANSFER = "transfer";
	public static final String COLUMN_TRANSFER_JID = "jid";
	public static final String COLUMN_TRANSFER_SEND = "send";
	public static final String COLUMN_TRANSFER_LOCAL = "local";
	public static final String COLUMN_TRANSFER_SERVICE = "service";
	public static final String COLUMN_TRANSFER_SESSION = "session";
	public static final String COLUMN_TRANSFER_HASH = "hash";
	public static final String COLUMN_TRANSFER_STATE = "state";
	public static final String COLUMN_TRANSFER_SIZE = "size";
	public static final String COLUMN_TRANSFER_MIME = "mime";
	public static final String COLUMN_TRANSFER_REASON = "reason";
	public static final String COLUMN_TRANSFER_TYPE = "type";
	/**
	 * Unique on session, so each session string maps to at most one transfer row. SQLite stores
	 * size as a signed integer of up to 8 bytes, so sizes above 2 GiB fit, but reading them
	 * through Cursor.getInt would truncate them.
	 */
	public static final String SQL_CREATE_TRANSFER = "create table " + TABLE_TRANSFER + " (id integer primary key autoincrement, " + COLUMN_TRANSFER_JID + " VARCHAR, " + COLUMN_TRANSFER_SEND + " SMALLINT, " + COLUMN_TRANSFER_LOCAL
			+ " VARCHAR, " + COLUMN_TRANSFER_SERVICE + " VARCHAR, " + COLUMN_TRANSFER_SESSION + " VARCHAR, " + COLUMN_TRANSFER_HASH + " VARCHAR, " + COLUMN_TRANSFER_STATE + " SMALLINT, " + COLUMN_TRANSFER_SIZE
			+ " INTEGER, " + COLUMN_TRANSFER_MIME + " VARCHAR, " + COLUMN_TRANSFER_REASON + " SMALLINT, " + COLUMN_TRANSFER_TYPE + " SMALLINT, UNIQUE (" + COLUMN_TRANSFER_SESSION + "));";
	public static final String SQL_DROP_TRANSFER = "DROP TABLE IF EXISTS " + TABLE_TRANSFER;

	public static final String TABLE_VCARD = "vcard";
	public static final String COLUMN_VCARD_JID = "jid";
	public static final String COLUMN_VCARD_NORMAL = "normal";
	public static final String COLUMN_VCARD_ORG = "org";
	/**
	 * One row per jid, with normal and org in separate text columns.
	 */
	public static final String SQL_CREATE_VCARD = "create table " + TABLE_VCARD + " (id integer primary key autoincrement, " + COLUMN_VCARD_JID + " VARCHAR, " + COLUMN_VCARD_NORMAL + " VARCHAR, "+ COLUMN_VCARD_ORG + " VARCHAR, UNIQUE (" + COLUMN_VCARD_JID + "));";
	public static final String SQL_DROP_VCARD = "DROP TABLE IF EXISTS " + TABLE_VCARD;

	public static final String TABLE_INVITE = "invite";
	public static final String COLUMN_INVITE_JID = "jid";
	public static final String COLUMN_INVITE_EXTRA = "extra";
	public static final String COLUMN_INVITE_MESSAGE = "message";
	public static final String COLUMN_INVITE_STAMP = "stamp";
	public static final String COLUMN_INVITE_TYPE = "type";
	public static final String COLUMN_INVITE_STATE = "state";
	/**
	 * Invite rows have no UNIQUE clause, so one jid can hold many invites, while invite_handle
	 * below keeps one row per jid.
	 */
	public static final String SQL_CREATE_INVITE = "create table " + TABLE_INVITE + " (id integer primary key autoincrement, " + COLUMN_INVITE_JID +" VARCHAR, "+COLUMN_INVITE_EXTRA+" VARCHAR, " + COLUMN_INVITE_MESSAGE + " VARCHAR, " + COLUMN_INVITE_STAMP +" TIMESTAMP, " + COLUMN_INVITE_TYPE + " SMALLINT, " + COLUMN_INVITE_STATE + " SMALLINT);";
	public static final String SQL_DROP_INVITE = "DROP TABLE IF EXISTS " + TABLE_INVITE;

	public static final String TABLE_INVITE_HANDLE = "invite_handle";
	public static final String COLUMN_INVITE_HANDLE_JID = "jid";
	public static final String COLUMN_INVITE_HANDLE_HANDLE = "handle";
	public static final String COLUMN_INVITE_HANDLE_STATE = "state";
	public static final String SQL_CREATE_INVITE_HANDLE = "create table " + TABLE_INVITE_HANDLE + " (id integer primary key autoincrement, " + COLUMN_INVITE_HANDLE_JID +" VARCHAR, "+COLUMN_INVITE_HANDLE_HANDLE+" SMALLINT, " + COLUMN_INVITE_HANDLE_STATE  + " SMALLINT, UNIQUE (" + COLUMN_INVITE_HANDLE_JID + "));";
	public static final String SQL_DROP_INVITE_HANDLE = "DROP TABLE IF EXISTS " + TABLE_INVITE_HANDLE;

	public static final String TABLE_SERVER_TIME = "servertime";
	public static final String COLUMN_TIME_JID = "jid";
	public static final String COLUMN_TIME_DATE = "stamp";
	public static final String COLUMN_TIME_TYPE = "type";
	/**
	 * COLUMN_TIME_DATE maps to a column named stamp. Rows are unique on (jid, type), and type is
	 * VARCHAR here, so TEXT affinity turns a bound integer 1 into the text '1', which then
	 * conflicts with a later '1' for the same jid.
	 */
	public static final String SQL_CREATE_TIME = "create table " + TABLE_SERVER_TIME + " (id integer primary key autoincrement, " + COLUMN_TIME_JID + " VARCHAR, " + COLUMN_TIME_DATE + " TIMESTAMP, " + COLUMN_TIME_TYPE + " VARCHAR, UNIQUE (" + COLUMN_TIME_JID + ", " + COLUMN_TIME_TYPE + "));";
	public static final String SQL_DROP_SERVER_TIME = "DROP TABLE IF EXISTS " + TABLE_SERVER_TIME;

	public static final String TABLE_CONFIG = "config";
	public static final String COLUMN_CONFIG_KEY = "key";
	public static final String COLUMN_CONFIG_VALUE = "value";
	/**
	 * This gives the same table name and columns as SQL_CREATE_SYSTEM_CONFIG, and neither
	 * statement uses IF NOT EXISTS, so running both in one database fails on the second. Each must
	 * target a different database file.
	 */
	public static final String SQL_CREATE_CONFIG = "create table " + TABLE_CONFIG + " (id integer primary key autoincrement, " + COLUMN_CONFIG_KEY + " VARCHAR, " + COLUMN_CONFIG_VALUE + " VARCHAR, UNIQUE (" + COLUMN_CONFIG_KEY + "));";
	public static final String SQL_DROP_CONFIG = "DROP TABLE IF EXISTS " + TABLE_CONFIG;
	
	/**
	 * The table name is spelled recent_mc_channles, so queries must use this constant rather than
	 * retype the name.
	 */
	public static final String TABLE_MC_RECENT_CHANNELS = "recent_mc_channles";
	public static final String COLUMN_MC_CHANNEL_ID = "channelId";
	public static final String COLUMN_MC_CHANNEL_NOTE = "note";
	public static final String COLUMN_MC_CHNNEL_NAME = "name";
	public static final String COLUMN_MC_CHANNEL_TAGS = "tags";
	public static final String COLUMN_MC_CHANNEL_LAST = "last";
	/**
	 * SQLite reads the lowercase text and timestamp type names case-insensitively and accepts the
	 * missing space before the column list. UNIQUE(channelId) keeps one row per channel id.
	 */
	public static final String SQL_CREATE_RECENT_MC_CHANNELS = "create table "+TABLE_MC_RECENT_CHANNELS + "(id integer primary key autoincrement, "+COLUMN_MC_CHANNEL_ID+" text, "+COLUMN_MC_CHNNEL_NAME+" text, "+COLUMN_MC_CHANNEL_NOTE+" text, "+COLUMN_MC_CHANNEL_TAGS+" text, "+COLUMN_MC_CHANNEL_LAST+" timestamp, UNIQUE("+COLUMN_MC_CHANNEL_ID+"));";
	public static final String SQL_DROP_RECENT_MC_CHANNELS = "drop table if exists "+ TABLE_MC_RECENT_CHANNELS;
	
	// ********************* organizations databse tables *********************

	public static final String TABLE_ORGANIZATION = "organization";
	public static final String COLUMN_ORGANIZATION_PARENT = "parent";
	public static final String COLUMN_ORGANIZATION_JID = "jid";
	public static final String COLUMN_ORGANIZATION_GROUP_ID = "groupid";
	public static final String COLUMN_ORGANIZATION_NAME = "name";
	public static final String COLUMN_ORGANIZATION_TYPE = "type";
	public static final String COLUMN_ORGANIZATION_SEX = "sex";
	public static final String COLUMN_ORGANIZATION_PY = "py";
	public static final String COLUMN_ORGANIZATION_PY_INITIALS = "pyinitials";
	public static final String COLUMN_ORGANIZATION_SIP = "sip";
	public static final String COLUMN_ORGANIZATION_PHONE = "phone";
	public static final String COLUMN_ORGANIZATION_MOBILE = "mobile";
	public static final String COLUMN_ORGANIZATION_WEIGHT = "weight";
	public static final String COLUMN_ORGANIZATION_POSITION = "position";
	public static final String COLUMN_ORGANIZATION_EMAIL = "email";
	public static final String COLUMN_ORGANIZATION_NUMBER = "number";
	
	/**
	 * No UNIQUE clause and no foreign key are declared, so the same jid can appear in several
	 * rows, and parent and groupid are plain text that nothing in the schema checks.
	 */
	public static final String SQL_CREATE_ORGANIZATION = "create table " + TABLE_ORGANIZATION + " (id integer primary key autoincrement, " + COLUMN_ORGANIZATION_PARENT + " VARCHAR, "
			+ COLUMN_ORGANIZATION_JID + " VARCHAR, " 
			+ COLUMN_ORGANIZATION_GROUP_ID + " VARCHAR, " 
			+ COLUMN_ORGANIZATION_NAME + " VARCHAR, "
			+ COLUMN_ORGANIZATION_TYPE + " SMALLINT, "
			+ COLUMN_ORGANIZATION_SEX + " SMALLINT, "
		    + COLUMN_ORGANIZATION_PY + " VARCHAR, "
		    + COLUMN_ORGANIZATION_PY_INITIALS + " VARCHAR, "
		    + COLUMN_ORGANIZATION_SIP + " VARCHAR, "
		    + COLUMN_ORGANIZATION_PHONE + " VARCHAR, "
		    + COLUMN_ORGANIZATION_MOBILE + " VARCHAR, "
		    + COLUMN_ORGANIZATION_WEIGHT + " INTEGER, "
			+ COLUMN_ORGANIZATION_POSITION + " VARCHAR, "
			+ COLUMN_ORGANIZATION_EMAIL + " VARCHAR, "
			+ COLUMN_ORGANIZATION_NUMBER + " VARCHAR);";

	public static final String SQL_DROP_ORGANIZATION = "DROP TABLE IF EXISTS " + TABLE_ORGANIZATION;

	public static final String TABLE_PROPERTY = "property";
	public static final String COLUMN_PROPERTY_JID = "jid";
	public static final String COLUMN_PROPERTY_TYPE = "type";
	public static final String COLUMN_PROPERTY_NAME = "name";
	public static final String COLUMN_PROPERTY_IMAGE = "image";
	public static final String COLUMN_PROPERTY_PHONE = "phone";
	public static final String COLUMN_PROPERTY_MOBILE = "mobile";
	public static final String COLUMN_PROPERTY_SIP = "sip";
	public static final String COLUMN_PROPERTY_POSITION = "position";
	public static final String COLUMN_PROPERTY_GROUP = "jid_group";
	public static final String COLUMN_PROPERTY_EMAIL = "email";
	
	/**
	 * Rows are unique on jid. The group value is stored in a column named jid_group, which keeps
	 * clear of the reserved word GROUP; that word would need quoting in every statement. Here type
	 * is INTEGER, not SMALLINT.
	 */
	public static final String SQL_CREATE_PROPERTY = "create table " + TABLE_PROPERTY + " (id integer primary key autoincrement, " 
											+ COLUMN_PROPERTY_JID + " VARCHAR, "
											+ COLUMN_PROPERTY_NAME + " VARCHAR, "
											+ COLUMN_PROPERTY_TYPE + " INTEGER, "
											+ COLUMN_PROPERTY_IMAGE + " VARCHAR, "
											+ COLUMN_PROPERTY_PHONE + " VARCHAR, "
											+ COLUMN_PROPERTY_MOBILE + " VARCHAR, "
											+ COLUMN_PROPERTY_SIP + " VARCHAR, "
											+ COLUMN_PROPERTY_POSITION + " VARCHAR, "
											+ COLUMN_PROPERTY_GROUP + " VARCHAR, "
											+ COLUMN_PROPERTY_EMAIL + " VARCHAR, UNIQUE ("
											+ COLUMN_PROPERTY_JID+ "));";
	public static final String SQL_DROP_PROPERTY = "DROP TABLE IF EXISTS " + TABLE_PROPERTY;
	
	public static final String TABLE_DISCUSSION= "discussion";
	public static final String COLUMN_DISCUSSION_JID = "jid";
	public static final String COLUMN_DISCUSSION_SUBJECT = "subject";
	
	public static final String SQL_CREATE_DISCUSSION = "create table " + TABLE_DISCUSSION + " (id integer primary key autoincrement, "  
											+ COLUMN_DISCUSSION_JID + " VARCHAR, "
											+ COLUMN_DISCUSSION_SUBJECT + " VARCHAR, UNIQUE ("
											+ COLUMN_DISCUSSION_JID + "));";
	public static final String SQL_DROP_DISCUSSION = "DROP TABLE IF EXISTS " + TABLE_DISCUSSION;
	
	public static final String TABLE_DICTIONARY = "dictionary";
	public static final String COLUMN_DICTIONARY_TYPE = "type";
	public static final String COLUMN_DICTIONARY_TYPE_SUB = "sub_type";
	public static final String COLUMN_DICTIONARY_KEYWORD = "keyword";
	public static final String COLUMN_DICTIONARY_TOKENS = "tokens";
	public static final String COLUMN_DICTIONARY_CONTENT = "content";
	
	/**
	 * This is an FTS3 virtual table, so SQLite ignores the declared column types: type and
	 * sub_type get no integer affinity. The table has no id column, only the implicit rowid. Every
	 * column goes into the full-text index searched with MATCH, and SQL_DROP_DICTIONARY removes
	 * the index storage along with the table.
	 */
	public static final String SQL_CREATE_DICTIONARY = "CREATE VIRTUAL TABLE " + TABLE_DICTIONARY + " USING fts3(" 
											+ COLUMN_DICTIONARY_TYPE + " SMALLINT, " 
											+ COLUMN_DICTIONARY_TYPE_SUB + " SMALLINT, " 
											+ COLUMN_DICTIONARY_KEYWORD + " VARCHAR, "
											+ COLUMN_DICTIONARY_TOKENS + " VARCHAR, "
											+ COLUMN_DICTIONARY_CONTENT + " VARCHAR);";
	public static final String SQL_DROP_DICTIONARY = "DROP TABLE IF EXISTS " + TABLE_DICTIONARY;
	
	public static final String TABLE_GROUP_MEMBER= "groupmember";
	public static final String COLUMN_GROUP_JID = "group_jid";
	public static final String COLUMN_GROUP_MEMBER_JIS = "member_jid";
	public static final String COLUMN_GROUP_MEMBER_TYPE = "member_type";
	/**
	 * No UNIQUE clause, so the same (group_jid, member_jid) pair can be stored twice, and removing
	 * a member means deleting every matching row.
	 */
	public static final String SQL_CREATE_GROUP_MEMBER = "create table " + TABLE_GROUP_MEMBER + "(id integer primary key autoincrement, " 
											+ COLUMN_GROUP_JID + " VARCHAR, "
											+ COLUMN_GROUP_MEMBER_JIS + " VARCHAR, " + COLUMN_GROUP_MEMBER_TYPE +" VARCHAR" +");";

	public static final String TABLE_APPLICATION = "application";
	public static final String COLUMN_APPLICATION_ID = "appid";
	public static final String COLUMN_APPLICATION_TITLE = "title";
	public static final String COLUMN_APPLICATION_IMAGE = "image";
	public static final String COLUMN_APPLICATION_URL = "url";
	public static final String COLUMN_APPLICATION_TAGS = "tags";
	public static final String COLUMN_APPLICATION_LOAD_TYPE = "loadtype"; 
	public static final String COLUMN_APPLICATION_TYPE = "type";
	public static final String COLUMN_APPLICATION_DOWNLOAD_URL = "downloadurl";
	public static final String COLUMN_APPLICATION_EXTRA = "extra";
	public static final String COLUMN_APPLICATION_LOCATION_TYPE = "location_type"; 
	public static final String COLUMN_APPLICATION_BADGE = "badge";
	
	/**
	 * appid is not unique, so inserting the same application twice gives two rows. The loadtype,
	 * type and location_type columns hold integers.
	 */
	public static final String SQL_CREATE_APPLICATION = "create table " + TABLE_APPLICATION + " (id integer primary key autoincrement, "
			+ COLUMN_APPLICATION_ID + " VARCHAR, "
			+ COLUMN_APPLICATION_TITLE + " VARCHAR, "
			+ COLUMN_APPLICATION_IMAGE + " VARCHAR, "
			+ COLUMN_APPLICATION_URL + " VARCHAR, "
			+ COLUMN_APPLICATION_TAGS + " VARCHAR, "
			+ COLUMN_APPLICATION_LOAD_TYPE + " SMALLINT, "
			+ COLUMN_APPLICATION_TYPE + " SMALLINT, "
			+ COLUMN_APPLICATION_DOWNLOAD_URL + " VARCHAR,"
			+ COLUMN_APPLICATION_EXTRA + " VARCHAR,"
			+ COLUMN_APPLICATION_LOCATION_TYPE + " SMALLINT,"
			+ COLUMN_APPLICATION_BADGE + " VARCHAR);"
			;

	public static final String SQL_DROP_APPLICATION = "DROP TABLE IF EXISTS " + TABLE_APPLICATION;
	
	// ********************* dynamic databse tables *********************
		
	public static final String TABLE_DYNAMIC = "dynamic";
	public static final String COLUMN_DYNAMIC_ID = "dynamic_id";
	public static final String COLUMN_DYNAMIC_TEXT = "text";
	public static final String COLUMN_DYNAMIC_PICTURES = "pictures";
	public static final String COLUMN_DYNAMIC_REMIND = "remind";
	public static final String COLUMN_DYNAMIC_LOCATION = "location";
	public static final String COLUMN_DYNAMIC_TIMESTAMP = "timestamp";
	public static final String COLUMN_DYNAMIC_OWNER = "owner";
	
	/**
	 * id is the local rowid, while dynamic_id is a separate text column. The comment and praise
	 * tables also carry a dynamic_id column with no FOREIGN KEY, so deleting a dynamic row leaves
	 * their rows in place.
	 */
	public static final String SQL_CREATE_DYNAMIC = "create table " + TABLE_DYNAMIC + " (id integer primary key autoincrement, " 
			+ COLUMN_DYNAMIC_ID + " VARCHAR, "
			+ COLUMN_DYNAMIC_TEXT + " VARCHAR, "
			+ COLUMN_DYNAMIC_PICTURES + " VARCHAR, "
			+ COLUMN_DYNAMIC_REMIND + " VARCHAR, "
			+ COLUMN_DYNAMIC_LOCATION + " VARCHAR, "
			+ COLUMN_DYNAMIC_TIMESTAMP + " TIMESTAMP, "
			+ COLUMN_DYNAMIC_OWNER + " VARCHAR);";
	
	public static final String SQL_DROP_DYNAMIC = "DROP TABLE IF EXISTS " + TABLE_DYNAMIC;
	
	public static final String TABLE_DYNAMIC_COMMENT = "dynamic_comment";
	public static final String COLUMN_COMMENT_ID = "com_id";
	/**
	 * The trailing underscore keeps this column name clear of the SQL keyword FROM, which would
	 * otherwise need quoting in every statement.
	 */
	public static final String COLUMN_COMMENT_FROM = "from_";
	public static final String COLUMN_COMMENT_TEXT = "text";
	public static final String COLUMN_COMMENT_TARGET = "target";
	public static final String COLUMN_COMMENT_TIMESTAMP = "timestamp";
	public static final String COLUMN_COMMENT_DYNAMIC_ID = "dynamic_id";
	
	public static final String SQL_CREATE_DYNAMIC_COMMENT = "create table " + TABLE_DYNAMIC_COMMENT + " (id integer primary key autoincrement, " 
			+ COLUMN_COMMENT_ID + " VARCHAR, "
			+ COLUMN_COMMENT_FROM + " VARCHAR, "
			+ COLUMN_COMMENT_TEXT + " VARCHAR, "
			+ COLUMN_COMMENT_TARGET + " VARCHAR, "
			+ COLUMN_COMMENT_TIMESTAMP + " TIMESTAMP, "
			+ COLUMN_COMMENT_DYNAMIC_ID + " VARCHAR);";
	
	public static final String SQL_DROP_DYNAMIC_COMMENT = "DROP TABLE IF EXISTS " + TABLE_DYNAMIC_COMMENT;
	
	public static final String TABLE_DYNAMIC_PRAISE = "dynamic_praise";
	public static final String COLUMN_PRAISE_JID = "jid";
	public static final String COLUMN_PRAISE_TIMESTAMP = "timestamp";
	public static final String COLUMN_PRAISE_DYNAMIC_ID = "dynamic_id";
	
	/**
	 * No UNIQUE on (jid, dynamic_id), so one jid can be recorded more than once for the same
	 * dynamic.
	 */
	public static final String SQL_CREATE_DYNAMIC_PRAISE = "create table " + TABLE_DYNAMIC_PRAISE + " (id integer primary key autoincrement, " 
			+ COLUMN_PRAISE_JID + " VARCHAR, "
			+ COLUMN_PRAISE_TIMESTAMP + " TIMESTAMP, "
			+ COLUMN_PRAISE_DYNAMIC_ID + " VARCHAR);";
	
	public static final String SQL_DROP_DYNAMIC_PRAISE = "DROP TABLE IF EXISTS " + TABLE_DYNAMIC_PRAISE;
	
	public static final String TABLE_COWORKER_REMIND = "coworker_remind";
	public static final String COLUMN_REMIND_FROM = "remind_from";
	public static final String COLUMN_REMIND_DYNAMIC_ID = "remind_dynamic_id";
	public static final String COLUMN_REMIND_COM_ID = "remind_com_id";
	public static final String COLUMN_REMIND_TYPE = "remind_type";
	public static final String COLUMN_REMIND_STAMP = "remind_stamp";
	public static final String COLUMN_REMIND_READ = "remind_read";
	
	/**
	 * remind_type is VARCHAR, so an integer 2 bound into it is stored as the text '2' and compared
	 * as text. remind_read is a SMALLINT with INTEGER affinity.
	 */
	public static final String SQL_CREATE_COWORKER_REMIND = "create table " + TABLE_COWORKER_REMIND + " (id integer primary key autoincrement, " 
			+ COLUMN_REMIND_FROM + " VARCHAR, "
			+ COLUMN_REMIND_DYNAMIC_ID + " VARCHAR, "
			+ COLUMN_REMIND_COM_ID + " VARCHAR, "
			+ COLUMN_REMIND_TYPE + " VARCHAR, "
			+ COLUMN_REMIND_STAMP + " TIMESTAMP, "
			+ COLUMN_REMIND_READ + " SMALLINT);";
	
	/**
	 * Unlike getUserDatabase it takes no Type, so the call is keyed by the jid alone.
	 */
	public void deleteUserDatabase(String jid);

	/**
	 * Takes no jid, so the same system database is addressed whichever account is in use.
	 */
	public SQLiteDatabase getSystemDatabase(boolean readOnly);

	/**
	 * The jid together with the Type picks the user database; readOnly selects read-only or
	 * writable access.
	 */
	public SQLiteDatabase getUserDatabase(String jid, Type type, boolean readOnly);
	
	/**
	 * Each constant's name() equals a DATABASE_USER_* string; for example, Type.message.name()
	 * returns "message", the value of DATABASE_USER_MESSAGE.
	 */
	public enum Type{
		message,
		organization,
		dictionary,
		other,
	};
}
