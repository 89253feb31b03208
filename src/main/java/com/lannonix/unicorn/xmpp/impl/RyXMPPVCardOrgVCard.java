/*
 * Holds organization-directory details for one JID as a set of Item values, each built from a
 * title, a weight and a value. The constructor fills them from the org column of the local vcard
 * row. load() sends an OrganizationV2IQ GET to the server, copies the reply's extension into the
 * fields, stores its XML in the same column and posts an org-loaded event. Both the stored XML and
 * the server reply become an OrganizationV2ExtensionVCard that is applied through
 * loadFromExtension. mIsCached marks that usable stored data exists and decides how saveVCardToDB
 * writes.
 */
package com.lannonix.unicorn.xmpp.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper;
import com.lannonix.unicorn.xmpp.interfaces.RyOrgVCard;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;
import com.lannonix.unicorn.xmpp.protocol.packet.OrganizationV2ExtensionVCard;
import com.lannonix.unicorn.xmpp.protocol.packet.OrganizationV2IQ;
import com.lannonix.unicorn.xmpp.protocol.provider.OrganizationV2ExtensionVCardProvider;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.jivesoftware.smack.packet.IQ;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class RyXMPPVCardOrgVCard extends RyXMPPBaseObject implements RyOrgVCard {
    /**
     * Each Item below stays null until loadFromExtension sees the matching entry, and is reset to
     * null when a later extension lacks it.
     */
    private Item name;
    private Item organization;
    private Item phone;
    private Item mobile;
    private Item sip;
    private Item email;
    private Item group;
    private Item fullpath;
    private Item number;
    private boolean isRtpOrg = false;
    private Item position;
    private Item note1;
    private Item note2;
    private String jid;
    /**
     * Stays false when there is no row, when the org column is empty, or when its XML fails to
     * parse, so in each of those cases the manager starts a server load.
     */
    private boolean mIsCached;

    private RyDatabaseHelper databaseHelper;

    public RyXMPPVCardOrgVCard(RyXMPPConnection connection, RyDatabaseHelper databaseHelper, String userJid){
        super(connection);
        this.databaseHelper = databaseHelper;
        this.mIsCached = false;
        this.jid = userJid;
        // Reads the local row synchronously, so the fields are filled before the manager returns
        // this object.
        loadFromDB();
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
     * Unlike RyXMPPVCard, this sets mIsCached to true only after the stored XML parses and is
     * applied, so a row that holds only the normal column counts as not cached.
     */
    private void loadFromDB(){
        SQLiteDatabase db = this.databaseHelper.getSystemDatabase(false);
        final String SQL_SEARCH_CONDITION = String.format("%s=?", "jid");
        String[] SQL_SEARCH_ARGS = new String[]{jid};

        Cursor c = db.query("vcard",
                new String[]{"id", "org"},
                SQL_SEARCH_CONDITION,
                SQL_SEARCH_ARGS,
                null,
                null,
                null,
                null);
        try {
            if (c.moveToNext()) {
                String vCardXMLString = c.getString(1);
                // A row can exist with only the normal column written by RyXMPPVCard. The early
                // return leaves mIsCached false and the fields unset, and the finally block still
                // closes the cursor.
                if (TextUtils.isEmpty(vCardXMLString))
                    return;
                try {
                    XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                    XmlPullParser parser = parserFactory.newPullParser();
                    InputStream is = new ByteArrayInputStream(vCardXMLString.getBytes("UTF-8"));
                    parser.setInput(is, "UTF-8");

                    OrganizationV2ExtensionVCardProvider orgVCardProvider = new OrganizationV2ExtensionVCardProvider();
                    // The stored string is the extension's own toXML() output, so it is parsed as
                    // an extension rather than as a full IQ.
                    OrganizationV2ExtensionVCard vCardExtension = (OrganizationV2ExtensionVCard) orgVCardProvider.parseExtension(parser);
                    loadFromExtension(vCardExtension);
                    mIsCached = true;
                } catch (Exception e) {
                    RyLog.e(e.getMessage());
                }
            } else {
                mIsCached = false;
            }
        } finally {
            c.close();
        }
    }

    /**
     * Writes only jid and org, leaving the normal column of an existing row to RyXMPPVCard. It is
     * synchronized on this, the same monitor the manager holds while calling load().
     */
    private synchronized void saveVCardToDB(OrganizationV2ExtensionVCard vCardExtension) {
        SQLiteDatabase db = this.databaseHelper.getSystemDatabase(true);

        String vCardXML = vCardExtension.toXML();

        ContentValues values = new ContentValues();
        values.put("jid", jid);
        values.put("org", vCardXML);

        final String SQL_SEARCH_CONDITION = String.format("%s=?", "jid");
        String[] SQL_SEARCH_ARGS = new String[]{jid};

        // Same rule as RyXMPPVCard: with mIsCached false, replace runs only when the update
        // matched no row, so a row's normal column is never dropped. Example: if normal is stored
        // but org was never parsed, the update matches the row and returns 1, and replace is
        // skipped.
        if(mIsCached){
            db.update("vcard",values,SQL_SEARCH_CONDITION,SQL_SEARCH_ARGS);
        }else if (db.update("vcard",values,SQL_SEARCH_CONDITION,SQL_SEARCH_ARGS) == 0) {
            db.replace("vcard", null, values);
        }
    }

    /**
     * Copies each of the twelve entries into a fresh Item. A null extension leaves every field as
     * it was; a non-null one rebuilds all twelve, so entries missing from the newer data become
     * null instead of keeping older values.
     */
    private void loadFromExtension(OrganizationV2ExtensionVCard vCardExtension){
        if(vCardExtension != null){
            if (vCardExtension.getName() != null)
                this.name = new Item(vCardExtension.getName().getTitle(), vCardExtension.getName().getWeight(), vCardExtension.getName().getValue());
            else
                this.name = null;
            if (vCardExtension.getOrganization() != null)
                this.organization = new Item(vCardExtension.getOrganization().getTitle(), vCardExtension.getOrganization().getWeight(), vCardExtension.getOrganization().getValue());
            else
                this.organization = null;
            if (vCardExtension.getSip() != null)
                this.sip = new Item(vCardExtension.getSip().getTitle(), vCardExtension.getSip().getWeight(), vCardExtension.getSip().getValue());
            else
                this.sip = null;
            if (vCardExtension.getFullpath() != null)
                this.fullpath = new Item(vCardExtension.getFullpath().getTitle(), vCardExtension.getFullpath().getWeight(), vCardExtension.getFullpath().getValue());
            else
                this.fullpath = null;
            if (vCardExtension.getNumber() != null)
                this.number = new Item(vCardExtension.getNumber().getTitle(), vCardExtension.getNumber().getWeight(), vCardExtension.getNumber().getValue());
            else
                this.number = null;
            if (vCardExtension.getEmail() != null)
                this.email = new Item(vCardExtension.getEmail().getTitle(), vCardExtension.getEmail().getWeight(), vCardExtension.getEmail().getValue());
            else
                this.email = null;
            if (vCardExtension.getGroup() != null)
                this.group = new Item(vCardExtension.getGroup().getTitle(), vCardExtension.getGroup().getWeight(), vCardExtension.getGroup().getValue());
            else
                this.group = null;
            if (vCardExtension.getPosition() != null)
                this.position = new Item(vCardExtension.getPosition().getTitle(), vCardExtension.getPosition().getWeight(), vCardExtension.getPosition().getValue());
            else
                this.position = null;
            if (vCardExtension.getMobile() != null)
                this.mobile = new Item(vCardExtension.getMobile().getTitle(), vCardExtension.getMobile().getWeight(), vCardExtension.getMobile().getValue());
            else
                this.mobile = null;
            if (vCardExtension.getPhone() != null)
                this.phone = new Item(vCardExtension.getPhone().getTitle(), vCardExtension.getPhone().getWeight(), vCardExtension.getPhone().getValue());
            else
                this.phone = null;
            if (vCardExtension.getNote1() != null)
                this.note1 = new Item(vCardExtension.getNote1().getTitle(), vCardExtension.getNote1().getWeight(), vCardExtension.getNote1().getValue());
            else
                this.note1 = null;
            if (vCardExtension.getNote2() != null)
                this.note2 = new Item(vCardExtension.getNote2().getTitle(), vCardExtension.getNote2().getWeight(), vCardExtension.getNote2().getValue());
            else
                this.note2 = null;
        }
    }

    @Override
    public void load() throws RyXMPPException {
        // A GET request addressed to this jid that carries the connection's language.
        OrganizationV2IQ organizationV2IQ = new OrganizationV2IQ();
        organizationV2IQ.setTo(jid);
        organizationV2IQ.setType(IQ.Type.GET);
        organizationV2IQ.setLanguage(this.connection.getLanguage());

        OrganizationV2ExtensionVCard vCardExtension = new OrganizationV2ExtensionVCard();
        // An empty extension is attached as the request payload; the filled one is then read from
        // the reply by its namespace.
        organizationV2IQ.addExtension(vCardExtension);
        OrganizationV2IQ replyIQ = (OrganizationV2IQ)getReply(organizationV2IQ);
        vCardExtension = (OrganizationV2ExtensionVCard)replyIQ.getExtension("urn:xmpp:rooyee:organization:vcard:2");

        // When the reply carries no such extension, getExtension yields null, so the fields keep
        // their values, nothing is stored and mIsCached stays as it was, yet the loaded event
        // below is still posted.
        loadFromExtension(vCardExtension);

        // Saved while mIsCached still holds its old value, so a card never cached before and
        // without a row is inserted with replace.
        if (vCardExtension != null) {
            saveVCardToDB(vCardExtension);
            mIsCached = true;
        }
        postEvent(new RyEventXMPPVCardOrgLoaded(this.connection,this));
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
    public Item getName() {
        return name;
    }

    @Override
    public Item getOrganization() {
        return organization;
    }

    @Override
    public Item getGroup() {
        return group;
    }

    @Override
    public Item getPosition() {
        return position;
    }

    @Override
    public Item getPhone() {
        return phone;
    }

    @Override
    public Item getMobile() {
        return mobile;
    }

    @Override
    public Item getEmail() {
        return email;
    }

    @Override
    public Item getNumber() {
        return number;
    }

    @Override
    public Item getFullpath() {
        return fullpath;
    }

    @Override
    public Item getSip() {
        return sip;
    }

    @Override
    public Item getNote1() {
        return note1;
    }

    @Override
    public Item getNote2() {
        return note2;
    }

    /**
     * Formats ten of the items; number and position do not appear. Each Item is rendered through
     * its own toString(), and a null item prints as null.
     */
    @Override
    public String toString() {
        return String.format("name[%s] organization[%s] group[%s] phone[%s] mobile[%s] email[%s] fullpath[%s] sip[%s] note1[%s] note2[%s]",
                name,organization,group,phone,mobile,email,fullpath,sip,note1,note2);
    }
}
