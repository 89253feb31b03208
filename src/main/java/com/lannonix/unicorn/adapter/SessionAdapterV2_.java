/*
 * Creates SessionAdapterV2 instances with a context: the constructor stores the context and runs
 * init_, which fills the @App and @Bean fields and then calls afterInject.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;

import com.lannonix.unicorn.RooyeeApplication_;
import com.lannonix.unicorn.bean.ApplicationBean_;
import com.lannonix.unicorn.bean.RichTextStringBuilder_;

public final class SessionAdapterV2_ extends SessionAdapterV2 {
  private Context context_;

  private SessionAdapterV2_(Context context) {
    context_ = context;
    init_();
  }

  public static SessionAdapterV2_ getInstance_(Context context) {
    return new SessionAdapterV2_(context);
  }

  private void init_() {
    mApp = RooyeeApplication_.getInstance();
    mAppBean = ApplicationBean_.getInstance_(context_);
    mRichTextBuilder = RichTextStringBuilder_.getInstance_(context_);
    mRichBuilder = RichTextStringBuilder_.getInstance_(context_);
    afterInject();
  }

  /**
   * Swaps in the new context and repeats init_, so the beans are fetched again and afterInject
   * rebuilds the image options and the loader.
   */
  public void rebind(Context context) {
    context_ = context;
    init_();
  }

}
