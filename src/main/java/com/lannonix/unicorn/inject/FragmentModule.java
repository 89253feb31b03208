package com.lannonix.unicorn.inject;

import com.lannonix.unicorn.fragment.ApplicationFragment_;
import com.lannonix.unicorn.fragment.ApplicationListFragment_;
import com.lannonix.unicorn.fragment.BaseInjectFragment;
import com.lannonix.unicorn.fragment.ContactCreateFragment_;
import com.lannonix.unicorn.fragment.ContactFragment_;
import com.lannonix.unicorn.fragment.CoworkersFragment_;
import com.lannonix.unicorn.fragment.CoworkersRemindFragment_;
import com.lannonix.unicorn.fragment.DiscoveryApplicationFragment_;
import com.lannonix.unicorn.fragment.DiscussionFragment_;
import com.lannonix.unicorn.fragment.DiscussionMemberFragment_;
import com.lannonix.unicorn.fragment.DrawerFragment_;
import com.lannonix.unicorn.fragment.GroupAvatarUploaderFragment_;
import com.lannonix.unicorn.fragment.GroupChatFragment_;
import com.lannonix.unicorn.fragment.GroupMemberFragment_;
import com.lannonix.unicorn.fragment.GroupNameEditorFragment_;
import com.lannonix.unicorn.fragment.MyPictureFragment_;
import com.lannonix.unicorn.fragment.RooyeeOrganizationFragment_;
import com.lannonix.unicorn.fragment.SearchFragment_;
import com.lannonix.unicorn.fragment.SessionFragmentV2_;
import com.lannonix.unicorn.fragment.SessionFragment_;

/**
 * Added by BaseInjectFragment to its activity's graph. It binds nothing of its own; it lists the
 * fragments that inject themselves from that graph, by their runtime classes (the generated X_):
 * one that is not listed fails at its inject with "No inject registered".
 */
@dagger.Module(complete = false, injects = {
		ApplicationFragment_.class,
		ApplicationListFragment_.class,
		ContactCreateFragment_.class,
		ContactFragment_.class,
		CoworkersFragment_.class,
		CoworkersRemindFragment_.class,
		DiscoveryApplicationFragment_.class,
		DiscussionFragment_.class,
		DiscussionMemberFragment_.class,
		DrawerFragment_.class,
		GroupAvatarUploaderFragment_.class,
		GroupChatFragment_.class,
		GroupMemberFragment_.class,
		GroupNameEditorFragment_.class,
		MyPictureFragment_.class,
		RooyeeOrganizationFragment_.class,
		SearchFragment_.class,
		SessionFragment_.class,
		SessionFragmentV2_.class
}, library = true)
public class FragmentModule {

	private final BaseInjectFragment fragment;

	public FragmentModule(BaseInjectFragment fragment) {
		this.fragment = fragment;
	}
}
