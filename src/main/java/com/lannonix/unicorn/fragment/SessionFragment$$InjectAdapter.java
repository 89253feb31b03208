/*
 * Supplies SessionFragment instances and their field dependencies to a Dagger 1 object graph.
 * attach must run first: it asks the Linker for one binding per injected type, and getDependencies
 * then reports those bindings so the graph can link and check them. get builds a fragment with its
 * no-argument constructor and hands it to injectMembers. injectMembers copies each binding's value
 * into the fragment's package-visible fields, then lets the BaseTitledFragment members binding
 * fill the inherited fields.
 */
package com.lannonix.unicorn.fragment;

import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyContactManager;
import com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyInviteHandleManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager;
import com.lannonix.unicorn.xmpp.interfaces.RySessionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SessionFragment$$InjectAdapter extends Binding<SessionFragment> implements Provider<SessionFragment>, MembersInjector<SessionFragment> {
    /**
     * Each binding field stays null until attach runs. injectMembers dereferences every one of
     * them, so calling it on an unattached adapter throws NullPointerException.
     */
    private Binding<RyConnection> connection;
    private Binding<RyVCardManager> vCardManager;
    private Binding<RyJidProperty> property;
    private Binding<RySessionManager> sessionManager;
    private Binding<RyInviteHandleManager> inviteHandleManager;
    private Binding<RyContactManager> contactManager;
    private Binding<RyPresenceManager> presenceManager;
    private Binding<RyGroupChatManager> groupChatManager;
    private Binding<RyDiscussionManager> discussionManager;
    private Binding<RyFeatureManager> featureManager;
    /**
     * Members-only binding for the superclass: it injects fields declared in BaseTitledFragment
     * but never constructs an object.
     */
    private Binding<BaseTitledFragment> supertype;
    public SessionFragment$$InjectAdapter() {
        // The first key names the fragment type itself and the second its members-injection form.
        // false marks the binding as not a singleton, so every get call builds a new fragment.
        super("com.lannonix.unicorn.fragment.SessionFragment", "members/com.lannonix.unicorn.fragment.SessionFragment", false, SessionFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        // Keys are plain fully qualified type names with no qualifier, so each must match a
        // provider key bound elsewhere in the graph. SessionFragment.class records which class
        // required the binding when linking reports a problem.
        connection = (Binding<RyConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyConnection", SessionFragment.class, getClass().getClassLoader());
        vCardManager = (Binding<RyVCardManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyVCardManager", SessionFragment.class, getClass().getClassLoader());
        property = (Binding<RyJidProperty>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", SessionFragment.class, getClass().getClassLoader());
        sessionManager = (Binding<RySessionManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RySessionManager", SessionFragment.class, getClass().getClassLoader());
        inviteHandleManager = (Binding<RyInviteHandleManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyInviteHandleManager", SessionFragment.class, getClass().getClassLoader());
        contactManager = (Binding<RyContactManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyContactManager", SessionFragment.class, getClass().getClassLoader());
        presenceManager = (Binding<RyPresenceManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager", SessionFragment.class, getClass().getClassLoader());
        groupChatManager = (Binding<RyGroupChatManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager", SessionFragment.class, getClass().getClassLoader());
        discussionManager = (Binding<RyDiscussionManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager", SessionFragment.class, getClass().getClassLoader());
        featureManager = (Binding<RyFeatureManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager", SessionFragment.class, getClass().getClassLoader());
        // The members/ prefix asks for field injection of the superclass rather than a provider of
        // it, so this binding is only ever used through injectMembers.
        supertype = (Binding<BaseTitledFragment>) linker.requestBinding("members/com.lannonix.unicorn.fragment.BaseTitledFragment", SessionFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Every dependency goes into injectMembersBindings and none into getBindings, because the
        // constructor takes no arguments and all values arrive through fields.
        injectMembersBindings.add(connection);
        injectMembersBindings.add(vCardManager);
        injectMembersBindings.add(property);
        injectMembersBindings.add(sessionManager);
        injectMembersBindings.add(inviteHandleManager);
        injectMembersBindings.add(contactManager);
        injectMembersBindings.add(presenceManager);
        injectMembersBindings.add(groupChatManager);
        injectMembersBindings.add(discussionManager);
        injectMembersBindings.add(featureManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public SessionFragment get() {
        // The instance is fully injected before it is returned, so a caller of get receives a
        // ready fragment.
        SessionFragment result = new SessionFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(SessionFragment object) {
        // Each get asks the binding for a value at injection time; whether that is a shared or a
        // fresh object depends on how that key's provider is bound.
        object.connection = connection.get();
        object.vCardManager = vCardManager.get();
        object.property = property.get();
        object.sessionManager = sessionManager.get();
        object.inviteHandleManager = inviteHandleManager.get();
        object.contactManager = contactManager.get();
        object.presenceManager = presenceManager.get();
        object.groupChatManager = groupChatManager.get();
        object.discussionManager = discussionManager.get();
        object.featureManager = featureManager.get();
        // Superclass fields are filled last, after all ten fields declared in SessionFragment.
        supertype.injectMembers(object);
    }

}
