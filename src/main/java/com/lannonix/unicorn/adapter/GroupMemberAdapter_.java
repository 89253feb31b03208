/*
 * Creates the adapter for a Context, filling inflater, application, context and applicationBean
 * before afterInject, because afterInject injects through application. rebind stores a new Context
 * and repeats the whole setup, injection included.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.lannonix.unicorn.RooyeeApplication_;
import com.lannonix.unicorn.bean.ApplicationBean_;

public final class GroupMemberAdapter_
    extends GroupMemberAdapter {
  private Context context_;

  private GroupMemberAdapter_(Context context) {
    context_ = context;
      init_();
  }

  public static GroupMemberAdapter_ getInstance_(Context context) {
    return new GroupMemberAdapter_(context);
  }

  private void init_() {
    inflater = (LayoutInflater) context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    application = RooyeeApplication_.getInstance();
    context = context_;
    applicationBean = ApplicationBean_.getInstance_(context_);
    afterInject();
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
