/*
 * Registers the client's custom parsers with Smack's process-wide registries: two private-data
 * parsers for storage lists, then many stanza-extension parsers and IQ parsers, each keyed by an
 * XML element name together with its namespace. Smack consults these tables while reading the
 * stream. When a child element of a message or presence, or the child element of an IQ, matches a
 * registered pair, the matching provider builds the typed packet object. Elements with no match
 * fall back to Smack's generic handling. The single static method keeps no state of its own: all
 * state lives in the shared ProviderManager and PrivateDataManager maps, so calling it again
 * simply overwrites the same entries with new instances. Registrations only affect stanzas parsed
 * after the call, so it has to run before the connection starts reading packets that need these
 * parsers.
 */
package com.lannonix.unicorn.xmpp.protocol;

import com.lannonix.unicorn.protocol.provider.JingleExtensionProvider;
import com.lannonix.unicorn.protocol.provider.JingleProvider;
import com.lannonix.unicorn.xmpp.protocol.discussion.DiscussionStorageList;
import com.lannonix.unicorn.xmpp.protocol.groupchat.GroupChatStorageList;
import com.lannonix.unicorn.xmpp.protocol.packet.BadgePresenceProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.AdvanceMessageExtensionProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.CoworkerRemindExtensionProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.CoworkersDynamicExtensionProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.CoworkersIQProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.DiscussionExtensionMemberProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.DiscussionIQMemberProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.DiscussionIQRefreshProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.DynamicCommentExtensionProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.DynamicResultMessageProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.ForwardExtensionProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.GroupChatExtensionBulletinProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.GroupChatExtensionDestroyProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.GroupChatExtensionErrorProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.GroupChatExtensionUserProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.GroupChatIQAdminProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.GroupChatIQOwnerProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.HuaweiConferenceExtensionProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.InfoIQProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.LbsIqProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.MessageCenterExtensionErrorProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.MessageCenterExtensionMemberProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.MessageCenterExtensionRoomCreateProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.MessageCenterExtensionUpdateQueueProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.MessageCenterIQChannelDetailProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.MessageCenterIQQueueProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.MessageCenterIQRmphotoProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.MessageCenterIQTagProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.MessageCenterIQVisitorRequestProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.MessageRoamingIQProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.MessageStateProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.MessageStateReplyProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.MessageStateRequestProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.NickNameExtensionProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.NodeExtensionPresenceProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.OfflineFileExtensionProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.OrganizationExtensionProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.OrganizationIQCountProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.OrganizationIQGroupProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.OrganizationIQMessageProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.OrganizationIQNodeProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.OrganizationIQVCardProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.OrganizationV2ExtensionDownloadProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.OrganizationV2ExtensionVCardProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.OrganizationV2IQProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.OutbandAccountsExtensionEntryNormalProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.OutbandAccountsExtensionEntrySipProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.OutbandAccountsExtensionUpdateProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.OutbandAccountsIQProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.PnsIQProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.ReceiptsExtensionReceivedProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.ReceiptsExtensionRequestProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.ResultSetExtensionProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.RoamingExtensionProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.RoamingResultMessageProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.RooyeeRichTextExtensionProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.RtpExtensionAccountProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.RtpExtensionAppsNewProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.RtpExtensionAppsProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.RtpExtensionChatProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.RtpExtensionConfigProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.RtpExtensionOrganizationCountProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.RtpExtensionOrganizationGroupProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.RtpExtensionOrganizationMessageProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.RtpExtensionOrganizationNodeProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.RtpExtensionPassportProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.RtpIQNewProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.RtpIQProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.ServiceCenterChannelProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.ServiceCenterExtensionProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.ServiceCenterIQHotChannelProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.SubjectExtensionProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.TimeIQProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.UserSearchProvider;
import com.lannonix.unicorn.xmpp.protocol.provider.VCardExtensionUpdateProvider;

import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.PrivateDataManager;

/**
 * rooyee provider manager
 */
public class RooyeeProviderManager {

    /**
     * registers the private data, extension and IQ providers
     */
    public static void configureProviderManager() {

        // private data
        PrivateDataManager
                .addPrivateDataProvider("storage", "storage:discussion",
                        new DiscussionStorageList.Provider());
        // Both private-data parsers use the element name "storage" and are told apart only by
        // namespace, so a private XML storage reply for discussions and one for group chats reach
        // different parsers.
        PrivateDataManager.addPrivateDataProvider("storage", "storage:groups",
                new GroupChatStorageList.Provider());

        // register message extension provider
        ProviderManager pm = ProviderManager.getInstance();
        // Each provider is stored under the pair (element name, namespace); registering a second
        // provider under the same pair replaces the first, while the same element name under
        // another namespace gets its own entry.
        pm.addExtensionProvider("rooyee", "urn:xmpp:rooyee:richtext:v1",
                new RooyeeRichTextExtensionProvider());
        // The receipt request and receipt acknowledgement share one namespace, so only the element
        // name ("request" versus "received") decides which of the two providers runs.
        pm.addExtensionProvider("request", "urn:xmpp:receipts",
                new ReceiptsExtensionRequestProvider());
        // A message can carry the request on send and the received element on the reply; both are
        // plain extensions, so the stanza type does not matter for the lookup.
        pm.addExtensionProvider("received", "urn:xmpp:receipts",
                new ReceiptsExtensionReceivedProvider());
        // The result-set element is registered as a generic extension so it can be parsed wherever
        // it appears, for example inside the search answers handled by the provider registered
        // next.
        pm.addExtensionProvider("set", "http://jabber.org/protocol/rsm",
                new ResultSetExtensionProvider());
        // Smack's own provider of search answers keeps only their data form, not the result set
        pm.addIQProvider("query", "jabber:iq:search", new UserSearchProvider());

        // The bulletin fields time, subject, body, tag and author are all handled by one provider
        // class, with a separate instance for each key, in the plain pubsub namespace used in item
        // replies.
        pm.addExtensionProvider(
                "time",
                "http://jabber.org/protocol/pubsub",
                new GroupChatExtensionBulletinProvider());
        pm.addExtensionProvider(
                "subject",
                "http://jabber.org/protocol/pubsub",
                new GroupChatExtensionBulletinProvider());
        pm.addExtensionProvider(
                "body",
                "http://jabber.org/protocol/pubsub",
                new GroupChatExtensionBulletinProvider());
        pm.addExtensionProvider(
                "tag",
                "http://jabber.org/protocol/pubsub",
                new GroupChatExtensionBulletinProvider());
        pm.addExtensionProvider(
                "author",
                "http://jabber.org/protocol/pubsub",
                new GroupChatExtensionBulletinProvider());

        // The same five bulletin fields are registered again under the pubsub#event namespace, so
        // bulletins pushed as event notifications are parsed the same way as those fetched
        // directly.
        pm.addExtensionProvider(
                "time",
                "http://jabber.org/protocol/pubsub#event",
                new GroupChatExtensionBulletinProvider());
        pm.addExtensionProvider(
                "subject",
                "http://jabber.org/protocol/pubsub#event",
                new GroupChatExtensionBulletinProvider());
        pm.addExtensionProvider(
                "body",
                "http://jabber.org/protocol/pubsub#event",
                new GroupChatExtensionBulletinProvider());
        pm.addExtensionProvider(
                "tag",
                "http://jabber.org/protocol/pubsub#event",
                new GroupChatExtensionBulletinProvider());
        pm.addExtensionProvider(
                "author",
                "http://jabber.org/protocol/pubsub#event",
                new GroupChatExtensionBulletinProvider());

        // Many providers share the element name "x"; the namespace alone routes them. For example,
        // a presence holding x in vcard-temp:x:update goes to VCardExtensionUpdateProvider, while
        // x in urn:xmpp:rooyee:groupchat:v1:user goes to the group chat user provider.
        pm.addExtensionProvider("x", "vcard-temp:x:update", new VCardExtensionUpdateProvider());
        // Group chat membership data arrives as an x extension in the groupchat user namespace,
        // separate from the admin and owner IQ namespaces registered further down.
        pm.addExtensionProvider("x", "urn:xmpp:rooyee:groupchat:v1:user",
                new GroupChatExtensionUserProvider());
        // The provider is a nested class of the group chat error provider; the element name
        // "retry" in the group chat error namespace selects it.
        pm.addExtensionProvider("retry", "urn:xmpp:rooyee:groupchat:v1:error",
                new GroupChatExtensionErrorProvider.Retry());

        // This destroy extension shares the owner namespace with the owner IQ provider below, but
        // extension and IQ providers sit in separate tables, so they do not collide.
        pm.addExtensionProvider(
                "destroy",
                "urn:xmpp:rooyee:groupchat:v1:owner",
                new GroupChatExtensionDestroyProvider());

        // discussion
        pm.addExtensionProvider(
                "x",
                "urn:xmpp:rooyee:discussion:v1:member",
                new DiscussionExtensionMemberProvider());

        // file
        pm.addExtensionProvider("jingle", "urn:xmpp:jingle:1", new JingleExtensionProvider());
        // Offline file data travels as an x extension under its own namespace, alongside the
        // jingle-based file extension registered just above.
        pm.addExtensionProvider("x", "urn:xmpp:rooyee:offlinefile:v1",
                new OfflineFileExtensionProvider());

        // rtp organization
        pm.addExtensionProvider("organization", "urn:xmpp:rtp:v2:organization:group",
                new RtpExtensionOrganizationGroupProvider());

        pm.addExtensionProvider("organization", "urn:xmpp:rtp:v2:organization:group",
                new RtpExtensionOrganizationGroupProvider());
        // The rtp v2 organization extensions all use the element name "organization" and differ
        // only in the namespace suffix (group, node, count), so each suffix maps to its own
        // parser.
        pm.addExtensionProvider("organization", "urn:xmpp:rtp:v2:organization:node",
                new RtpExtensionOrganizationNodeProvider());
        // The count suffix gets its own parser even though the element name matches the group and
        // node entries.
        pm.addExtensionProvider("organization", "urn:xmpp:rtp:v2:organization:count",
                new RtpExtensionOrganizationCountProvider());
        // Organization messages in rtp v2 use the element name "message" rather than
        // "organization", with their own namespace.
        pm.addExtensionProvider("message", "urn:xmpp:rtp:v2:organization:message",
                new RtpExtensionOrganizationMessageProvider());
        // Account, passport and config each have one rtp v2 namespace and one element name, so
        // each lookup maps to exactly one provider.
        pm.addExtensionProvider("account", "urn:xmpp:rtp:v2:account",
                new RtpExtensionAccountProvider());
        // Passport data is keyed by the element name "passport" in its rtp v2 namespace.
        pm.addExtensionProvider("passport", "urn:xmpp:rtp:v2:passport",
                new RtpExtensionPassportProvider());
        // Config data is keyed by the element name "config" in its rtp v2 namespace.
        pm.addExtensionProvider("config", "urn:xmpp:rtp:v2:config",
                new RtpExtensionConfigProvider());
        // The rtp v2 chat extension uses the common element name "x" and is told apart only by the
        // urn:xmpp:rtp:v2:chat namespace.
        pm.addExtensionProvider("x", "urn:xmpp:rtp:v2:chat", new RtpExtensionChatProvider());
        // The "apps" element is registered twice under different namespaces: the rtp v2 form here
        // and the rooyee app v1 form on the next entry, each with its own provider class.
        pm.addExtensionProvider("apps", "urn:xmpp:rtp:v2:apps", new RtpExtensionAppsProvider());

        // The same namespace, urn:xmpp:rooyee:app:v1, also has an IQ provider for "query"
        // elements; the app badge uses the separate urn:xmpp:rooyee:app:v1:badge namespace.
        pm.addExtensionProvider("apps", "urn:xmpp:rooyee:app:v1", new RtpExtensionAppsNewProvider());

        // out band accounts
        pm.addExtensionProvider("entry", "urn:xmpp:rooyee:outbandaccounts:v2:sip",
                new OutbandAccountsExtensionEntrySipProvider());
        // Out-of-band account entries share the element name "entry"; the namespace suffix (sip or
        // normal) chooses the parser for that kind of account.
        pm.addExtensionProvider("entry", "urn:xmpp:rooyee:outbandaccounts:v2:normal",
                new OutbandAccountsExtensionEntryNormalProvider());
        // Account update notifications come as an x extension, while the account list itself is
        // fetched through the IQ provider registered under the base outbandaccounts v2 namespace.
        pm.addExtensionProvider("x", "urn:xmpp:rooyee:outbandaccounts:v2:update",
                new OutbandAccountsExtensionUpdateProvider());

        // nick name
        pm.addExtensionProvider("nick", "http://jabber.org/protocol/nick",
                new NickNameExtensionProvider());

        // message state
        pm.addExtensionProvider("x", "urn:xmpp:rooyee:message:state:v1", new MessageStateProvider());
        // The message state request and reply extensions extend the base message state namespace
        // with a suffix, so each of the three x variants reaches a different provider.
        pm.addExtensionProvider("x", "urn:xmpp:rooyee:message:state:v1:request",
                new MessageStateRequestProvider());
        // Replies use the :reply suffix, which keeps them apart from the base state extension and
        // the request extension.
        pm.addExtensionProvider("x", "urn:xmpp:rooyee:message:state:v1:reply",
                new MessageStateReplyProvider());

        // forward
        pm.addExtensionProvider("forwarded", "urn:xmpp:forward:0", new ForwardExtensionProvider());
        // Roaming results use the element "result", while the roaming x extension and the roaming
        // query IQ below share the same namespace under other element names or the IQ table.
        pm.addExtensionProvider("result", "urn:xmpp:rooyee:messageroaming:v1",
                new RoamingResultMessageProvider());

        // organization v2
        pm.addExtensionProvider("vCard", "urn:xmpp:rooyee:organization:vcard:2",
                new OrganizationV2ExtensionVCardProvider());
        // Organization v2 has two extensions, vCard and download, each with its own versioned
        // namespace, and an IQ provider registered further down.
        pm.addExtensionProvider("download", "urn:xmpp:rooyee:organization:download:2",
                new OrganizationV2ExtensionDownloadProvider());

        // advance message
        pm.addExtensionProvider("advance", "urn:xmpp:rooyee:advance:message:v1",
                new AdvanceMessageExtensionProvider());

        // 通道渠道客服
        pm.addExtensionProvider("presence", "urn:xmpp:rooyee:configuration:presence:v1",
                new NodeExtensionPresenceProvider());

        // The configuration namespace family holds a presence element and an organization element,
        // each keyed by its own full namespace.
        pm.addExtensionProvider("organization", "urn:xmpp:rooyee:configuration:organization:v1",
                new OrganizationExtensionProvider());

        // Application badge
        pm.addExtensionProvider("app", "urn:xmpp:rooyee:app:v1:badge", new BadgePresenceProvider());

        // message roaming
        pm.addExtensionProvider(
                "x",
                "urn:xmpp:rooyee:messageroaming:v1",
                new RoamingExtensionProvider());

        // This third-party conference extension is an x element, distinguished from the other x
        // extensions only by its namespace.
        pm.addExtensionProvider("x", "urn:xmpp:rooyee:thirdparty:huawei:conference:v1",
                new HuaweiConferenceExtensionProvider());

        // register iq provider
        pm.addIQProvider("query", "urn:xmpp:rooyee:groupchat:v1:admin",
                new GroupChatIQAdminProvider());
        // The owner namespace carries both this query IQ and the destroy extension registered
        // earlier.
        pm.addIQProvider("query", "urn:xmpp:rooyee:groupchat:v1:owner",
                new GroupChatIQOwnerProvider());
        // Registering under the disco#info key replaces any provider previously registered for
        // that key, so service discovery replies are parsed by InfoIQProvider.
        pm.addIQProvider("query", "http://jabber.org/protocol/disco#info", new InfoIQProvider());

        // discussion
        pm.addIQProvider("query", "urn:xmpp:rooyee:discussion:v1:member",
                new DiscussionIQMemberProvider());
        // The discussion refresh query and the member query use different namespaces under the
        // same element name "query".
        pm.addIQProvider("query", "urn:xmpp:rooyee:discussion:v1:refresh",
                new DiscussionIQRefreshProvider());

        // The jingle element in urn:xmpp:jingle:1 is registered in both tables: inside an IQ it
        // reaches JingleProvider, and inside a message or presence it reaches
        // JingleExtensionProvider.
        pm.addIQProvider("jingle", "urn:xmpp:jingle:1", new JingleProvider());

        // These IQ organization namespaces have no rtp:v2 segment, so they do not overlap with the
        // rtp organization extensions of the same element name.
        pm.addIQProvider("organization", "urn:xmpp:rooyee:organization:group",
                new OrganizationIQGroupProvider());
        // The node query is keyed by the element "organization" plus the organization node
        // namespace.
        pm.addIQProvider("organization", "urn:xmpp:rooyee:organization:node",
                new OrganizationIQNodeProvider());
        // The count query is keyed by the element "organization" plus the organization count
        // namespace.
        pm.addIQProvider("organization", "urn:xmpp:rooyee:organization:count",
                new OrganizationIQCountProvider());
        // Organization message IQs use the element "message", keyed by the organization message
        // namespace.
        pm.addIQProvider("message", "urn:xmpp:rooyee:organization:message",
                new OrganizationIQMessageProvider());
        // The organization vCard IQ uses the element name "query", unlike the other organization
        // IQs, which use "organization" or "message".
        pm.addIQProvider("query", "urn:xmpp:rooyee:organization:vcard",
                new OrganizationIQVCardProvider());

        // organization v2
        pm.addIQProvider("organization", "urn:xmpp:rooyee:organization:2",
                new OrganizationV2IQProvider());
        // The rtp v2 IQ uses the root namespace, while its sub-payloads registered above use
        // namespaces with suffixes.
        pm.addIQProvider("rtp", "urn:xmpp:rtp:v2", new RtpIQProvider());

        // apps
        pm.addIQProvider("query", "urn:xmpp:rooyee:app:v1",
                new RtpIQNewProvider());

        // time IQ
        pm.addIQProvider("time", "urn:xmpp:time", new TimeIQProvider());

        // pns
        pm.addIQProvider("query", "urn:xmpp:rooyee:pushnotification:v1", new PnsIQProvider());

        // out band system account
        pm.addIQProvider("query", "urn:xmpp:rooyee:outbandaccounts:v2",
                new OutbandAccountsIQProvider());

        // message roaming
        pm.addIQProvider("query", "urn:xmpp:rooyee:messageroaming:v1",
                new MessageRoamingIQProvider());

        // message center
        pm.addIQProvider("query", "urn:xmpp:rooyee:messagecenter:v1:visitor:familiar",
                new MessageCenterIQVisitorRequestProvider());
        // Message center IQ namespaces are nested under the visitor path; channel detail and
        // channel tag are separate keys, each with its own provider.
        pm.addIQProvider("query", "urn:xmpp:rooyee:messagecenter:v1:visitor:channel:detail",
                new MessageCenterIQChannelDetailProvider());
        // This photo namespace sits outside the messagecenter path but is grouped with the message
        // center providers.
        pm.addIQProvider("query", "urn:xmpp:rooyee:rmphoto",
                new MessageCenterIQRmphotoProvider());
        // Channel tag queries use the visitor channel tag namespace, next to the channel detail
        // namespace above.
        pm.addIQProvider("query", "urn:xmpp:rooyee:messagecenter:v1:visitor:channel:tag",
                new MessageCenterIQTagProvider());

        // The visitor queue namespace is used twice: here as an IQ query, and on the next entry as
        // an x extension for queue updates.
        pm.addIQProvider("query", "urn:xmpp:rooyee:messagecenter:v1:visitor:queue",
                new MessageCenterIQQueueProvider());

        // The queue update extension uses the same namespace as the queue IQ; the separate
        // extension table keeps the two providers from replacing each other.
        pm.addExtensionProvider(
                "x",
                "urn:xmpp:rooyee:messagecenter:v1:visitor:queue",
                new MessageCenterExtensionUpdateQueueProvider());
        // Room creation notices arrive as an x extension in the visitor roomcreate namespace.
        pm.addExtensionProvider(
                "x",
                "urn:xmpp:rooyee:messagecenter:v1:visitor:roomcreate",
                new MessageCenterExtensionRoomCreateProvider());
        // Message center member data uses the member namespace, not the visitor path.
        pm.addExtensionProvider(
                "x",
                "urn:xmpp:rooyee:messagecenter:v1:member",
                new MessageCenterExtensionMemberProvider());
        // conflict
        pm.addExtensionProvider(
                "conflict",
                "urn:xmpp:rooyee:messagecenter:v1:error",
                new MessageCenterExtensionErrorProvider.ConflictErrorProvider());

        // Both message center errors share one error namespace; the element name ("conflict" or
        // "channel-offline") picks which nested provider class parses it.
        pm.addExtensionProvider(
                "channel-offline",
                "urn:xmpp:rooyee:messagecenter:v1:error",
                new MessageCenterExtensionErrorProvider.ChannelOfflineErrorProvider());

        // 消息内容加标题
        pm.addExtensionProvider(
                "x",
                "urn:xmpp:rooyee:message:extra:v1",
                new SubjectExtensionProvider());

        // 工作圈
        pm.addIQProvider("query", "urn:xmpp:rooyee:coworkers:v1", new CoworkersIQProvider());
        // The coworkers namespace has one IQ query provider plus four extension elements (dynamic,
        // result, comment, x), all routed by element name.
        pm.addExtensionProvider("dynamic", "urn:xmpp:rooyee:coworkers:v1",
                new CoworkersDynamicExtensionProvider());
        // The "result" element here does not collide with the roaming result because the
        // namespaces differ.
        pm.addExtensionProvider("result", "urn:xmpp:rooyee:coworkers:v1",
                new DynamicResultMessageProvider());
        // Comments are keyed by the element name "comment" in the coworkers namespace.
        pm.addExtensionProvider("comment", "urn:xmpp:rooyee:coworkers:v1",
                new DynamicCommentExtensionProvider());
        // The coworkers x extension is told apart from the other coworkers extensions only by its
        // element name.
        pm.addExtensionProvider("x", "urn:xmpp:rooyee:coworkers:v1",
                new CoworkerRemindExtensionProvider());

        // 服务中心
        pm.addIQProvider("query", "urn:xmpp:rooyee:servicecenter:v1", new ServiceCenterIQHotChannelProvider());
        // Service center queries for the base namespace and for the visitor sub-namespace reach
        // different IQ providers.
        pm.addIQProvider("query", "urn:xmpp:rooyee:servicecenter:v1:visitor", new ServiceCenterChannelProvider());
        // The service center also has an x extension in the base namespace; it lives in the
        // extension table, apart from the query IQ.
        pm.addExtensionProvider("x", "urn:xmpp:rooyee:servicecenter:v1", new ServiceCenterExtensionProvider());
        // The location IQ namespace comes from the NameSpaces constant rather than a string
        // literal, so its value is defined in that class.
        pm.addIQProvider("query", NameSpaces.XMLNS_LBS_V1, new LbsIqProvider());
    }
}
