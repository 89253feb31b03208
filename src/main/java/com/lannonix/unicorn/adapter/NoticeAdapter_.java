/*
 * Creates NoticeAdapter instances bound to a Context and sets their annotated fields in a fixed
 * order. init_ assigns the inflater, application, context and string builder, then calls
 * afterInject last because afterInject uses application. rebind swaps the context and repeats the
 * whole setup, replacing each field.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.lannonix.unicorn.RooyeeApplication_;
import com.lannonix.unicorn.bean.RichTextStringBuilder_;

public final class NoticeAdapter_
    extends NoticeAdapter {

  private Context context_;

  private NoticeAdapter_(Context context) {
    context_ = context;
    init_();
  }

  public static NoticeAdapter_ getInstance_(Context context) {
    return new NoticeAdapter_(context);
  }

  private void init_() {
    inflater = ((LayoutInflater) context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    application = RooyeeApplication_.getInstance();
    context = context_;
    stringBuilder = RichTextStringBuilder_.getInstance_(context_);
    afterInject();
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
