/*
 * Holds a CharSequence per user JID in an in-memory LRU cache, shared through singleton scope;
 * nothing is persisted.
 */
package com.lannonix.unicorn.bean;

import android.util.LruCache;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class DraftBean extends BaseBean {

    /**
     * LruCache with default sizing counts entries, so at most 50 JIDs are kept and the least
     * recently used one is evicted first.
     */
    private final int MAX_SIZE = 50;

    private LruCache<String, CharSequence> mDraftCache;

    public DraftBean() {
        mDraftCache = new LruCache<String, CharSequence>(MAX_SIZE);
    }

    public void put(String userJid, CharSequence itemId) {
        // Null or empty text deletes the entry instead of storing it, so get then returns null.
        if (itemId == null || itemId.length() == 0) {
            remove(userJid);
        } else {
            mDraftCache.put(userJid, itemId);
        }
    }

    public void remove(String userJid) {
        mDraftCache.remove(userJid);
    }

    public CharSequence get(String userJid) {
        return mDraftCache.get(userJid);
    }

    public void clear() {
        mDraftCache.evictAll();
    }
}
