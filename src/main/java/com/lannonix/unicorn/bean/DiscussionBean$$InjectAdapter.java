package com.lannonix.unicorn.bean;

import com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding<DiscussionBean>} implementation which satisfies three duties:
 * <ul>
 *   <li>Injects members of {@code DiscussionBean} and its supertypes</li>
 *   <li>Provides instances of {@code DiscussionBean}</li>
 *   <li>Static reference to this binding for referencing {@code DiscussionBean} as a dependency</li>
 * </ul>
 */
public final class DiscussionBean$$InjectAdapter extends Binding<DiscussionBean> implements Provider<DiscussionBean>, MembersInjector<DiscussionBean> {
  private Binding<RyFeatureManager> featureManager;
  private Binding<RyJidProperty> property;
  private Binding<RyDiscussionManager> discussionManager;
  private Binding<BaseBean> supertype;

  public DiscussionBean$$InjectAdapter() {
    // The arguments are the provide key, the members key, a false singleton flag and the requiring
    // class.
    super("com.lannonix.unicorn.bean.DiscussionBean", "members/com.lannonix.unicorn.bean.DiscussionBean", false, DiscussionBean.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Each key is the full interface name and must match the key the providing module registers.
    featureManager = (Binding<RyFeatureManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager", DiscussionBean.class, getClass().getClassLoader());
    property = (Binding<RyJidProperty>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyJidProperty", DiscussionBean.class, getClass().getClassLoader());
    discussionManager = (Binding<RyDiscussionManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager", DiscussionBean.class, getClass().getClassLoader());
    // The members/ key requests only BaseBean's field injection, not an instance. false allows
    // BaseBean to have no injected fields, and true marks it as a library binding.
    supertype = (Binding<BaseBean>) linker.requestBinding("members/com.lannonix.unicorn.bean.BaseBean", DiscussionBean.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies.
   * Returns a set of bindings for the dependencies of this binding.
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four are member-injection dependencies. The bean has no constructor parameters, so
    // getBindings is left untouched.
    injectMembersBindings.add(featureManager);
    injectMembersBindings.add(property);
    injectMembersBindings.add(discussionManager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully provisioned instance satisfying the contract for
   * {@code Provider<DiscussionBean>}.
   */
  @Override
  public DiscussionBean get() {
    DiscussionBean result = new DiscussionBean();
    // This builds a plain DiscussionBean, not DiscussionBean_, so the string, context and
    // applicationBean fields are not set on this path.
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying the contract for {@code Provider<DiscussionBean>}.
   */
  @Override
  public void injectMembers(DiscussionBean object) {
    object.featureManager = featureManager.get();
    object.property = property.get();
    object.discussionManager = discussionManager.get();
    // This subclass's fields are set first, then BaseBean's members.
    supertype.injectMembers(object);
  }

}
