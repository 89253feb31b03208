/*
 * Creates OrganizationAdapter instances bound to a Context, with each getInstance_ call making a
 * new one. init_ sets the inflater, application and application bean, then calls afterInject last
 * because it uses application. rebind swaps the context and runs the same setup again, replacing
 * those fields.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.lannonix.unicorn.RooyeeApplication_;
import com.lannonix.unicorn.bean.ApplicationBean_;

public final class OrganizationAdapter_
    extends OrganizationAdapter {

  private Context context_;

  private OrganizationAdapter_(Context context) {
    context_ = context;
    init_();
  }

  public static OrganizationAdapter_ getInstance_(Context context) {
    return new OrganizationAdapter_(context);
  }

  private void init_() {
    inflater = ((LayoutInflater) context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    application = RooyeeApplication_.getInstance();
    applicationBean = ApplicationBean_.getInstance_(context_);
    afterInject();
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
