/*
 * Keeps one array of the message classes and the connection-event classes, and registers or
 * unregisters every entry in MsgFactory. Both methods walk the same array, so a class added here
 * is handled by both. TcpUnknown is left out because it has no CMD_CODE and is created directly.
 */
package com.huawei.ecs.mip.common;

import com.huawei.ecs.mip.msg.ChatMessage;
import com.huawei.ecs.mip.msg.ChatMessageAck;
import com.huawei.ecs.mip.msg.CheckVersion;
import com.huawei.ecs.mip.msg.CheckVersionAck;
import com.huawei.ecs.mip.msg.ConfUserInfoNotify;
import com.huawei.ecs.mip.msg.ConfigChangeNotify;
import com.huawei.ecs.mip.msg.CreateConference;
import com.huawei.ecs.mip.msg.FriendRelationChangedNotify;
import com.huawei.ecs.mip.msg.FriendStateChangedNotify;
import com.huawei.ecs.mip.msg.FullSyncAck;
import com.huawei.ecs.mip.msg.GroupMemberChangedNotify;
import com.huawei.ecs.mip.msg.Login;
import com.huawei.ecs.mip.msg.LoginAck;
import com.huawei.ecs.mip.msg.Logout;
import com.huawei.ecs.mip.msg.QueryCircleTopicListAck;
import com.huawei.ecs.mip.msg.QueryCorpContactsAck;
import com.huawei.ecs.mip.msg.QueryGroupMembersAck;

/** Registers every message class in {@link MsgFactory}, and the proxy's connection events. */
public class MsgAll
{
    /**
     * Every entry must be a BaseMsg subclass. The cast in the loops is unchecked, so the compiler
     * does not enforce this.
     */
    private static final Class<?>[] ALL = {
        CheckVersion.class, CheckVersionAck.class, Login.class, LoginAck.class, Logout.class, FullSyncAck.class,
        ChatMessage.class, ChatMessageAck.class, QueryCorpContactsAck.class, QueryGroupMembersAck.class,
        QueryCircleTopicListAck.class, CreateConference.class, FriendStateChangedNotify.class,
        FriendRelationChangedNotify.class, GroupMemberChangedNotify.class, ConfUserInfoNotify.class,
        ConfigChangeNotify.class, TcpConnected.class, TcpClosed.class, TcpTimedout.class, TcpUnreachable.class,
    };

    private MsgAll()
    {
    }

    /**
     * The cast from Class<?> cannot be checked at run time, hence the suppression.
     */
    @SuppressWarnings("unchecked")
    public static void registerMessages()
    {
        for (Class<?> c : ALL)
        {
            MsgFactory.registerClass((Class<? extends BaseMsg>) c);
        }
    }

    /**
     * Undoes registerMessages, entry for entry.
     */
    @SuppressWarnings("unchecked")
    public static void unregisterMessages()
    {
        for (Class<?> c : ALL)
        {
            MsgFactory.unregisterClass((Class<? extends BaseMsg>) c);
        }
    }
}
