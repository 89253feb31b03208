/*
 * Wraps a Smack VCard for one JID and keeps a copy of it in the local vcard table, in the normal
 * column of the row keyed by jid. The constructor reads that row first, so getters can answer from
 * stored data before any network call. load() fetches the card from the server, stores it and
 * posts a loaded event; save() pushes local edits to the server, stores them and posts commit and
 * loaded events. mIsCached records whether a row for this card was found or written, and
 * saveVCardToDB uses it to choose between a plain update and an update followed by replace.
 * Setters change only memory until save() runs, and return this for chaining.
 */
package com.lannonix.unicorn.xmpp.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper;
import com.lannonix.unicorn.xmpp.interfaces.RyVCard;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.smackx.provider.VCardProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class RyXMPPVCard extends RyXMPPBaseObject implements RyVCard{
    /**
     * load() replaces this card wholesale; the setters change it in place, and saveVCardToDB
     * briefly blanks its avatar while serializing.
     */
    private VCard vCard;
    private String jid;
    /**
     * True once a row for this jid has been read or written; RyXMPPVCardManager checks it through
     * isCached() to decide whether to start a background load.
     */
    private boolean mIsCached;

    private RyDatabaseHelper databaseHelper;

    public RyXMPPVCard(RyXMPPConnection connection, RyDatabaseHelper databaseHelper, String userJid){
        super(connection);
        this.databaseHelper = databaseHelper;
        this.mIsCached = false;
        this.jid = userJid;
        // Runs on the constructing thread, so the local database is read before the object is
        // handed out.
        vCard = loadFromDB();
        if(connection.isConnected()) {
            afterConnected(false);
        }
    }

    @Override
    protected void afterConnected(boolean isReconnected) {

    }

    @Override
    protected void afterDisconnected(boolean willReconnect) {

    }

    /**
     * Returns the stored card, or a new empty VCard when there is no row or its XML is missing or
     * fails to parse. A parse failure still leaves mIsCached true because the row exists, so the
     * manager starts no background load for it, and the returned card stays empty until load() is
     * called.
     */
    private VCard loadFromDB(){
        SQLiteDatabase db = this.databaseHelper.getSystemDatabase(false);
        final String SQL_SEARCH_CONDITION = String.format("%s=?", "jid");
        String[] SQL_SEARCH_ARGS = new String[]{jid};

        Cursor c = db.query("vcard",
                new String[]{"id", "normal"},
                SQL_SEARCH_CONDITION,
                SQL_SEARCH_ARGS,
                null,
                null,
                null,
                null);
        try {
            if (c.moveToNext()) {
                String vCardXMLString = c.getString(1);
                mIsCached = true;
                try{
                    XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                    XmlPullParser parser = parserFactory.newPullParser();
                    // The string is encoded as UTF-8 and the parser is given the same encoding, so
                    // non-ASCII text reads back unchanged.
                    InputStream is = new ByteArrayInputStream(vCardXMLString.getBytes("UTF-8"));
                    parser.setInput(is, "UTF-8");
                    VCardProvider vCardProvider = new VCardProvider();
                    // The stored text is the output of getChildElementXML() from saveVCardToDB,
                    // which VCardProvider parses back into a VCard.
                    return (VCard) vCardProvider.parseIQ(parser);
                } catch (Exception e) {
                    return new VCard();
                }
            }else {
                mIsCached = false;
            }
        }finally {
            // The finally block releases the cursor on every return path inside the try.
            c.close();
        }
        return new VCard();
    }

    /**
     * Synchronized on this, so two saves on the same card cannot interleave the blank-and-restore
     * of the avatar below.
     */
    private synchronized void saveVCardToDB() {
        SQLiteDatabase db = this.databaseHelper.getSystemDatabase(true);

        // the avatar is left out of the stored XML
        byte[] avatar = vCard.getAvatar();
        vCard.setAvatar(new byte[0]);
        String vCardXML = vCard.getChildElementXML();
        // Restored at once so getAvatar() still returns the image; a card rebuilt by loadFromDB
        // therefore has no avatar until load() fetches it again.
        vCard.setAvatar(avatar);

        ContentValues values = new ContentValues();
        values.put("jid", jid);
        // Only jid and normal are written, so an update leaves the other columns of the row, such
        // as org written by RyXMPPVCardOrgVCard, untouched.
        values.put("normal", vCardXML);

        final String SQL_SEARCH_CONDITION = String.format("%s=?", "jid");
        String[] SQL_SEARCH_ARGS = new String[]{jid};

        // With mIsCached false, the update is tried first and replace runs only when it matched no
        // row, so an existing row is never replaced wholesale. Example: on the first load for a
        // new contact, update returns 0 and replace inserts a row holding only jid and normal.
        if(mIsCached){
            db.update("vcard",values,SQL_SEARCH_CONDITION,SQL_SEARCH_ARGS);
        }else if (db.update("vcard",values,SQL_SEARCH_CONDITION,SQL_SEARCH_ARGS) == 0) {
            db.replace("vcard", null, values);
        }
    }

    /**
     * Fetches into a fresh VCard, so a failed request leaves the current card in place.
     * XMPPException is converted by RyXMPPException.buildXMPPException; any other exception is
     * wrapped with the message "not connected". RyXMPPVCardManager calls this on its worker thread
     * while holding this object's monitor.
     */
    @Override
    public void load() throws RyXMPPException {
        try {
            VCard newVCard = new VCard();
            newVCard.load(connection.getXMPPConnection(), jid);

            vCard = newVCard;
            saveVCardToDB();
            // Set after saving, so the first successful load goes through replace when no row
            // exists yet, and later loads go through update.
            mIsCached = true;

            this.postEvent(new RyEventXMPPVCardLoaded(this.connection,this));
        } catch(XMPPException e){
            throw RyXMPPException.buildXMPPException(e);
        }catch(Exception e) {
            throw new RyXMPPException("not connected", e);
        }
    }

    @Override
    public void save() throws RyXMPPException {
        try {
            // The vCard update is addressed to this jid. The local row is written only after the
            // server call returns without throwing, and mIsCached is left as it is.
            vCard.setTo(jid);
            vCard.save(connection.getXMPPConnection());
            saveVCardToDB();

            // The commit event is posted first, followed by the same loaded event that load()
            // posts.
            this.postEvent(new RyEventXMPPVCardCommit(this.connection,this));
            this.postEvent(new RyEventXMPPVCardLoaded(this.connection,this));
        } catch(XMPPException e){
            throw RyXMPPException.buildXMPPException(e);
        }catch(Exception e){
            throw new RyXMPPException("not connected", e);
        }
    }

    @Override
    public boolean isCached() {
        return this.mIsCached;
    }

    @Override
    public String getJid() {
        return this.jid;
    }

    @Override
    public String getNickName(){
        return vCard.getNickName();
    }

    @Override
    public RyVCard setNickName(String nickname){
        vCard.setNickName(nickname);
        return this;
    }

    @Override
    public String getName() {
        // The name maps to the vCard first name only.
        return vCard.getFirstName();
    }

    @Override
    public RyVCard setName(String name) {
        vCard.setFirstName(name);
        return this;
    }

    @Override
    public String getMobile() {
        // MOBILE, SIP, SEX and BDAY are stored as plain named fields through getField and
        // setField.
        return vCard.getField("MOBILE");
    }

    @Override
    public RyVCard setMobile(String mobilePhone) {
        vCard.setField("MOBILE", mobilePhone);
        return this;
    }

    @Override
    public String getSip() {
        return vCard.getField("SIP");
    }

    @Override
    public RyVCard setSip(String sip) {
        vCard.setField("SIP",sip);
        return this;
    }

    @Override
    public String getSex() {
        return vCard.getField("SEX");
    }

    @Override
    public RyVCard setSex(String sex) {
        vCard.setField("SEX",sex);
        return this;
    }

    @Override
    public String getBirthday() {
        return vCard.getField("BDAY");
    }

    @Override
    public RyVCard setBirthday(String birthday) {
        vCard.setField("BDAY",birthday);
        return this;
    }

    @Override
    public String getOrganization() {
        return vCard.getOrganization();
    }

    @Override
    public RyVCard setOrganization(String organization) {
        vCard.setOrganization(organization);
        return this;
    }

    @Override
    public String getOrganizationUnit() {
        return vCard.getOrganizationUnit();
    }

    @Override
    public RyVCard setOrganizationUnit(String organizationUnit) {
        vCard.setOrganizationUnit(organizationUnit);
        return this;
    }

    @Override
    public String getPhone(boolean isWork) {
        if(isWork) {
            // Only the VOICE phone type is read or written; other phone types on the card are not
            // reached by these methods.
            return vCard.getPhoneWork("VOICE");
        }
        return vCard.getPhoneHome("VOICE");
    }

    @Override
    public RyVCard setPhone(boolean isWork, String value) {
        if(isWork){
            vCard.setPhoneWork("VOICE",value);
        }else {
            vCard.setPhoneHome("VOICE", value);
        }
        return this;
    }

    @Override
    public String getEmail() {
        // The email maps to the home email entry only.
        return vCard.getEmailHome();
    }

    @Override
    public RyVCard setEmail(String EMail) {
        vCard.setEmailHome(EMail);
        return this;
    }

    @Override
    public String getAddressField(boolean isWork,String fieldName) {
        if(isWork){
            return vCard.getAddressFieldWork(fieldName);
        }else {
            return vCard.getAddressFieldHome(fieldName);
        }
    }

    @Override
    public RyVCard setAddressField(boolean isWork,String fieldName, String value) {
        if(isWork){
            vCard.setAddressFieldWork(fieldName,value);
        }else {
            vCard.setAddressFieldHome(fieldName, value);
        }
        return this;
    }

    @Override
    public String getDescription(){
        // Delegates to getField and setField under the DESC name.
        return getField("DESC");
    }

    @Override
    public RyVCard setDescription(String desc){
        return setField("DESC",desc);
    }

    @Override
    public String getField(String field) {
        return vCard.getField(field);
    }

    @Override
    public RyVCard setField(String field, String value) {
        vCard.setField(field,value);
        return this;
    }

    @Override
    public byte[] getAvatar(){
        return vCard.getAvatar();
    }

    @Override
    public String getAvatarHash(){
        return vCard.getAvatarHash();
    }

    @Override
    public RyVCard setAvatar(byte[] bytes){
        vCard.setAvatar(bytes);
        return this;
    }
}
