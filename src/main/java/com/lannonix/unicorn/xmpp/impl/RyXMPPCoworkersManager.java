/*
 * Handles the coworker feed over XMPP: posts, comments, praises, reminders, profile backgrounds
 * and follows, all sent as CoworkersIQ requests to a coworker server. Each network call first asks
 * the feature manager for the server address, copies it into the static COWORKER_SERVER, and
 * otherwise posts a service-discovery event and returns a default. Paged feed reads use a packet
 * collector that gathers result messages until the count in the IQ reply is reached, then fetch
 * each post's comments and praises the same way. Reminders arrive through a message listener and
 * are kept in a SQLite table. A copy of the first 20 posts can be written to and read back from
 * local tables.
 */
package com.lannonix.unicorn.xmpp.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.xmpp.interfaces.RyComment;
import com.lannonix.unicorn.xmpp.interfaces.RyCoworkersManager;
import com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper;
import com.lannonix.unicorn.xmpp.interfaces.RyDynamic;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyPraise;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;
import com.lannonix.unicorn.xmpp.protocol.packet.CoworkerRemindExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.CoworkersDynamicExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.CoworkersIQ;
import com.lannonix.unicorn.xmpp.protocol.packet.DynamicCommentExtension;
import com.lannonix.unicorn.xmpp.protocol.packet.DynamicResultMessage;
import com.lannonix.unicorn.xmpp.protocol.packet.ResultSetExtension;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class RyXMPPCoworkersManager extends RyXMPPBaseObject implements RyCoworkersManager {
	/**
	 * Static, so every manager instance shares it. It is overwritten with the feature manager's
	 * value by each call that finds one, and getDynamic(String) sends to whatever value it holds
	 * at that moment.
	 */
	private static String COWORKER_SERVER = "coworkers.example";
	/**
	 * No time zone is set, so parsing uses the device default. It reads the "yyyy-MM-dd HH:mm:ss"
	 * prefix of text written by Timestamp.toString.
	 */
	SimpleDateFormat utcFormater=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private RyDatabaseHelper databaseHelper;
	private RyFeatureManager featureManager;

	public RyXMPPCoworkersManager(RyXMPPConnection conn, RyDatabaseHelper dbHelper, RyFeatureManager featureManager){
		super(conn);
		this.databaseHelper = dbHelper;
		this.featureManager = featureManager;

		// The listener is also registered when a connection comes up later, but only on a first
		// connect and not on a reconnect, so it is added once per manager.
		if(conn.isConnected())
			afterConnected(false);
	}

	protected void afterConnected(boolean isReconnected) {
		if (!isReconnected) {
			PacketFilter messageFilter = new PacketTypeFilter(Message.class);
			PacketListener messageListener = new PacketListener() {
				public void processPacket(Packet packet) {
					// Only messages carrying the coworkers "x" extension are reminders. Other
					// messages yield null and are ignored.
					CoworkerRemindExtension remind = (CoworkerRemindExtension)((Message)packet).getExtension("x", "urn:xmpp:rooyee:coworkers:v1");
					if (remind != null) {
						handleRemindMessage(remind);
					}
				}
			};
			addPacketListener(messageListener, messageFilter);
		}
	}
	
	private void handleRemindMessage(CoworkerRemindExtension remind) {
		// Reminders live in the user's message database. A null database silently drops the
		// reminder.
		SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, true);
		if (db != null) {
			RyCoworkersManager.RyCoworkerRemind newRemind = new RyXMPPCoworkerRemind(remind);
			ContentValues values = new ContentValues();
			values.put("remind_dynamic_id", newRemind.getDynamicId());
			values.put("remind_com_id", newRemind.getComId());
			values.put("remind_type", newRemind.getType());
			values.put("remind_from", newRemind.getFrom());
			values.put("remind_stamp", (new Timestamp(newRemind.getStamp().getTime())).toString());
			// Every stored or refreshed reminder starts unread, which getUnreadRemind relies on.
			values.put("remind_read", 0);
			
			// Praise reminds are kept to one row per dynamic id and sender. A repeat praise
			// updates that row, which resets its stamp and read flag, and posts no event. Any
			// other type always adds a row and posts an event.
			if ("praise".equals(newRemind.getType())) {
				String s = String.format("%s = ? and %s = ?", "remind_dynamic_id", "remind_from");
				String args[] = {newRemind.getDynamicId(), newRemind.getFrom()};
				Cursor cursor = db.query("coworker_remind", null, s, args, null, null, null);
				if (cursor.moveToNext()) {
					db.update("coworker_remind", values, s, args);
				}
				else {
					db.insert("coworker_remind", null, values);
					postEvent(new RyCoworkersManager.RyEventRemind(newRemind));
				}
				// The cursor is closed on both branches because the query runs before the branch.
				cursor.close();
			}
			else {
				db.insert("coworker_remind", null, values);
				postEvent(new RyCoworkersManager.RyEventRemind(newRemind));
			}
		}
	}
	
	/**
	 * Returns rows whose read flag is 0, in whatever order the query yields. The list is empty
	 * when the database is unavailable.
	 */
	public Collection<RyCoworkersManager.RyCoworkerRemind> getUnreadRemind() {
		List<RyCoworkersManager.RyCoworkerRemind> reminds = new ArrayList<RyCoworkersManager.RyCoworkerRemind>();
		SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, true);
		if (db != null) {
            String s = String.format("%s = ?", "remind_read");
            String args[] = {"0"};
			Cursor cursor = db.query("coworker_remind", null, s, args, null, null, null);
			while (cursor.moveToNext()) {
				RyXMPPCoworkerRemind remind = new RyXMPPCoworkerRemind();
				remind.setDynamicId(cursor.getString(cursor.getColumnIndex("remind_dynamic_id")));
				remind.setComId(cursor.getString(cursor.getColumnIndex("remind_com_id")));
				remind.setFrom(cursor.getString(cursor.getColumnIndex("remind_from")));
				remind.setType(cursor.getString(cursor.getColumnIndex("remind_type")));
				// Timestamp.valueOf accepts the Timestamp.toString text written by
				// handleRemindMessage. A value in another format would throw here.
				remind.setStamp(Timestamp.valueOf(cursor.getString(cursor.getColumnIndex("remind_stamp"))));
				reminds.add(remind);
			}
			cursor.close();
		}
		return reminds;
	}

	public void readRemind() {
		SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, true);
		if (db != null) {
			ContentValues values = new ContentValues();
			values.put("remind_read", 1);
			// No where clause, so every reminder row is marked read, not just those returned by
			// getUnreadRemind.
			db.update("coworker_remind", values, null, null);
		}
	}
	
	/**
	 * Stores a comment row authored by the connected JID under the comment id taken from the
	 * request. The time is stored as epoch milliseconds, while saveComment stores Timestamp text.
	 */
	private void saveDynamicComment(String dynamicId, CoworkersIQ request, String text, String target) {
		SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, true);
		if (db != null) {
			ContentValues values = new ContentValues();
			values.put("com_id", request.getComId());
			values.put("from_", connection.getJid());
			values.put("text", text);
			values.put("target", target);
            values.put("timestamp",(new Date()).getTime());
			values.put("dynamic_id", dynamicId);
			db.insert("dynamic_comment", null, values);
		}
	}

    @Override
    protected void afterDisconnected(boolean graceful) {

    }

    /**
     * Sends a SET request carrying the post. It returns the new dynamic id from the reply, or null
     * when no server is known or the reply is not a CoworkersIQ.
     */
    public String publishDynamic(String text, List<String> pictures, List<String> remind, String location, RyDynamic.PictureText pt) throws RyXMPPException {

		String dynamicId = null;
		if(TextUtils.isEmpty(featureManager.getCoWorkersServer())){
			postEvent(new RyCoworkersManager.RyEventServicedDiscovery(connection));
		}
		else {
			COWORKER_SERVER = featureManager.getCoWorkersServer();
			CoworkersIQ request = new CoworkersIQ();
			request.setTo(COWORKER_SERVER);
			request.setType(IQ.Type.SET);
			CoworkersDynamicExtension dynamicExt = new CoworkersDynamicExtension();
			dynamicExt.setText(text);
			dynamicExt.setPictures(pictures);
			dynamicExt.setRemind(remind);
			dynamicExt.setLocation(location);

			// Picture-text is optional. Its six fields are copied one to one into the protocol
			// object only when a value is given.
			if(pt != null){
				CoworkersDynamicExtension.Picturetext picturetext = new CoworkersDynamicExtension.Picturetext();
				picturetext.setImgSrc(pt.getImgSrc());
				picturetext.setImgType(pt.getImgType());
				picturetext.setSubject(pt.getSubject());
				picturetext.setText(pt.getText());
				picturetext.setUrlSrc(pt.getUrlSrc());
				picturetext.setUrlTitle(pt.getUrlTitle());
				dynamicExt.setPicturetext(picturetext);
			}

			request.setDynamicExtension(dynamicExt);

			Packet res = getReply(request);
			if (res instanceof CoworkersIQ) {
				dynamicId =  ((CoworkersIQ) res).getDynamicId();
			}
		}
		return dynamicId;
	}

	/**
	 * handleDynamic repeats the server check, so the static server field is refreshed twice on
	 * this path.
	 */
	public void deleteDynamic(String dynamicId) throws RyXMPPException {
		if(TextUtils.isEmpty(featureManager.getCoWorkersServer())){
			postEvent(new RyCoworkersManager.RyEventServicedDiscovery(connection));
		}
		else {
			COWORKER_SERVER = featureManager.getCoWorkersServer();
			handleDynamic(dynamicId, CoworkersIQ.ActionType.delete_dynamic);
		}
	}

	/**
	 * Relies on handleDynamic for the server check and the default SET type. The reply is
	 * discarded.
	 */
	public void praiseDynamic(String dynamicId) throws RyXMPPException {
		handleDynamic(dynamicId, CoworkersIQ.ActionType.praise);
	}

	/**
	 * Unlike the other network calls, this one does not consult the feature manager. It sends to
	 * the current static server value and sets no IQ type explicitly. It returns null when the
	 * reply is not a CoworkersIQ or holds no dynamic.
	 */
	public RyDynamic getDynamic(String dynamicId) throws RyXMPPException {
		RyDynamic dynamic = null;
		CoworkersIQ request = new CoworkersIQ();
		request.setTo(COWORKER_SERVER);
		request.setActionType(CoworkersIQ.ActionType.get_dynamic);
		request.setDynamicId(dynamicId);

		Packet res = getReply(request);
		if (res instanceof CoworkersIQ) {
			CoworkersDynamicExtension dynamicExt = ((CoworkersIQ) res).getDynamic();
			if (dynamicExt != null) {
				RyDynamic.PictureText pictureText = null;
				if (dynamicExt.getPicturetext() != null) {
					CoworkersDynamicExtension.Picturetext exPictureText = dynamicExt.getPicturetext();
					pictureText = new RyDynamic.PictureText(exPictureText.getSubject(), exPictureText.getText(), exPictureText.getImgSrc(), exPictureText.getImgType(), exPictureText.getUrlSrc(), exPictureText.getUrlTitle());
				}
				dynamic = new RyXMPPDynamic(dynamicExt.getDynamicId(), dynamicExt.getText(), dynamicExt.getPictures(),
						dynamicExt.getLocation(), dynamicExt.getRemind(), dynamicExt.getTimestamp(), dynamicExt.getOwner(), pictureText);
			}
		}
		return dynamic;
	}

	/**
	 * Rebuilds posts from the local cache, newest first by stored timestamp text. Cached posts
	 * never carry picture-text because saveDynamic does not store it.
	 */
	public List<RyDynamic> getCache() {
		SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, true);
		List<RyDynamic> dynamics = new ArrayList<RyDynamic>();
		if (db == null) {
			return dynamics;
		}
		Cursor cursorDynamic = db.query("dynamic", new String[]{"dynamic_id","text","pictures","remind","location","timestamp","owner"}, null, null, null, null, "timestamp desc");
		while (cursorDynamic.moveToNext()) {
			// Column indexes follow the projection order given in the query above.
			String dynamicId = cursorDynamic.getString(0);
			String text = cursorDynamic.getString(1);

			List<String> pictures = null;
			String temp = cursorDynamic.getString(2);
			// Lists were stored comma-joined, so an empty or null column gives a null list rather
			// than an empty one.
			if(!TextUtils.isEmpty(temp)){
				pictures = Arrays.asList(TextUtils.split(temp, ","));
			}

			List<String> remind = null;
			temp = cursorDynamic.getString(3);
			if(!TextUtils.isEmpty(temp)){
				remind = Arrays.asList(TextUtils.split(temp, ","));
			}

			String location = cursorDynamic.getString(4);
			Date timestamp = str2Dt(cursorDynamic.getString(5));
			String owner = cursorDynamic.getString(6);

			RyXMPPDynamic dynamic = new RyXMPPDynamic(dynamicId, text, pictures, location, remind, timestamp, owner, null);
			// A failure loading comments or praises is logged and the post is still returned,
			// possibly with partial children.
			try {
				getDynamicComment(dynamic, db);
				getDynamicPraise(dynamic, db);
			} catch (Exception e) {
				RyLog.e(e.getMessage());
			}
			dynamics.add(dynamic);
		}
		cursorDynamic.close();
		return dynamics;
	}
	
	private void getDynamicPraise(RyXMPPDynamic dynamic, SQLiteDatabase db) {
    	String s = "dynamic_id = ?";
    	String args[] = new String[] {dynamic.getDynamicId()};
		Cursor cursorPraise = db.query("dynamic_praise", new String[]{"jid","timestamp"}, s, args, null, null, null);
		while (cursorPraise.moveToNext()) {
			String jid = cursorPraise.getString(0);
			Date timestamp = str2Dt(cursorPraise.getString(1));
			RyXMPPPraise praise = new RyXMPPPraise(jid, timestamp);
			// Appends to the post's own praise list, so getPraises must return a mutable list.
			dynamic.getPraises().add(praise);
		}
		cursorPraise.close();
    }
	
	private void getDynamicComment(RyXMPPDynamic dynamic, SQLiteDatabase db) {
    	String s = "dynamic_id=?";
    	String args[] = {dynamic.getDynamicId()};
		// Comments are ordered by the timestamp column as stored text, which sorts chronologically
		// for the fixed-width Timestamp format.
		Cursor cursorComment = db.query("dynamic_comment", new String[]{"com_id","from_","text","target","timestamp"}, s, args, null, null, "timestamp");
		while (cursorComment.moveToNext()) {
			String commentId = cursorComment.getString(0);
			String from = cursorComment.getString(1);
			String text = cursorComment.getString(2);
			String target = cursorComment.getString(3);
			Date timestamp = str2Dt(cursorComment.getString(4));
			dynamic.getComments().add(new RyXMPPComment(commentId, from, text, target, timestamp, dynamic.getDynamicId()));
		}
		cursorComment.close();
    }
	
	/**
	 * Any parse failure falls back to the current time, so a bad cached value shows as "now"
	 * rather than failing the load.
	 */
	public Date str2Dt(String dateStr){
		Date date=null;
		try {
			date = utcFormater.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
			date = new Date();
		}
		return date;
	}

	/**
	 * Replaces the whole cache: all three tables are emptied first, then at most the first 20
	 * posts are written with their comments and praises. For example, 35 posts store 20, and 7
	 * posts store 7.
	 */
	public void saveCache(List<RyDynamic> dynamics) {
		SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, true);
		if (db != null) {
			clearCache();
			int saveLimit = 20;
			if(dynamics.size() <= 20){
				saveLimit = dynamics.size();
			}
			for (int i = 0; i < saveLimit; i++) {
				saveDynamic(dynamics.get(i), db);
				saveComment(dynamics.get(i).getComments(), db);
				savePraise(dynamics.get(i).getDynamicId(), dynamics.get(i).getPraises(), db);
			}
		}
	}
	
	private void savePraise(String dynamicId, List<RyPraise> praises, SQLiteDatabase db) {
        // Null or empty praise lists write nothing. Each praise becomes one row keyed by the
        // post's id.
        if (praises != null && !praises.isEmpty()) {
            for (RyPraise praise : praises) {
            	ContentValues values = new ContentValues();
                values.put("dynamic_id", dynamicId);
                values.put("jid", praise.getJid());
                values.put("timestamp", (new Timestamp(praise.getTimestamp().getTime())).toString());
                db.insert("dynamic_praise", null, values);
            }
        }
	}

    private void saveComment(List<RyComment> comments, SQLiteDatabase db) {
        if (comments != null && !comments.isEmpty()) {
            for (RyComment comment : comments) {
            	ContentValues values = new ContentValues();
                values.put("com_id", comment.getCommentId());
                values.put("from_", comment.getFrom());
                values.put("text", comment.getText());
                values.put("target", comment.getTarget());
                values.put("timestamp", (new Timestamp(comment.getTimestamp().getTime())).toString());
                // The comment's own dynamic id is stored, not the id of the post being saved.
                values.put("dynamic_id", comment.getDynamicId());
                db.insert("dynamic_comment", null, values);
            }
        }
	}

    private void saveDynamic(RyDynamic dynamic, SQLiteDatabase db) {
    	ContentValues values = new ContentValues();
        values.put("dynamic_id", dynamic.getDynamicId());
        values.put("text", dynamic.getText());

        // Pictures and remind lists are joined with commas and the trailing comma is cut, e.g.
        // ["a","b"] becomes "a,b". getCache splits them back on commas. An empty list leaves the
        // column unset, and both lists must be non-null here.
        if (dynamic.getPictures().size() > 0) {
        	StringBuffer buffer = new StringBuffer();
            for (String picture : dynamic.getPictures()) {
                buffer.append(picture).append(",");
            }
			values.put("pictures", buffer.substring(0, buffer.length()-1));
		}

		if (dynamic.getRemind().size() > 0) {
        	StringBuffer buffer = new StringBuffer();
            for (String picture : dynamic.getRemind()) {
                buffer.append(picture).append(",");
            }
			values.put("remind", buffer.substring(0, buffer.length()-1));
		}

        values.put("location", dynamic.getLocation());
        // Stored as Timestamp text so that str2Dt and the "timestamp desc" ordering in getCache
        // can read it.
        values.put("timestamp", (new Timestamp(dynamic.getTimeStamp().getTime())).toString());
        values.put("owner", dynamic.getOwner());
        db.insert("dynamic", null, values);
    }

	
	/**
	 * Each table is cleared through clearTable, which fetches the database again.
	 */
	private void clearCache() {
		clearTable("dynamic");
		clearTable("dynamic_comment");
		clearTable("dynamic_praise");
	}

	public void cancelDynamicPraise(String dynamicId) throws RyXMPPException {
		handleDynamic(dynamicId, CoworkersIQ.ActionType.cancel_praise);
	}

	/**
	 * Sends a SET comment request. It returns the server-assigned comment id, or null when no
	 * server is known or the reply is not a CoworkersIQ. Nothing is written locally.
	 */
	public String commentDynamic(String dynamicId, String text, String target) throws RyXMPPException {
		String comId = null;
		if(TextUtils.isEmpty(featureManager.getCoWorkersServer())){
			postEvent(new RyCoworkersManager.RyEventServicedDiscovery(connection));
		}
		else {
			COWORKER_SERVER = featureManager.getCoWorkersServer();
			CoworkersIQ request = new CoworkersIQ();
			request.setTo(COWORKER_SERVER);
			request.setType(IQ.Type.SET);
			request.setActionType(CoworkersIQ.ActionType.comment);
			DynamicCommentExtension comment = new DynamicCommentExtension();
			comment.setDynamicId(dynamicId);
			comment.setText(text);
			comment.setTarget(target);
			request.setComment(comment);
			Packet res = getReply(request);
			if (res instanceof CoworkersIQ) {
				comId = ((CoworkersIQ) res).getComId();
			}
		}
		return comId;
	}

	public void deleteDynamicComment(String dynamicId, String comId) throws RyXMPPException {
		if(TextUtils.isEmpty(featureManager.getCoWorkersServer())){
			postEvent(new RyCoworkersManager.RyEventServicedDiscovery(connection));
		}
		else {
			COWORKER_SERVER = featureManager.getCoWorkersServer();
			CoworkersIQ request = new CoworkersIQ();
			request.setTo(COWORKER_SERVER);
			request.setType(IQ.Type.SET);
			request.setActionType(CoworkersIQ.ActionType.delete_comment);
			request.setDynamicId(dynamicId);
			request.setComId(comId);
			// Only waits for the reply. Its content is ignored.
			getReply(request);
		}
	}
	
	/**
	 * Sends a GET praise_list request and turns each returned item into a praise. The result is
	 * empty when no server is known or the reply is not a CoworkersIQ.
	 */
	private List<RyPraise> getPraiseReply(String dynamicId) throws RyXMPPException {
		List<RyPraise> praises = new ArrayList<RyPraise>();
		Packet res = handleDynamic(IQ.Type.GET, dynamicId, CoworkersIQ.ActionType.praise_list);
		if (res instanceof CoworkersIQ) {
			List<CoworkersIQ.Item> items = ((CoworkersIQ) res).getItems();
			for (CoworkersIQ.Item item : items) {
				String jid = item.getJid();
				Date time = item.getTimestamp();
				RyXMPPPraise praise = new RyXMPPPraise(jid, time);
				praises.add(praise);
			}
		}
		return praises;
	}

	/**
	 * Returns the background picture URL, or "" when no server is known, the reply is not a
	 * CoworkersIQ, or the picture is empty.
	 */
	public String getBackground(String jid) throws RyXMPPException {
        String backgroundUrl = "";
		if(TextUtils.isEmpty(featureManager.getCoWorkersServer())){
			postEvent(new RyCoworkersManager.RyEventServicedDiscovery(connection));
		}
		else {
			COWORKER_SERVER = featureManager.getCoWorkersServer();
			CoworkersIQ request = new CoworkersIQ();
			request.setTo(COWORKER_SERVER);
			request.setType(IQ.Type.GET);
			request.setJid(jid);
			request.setActionType(CoworkersIQ.ActionType.background);

			Packet res = getReply(request);
			if (res instanceof CoworkersIQ) {
				backgroundUrl = ((CoworkersIQ) res).getPicture();
                if(!TextUtils.isEmpty(backgroundUrl)) return backgroundUrl;
			}
			backgroundUrl = "";
		}
        return backgroundUrl;
	}

	public void setBackground(String url) throws RyXMPPException {
		if(TextUtils.isEmpty(featureManager.getCoWorkersServer())){
			postEvent(new RyCoworkersManager.RyEventServicedDiscovery(connection));
		}
		else {
			COWORKER_SERVER = featureManager.getCoWorkersServer();
			CoworkersIQ coworkIQ = new CoworkersIQ();
			coworkIQ.setTo(COWORKER_SERVER);
			coworkIQ.setType(IQ.Type.SET);
			coworkIQ.setPicture(url);
			coworkIQ.setActionType(CoworkersIQ.ActionType.background);
			Packet res = getReply(coworkIQ);
			// Any non-null reply counts as success for the change event. Its type is not checked.
			if(res != null) postEvent(new RyCoworkersManager.RyEventBackgroundChanged(connection, url));
		}
	}

	public void setFollow(List<String> jids) throws RyXMPPException {

	}

	/**
	 * Sends a follow GET and does not read the reply. The method returns null whichever branch
	 * runs.
	 */
	public List<String> getFollow() throws RyXMPPException {
		if(TextUtils.isEmpty(featureManager.getCoWorkersServer())){
			postEvent(new RyCoworkersManager.RyEventServicedDiscovery(connection));
		}
		else {
			COWORKER_SERVER = featureManager.getCoWorkersServer();
			CoworkersIQ request = new CoworkersIQ();
			request.setTo(COWORKER_SERVER);
			request.setType(IQ.Type.GET);

			request.setActionType(CoworkersIQ.ActionType.follow);

			getReply(request);
		}
		return null;
	}

	/**
	 * Shorthand for a SET request on one dynamic, used by delete, praise and cancel-praise.
	 */
	private Packet handleDynamic(String dynamicId, CoworkersIQ.ActionType actionType) throws RyXMPPException {
		return handleDynamic(IQ.Type.SET, dynamicId, actionType);
	}

	/**
	 * Returns the raw reply, or null when no server is known, so callers must type-check it.
	 */
	private Packet handleDynamic(IQ.Type type, String dynamicId, CoworkersIQ.ActionType actionType) throws RyXMPPException {
		Packet res = null;
		if(TextUtils.isEmpty(featureManager.getCoWorkersServer())){
			postEvent(new RyCoworkersManager.RyEventServicedDiscovery(connection));
		}
		else {
			COWORKER_SERVER = featureManager.getCoWorkersServer();
			CoworkersIQ request = new CoworkersIQ();
			request.setTo(COWORKER_SERVER);
			request.setType(type);
			request.setDynamicId(dynamicId);
			request.setActionType(actionType);
			res = getReply(request);
		}
		return res;
	}

	/**
	 * The jid is passed as the target. "follow" and null are passed through unchanged by the
	 * wrapper methods below to select followed or all posts.
	 */
	public int getTargetDynamicCount(String jid, String begin, String end) throws RyXMPPException {
		return getDynamicCount(jid, begin, end);
	}

	public int getFollowDynamicCount(String begin, String end) throws RyXMPPException {
		return getTargetDynamicCount("follow", begin, end);
	}

	public int getAllTargetDynamicCount(String begin, String end) throws RyXMPPException {
		return getTargetDynamicCount(null, begin, end);
	}

	public List<RyDynamic> getPageDynamic(String jid, String begin, String end, int maxDynamciCount, int pageIndex) throws RyXMPPException {
		return getDynamic(jid, begin, end, maxDynamciCount, pageIndex);
	}

	public List<RyDynamic> getAllTargetPageDynamic(String begin, String end, int maxDynamciCount, int pageIndex) throws RyXMPPException {
		return getPageDynamic(null, begin, end, maxDynamciCount, pageIndex);
	}

	public List<RyDynamic> getFollowPageDynamic(String begin, String end, int maxDynamciCount, int pageIndex) throws RyXMPPException {
		return getPageDynamic("follow", begin, end, maxDynamciCount, pageIndex);
	}
	
	/**
	 * Asks the server for a count only: a result set with max 0 requests no items, and the count
	 * is read back from the reply's result-set extension. Any missing or non-numeric count gives
	 * 0.
	 */
	private int getDynamicCount(String jid, String begin, String end) throws RyXMPPException {
		int count = 0;
		if(TextUtils.isEmpty(featureManager.getCoWorkersServer())){
			postEvent(new RyCoworkersManager.RyEventServicedDiscovery(connection));
		}
		else {
			COWORKER_SERVER = featureManager.getCoWorkersServer();
			CoworkersIQ request = new CoworkersIQ();
			request.setTo(COWORKER_SERVER);
			request.setType(IQ.Type.GET);
			CoworkersDynamicExtension dynamicExt = new CoworkersDynamicExtension();
			dynamicExt.setTarget(jid);
			if (begin != null) {
				dynamicExt.setBegin(begin);
			}
			if (end != null) {
				dynamicExt.setEnd(end);
			}
			else {
				// A null end is sent as the epoch string rather than left out.
				dynamicExt.setEnd("1970-01-01T00:00:00.0Z");
			}
			ResultSetExtension setExt = new ResultSetExtension();
			setExt.setMax(0);
			dynamicExt.setSetExtension(setExt);
			request.setDynamicExtension(dynamicExt);
			Packet res = getReply(request);
			if (res instanceof CoworkersIQ) {
				// If the reply is not a CoworkersIQ, the count is read from the outgoing request
				// instead.
				request = (CoworkersIQ) res;
			}
			if (request.getDynamic() != null && request.getDynamic().getSetExtension() != null) {
				setExt = request.getDynamic().getSetExtension();
				String temp = setExt.getCount();
				if (!TextUtils.isEmpty(temp)) {
					try {
						count = Integer.parseInt(temp);
					} catch (Exception e) {
					}
				}
			}
		}

		return count;
	}

	/**
	 * Returns null rather than an empty list when no server is known. Otherwise it fetches one
	 * page, then makes two more round trips per post, for comments and praises. A page of 10 posts
	 * therefore costs 21 waits.
	 */
	private List<RyDynamic> getDynamic(String jid, String begin, String end, int maxDynamciCount, int pageIndex) throws RyXMPPException {
		List<RyDynamic> dynamics = null;
		if(TextUtils.isEmpty(featureManager.getCoWorkersServer())){
			postEvent(new RyCoworkersManager.RyEventServicedDiscovery(connection));
		}
		else {
			COWORKER_SERVER = featureManager.getCoWorkersServer();
			CoworkersIQ request = new CoworkersIQ();
			request.setTo(COWORKER_SERVER);
			request.setType(IQ.Type.GET);
			// A fresh query id ties the result messages and the IQ reply to this request inside
			// getDynamicReply's filter.
			request.setQueryId(Packet.nextID());

			CoworkersDynamicExtension dynamicExt = new CoworkersDynamicExtension();
			dynamicExt.setTarget(jid);
			if (begin != null) {
				dynamicExt.setBegin(begin);
			}
			if (end != null) {
				dynamicExt.setEnd(end);
			} else {
				dynamicExt.setEnd("1970-01-01T00:00:00.0Z");
			}
			ResultSetExtension setExt = new ResultSetExtension();
			setExt.setMax(maxDynamciCount);
			// Max is the page size and index the page number, both passed through unchanged to the
			// server.
			setExt.setIndex(pageIndex);
			dynamicExt.setSetExtension(setExt);
			request.setDynamicExtension(dynamicExt);

			dynamics = getDynamicReply(request);

			for (RyDynamic dynamic : dynamics) {
				if (dynamic instanceof RyXMPPDynamic) {
					List<RyComment> comments = getCommentReply(dynamic.getDynamicId());
					List<RyPraise> praises = getPraiseReply(dynamic.getDynamicId());

					// Comments are put in ascending time order, the same order getDynamicComment
					// yields from the cache.
					Collections.sort(comments, new Comparator<RyComment>() {
						public int compare(RyComment ryComment1, RyComment ryComment2) {
							return ryComment1.getTimestamp().compareTo(ryComment2.getTimestamp());
						}
					});

					((RyXMPPDynamic) dynamic).setComments(comments);
					((RyXMPPDynamic) dynamic).setPraises(praises);
				}
			}
		}

		return dynamics;
	}
	
	private void clearTable(String tableName) {
		SQLiteDatabase db = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.message, true);
		if (db != null) {
			// The name is formatted into the SQL between quotes. Callers pass only the fixed table
			// names from clearCache.
			db.execSQL(String.format("delete from '%s'", tableName));
		}
	}

	/**
	 * Sends the query and returns whatever posts arrived before the filter reports completion or
	 * 60 seconds pass. A timeout therefore yields a partial or empty list rather than an error.
	 */
	private List<RyDynamic> getDynamicReply(final CoworkersIQ iq) throws RyXMPPException {
		final List<RyDynamic> dynamics = new ArrayList<RyDynamic>();
		// Collects result messages until as many have arrived as the IQ reply announces
		PacketCollector collector = connection.getXMPPConnection().createPacketCollector(new PacketFilter() {
            // -1 means the IQ reply with the total has not been seen yet. Result messages can
            // arrive before or after it.
            private int messageCount = -1;

			@Override
			public boolean accept(Packet packet) {
				if (packet instanceof Message) {
					Message message = (Message) packet;

					DynamicResultMessage result = (DynamicResultMessage) message.getExtension("result", "urn:xmpp:rooyee:coworkers:v1");
                    // Only result messages whose query id matches this request are collected. Each
                    // one adds a post to the shared list as a side effect of filtering.
                    if(result != null && TextUtils.equals(iq.getQueryId(), result.getQueryId())) {
						CoworkersDynamicExtension dynamicExt = result.getDynamicExtension();
						if (dynamicExt != null) {
                            String dynamicId = dynamicExt.getDynamicId();
                            String text = dynamicExt.getText();
                            List<String> pictures = dynamicExt.getPictures();
                            List<String> remind = dynamicExt.getRemind();
                            String location = dynamicExt.getLocation();
                            Date timestamp = dynamicExt.getTimestamp();

                            // Debug output only. The pattern here differs from the one used for
                            // stored timestamps.
                            Log.d("INFO", (new SimpleDateFormat("yyyyMMdd'T'HH:mm:ss")).format(timestamp));

                            String owner = dynamicExt.getOwner();

							CoworkersDynamicExtension.Picturetext exPictureText = dynamicExt.getPicturetext();
							RyDynamic.PictureText pictureText = null;
							if(exPictureText != null)
								pictureText =  new RyDynamic.PictureText(exPictureText.getSubject(), exPictureText.getText(), exPictureText.getImgSrc(), exPictureText.getImgType(), exPictureText.getUrlSrc(), exPictureText.getUrlTitle());
							RyXMPPDynamic dynamic = new RyXMPPDynamic(dynamicId, text, pictures, location, remind, timestamp, owner, pictureText);
							dynamics.add(dynamic);
						}
					}
				}
				else {
					// Non-message packets count only when they are the reply to this IQ, matched
					// by packet id.
					if(!TextUtils.equals(packet.getPacketID(), iq.getPacketID())){
						return false;
					}
					else if(packet instanceof  CoworkersIQ){
						CoworkersIQ coworkersIQ = (CoworkersIQ) packet;
						if(TextUtils.equals(coworkersIQ.getQueryId(), iq.getQueryId())
								&& coworkersIQ.getDynamic() != null && coworkersIQ.getDynamic().getSetExtension() != null){
							String count = coworkersIQ.getDynamic().getSetExtension().getCount();
							if (!TextUtils.isEmpty(count)) {
								// A non-numeric count would throw NumberFormatException from
								// inside the filter.
								messageCount = Integer.valueOf(count);
							}
						}
					}
				}
                // The filter accepts a packet only once the total is known and at least that many
                // posts are held. With a count of "3", the third matching message is accepted.
                // With "0", the IQ reply itself is accepted.
                return messageCount != -1 && dynamics.size() >= messageCount;
            }
        });

        // The collector is created before sending so that no reply or result message is missed.
        sendPacket(iq);
        // The accepted packet is not used. The wait only blocks until the list is complete or the
        // timeout passes.
        collector.nextResult(60000);
        // Cancelling unregisters the collector, so later messages no longer reach the list.
        collector.cancel();
		return dynamics;
	}
	
	/**
	 * Works like getDynamicReply but for comments. It reads the server address directly without
	 * the empty check and does not post a discovery event.
	 */
	private List<RyComment> getCommentReply(String dynamicId) throws RyXMPPException {
		final List<RyComment> comments = new ArrayList<RyComment>();
		COWORKER_SERVER = featureManager.getCoWorkersServer();
		final CoworkersIQ iq = new CoworkersIQ();
		iq.setTo(COWORKER_SERVER);
		iq.setType(IQ.Type.GET);
		// The query id reuses the packet id, so the IQ reply and the result messages share one
		// identifier.
		iq.setQueryId(iq.getPacketID());
		iq.setDynamicId(dynamicId);
		iq.setActionType(CoworkersIQ.ActionType.get_comment_list);
		PacketCollector collector = connection.getXMPPConnection().createPacketCollector(new PacketFilter() {
            public int messageCount = -1;
			@Override
			public boolean accept(Packet packet) {
                if (packet instanceof Message) {
					Message message = (Message) packet;
					DynamicResultMessage result = (DynamicResultMessage) message.getExtension("result", "urn:xmpp:rooyee:coworkers:v1");
					if(result != null && TextUtils.equals(iq.getQueryId(), result.getQueryId())) {
                        DynamicCommentExtension commentExt = result.getCommentExtension();
                        if (commentExt != null) {
                            String dynamicId = commentExt.getDynamicId();
                            String commentId = commentExt.getComId();
                            String from = commentExt.getFrom();
                            String text = commentExt.getText();
                            String target = commentExt.getTarget();
                            Date timestamp = commentExt.getTimestamp();
                            comments.add(new RyXMPPComment(commentId, from, text, target, timestamp, dynamicId));
                        }
                    }
				}
				else {
					if(!TextUtils.equals(packet.getPacketID(), iq.getPacketID())){
						return false;
					}
					else if(packet instanceof  CoworkersIQ){
						CoworkersIQ coworkersIQ = (CoworkersIQ) packet;
						// Here the total is read from the IQ's own count rather than a result-set
						// extension.
						if(TextUtils.equals(coworkersIQ.getQueryId(), iq.getQueryId()) && !TextUtils.isEmpty(coworkersIQ.getCount())){
                            String count = coworkersIQ.getCount();
                            messageCount = Integer.valueOf(count);
                        }
					}
				}
                // Completion needs both the total and that many comments. A missing count leaves
                // -1 and the call waits the full 60 seconds.
                return messageCount != -1 && comments.size() >= messageCount;
            }
		});
		sendPacket(iq);
		collector.nextResult(60000);
		collector.cancel();

		return comments;
	}

	class RyXMPPCoworkerRemind implements RyCoworkersManager.RyCoworkerRemind {
		/**
		 * Created per reminder. The constructor sets it to UTC before parsing the reminder stamp
		 * in "yyyy-MM-dd'T'HH:mm:ss" form.
		 */
		public final DateFormat XEP_0091_UTC_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		private String type;
		private String comId;
		private String dynamicId;
		private String from;
		private Date stamp;

		/**
		 * Used when rebuilding from the database, where every field is filled by the setters.
		 */
		public RyXMPPCoworkerRemind() {

		}
		
		public RyXMPPCoworkerRemind(CoworkerRemindExtension remind) {
            XEP_0091_UTC_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
			this.type = remind.getType();
			this.comId = remind.getComId();
			this.dynamicId = remind.getDynamicId();
			this.from = remind.getFrom();
            try {
                this.stamp = XEP_0091_UTC_FORMAT.parse(remind.getStamp());
            } catch (ParseException e) {
                // An unparseable stamp falls back to the current time, so the reminder is still
                // stored and posted.
                this.stamp = new Date();
                e.printStackTrace();
            }
		}
		
		public String getType() {
			return type;
		}

		public String getComId() {
			return comId;
		}

		public String getDynamicId() {
			return dynamicId;
		}

		public String getFrom() {
			return from;
		}

		public Date getStamp() {
			return stamp;
		}

		public void setType(String type) {
			this.type = type;
		}

		public void setComId(String comId) {
			this.comId = comId;
		}

		public void setDynamicId(String dynamicId) {
			this.dynamicId = dynamicId;
		}

		public void setFrom(String from) {
			this.from = from;
		}

		public void setStamp(Date stamp) {
			this.stamp = stamp;
		}
		
	}
}
