/*
 * Dagger binding that builds NoticeActivity instances and fills their injected fields. attach
 * looks up one binding per dependency key through the Linker. getDependencies reports them to the
 * graph. get constructs an activity and hands it to injectMembers, which assigns each field and
 * then lets the RyBaseActivity members binding fill the inherited ones. attach must run before get
 * or injectMembers, since until then every binding field is null.
 */
package com.lannonix.unicorn.activity;

import com.lannonix.unicorn.xmpp.interfaces.RyChat;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageRoamingManager;
import com.lannonix.unicorn.xmpp.interfaces.RySessionManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<NoticeActivity>} implementation which satisfies dependencies of
 * instances of that class, and knows how to inject the dependencies of new
 * instances of that class.
 */
public final class NoticeActivity$$InjectAdapter extends Binding<NoticeActivity> implements Provider<NoticeActivity>, MembersInjector<NoticeActivity> {
  /**
   * Set only by attach; each holds the binding whose get() supplies the matching field of
   * NoticeActivity.
   */
  private Binding<RyMessageManager> messageManager;
  private Binding<RySessionManager> sessionManager;
  private Binding<RyJidProperty> property;
  private Binding<RyChat> chat;
  private Binding<RyFeatureManager> featureManager;
  private Binding<RyMessageRoamingManager> roamingManager;
  private Binding<RyBaseActivity> supertype;

  /**
   * The provider key is the class name and the members key carries the "members/" prefix; false
   * marks the binding as not a singleton, so each get() builds a new activity.
   */
  public NoticeActivity$$InjectAdapter() {
    super("com.lannonix.unicorn.activity.NoticeActivity", "members/com.lannonix.unicorn.activity.NoticeActivity", false, NoticeActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    messageManager = (Binding<RyMessageManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyMessageManager", NoticeActivity.class, getClass().getClassLoader());
    sessionManager = (Binding<RySessionManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RySessionManager", NoticeActivity.class, getClass().getClassLoader());
    property = (Binding<RyJidProperty>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", NoticeActivity.class, getClass().getClassLoader());
    chat = (Binding<RyChat>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyChat", NoticeActivity.class, getClass().getClassLoader());
    featureManager = (Binding<RyFeatureManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager", NoticeActivity.class, getClass().getClassLoader());
    roamingManager = (Binding<RyMessageRoamingManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyMessageRoamingManager", NoticeActivity.class, getClass().getClassLoader());
    // The "members/" key asks only for the field injector of the base class, not for a way to
    // construct it, which is why its trailing flags differ from the other requests.
    supertype = (Binding<RyBaseActivity>) linker.requestBinding("members/com.lannonix.unicorn.activity.RyBaseActivity", NoticeActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes to injectMembersBindings and none to getBindings, because the activity
    // is created with its no-argument constructor and all values arrive through fields.
    injectMembersBindings.add(messageManager);
    injectMembersBindings.add(sessionManager);
    injectMembersBindings.add(property);
    injectMembersBindings.add(chat);
    injectMembersBindings.add(featureManager);
    injectMembersBindings.add(roamingManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public NoticeActivity get() {
    NoticeActivity result = new NoticeActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(NoticeActivity object) {
    object.messageManager = messageManager.get();
    object.sessionManager = sessionManager.get();
    object.property = property.get();
    object.chat = chat.get();
    object.featureManager = featureManager.get();
    object.roamingManager = roamingManager.get();
    // Inherited fields are injected after this class's own fields, through the base class's
    // members binding.
    supertype.injectMembers(object);
  }
}
