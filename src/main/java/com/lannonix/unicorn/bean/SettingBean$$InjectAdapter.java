/*
 * Supplies SettingBean instances to a Dagger object graph and injects its RyConfiguration field.
 * attach must run first to look up the RyConfiguration binding and BaseBean's member injection.
 * get builds a SettingBean with its no-argument constructor and passes it to injectMembers, which
 * sets mRyConfiguration and then lets the BaseBean binding fill the inherited fields.
 */
package com.lannonix.unicorn.bean;

import com.lannonix.unicorn.storage.interfaces.RyConfiguration;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder} of {@code @Inject} annotations found in {@code com.lannonix.unicorn.bean.SettingBean}.
 * This binding delegates to superclass {@code com.lannonix.unicorn.bean.BaseBean}.
 */
public final class SettingBean$$InjectAdapter extends Binding<SettingBean> implements Provider<SettingBean>, MembersInjector<SettingBean> {
  private Binding<RyConfiguration> mRyConfiguration;
  private Binding<BaseBean> supertype;

  public SettingBean$$InjectAdapter() {
    super("com.lannonix.unicorn.bean.SettingBean", "members/com.lannonix.unicorn.bean.SettingBean", false, SettingBean.class);
    
  }

  @Override
  public void attach(Linker linker) {
    mRyConfiguration = (Binding<RyConfiguration>) linker.requestBinding("com.lannonix.unicorn.storage.interfaces.RyConfiguration", SettingBean.class, getClass().getClassLoader());
    supertype = (Binding<BaseBean>) linker.requestBinding("members/com.lannonix.unicorn.bean.BaseBean", SettingBean.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are reported as member-injection dependencies, because they are used only
    // while filling fields, not for a constructor.
    injectMembersBindings.add(mRyConfiguration);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SettingBean get() {
    SettingBean result = new SettingBean();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SettingBean object) {
    object.mRyConfiguration = mRyConfiguration.get();
    supertype.injectMembers(object);
  }

}
