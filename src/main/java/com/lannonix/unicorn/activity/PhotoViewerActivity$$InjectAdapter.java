/*
 * Lets a Dagger object graph build and fill PhotoViewerActivity. attach looks up the bindings for
 * the activity's three injected fields and for RyBaseActivity's own field injection.
 * getDependencies reports all four as members-injection dependencies. injectMembers copies each
 * resolved value into the activity, then hands the same object to the superclass binding. attach
 * must run before get or injectMembers, because until then every Binding field is null.
 */
package com.lannonix.unicorn.activity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannonix.unicorn.storage.interfaces.RyDirectory;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PhotoViewerActivity$$InjectAdapter extends Binding<PhotoViewerActivity> implements Provider<PhotoViewerActivity>, MembersInjector<PhotoViewerActivity> {

  private Binding<ImageLoader> imageLoader;
  private Binding<RyMessageManager> messageManager;
  private Binding<RyDirectory> ryDirectory;
  private Binding<RyBaseActivity> supertype;

  public PhotoViewerActivity$$InjectAdapter() {
    // The arguments are the provider key, the "members/" key used for field injection, false for
    // not a singleton, and the class that needs the binding.
    super("com.lannonix.unicorn.activity.PhotoViewerActivity", "members/com.lannonix.unicorn.activity.PhotoViewerActivity", false, PhotoViewerActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    this.imageLoader = (Binding<ImageLoader>) linker.requestBinding("com.nostra13.universalimageloader.core.ImageLoader", PhotoViewerActivity.class, getClass().getClassLoader());
    this.messageManager = (Binding<RyMessageManager>) linker.requestBinding("com.lannonix.unicorn.xmpp.interfaces.RyMessageManager", PhotoViewerActivity.class, getClass().getClassLoader());
    this.ryDirectory = (Binding<RyDirectory>) linker.requestBinding("com.lannonix.unicorn.storage.interfaces.RyDirectory", PhotoViewerActivity.class, getClass().getClassLoader());
    // The "members/" key asks for RyBaseActivity's field-injection binding rather than a provider
    // of new instances, so the superclass's fields are filled on this same object.
    this.supertype = (Binding<RyBaseActivity>) linker.requestBinding("members/com.lannonix.unicorn.activity.RyBaseActivity", PhotoViewerActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(imageLoader);
    injectMembersBindings.add(messageManager);
    injectMembersBindings.add(ryDirectory);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PhotoViewerActivity get() {
    PhotoViewerActivity result = new PhotoViewerActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PhotoViewerActivity object) {
    object.imageLoader = imageLoader.get();
    object.messageManager = messageManager.get();
    object.ryDirectory = ryDirectory.get();
    // Runs after this class's three fields are set, so RyBaseActivity's injected fields are filled
    // on the same instance too.
    supertype.injectMembers(object);
  }
}
