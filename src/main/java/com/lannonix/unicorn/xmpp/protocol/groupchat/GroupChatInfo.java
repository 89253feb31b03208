/*
 * Holds the descriptive data of one group chat room: JID, name, category, description, join
 * policy, user limit and creation time. GroupChatManager fills it from a room's disco form or from
 * a search result row. Every setter returns the same object, so a whole record can be built in one
 * chained expression.
 */
package com.lannonix.unicorn.xmpp.protocol.groupchat;

import java.util.Date;

public class GroupChatInfo {
    private String jid;
    private String roomName;
    private String roomCategory;
    private String roomDesc;
    private RoomType roomType;
    private int maxUsers;
    private Date createdTime;

    public String getJid() {
        return jid;
    }

    public GroupChatInfo setJid(String jid) {
        this.jid = jid;
        return this;
    }

    public String getRoomName() {
        return roomName;
    }

    public GroupChatInfo setRoomName(String roomName) {
        this.roomName = roomName;
        return this;
    }

    public String getRoomCategory() {
        return roomCategory;
    }

    public GroupChatInfo setRoomCategory(String roomCategory) {
        this.roomCategory = roomCategory;
        return this;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public GroupChatInfo setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
        return this;
    }

    public RoomType getRoomType() {
        return roomType;
    }

    public GroupChatInfo setRoomType(RoomType roomType) {
        this.roomType = roomType;
        return this;
    }

    public int getMaxUsers() {
        return maxUsers;
    }

    public GroupChatInfo setMaxUsers(int maxUsers) {
        this.maxUsers = maxUsers;
        return this;
    }

    /**
     * Parses the text form of the limit. On null or non-numeric input the parse exception is
     * swallowed and the previous value stays. That is 0 if nothing was set before, since the int
     * field starts at 0; "abc" keeps it, "25" sets 25.
     */
    public GroupChatInfo setMaxUsers(String maxUsers) {
        try {
            this.maxUsers = Integer.parseInt(maxUsers);
        } catch (Exception e) {
            // silent
        }

        return this;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public GroupChatInfo setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
        return this;
    }

    public enum RoomType {
        allowAnyone, disableAnyone, joinByConfirm;

        @Override
        public String toString() {
            // Gives the wire form of each join policy: allowAnyone is "anyone", disableAnyone is
            // "none" and joinByConfirm is "confirm". Each of the three constants matches one of
            // the tests, so the trailing "anyone" is only a default.
            return equals(allowAnyone) ? "anyone" : (equals(disableAnyone) ? "none" : (equals(joinByConfirm) ? "confirm" : "anyone"));
        }

        public static RoomType getEnum(String roomType) {
            // Reverses toString. Null or any unrecognised text, such as "open", falls back to
            // allowAnyone. So getEnum(t.toString()) returns t for every constant.
            return "anyone".equals(roomType) ? allowAnyone : ("none".equals(roomType) ? disableAnyone : ("confirm".equals(roomType) ? joinByConfirm : allowAnyone));
        }
    }
}
