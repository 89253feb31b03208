/*
 * Fills placeholders in a URL template asynchronously with RxJava 1. The full overload first swaps
 * {rtp_token} for a passport fetched from the RTP manager on an io thread, then replaces
 * {rtp_loginjid}, {rtp_loginusername}, {rtp_context} and {rtp_tojid} in one map step. The shorter
 * overloads pass null for what they lack, and a placeholder whose source is null or empty stays in
 * the URL as written. Nothing runs until the returned Observable is subscribed; it then emits one
 * string or an error.
 */
package com.lannonix.unicorn.tools;

import android.text.TextUtils;

import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 代替 url 中指定的 token
 */
public class RooyeeUrlUtils {

    public static final String TYPE_COWORKERS = "coworkers";
    public static final String TYPE_MESSAGE = "message";

    /**
     * SOURCE retention means the compiler drops the annotation, so it cannot be read at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RtpContext {}

    public static Observable<String> replaceUrl(String source, RyRTPManager rtpManager) {
        return replaceUrl(source, null, rtpManager, null, null, null);
    }

    public static Observable<String> replaceUrl(String source, final RyConnection connection, final RyRTPManager rtpManager, final RyJidProperty jidProperty) {
        return replaceUrl(source, connection, rtpManager, jidProperty, null, null);
    }

    public static Observable<String> replaceUrl(String source, RyConnection connection, RyRTPManager rtpManager, RyJidProperty jidProperty, String rtpContext) {
        return replaceUrl(source, connection, rtpManager, jidProperty, rtpContext, null);
    }

    /**
     * Example: "h?t={rtp_token}&u={rtp_loginusername}" with passport "P" and connection JID
     * "u1@srv/r" becomes "h?t=P&u=u1". No observeOn is applied, so subscribers receive the result
     * on a background thread and must switch threads before touching views.
     */
    public static Observable<String> replaceUrl(String source, final RyConnection connection, final RyRTPManager rtpManager,
                                                final RyJidProperty jidProperty, final String rtpContext, final String toJid) {
        /*
         *  如果匹配到 {rtp_token}, 那么就通过 mapRtpToken(url, rtpManager)
         *  去异步填充newUrl
         *
         *  如果不匹配则什么都不做
         */
        return Observable.just(source)
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String newUrl) {
                        return mapRtpToken(newUrl, rtpManager);
                    }
                })
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String newUrl) {
                        if (connection != null && newUrl.contains("{rtp_loginjid}")) {
                            //LoginJid is user.getJid
                            newUrl = newUrl.replace("{rtp_loginjid}", connection.getJid());
                        }

                        // jidProperty is only checked for null; the name comes from the connection
                        // JID, cut before its last '@'.
                        if (jidProperty != null && connection != null && newUrl.contains("{rtp_loginusername}")) {
                            //LoginUserName is userName
                            newUrl = newUrl.replace("{rtp_loginusername}", XMPPUtils.parseName(connection.getJid()));
                        }

                        if (!TextUtils.isEmpty(rtpContext) && newUrl.contains("{rtp_context}")) {
                            // String.replace swaps every occurrence of the placeholder, not just
                            // the first.
                            newUrl = newUrl.replace("{rtp_context}", rtpContext);
                        }

                        if (!TextUtils.isEmpty(toJid) && newUrl.contains("{rtp_tojid}")) {
                            newUrl = newUrl.replace("{rtp_tojid}", toJid);
                        }
                        return newUrl;
                    }
                });
    }

    /**
     * Without {rtp_token} the URL passes through at once and getPassport is never called; with it,
     * each subscription calls getPassport once on an io thread, and a RyXMPPException becomes
     * onError.
     */
    private static Observable<String> mapRtpToken(final String url, final RyRTPManager rtpManager) {
        if (url.contains("{rtp_token}")) {
            return Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    subscriber.onStart();
                    try {
                        subscriber.onNext(rtpManager.getPassport());
                        subscriber.onCompleted();
                    } catch (RyXMPPException e) {
                        subscriber.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .map(new Func1<String, String>() {
                        @Override
                        public String call(String rtpToken) {
                            return url.replace("{rtp_token}", rtpToken);
                        }
                    });
        } else {
            return Observable.just(url);
        }
    }
}
