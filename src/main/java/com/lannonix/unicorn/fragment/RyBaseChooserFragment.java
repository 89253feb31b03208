/*
 * Base for contact-choosing fragments: on attach it requires the host activity to implement
 * ContactChooseListener and keeps it in listener for subclasses.
 */
package com.lannonix.unicorn.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * 联系人选择的实现的基类
 */
public abstract class RyBaseChooserFragment extends RyBaseFragment {

	protected ContactChooseListener listener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (ContactChooseListener) activity;
		} catch (ClassCastException e) {
			// Rethrown with the host's description, so a fragment in the wrong host fails at
			// attach time.
			throw new ClassCastException(activity.toString()
					+ " must implement FragmentChangeListener");
		}
	}

	/**
	 * 联系人选择接口
	 */
	public interface ContactChooseListener {

		public void changeFragment(Fragment fragment);

		public void chooseContact(String jid);

		public ArrayList<String> getSelectedJids();
	}

}
