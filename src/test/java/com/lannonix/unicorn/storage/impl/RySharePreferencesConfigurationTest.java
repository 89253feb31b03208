/*
 * Checks RySharePreferencesConfiguration: built-in defaults, values scoped to the current user
 * jid, shared sys_ keys, clearing one user's values, and the exception for a key without a
 * default.
 */
package com.lannonix.unicorn.storage.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lannonix.unicorn.storage.interfaces.RyConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RySharePreferencesConfigurationTest {

    @Test
    public void defaultsPerUserValuesAndUndefinedKeys() {
        RyConfiguration configuration = new RySharePreferencesConfiguration(RuntimeEnvironment.getApplication());
        assertEquals("127.0.0.1", configuration.getString("sys_host"));
        assertEquals(5222, configuration.getInt("sys_port"));
        assertTrue(configuration.getStringSet("sys_user_login_history").isEmpty());

        // user_password is stored under the current jid, so a@h and b@h keep separate values.
        // sys_last_login_jid is shared, so it still reads a@h after switching to b@h.
        configuration.setUserJid("a@h");
        configuration.edit().putString("sys_last_login_jid", "a@h").putString("user_password", "pa").commit();
        configuration.setUserJid("b@h");
        configuration.edit().putString("user_password", "pb").commit();
        assertEquals("pb", configuration.getString("user_password"));
        // The two-argument getString reads another user's value without switching users.
        assertEquals("pa", configuration.getString("a@h", "user_password"));
        assertEquals("a@h", configuration.getString("sys_last_login_jid"));

        // clearUser drops only a@h's values: its password then reads as the empty default, while
        // b@h keeps pb.
        configuration.edit().clearUser("a@h").commit();
        assertEquals("", configuration.getString("a@h", "user_password"));
        assertEquals("pb", configuration.getString("user_password"));
        assertFalse(configuration.getBoolean("user_lock_pattern_enable"));

        try {
            // sys_organization_type has no default, so reading it without a stored value throws
            // KeyNotDefinedException.
            configuration.getInt("sys_organization_type");
            fail();
        } catch (RyConfiguration.KeyNotDefinedException e) {
            // SettingBean falls back to 0
        }
    }
}
