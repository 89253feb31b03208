/*
 * Creates a HorizontalListViewAdapter for a Context, assigning application, context and
 * applicationBean from that Context before afterInject runs; rebind takes a new Context and
 * repeats those assignments and the afterInject call.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;

import com.lannonix.unicorn.RooyeeApplication_;
import com.lannonix.unicorn.bean.ApplicationBean_;

public final class HorizontalListViewAdapter_
    extends HorizontalListViewAdapter {
  private Context context_;

  private HorizontalListViewAdapter_(Context context) {
    context_ = context;
      init_();
  }

  public static HorizontalListViewAdapter_ getInstance_(Context context) {
    return new HorizontalListViewAdapter_(context);
  }

  private void init_() {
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
