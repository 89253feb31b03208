/*
 * An LRU map from a session to its built display model. sizeOf is not overridden, so the capacity
 * counts entries.
 */
package com.lannonix.unicorn.tools.sessionloader;

import android.util.LruCache;

import com.lannonix.unicorn.tools.sessionloader.model.SessionModel;
import com.lannonix.unicorn.xmpp.interfaces.RySession;

/**
 * 会话显示对象缓存
 *
 */
public class SessionCache extends LruCache<RySession, SessionModel> {

    public SessionCache(int maxSize) {
        super(maxSize);
    }
}
