/*
 * Declares the coworker feed contract: follow list, background, publishing, deleting and reading
 * dynamics, paged and counted queries, a local cache, unread reminds, praise and comments. Each
 * paged query takes start and end ints and has a count method with the same target and type
 * arguments. The nested events carry the connection and one value, except RyEventRemind, which
 * carries no connection.
 */
package com.lannonix.unicorn.xmpp.interfaces;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface RyCoworkersManager {
    public interface RyCoworkerRemind {
        String getComId();

        String getType();

        String getDynamicId();

        String getFrom();

        Date getStamp();
    }

    List<String> getFollow() throws RyXMPPException;

    void setFollow(List<String> jids) throws RyXMPPException;

    String getBackground(String jid) throws RyXMPPException;

    void setBackground(String url) throws RyXMPPException;

    /**
     * Returns a String. imageUrl and remindJids are lists, currentlocation is a plain String, and
     * objecttype is a RyDynamic.PictureText value.
     */
    String publishDynamic(String content, List<String> imageUrl,
                          List<String> remindJids, String currentlocation,
                          RyDynamic.PictureText objecttype) throws RyXMPPException;

    void deleteDynamic(String dynamicId) throws RyXMPPException;

    RyDynamic getDynamic(String dynamicId) throws RyXMPPException;

    int getTargetDynamicCount(String target, String type, String dynamicId) throws RyXMPPException;

    List<RyDynamic> getPageDynamic(String target, String type, String dynamicId, int start, int end) throws RyXMPPException;

    List<RyDynamic> getFollowPageDynamic(String target, String type, int start, int end) throws RyXMPPException;

    int getFollowDynamicCount(String target, String type) throws RyXMPPException;

    List<RyDynamic> getAllTargetPageDynamic(String target, String type, int start, int end) throws RyXMPPException;

    int getAllTargetDynamicCount(String target, String type) throws RyXMPPException;

    /**
     * saveCache, getCache, getUnreadRemind and readRemind declare no RyXMPPException, unlike the
     * methods around them.
     */
    public void saveCache(List<RyDynamic> dynamics);

    public List<RyDynamic> getCache();

    public Collection<RyCoworkerRemind> getUnreadRemind();

    public void readRemind();

    public void praiseDynamic(String dynamicId) throws RyXMPPException;

    public void cancelDynamicPraise(String dynamicId) throws RyXMPPException;

    public String commentDynamic(String dynamicId, String content,
                                 String replyTo) throws RyXMPPException;

    public void deleteDynamicComment(String dynamicId, String commentId) throws RyXMPPException;

    /**
     * Holds begin, end and count as Strings with setters and no parsing, so callers convert them
     * to numbers themselves.
     */
    public static class DynamicResult {
        private String target;
        private String begin;
        private String end;
        private String count;

        public DynamicResult(String target, String begin, String end, String count) {
            this.target = target;
            this.begin = begin;
            this.end = end;
            this.count = count;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public String getBegin() {
            return begin;
        }

        public void setBegin(String begin) {
            this.begin = begin;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }


    }

    /**
     * Carries only the connection, with no further payload.
     */
    public static class RyEventServicedDiscovery extends RyXMPPEventBase {

        public RyEventServicedDiscovery(RyConnection connection) {
            super(connection);

        }


    }

    public static class RyEventDynamicReceiver extends RyXMPPEventBase {
        private String dynamicId;

        public String getDynamicId() {
            return dynamicId;
        }

        public RyEventDynamicReceiver(RyConnection connection,String dynamicId) {
            super(connection);
            this.dynamicId=dynamicId;
        }
    }

    /**
     * Unlike the other events here, this one does not extend RyXMPPEventBase and holds no
     * connection. The remind is reachable both through the public mRemind field and through
     * getRemind, which return the same reference.
     */
    public static class RyEventRemind {
        public RyCoworkerRemind mRemind;

        public RyEventRemind(RyCoworkerRemind compatibilityRemind) {
            this.mRemind = compatibilityRemind;
        }

        public RyCoworkerRemind getRemind() {
            return mRemind;
        }

    }

    /**
     * Carries the new background url exactly as passed to the constructor.
     */
    public static class RyEventBackgroundChanged extends RyXMPPEventBase {
        private String url;

        public RyEventBackgroundChanged(RyConnection connection, String url) {
            super(connection);
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
