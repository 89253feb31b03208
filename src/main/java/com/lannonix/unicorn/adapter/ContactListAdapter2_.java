/*
 * Builds ContactListAdapter2 objects with their annotated fields set by hand. The constructor and
 * rebind both call init_, which assigns the inflater, application, context and ApplicationBean and
 * then calls afterInject. That call must come last, because it uses application to run the Dagger
 * injection.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.lannonix.unicorn.RooyeeApplication_;
import com.lannonix.unicorn.bean.ApplicationBean_;

public final class ContactListAdapter2_ extends ContactListAdapter2 {
	private Context context_;
	private ContactListAdapter2_(Context context) {
		context_ = context;
		init_();
	}

	public static ContactListAdapter2_ getInstance_(Context context) {
		return new ContactListAdapter2_(context);
	}

	private void init_() {
		inflater = ((LayoutInflater) context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		application = RooyeeApplication_.getInstance();
		context = context_;
		applicationBean = ApplicationBean_.getInstance_(context_);
		afterInject();
	}

	public void rebind(Context context) {
		// Replaces every context-derived field and injects again for the new context.
		context_ = context;
		init_();
	}

}
