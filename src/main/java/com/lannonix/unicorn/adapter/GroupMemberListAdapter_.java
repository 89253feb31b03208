/*
 * Creates a GroupMemberListAdapter for a Context by taking its inflater from the Context's layout
 * inflater service and setting its application and applicationBean, then calling afterInject.
 * rebind stores a new Context and runs the same setup again.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.lannonix.unicorn.RooyeeApplication_;
import com.lannonix.unicorn.bean.ApplicationBean_;

public final class GroupMemberListAdapter_
    extends GroupMemberListAdapter {
  private Context context_;

  private GroupMemberListAdapter_(Context context) {
    context_ = context;
      init_();
  }

  public static GroupMemberListAdapter_ getInstance_(Context context) {
    return new GroupMemberListAdapter_(context);
  }

  private void init_() {
    inflater = (LayoutInflater) context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    application = RooyeeApplication_.getInstance();
    applicationBean = ApplicationBean_.getInstance_(context_);
    afterInject();
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
