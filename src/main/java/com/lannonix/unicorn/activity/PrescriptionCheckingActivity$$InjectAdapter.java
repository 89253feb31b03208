/*
 * Dagger binding that creates PrescriptionCheckingActivity instances and fills their injected
 * fields. attach() must run first: it asks the linker for bindings to the API manager, the RTP
 * manager, the JID property store, the chat service and the members binding of RyBaseActivity, and
 * until then every field here is null. get() builds an instance with the no-argument constructor
 * and passes it to injectMembers(). injectMembers() assigns the four fields and then lets the
 * base-class binding inject the inherited fields.
 */
package com.lannonix.unicorn.activity;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PrescriptionCheckingActivity$$InjectAdapter extends Binding<com.lannonix.unicorn.activity.PrescriptionCheckingActivity> implements javax.inject.Provider<com.lannonix.unicorn.activity.PrescriptionCheckingActivity>, dagger.MembersInjector<com.lannonix.unicorn.activity.PrescriptionCheckingActivity> {
  /**
   * Filled by attach(); each get() on these bindings supplies the value assigned to the matching
   * activity field.
   */
  private Binding<com.lannonix.unicorn.rest.VwintechApiMamager> mApiMamager;
  private Binding<com.lannonix.unicorn.xmpp.interfaces.RyRTPManager> mRtpManager;
  private Binding<com.lannonix.unicorn.xmpp.interfaces.RyJidProperty> mJidProperty;
  private Binding<com.lannonix.unicorn.xmpp.interfaces.RyChat> mChat;
  /**
   * The key has the "members/" prefix, so this binding injects RyBaseActivity's fields into an
   * existing object instead of providing a new instance.
   */
  private Binding<com.lannonix.unicorn.activity.RyBaseActivity> supertype;

  public PrescriptionCheckingActivity$$InjectAdapter() {
    // The arguments are the provide key, the members-injection key, false so the binding is not a
    // singleton and each get() builds a new activity, and the class that requires the binding.
    super("com.lannonix.unicorn.activity.PrescriptionCheckingActivity", "members/com.lannonix.unicorn.activity.PrescriptionCheckingActivity", false, com.lannonix.unicorn.activity.PrescriptionCheckingActivity.class);
  }

  /**
   * 在创建时候注解绑定器被传递到链接器。
   * 不用构造函数来执行任何依赖的初始化。
   * 插入的请求应传递到所述linker ，但会在链接步骤中解决，而不是在这个方法中。
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mApiMamager = (Binding<com.lannonix.unicorn.rest.VwintechApiMamager>)linker.requestBinding("com.lannonix.unicorn.rest.VwintechApiMamager", com.lannonix.unicorn.activity.PrescriptionCheckingActivity.class, getClass().getClassLoader());
    mRtpManager = (Binding<com.lannonix.unicorn.xmpp.interfaces.RyRTPManager>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyRTPManager", com.lannonix.unicorn.activity.PrescriptionCheckingActivity.class, getClass().getClassLoader());
    mJidProperty = (Binding<com.lannonix.unicorn.xmpp.interfaces.RyJidProperty>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", com.lannonix.unicorn.activity.PrescriptionCheckingActivity.class, getClass().getClassLoader());
    mChat = (Binding<com.lannonix.unicorn.xmpp.interfaces.RyChat>)linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyChat", com.lannonix.unicorn.activity.PrescriptionCheckingActivity.class, getClass().getClassLoader());
    // The extra flags accept a base class with no injectable members and mark the request as
    // library use, so it is resolved without producing unused-binding errors.
    supertype = (Binding<com.lannonix.unicorn.activity.RyBaseActivity>)linker.requestBinding("members/com.lannonix.unicorn.activity.RyBaseActivity", com.lannonix.unicorn.activity.PrescriptionCheckingActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * 添加这个键的所有依赖关系。添加只依赖返回的获取所有者。
   * 添加依赖关系要插入到这个类。添加依赖关系的超类已经添加通过链接超型。
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All five bindings are added to injectMembersBindings and none to getBindings, because the
    // activity is built with a no-argument constructor and these values are used only for field
    // injection.
    injectMembersBindings.add(mApiMamager);
    injectMembersBindings.add(mRtpManager);
    injectMembersBindings.add(mJidProperty);
    injectMembersBindings.add(mChat);
    injectMembersBindings.add(supertype);
  }

  @Override
  public com.lannonix.unicorn.activity.PrescriptionCheckingActivity get() {
    com.lannonix.unicorn.activity.PrescriptionCheckingActivity result = new com.lannonix.unicorn.activity.PrescriptionCheckingActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.lannonix.unicorn.activity.PrescriptionCheckingActivity object) {
    // The fields are assigned directly, so PrescriptionCheckingActivity must keep them non-private
    // and in the same package.
    object.mApiMamager = mApiMamager.get();
    object.mRtpManager = mRtpManager.get();
    object.mJidProperty = mJidProperty.get();
    object.mChat = mChat.get();
    // The inherited fields are injected after the subclass fields, through the base class's own
    // binding.
    supertype.injectMembers(object);
  }

}
