package com.lannonix.unicorn.adapter;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding<SessionAdapterV2>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting annotated members:
 *     <ul>
 *     <li>{@link SessionAdapterV2#mConnection}.
 *     <li>{@link SessionAdapterV2#mMessageManager}.
 *     <li>{@link SessionAdapterV2#mJidProperty}.
 *     <li>{@link SessionAdapterV2#mVCardManager}.
 *     </ul>
 * <li>Injecting members on any supertype that has members annotated with
 *     {@code @Inject}.
 * </ul>
 *
 */
public final class SessionAdapterV2$$InjectAdapter extends Binding<SessionAdapterV2>
    implements Provider<SessionAdapterV2>, MembersInjector<SessionAdapterV2> {
  private Binding<RyConnection> mConnection;
  private Binding<RyMessageManager> mMessageManager;
  private Binding<RyJidProperty> mJidProperty;
  private Binding<RyVCardManager> mVCardManager;
  private Binding<RecyclerSwipeAdapter> supertype;

  public SessionAdapterV2$$InjectAdapter() {
    // Registered under both a provider key and a members key, and not as a singleton.
    super("com.lannonix.unicorn.adapter.SessionAdapterV2", "members/com.lannonix.unicorn.adapter.SessionAdapterV2", false, SessionAdapterV2.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependencies.  This method is only called
   * if the initial binding was provided to the
   * {@link dagger.internal.Linker Linker}, or a binding for one
   * of its dependencies was requested.
   *
   * @param linker the linker that provisions dependency instances
   * required by bindings.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mConnection = (Binding<RyConnection>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyConnection", SessionAdapterV2.class, getClass().getClassLoader());
    mMessageManager = (Binding<RyMessageManager>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyMessageManager", SessionAdapterV2.class, getClass().getClassLoader());
    mJidProperty = (Binding<RyJidProperty>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", SessionAdapterV2.class, getClass().getClassLoader());
    mVCardManager = (Binding<RyVCardManager>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyVCardManager", SessionAdapterV2.class, getClass().getClassLoader());
    // The superclass is linked by its members key, flagged so that it need not have any injected
    // members of its own.
    supertype = (Binding<RecyclerSwipeAdapter>)linker.requestBinding("members/com.daimajia.swipe.adapters.RecyclerSwipeAdapter", SessionAdapterV2.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All dependencies are members-injection ones because the adapter is built with a no-argument
    // constructor and filled through fields.
    injectMembersBindings.add(mConnection);
    injectMembersBindings.add(mMessageManager);
    injectMembersBindings.add(mJidProperty);
    injectMembersBindings.add(mVCardManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SessionAdapterV2 get() {
    // Only the four injected fields and the superclass members are set here; the @App and @Bean
    // fields stay null and afterInject is not called.
    SessionAdapterV2 result = new SessionAdapterV2();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SessionAdapterV2 object) {
    // The adapter's own fields are set first, then the superclass members.
    object.mConnection = mConnection.get();
    object.mMessageManager = mMessageManager.get();
    object.mJidProperty = mJidProperty.get();
    object.mVCardManager = mVCardManager.get();
    supertype.injectMembers(object);
  }

}
