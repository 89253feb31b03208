/*
 * Links ContactSettingActivity to the dependency graph and fills its injected fields. attach()
 * must run first: it asks the Linker for one binding per injected type and stores them in the
 * fields. getDependencies() then reports those bindings so the graph can check and link them as a
 * set. get() builds a new activity and hands it to injectMembers(), which sets the eight fields
 * declared on ContactSettingActivity and then passes the same object to the RyBaseActivity
 * binding.
 */
package com.lannonix.unicorn.activity;

import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyContactManager;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageRoamingManager;
import com.lannonix.unicorn.xmpp.interfaces.RySessionManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

/**
 * Injects the members of {@link ContactSettingActivity} and of its supertype.
 */
public final class ContactSettingActivity$$InjectAdapter extends Binding<ContactSettingActivity> implements Provider<ContactSettingActivity>, MembersInjector<ContactSettingActivity> {
  /**
   * Each field is null until attach() runs, so calling get() or injectMembers() before linking
   * fails with a NullPointerException on the first binding.
   */
  private Binding<RyJidProperty> property;
  private Binding<RyConnection> connection;
  private Binding<RyMessageManager> messageManager;
  private Binding<RyFeatureManager> featureManager;
  private Binding<RyMessageRoamingManager> messageRoamingManager;
  private Binding<RyContactManager> contactManager;
  private Binding<RySessionManager> sessionManager;
  private Binding<EventBus> eventBus;
  /**
   * This is a members-only binding, keyed with the "members/" prefix. It injects fields declared
   * on RyBaseActivity into an existing object instead of providing a new instance.
   */
  private Binding<RyBaseActivity> supertype;

  public ContactSettingActivity$$InjectAdapter() {
    // The first key provides the type and the second injects its members; the false flag marks it
    // as not a singleton, so each get() builds a new activity.
    super("com.lannonix.unicorn.activity.ContactSettingActivity", "members/com.lannonix.unicorn.activity.ContactSettingActivity", false, ContactSettingActivity.class);
  }

  /**
   * Used internally by the injector at the beginning of injector creation to
   * link injection adapters to one another.
   */
  @Override public void attach(Linker linker) {
    // Keys are fully qualified type names. ContactSettingActivity.class is passed as the
    // requester, and this class's loader is used to find the matching adapters.
    property = (Binding<RyJidProperty>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", ContactSettingActivity.class, getClass().getClassLoader());
    connection = (Binding<RyConnection>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyConnection", ContactSettingActivity.class, getClass().getClassLoader());
    messageManager = (Binding<RyMessageManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyMessageManager", ContactSettingActivity.class, getClass().getClassLoader());
    featureManager = (Binding<RyFeatureManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager", ContactSettingActivity.class, getClass().getClassLoader());
    messageRoamingManager = (Binding<RyMessageRoamingManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyMessageRoamingManager", ContactSettingActivity.class, getClass().getClassLoader());
    contactManager = (Binding<RyContactManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyContactManager", ContactSettingActivity.class, getClass().getClassLoader());
    sessionManager = (Binding<RySessionManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RySessionManager", ContactSettingActivity.class, getClass().getClassLoader());
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", ContactSettingActivity.class, getClass().getClassLoader());
    // Unlike the field bindings, this request uses the members key and the overload that takes two
    // extra flags.
    supertype = (Binding<RyBaseActivity>) linker.requestBinding("members/com.lannonix.unicorn.activity.RyBaseActivity", ContactSettingActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally by the injector at the beginning of injector creation to
   * accumulate all of the injection adapters required by this type and
   * its supertypes.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All nine bindings go into the members set and none into getBindings, because the activity
    // gets its dependencies only through fields.
    injectMembersBindings.add(property);
    injectMembersBindings.add(connection);
    injectMembersBindings.add(messageManager);
    injectMembersBindings.add(featureManager);
    injectMembersBindings.add(messageRoamingManager);
    injectMembersBindings.add(contactManager);
    injectMembersBindings.add(sessionManager);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  @Override public ContactSettingActivity get() {
    // get() uses the no-argument constructor, so injection happens only after construction.
    ContactSettingActivity result = new ContactSettingActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(ContactSettingActivity object) {
    // The subclass fields are set first; each get() returns whatever its own binding provides,
    // either a shared or a fresh object.
    object.property = property.get();
    object.connection = connection.get();
    object.messageManager = messageManager.get();
    object.featureManager = featureManager.get();
    object.messageRoamingManager = messageRoamingManager.get();
    object.contactManager = contactManager.get();
    object.sessionManager = sessionManager.get();
    object.eventBus = eventBus.get();
    // This call runs last and fills the RyBaseActivity fields; without it those inherited fields
    // would stay unset.
    supertype.injectMembers(object);
  }

}
