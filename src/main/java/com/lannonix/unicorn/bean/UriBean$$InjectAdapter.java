/*
 * Builds and fills UriBean objects for the Dagger object graph. attach looks up bindings for the
 * two manager types and for BaseBean's members, getDependencies reports them, and get or
 * injectMembers copies their values into the bean. attach must run before get or injectMembers,
 * because both read the fields that attach sets.
 */
package com.lannonix.unicorn.bean;

import com.lannonix.unicorn.xmpp.interfaces.RyContactManager;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding from the generated component to the
 * {@link @com.lannonix.unicorn.bean.UriBean}'s members.
 */
public final class UriBean$$InjectAdapter extends Binding<UriBean>
        implements Provider<UriBean>, MembersInjector<UriBean> {
  private Binding<RyGroupChatManager> groupChatManager;
  private Binding<RyContactManager> contactManager;
  private Binding<BaseBean> supertype;

  /**
   * The provide key is the plain class name and the members key carries the members/ prefix. false
   * marks this binding as not a singleton.
   */
  public UriBean$$InjectAdapter() {
    super("com.lannonix.unicorn.bean.UriBean", "members/com.lannonix.unicorn.bean.UriBean",
        false, UriBean.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    groupChatManager = (Binding<RyGroupChatManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager", UriBean.class, getClass().getClassLoader());
    contactManager = (Binding<RyContactManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyContactManager", UriBean.class, getClass().getClassLoader());
    // The members/ key asks only for field injection into BaseBean, not for a way to construct a
    // BaseBean.
    supertype = (Binding<BaseBean>) linker.requestBinding("members/com.lannonix.unicorn.bean.BaseBean", UriBean.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set and none into the get set, because get builds UriBean with
    // its no-argument constructor.
    injectMembersBindings.add(groupChatManager);
    injectMembersBindings.add(contactManager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public UriBean get() {
    UriBean result = new UriBean();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(UriBean object) {
    // The fields declared in UriBean are set first, then the supertype binding fills BaseBean's
    // fields on the same object.
    object.groupChatManager = groupChatManager.get();
    object.contactManager = contactManager.get();
    supertype.injectMembers(object);
  }

}
