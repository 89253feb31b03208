/*
 * Gives every protocol command a fixed integer code, and maps codes back to constants through a
 * lookup table that is built once when the enum loads. Codes are grouped by protocol section, and
 * each section starts at a multiple of 256. As a result, every constant's value shifted right by 8
 * equals the value of a MsgClass constant: 768 + 10 = 778 and 778 >> 8 = 3, the value of
 * MC_InstanceMessage, while -1 >> 8 = -1 matches MC_Unknown. value() turns a constant into its
 * code and get(int) turns a code back into its constant.
 */
package com.huawei.ecs.mip.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumeration of message command code.
 */
public enum CmdCode
{
    //================================================================================================
    //协议 VersionCheck
    //================================================================================================
    /** 系统消息相关，Min Value = 1 */
    CC_VersionCheck(1),
    
    //================================================================================================
    //协议 PersonalInformation
    //================================================================================================
    /** 基本信息相关，Min Value = 0x100 */
    CC_GetEPersonList(256),
    
    /**
     * This section's codes run without gaps from 256 to 309, one per constant in declaration
     * order, so 310 is the first unused value in the 0x100 range.
     */
    CC_Login(257),
    CC_LocalContactsSync(258),
    CC_PersonalContactsSync(259),
    CC_FullSync(260),
    CC_PartialSync(261),
    CC_PartialSync2(262),
    CC_GetGroupInfo(263),
    /** 查询可添加 好友 列表 */
    CC_QueryCorpContacts(264),
    CC_AddCorpFriend(265),
    /** 获取单位组织结构 */
    CC_GetCorpDeptInfo(266),
    CC_SendGroupSMS(267),
    CC_GetInCallForward(268),
    CC_SetInCallForward(269),
    CC_GetForwardNumber(270),
    CC_SetForwardNumber(271),
    CC_QueryMobile(272),
    CC_QueryNewsList(273),
    CC_QueryNews(274),
    CC_SetCountry(275),
    CC_QueryCountry(276),
    CC_GetSensitive(277),
    CC_GetCallLog(278),
    CC_DelCallLog(279),
    CC_GetLocation(280),
    CC_SetLocation(281),
    /** 获取语音消息列表 */
    CC_GetVoiceMailList(282),
    CC_ForwardVoiceMail(283),
    CC_DelVoiceMail(284),
    CC_KeyExchange(285),
    CC_MarkRead(286),
    CC_GetMsgLog(287),
    CC_DelMsgLog(288),
    CC_GetConfig(289),
    CC_ManageGroup(290),
    CC_JoinGroup(291),
    CC_LeaveGroup(292),
    CC_MarkGroup(293),
    CC_AddContactGroup(294),
    CC_DelContactGroup(295),
    CC_GetPoster(296),
    CC_GetGroupPic(297),
    CC_Feedback(298),
    CC_ConfigPush(299),
    CC_QueryVersionHistory(300),
    CC_GetRoamingMsg(301),
    CC_DelRoamingMsg(302),
    CC_ReportStatisticsInfo(303),
    CC_Kickout(304),
    /** 文件上传功能协议 */
    CC_PrepareUploadFile(305),
    /** 通知服务器文件上传成功的协议 */
    CC_FileUrlReport(306),
    /** 删除群文件 */
    CC_DeleteGroupFile(307),
    /** 获取群文件列表 */
    CC_GetGroupFile(308),
    /** 搜索群文件 */
    CC_SearchGroupFile(309),

    //================================================================================================
    //协议 Conference
    //================================================================================================
    /** 电话会议相关(CTC)，Min Value = 0x200 */
    CC_CreateConferenceCTC(512 + 1),
    /**
     * Conference codes are written as 512 (0x200) plus an offset, so this one is 514.
     */
    CC_StopConferenceCTC(512 + 2),
    CC_AddConferenceMember(512 + 3),
    CC_RemoveConferenceMember(512 + 4),
    CC_ModifyMemberRight(512 + 5),
    CC_GetConferenceList(512 + 6),
    CC_GetMemberInfo(512 + 7),
    CC_CTD(512 + 8),
    CC_JoinMediaX(512 + 9),
    CC_ViewMediaX(512 + 10),
    /**
     * Offset 11 is skipped, so 523 has no constant and get(523) returns null.
     */
    CC_Upgrade(512 + 12),
    CC_ReportType(512 + 13),
    /**
     * Offset 14 (526) is likewise unassigned.
     */
    CC_ConfControl(512 + 15),
    CC_SelectSite(512 + 16),

    CC_VoipQuery(512 + 17),
    CC_CallReport(512 + 18),

    //================================================================================================
    //协议 InstanceMessage
    //================================================================================================
    /** 即时消息相关，Min Value = 0x300 */
    CC_LoginIM(768 + 1),
    /**
     * The trailing comments pair these codes with IM_ names; only the integer in parentheses
     * becomes the constant's value.
     */
    CC_SetSelfStateAndSign(768 + 2),      // IM_STATE_CHANGE
    CC_QueryFriends(768 + 3),             // IM_LIST_FRIEND
    CC_AddFriend(768 + 4),                // IM_ADD_FRIEND
    CC_RemoveFriend(768 + 5),             // IM_DEL_FRIEND
    CC_AcceptFriend(768 + 6),             // IM_ACCEPT_ADD_FRIEND
    CC_RejectFriend(768 + 7),             // IM_REJECT_ADD_FRIEND
    CC_ListFriendInfo(768 + 8),           // IM_LIST_FRIEND_INFO
    CC_QueryOnlineFriends(768 + 9),
    CC_Chat(768 + 10),
    CC_SendGroupMsg(768 + 11),
    CC_QueryGroups(768 + 12),
    CC_QueryGroupMembers(768 + 13),
    CC_AcceptJoinInGroup(768 + 14),
    CC_RejectJoinInGroup(768 + 15),
    /**
     * Offset 16 is skipped, so 784 has no constant.
     */
    CC_LogoutIM(768 + 17),
    CC_Heartbeat(768 + 18),
    CC_SetPersonalState(768 + 19),
    CC_SendTempGroupMsg(768 + 20),        // IM_CHAT_TEMP_GROUP
    /** 临时群组管理员消息 */
    CC_SendTempGroupAdminMsg(768 + 21),
    /** 查看好友原始图像 */
    CC_ViewFriendHeadImage(768 + 22),
    /** 设置自己头像 */
    CC_SetSelfHeadImage(768 + 23),
    /** 短消息 */
    CC_SMS(768 + 24),
    /** 邀请好友到多人对话 */
    CC_InviteFriend(768 + 25),
    /**
     * Code 794; offset 27 (795) is unassigned before CC_AddNonFriendMember at 796.
     */
    CC_News(768 + 26),
    /** 添加非好友组成电话会议 */
    CC_AddNonFriendMember(768 + 28),
    
    //================================================================================================
    //协议 NotifyMessage
    //================================================================================================
    /** 通知消息相关，Min Value = 0x400 */
    CC_FriendStateChanged(1024 + 1),                // IM_FRIEND_STATE_CHANGED
    /**
     * Notify codes are 1024 (0x400) plus an offset; this one is 1026.
     */
    CC_FriendAdding(1024 + 2),                      // IM_FRIEND_ADD
    CC_FriendRemoved(1024 + 3),                     // IM_FRIEND_DELED
    CC_FriendAddResult(1024 + 4),                   // IM_FRIEND_ADD_RESULT
    CC_GroupChangedNotify(1024 + 5),                // IM_GROUP_CHANGED
    CC_RequestJoinInGroupNotify(1024 + 6),          // IM_REQUEST_JOIN_IN_GROUP
    CC_GetIM(1024 + 7),
    
    CC_SMSNotify(1024 + 8),
    CC_GroupMessageNotify(1024 + 9),
    /** CTD中间态通知 */
    CC_CTDStateNotify(1024 + 11),
    /**
     * Offset 10 (1034) is unassigned, so the codes jump from CC_GroupMessageNotify at 1033 to
     * CC_CTDStateNotify at 1035.
     */
    CC_CTCState(1024 + 12),
    /** 好友关系变更通知 */
    CC_FriendRelationChanged(1024 + 13),
    
    /**
     * Written without spaces around the plus sign, but it evaluates the same way, to 1038.
     */
    CC_GroupMemberChangedNotify(1024+14),
    CC_ChatResult(1024+15),
    CC_GroupMsgResultNotify(1024+16),
    CC_KickOffNotify(1024+17),
    CC_TempGroupNotify(1024+18),
    CC_TempGroupAdminNotify(1024+19),
    // 主动告诉客户端本次会议的字段通知
    CC_CTCFieldNotify(1024+20),
    //IP专线状态通知
    CC_IPPhoneStateNotify(1024+21),
    //多人会 通知
    CC_ConfNotify(1024+22),
    //已读回执通知
    CC_ChatMsgReadNotify(1024+23),
    //输入状态
    CC_ChatMsgInputNotify(1024+24),
    CC_ConfUserInfoNotify(1024+25),
    
    CC_ConfigChangeNotify(1024+26),
    
    CC_SpeakerNotify(1024+27),
    
    CC_UnreadMessagesNotify(1024+28),
    
    /**
     * Offset 29 (1053) is unassigned.
     */
    CC_MultiTerminalNotify(1024+30),
    
    CC_MessageReadNotify(1024+31),
    
    /**
     * Code 1056, the highest notify code.
     */
    CC_GroupFileChanged(1024+32),
    
    //================================================================================================
    //协议 Push
    //================================================================================================
    /** P系统命令. Min Value = 0x500 */
    CC_PCheckVersion(1280 + 1),
    /**
     * Push codes are 1280 (0x500) plus an offset; here that gives 1282.
     */
    CC_PKeyExchange(1280 + 2),
    CC_PLogin(1280 + 3),
    CC_PHeartbeat(1280 + 4),
    CC_PushNotify(1280 + 5),
    CC_PLogout(1280 + 6),
    
    //================================================================================================
    //协议 FriendsCircle
    //================================================================================================
    CC_SetCircleRelation(1536 + 1),
    /**
     * The friends-circle section starts from 1536 (0x600), although its header gives no minimum;
     * this code is 1538.
     */
    CC_SetCircleAuth(1536 + 2),
    CC_PubCircleTopic(1536 + 3),
    CC_DeleteCircleTopic(1536 + 4),
    CC_PubCircleComment(1536 + 5),
    /** 查询朋友圈主题列表 */
    CC_QueryCircleTopicList(1536 + 6),
    /** 查询单个朋友圈主题详情 */
    CC_QueryCircleTopic(1536 + 7),
    CC_GetCircleCommentList(1536 + 8),
    CC_CircleRelationChanged(1536 + 9),
    CC_NewCircleTopic(1536 + 10),
    CC_NewCircleComment(1536 + 11),
    
    CC_GetBidirectionalFriendList(1536 + 12),
    CC_QueryTopicId(1536 + 13),
    
    CC_ReqCircleState(1536 + 14),
    CC_HidCircleState(1536 + 15),
    
    /**
     * Friends-circle offsets 1 through 17 are all assigned, so this section spans 1537 to 1553
     * with no gaps.
     */
    CC_DelCircleComment(1536+16),
    
    /** 朋友圈活跃人数查询 */
    CC_QueryCirclePeopleNumber(1536 + 17),
    
    //================================================================================================
    //协议 JsonExtend
    //================================================================================================
    /** 扩展请求与通知，Min Value = 0x700 */
    CC_ExtendRequest     (1792 + 1),
    /**
     * Code 1794; the section's base, 1792, is 0x700.
     */
    CC_ExtendNotify      (1792 + 2),
    
    //================================================================================================
    //协议 RecentSessions
    //================================================================================================
    /** 最近联系人请求，Min Value = 0x800 */
    CC_QueryRecentSessions(2048 + 1),
    /**
     * Code 2050, with base 2048 (0x800).
     */
    CC_DelRecentSessions(2048 + 2),
    
    //================================================================================================
    /** 传送网络, Min Value = 0xFF01 */
    CC_TcpConnected(65280+1),
    /**
     * Transport codes use base 65280 (0xFF00), so they sit above every protocol section and their
     * high byte is 255.
     */
    CC_TcpClosed(65280+2),
    CC_TcpTimedout(65280+3),
    CC_TcpUnreachable(65280+4),
    
    //================================================================================================
    CC_FileUpload(65280+17),
    /**
     * File operations continue the 0xFF00 range at offsets 17 to 20 (65297 to 65300); offsets 5 to
     * 16 have no constants.
     */
    CC_FileDownload(65280+18),
    CC_FileRemove(65280+19),
    CC_FileList(65280+20),
    
    //================================================================================================
    /** 未知 message command */
    CC_Unknown(-1);
    
    //================================================================================================
    private static final Map<Integer, CmdCode> valueMap_
            = new HashMap<Integer, CmdCode>();
    
    /**
     * The map is filled here rather than in the constructor, because an enum constructor may not
     * read a non-constant static field. The constants are created first, then valueMap_, then this
     * block, so the map already exists when the loop runs.
     */
    static
    {
        // values() includes CC_Unknown, so the map also holds -1 and get(-1) returns CC_Unknown.
        for (CmdCode c : CmdCode.values())
        {
            // A later constant with a value already in use would replace the earlier entry. No two
            // constants here share a value, so the map has exactly one entry per constant.
            valueMap_.put(c.value(), c);
        }
    }
    
    /**
     * Get command value.
     * 
     * @return command value.
     */
    public int value()
    {
        // Returns the code set by the constructor, for example 778 for CC_Chat.
        return value_;
    }
    
    /**
     * Enumeration constructor.
     * 
     * @param value command value.
     */
    private CmdCode(int value)
    {
        value_ = value;
    }
    
    /**
     * Get message command code for the command code value.
     * 
     * @param v command code value.
     * @return message command code, or null if the value is not known.
     */
    public static CmdCode get(int v)
    {
        // Unlike CryptType.get and MsgClass.get, an unmatched code yields null rather than
        // CC_Unknown, so callers must check for null. For example, get(778) is CC_Chat and
        // get(523) is null.
        return valueMap_.get(v);
    }
    
    private final int value_;
}
