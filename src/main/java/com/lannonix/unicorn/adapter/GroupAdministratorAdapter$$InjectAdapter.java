package com.lannonix.unicorn.adapter;

import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder} of {@code @Inject} annotated members and constructor parameters. This
 * binder is linked automatically by {@link Binding#getLinkedBinding()} and {@link Linker#linkAll()}.
 */
public final class GroupAdministratorAdapter$$InjectAdapter extends Binding<GroupAdministratorAdapter> implements Provider<GroupAdministratorAdapter>, MembersInjector<GroupAdministratorAdapter> {
  /**
   * Resolved once in attach and read again on every injectMembers call.
   */
  private Binding<RyJidProperty> mJidProperty;

  public GroupAdministratorAdapter$$InjectAdapter() {
    // The second key, with the members/ prefix, serves members-only injection requests. false
    // marks the binding as not a singleton, so every get() builds a new adapter.
    super("com.lannonix.unicorn.adapter.GroupAdministratorAdapter", "members/com.lannonix.unicorn.adapter.GroupAdministratorAdapter", false, com.lannonix.unicorn.adapter.GroupAdministratorAdapter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // The adapter class is named as the requester of the binding, and lookup uses this class's
    // loader.
    mJidProperty = (Binding<RyJidProperty>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", GroupAdministratorAdapter.class, getClass().getClassLoader());
  }

  /**
   * Used internally to get the dependencies of a supertype as part of
   * {@link Binding#getDependencies(Set, Set)}.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mJidProperty);
  }

  /**
   * Returns a fully-injected instance of the class.
   */
  @Override
  public GroupAdministratorAdapter get() {
    // Only mJidProperty is set on this path; mAppBean stays null.
    GroupAdministratorAdapter result = new GroupAdministratorAdapter();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the dependencies of {@code object}.
   */
  @Override
  public void injectMembers(GroupAdministratorAdapter object) {
    object.mJidProperty = mJidProperty.get();
  }

}
