package com.lannonix.unicorn.bean;

import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding<GroupChatBean>} implementation which satisfies three duties:
 * <ul>
 *   <li>Injects members of {@code GroupChatBean} and its supertypes</li>
 *   <li>Provides instances of {@code GroupChatBean}</li>
 *   <li>Static reference to this binding for referencing {@code GroupChatBean} as a dependency</li>
 * </ul>
 */
public final class GroupChatBean$$InjectAdapter extends Binding<GroupChatBean> implements Provider<GroupChatBean>, MembersInjector<GroupChatBean> {
  private Binding<RyGroupChatManager> mGroupChatManager;
  private Binding<BaseBean> supertype;

  public GroupChatBean$$InjectAdapter() {
    // The false singleton flag means each get() makes a new GroupChatBean.
    super("com.lannonix.unicorn.bean.GroupChatBean", "members/com.lannonix.unicorn.bean.GroupChatBean", false, GroupChatBean.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mGroupChatManager = (Binding<RyGroupChatManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager", GroupChatBean.class, getClass().getClassLoader());
    // The members/ key requests only BaseBean's field injection. false allows BaseBean to have no
    // injected fields, and true marks it as a library binding.
    supertype = (Binding<BaseBean>) linker.requestBinding("members/com.lannonix.unicorn.bean.BaseBean", GroupChatBean.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies.
   * Returns a set of bindings for the dependencies of this binding.
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are member-injection dependencies. There are no constructor arguments, so getBindings
    // is left untouched.
    injectMembersBindings.add(mGroupChatManager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<GroupChatBean>}.
   */
  @Override
  public GroupChatBean get() {
    GroupChatBean result = new GroupChatBean();
    // This builds a plain GroupChatBean, not GroupChatBean_, so init_ and afterInject do not run
    // on this path.
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code Provider<GroupChatBean>}.
   */
  @Override
  public void injectMembers(GroupChatBean object) {
    object.mGroupChatManager = mGroupChatManager.get();
    // The bean's own field is set first, then the BaseBean members.
    supertype.injectMembers(object);
  }

}
