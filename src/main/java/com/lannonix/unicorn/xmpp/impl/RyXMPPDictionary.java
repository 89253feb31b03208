/*
 * Searches one account's locally stored directory contacts, discussions and group chats, and
 * maintains a full-text dictionary table built from the same contact data. search hands its tokens
 * and optional type codes to searchFromLocalDB, which runs one LIKE query per requested source and
 * concatenates the resulting Records. On the write side, scanNode walks an organization tree and
 * feeds each non-empty contact field to addDictionary. That method expands Chinese text with
 * pinyin, spreads it into single-character tokens and inserts a row, which the MATCH queries and
 * optimize later read. Every operation asks databaseHelper for a database keyed by the
 * connection's jid and skips its work when none is returned.
 */
package com.lannonix.unicorn.xmpp.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.tools.PinyinToolkit;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper;
import com.lannonix.unicorn.xmpp.interfaces.RyDictionary;
import com.lannonix.unicorn.xmpp.interfaces.RyDiscussion;
import com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyOrganization;
import com.lannonix.unicorn.xmpp.interfaces.RyOrganizationNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Inherits the connection wiring and lifecycle hooks from RyXMPPBaseObject; the only state of its
 * own is the database helper.
 */
public class RyXMPPDictionary extends RyXMPPBaseObject implements RyDictionary {
    /**
     * Supplies the per-account SQLite databases; callers pass the connection's jid and a database
     * type, and a null result means that store is unavailable.
     */
    private RyDatabaseHelper databaseHelper;

    public RyXMPPDictionary(RyXMPPConnection connection, RyDatabaseHelper databaseHelper) {
        super(connection);
        this.databaseHelper = databaseHelper;
        // When the connection is already live at construction, the connect hook is invoked here
        // with reconnect set to false.
        if (this.connection.isConnected()) {
            afterConnected(false);
        }
    }

    /**
     * Both lifecycle hooks have empty bodies, so connecting or disconnecting changes no state in
     * this object.
     */
    @Override
    protected void afterConnected(boolean reconnect) {

    }

    @Override
    protected void afterDisconnected(boolean reconnect) {

    }

    private void startOrganizationIndex() {
    }

    /**
     * Recurses through group nodes and indexes only non-group nodes. Each such node gets up to six
     * dictionary rows, all keyed by its jid with type 10. The sub-type marks the field: 11 for
     * XMPPUtils.parseName of the jid, 12 name, 13 phone, 14 sip, 15 mobile, 16 number. Empty
     * fields are skipped, and addDictionary also drops rows with an empty keyword, so a node
     * without a jid adds nothing.
     */
    private void scanNode(RyOrganizationNode node, SQLiteDatabase database) {
        if (node.getType() == RyOrganizationNode.NodeType.group) {
            for (RyOrganizationNode child : node.getChildren(false)) {
                scanNode(child, database);
            }
        } else {
            String jid = node.getJid();
            if (!TextUtils.isEmpty(jid)) {
                addDictionary(database, jid, 10, 11, XMPPUtils.parseName(jid));
            }
            if (!TextUtils.isEmpty(node.getName())) {
                addDictionary(database, jid, 10, 12, node.getName());
            }
            if (!TextUtils.isEmpty(node.getMobile())) {
                addDictionary(database, jid, 10, 15, node.getMobile());
            }
            if (!TextUtils.isEmpty(node.getPhone())) {
                addDictionary(database, jid, 10, 13, node.getPhone());
            }
            if (!TextUtils.isEmpty(node.getSip())) {
                addDictionary(database, jid, 10, 14, node.getSip());
            }
            if (!TextUtils.isEmpty(node.getNumber())) {
                addDictionary(database, jid, 10, 16, node.getNumber());
            }
        }
    }

    /**
     * Spreads a string into space-separated single characters after turning each space into "~$".
     * Null, empty or one-character input is returned unchanged. Example: "ab c" becomes "ab~$c",
     * then "a b ~ $ c".
     */
    private String substring(String src) {
        if (TextUtils.isEmpty(src) || src.length() == 1) {
            return src;
        }
        StringBuilder builder = new StringBuilder(src);
        src = builder.toString().replace(" ", "~$");
        char[] elements = src.toCharArray();
        src = "";
        for (char element : elements) {
            src += element + " ";
        }
        return src.trim();
    }

    /**
     * Chains characters with SQLite full-text NEAR/1, which allows at most one token between
     * neighbours, so the query fits the one-character tokens that substring stores. Example: "abc"
     * becomes "a NEAR/1 b NEAR/1 c". Empty or one-character input is returned as is.
     */
    private String subTokens(String tokens) {
        if (TextUtils.isEmpty(tokens) || tokens.length() == 1) {
            return tokens;
        }
        char[] elements = tokens.toCharArray();
        tokens = "";
        for (int i=0; i < elements.length; ++i) {
            if (i != elements.length - 1) {
                tokens += elements[i]  + " NEAR/1 ";
            }
            else {
                tokens += elements[i];
            }
        }
        return tokens;
    }

    // Doubles single quotes so the text can sit inside a quoted SQL literal.
    private static String escapeQuotes(String text) {
        return text == null ? null : text.replace("'", "''");
    }

    /**
     * Runs a LIKE substring match over the organization table's contact columns, limited to rows
     * whose type column is 1 and capped at limit. Each hit becomes a Record typed 10/12. Its
     * content is the first of phone, sip, mobile, extension, organization or position that
     * contains the raw tokens, or null when none does, for instance a hit on pinyin only. Returns
     * an empty list when the database is unavailable.
     */
    private List<RyDictionary.Record> searchFromOrganization(String tokens, int limit) {
        RyLog.d("search organization by tokens %s", tokens);
        List<Record> res = new ArrayList<Record>();
        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.organization, false);
        if (database != null) {
            String escaped = escapeQuotes(tokens);
            StringBuilder query = new StringBuilder();
            query.append("jid").append(" like '%").append(escaped).append("%@%' OR ")
                    .append("name").append(" like '%").append(escaped).append("%' OR ")
                    .append("py").append(" like '%").append(escaped).append("%' OR ")
                    .append("pyinitials").append(" like '%").append(escaped).append("%' OR ")
                    .append("phone").append(" like '%").append(escaped).append("%' OR ")
                    .append("sip").append(" like '%").append(escaped).append("%' OR ")
                    .append("mobile").append(" like '%").append(escaped).append("%' OR ")
                    .append("name").append(" like '%").append(escaped).append("%' OR ")
                    .append("position").append(" like '%").append(escaped).append("%' OR ")
                    .append("number").append(" like '%").append(escaped).append("%'");
            // The column order here fixes the cursor indexes 0 to 7 read below. The built clause
            // takes the form "... where type=1 and (jid like '%x%@%' OR ...) limit 20".
            String SQL = String.format("select %s,%s,%s,%s,%s,%s,%s,%s from %s where %s=1 and (%s) limit %d ",
                    "jid", "name", "phone", "sip", "mobile", "number", "name", "position"
                    , "organization", "type", query, limit);
            RyLog.d("start search organization %s", SQL);
            Cursor cursor = database.rawQuery(SQL, null);
            try {
                while (cursor.moveToNext()) {
                    String jid = cursor.getString(0);
                    String name = cursor.getString(1);
                    String phone = cursor.getString(2);
                    String sip = cursor.getString(3);
                    String mobile = cursor.getString(4);
                    String extension = cursor.getString(5);
                    String organization = cursor.getString(6);
                    String position = cursor.getString(7);
                    String content = null;
                    // String.contains is case-sensitive while SQLite LIKE ignores ASCII case by
                    // default. So a row found only through a case difference ends up with null
                    // content.
                    if (like(tokens, phone)) {
                        content = phone;
                    } else if (like(tokens, sip)) {
                        content = sip;
                    } else if (like(tokens, mobile)) {
                        content = mobile;
                    } else if (like(tokens, extension)) {
                        content = extension;
                    } else if (like(tokens, organization)) {
                        content = organization;
                    } else if (like(tokens, position)) {
                        content = position;
                    }
                    // The type and sub-type stay 10/12 whichever field supplied the content.
                    res.add(new Record(jid, name, content, 10, 12));
                }
            } finally {
                cursor.close();
            }
        }
        return res;
    }

    /**
     * Matches discussion subjects by substring in the "other" database and returns Records typed
     * 40/42 with no content value. The result is an empty list when that database is unavailable.
     */
    private List<RyDictionary.Record> searchFromDiscussion(String tokens, int limit) {
        RyLog.d("search discussion by tokens %s", tokens);
        List<Record> res = new ArrayList<Record>();
        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, false);
        if (database != null) {
            StringBuilder query = new StringBuilder();
            query.append("subject").append(" like '%").append(escapeQuotes(tokens)).append("%'");
            String SQL = String.format("select %s,%s from %s where %s limit %d ", "jid", "subject", "discussion", query, limit);
            RyLog.d("start search discussion %s", SQL);
            Cursor cursor = database.rawQuery(SQL, null);
            try {
                while (cursor.moveToNext()) {
                    String jid = cursor.getString(0);
                    String name = cursor.getString(1);
                    res.add(new Record(jid, name, 40, 42));
                }
            } finally {
                cursor.close();
            }
        }
        return res;
    }

    /**
     * Matches group-chat names the same way in the "other" database and returns Records typed
     * 30/32.
     */
    private List<RyDictionary.Record> searchFromGroupchat(String tokens, int limit) {
        RyLog.d("search group chat by tokens %s", tokens);
        List<Record> res = new ArrayList<Record>();
        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.other, false);
        if (database != null) {
            StringBuilder query = new StringBuilder();
            query.append("name").append(" like '%").append(escapeQuotes(tokens)).append("%'");
            String SQL = String.format("select %s,%s from %s where %s limit %d ", "jid", "name", "groupchat", query, limit);
            RyLog.d("start search group chat %s", SQL);
            Cursor cursor = database.rawQuery(SQL, null);
            try {
                while (cursor.moveToNext()) {
                    String jid = cursor.getString(0);
                    String name = cursor.getString(1);
                    res.add(new Record(jid, name, 30, 32));
                }
            } finally {
                cursor.close();
            }
        }
        return res;
    }
    /**
     * Runs a full-text query on the dictionary table. The tokens column is matched against the
     * per-character NEAR chain and the content column against a prefix query. For example, "ab"
     * gives "tokens:a NEAR/1 b OR content:ab*". The trailing "*" is added only when tokens has
     * none. Grouping by keyword yields one row per keyword. Unlike the other searches, it returns
     * null rather than an empty list when the database is unavailable.
     */
    private List<RyDictionary.Record> searchFromDictionary(String tokens, int limit) {
        RyLog.d("search dictionary by tokens %s", tokens);
        List<Record> res = new ArrayList<Record>();
        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.dictionary, false);
        if (database != null) {
            String sub = subTokens(tokens);
            String match;
            if (tokens.contains("*")) {
                match = tokens;
            } else {
                match = tokens + "*";
            }
            match = String.format("%s:%s OR %s:%s", "tokens", sub, "content", match);
            // sqlEscapeString wraps the whole MATCH expression in single quotes and doubles any
            // quotes inside it.
            String SQL = String.format("SELECT %s, %s, %s, %s FROM %s WHERE %s MATCH %s group by %s limit %d ", "keyword", "content", "type", "sub_type"
                    , "dictionary", "dictionary"
                    , DatabaseUtils.sqlEscapeString(match),
                    "keyword", limit);
            RyLog.d("start search dictionary %s", SQL);
            Cursor cursor = database.rawQuery(SQL, null);
            try {
                while (cursor.moveToNext()) {
                    String keyword = cursor.getString(0);
                    String content = cursor.getString(1);
                    res.add(new Record(keyword, content, cursor.getInt(2), cursor.getInt(3)));
                }
            } finally {
                cursor.close();
            }
        } else {
            res = null;
        }
        return res;
    }

    /**
     * With no type filter, all three local sources are searched.
     */
    @Override
    public List<Record> search(String tokens, int limit) {
        return search(tokens, limit, null);
    }

    /**
     * Types default to 10, 40 and 30, queried in that order. Each source gets the full limit, so
     * up to limit × types.length records can come back. Unrecognised codes are ignored, and a
     * repeated code repeats its query.
     */
    private List<RyDictionary.Record> searchFromLocalDB(String tokens, int limit, int[] types) {
        RyLog.d("search organization by tokens %s", tokens);
        List<Record> res = new ArrayList<Record>();
        if (types == null || types.length == 0) {
            types = new int[] {
              10,
              40,
              30
            };
        }
        for (int type : types) {
            if (type == 10) {
                res.addAll(searchFromOrganization(tokens, limit));
            } else if (type == 40) {
                res.addAll(searchFromDiscussion(tokens, limit));
            } else if (type == 30) {
                res.addAll(searchFromGroupchat(tokens, limit));
            }
        }
        return res;
    }

    /**
     * Same MATCH query as the two-argument version, plus a type filter. With no types, no filter
     * is added. One type gives " and (type=10)". Several give " and (1!=1 OR type=10 OR type=40)",
     * where the false seed lets every code be appended with a leading OR. An unavailable database
     * yields an empty list here.
     */
    private List<RyDictionary.Record> searchFromDictionary(String tokens, int limit, int[] types) {
        RyLog.d("search dictionary by tokens %s", tokens);
        List<Record> res = new ArrayList<Record>();
        StringBuilder query = new StringBuilder();
        if (types == null || types.length == 0) {
        } else if (types.length == 1) {
            query.append(" and (").append("type").append("=").append(types[0]).append(")");
        } else {
            query.append(" and (1!=1");
            for (int type : types) {
                query.append(" OR ").append("type").append("=").append(type);
            }
            query.append(")");
        }
        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.dictionary, false);
        if (database != null) {
            String sub = subTokens(tokens);
            String match;
            if (tokens.contains("*")) {
                match = tokens;
            } else {
                match = tokens + "*";
            }
            match = String.format("%s:%s OR %s:%s", "tokens", sub, "content", match);
            String SQL = String.format("SELECT %s, %s, %s, %s FROM %s WHERE %s MATCH %s%s group by %s limit %d ", "keyword", "content", "type", "sub_type"
                    , "dictionary", "dictionary"
                    , DatabaseUtils.sqlEscapeString(match), query,
                    "keyword", limit);
            RyLog.d("start search dictionary %s", SQL);
            Cursor cursor = database.rawQuery(SQL, null);
            try {
                while (cursor.moveToNext()) {
                    String keyword = cursor.getString(0);
                    String content = cursor.getString(1);
                    res.add(new Record(keyword, content, cursor.getInt(2), cursor.getInt(3)));
                }
            } finally {
                cursor.close();
            }
        }
        return res;
    }

    /**
     * The type codes choose among the organization, discussion and group-chat tables; dictionary
     * rows are not consulted.
     */
    @Override
    public List<Record> search(String tokens, int limit, int[] types) {
        return searchFromLocalDB(tokens, limit, types);
    }

    public void addDictionary(String keyword, int type, int subType, String content) {
    }
    /**
     * Stores one dictionary row and returns early if either keyword or content is empty. Content
     * that contains Chinese gets "|", PinyinToolkit.cn2FirstSpell, "|" and PinyinToolkit.cn2Spell
     * appended before spreading. The tokens column therefore holds single characters for the text
     * and both spellings, while the content column keeps the original text for prefix matching.
     */
    public void addDictionary(SQLiteDatabase database, String keyword, int type, int subType, String content) {
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(content)) {
            return;
        }
        String tokens = content;
        if (PinyinToolkit.containsChinese(content)) {
            tokens += "|" + PinyinToolkit.cn2FirstSpell(content) + "|" + PinyinToolkit.cn2Spell(content);
        }
        tokens = substring(tokens);

        ContentValues itemValues = new ContentValues();
        itemValues.put("type", type);
        itemValues.put("sub_type", subType);
        itemValues.put("keyword", keyword);
        itemValues.put("tokens", tokens);
        itemValues.put("content", content);
        database.insert("dictionary", null, itemValues);
    }
    public void updateDictionary(String keyword, int type, int subType, String content) {
        deleteDictionary(keyword, type, subType);
        addDictionary(keyword, type, subType, content);
    }
    /**
     * Each non-null argument adds an AND condition after the always-true "0=0" seed. When keyword
     * is empty and both integers are null, nothing runs, so the table is never emptied wholesale.
     * An empty keyword still becomes a keyword='' condition when a type or sub-type is given.
     */
    public void deleteDictionary(SQLiteDatabase database, String keyword, Integer type, Integer subType) {
        if (!TextUtils.isEmpty(keyword) || type != null || subType != null) {
            StringBuilder delete = new StringBuilder();
            delete.append("DELETE FROM ").append("dictionary").append(" WHERE 0=0");
            if (keyword != null) {
                // Only the keyword is quoted through sqlEscapeString; the integer filters are
                // appended as plain numbers.
                delete.append(" and ").append("keyword").append("=").append(DatabaseUtils.sqlEscapeString(keyword));
            }
            if (type != null) {
                delete.append(" and ").append("type").append("=").append(type);
            }
            if (subType != null) {
                delete.append(" and ").append("sub_type").append("=").append(subType);
            }
            database.execSQL(delete.toString());
        }
    }
    public void deleteDictionary(String keyword, Integer type, Integer subType) {
    }

    /**
     * Runs the full-text index optimization on the dictionary table.
     */
    public void optimize() {
        SQLiteDatabase database = databaseHelper.getUserDatabase(connection.getJid(), RyDatabaseHelper.Type.dictionary, true);
        if (database != null) {
            // Inserting 'optimize' into the hidden column named after the table is SQLite
            // full-text's command form. It merges index segments and adds no row.
            String sql = String.format("INSERT INTO %s(%s) VALUES('optimize');", "dictionary", "dictionary");
            database.execSQL(sql);
        }
    }
    
    /**
     * The three event handlers have empty bodies, so these events change nothing here.
     */
    public void onEvent(RyOrganization.RyEventXMPPOrganizationChanged event) {
    }
    public void onEvent(RyDiscussion.RyEventXMPPDiscussionSubjectChanged event) {
    }
    public void onEvent(RyDiscussionManager.RyEventXMPPDiscussionManagerLoaded event) {
    }
    
    /**
     * Returns false for null or empty dest. An empty src is contained in any non-empty dest, so
     * empty tokens pick the first non-empty field.
     */
    private boolean like(String src, String dest) {
        if (!TextUtils.isEmpty(dest)) {
            return dest.contains(src);
        }
        return false;
    }
}
