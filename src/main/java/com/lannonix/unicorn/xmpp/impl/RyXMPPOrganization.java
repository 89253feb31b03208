/*
 * Keeps a local SQLite copy of a server-provided organization tree of groups and users for one
 * XMPP account, and exposes it as lazily loaded nodes. On connect it finds which organization
 * protocol the server advertises and registers a listener for new-version presences. It may also
 * start a background update, and it resets the root node. update reads server config, then
 * rebuilds the table either by per-group IQ queries or, after comparing a remote snapshot version
 * with the stored one, from a downloaded XML file. Each successful rebuild clears the
 * "organization" table inside a transaction, stores the version, replaces the root and posts a
 * change event. While mIsUpdating is set, node lookups return empty or null results.
 */
package com.lannonix.unicorn.xmpp.impl;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.tools.RyFileUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper;
import com.lannonix.unicorn.xmpp.interfaces.RyOrganization;
import com.lannonix.unicorn.xmpp.interfaces.RyOrganizationNode;
import com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;
import com.lannonix.unicorn.xmpp.protocol.organization.Organization;
import com.lannonix.unicorn.xmpp.protocol.organization.OrganizationCount;
import com.lannonix.unicorn.xmpp.protocol.organization.OrganizationGroup;
import com.lannonix.unicorn.xmpp.protocol.organization.OrganizationItem;
import com.lannonix.unicorn.xmpp.protocol.packet.OrganizationExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.OrganizationV2ExtensionDownload;
import com.lannonix.unicorn.xmpp.protocol.packet.OrganizationV2IQ;
import com.lannonix.unicorn.xmpp.protocol.packet.RtpExtensionOrganizationCount;
import com.lannonix.unicorn.xmpp.protocol.packet.RtpIQ;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CyclicBarrier;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.ServiceDiscoveryManager;
import org.jivesoftware.smackx.packet.DiscoverInfo;
import org.jivesoftware.smackx.pubsub.ItemsExtension;
import org.jivesoftware.smackx.pubsub.PayloadItem;
import org.jivesoftware.smackx.pubsub.packet.PubSub;
import org.jivesoftware.smackx.pubsub.packet.PubSubNamespace;
import org.json.JSONArray;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class RyXMPPOrganization extends RyXMPPBaseObject implements RyOrganization {
    
	/**
	 * Set by update around the HTTP rebuild, and cleared by update's finally block and by
	 * organizationChanged. Nodes and the lookup methods read it to avoid serving a half-written
	 * table.
	 */
	private boolean mIsUpdating = false;

	/**
	 * Milliseconds that counts fetched by updateNumbers stay valid; 60000 is one minute. After
	 * that, getOnline and getCount drop the cached counts and return -1 until updateNumbers runs
	 * again.
	 */
	private long countUpdateInterval = 60000;

	/**
	 * Namespace chosen by getOrgVersion. Only the rtp v2 value selects the older request path in
	 * update, updateByIQ, writeGroup and updateNumbers; any other value, including null when
	 * discovery threw, selects the V2 path.
	 */
	private String whichOrganization;
	
	/**
	 * True once subscibeAllPresence has queued subscriptions for every group. It is reset on each
	 * connect so they are sent again, and while it is true getChildren skips its per-group
	 * subscription.
	 */
	private boolean isSubscibeAll = false;
	
	/**
	 * Starts from the stored config value and is overwritten whenever readConfigFromServer finds
	 * the organization item.
	 */
	private boolean disablePresence = false;
	
	/**
	 * The fields must be assigned before afterConnected runs, since it reads autoUpdate and the
	 * database helper. When not yet connected, root stays null until afterConnected is called.
	 */
	public RyXMPPOrganization(RyXMPPConnection connection, RyPresenceManager presenceManager, RyDatabaseHelper databaseHelper, boolean autoUpdate) {
		super(connection);

		this.presenceManager = presenceManager;
		this.databaseHelper = databaseHelper;
		this.autoUpdate = autoUpdate;
		// Reads stored config through databaseHelper, so it must follow that assignment.
		this.disablePresence = isDisablePresenceFromDb();
		
		if (connection.isConnected()) {
			afterConnected(false);
		}
	}
	
	@Override
	protected void afterConnected(boolean reconnecting) {
		// A new session has no presence subscriptions yet, so bulk subscription must be allowed to
		// run again.
		isSubscibeAll = false;
		if (!reconnecting) {

			try {
				// On failure the error is only logged, and whichOrganization keeps its earlier
				// value (null on the first connect).
				whichOrganization = getOrgVersion(connection.getXMPPConnection());
			} catch (XMPPException e1) {
				RyLog.e(e1.getMessage());
				e1.printStackTrace();
			}
			// Matches presence stanzas that carry an "x" extension in the organization:2
			// namespace; each one is treated as a signal that a new organization version exists.
			PacketFilter filters = new AndFilter(new PacketExtensionFilter(
					"x", "urn:xmpp:rooyee:organization:2"),
					new PacketTypeFilter(Presence.class));
			PacketListener organizationCollEventListener = new PacketListener() {

				@Override
				public void processPacket(Packet packet) {
					// The event is posted on the connection's task executor so the packet listener
					// thread is not held up by event handlers.
					connection.submitTask(new Runnable() {

						@Override
						public void run() {
							postEvent(new RyEventXMPPOrganizationNewVersion(connection, RyXMPPOrganization.this));
						}
					});

					if (autoUpdate) {
						// update blocks on IQ and HTTP round trips, so it runs on its own daemon
						// thread. Passing true makes it return early when the stored version
						// already matches the server's.
						Thread thread = new Thread(new Runnable() {

							@Override
							public void run() {
								update(true);
							}
						}, "organization thread");
						thread.setDaemon(true);
						thread.start();
					}

				}

			};

			addPacketListener(organizationCollEventListener, filters);
		}

		// Runs on every connect, including reconnects, so the cache is checked against the server
		// each time.
		if (autoUpdate) {
			Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					update(true);
				}
			}, "organization thread");
			thread.setDaemon(true);
			thread.start();
		}

		// A fresh root has no cached children, so the next getChildren reads the table again. A
		// background update started above calls newRoot once more when it finishes.
		newRoot();
	}

	@Override
	protected void afterDisconnected(boolean reconnecting) {

	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void updateByIQ(final String version) throws RyXMPPException {

		final SQLiteDatabase database = databaseHelper.getUserDatabase(
				connection.getJid(), RyDatabaseHelper.Type.organization, true);

		if (database != null) {
			
			// From API 11 the transaction starts in immediate rather than exclusive mode, letting
			// other connections keep reading while it writes.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				database.beginTransactionNonExclusive();
			} else {
				database.beginTransaction();
			}
			
			try {
				RyLog.d("clear old organization data");
				// A null where clause deletes every row, so the rebuild starts from an empty
				// table.
				database.delete("organization",  null, null);
				Collection<OrganizationGroup> orgGroups = null;
				
				if ("urn:xmpp:rtp:v2:organization".equals(whichOrganization)) {
					Organization org = Organization.getOrganization(connection.getXMPPConnection());
					orgGroups = org.getGroups();
				} else {

					OrganizationV2IQ orgV2IQ = new OrganizationV2IQ();
					orgV2IQ.setTo(connection.getServiceName());
					orgV2IQ.setLanguage(connection.getLanguage());

					OrganizationV2IQ.Groups groups = new OrganizationV2IQ.Groups();
					orgV2IQ.setGroups(groups);
					
					// The cast assumes the server answers with an OrganizationV2IQ.
					OrganizationV2IQ orgV2IQRecv = (OrganizationV2IQ) getReply(orgV2IQ, 150000);
					
					orgGroups = orgV2IQRecv.getGroups().getGroups();
				}
				
				// Top-level groups get parent "". This is exactly what the root node, whose group
				// id is "", queries for in getChildren.
				for (OrganizationGroup group : orgGroups) {
					writeGroup(database, group, "");
				}
				
				database.setTransactionSuccessful();
				RyXMPPConfig.setStringValue(connection, databaseHelper, "organization_version", version);
				RyLog.d("rebuild root node");
				// The root is replaced before the change event is posted, so listeners reading
				// getRoot see a tree that loads the new rows.
				newRoot();
				organizationChanged();
				RyLog.d("update success!");
			} finally {
				database.endTransaction();
			}
		}
	}
	
	/**
	 * Depth-first recursive write: first the group row, then one row per user in the group, then
	 * each child group with this group's id as its parent. In the V2 path every group costs one
	 * blocking request with a 15000 ms timeout, and a failure there aborts the whole rebuild.
	 */
	private void writeGroup(SQLiteDatabase database, OrganizationGroup group, String parent) throws RyXMPPException {
		RyLog.d("write group id %s name %s parent %s", group.getId(), group.getTitle(), parent);
		boolean isOldOrganization = "urn:xmpp:rtp:v2:organization".equals(whichOrganization);
		
		ContentValues valuesGroup = new ContentValues();
		// The type is stored as the enum ordinal and nodeFromCursor maps it back with values(), so
		// the NodeType constant order must not change.
		valuesGroup.put("type", RyOrganizationNode.NodeType.group.ordinal());
		valuesGroup.put("groupid", group.getId());
		valuesGroup.put("parent", parent);
		valuesGroup.put("name", group.getTitle());
		valuesGroup.put("weight", group.getWeight());
		database.replace("organization", null, valuesGroup);
		
		Collection<OrganizationItem> items = null;
		
		if (isOldOrganization) {
			Organization items_org = Organization.getOrganization(connection.getXMPPConnection());
			items = items_org.getItems(group.getId());
		} else {
			OrganizationV2IQ itemsIQ = new OrganizationV2IQ();
			itemsIQ.setTo(connection.getServiceName());
			itemsIQ.setLanguage(connection.getLanguage());

			OrganizationV2IQ.Items orgItems = new OrganizationV2IQ.Items();
			orgItems.setGroupid(group.getId());
			itemsIQ.setItems(orgItems);
			
			OrganizationV2IQ itemsIQRecv = (OrganizationV2IQ) getReply(itemsIQ,
					15000);
			
			// A reply without an items element leaves items null, and the group then gets no user
			// rows.
			if (itemsIQRecv.getItems() != null) {
				items = itemsIQRecv.getItems().getItems();
			}
		}
				
		if (items != null) {
			for (OrganizationItem item : items) {
				
				ContentValues values = new ContentValues();
				values.put("type", RyOrganizationNode.NodeType.user.ordinal());
				values.put("parent", group.getId());
				values.put("name", item.getName());
				values.put("jid", item.getJid());
				values.put("sex", item.getSex());
				values.put("py", item.getPy());
				values.put("pyinitials", item.getPyInitials());
				values.put("phone", item.getPhone());
				values.put("sip", item.getSip());
				values.put("mobile", item.getMobile());
				values.put("position", item.getPosition());
				values.put("email", item.getEmail());
				values.put("number", item.getNumber());
				// User rows written here take their group's weight, whereas writeItem stores each
				// item's own weight.
				values.put("weight", group.getWeight());
				
				database.replace("organization", null, values);
			}
		}
		
		// Child groups are written with this group's id as parent, so getChildren on this node
		// finds them.
		for (OrganizationGroup child_group : group.getGroups()) {
			writeGroup(database, child_group, group.getId());
		}
	}

	/**
	 * Writes one user row for the HTTP path. An empty or null weight is stored as "100": for
	 * example weight "" gives "100", while weight "5" stays "5".
	 */
	private void writeItem(SQLiteDatabase database, String groupid, String jid,
			String name, String sex, String py, String pyinitials,
			String phone, String sip, String mobile, String position,
			String email, String number, String weight) {

		ContentValues values = new ContentValues();
		values.put("type", RyOrganizationNode.NodeType.user.ordinal());
		values.put("parent", groupid);
		values.put("name", name);
		values.put("jid", jid);
		values.put("sex", sex);
		values.put("py", py);
		values.put("pyinitials", pyinitials);
		values.put("phone", phone);
		values.put("sip", sip);
		values.put("mobile", mobile);
		values.put("position", position);
		values.put("email", email);
		values.put("number", number);
		values.put("weight",
				TextUtils.isEmpty(weight) ? "100" : weight);
		database.replace("organization", null, values);
	}

	/**
	 * Expects the parser on an items start tag, whose groupid attribute becomes the parent of
	 * every user row. Each nested item element is written through writeItem, and parsing stops at
	 * the first items end tag. Attributes that are missing are passed as null.
	 */
	private void parseItems(SQLiteDatabase database, XmlPullParser parser, String version) throws Exception {

		boolean done = false;
		String groupid = parser.getAttributeValue("", "groupid");
		
		while (!done) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("item")) {
					
					writeItem(
						database,
						groupid,
						parser.getAttributeValue("", "jid"),
						parser.getAttributeValue("", "name"),
						parser.getAttributeValue("", "sex"),
						parser.getAttributeValue("", "py"),
						parser.getAttributeValue("", "pyinitials"),
						parser.getAttributeValue("", "phone"),
						parser.getAttributeValue("", "sip"),
						parser.getAttributeValue("", "mobile"),
						parser.getAttributeValue("", "position"),
						parser.getAttributeValue("", "email"),
						parser.getAttributeValue("", "number"),
						parser.getAttributeValue("", "weight") );
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("items")) {
					done = true;
				}
			}
		}
	}
	
	/**
	 * Expects the parser on a group start tag. It writes the group row, then consumes everything
	 * up to its own end tag and acts only on nested group elements, which it recurses into with
	 * this id as parent. The depth check stops it at its own closing tag: for example an outer
	 * group at depth 2 ignores a nested group closing at depth 3 and ends at the closing tag seen
	 * at depth 2.
	 */
	private void parseGroup(SQLiteDatabase database, XmlPullParser parser, String parent, String version) throws Exception {
		
		boolean done = false;
		int startDepth = parser.getDepth();
		String groupid = parser.getAttributeValue("", "id");
		
		ContentValues valuesGroup = new ContentValues();
		valuesGroup.put("type", RyOrganizationNode.NodeType.group.ordinal());
		valuesGroup.put("groupid", groupid);
		valuesGroup.put("parent", parent);
		valuesGroup.put("name", parser.getAttributeValue("", "title"));
		valuesGroup.put("weight", parser.getAttributeValue("", "weight"));
		database.replace("organization", null, valuesGroup);
		
		while (!done) {
			int eventType = parser.next();

			if (eventType == XmlPullParser.START_TAG) {
				if (parser.getName().equals("group")) {
					parseGroup(database, parser, groupid, version);
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if (parser.getName().equals("group")
						&& startDepth == parser.getDepth()) {
					done = true;
				}
			}
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void updateByHttp(final String version) {
		try {
			
			OrganizationV2IQ officialOrgIQ = new OrganizationV2IQ();
			officialOrgIQ.setTo(connection.getServiceName());
			officialOrgIQ.setLanguage(connection.getLanguage());
			
			OrganizationV2ExtensionDownload download = new OrganizationV2ExtensionDownload();
			officialOrgIQ.addExtension(download);
			
			Packet reply;
			try {
				// The server may need up to 150000 ms to prepare the download reply.
				reply = getReply(officialOrgIQ, 150000);
			} catch (RyXMPPException e1) {
				// Exceptions thrown by the fallback rebuild reach the outer catch below.
				updateByIQ(version);
				return;
			}
			
			download = (OrganizationV2ExtensionDownload) reply.getExtension("urn:xmpp:rooyee:organization:download:2");
			if (download == null) {
				updateByIQ(version);
				return;
			}
			
			final SQLiteDatabase database = databaseHelper.getUserDatabase(
					connection.getJid(), RyDatabaseHelper.Type.organization, true);
			
			// Without a database nothing is written and no event is posted.
			if (database == null) {
				return;
			}
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				database.beginTransactionNonExclusive();
			} else {
				database.beginTransaction();
			}
			
			try {
				database.delete("organization",  null, null);
				XmlPullParserFactory parserFactory= XmlPullParserFactory.newInstance();
				parserFactory.setNamespaceAware(true);
				
				XmlPullParser parser = parserFactory.newPullParser();
				
				final CyclicBarrier hasCompleteBarrier = new CyclicBarrier (download.getUrls().size());
				
				InputStream inputStream = null;
				// use the first download url that can be opened
				for (String url_source : download.getUrls()) {
					try {
						URL url = new URL(url_source);
						
		                inputStream = url.openStream();
		                
		                if (inputStream != null) {
		                	break;
		                }
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Returning here still runs the finally block. endTransaction then rolls back the
				// delete because the transaction was never marked successful, so the old rows
				// remain and no event is posted.
				if (inputStream == null) {
					return;
				}
				
				try {
					parser.setInput(new InputStreamReader(inputStream));
					// parseGroup and parseItems leave the parser on their own end tag, and the
					// next() at the bottom of the loop moves past it. Top-level group elements are
					// written with parent "".
					while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
						int eventType = parser.getEventType();
						String tagName = parser.getName();
						
						if (eventType == XmlPullParser.START_TAG) {
							if ("group".equals(tagName)) {
								parseGroup(database, parser, "", version);
							} else if ("items".equals(tagName)) {
								parseItems(database, parser, version);
							}
						}
						parser.next();
					}
					
				} finally {
					RyFileUtils.closeQuietly(inputStream);
				}

				// Marked successful only after the whole document was read, so a parse error
				// anywhere leaves the old data.
				database.setTransactionSuccessful();
				RyXMPPConfig.setStringValue(connection, databaseHelper,
						"organization_version", version);
				RyLog.d("rebuild root node");
				newRoot();
				organizationChanged();
				RyLog.d("update success!");
			} catch (Exception e) {
				RyLog.e("update failed! %s", e.getMessage());
				organizationChanged();
			} finally {
				database.endTransaction();
			}

		} catch (Exception e) {
			RyLog.e("update failed! %s", e.getMessage());
			organizationChanged();
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void update(boolean checkVersion) {

		if (!connection.isConnected()) {
			return;
		}
		
		try {
			readConfigFromServer();
		} catch (RyXMPPException e) {
			RyLog.e(e.getMessage());
		}
		
		if ("urn:xmpp:rtp:v2:organization".equals(whichOrganization)) {

			try {
				// The older protocol has no snapshot version, so "" is stored as the local
				// version.
				updateByIQ("");
			} catch (RyXMPPException e) {
				RyLog.e(e.getMessage());
			}

			return;
		}

		// Records whether this call set mIsUpdating, so a call that returns early because another
		// update is running does not clear that update's flag.
		boolean started = false;
		try {

			final String version = getRemoteVersion();

			if (version == null) {
				RyLog.d("get remote version failed, may be server not support");
				return;
			}

			if (checkVersion) {

				final String localversion = getLocalVersion();

				// TextUtils.equals also accepts nulls. For example, remote "12" and local "12"
				// stop here, while on a first run the stored "" differs and the rebuild goes
				// ahead.
				if (TextUtils.equals(version, localversion)) {
					RyLog.d("organization cache is last version");

					return;
				}

			}

			// While this flag is set, node lookups such as getChildren, getParent, getAllUser and
			// getNodeByJid return empty or null results. The finally block clears it when this call set it.
			if (mIsUpdating) {
				return;
			}

			mIsUpdating = true;
			started = true;

			updateByHttp(version);

		} catch (RyXMPPException e) {
			RyLog.e(e.getMessage());
		} finally {
			if (started) {
				mIsUpdating = false;
			}
		}
	}

	/**
	 * One group or user row of the table, or the root, which has no row. Being an inner class, it
	 * reads the outer connection, databaseHelper, mIsUpdating, isSubscibeAll and
	 * countUpdateInterval. Children are loaded on first request and then cached, and online and
	 * total counts are cached with a timestamp.
	 */
	class RyXMPPOrganizationNode implements RyOrganizationNode {
		private long id;
		private String groupId = "";
		private String parentId = "";
		private String jid;
		private NodeType nodeType;

		/**
		 * Null until getChildren loads it; isLoaded reports exactly this.
		 */
		private List<RyOrganizationNode> nodes;
		private String name = "";
		private String sex;
		private String py;
		private String pyInitials;
		private String sip;
		private String phone;
		private String mobile;
		private String position;
		private String email;
		private String number;
		private int weight;
		private RyXMPPOrganizationNode parent;
		private boolean isSubscribed = false;

		private boolean isRoot = false;
		/**
		 * Time in milliseconds of the latest updateNumbers call. Each protocol fills only one of
		 * the two count fields that follow.
		 */
		private long lastUpdateCount = 0;
		private OrganizationCount oldOrgCount = null;
		private OrganizationV2IQ.Count orgCount = null;

		/**
		 * Makes a second updateNumbers call return at once while one is already running.
		 */
		private boolean isUpdateNumbers = false;

		/**
		 * The root keeps group id "", which matches the parent value of top-level rows.
		 */
		RyXMPPOrganizationNode() {
			isRoot = true;
			nodeType = NodeType.group;
		}

		/**
		 * parent may be null for nodes built by the lookup methods; getParent then finds it
		 * through parentId.
		 */
		RyXMPPOrganizationNode(RyXMPPOrganizationNode parent, long id,
				String groupId, String parentId, String jid, NodeType nodeType,
				String name, String sex, String py, String pyInitials,
				String sip, String phone, String mobile, String position,
				String email, String number, int weight) {
			this.id = id;
			this.groupId = groupId;
			this.parentId = parentId;
			this.jid = jid;
			this.nodeType = nodeType;
			this.name = name;
			this.sex = sex;
			this.py = py;
			this.pyInitials = pyInitials;
			this.sip = sip;
			this.phone = phone;
			this.mobile = mobile;
			this.position = position;
			this.email = email;
			this.number = number;
			this.weight = weight;
			this.parent = parent;

		}

		@Override
		public NodeType getType() {
			return nodeType;
		}

		@Override
		public String getGroupId() {
			return groupId;
		}

		@Override
		public String getJid() {
			return jid;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public String getPosition() {
			return position;
		}

		@Override
		public String getEMail() {
			return email;
		}

		@Override
		public String getNumber() {
			return number;
		}

		@Override
		public int getWeight() {
			return weight;
		}

		@Override
		public int getOnline() {

			// Users have no counts; only groups do.
			if (getType() == NodeType.user) {
				return 0;
			}

			// Example with the default 60000: counts fetched at time T are dropped at T + 61000,
			// and this returns -1. Since lastUpdateCount starts at 0, a node that never ran
			// updateNumbers also returns -1.
			if (System.currentTimeMillis() - lastUpdateCount > countUpdateInterval) {
				orgCount = null;
				oldOrgCount = null;
			}

			if (orgCount != null) {
				return orgCount.getOnline();
			} else if (oldOrgCount != null) {
				return oldOrgCount.getOnline();
			}

			return -1;

		}

		@Override
		public int getCount() {

			if (getType() == NodeType.user) {
				return 0;
			}

			if (System.currentTimeMillis() - lastUpdateCount > countUpdateInterval) {
				orgCount = null;
				oldOrgCount = null;
			}

			if (orgCount != null) {
				return orgCount.getMax();
			} else if (oldOrgCount != null) {
				return oldOrgCount.getMax();
			}

			return -1;
		}

		@Override
		public boolean isLoaded() {
			return nodes != null;
		}

		@Override
		public synchronized List<RyOrganizationNode> getChildren(boolean subscription) {

			if (getType() == NodeType.user) {
				return new ArrayList<RyOrganizationNode>();
			}

			if (nodes == null) {

				// During an update a new empty list is returned without caching it, so a call
				// after the update still loads the rows.
				if (mIsUpdating) {
					return new ArrayList<RyOrganizationNode>();
				}

				// The list is cached before the database is opened, so if no database is available
				// the empty list stays cached and later calls do not retry.
				nodes = new ArrayList<RyOrganizationNode>();
				SQLiteDatabase database = databaseHelper.getUserDatabase(
						connection.getJid(), RyDatabaseHelper.Type.organization, false);

				if (database == null) {
					return nodes;
				}

				Cursor cursor = database.query("organization",
						COLUMNS_ORGANIZATION, String.format("%s=?", "parent"), new String[] {
				getGroupId() == null ? "" : getGroupId() }, null, null, null, null);

				try {
					while (cursor.moveToNext()) {
						// Children get this node as their parent, so their getParent needs no
						// query.
						nodes.add(nodeFromCursor(this, cursor));
					}
				} finally {
					cursor.close();
				}
			}

			// Subscribes to presence for this group only when the caller asks, the group id is
			// non-empty (so never for the root) and bulk subscription has not run. isSubscribed
			// becomes true only after the server replies, so a failed request is tried again on
			// the next call.
			if (!isSubscibeAll && subscription && !isSubscribed && !TextUtils.isEmpty(getGroupId())) {
				connection.submitTask(new Runnable() {

					@Override
					public void run() {
						OrganizationV2IQ orgIQ = new OrganizationV2IQ();
						orgIQ.setType(IQ.Type.SET);
						orgIQ.setTo(connection.getServiceName());

						OrganizationV2IQ.Presence presence = new OrganizationV2IQ.Presence();
						presence.setGroupid(getGroupId());
						orgIQ.setPresence(presence);
						try {
							getReply(orgIQ);
							isSubscribed = true;
						} catch (RyXMPPException e) {
							
							e.printStackTrace();
						}
					}
				});
			}

			return nodes;
		}

		@Override
		public int getLevel() {

			// Levels count from the root. A child of the root built by getChildren is level 1. A
			// node from a lookup has no cached parent, and resolves to level 0 when no row carries
			// its parentId as group id.
			RyOrganizationNode parent = getParent();
			return isRoot || parent == null ? 0 : parent.getLevel() + 1;
		}

		@Override
		public RyOrganizationNode getParent() {

			// Returns null during an update so no stale row is read.
			if (isRoot || isUpdating()) {
				return null;
			}

			if (parent == null) {
				SQLiteDatabase database = databaseHelper.getUserDatabase(
						connection.getJid(), RyDatabaseHelper.Type.organization, false);

				if (database == null) {
					return null;
				}

				// Finds the row whose group id equals this node's parentId; for a user that is its
				// own group. The loaded parent itself starts with a null parent, so each step up
				// runs one more query. The result is cached in the field.
				Cursor cursor = database.query("organization",
						COLUMNS_ORGANIZATION, String.format("%s=?", "groupid"), new String[] {
				parentId }, null, null, null, null);

				try {
					if (cursor.moveToNext()) {
						parent = nodeFromCursor(null, cursor);
					}

					return parent;
				} finally {
					cursor.close();
				}
			}

			return parent;
		}

		@Override
		public boolean isOnline() {
			// Asks the presence manager by jid; for a group node jid is normally null.
			return presenceManager.isOnline(jid);
		}

		/**
		 * 更新分组总数及在线数
		 * 
		 * @throws RyXMPPException
		 */
		@Override
		public void updateNumbers() throws RyXMPPException {

			if (isUpdateNumbers) {
				return;
			}

			isUpdateNumbers = true;
			try {
				lastUpdateCount = System.currentTimeMillis();
				if ("urn:xmpp:rtp:v2:organization".equals(whichOrganization)) {
					RtpIQ request = new RtpIQ();
					request.setTo(connection.getServiceName());

					RtpExtensionOrganizationCount extension = new RtpExtensionOrganizationCount();
					extension.setGroupid(getGroupId());
					request.addExtension(extension);

					IQ reply = (IQ) getReply(request);

					extension = (RtpExtensionOrganizationCount) reply
							.getExtension("organization",
									"urn:xmpp:rtp:v2:organization:count");

					if (extension != null) {
						oldOrgCount = extension.getCount();
					}
				} else {
					OrganizationV2IQ orgCountIQ = new OrganizationV2IQ();
					orgCountIQ.setTo(connection.getServiceName());

					OrganizationV2IQ.Count count = new OrganizationV2IQ.Count();
					count.setGroupid(getGroupId());
					orgCountIQ.setCount(count);

					OrganizationV2IQ reply = (OrganizationV2IQ) getReply(orgCountIQ);

					orgCount = reply.getCount();
				}

			} finally {
				isUpdateNumbers = false;
			}
		}

		public String getParentId() {
			return parentId;
		}

		@Override
		public String getSex() {
			return sex;
		}

		public String getPy() {
			return py;
		}

		public String getPyInitials() {
			return pyInitials;
		}

		@Override
		public String getSip() {
			return sip;
		}

		@Override
		public String getPhone() {
			return phone;
		}

		@Override
		public String getMobile() {
			return mobile;
		}

		public long getId() {
			return id;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public void setNumber(String number) {
			this.number = number;
		}

	}

	/**
	 * Null until afterConnected first calls newRoot.
	 */
	private RyXMPPOrganizationNode root;
	/**
	 * nodeFromCursor reads columns by position in exactly this order, so entries must not be
	 * reordered without changing it.
	 */
	final String COLUMNS_ORGANIZATION[] = { "id", "groupid", "parent", "jid",
			"type", "name", "sex", "py", "pyinitials", "sip", "phone", "mobile",
			"position", "email", "number", "weight" };
	private boolean autoUpdate;
	private RyPresenceManager presenceManager;
	private RyDatabaseHelper databaseHelper;

	/**
	 * Clears mIsUpdating before posting, so listeners re-querying in response already see the
	 * lookups enabled, whether the rebuild succeeded or failed.
	 */
	private void organizationChanged() {
		RyLog.d("post RyEventXMPPOrganizationChanged event");
		mIsUpdating = false;
		postEvent(new RyEventXMPPOrganizationChanged(connection, this));
	}

	/**
	 * Indexes follow COLUMNS_ORGANIZATION: 0 id, 1 groupid, 2 parent, 3 jid, 4 type ordinal,
	 * through 15 weight read as an int.
	 */
	private RyXMPPOrganizationNode nodeFromCursor(
			RyXMPPOrganizationNode parent, Cursor cursor) {
		return new RyXMPPOrganizationNode(parent, cursor.getLong(0),
				cursor.getString(1), cursor.getString(2), cursor.getString(3),
				RyOrganizationNode.NodeType.values()[cursor.getInt(4)], cursor.getString(5),
				cursor.getString(6), cursor.getString(7), cursor.getString(8),
				cursor.getString(9), cursor.getString(10),
				cursor.getString(11), cursor.getString(12),
				cursor.getString(13), cursor.getString(14), cursor.getInt(15));
	}

	/**
	 * Replacing the root drops every cached child list, so the next walk from getRoot reads the
	 * current table.
	 */
	private synchronized void newRoot() {
		root = new RyXMPPOrganizationNode();
	}

	@Override
	public RyOrganizationNode getRoot() {
		return root;
	}

	@Override
	public String getSortType() {
		String sorttype = RyXMPPConfig.getStringValue(connection,
				databaseHelper, "config_organization_sort", "weight");
		return sorttype;
	}

	@Override
	public synchronized Collection<RyOrganizationNode> getAllUser() {

		List<RyOrganizationNode> results = new ArrayList<RyOrganizationNode>();
		if (isUpdating()) {
			return results;
		}

		SQLiteDatabase database = databaseHelper.getUserDatabase(
				connection.getJid(), RyDatabaseHelper.Type.organization, false);

		if (database == null) {
			return results;
		}
		Cursor cursor = database
				.query("organization", COLUMNS_ORGANIZATION, String.format("%s=?", "type"), new String[] {
			Integer.toString(RyOrganizationNode.NodeType.user.ordinal()) }, null, null, null, null);
		
		try {
			while (cursor.moveToNext()) {
				results.add(nodeFromCursor(null, cursor));
			}
		} finally {
			cursor.close();
		}
		
		subscibeAllPresence();

		return results;
	}
	
	/**
	 * The flag is set before the database is opened, so a missing database is not retried this
	 * session. It reads all group rows and then, on the connection executor, sends one presence
	 * subscription IQ per group. A failed request is logged and the loop moves on to the next
	 * group.
	 */
	private void subscibeAllPresence() {
		if (isSubscibeAll) {
			return;
		}
		isSubscibeAll = true;

		final List<RyOrganizationNode> groupNodes = new ArrayList<RyOrganizationNode>();
		SQLiteDatabase database = databaseHelper.getUserDatabase(
				connection.getJid(), RyDatabaseHelper.Type.organization, false);

		if (database == null) {
			return;
		}
		Cursor cursor = database
				.query("organization", COLUMNS_ORGANIZATION, String.format("%s=?", "type"), new String[] {
			Integer.toString(RyOrganizationNode.NodeType.group.ordinal()) }, null, null, null, null);

		try {
			while (cursor.moveToNext()) {
				groupNodes.add(nodeFromCursor(null, cursor));
			}
		} finally {
			cursor.close();
		}

		connection.submitTask(new Runnable() {

			@Override
			public void run() {
				Iterator<RyOrganizationNode> iterator = groupNodes.iterator();
				while (iterator.hasNext()) {
					RyOrganizationNode node = iterator.next();
					if (node.getType() == RyOrganizationNode.NodeType.user) {
						continue;
					}

					OrganizationV2IQ orgIQ = new OrganizationV2IQ();
					orgIQ.setType(IQ.Type.SET);
					orgIQ.setTo(connection.getServiceName());
					
					OrganizationV2IQ.Presence presence = new OrganizationV2IQ.Presence();
					presence.setGroupid(node.getGroupId());
					orgIQ.setPresence(presence);
					try {
						getReply(orgIQ);
					} catch (RyXMPPException e) {
						
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	public Collection<RyOrganizationNode> getNodeByJid(String jid) {

		List<RyOrganizationNode> results = new ArrayList<RyOrganizationNode>();
		if (isUpdating()) {
			return results;
		}

		SQLiteDatabase database = databaseHelper.getUserDatabase(
				connection.getJid(), RyDatabaseHelper.Type.organization, false);

		if (database == null) {
			return results;
		}

		Cursor cursor = database
				.query("organization", COLUMNS_ORGANIZATION, String.format("%s=?", "jid"), new String[] { jid },
						null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				results.add(nodeFromCursor(null, cursor));
			}
		} finally {
			cursor.close();
		}
		return results;
	}

	/**
	 * 根据groupid获得节点
	 */
	@Override
	public RyOrganizationNode getGroupNodeByGroupId(String groupId) {
		RyOrganizationNode node = null;
		if (isUpdating()) {
			return node;
		}

		SQLiteDatabase database = databaseHelper.getUserDatabase(
				connection.getJid(), RyDatabaseHelper.Type.organization, false);

		if (database == null) {
			return node;
		}
	
		Cursor cursor = database.query("organization", COLUMNS_ORGANIZATION, String.format("%s=?", "groupid"), new String[] {
				groupId }, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				node = nodeFromCursor(null, cursor);
			}
		} finally {
			cursor.close();
		}
		return node;
	}

	@Override
	public long getCountUpdateInterval() {
		return countUpdateInterval;
	}

	@Override
	public void setCountUpdateInterval(long value) {
		countUpdateInterval = value;
	}

	@Override
	public boolean isUpdating() {
		return mIsUpdating;
	}

	@Override
	public boolean check() throws RyXMPPException {
		final String version = getRemoteVersion();

		if (version == null) {
			RyLog.d("get remote version failed, may be server not support");
			return false;
		}

		final String localversion = getLocalVersion();

		return !TextUtils.equals(version, localversion);

	}

	@Override
	public String getLocalVersion() {
		return RyXMPPConfig.getStringValue(connection, databaseHelper,
				"organization_version", "");
	}

	/**
	 * Sends a snapshot request and returns its version, or null when the reply has no snapshot
	 * element.
	 */
	private String getRemoteVersion() throws RyXMPPException {
		OrganizationV2IQ remoteVersionIQ = new OrganizationV2IQ();
		remoteVersionIQ.setTo(connection.getServiceName());

		OrganizationV2IQ.Snapshot snapshot = new OrganizationV2IQ.Snapshot();
		remoteVersionIQ.setSnapshot(snapshot);

		OrganizationV2IQ reply = (OrganizationV2IQ) getReply(remoteVersionIQ);

		return reply.getSnapshot() != null ? reply.getSnapshot().getVersion()
				: null;
	}
	
	/**
	 * Walks the server's disco features in the order the server lists them and returns the first
	 * one that matches any of the three known namespaces. When several are present, that order
	 * decides the result. With no match, it falls back to the plain organization namespace.
	 */
	private String getOrgVersion(Connection connection) throws XMPPException {
		
			ServiceDiscoveryManager disco = ServiceDiscoveryManager
					.getInstanceFor(connection);

			DiscoverInfo info = disco.discoverInfo(connection.getServiceName());
			Iterator<DiscoverInfo.Feature> iterator = info.getFeatures();
			JSONArray features = new JSONArray();
			while (iterator.hasNext()) {
				DiscoverInfo.Feature feature = iterator.next();
				features.put(feature.getVar());
				if (feature.getVar().equals("urn:xmpp:rtp:v2:organization")) {
					return "urn:xmpp:rtp:v2:organization";
				} else if (feature.getVar().equals("urn:xmpp:rooyee:organization:2")) {
					return "urn:xmpp:rooyee:organization:2";
				} else if (feature.getVar().equals("urn:xmpp:rooyee:organization")) {
					return "urn:xmpp:rooyee:organization";
				}
			}

		return "urn:xmpp:rooyee:organization";
	}

	@Override
	public boolean disablePresence() {
		return disablePresence;
	}
	
	/**
	 * Stored as 1 for true and -1 for false; the default of -1 means false when nothing was saved.
	 */
	public boolean isDisablePresenceFromDb() {
		int disablePresence = RyXMPPConfig.getIntegerValue(connection, databaseHelper,
				"config_organization_disable_presence", -1);
		
		return disablePresence > 0 ? true : false;
	}
	
	/**
	 * Fetches the pubsub items of the "storage:config" node and looks for the item with id
	 * "organization". From it the sort type and presence flag are saved to local config and the
	 * flag is applied at once. Request failures propagate to the caller.
	 */
	private void readConfigFromServer() throws RyXMPPException {
		ItemsExtension itemsExt = new ItemsExtension(
				ItemsExtension.ItemsElementType.items, "storage:config",
				new ArrayList<PacketExtension>());

		PubSub pubsub = createPubsubPacket(connection.getServiceName(), IQ.Type.GET, itemsExt,
				PubSubNamespace.BASIC);

		Packet response = getReply(pubsub);

		itemsExt = (ItemsExtension) response.getExtension("items",
				"http://jabber.org/protocol/pubsub");
		List<PacketExtension> list = itemsExt.getExtensions();

		for (PacketExtension packet : list) {
			if (packet instanceof PayloadItem<?>) {
				@SuppressWarnings("unchecked")
				PayloadItem<OrganizationExtension> item = (PayloadItem<OrganizationExtension>) packet;
				if ("organization".equals(item.getId())) {
					OrganizationExtension orgExt = item.getPayload();
					String sort = orgExt.getSort();
					boolean disablePresence = orgExt.isDisablePresence();
					
					RyXMPPConfig.setStringValue(connection, databaseHelper,
							"config_organization_sort", sort);
					
					RyXMPPConfig.setIntegerValue(connection, databaseHelper,
							"config_organization_disable_presence", disablePresence ? 1 : -1);
					
					this.disablePresence = disablePresence;
				}
			}
		}
	}
	
	/**
	 * Builds the pubsub request; a null namespace leaves the PubSub packet's own default in place.
	 */
	private PubSub createPubsubPacket(String to, IQ.Type type,
			PacketExtension ext, PubSubNamespace ns) {
		PubSub request = new PubSub();
		request.setTo(to);
		request.setType(type);
		if (ns != null)
			request.setPubSubNamespace(ns);
		request.addExtension(ext);
		return request;
	}
}
