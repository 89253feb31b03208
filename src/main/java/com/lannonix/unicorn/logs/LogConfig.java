package com.lannonix.unicorn.logs;

import java.util.HashSet;

/**
 * What {@link RyLog} prints: a level mask (bits of {@link RyLog#VERBOSE} ... {@link RyLog#ERROR}) and
 * the classes and packages whose logs are muted (either set may be null).
 */
public abstract class LogConfig {
    public abstract byte getLogLevel();

    public abstract HashSet<Class<?>> getClassesToMute();

    public abstract HashSet<String> getPackagesToMute();
}
