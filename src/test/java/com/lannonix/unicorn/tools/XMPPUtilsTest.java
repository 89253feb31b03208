/*
 * Checks XMPPUtils jid helpers: parseName gives the local part, or "" without an @; sameJid
 * ignores the resource when its flag is false; isBareJid rejects a trailing slash.
 */
package com.lannonix.unicorn.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class XMPPUtilsTest {
    @Test
    public void jidParts() {
        assertEquals("alice", XMPPUtils.parseName("alice@h/r"));
        assertEquals("", XMPPUtils.parseName("h/r"));
        assertTrue(XMPPUtils.sameJid("a@h/x", "a@h/y", false));
        assertFalse(XMPPUtils.sameJid("a@h/x", "a@h/y", true));
        assertFalse(XMPPUtils.isBareJid("a@h/"));
        assertTrue(XMPPUtils.isBareJid("a@h"));
    }
}
