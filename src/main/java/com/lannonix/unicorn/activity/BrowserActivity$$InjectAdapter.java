/*
 * Supplies BrowserActivity to Dagger, either by building one or by filling in an existing
 * instance. attach must run first; it resolves bindings for the RTP manager, the JID property and
 * the RyBaseActivity members injector. getDependencies reports those three as members-injection
 * dependencies so the linker can check them. injectMembers assigns the two fields from their
 * bindings and then lets the supertype binding inject the inherited members.
 */
package com.lannonix.unicorn.activity;

import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.MembersInjector} for {@code com.lannonix.unicorn.activity.BrowserActivity}.
 */
public final class BrowserActivity$$InjectAdapter extends Binding<BrowserActivity> implements Provider<BrowserActivity>, MembersInjector<BrowserActivity> {
  private Binding<RyRTPManager> rtpManager;
  private Binding<RyJidProperty> jidProperty;
  private Binding<RyBaseActivity> supertype;

  public BrowserActivity$$InjectAdapter() {
    super("com.lannonix.unicorn.activity.BrowserActivity", "members/com.lannonix.unicorn.activity.BrowserActivity", NOT_SINGLETON, BrowserActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    rtpManager = (Binding<RyRTPManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyRTPManager", BrowserActivity.class, getClass().getClassLoader());
    jidProperty = (Binding<RyJidProperty>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", BrowserActivity.class, getClass().getClassLoader());
    // This keys on the "members/" form of RyBaseActivity, so it requests the members injector for
    // the superclass rather than a provider that builds a new instance.
    supertype = (Binding<RyBaseActivity>) linker.requestBinding("members/com.lannonix.unicorn.activity.RyBaseActivity", BrowserActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(rtpManager);
    injectMembersBindings.add(jidProperty);
    injectMembersBindings.add(supertype);
  }

  @Override
  public BrowserActivity get() {
    // The no-argument constructor is used here, so every call gives a new instance (NOT_SINGLETON)
    // that is injected before it is returned.
    BrowserActivity result = new BrowserActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(BrowserActivity object) {
    object.rtpManager = rtpManager.get();
    object.jidProperty = jidProperty.get();
    // The subclass fields are set first, and the superclass fields are filled afterwards by
    // delegating the same object to the supertype injector.
    supertype.injectMembers(object);
  }

}
