/*
 * Gathers the XML namespace strings of the XMPP protocol layer as public static constants. The
 * standard ones (disco, data forms, Jingle, PubSub, ping, receipts) sit next to vendor families
 * under "urn:xmpp:rooyee:" and "urn:xmpp:rtp:v2". The class holds no state or methods, so callers
 * read the fields statically. Many values are prefixes of others, and a few constants share one
 * value, so code that dispatches on a namespace must compare whole strings to tell sub-namespaces
 * apart.
 */
package com.lannonix.unicorn.xmpp.protocol;

/**
 * Every field is static. No constructor is declared, so Java supplies a public no-argument one,
 * but an instance adds nothing.
 */
public class NameSpaces {

	public static final String XMLNS_ROOYEE_RICHTEXT = "urn:xmpp:rooyee:richtext:v1";
	/**
	 * The standard search namespace, a separate string from XMLNS_USER_SEARCH_FORM and from the
	 * organization and groupchat search namespaces further down.
	 */
	public static final String XMLNS_IQ_SEARCH = "jabber:iq:search";

	// disco 查询
	public static final String XMLNS_DISCO_INFO = "http://jabber.org/protocol/disco#info";

	// 用户信息（昵称）
	public static final String XMLNS_NICKNAME = "http://jabber.org/protocol/nick";

	// 表单
	public static final String XMLNS_X_DATA = "jabber:x:data";

	/**
	 * Storage namespaces use the short "storage:" scheme rather than a URN, like STORAGE_BULLETIN,
	 * STORAGE_DISCUSSION and XMLNS_MESSAGE_CENTER_STORAGE below.
	 */
	public static final String STORAGE_CONFIG = "storage:config";

	public static final String STORAGE_GROUPS = "storage:groups";

	/**
	 * The trailing ":0" is part of the value, so a match on "urn:xmpp:forward" alone would not
	 * equal it.
	 */
	public static final String XMLNS_FORWARD = "urn:xmpp:forward:0";

	// 时间戳
	public static final String XMLNS_X_DELAY = "jabber:x:delay";

	// 接收回复
	public static final String XMLNS_RECEIPTS = "urn:xmpp:receipts";

	// Jingle
	public static final String XMLNS_JINGLE = "urn:xmpp:jingle:1";

	// RTP
	public static final String XMLNS_JINGLE_RTP = "urn:xmpp:jingle:apps:rtp:1";

	// Socks5
	public static final String XMLNS_JINGLE_SOCKS5 = "urn:xmpp:jingle:transports:s5b:1";

	// ICE
	public static final String XMLNS_JINGLE_ICE = "urn:xmpp:jingle:transports:ice-udp:1";

	// vnc
	public static final String XMLNS_JINGLE_VNC = "urn:xmpp:jingle:apps:remote-assistance:1";

	// File transfer
	public static final String XMLNS_JINGLE_FILETRANSFER1 = "urn:xmpp:jingle:apps:file-transfer:1";

	/**
	 * Version 3 of the file-transfer namespace sits beside version 1 above as a separate string,
	 * so code that accepts file offers in either version has to check both constants.
	 */
	public static final String XMLNS_JINGLE_FILETRANSFER3 = "urn:xmpp:jingle:apps:file-transfer:3";

	// thumbs
	public static final String XMLNS_JINGLE_THUMBS = "urn:xmpp:thumbs:0";

	// Jingle Info & ping
	public static final String XMLNS_JINGLE_INFO = "google:jingleinfo";

	/**
	 * Unlike most URNs here, the value carries no version segment.
	 */
	public static final String XMLNS_PING = "urn:xmpp:ping";

	// IQ Register
	public static final String XMLNS_IQ_REGISTER = "jabber:iq:register";

	// 分页
	public static final String XMLNS_RESULT_SET = "http://jabber.org/protocol/rsm";

    /**
     * The push-notification namespace is in the rooyee vendor family, not the rtp:v2 one that
     * follows.
     */
    public static final String XMLNS_PNS = "urn:xmpp:rooyee:pushnotification:v1";

	// rtp v2
	public static final String XMLNS_RTP = "urn:xmpp:rtp:v2";

	/**
	 * Each rtp:v2 constant down to the account one appends one segment to XMLNS_RTP. For example
	 * "urn:xmpp:rtp:v2:apps" starts with "urn:xmpp:rtp:v2", so a prefix test on XMLNS_RTP matches
	 * all of them.
	 */
	public static final String XMLNS_RTP_APPS = "urn:xmpp:rtp:v2:apps";

	public static final String XMLNS_RTP_DEVICE = "urn:xmpp:rtp:v2:device";

	public static final String XMLNS_RTP_ROSTER = "urn:xmpp:rtp:v2:roster";

	public static final String XMLNS_RTP_CHAT = "urn:xmpp:rtp:v2:chat";

    public static final String XMLNS_RTP_CONFIG = "urn:xmpp:rtp:v2:config";

    public static final String XMLNS_RTP_PASSPORT = "urn:xmpp:rtp:v2:passport";

    public static final String XMLNS_RTP_ACCOUNT = "urn:xmpp:rtp:v2:account";

	/**
	 * The rtp:v2 organization group, search, search:node, node, presence, message and count
	 * namespaces end in the same segments as the rooyee organization constants further down. The
	 * two sets differ only in their base prefix, so handling one set does not cover the other.
	 */
	public static final String XMLNS_ORGANIZATION_RTP = "urn:xmpp:rtp:v2:organization";

	public static final String XMLNS_ORGANIZATION_GROUP_RTP = "urn:xmpp:rtp:v2:organization:group";

	public static final String XMLNS_ORGANIZATION_SEARCH_RTP = "urn:xmpp:rtp:v2:organization:search";

	/**
	 * XMLNS_ORGANIZATION_SEARCH_RTP is a prefix of this value, so a startsWith test for search
	 * would also catch search-node packets.
	 */
	public static final String XMLNS_ORGANIZATION_SEARCH_NODE_RTP = "urn:xmpp:rtp:v2:organization:search:node";

	public static final String XMLNS_ORGANIZATION_NODE_RTP = "urn:xmpp:rtp:v2:organization:node";

	public static final String XMLNS_ORGANIZATION_PRESENCE_RTP = "urn:xmpp:rtp:v2:organization:presence";

	public static final String XMLNS_ORGANIZATION_MESSAGE_RTP = "urn:xmpp:rtp:v2:organization:message";

    public static final String XMLNS_ORGANIZATION_COUNT_RTP = "urn:xmpp:rtp:v2:organization:count";

	/**
	 * Despite "RTP" in the name, the value is in the rooyee app:v1 family. The badge and item
	 * namespaces below each add one segment to it.
	 */
	public static final String XMLNS_RTP_QUERY = "urn:xmpp:rooyee:app:v1";

	public static final String XMLNS_RTP_APP_BADGE = "urn:xmpp:rooyee:app:v1:badge";

	public static final String XMLNS_RTP_APP_ITEM = "urn:xmpp:rooyee:app:v1:item";

	// PubSub
	public static final String XMLNS_PUBSUB = "http://jabber.org/protocol/pubsub";

	/**
	 * The value differs from XMLNS_PUBSUB only by the "#event" fragment. The two are unequal even
	 * though one starts with the other.
	 */
	public static final String XMLNS_PUBSUB_EVENT = "http://jabber.org/protocol/pubsub#event";

	// config of configuration server
	public static final String XMLNS_ORGANIZTION_CONFIG_V1 = "urn:xmpp:rooyee:configuration:organization:v1";
	/**
	 * Each configuration namespace ends in ":v1" after its feature, for example
	 * "...:configuration:presence:v1". They share only the "urn:xmpp:rooyee:configuration:"
	 * prefix, not a common versioned base.
	 */
	public static final String XMLNS_CONFIGURATION_PRESENCE = "urn:xmpp:rooyee:configuration:presence:v1";
	public static final String XMLNS_CONFIGURATION_PREVIEW_URL = "urn:xmpp:rooyee:configuration:previewurl:v1";
	public static final String XMLNS_CONFIGURATION_SENSITIVE_WORD = "urn:xmpp:rooyee:configuration:sensitivewords:v1";

	// groupchat
	public static final String XMLNS_GROUPCHAT_USER = "urn:xmpp:rooyee:groupchat:v1:user";
	/**
	 * Every groupchat constant in this group and the bulletin one further down starts with this
	 * value plus ":", the user one above included. XMLNS_GROUPCHAT_LOGIN is the exception.
	 */
	public static final String XMLNS_GROUPCHAT = "urn:xmpp:rooyee:groupchat:v1";
	public static final String XMLNS_GROUPCHAT_OWNER = "urn:xmpp:rooyee:groupchat:v1:owner";
	public static final String XMLNS_GROUPCHAT_ADMIN = "urn:xmpp:rooyee:groupchat:v1:admin";
	/**
	 * The six discussion constants that follow each add one segment to this base.
	 */
	public static final String XMLNS_DISCUSSION = "urn:xmpp:rooyee:discussion:v1";
	public static final String XMLNS_DISCUSSION_CREATE = "urn:xmpp:rooyee:discussion:v1:create";
	public static final String XMLNS_DISCUSSION_MEMBER = "urn:xmpp:rooyee:discussion:v1:member";
	public static final String XMLNS_DISCUSSION_OWNER = "urn:xmpp:rooyee:discussion:v1:owner";
	public static final String XMLNS_DISCUSSION_ROOMCONIFG = "urn:xmpp:rooyee:discussion:v1:roomconfig";
	public static final String XMLNS_DISCUSSION_REFRESH = "urn:xmpp:rooyee:discussion:v1:refresh";
	public static final String XMLNS_DISCUSSION_WHITEBOARD = "urn:xmpp:rooyee:discussion:v1:whiteboard";

	public static final String XMLNS_GROUPCHAT_ROOMCONFIG = "urn:xmpp:rooyee:groupchat:v1:roomconfig";
	public static final String XMLNS_GROUPCHAT_ROOMINFO = "urn:xmpp:rooyee:groupchat:v1:roominfo";
	public static final String XMLNS_GROUPCHAT_ROOMREG = "urn:xmpp:rooyee:groupchat:v1:roomreg";
	/**
	 * The value ends in ":search", while XMLNS_GROUPCHAT_SEARCH ends in ":roomsearch", so the two
	 * constants are distinct strings.
	 */
	public static final String XMLNS_GROUPCHAT_CONFIG = "urn:xmpp:rooyee:groupchat:v1:search";
	public static final String XMLNS_GROUPCHAT_REFRESH = "urn:xmpp:rooyee:groupchat:v1:refresh";
	public static final String XMLNS_GROUPCHAT_OPTION = "urn:xmpp:rooyee:groupchat:v1:option";
	public static final String XMLNS_GROUPCHAT_SEARCH = "urn:xmpp:rooyee:groupchat:v1:roomsearch";
	public static final String XMLNS_GROUPCHAT_REGISTER = "urn:xmpp:rooyee:groupchat:v1:register";
	public static final String XMLNS_GROUPCHAT_ERROR = "urn:xmpp:rooyee:groupchat:v1:error";
	/**
	 * The value lies under "urn:xmpp:rooyee:component:v1", not XMLNS_GROUPCHAT, so a prefix test
	 * on the groupchat base does not match it.
	 */
	public static final String XMLNS_GROUPCHAT_LOGIN = "urn:xmpp:rooyee:component:v1:restart";

	// scc
	public static final String XMLNS_SERVICE_CENTER = "urn:xmpp:rooyee:servicecenter:v1";
	/**
	 * The visitor, waiter, monitor and error namespaces each append one segment to
	 * XMLNS_SERVICE_CENTER.
	 */
	public static final String XMLNS_SERVICE_CENTER_VISITOR = "urn:xmpp:rooyee:servicecenter:v1:visitor";
	public static final String XMLNS_SERVICE_CENTER_WAITER = "urn:xmpp:rooyee:servicecenter:v1:waiter";
	public static final String XMLNS_SERVICE_CENTER_MONITOR = "urn:xmpp:rooyee:servicecenter:v1:monitor";
	public static final String XMLNS_SERVICE_CENTER_ERROR = "urn:xmpp:rooyee:servicecenter:v1:error";


	// Organization NS
	public static final String XMLNS_ORGANIZATION = "urn:xmpp:rooyee:organization";
	/**
	 * Here the "2" follows the organization segment. The download, search and vcard variants below
	 * put ":2" after their feature instead. For example "urn:xmpp:rooyee:organization:search:2"
	 * does not start with "urn:xmpp:rooyee:organization:2".
	 */
	public static final String XMLNS_ORGANIZATION_2 = "urn:xmpp:rooyee:organization:2";
	public static final String XMLNS_ORGANIZATION_NODE = "urn:xmpp:rooyee:organization:node";
	public static final String XMLNS_ORGANIZATION_GROUP = "urn:xmpp:rooyee:organization:group";
	public static final String XMLNS_ORGANIZATION_PRESENCE = "urn:xmpp:rooyee:organization:presence";
	/**
	 * XMLNS_ORGANIZATION_PRESENCE is a prefix of this value, so the two presence versions can only
	 * be told apart by exact comparison.
	 */
	public static final String XMLNS_ORGANIZATION_PRESENCE2 = "urn:xmpp:rooyee:organization:presence:2";
	public static final String XMLNS_ORGANIZATION_MESSAGE = "urn:xmpp:rooyee:organization:message";
	public static final String XMLNS_ORGANIZATION_SEARCH = "urn:xmpp:rooyee:organization:search";
	/**
	 * It extends XMLNS_ORGANIZATION_SEARCH by ":node", the same pattern as its rtp:v2 counterpart.
	 */
	public static final String XMLNS_ORGANIZATION_SEARCH_NODE = "urn:xmpp:rooyee:organization:search:node";
	public static final String XMLNS_ORGANIZATION_COUNT = "urn:xmpp:rooyee:organization:count";
	public static final String XMLNS_ORGANIZATION_VCARD = "urn:xmpp:rooyee:organization:vcard";
	public static final String XMLNS_ORGANIZATION_2_DOWNLOAD = "urn:xmpp:rooyee:organization:download:2";
	public static final String XMLNS_ORGANIZATION_2_SEARCH = "urn:xmpp:rooyee:organization:search:2";
	public static final String XMLNS_ORGANIZATION_2_VCARD = "urn:xmpp:rooyee:organization:vcard:2";
	
	/**
	 * A separate rooyee family, not under the organization base.
	 */
	public static final String XMLNS_COWORKERS_V1 = "urn:xmpp:rooyee:coworkers:v1";

	// bulletin
	public static final String XMLNS_GROUPCHAT_BULLETIN = "urn:xmpp:rooyee:groupchat:v1:bulletin";
	public static final String STORAGE_BULLETIN = "storage:bulletin";
	
	//discussion storage
	public static final String STORAGE_DISCUSSION = "storage:discussion";
	/**
	 * The value equals STORAGE_DISCUSSION, so both names refer to the same namespace string.
	 */
	public static final String XMLNS_DISCUSSION_STORAGE = "storage:discussion";

	/**
	 * 用户昵称查询namespace
	 */
	public static final String XMLNS_USER_SEARCH_FORM = "urn:xmpp:rooyee:user:v1:usersearch";

	// SMS
	public static final String XMLNS_SMS = "urn:xmpp:rooyee:sms:v1";

	// VcardUpdate
	public static final String XMLNS_VCARD_TEMP_UPDATE = "vcard-temp:x:update";

	/**
	 * Like ping, the value carries no version segment.
	 */
	public static final String XMLNS_TIME = "urn:xmpp:time";

	// NS for Msg Center
	public static final String XMLNS_MESSAGE_CENTER = "urn:xmpp:rooyee:messagecenter:v1";
	/**
	 * Every message-center constant in this group starts with XMLNS_MESSAGE_CENTER, with two
	 * exceptions. XMLNS_MESSAGE_CENTER_STORAGE is "storage:channels", and
	 * XMLNS_MESSAGE_CENTER_RMPHOTO sits directly under "urn:xmpp:rooyee:".
	 */
	public static final String XMLNS_MESSAGE_CENTER_ERROR = "urn:xmpp:rooyee:messagecenter:v1:error";
	public static final String XMLNS_MESSAGE_CENTER_VISITOR = "urn:xmpp:rooyee:messagecenter:v1:visitor";
	public static final String XMLNS_MESSAGE_CENTER_VISITOR_QUEUE = "urn:xmpp:rooyee:messagecenter:v1:visitor:queue";
	/**
	 * XMLNS_MESSAGE_CENTER_VISITOR_CHANNEL is a prefix of the search, detail, hot and tag
	 * namespaces, since each appends one segment after ":channel".
	 */
	public static final String XMLNS_MESSAGE_CENTER_VISITOR_CHANNEL = "urn:xmpp:rooyee:messagecenter:v1:visitor:channel";
	public static final String XMLNS_MESSAGE_CENTER_VISITOR_CHANNEL_SEARCH = "urn:xmpp:rooyee:messagecenter:v1:visitor:channel:search";
	public static final String XMLNS_MESSAGE_CENTER_VISITOR_CHANNEL_DETAIL = "urn:xmpp:rooyee:messagecenter:v1:visitor:channel:detail";
	public static final String XMLNS_MESSAGE_CENTER_VISITOR_FAMILIAR = "urn:xmpp:rooyee:messagecenter:v1:visitor:familiar";
	public static final String XMLNS_MESSAGE_CENTER_VISITOR_HOTCHANNEL = "urn:xmpp:rooyee:messagecenter:v1:visitor:channel:hot";
	public static final String XMLNS_MESSAGE_CENTER_VISITOR_ROOM_CREATE = "urn:xmpp:rooyee:messagecenter:v1:visitor:roomcreate";
	/**
	 * Despite its name, the value sits under the visitor segment, ":visitor:message".
	 */
	public static final String XMLNS_MESSAGE_CENTER_MESSAGE = "urn:xmpp:rooyee:messagecenter:v1:visitor:message";
	public static final String XMLNS_MESSAGE_CENTER_MEMBER = "urn:xmpp:rooyee:messagecenter:v1:member";
	public static final String XMLNS_MESSAGE_CENTER_WAITER_ROOM_SHIFT = "urn:xmpp:rooyee:messagecenter:v1:waiter:roomshift";
	public static final String XMLNS_MESSAGE_CENTER_STORAGE = "storage:channels";
	public static final String XMLNS_MESSAGE_CENTER_TAG = "urn:xmpp:rooyee:messagecenter:v1:visitor:channel:tag";
	public static final String XMLNS_MESSAGE_CENTER_RMPHOTO = "urn:xmpp:rooyee:rmphoto";

	// advance
	public static final String XMLNS_ADVANCE_MESSAGE = "urn:xmpp:rooyee:advance:message:v1";
	/**
	 * The value puts "message:extra" before ":v1", so it is not under XMLNS_ADVANCE_MESSAGE or
	 * XMLNS_MESSAGE_ROAMING.
	 */
	public static final String XMLNS_MESSATE_EXTRA = "urn:xmpp:rooyee:message:extra:v1";
	public static final String XMLNS_MESSAGE_ROAMING = "urn:xmpp:rooyee:messageroaming:v1";
	// 阅读回执
	public static final String XMLNS_MESSAGE_STATE = "urn:xmpp:rooyee:message:state:v1";
	/**
	 * The request and reply namespaces each append one segment to XMLNS_MESSAGE_STATE.
	 */
	public static final String XMLNS_MESSAGE_STATE_REQUEST = "urn:xmpp:rooyee:message:state:v1:request";
	public static final String XMLNS_MESSAGE_STATE_REPLY = "urn:xmpp:rooyee:message:state:v1:reply";
	/**
	 * The value equals XMLNS_OFFLINEFILE on the next line, so offline-file packets carry one
	 * namespace under both names.
	 */
	public static final String XMLNS_JINGLE_OFFLINE = "urn:xmpp:rooyee:offlinefile:v1";
	public static final String XMLNS_OFFLINEFILE = "urn:xmpp:rooyee:offlinefile:v1";

	// outbandaccount v2
	public static final String XMLNS_OUTBANDACCOUNT2 = "urn:xmpp:rooyee:outbandaccounts:v2";
	/**
	 * The normal, sip and update namespaces each append one segment to XMLNS_OUTBANDACCOUNT2.
	 */
	public static final String XMLNS_OUTBANDACCOUNT2_NORMAL = "urn:xmpp:rooyee:outbandaccounts:v2:normal";
	public static final String XMLNS_OUTBANDACCOUNT2_SIP = "urn:xmpp:rooyee:outbandaccounts:v2:sip";
	public static final String XMLNS_OUTBANDACCOUNT2_UPDATE = "urn:xmpp:rooyee:outbandaccounts:v2:update";

	// Huawei conference
	public static final String XMLNS_HUAWEI_CONFERENCE = "urn:xmpp:rooyee:thirdparty:huawei:conference:v1";

	// screenshare invite
	public static final String XMLNS_SCREEN_SHARE_INVITE = "urn:xmpp:rooyee:screenshare:v1:invite";
	
	// 地理位置
	public static String XMLNS_LBS_V1 = "urn:xmpp:rooyee:lbs:v1";
}
