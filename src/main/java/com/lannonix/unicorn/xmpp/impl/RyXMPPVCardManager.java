/*
 * Hands out one shared RyXMPPVCard or RyXMPPVCardOrgVCard per bare JID from two in-memory LRU
 * caches. For any card that has no local copy yet, it starts a background server load. Lookups
 * return at once with whatever the database held, and the results of a background load reach
 * listeners through the loaded events that the card classes post. All loads for both caches run
 * one after another on a single worker thread.
 */
package com.lannonix.unicorn.xmpp.impl;

import android.support.annotation.NonNull;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper;
import com.lannonix.unicorn.xmpp.interfaces.RyOrgVCard;
import com.lannonix.unicorn.xmpp.interfaces.RyVCard;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RyXMPPVCardManager extends RyXMPPBaseObject implements RyVCardManager {
    private LruCache<String, RyVCard> cache;
    private LruCache<String, RyOrgVCard> orgCache;
    private RyDatabaseHelper databaseHelper;
    private ExecutorService executorService;

    public RyXMPPVCardManager(RyXMPPConnection connection, RyDatabaseHelper databaseHelper){
        super(connection);
        // sizeOf returns 1, so the limit of 100 counts entries. Once the cache is full, the least
        // recently used card is dropped, and a later lookup builds a new one that reads the
        // database again.
        this.cache = new LruCache<String, RyVCard>(100){
            @Override
            protected int sizeOf(String key, RyVCard value) {
                return 1;
            }
        };
        this.orgCache = new LruCache<String, RyOrgVCard>(100){
            @Override
            protected int sizeOf(String key, RyOrgVCard value) {
                return 1;
            }
        };
        this.databaseHelper = databaseHelper;

        // One daemon thread runs every load in order, and it does not keep the process alive.
        executorService = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable runnable) {
                Thread t = new Thread(runnable,"vcard manager thread pool");
                t.setDaemon(true);
                return t;
            }
        });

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

    @Override
    public RyVCard getVCard(String bareJid) {
        if(TextUtils.isEmpty(bareJid)){
            return null;
        }

        // On a miss the card is constructed, which reads the database on the caller's thread,
        // before it is cached.
        RyVCard vCard = cache.get(bareJid);
        if(vCard == null) {
            vCard = new RyXMPPVCard(connection,databaseHelper,bareJid);
            cache.put(bareJid,vCard);
        }
        final RyVCard finalVCard = vCard;
        // Repeated lookups before a load finishes can queue several tasks. The second isCached()
        // check inside the lock lets later tasks skip once a load has set mIsCached.
        if(!vCard.isCached()) {
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    // Failures are dropped here, so the card stays uncached and the next getVCard
                    // queues another attempt.
                    try {
                        synchronized (finalVCard) {
                            if (!finalVCard.isCached()) {
                                finalVCard.load();
                            }
                        }
                    } catch (RyXMPPException ignored) {
                    }
                }
            });
        }
        return vCard;
    }

    @Override
    public RyOrgVCard getOrgVCard(String bareJid) {
        if(TextUtils.isEmpty(bareJid)){
            return null;
        }

        RyOrgVCard vCard = orgCache.get(bareJid);
        if(vCard == null) {
            vCard = new RyXMPPVCardOrgVCard(connection,databaseHelper,bareJid);
            orgCache.put(bareJid,vCard);
        }
        final RyOrgVCard finalVCard = vCard;
        if(!vCard.isCached()) {
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        synchronized (finalVCard) {
                            if (!finalVCard.isCached()) {
                                finalVCard.load();
                            }
                        }
                    } catch (RyXMPPException e) {
                        // Unlike getVCard, a failed org load is logged; the card stays uncached,
                        // so the next lookup queues another attempt.
                        RyLog.e(e.getMessage());
                    }
                }
            });
        }
        return vCard;
    }
}
