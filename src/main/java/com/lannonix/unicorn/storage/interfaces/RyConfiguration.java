package com.lannonix.unicorn.storage.interfaces;

import java.util.Set;

/**
 * Settings of the app. Keys starting with "sys_" hold one value for the whole app, keys starting
 * with "user_" hold one value per user: the user set by setUserJid, or the jid passed first.
 * A key that was never stored reads its default shipped with the app; a key with neither throws
 * KeyNotDefinedException.
 */
public interface RyConfiguration {

    String getString(String key);

    String getString(String jid, String key);

    int getInt(String key);

    boolean getBoolean(String key);

    boolean getBoolean(String jid, String key);

    Set<String> getStringSet(String key);

    Set<String> getStringSet(String jid, String key);

    void setUserJid(String jid);

    Editor edit();

    interface Editor {

        Editor putString(String key, String value);

        Editor putInt(String key, int value);

        Editor putLong(String key, long value);

        Editor putBoolean(String key, boolean value);

        Editor putStringSet(String key, Set<String> value);

        Editor remove(String key);

        /**
         * Removes every "user_" value stored for jid.
         */
        Editor clearUser(String jid);

        Editor apply();

        Editor commit();
    }

    class KeyNotDefinedException extends RuntimeException {
        public KeyNotDefinedException(String key) {
            super("configuration key not defined: " + key);
        }
    }
}
