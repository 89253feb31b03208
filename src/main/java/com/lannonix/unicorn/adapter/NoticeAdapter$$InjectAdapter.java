/*
 * Supplies NoticeAdapter instances to the Dagger object graph and fills their ImageLoader and
 * EventBus fields. attach resolves the bindings by key through the linker, and getDependencies
 * reports them as members-injection dependencies so the graph can link them. get and injectMembers
 * read them afterwards, so attach has to run first; before it, the binding fields are null.
 */
package com.lannonix.unicorn.adapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.greenrobot.event.EventBus;

import java.util.Set;

import javax.inject.Provider;

public final class NoticeAdapter$$InjectAdapter extends Binding<NoticeAdapter> implements Provider<NoticeAdapter>, MembersInjector<NoticeAdapter> {
  private Binding<ImageLoader> imageLoader;
  private Binding<EventBus> eventBus;
  private Binding<RyBaseAdapter> supertype;

  public NoticeAdapter$$InjectAdapter() {
    // NOT_SINGLETON makes every get() build a fresh adapter, while the members/ key serves
    // injection into objects created elsewhere.
    super("com.lannonix.unicorn.adapter.NoticeAdapter", "members/com.lannonix.unicorn.adapter.NoticeAdapter", NOT_SINGLETON, NoticeAdapter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    imageLoader = (Binding<ImageLoader>) linker.requestBinding("com.nostra13.universalimageloader.core.ImageLoader", NoticeAdapter.class, getClass().getClassLoader());
    eventBus = (Binding<EventBus>) linker.requestBinding("de.greenrobot.event.EventBus", NoticeAdapter.class, getClass().getClassLoader());
    // The superclass is requested by its members-only key with injections not required, so
    // whatever RyBaseAdapter declares is filled by its own binding, after this class's fields in
    // injectMembers.
    supertype = (Binding<RyBaseAdapter>) linker.requestBinding("members/com.lannonix.unicorn.adapter.RyBaseAdapter", NoticeAdapter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(imageLoader);
    injectMembersBindings.add(eventBus);
    injectMembersBindings.add(supertype);
  }

  @Override
  public NoticeAdapter get() {
    NoticeAdapter result = new NoticeAdapter();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(NoticeAdapter object) {
    object.imageLoader = imageLoader.get();
    object.eventBus = eventBus.get();
    supertype.injectMembers(object);
  }

}
