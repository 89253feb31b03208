/*
 * Keeps an in-memory roster of XMPP contacts sorted into system and custom groups, mirrors it in a
 * local SQLite "roster" table, and keeps both in step with the server. At construction the saved
 * rows are rebuilt into a roster RESULT packet and run through processRosterPacket, the same path
 * used for server fetch replies and roster pushes, which files each item into groups by
 * subscription and group names. On connect, listeners are registered for roster packets and for
 * presence from the account's other resources (the device group), and a roster fetch is queued.
 * While a RESULT is applied the fetching flag suppresses per-entry and per-group events, and one
 * contact-result event is posted at the end. Most public mutators only send roster SET or
 * subscription presence packets and leave the local change to the server's roster push; addRoster
 * and removeRoster also update local state themselves.
 */
package com.lannonix.unicorn.xmpp.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyContactEntry;
import com.lannonix.unicorn.xmpp.interfaces.RyContactGroup;
import com.lannonix.unicorn.xmpp.interfaces.RyContactManager;
import com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper;
import com.lannonix.unicorn.xmpp.interfaces.RyPresence;
import com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FromContainsFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.util.StringUtils;

/**
 * Implements RyContactManager on top of a RyXMPPConnection; every event it posts carries that
 * connection.
 */
public class RyXMPPContactManager extends RyXMPPBaseObject implements RyContactManager {

	/**
	 * Source of presences used to build the device group and to answer isOnline for each entry.
	 */
	private RyPresenceManager presenceManager;

	private RyDatabaseHelper databaseHelper;

	private PacketListener rosterListener;

	private PacketListener presenceListener;

	/**
	 * Roster contacts keyed by the jid exactly as it appears in roster items; cleared and refilled
	 * on every RESULT packet.
	 */
	private Map<String, RyXMPPContactEntry> contactEntryMap = new ConcurrentHashMap();

	/**
	 * Custom groups keyed by group name; a group is dropped when its last entry leaves.
	 */
	private Map<String, RyXMPPContactGroup> customGroupMap = new ConcurrentHashMap();

	/**
	 * One group per system type; block, other and stranger are recreated on each RESULT, while
	 * normal and device are created on demand by getSystemGroup.
	 */
	private Map<RyContactGroup.GroupType, RyXMPPContactGroup> systemGroupMap = new ConcurrentHashMap();

	/**
	 * True only while a RESULT packet is being applied; every event post in this class checks it
	 * first.
	 */
	private boolean fetching = false;

	/**
	 * Its isShowInRosterBeforeAgree setting decides whether contacts with a pending subscription
	 * are shown as friends or as strangers.
	 */
	private RyContactManager.Configuration configuration;

	public RyXMPPContactManager(RyXMPPConnection connection, RyDatabaseHelper databaseHelper, RyPresenceManager presenceManager, RyContactManager.Configuration configuration) {
		super(connection);
		this.presenceManager = presenceManager;
		this.databaseHelper = databaseHelper;
		this.configuration = configuration;
		// The stored roster is loaded before any connection, so entries are available offline;
		// since it is applied as a RESULT, this posts only the single contact-result event.
		loadRosterFromDB();
		// When the connection is already up, the first-connect setup (listeners and a roster
		// fetch) is run here.
		if (this.connection.isConnected()) afterConnected(false);
	}

	/**
	 * Package-visible so entries can ask it for online state in isOnline.
	 */
	RyPresenceManager getPresenceManager() {
		return presenceManager;
	}

	public boolean isFetching() {
		return fetching;
	}

	@Override
	protected void afterConnected(boolean isReconnected) {
		// Listeners are added only on the first connection; a reconnect just queues another roster
		// fetch below.
		if (!isReconnected) {
			PacketFilter rosterFilter = new PacketTypeFilter(RosterPacket.class);
			rosterListener = new PacketListener() {

				@Override
				public void processPacket(Packet packet) {
					RosterPacket rosterPacket = (RosterPacket) packet;
					// Server pushes and fetch replies are both saved to the database, unlike the
					// packet rebuilt from it.
					processRosterPacket(rosterPacket, true);
				}

			};
			addPacketListener(rosterListener, rosterFilter);

			// The filter passes any presence whose sender contains the user's jid; the check
			// inside narrows this to the same bare jid with a different full jid, that is, another
			// resource of the same account.
			PacketFilter presenceFilter = new AndFilter(new PacketTypeFilter(Presence.class), new FromContainsFilter(connection.getJid()));
			presenceListener = new PacketListener() {

				@Override
				public void processPacket(Packet packet) {
					Presence p = (Presence) packet;

					if (XMPPUtils.sameJid(connection.getJid(), p.getFrom(), false) && !XMPPUtils.sameJid(connection.getFullJid(), p.getFrom(), true)) {
						// Creates the device group on first use, posting a group-new event unless
						// a fetch is running.
						RyXMPPContactGroup group = getSystemGroup(RyContactGroup.GroupType.device);
						if (p.getType() == Presence.Type.unavailable) {
							// Device entries made below are never put into contactEntryMap, so
							// this finds an entry only when that full jid is also a roster
							// contact.
							RyXMPPContactEntry entry = getXMPPEntry(p.getFrom());
							if (entry != null) {
								entry.removeGroup(group);
							}
							group.removeEntry(p.getFrom());
							// When the last other resource goes offline the device group itself is
							// dropped.
							if (group.getCount() == 0) {
								systemGroupMap.remove(group.getGroupType());
								if (!isFetching()) {
									postEvent(new RyEventXMPPContactGroupRemove(connection, group));
								}
							}
						} else if (p.getType() == Presence.Type.available) {
							// Repeated available presences from the same resource leave the group
							// unchanged; the new entry is named after the resource part of the
							// jid.
							if (!group.containEntry(p.getFrom())) {
								RyXMPPContactEntry entry = new RyXMPPContactEntry(p.getFrom(), StringUtils.parseResource(p.getFrom()));
								entry.addGroup(group);
								group.addEntry(entry);
							}
						}
					}
				}

			};
			addPacketListener(presenceListener, presenceFilter);
		}
		// The fetch runs on the connection's task queue instead of inside this callback; a failure
		// is only printed.
		connection.submitTask(new Runnable() {
			@Override
			public void run() {
				try {
					fetchRoster();
				} catch (RyXMPPException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void afterDisconnected(boolean willReconnect) {
	}

	/**
	 * Opens the user database with false, the same flag deleteEntryFromDB and saveEntryToDB pass
	 * as true when they write; a null database means there is nothing to load.
	 */
	private void loadRosterFromDB() {
		SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, false);
		if (db != null) {
			String[] columns = new String[]{"jid", "name", "subscription", "subscription_status", "groups"};
			// load roster list:
			Cursor cursor = db.query("roster", columns, null, null, null, null, null, null);

			try {
				// rebuild roster packet from db records:
				RosterPacket rosterPacket = new RosterPacket();
				rosterPacket.setType(IQ.Type.RESULT);
				while (cursor.moveToNext()) {
					RosterPacket.Item item = new RosterPacket.Item(cursor.getString(0), cursor.getString(1));
					// The subscription column holds an ItemType ordinal, as written by
					// saveEntryToDB, so it depends on the enum's declaration order.
					item.setItemType(RosterPacket.ItemType.values()[cursor.getInt(2)]);
					// saveEntryToDB writes 1 only for SUBSCRIPTION_PENDING and 0 for any other
					// status, including none, so 0 is read back as UNSUBSCRIPTION_PENDING.
					if (cursor.getInt(3) == 0) {
						item.setItemStatus(RosterPacket.ItemStatus.UNSUBSCRIPTION_PENDING);
					} else {
						item.setItemStatus(RosterPacket.ItemStatus.SUBSCRIPTION_PENDING);
					}
					// Groups are stored joined with '|': "normal|Work" yields the names normal and
					// Work, a single name is added as is, and an empty string adds none.
					String groups = cursor.getString(4);
					if (groups.contains("|")) {
						String[] groupArray = groups.split("\\|");
						for (String group : groupArray) {
							item.addGroupName(group);
						}
					} else {
						if (!TextUtils.isEmpty(groups)) {
							item.addGroupName(groups);
						}
					}
					rosterPacket.addRosterItem(item);
				}

				// Applied with saveDB false so the rows just read are not written back.
				processRosterPacket(rosterPacket, false);
			} finally {
				cursor.close();
			}
		}
	}

	/**
	 * Empties all three maps so a RESULT replaces the roster wholesale instead of merging into it.
	 */
	private void rebuildSystemGroups() {
		contactEntryMap.clear();
		customGroupMap.clear();
		systemGroupMap.clear();
		RyXMPPContactGroup group = new RyXMPPContactGroup(RyContactGroup.GroupType.block);
		systemGroupMap.put(group.getGroupType(), group);

		group = new RyXMPPContactGroup(RyContactGroup.GroupType.other);
		systemGroupMap.put(group.getGroupType(), group);

		group = new RyXMPPContactGroup(RyContactGroup.GroupType.stranger);
		systemGroupMap.put(group.getGroupType(), group);

		// Presences of the user's own bare jid include this connection, so more than one means at
		// least one other resource is online.
		Collection<RyPresence> presenceList = presenceManager.getPresences(connection.getJid());

		if (presenceList != null && presenceList.size() > 1) {
			group = getSystemGroup(RyContactGroup.GroupType.device);
			for (RyPresence p : presenceList) {
				// This connection's own resource is left out of the device group.
				if (!XMPPUtils.sameJid(p.getJid(), connection.getFullJid(), true)) {
					RyXMPPContactEntry entry = new RyXMPPContactEntry(p.getJid(), StringUtils.parseResource(p.getJid()));
					entry.addGroup(group);
					group.addEntry(entry);
				}
			}
		}

	}

	/**
	 * A new RosterPacket has the IQ default type GET, so this asks the server for the full roster;
	 * the RESULT reply comes back through rosterListener. Nothing is sent while disconnected.
	 */
	private void fetchRoster() throws RyXMPPException {
		if (connection.isConnected()) {
			RosterPacket rosterPacket = new RosterPacket();
			sendPacket(rosterPacket);
		}
	}

	/**
	 * Maps a roster item to its groups: the name "block" puts it in block only; otherwise a to or
	 * both subscription, or a pending one when the configuration allows, puts it in normal for the
	 * name "normal", in a custom group for each other name, or in other when it has no names;
	 * everything else is a stranger. Example: type both with names normal and Work gives {normal,
	 * Work}; type from with Work gives {stranger}.
	 */
	private Set<RyXMPPContactGroup> getGroupSetByItem(RosterPacket.Item item) {
		Set<RyXMPPContactGroup> groups = new HashSet();
		if (item.getGroupNames().contains("block")) {
			groups.add(getSystemGroup(RyContactGroup.GroupType.block));
		} else if (item.getItemType() == RosterPacket.ItemType.to || item.getItemType() == RosterPacket.ItemType.both
				|| (item.getItemStatus() == RosterPacket.ItemStatus.SUBSCRIPTION_PENDING && configuration.isShowInRosterBeforeAgree())) {
			if (item.getGroupNames().isEmpty()) {
				groups.add(getSystemGroup(RyContactGroup.GroupType.other));
			} else {
				for (String groupName : item.getGroupNames()) {
					if ("normal".equals(groupName)) {
						groups.add(getSystemGroup(RyContactGroup.GroupType.normal));
					} else {
						groups.add(getCustomGroup(groupName));
					}
				}
			}
		} else {
			groups.add(getSystemGroup(RyContactGroup.GroupType.stranger));
		}

		return groups;
	}

	/**
	 * Opens the database writable and deletes the row whose jid column matches; no database means
	 * no change.
	 */
	private void deleteEntryFromDB(String user) {
		SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, true);
		if (db != null) {
			String where = String.format("%s=?", "jid");
			String[] whereArgs = new String[]{user};
			db.delete("roster", where, whereArgs);
		}
	}

	/**
	 * Used only to learn the stored subscription of a jid before a new one is saved; it reads the
	 * first matching row with column positions 1 to 4 of the full table and returns null when
	 * there is no database or no row. Group names are not read.
	 */
	private RosterPacket.Item getEntryFromDB(String jid) {
		RosterPacket.Item entry = null;
		SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, false);
		if (db != null) {
			String where = new String("jid=?");
			String[] whereArgs = {jid};
			Cursor cursor = db.query("roster", null, where, whereArgs, null, null, null);
			if (cursor.moveToNext()) {
				entry = new RosterPacket.Item(cursor.getString(1), cursor.getString(2));
				entry.setItemType(RosterPacket.ItemType.values()[cursor.getInt(3)]);
				int subscriptionStatus = cursor.getInt(4);
				// Status 1 is what saveEntryToDB writes for SUBSCRIPTION_PENDING.
				if (subscriptionStatus == 1) {
					entry.setItemStatus(RosterPacket.ItemStatus.SUBSCRIPTION_PENDING);
				} else {
					entry.setItemStatus(RosterPacket.ItemStatus.UNSUBSCRIPTION_PENDING);
				}
			}
			cursor.close();
		}
		return entry;
	}

	private void saveEntryToDB(String user, String name, RosterPacket.ItemType itemType, RosterPacket.ItemStatus itemStatus, String groupNames) {
		RyLog.d("%s save entry: %s", connection.getFullJid(), user);
		SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, true);
		if (db != null) {
			ContentValues cv = new ContentValues();
			cv.put("jid", user);
			if (name != null) {
				cv.put("name", name);
			}
			if (itemType != null) {
				cv.put("subscription", itemType.ordinal());
			}
			// A null status is stored as 0, the same as any non-pending status.
			if (itemStatus == null || !itemStatus.equals(RosterPacket.ItemStatus.SUBSCRIPTION_PENDING)) {
				cv.put("subscription_status", 0);
			} else {
				cv.put("subscription_status", 1);
			}
			if (groupNames != null) {
				cv.put("groups", groupNames);
			}
			// replace inserts the row, first deleting any row it conflicts with under the table's
			// constraints, so a column left out here is not kept from a replaced row.
			db.replace("roster", null, cv);
		}
	}

	/**
	 * Takes the jid out of every group, drops custom groups that end up empty and, among system
	 * groups, only an emptied normal group; then removeXMPPEntry drops the contact, deletes its
	 * database row and posts the remove event.
	 */
	private void removeEntryByJID(String jid) {
		RyXMPPContactEntry entry = contactEntryMap.get(jid);
		for (RyXMPPContactGroup group : customGroupMap.values()) {
			if (group.containEntry(jid)) {
				group.removeEntry(jid);
			}
			if (group.getCount() == 0) {
				removeCustomGroup(group);
			}
		}
		for (RyXMPPContactGroup group : systemGroupMap.values()) {
			if (group.containEntry(jid)) {
				group.removeEntry(jid);
			}
			if (group.getGroupType() == RyContactGroup.GroupType.normal && group.getCount() == 0) {
				systemGroupMap.remove(group.getGroupType());
				if (!isFetching()) {
					postEvent(new RyEventXMPPContactGroupRemove(connection, group));
				}
			}
		}
		if (entry != null) {
			removeXMPPEntry(entry);
		}
	}

	/**
	 * RESULT is a full roster (fetch reply or database load) and triggers a rebuild; SET is an
	 * incremental push applied over the current state; any other type is ignored.
	 */
	private void processRosterPacket(RosterPacket rosterPacket, boolean saveDB) {
		if (rosterPacket.getType() == IQ.Type.RESULT) {
			fetching = true;
			rebuildSystemGroups();
		} else if (rosterPacket.getType() == IQ.Type.SET) {
			RyLog.d("%s roster set %s", connection.getFullJid(), rosterPacket.toXML());
		} else {
			return;
		}
		try {
			Collection<RosterPacket.Item> items = rosterPacket.getRosterItems();
			for (RosterPacket.Item item : items) {
				// The user's own bare jid is never kept as a contact.
				if (XMPPUtils.sameJid(connection.getJid(), item.getUser(), false)) continue;
				RyXMPPContactEntry entry = contactEntryMap.get(item.getUser());
				if (item.getItemType() == RosterPacket.ItemType.remove) {
					if (entry != null) {
						removeEntryByJID(item.getUser());
					}
					continue;
				}

				// Compared against the stored row before it is overwritten below: stored to and
				// incoming both gives true; stored both, or a fresh load from the database, gives
				// false.
				boolean becameBoth = false;
				if (item.getItemType() == RosterPacket.ItemType.both) {
					RosterPacket.Item localItem = getEntryFromDB(item.getUser());
					if (localItem == null || localItem.getItemType() != RosterPacket.ItemType.both) {
						becameBoth = true;
					}
				}
				// Group names are joined with '|', or an empty string when there are none,
				// matching what loadRosterFromDB splits.
				if (saveDB) {
					saveEntryToDB(item.getUser(), item.getName(), item.getItemType(), item.getItemStatus(),
							item.getGroupNames().size() > 0 ? TextUtils.join("|", item.getGroupNames()) : ""); //groupName list connected with '|':
				}
				Set<RyXMPPContactGroup> groups = getGroupSetByItem(item);
				if (entry != null) {
					// Iterates a copy because the loop removes groups from the entry's own set.
					Set<RyXMPPContactGroup> entryGroups = new HashSet(entry.getXMPPGroups());
					for (RyXMPPContactGroup group : entryGroups) {
						if (!groups.contains(group)) {
							group.removeEntry(entry.getJid());
							entry.removeGroup(group);
							// Only custom groups are dropped when emptied here; an empty system
							// group stays.
							if (group.getCount() == 0 && group.getGroupType() == RyContactGroup.GroupType.custom) {
								removeCustomGroup(group);
							}
						}
					}
					// setName posts a change event only when the name differs and no fetch is
					// running.
					entry.setName(item.getName());
				} else {
					entry = new RyXMPPContactEntry(item.getUser(), item.getName());
				}
				for (RyXMPPContactGroup group : groups) {
					entry.addGroup(group);
					group.addEntry(entry);
				}
				// Posts an entry-new event only for a jid not yet in the map and outside a fetch.
				addXMPPEntry(entry);
				if (becameBoth && !isFetching()) {
					postEvent(new RyEventXMPPContactEntryBothSubscribed(connection, entry));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even after an exception, so fetching is always cleared and listeners always get
			// the result event for a RESULT packet.
			if (rosterPacket.getType() == IQ.Type.RESULT) {
				postEvent(new RyEventXMPPContactResult(connection, this));
				fetching = false;
			}
		}
	}

	/**
	 * Synchronized on the manager, like getSystemGroup, so concurrent callers cannot create two
	 * groups for one name; a new group is announced only outside a fetch.
	 */
	private synchronized RyXMPPContactGroup getCustomGroup(String groupName) {
		RyXMPPContactGroup group = customGroupMap.get(groupName);
		if (group == null) {
			RyLog.d("%s new custom group: %s", connection.getFullJid(), groupName);
			group = new RyXMPPContactGroup(RyContactGroup.GroupType.custom);
			group.setName(groupName);
			customGroupMap.put(groupName, group);
			if (!isFetching()) {
				postEvent(new RyEventXMPPContactGroupNew(connection, group));
			}
		}
		return group;
	}

	/**
	 * Removes by name, so it relies on custom group names staying unique keys.
	 */
	private void removeCustomGroup(RyContactGroup group) {
		RyLog.d("%s remove empty custom group: %s", connection.getFullJid(), group.getName());
		customGroupMap.remove(group.getName());
		if (!isFetching()) {
			postEvent(new RyEventXMPPContactGroupRemove(connection, group));
		}
	}

	/**
	 * Creates a missing system group on demand, e.g. normal the first time an item carries the
	 * name "normal".
	 */
	private synchronized RyXMPPContactGroup getSystemGroup(RyContactGroup.GroupType groupType) {
		RyXMPPContactGroup group = systemGroupMap.get(groupType);
		if (group == null) {
			group = new RyXMPPContactGroup(groupType);
			systemGroupMap.put(groupType, group);
			if (!isFetching()) {
				postEvent(new RyEventXMPPContactGroupNew(connection, group));
			}
			RyLog.d("%s new system group: %s", connection.getFullJid(), groupType.name());
		}
		return group;
	}

	private RyXMPPContactEntry getXMPPEntry(String jid) {
		return contactEntryMap.get(jid);
	}

	private void addXMPPEntry(RyXMPPContactEntry entry) {
		boolean isNew = !contactEntryMap.containsKey(entry.getJid());
		contactEntryMap.put(entry.getJid(), entry);
		if (isNew && !isFetching()) {
			postEvent(new RyEventXMPPContactEntryNew(connection, entry));
		}
	}

	/**
	 * Also deletes the database row, so removing an entry here is persistent.
	 */
	private void removeXMPPEntry(RyXMPPContactEntry entry) {
		if (contactEntryMap.containsKey(entry.getJid())) {
			contactEntryMap.remove(entry.getJid());
			deleteEntryFromDB(entry.getJid());
			if (!isFetching()) {
				postEvent(new RyEventXMPPContactEntryRemove(connection, entry));
			}
		}
	}

	@Override
	public void fetch() throws RyXMPPException {
		fetchRoster();
	}

	@Override
	public Collection<RyContactGroup> getGroups() {
		List<RyContactGroup> list = new ArrayList();
		for (RyContactGroup group : systemGroupMap.values()) {
			list.add(group);
		}
		for (RyContactGroup group : customGroupMap.values()) {
			list.add(group);
		}
		return list;
	}

	@Override
	public RyContactGroup getGroup(RyContactGroup.GroupType groupType) {
		return getSystemGroup(groupType);
	}

	@Override
	public RyContactGroup getGroup(String groupName) {
		return customGroupMap.get(groupName);
	}

	@Override
	public RyContactEntry getEntry(String jid) {
		// ConcurrentHashMap.get throws on a null key, so a null or empty jid returns null first.
		return !TextUtils.isEmpty(jid) ? contactEntryMap.get(jid) : null;
	}

	@Override
	public Collection<RyContactEntry> getEntries() {
		List<RyContactEntry> list = new ArrayList();
		for (RyContactEntry entry : contactEntryMap.values()) {
			list.add(entry);
		}
		return list;
	}

	@Override
	public int getEntryCount() {
		return contactEntryMap.size();
	}

	@Override
	public int getGroupCount() {
		return systemGroupMap.size() + customGroupMap.size();
	}

	@Override
	public List<RyContactEntry> searchEntries(String jid, int maxRet) throws RyXMPPException {
		return null;
	}

	@Override
	public void addRoster(String jid) throws RyXMPPException {
		RyLog.d("%s add roster %s", connection.getFullJid(), jid);
		RyContactEntry entry = getEntry(jid);
		if (entry == null) {
			RosterPacket rosterPacket = new RosterPacket();
			rosterPacket.setType(IQ.Type.SET);
			RosterPacket.Item item = new RosterPacket.Item(jid, null);
			rosterPacket.addRosterItem(item);
			getReply(rosterPacket);
			processRosterPacket(rosterPacket, true);
		} else {
			if (entry.isSubscription()) {
				RyLog.d("%s already exists, and subscribed!", jid);
				return;
			}
		}
		Presence presencePacket = new Presence(Presence.Type.subscribe);
		presencePacket.setTo(jid);
		sendPacket(presencePacket);
	}

	@Override
	public void removeRoster(String jid, boolean deleteRoster) throws RyXMPPException {
		RyLog.d("remove roster %s", jid);
		if (!XMPPUtils.sameJid(jid, connection.getJid(), false)) {
			if (getEntry(jid) == null) {
				RyLog.d("%s not exists", jid);
			} else if (!deleteRoster) {
				unSubscribe(jid);
			} else {
				RosterPacket rosterPacket = new RosterPacket();
				rosterPacket.setType(IQ.Type.SET);
				RosterPacket.Item item = new RosterPacket.Item(jid, null);
				item.setItemType(RosterPacket.ItemType.remove);
				rosterPacket.addRosterItem(item);
				getReply(rosterPacket);
				removeEntryByJID(jid);
			}
		}
	}

	@Override
	public void changeName(String jid, String name) throws RyXMPPException {
		RyXMPPContactEntry entry = getXMPPEntry(jid);
		RosterPacket rosterPacket = new RosterPacket();
		rosterPacket.setType(IQ.Type.SET);
		RosterPacket.Item item = new RosterPacket.Item(jid, entry.getName());
		for (String group : entry.getGroupSet()) {
			item.addGroupName(group);
		}
		item.setName(name);
		rosterPacket.addRosterItem(item);
		getReply(rosterPacket);
	}

	@Override
	public void subscribed(String jid) throws RyXMPPException {
		Presence presencePacket = new Presence(Presence.Type.subscribed);
		presencePacket.setTo(jid);
		sendPacket(presencePacket);
	}

	@Override
	public void unSubscribed(String jid) throws RyXMPPException {
		Presence presencePacket = new Presence(Presence.Type.unsubscribed);
		presencePacket.setTo(jid);
		sendPacket(presencePacket);
	}

	/**
	 * Ends this user's subscription to jid; moveToGroup and removeRoster use it to turn a contact
	 * into a stranger.
	 */
	public void unSubscribe(String jid) throws RyXMPPException {
		Presence presencePacket = new Presence(Presence.Type.unsubscribe);
		presencePacket.setTo(jid);
		sendPacket(presencePacket);
	}

	@Override
	public void moveToGroup(RyContactEntry entry, RyContactGroup group) throws RyXMPPException {
		if (!group.containEntry(entry.getJid())) {
			if (XMPPUtils.sameJid(entry.getJid(), connection.getJid(), false) || group.getGroupType() == RyContactGroup.GroupType.device) {
				throw new RyXMPPException("can not move device item!");
			}
			if (group.getGroupType() == RyContactGroup.GroupType.stranger) {
				unSubscribe(entry.getJid());
			} else {
				RyXMPPContactEntry xmppEntry = getXMPPEntry(entry.getJid());
				RosterPacket rosterPacket = new RosterPacket();
				rosterPacket.setType(IQ.Type.SET);
				RosterPacket.Item item = new RosterPacket.Item(xmppEntry.getJid(), entry.getName());
				if (group.getGroupType() == RyContactGroup.GroupType.normal) {
					for (String groupName : xmppEntry.getGroupSet()) {
						item.addGroupName(groupName);
					}
				}

				// The other type adds no name, so the item is sent with no groups and a subscribed
				// contact is then filed as other; stranger and device never reach here.
				switch (group.getGroupType()) {
					case normal:
						item.addGroupName("normal");
						break;
					case block:
						item.addGroupName("block");
						break;
					case custom:
						item.addGroupName(group.getName());
						break;
				}
				rosterPacket.addRosterItem(item);
				// Only the server is changed; local groups follow from its roster push.
				getReply(rosterPacket);
			}
		}
	}

	@Override
	public RyContactGroup newGroup(String name) {
		return getCustomGroup(name);
	}

	@Override
	public void changeGroupName(RyContactGroup group, String name) throws RyXMPPException {
		if (group.getGroupType() == RyContactGroup.GroupType.custom) {
			RosterPacket rosterPacket = new RosterPacket();
			rosterPacket.setType(IQ.Type.SET);
			for (RyContactEntry entry : group.getEntries()) {
				RosterPacket.Item item = new RosterPacket.Item(entry.getJid(), entry.getName());
				// getGroup creates the normal group if absent, which posts a group-new event
				// outside a fetch.
				if (entry.getGroups().contains(getGroup(RyContactGroup.GroupType.normal))) {
					item.addGroupName("normal");
				}
				item.addGroupName(name);
				rosterPacket.addRosterItem(item);
			}
			getReply(rosterPacket);
		} else {
			throw new RyXMPPException("can not change system group name");
		}
	}

	/**
	 * Inner class so it can read the manager's fetching flag and post events through it; members
	 * are keyed by jid.
	 */
	private class RyXMPPContactGroup implements RyContactGroup {

		private Map<String, RyContactEntry> entryMap = new ConcurrentHashMap();

		private String name;

		private GroupType type;

		RyXMPPContactGroup(GroupType type) {
			this.type = type;

		}

		public GroupType getGroupType() {
			return type;
		}

		public String getName() {
			// System groups are named after their enum constant; only custom groups use the set
			// name.
			return type == GroupType.custom ? name : type.name();
		}

		public int getCount() {
			return entryMap.size();
		}

		public Collection<RyContactEntry> getEntries() {
			// Returns the live map view, not a copy.
			return entryMap.values();
		}

		public int getOnline() {
			int count = 0;
			for (RyContactEntry entry : getEntries()) {
				if (entry.isOnline()) {
					count++;
				}
			}
			return count;
		}

		public boolean containEntry(String jid) {
			return entryMap.containsKey(jid);
		}

		public RyContactEntry getEntry(String jid) {
			return entryMap.get(jid);
		}

		public void addEntry(RyContactEntry entry) {
			// A jid already in the group is ignored, so repeated adds post no duplicate event.
			if (!entryMap.containsKey(entry.getJid())) {
				RyLog.d("connection %s group %s add entry %s", connection.getJid(), getName(), entry.getJid());
				entryMap.put(entry.getJid(), entry);
				if (!isFetching()) {
					postEvent(new RyEventXMPPGroupAddEntry(connection, this, entry));
				}
			}
		}

		public void removeEntry(String jid) {
			// Posts the removed entry object in the event, and only outside a fetch.
			if (entryMap.containsKey(jid)) {
				RyLog.d("connection %s group %s remove entry %s", connection.getJid(), getName(), jid);
				RyContactEntry removed = entryMap.remove(jid);
				if (!isFetching()) {
					postEvent(new RyEventXMPPGroupRemoveEntry(connection, this, removed));
				}
			}

		}

		public void setName(String name) {
			this.name = name;
		}

		@Override
		public int hashCode() {
			int result = 0;
			if (name != null) result += name.hashCode();
			return result;
		}

	}

	/**
	 * A roster contact or device resource; its group set is guarded by the entry's own lock in the
	 * synchronized methods.
	 */
	private class RyXMPPContactEntry implements RyContactEntry {

		private String name = "";

		private String jid;

		private Set<RyXMPPContactGroup> groups;

		private RyXMPPContactEntry(String jid, String name) {
			this.jid = jid;
			this.name = name;
			this.groups = new HashSet();
		}

		void setName(String name) {
			// An empty current name always counts as a change, so setting "" over "" still posts a
			// change event.
			if (TextUtils.isEmpty(this.name) || !(this.name.equals(name))) {
				this.name = name;
				if (!isFetching()) {
					postEvent(new RyEventXMPPContactEntryChange(connection, this));
				}
			}
		}

		/**
		 * Turns the entry's groups back into roster group names: normal and block give their fixed
		 * names, custom its own name, and other, stranger and device none, so getGroupSetByItem
		 * can file the item the same way again.
		 */
		Set<String> getGroupSet() {
			Set<String> s = new HashSet();
			for (RyXMPPContactGroup g : getXMPPGroups()) {
				switch (g.getGroupType()) {
					case normal:
						s.add("normal");
						break;
					case block:
						s.add("block");
						break;
					case custom:
						s.add(g.getName());
						break;
				}
			}

			return s;
		}

		public String getJid() {
			return jid;
		}

		public String getName() {
			return name;
		}

		/**
		 * False when the entry sits in stranger or block, true otherwise, including for other and
		 * device entries.
		 */
		public boolean isSubscription() {
			synchronized (this) {
				for (RyContactGroup group : groups) {
					if (group.getGroupType() == RyContactGroup.GroupType.stranger || group.getGroupType() == RyContactGroup.GroupType.block) return false;
				}
				return true;
			}
		}

		public boolean isOnline() {
			// Online state is looked up by the bare address, so any online resource counts.
			return getPresenceManager().isOnline(StringUtils.parseBareAddress(getJid()));
		}

		public boolean isDevice() {
			synchronized (this) {
				for (RyContactGroup group : groups) {
					if (group.getGroupType() == RyContactGroup.GroupType.device) return true;
				}
				return false;
			}
		}

		/**
		 * Returns a copy made under the lock, safe to iterate while groups change.
		 */
		public Set<RyContactGroup> getGroups() {
			synchronized (this) {
				Set<RyContactGroup> groupSet = new HashSet();
				for (RyContactGroup group : groups) {
					groupSet.add(group);
				}
				return groupSet;
			}
		}

		public Set<RyXMPPContactGroup> getXMPPGroups() {
			// Returns the live set, not a copy; processRosterPacket copies it before changing
			// groups.
			return groups;
		}

		public synchronized void addGroup(RyXMPPContactGroup group) {
			if (!groups.contains(group)) {
				this.groups.add(group);
			}
		}

		public synchronized void removeGroup(RyXMPPContactGroup group) {
			if (groups.contains(group)) {
				this.groups.remove(group);
			}
		}

		public synchronized void clearGroups() {
			this.groups.clear();
		}

		@Override
		public int hashCode() {
			int result = 0;
			if (jid != null) result = jid.hashCode();
			if (name != null) result += name.hashCode();
			return result;
		}

	}

}
