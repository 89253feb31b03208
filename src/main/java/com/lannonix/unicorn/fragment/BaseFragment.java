/*
 * Base fragment that keeps a reference to its host activity while attached and subscribes itself
 * to the default EventBus. Registration happens when the view is created and is removed in
 * onDetach, so subclass onEvent handlers receive events only in that span. registerStickyEvent
 * switches the subscription to sticky delivery.
 */
package com.lannonix.unicorn.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.lannonix.unicorn.activity.BaseActivity;
import com.lannonix.unicorn.logs.RyLog;

import de.greenrobot.event.EventBus;

public class BaseFragment extends Fragment {

	protected Activity activity;

	@Override
	public void onAttach(Activity activity) {
		RyLog.i("BaseFragment onAttach, %s", this);
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Guarded because onViewCreated can run again for the same instance while it is still
		// registered, and the bus rejects a second registration.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onDetach() {
		RyLog.i("BaseFragment onDetach, %s", this);
		EventBus.getDefault().unregister(this);
		super.onDetach();
		this.activity = null;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (activity instanceof BaseActivity){
			BaseActivity baseActivity = (BaseActivity) activity;
			if (baseActivity.getCustomActionBar() != null){
				baseActivity.getCustomActionBar().onCreateOptionsMenu(menu);
			}
			// The custom action bar reads the menu first; clearing it afterwards keeps those items
			// out of the standard options menu.
			menu.clear();
		}else {
			super.onCreateOptionsMenu(menu, inflater);
		}
	}

	/**
	 * Gives every subclass at least one onEvent method, which the bus requires of a registered
	 * subscriber.
	 */
	public void onEvent(int code) {
	}

	/**
	 * Re-registers this fragment on the default bus so that sticky events are delivered.
	 */
	protected void registerStickyEvent() {
		// Unregistered first because the bus rejects registering a subscriber that is already
		// registered.
		EventBus.getDefault().unregister(this);
		EventBus.getDefault().registerSticky(this);
	}

}
