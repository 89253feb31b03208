/*
 * Builds the adapter from a Context, assigning mAppBean before afterInject so that mJidProperty
 * can be injected through it; rebind repeats this setup with a new Context.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;

import com.lannonix.unicorn.bean.ApplicationBean_;

public final class GroupAdministratorAdapter_
    extends GroupAdministratorAdapter {
  private Context context_;

  private GroupAdministratorAdapter_(Context context) {
    context_ = context;
      init_();
  }

  public static GroupAdministratorAdapter_ getInstance_(Context context) {
    return new GroupAdministratorAdapter_(context);
  }

  private void init_() {
    mAppBean = ApplicationBean_.getInstance_(context_);
    afterInject();
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
