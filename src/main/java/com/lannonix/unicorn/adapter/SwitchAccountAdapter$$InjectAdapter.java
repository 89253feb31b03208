/*
 * Builds `SwitchAccountAdapter` instances for Dagger's object graph and fills their configuration,
 * JID property and connection fields. The linker first calls `attach`, which looks up a binding
 * for each of the three types by its key. `getDependencies` then reports those bindings as
 * members-injection needs. After that, `get` constructs the adapter and `injectMembers` copies
 * each binding's value into the matching field. `attach` must run before `get` or `injectMembers`,
 * because the binding fields are null until then.
 */
package com.lannonix.unicorn.adapter;

import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that constructs a {@link SwitchAccountAdapter} and injects its
 * {@code @Inject} fields.
 */
public final class SwitchAccountAdapter$$InjectAdapter extends Binding<SwitchAccountAdapter>
    implements Provider<SwitchAccountAdapter>, MembersInjector<SwitchAccountAdapter> {
  private Binding<RyConfiguration> mConfiguration;
  private Binding<RyJidProperty> mProperty;
  private Binding<RyConnection> mConnection;

  public SwitchAccountAdapter$$InjectAdapter() {
    // The arguments are the provide key, the members key, the singleton flag and the required-by
    // class; `false` means each `get` builds a new adapter.
    super("com.lannonix.unicorn.adapter.SwitchAccountAdapter", "members/com.lannonix.unicorn.adapter.SwitchAccountAdapter", false, SwitchAccountAdapter.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    mConfiguration = (Binding<RyConfiguration>) linker.requestBinding("com.lannonix.unicorn.storage.interfaces.RyConfiguration", SwitchAccountAdapter.class, getClass().getClassLoader());
    mProperty = (Binding<RyJidProperty>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", SwitchAccountAdapter.class, getClass().getClassLoader());
    mConnection = (Binding<RyConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyConnection", SwitchAccountAdapter.class, getClass().getClassLoader());
  }

  /**
   * Only members bindings are added, because the adapter is built with its no-argument constructor
   * and needs nothing for construction.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mConfiguration);
    injectMembersBindings.add(mProperty);
    injectMembersBindings.add(mConnection);
  }

  @Override public SwitchAccountAdapter get() {
    SwitchAccountAdapter result = new SwitchAccountAdapter();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(SwitchAccountAdapter object) {
    // These fields are package-private in the adapter, which lets this same-package class assign
    // them directly.
    object.mConfiguration = mConfiguration.get();
    object.mProperty = mProperty.get();
    object.mConnection = mConnection.get();
  }
}
