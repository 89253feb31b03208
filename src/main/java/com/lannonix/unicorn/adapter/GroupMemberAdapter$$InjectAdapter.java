package com.lannonix.unicorn.adapter;

import com.lannonix.unicorn.xmpp.interfaces.RyConnection;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder} of {@code @Inject} annotated members and constructor parameters. This
 * binder is linked automatically by {@link Binding#getLinkedBinding()} and {@link Linker#linkAll()}.
 */
public final class GroupMemberAdapter$$InjectAdapter extends Binding<GroupMemberAdapter> implements Provider<GroupMemberAdapter>, MembersInjector<GroupMemberAdapter> {
  private Binding<RyConnection> connection;
  private Binding<RyBaseAdapter> supertype;

  public GroupMemberAdapter$$InjectAdapter() {
    super("com.lannonix.unicorn.adapter.GroupMemberAdapter", "members/com.lannonix.unicorn.adapter.GroupMemberAdapter", false, com.lannonix.unicorn.adapter.GroupMemberAdapter.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    connection = (Binding<RyConnection>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyConnection", GroupMemberAdapter.class, getClass().getClassLoader());
    // false means RyBaseAdapter need not have @Inject members of its own.
    supertype = (Binding<RyBaseAdapter>)linker.requestBinding("members/com.lannonix.unicorn.adapter.RyBaseAdapter", GroupMemberAdapter.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to get the dependencies of a supertype as part of
   * {@link Binding#getDependencies(Set, Set)}.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(connection);
    // Both go in the members set because the adapter takes no constructor arguments.
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of the class.
   */
  @Override
  public GroupMemberAdapter get() {
    // Built through the no-arg constructor, so fields set elsewhere, such as inflater and
    // applicationBean, stay null here.
    GroupMemberAdapter result = new GroupMemberAdapter();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the dependencies of {@code object}.
   */
  @Override
  public void injectMembers(GroupMemberAdapter object) {
    object.connection = connection.get();
    // The subclass field is set first, then any RyBaseAdapter members are injected.
    supertype.injectMembers(object);
  }

}
