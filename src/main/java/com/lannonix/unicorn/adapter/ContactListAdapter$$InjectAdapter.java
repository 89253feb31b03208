/*
 * Supplies Dagger with a way to build and field-inject `ContactListAdapter`. `attach` asks the
 * `Linker` for one binding per injected field, plus a members binding for the
 * `StickyHeaderAdapter` supertype. `getDependencies` reports those bindings to the graph. `get`
 * builds an instance and then runs `injectMembers` on it. `attach` must run before `get` or
 * `injectMembers`, because until then every `Binding` field is null.
 */
package com.lannonix.unicorn.adapter;

import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.widget.StickyExpandableListView;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyContactManager;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

public final class ContactListAdapter$$InjectAdapter extends Binding<ContactListAdapter> implements Provider<ContactListAdapter>, MembersInjector<ContactListAdapter> {
  /**
   * Each field holds the binding for the same-named field of `ContactListAdapter`; all of them are
   * filled only by `attach`.
   */
  private Binding<RyContactManager> contactManager;
  private Binding<EventBus> eventBus;
  private Binding<RyJidProperty> property;
  private Binding<RyPresenceManager> presenceManager;
  private Binding<RyVCardManager> vCardManager;
  private Binding<RyConnection> connection;
  private Binding<RyConfiguration> configuration;
  private Binding<RyFeatureManager> featureManager;
  /**
   * Binding for the supertype's members
   * (members/com.lannonix.unicorn.widget.StickyExpandableListView$StickyHeaderAdapter).
   */
  private Binding<StickyExpandableListView.StickyHeaderAdapter> supertype;

  public ContactListAdapter$$InjectAdapter() {
    // The `false` marks the binding as not a singleton, so each call to `get` builds a fresh
    // adapter rather than reusing one.
    super("com.lannonix.unicorn.adapter.ContactListAdapter", "members/com.lannonix.unicorn.adapter.ContactListAdapter", false, ContactListAdapter.class);
  }

  /**
   * Requests the bindings for the injected fields and the supertype's members.
   */
  @Override public void attach(Linker linker) {
    contactManager = (Binding<RyContactManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyContactManager", ContactListAdapter.class, getClass().getClassLoader());
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", ContactListAdapter.class, getClass().getClassLoader());
    property = (Binding<RyJidProperty>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", ContactListAdapter.class, getClass().getClassLoader());
    presenceManager = (Binding<RyPresenceManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager", ContactListAdapter.class, getClass().getClassLoader());
    vCardManager = (Binding<RyVCardManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyVCardManager", ContactListAdapter.class, getClass().getClassLoader());
    connection = (Binding<RyConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyConnection", ContactListAdapter.class, getClass().getClassLoader());
    configuration = (Binding<RyConfiguration>) linker.requestBinding("com.lannonix.unicorn.storage.interfaces.RyConfiguration", ContactListAdapter.class, getClass().getClassLoader());
    featureManager = (Binding<RyFeatureManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager", ContactListAdapter.class, getClass().getClassLoader());
    // This overload passes two extra flags, `false` and `true`, to the linker; the key names the
    // supertype's members, not a provided instance.
    supertype = (Binding<StickyExpandableListView.StickyHeaderAdapter>) linker.requestBinding("members/com.lannonix.unicorn.widget.StickyExpandableListView$StickyHeaderAdapter", ContactListAdapter.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds the field bindings and the supertype binding to the members-injection dependencies.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only `injectMembersBindings` is filled. The adapter is built with its no-arg constructor, so
    // `getBindings` needs nothing.
    injectMembersBindings.add(contactManager);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(property);
    injectMembersBindings.add(presenceManager);
    injectMembersBindings.add(vCardManager);
    injectMembersBindings.add(connection);
    injectMembersBindings.add(configuration);
    injectMembersBindings.add(featureManager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a new instance of {@code ContactListAdapter}, with its fields injected.
   */
  @Override public ContactListAdapter get() {
    // Fields are assigned only after the constructor returns, so the constructor cannot use any
    // injected dependency.
    ContactListAdapter result = new ContactListAdapter();
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the fields of {@code object}.
   */
  @Override public void injectMembers(ContactListAdapter object) {
    object.contactManager = contactManager.get();
    object.eventBus = eventBus.get();
    object.property = property.get();
    object.presenceManager = presenceManager.get();
    object.vCardManager = vCardManager.get();
    object.connection = connection.get();
    object.configuration = configuration.get();
    object.featureManager = featureManager.get();
    // The supertype is injected last, after every field of this class has been set from its
    // binding.
    supertype.injectMembers(object);
  }
}
