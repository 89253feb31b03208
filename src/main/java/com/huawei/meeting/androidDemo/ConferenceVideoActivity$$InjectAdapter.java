/*
 * Dagger binding that creates and field-injects ConferenceVideoActivity. attach looks up bindings
 * for the two injected types and for the superclass's members, and getDependencies reports all
 * three as member-injection dependencies. get builds the activity with its no-argument constructor
 * and passes it to injectMembers. injectMembers sets the two fields and then lets the superclass
 * binding inject the inherited members. attach must run before get or injectMembers, or the
 * binding fields are still null.
 */
package com.huawei.meeting.androidDemo;

import com.huawei.meeting.androidDemo.espace.ConferenceBaseActivity;
import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.xmpp.interfaces.RyHuaweiConference;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ConferenceVideoActivity$$InjectAdapter extends Binding<ConferenceVideoActivity> implements Provider<ConferenceVideoActivity>, MembersInjector<ConferenceVideoActivity> {
  private Binding<RyHuaweiConference> huaweiConference;
  private Binding<RyConfiguration> mConfiguration;
  private Binding<ConferenceBaseActivity> supertype;

  public ConferenceVideoActivity$$InjectAdapter() {
    // Registers both keys: the plain class name for providing instances and the "members/" key for
    // injecting existing ones; false marks the binding as not a singleton.
    super("com.huawei.meeting.androidDemo.ConferenceVideoActivity", "members/com.huawei.meeting.androidDemo.ConferenceVideoActivity", false, ConferenceVideoActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    huaweiConference = (Binding<RyHuaweiConference>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyHuaweiConference", ConferenceVideoActivity.class, getClass().getClassLoader());
    mConfiguration = (Binding<RyConfiguration>) linker.requestBinding("com.lannonix.unicorn.storage.interfaces.RyConfiguration", ConferenceVideoActivity.class, getClass().getClassLoader());
    // The "members/" key asks for the superclass's field injector rather than a provider, so only
    // its injectMembers is used below.
    supertype = (Binding<ConferenceBaseActivity>) linker.requestBinding("members/com.huawei.meeting.androidDemo.espace.ConferenceBaseActivity", ConferenceVideoActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(huaweiConference);
    injectMembersBindings.add(mConfiguration);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ConferenceVideoActivity get() {
    ConferenceVideoActivity result = new ConferenceVideoActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ConferenceVideoActivity object) {
    object.huaweiConference = huaweiConference.get();
    object.mConfiguration = mConfiguration.get();
    // Superclass injection runs after this class's own fields are set.
    supertype.injectMembers(object);
  }

}
