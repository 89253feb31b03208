/*
 * Supplies SystemBean instances to a Dagger object graph and injects its RyJidProperty field named
 * property. After attach has looked up the RyJidProperty binding and BaseBean's member injection,
 * get constructs a SystemBean. injectMembers then sets property before the BaseBean binding fills
 * the inherited fields.
 */
package com.lannonix.unicorn.bean;

import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder} of {@code @Inject} annotations found in {@code com.lannonix.unicorn.bean.SystemBean}.
 * This binding delegates to superclass {@code com.lannonix.unicorn.bean.BaseBean}.
 */
public final class SystemBean$$InjectAdapter extends Binding<SystemBean> implements Provider<SystemBean>, MembersInjector<SystemBean> {
  private Binding<RyJidProperty> property;
  private Binding<BaseBean> supertype;

  public SystemBean$$InjectAdapter() {
    super("com.lannonix.unicorn.bean.SystemBean", "members/com.lannonix.unicorn.bean.SystemBean", false, SystemBean.class);
    
  }

  @Override
  public void attach(Linker linker) {
    property = (Binding<RyJidProperty>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", SystemBean.class, getClass().getClassLoader());
    supertype = (Binding<BaseBean>) linker.requestBinding("members/com.lannonix.unicorn.bean.BaseBean", SystemBean.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are listed as member-injection dependencies, since they are used only to fill
    // fields of an existing object.
    injectMembersBindings.add(property);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SystemBean get() {
    SystemBean result = new SystemBean();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SystemBean object) {
    object.property = property.get();
    supertype.injectMembers(object);
  }

}
