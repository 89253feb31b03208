package com.lannonix.unicorn.fragment;

import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyContactManager;
import com.lannonix.unicorn.xmpp.interfaces.RyInviteHandleManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager;
import com.lannonix.unicorn.xmpp.interfaces.RySessionManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding and members injector for {@code com.lannonix.unicorn.fragment.SessionFragmentV2}.
 *
 * @see com.lannonix.unicorn.fragment.SessionFragmentV2
 * @generated
 */
public final class SessionFragmentV2$$InjectAdapter extends Binding<SessionFragmentV2>
        implements Provider<SessionFragmentV2>, MembersInjector<SessionFragmentV2> {
    private Binding<RyConnection> mConnection;
    private Binding<RyJidProperty> mProperty;
    private Binding<RyContactManager> mContactManager;
    private Binding<RyMessageManager> mMessageManager;
    private Binding<RyInviteHandleManager> mInviteHandleManager;
    private Binding<RySessionManager> mSessionManager;
    private Binding<RyPresenceManager> mPresenceManager;
    private Binding<BaseTitledFragment> supertype;

    public SessionFragmentV2$$InjectAdapter() {
        super("com.lannonix.unicorn.fragment.SessionFragmentV2", "members/com.lannonix.unicorn.fragment.SessionFragmentV2", false, SessionFragmentV2.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        mConnection = (Binding<RyConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyConnection", SessionFragmentV2.class, getClass().getClassLoader());
        mProperty = (Binding<RyJidProperty>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", SessionFragmentV2.class, getClass().getClassLoader());
        mContactManager = (Binding<RyContactManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyContactManager", SessionFragmentV2.class, getClass().getClassLoader());
        mMessageManager = (Binding<RyMessageManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyMessageManager", SessionFragmentV2.class, getClass().getClassLoader());
        mInviteHandleManager = (Binding<RyInviteHandleManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyInviteHandleManager", SessionFragmentV2.class, getClass().getClassLoader());
        mSessionManager = (Binding<RySessionManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RySessionManager", SessionFragmentV2.class, getClass().getClassLoader());
        mPresenceManager = (Binding<RyPresenceManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager", SessionFragmentV2.class, getClass().getClassLoader());
        supertype = (Binding<BaseTitledFragment>) linker.requestBinding("members/com.lannonix.unicorn.fragment.BaseTitledFragment", SessionFragmentV2.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(mConnection);
        injectMembersBindings.add(mProperty);
        injectMembersBindings.add(mContactManager);
        injectMembersBindings.add(mMessageManager);
        injectMembersBindings.add(mInviteHandleManager);
        injectMembersBindings.add(mSessionManager);
        injectMembersBindings.add(mPresenceManager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public SessionFragmentV2 get() {
        SessionFragmentV2 result = new SessionFragmentV2();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(SessionFragmentV2 object) {
        object.mConnection = mConnection.get();
        object.mProperty = mProperty.get();
        object.mContactManager = mContactManager.get();
        object.mMessageManager = mMessageManager.get();
        object.mInviteHandleManager = mInviteHandleManager.get();
        object.mSessionManager = mSessionManager.get();
        object.mPresenceManager = mPresenceManager.get();
        supertype.injectMembers(object);
    }

}
