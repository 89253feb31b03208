/*
 * Builds the app's XMPP service objects for a Dagger 1 graph: each provider creates one class from
 * the impl package and returns it under its interface type. Most services take the shared
 * RyXMPPConnection and the RyDatabaseHelper, and several also take other services from this
 * module. Requesting one service, such as RySessionManager, therefore creates the services it
 * needs first. Both connection providers return one lazily created connection kept in a field, so
 * RyConnection and RyXMPPConnection requests share an object. Contact, JID property and session
 * settings are fixed through anonymous Configuration classes.
 */
package com.lannonix.unicorn.inject;

import android.content.Context;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.xmpp.impl.RyXMPPChat;
import com.lannonix.unicorn.xmpp.impl.RyXMPPConnection;
import com.lannonix.unicorn.xmpp.impl.RyXMPPContactManager;
import com.lannonix.unicorn.xmpp.impl.RyXMPPCoworkersManager;
import com.lannonix.unicorn.xmpp.impl.RyXMPPDictionary;
import com.lannonix.unicorn.xmpp.impl.RyXMPPDiscussionManager;
import com.lannonix.unicorn.xmpp.impl.RyXMPPFeatureManager;
import com.lannonix.unicorn.xmpp.impl.RyXMPPFileSessionManager;
import com.lannonix.unicorn.xmpp.impl.RyXMPPGroupChatManager;
import com.lannonix.unicorn.xmpp.impl.RyXMPPHuaweiConference;
import com.lannonix.unicorn.xmpp.impl.RyXMPPInviteHandleManager;
import com.lannonix.unicorn.xmpp.impl.RyXMPPInviteManager;
import com.lannonix.unicorn.xmpp.impl.RyXMPPJidProperty;
import com.lannonix.unicorn.xmpp.impl.RyXMPPMessageCenter;
import com.lannonix.unicorn.xmpp.impl.RyXMPPMessageManager;
import com.lannonix.unicorn.xmpp.impl.RyXMPPMessageRoamingManager;
import com.lannonix.unicorn.xmpp.impl.RyXMPPNoticeManager;
import com.lannonix.unicorn.xmpp.impl.RyXMPPOrganization;
import com.lannonix.unicorn.xmpp.impl.RyXMPPOutbandAccounts;
import com.lannonix.unicorn.xmpp.impl.RyXMPPPresenceManager;
import com.lannonix.unicorn.xmpp.impl.RyXMPPRTPManager;
import com.lannonix.unicorn.xmpp.impl.RyXMPPRecentMessageCenterChannelManager;
import com.lannonix.unicorn.xmpp.impl.RyXMPPSearch;
import com.lannonix.unicorn.xmpp.impl.RyXMPPSessionManager;
import com.lannonix.unicorn.xmpp.impl.RyXMPPVCardManager;
import com.lannonix.unicorn.xmpp.interfaces.RyChat;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyContactManager;
import com.lannonix.unicorn.xmpp.interfaces.RyCoworkersManager;
import com.lannonix.unicorn.xmpp.interfaces.RyDatabaseHelper;
import com.lannonix.unicorn.xmpp.interfaces.RyDictionary;
import com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyFileSessionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyHuaweiConference;
import com.lannonix.unicorn.xmpp.interfaces.RyInviteHandleManager;
import com.lannonix.unicorn.xmpp.interfaces.RyInviteManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageCenter;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageRoamingManager;
import com.lannonix.unicorn.xmpp.interfaces.RyNoticeManager;
import com.lannonix.unicorn.xmpp.interfaces.RyOrganization;
import com.lannonix.unicorn.xmpp.interfaces.RyOutbandAccounts;
import com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPManager;
import com.lannonix.unicorn.xmpp.interfaces.RyRecentMessageCenterChannelManager;
import com.lannonix.unicorn.xmpp.interfaces.RySearch;
import com.lannonix.unicorn.xmpp.interfaces.RySessionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * library = true keeps bindings that nothing injects from being reported as unused. complete =
 * false lets the providers take Context and RyDatabaseHelper without this module binding them.
 */
@Module(library = true, complete = false)
public class XMPPModule {

    /**
     * Stays null until the first connection provider call. After that it holds the one connection
     * returned under both connection keys.
     */
    private RyXMPPConnection xmppConnection;

    /**
     * Creates the connection only when the field is null. For example, if
     * provideXMPPConnection(ctxA, dbA) runs first, it builds the connection from ctxA and dbA. A
     * later provideConnection(ctxB, dbB) returns that same object and does not use ctxB or dbB.
     */
    private RyXMPPConnection getXMPPConnection(Context context, RyDatabaseHelper databaseHelper) {
        if (xmppConnection == null)
            xmppConnection = new RyXMPPConnection(context, databaseHelper);
        return xmppConnection;
    }

    @Provides @Singleton
    RyXMPPConnection provideXMPPConnection(Context context, RyDatabaseHelper databaseHelper) {
        return getXMPPConnection(context, databaseHelper);
    }

    /**
     * Returning through the same helper means code injected with RyConnection talks to the same
     * connection as the services built from RyXMPPConnection.
     */
    @Provides @Singleton
    RyConnection provideConnection(Context context, RyDatabaseHelper databaseHelper) {
        return getXMPPConnection(context, databaseHelper);
    }

    @Provides @Singleton
    RyPresenceManager providePresenceManager(RyXMPPConnection connection,
                                             RyDatabaseHelper databaseHelper) {
        RyLog.i("create RyPresenceManager");
        return new RyXMPPPresenceManager(connection, databaseHelper);
    }

    @Provides @Singleton
    RyContactManager provideContactManager(RyXMPPConnection connection,
                                           RyDatabaseHelper databaseHelper,
                                           RyPresenceManager presenceManager) {
        RyLog.i("create contact manager");
        return new RyXMPPContactManager(connection,
                databaseHelper,
                presenceManager,
                new RyContactManager.Configuration() {
                    // Fixed to false, and this configuration object is the only one passed to the
                    // contact manager here.
                    @Override
                    public boolean isShowInRosterBeforeAgree() {
                        return false;
                    }
                });
    }

    @Provides @Singleton
    RyVCardManager provideVCardManager(RyXMPPConnection connection,
                                       RyDatabaseHelper databaseHelper) {
        RyLog.i("create RyVCardManager");
        return new RyXMPPVCardManager(connection, databaseHelper);
    }

    /**
     * context is final because the anonymous configuration below reads it after this method
     * returns. getDefaultDiscussName resolves the string resource on each call rather than once at
     * construction.
     */
    @Provides @Singleton
    RyJidProperty provideJidProperty(final Context context,
                                     RyXMPPConnection connection,
                                     RyDatabaseHelper databaseHelper,
                                     RyVCardManager vCardManager,
                                     RyContactManager contactManager,
                                     RyDiscussionManager discussionManager,
                                     RyGroupChatManager groupChatManger,
                                     RyOrganization organization,
                                     RyFeatureManager featureManager) {
        RyLog.i("create RyJidProperty");
        return new RyXMPPJidProperty(
                new RyJidProperty.Configuration() {
                    @Override
                    public String getDefaultDiscussName() {
                        return context.getString(R.string.discussion_default_name);
                    }

                    @Override
                    public boolean isPreferenceShowOrgName() {
                        // Fixed to false for every JID property built by this module.
                        return false;
                    }
                },
                connection,
                databaseHelper,
                vCardManager,
                contactManager,
                discussionManager,
                groupChatManger,
                organization,
                featureManager);
    }

    @Provides @Singleton
    RyChat provideChat(RyXMPPConnection connection,
                       RyDatabaseHelper databaseHelper,
                       RyFeatureManager featureManager,
                       RyFileSessionManager fileSessionManager) {
        // Built first and then configured, so the graph caches an instance that already has its
        // font size set.
        final RyChat ryChat = new RyXMPPChat(
                connection,
                databaseHelper,
                featureManager,
                fileSessionManager);
        // Applied once, when the singleton is created; consumers that receive this chat get it
        // with this size already set.
        ryChat.setFontSize(10);
        return ryChat;
    }

    @Provides @Singleton
    RyMessageManager provideMessageManager(RyXMPPConnection connection,
                                           RyPresenceManager presenceManager,
                                           RyDatabaseHelper databaseHelper,
                                           RyJidProperty jidProperty) {
        RyLog.i("create RyMessageManager");
        // The constructor takes jidProperty before databaseHelper, unlike this method's parameter
        // order. The two types differ, so a swapped pair would not compile.
        return new RyXMPPMessageManager(connection, presenceManager, jidProperty, databaseHelper);
    }

    @Provides @Singleton
    RyMessageCenter providerMessageCenter(RyXMPPConnection connection,
                                          RyFeatureManager featureManager) {
        // Only the connection and feature manager are passed, with no database helper.
        return new RyXMPPMessageCenter(connection, featureManager);
    }

    @Provides @Singleton
    RyNoticeManager provideNoticeManager(RyXMPPConnection connection,
                                         RyDatabaseHelper databaseHelper) {
        RyLog.i("create RyNoticeManager");
        return new RyXMPPNoticeManager(connection, databaseHelper);
    }

    @Provides @Singleton
    RyInviteManager provideInviteManager(RyXMPPConnection connection,
                                         RyDatabaseHelper databaseHelper,
                                         RyContactManager contactManager,
                                         RyGroupChatManager chatInviteManger) {
        RyLog.i("create RyInviteManager");
        // The chatInviteManger parameter is the RyGroupChatManager the graph injects.
        return new RyXMPPInviteManager(connection, databaseHelper, contactManager, chatInviteManger);
    }

    @Provides @Singleton
    RyInviteHandleManager provideInviteHandleManager(RyXMPPConnection connection,
                                                     RyDatabaseHelper databaseHelper) {
        RyLog.i("create provideInviteHandleManager");
        return new RyXMPPInviteHandleManager(connection, databaseHelper);
    }

    @Provides @Singleton
    RySessionManager provideSessionManager(RyXMPPConnection connection,
                                           RyDatabaseHelper databaseHelper,
                                           RyMessageManager messageManager,
                                           RyInviteManager inviteManager,
                                           RyInviteHandleManager inviteHandleManager) {
        RyLog.i("create RySessionManager");
        // Fixed settings for the session manager: at most 500 sessions, roster invites are not
        // ignored, and this manager is marked as the default.
        return new RyXMPPSessionManager(new RySessionManager.Configuration() {
            @Override
            public int getMaxSessions() {
                return 500;
            }

            @Override
            public boolean ignoreRosterInvite() {
                return false;
            }

            @Override
            public boolean isDefaultSessionManager() {
                return true;
            }
        }, connection, databaseHelper, messageManager, inviteManager, inviteHandleManager);
    }

    @Provides @Singleton
    RyOrganization provideOrganization(RyXMPPConnection connection,
                                       RyPresenceManager presenceManager,
                                       RyDatabaseHelper databaseHelper) {
        RyLog.i("create RyOrganization");
        // The fourth constructor argument is a fixed true for every organization built here.
        return new RyXMPPOrganization(connection, presenceManager, databaseHelper, true);
    }

    @Provides @Singleton
    RyGroupChatManager provideGroupChatManager(RyXMPPConnection connection,
                                               RyDatabaseHelper databaseHelper) {
        RyLog.i("create RyGroupChatManager");
        return new RyXMPPGroupChatManager(connection, databaseHelper);
    }

    @Provides @Singleton
    RyDiscussionManager provideDiscussionManager(RyXMPPConnection connection,
                                                 RyDatabaseHelper databaseHelper) {
        RyLog.i("create RyDiscussionManager");
        return new RyXMPPDiscussionManager(connection, databaseHelper);
    }

    @Provides @Singleton
    RyFeatureManager provideFeatureManager(RyXMPPConnection connection) {
        RyLog.i("create RyFeatureManager");
        // Takes only the connection, so creating the feature manager creates no other service from
        // this module.
        return new RyXMPPFeatureManager(connection);
    }

    @Provides @Singleton
    RyFileSessionManager provideFileSessionManager(RyXMPPConnection connection,
                                                   RyDatabaseHelper databaseHelper) {
        RyLog.i("create RyFileSessionManager");
        return new RyXMPPFileSessionManager(connection, databaseHelper);
    }

    @Provides @Singleton
    RyDictionary provideDictionary(RyXMPPConnection connection, RyDatabaseHelper databaseHelper) {
        RyLog.i("create RyDictionary");
        return new RyXMPPDictionary(connection, databaseHelper);
    }

    @Provides @Singleton
    RyOutbandAccounts provideOutbandAccounts(RyXMPPConnection connection) {
        RyLog.i("create RyOutbandAccounts");
        return new RyXMPPOutbandAccounts(connection);
    }

    @Provides @Singleton
    RyRTPManager provideRTPManager(RyXMPPConnection connection,
                                   RyDatabaseHelper databaseHelper) {
        RyLog.i("create RyRTPManager");
        return new RyXMPPRTPManager(connection, databaseHelper);
    }

    @Provides @Singleton
    RySearch provideSearch(RyXMPPConnection connection) {
        RyLog.i("create RySearch");
        return new RyXMPPSearch(connection);
    }

    @Provides @Singleton
    RyMessageRoamingManager provideRoamingManager(RyXMPPConnection connection, RyDatabaseHelper databaseHelper) {
        RyLog.i("create roamingManager");
        return new RyXMPPMessageRoamingManager(connection, databaseHelper);
    }

    @Provides @Singleton
    RyRecentMessageCenterChannelManager provideRecentMessageCenterChannelManager(RyXMPPConnection connection, RyDatabaseHelper databaseHelper) {
        // Unlike most providers here, this one writes no log line on creation.
        return new RyXMPPRecentMessageCenterChannelManager(connection, databaseHelper);
    }

    @Provides @Singleton
    RyCoworkersManager providerCoworkersManager(RyXMPPConnection connection,
                                                RyDatabaseHelper databaseHelper,
                                                RyFeatureManager featureManager) {
        // Takes the feature manager as well as the connection and database helper, so the feature
        // manager is created first.
        return new RyXMPPCoworkersManager(connection, databaseHelper, featureManager);
    }

    @Provides @Singleton
    RyHuaweiConference provideHuaweiConference(RyXMPPConnection connection, RyDatabaseHelper databaseHelper) {
        // Built from the connection and database helper alone, and returned without a log line.
        return new RyXMPPHuaweiConference(connection, databaseHelper);
    }
}
