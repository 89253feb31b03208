/*
 * Wires DrawerFragment's seven injected service fields for the Dagger 1 object graph and also acts
 * as its provider. The linker calls attach first, which resolves one binding per field by key.
 * getDependencies then reports those bindings so the graph can link them. Only after that can get
 * or injectMembers run, reading each binding's current value into the fragment. The fields
 * inherited from BaseInjectFragment are filled by a separate members-only binding.
 */
package com.lannonix.unicorn.fragment;

import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyOutbandAccounts;
import com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class DrawerFragment$$InjectAdapter extends Binding<DrawerFragment> implements Provider<DrawerFragment>, MembersInjector<DrawerFragment> {
  private Binding<RyConnection> connection;
  private Binding<RyJidProperty> property;
  private Binding<RyVCardManager> vCardManager;
  private Binding<RyPresenceManager> presenceManager;
  private Binding<RyFeatureManager> featureManager;
  private Binding<RyConfiguration> configuration;
  private Binding<RyOutbandAccounts> outbandAccounts;
  private Binding<BaseInjectFragment> supertype;

  public DrawerFragment$$InjectAdapter() {
    // The first key is the provide key and the members/ key names field injection only. False
    // marks the binding as not a singleton, so each get builds a new fragment.
    super("com.lannonix.unicorn.fragment.DrawerFragment", "members/com.lannonix.unicorn.fragment.DrawerFragment", false, DrawerFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    connection = (Binding<RyConnection>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyConnection", DrawerFragment.class, getClass().getClassLoader());
    property = (Binding<RyJidProperty>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", DrawerFragment.class, getClass().getClassLoader());
    vCardManager = (Binding<RyVCardManager>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyVCardManager", DrawerFragment.class, getClass().getClassLoader());
    presenceManager = (Binding<RyPresenceManager>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager", DrawerFragment.class, getClass().getClassLoader());
    featureManager = (Binding<RyFeatureManager>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager", DrawerFragment.class, getClass().getClassLoader());
    configuration = (Binding<RyConfiguration>)linker.requestBinding("com.lannonix.unicorn.storage.interfaces.RyConfiguration", DrawerFragment.class, getClass().getClassLoader());
    outbandAccounts = (Binding<RyOutbandAccounts>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyOutbandAccounts", DrawerFragment.class, getClass().getClassLoader());
    // Requested by its members/ key, so it binds only the parent class's injectable fields. No
    // BaseInjectFragment instance is ever provided through it.
    supertype = (Binding<BaseInjectFragment>)linker.requestBinding("members/com.lannonix.unicorn.fragment.BaseInjectFragment", DrawerFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the members set because each one feeds a field. getBindings stays
    // empty since the fragment is built with its no-argument constructor.
    injectMembersBindings.add(connection);
    injectMembersBindings.add(property);
    injectMembersBindings.add(vCardManager);
    injectMembersBindings.add(presenceManager);
    injectMembersBindings.add(featureManager);
    injectMembersBindings.add(configuration);
    injectMembersBindings.add(outbandAccounts);
    injectMembersBindings.add(supertype);
  }

  @Override
  public DrawerFragment get() {
    // The fragment is created and fully injected before it is returned, so callers never receive
    // one with unset fields.
    DrawerFragment result = new DrawerFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(DrawerFragment object) {
    // Each get here assumes attach has already run; before that every binding field is still null.
    object.connection = connection.get();
    object.property = property.get();
    object.vCardManager = vCardManager.get();
    object.presenceManager = presenceManager.get();
    object.featureManager = featureManager.get();
    object.configuration = configuration.get();
    object.outbandAccounts = outbandAccounts.get();
    // The parent's fields are filled last, after this class's seven fields have been assigned.
    supertype.injectMembers(object);
  }

}
