/*
 * Lets Dagger fill the four XMPP-related fields of an InviteListAdapter, then hands the same
 * object to the BaseArrayAdapter binding so the superclass's fields are filled too. attach
 * resolves each binding by key through the linker, getDependencies reports them all as
 * members-injection dependencies, and injectMembers reads each binding's current value into the
 * object. attach must run before getDependencies or injectMembers, because the binding fields stay
 * null until it does.
 */
package com.lannonix.unicorn.adapter;

import com.lannonix.unicorn.xmpp.interfaces.RyInviteManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RySessionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A dagger field member injector for {@link InviteListAdapter}.
 */
public final class InviteListAdapter$$InjectAdapter extends Binding<InviteListAdapter> implements MembersInjector<InviteListAdapter> {
  /**
   * Each field holds the resolved binding for one injected field of InviteListAdapter, not the
   * value itself; values are fetched on every injectMembers call.
   */
  private Binding<RyInviteManager> inviteManager;
  private Binding<RyJidProperty> property;
  private Binding<RySessionManager> sessionManager;
  private Binding<RyVCardManager> vCardManager;
  private Binding<BaseArrayAdapter> supertype;

  public InviteListAdapter$$InjectAdapter() {
    // The provider key is null, so this binding can only inject an existing object and never
    // construct one, matching that it implements MembersInjector but not Provider; false marks it
    // non-singleton.
    super(null, "members/com.lannonix.unicorn.adapter.InviteListAdapter", false, InviteListAdapter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    inviteManager = (Binding<RyInviteManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyInviteManager", InviteListAdapter.class, getClass().getClassLoader());
    property = (Binding<RyJidProperty>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", InviteListAdapter.class, getClass().getClassLoader());
    sessionManager = (Binding<RySessionManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RySessionManager", InviteListAdapter.class, getClass().getClassLoader());
    vCardManager = (Binding<RyVCardManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyVCardManager", InviteListAdapter.class, getClass().getClassLoader());
    // The superclass is requested by its members key with two extra flags, so the linker accepts
    // it even where BaseArrayAdapter declares no injected fields of its own.
    supertype = (Binding<BaseArrayAdapter>) linker.requestBinding("members/com.lannonix.unicorn.adapter.BaseArrayAdapter", InviteListAdapter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(inviteManager);
    injectMembersBindings.add(property);
    injectMembersBindings.add(sessionManager);
    injectMembersBindings.add(vCardManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(InviteListAdapter object) {
    object.inviteManager = inviteManager.get();
    object.property = property.get();
    object.sessionManager = sessionManager.get();
    object.vCardManager = vCardManager.get();
    // Subclass fields are set first and the superclass binding then fills the inherited fields on
    // the same object.
    supertype.injectMembers(object);
  }
}
