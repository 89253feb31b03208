/*
 * Supplies RooyeeVideoPlayer instances to a Dagger object graph and fills the @Inject fields
 * fileSessionManager and imageLoader. The Linker must call attach first, which looks up bindings
 * for RyFileSessionManager, ImageLoader and the member injection of BaseBean. get and
 * injectMembers then read from those bindings, and getDependencies reports all three as
 * member-injection dependencies.
 */
package com.lannonix.unicorn.bean;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannonix.unicorn.xmpp.interfaces.RyFileSessionManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder} of {@code @Inject} annotations found in {@code com.lannonix.unicorn.bean.RooyeeVideoPlayer}.
 * This binding delegates to superclass {@code com.lannonix.unicorn.bean.BaseBean}.
 */
public final class RooyeeVideoPlayer$$InjectAdapter extends Binding<RooyeeVideoPlayer> implements Provider<RooyeeVideoPlayer>, MembersInjector<RooyeeVideoPlayer> {
  private Binding<RyFileSessionManager> fileSessionManager;
  private Binding<ImageLoader> imageLoader;
  private Binding<BaseBean> supertype;

  public RooyeeVideoPlayer$$InjectAdapter() {
    // The first key is used when a RooyeeVideoPlayer is requested as a value, and the "members/"
    // key when only an existing instance needs its fields injected.
    super("com.lannonix.unicorn.bean.RooyeeVideoPlayer", "members/com.lannonix.unicorn.bean.RooyeeVideoPlayer", false, RooyeeVideoPlayer.class);
    
  }

  @Override
  public void attach(Linker linker) {
    fileSessionManager = (Binding<RyFileSessionManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyFileSessionManager", RooyeeVideoPlayer.class, getClass().getClassLoader());
    imageLoader = (Binding<ImageLoader>) linker.requestBinding("com.nostra13.universalimageloader.core.ImageLoader", RooyeeVideoPlayer.class, getClass().getClassLoader());
    // Asks for the "members/" key because only the fields declared in BaseBean need filling here,
    // not a new BaseBean object.
    supertype = (Binding<BaseBean>) linker.requestBinding("members/com.lannonix.unicorn.bean.BaseBean", RooyeeVideoPlayer.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(fileSessionManager);
    injectMembersBindings.add(imageLoader);
    injectMembersBindings.add(supertype);
  }

  @Override
  public RooyeeVideoPlayer get() {
    RooyeeVideoPlayer result = new RooyeeVideoPlayer();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RooyeeVideoPlayer object) {
    // The subclass fields are filled first, then supertype.injectMembers fills the fields declared
    // in BaseBean on the same object.
    object.fileSessionManager = fileSessionManager.get();
    object.imageLoader = imageLoader.get();
    supertype.injectMembers(object);
  }

}
