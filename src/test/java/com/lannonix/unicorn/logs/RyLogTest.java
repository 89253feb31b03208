/*
 * Checks RyLog.isLoggable against a LogConfig: a byte level mask, muted classes matched by class
 * name including nested classes, and muted packages matched by package boundary.
 */
package com.lannonix.unicorn.logs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashSet;

import org.junit.After;
import org.junit.Test;

public class RyLogTest {
    @After
    public void reset() {
        // init(null, null) after each test restores the unconfigured state, in which every level
        // passes for every tag.
        RyLog.init(null, null);
    }

    @Test
    public void levelMaskAndMutedClassesAndPackages() {
        assertTrue(RyLog.isLoggable(RyLog.VERBOSE, "a.B"));  // before init everything prints
        RyLog.init(null, new LogConfig() {
            public byte getLogLevel() {
                // Only the WARN and ERROR bits are set, so DEBUG is refused even for an unmuted
                // tag.
                return RyLog.WARN | RyLog.ERROR;
            }

            public HashSet<Class<?>> getClassesToMute() {
                return new HashSet<Class<?>>(Collections.<Class<?>>singleton(String.class));
            }

            public HashSet<String> getPackagesToMute() {
                return new HashSet<String>(Collections.singleton("org.muted"));
            }
        });
        assertFalse(RyLog.isLoggable(RyLog.DEBUG, "a.B"));
        assertTrue(RyLog.isLoggable(RyLog.ERROR, "a.B"));
        // Muting String also mutes its nested class String$1 but not StringBuilder, so matching
        // goes by class name, not raw prefix.
        assertFalse(RyLog.isLoggable(RyLog.ERROR, "java.lang.String"));
        assertFalse(RyLog.isLoggable(RyLog.ERROR, "java.lang.String$1"));
        assertTrue(RyLog.isLoggable(RyLog.ERROR, "java.lang.StringBuilder"));
        // The muted package covers its subpackages but not a package that merely starts with the
        // same letters, such as org.mutedother.
        assertFalse(RyLog.isLoggable(RyLog.WARN, "org.muted.sub.C"));
        assertTrue(RyLog.isLoggable(RyLog.WARN, "org.mutedother.C"));
    }
}
