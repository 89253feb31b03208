/*
 * Implements RyConfiguration over one private SharedPreferences file, with defaults found by
 * resource name. Each read first maps the key to its stored name and returns the stored value if
 * there is one. Otherwise it loads the resource of the same name and type, and throws
 * KeyNotDefinedException when none exists. The one-argument getters and every editor write use the
 * jid last given to setUserJid. Until a jid is set, "user_" keys are stored without a jid prefix.
 */
package com.lannonix.unicorn.storage.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import com.lannonix.unicorn.storage.interfaces.RyConfiguration;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * RyConfiguration kept in one SharedPreferences file. "user_" keys are stored as "jid/key". The
 * defaults are the resources of the same name (res/values/configuration.xml): string, integer,
 * bool or string-array.
 */
public class RySharePreferencesConfiguration implements RyConfiguration {

    private static final String PREFERENCES_NAME = "ry_configuration";
    private static final String USER_PREFIX = "user_";

    private final Context context;
    private final SharedPreferences preferences;
    private String userJid;

    public RySharePreferencesConfiguration(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only "user_" keys are prefixed, and only when jid is non-empty. jid "u1" with key
     * "user_sound" gives "u1/user_sound", "sys_x" stays "sys_x", and a null or empty jid leaves
     * any key unchanged.
     */
    private String storedKey(String jid, String key) {
        if (key.startsWith(USER_PREFIX) && !TextUtils.isEmpty(jid)) {
            return jid + "/" + key;
        }
        return key;
    }

    private int defaultId(String key, String type) {
        // getIdentifier returns 0 when no resource has that name and type. The lookup uses the raw
        // key, not the stored one, so all users share the same default.
        int id = context.getResources().getIdentifier(key, type, context.getPackageName());
        if (id == 0) {
            throw new KeyNotDefinedException(key);
        }
        return id;
    }

    @Override
    public String getString(String key) {
        return getString(userJid, key);
    }

    @Override
    public String getString(String jid, String key) {
        String stored = storedKey(jid, key);
        if (preferences.contains(stored)) {
            // contains() has just confirmed the key, so the null fallback is not what is returned.
            // A value stored under this key with another type makes SharedPreferences throw
            // ClassCastException.
            return preferences.getString(stored, null);
        }
        return context.getString(defaultId(key, "string"));
    }

    @Override
    public int getInt(String key) {
        // With no jid overload, a "user_" int always belongs to the user set by setUserJid.
        String stored = storedKey(userJid, key);
        if (preferences.contains(stored)) {
            return preferences.getInt(stored, 0);
        }
        return context.getResources().getInteger(defaultId(key, "integer"));
    }

    @Override
    public boolean getBoolean(String key) {
        return getBoolean(userJid, key);
    }

    @Override
    public boolean getBoolean(String jid, String key) {
        String stored = storedKey(jid, key);
        if (preferences.contains(stored)) {
            return preferences.getBoolean(stored, false);
        }
        return context.getResources().getBoolean(defaultId(key, "bool"));
    }

    @Override
    public Set<String> getStringSet(String key) {
        return getStringSet(userJid, key);
    }

    @Override
    public Set<String> getStringSet(String jid, String key) {
        String stored = storedKey(jid, key);
        if (preferences.contains(stored)) {
            // The stored branch returns the preferences' own set, which callers should copy before
            // changing it. The default branch builds a new HashSet, so duplicate array entries
            // collapse into one.
            return preferences.getStringSet(stored, null);
        }
        Resources resources = context.getResources();
        return new HashSet<>(Arrays.asList(resources.getStringArray(defaultId(key, "array"))));
    }

    @Override
    public void setUserJid(String jid) {
        userJid = jid;
    }

    @Override
    public Editor edit() {
        // Each call wraps a fresh SharedPreferences.Editor. Nothing is saved until apply or commit
        // is called on it.
        return new PreferencesEditor(preferences.edit());
    }

    private class PreferencesEditor implements Editor {

        private final SharedPreferences.Editor editor;

        PreferencesEditor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        @Override
        public Editor putString(String key, String value) {
            // The user prefix is taken from userJid at each put, not when edit() was called, so
            // changing the user between puts splits the writes across users.
            editor.putString(storedKey(userJid, key), value);
            return this;
        }

        @Override
        public Editor putInt(String key, int value) {
            editor.putInt(storedKey(userJid, key), value);
            return this;
        }

        @Override
        public Editor putLong(String key, long value) {
            editor.putLong(storedKey(userJid, key), value);
            return this;
        }

        @Override
        public Editor putBoolean(String key, boolean value) {
            editor.putBoolean(storedKey(userJid, key), value);
            return this;
        }

        @Override
        public Editor putStringSet(String key, Set<String> value) {
            editor.putStringSet(storedKey(userJid, key), value);
            return this;
        }

        @Override
        public Editor remove(String key) {
            editor.remove(storedKey(userJid, key));
            return this;
        }

        @Override
        public Editor clearUser(String jid) {
            // Only values already saved are scanned, so a put for this jid still pending in this
            // editor is not removed. The trailing slash keeps jid "u1" from matching
            // "u10/user_sound".
            for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
                if (entry.getKey().startsWith(jid + "/")) {
                    editor.remove(entry.getKey());
                }
            }
            return this;
        }

        @Override
        public Editor apply() {
            editor.apply();
            return this;
        }

        @Override
        public Editor commit() {
            // commit writes synchronously, while apply writes in the background. Both return this
            // editor rather than a result.
            editor.commit();
            return this;
        }
    }
}
