/*
 * Walks the user through creating a group chat: a name page, then an avatar page, then a contact
 * chooser. Each page calls NextListener, which merges its extras into the shared mData bundle and
 * moves on, while mIndex tracks which page is shown. When contacts come back, createGroupAndFinish
 * runs in the background: it creates the room, stores the avatar in its vCard, invites the chosen
 * contacts and opens GroupActivity. mData and mIndex are saved and restored across recreation.
 */
package com.lannonix.unicorn.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.fragment.GroupAvatarUploaderFragment;
import com.lannonix.unicorn.fragment.GroupAvatarUploaderFragment_;
import com.lannonix.unicorn.fragment.GroupCreatorFragment;
import com.lannonix.unicorn.fragment.GroupNameEditorFragment;
import com.lannonix.unicorn.fragment.GroupNameEditorFragment_;
import com.lannonix.unicorn.tools.SystemUtil;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChat;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyVCard;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import java.util.ArrayList;

import javax.inject.Inject;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.UiThread;

@EActivity
public class GroupCreatorActivity extends RyBaseActivity {
	private static final int REQUEST_CONTACT_SELECTOR = 2;

	private static final int PAGE_COUNT = 2;

	@Inject
	RyGroupChatManager mGroupChatManager;
	@Inject
	RyFeatureManager mFeatureManager;
	@Inject
	RyVCardManager mVCardManager;

	@Bean
	ApplicationBean mAppBean;

	/**
	 * A page's position in this list is its index: 0 is the name editor and 1 is the avatar
	 * uploader. mIndex points into this list.
	 */
	ArrayList<GroupCreatorFragment> mFragments = new ArrayList<>(
			PAGE_COUNT);
	/**
	 * -1 means no page has been shown yet, so the first replaceFragment(0) passes its mIndex !=
	 * index check.
	 */
	int mIndex = -1;
	/**
	 * This bundle collects the pages' extras; createGroupAndFinish reads "Name", "Avatar" (a Uri)
	 * and "jids" from it.
	 */
	Bundle mData = new Bundle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_group_creator);

		NextListener nextListener = new NextListener();

		// On a fresh start the pages are built here. After recreation the FragmentManager restores
		// the shown page as added and the one behind it only on the back stack: both are found by
		// the tag replaceFragment gave them, a page never shown is built anew, and the listener,
		// which is not saved, is re-attached.
		if (savedInstanceState == null) {
			for (int i = 0; i < PAGE_COUNT; i++) {
				GroupCreatorFragment fragment = null;
				switch (i) {
				case 0:
					fragment = new GroupNameEditorFragment_();
					break;
				case 1:
					fragment = new GroupAvatarUploaderFragment_();
					break;
				}

				// This holds because the switch has a case for each index below PAGE_COUNT.
				assert (fragment != null);

				fragment.setOnNextListener(nextListener);
				mFragments.add(fragment);
			}

			// This shows the name editor and sets mIndex to 0.
			replaceFragment(0);
		} else {
			GroupCreatorFragment name = (GroupCreatorFragment) getSupportFragmentManager().findFragmentByTag(GroupNameEditorFragment_.class.getSimpleName());
			GroupCreatorFragment avatar = (GroupCreatorFragment) getSupportFragmentManager().findFragmentByTag(GroupAvatarUploaderFragment_.class.getSimpleName());
			mFragments.add(name != null ? name : new GroupNameEditorFragment_());
			mFragments.add(avatar != null ? avatar : new GroupAvatarUploaderFragment_());
			for (GroupCreatorFragment f : mFragments) {
				f.setOnNextListener(nextListener);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys are read back in onRestoreInstanceState.
		outState.putBundle("Data", mData);
		outState.putInt("Index", mIndex);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// This runs after onCreate, so mData and mIndex are restored after the pages have been
		// re-linked.
		super.onRestoreInstanceState(savedInstanceState);
		mData = savedInstanceState.getBundle("Data");
		mIndex = savedInstanceState.getInt("Index");
	}

	@Override
	public void onBackPressed() {
		// Each page was added to the back stack, so super pops one page and the decrement keeps
		// mIndex matched to it. From the avatar page, 1 becomes 0; from the name page, 0 becomes
		// -1 and the activity finishes.
		super.onBackPressed();
		mIndex--;
		if (mIndex < 0) {
			finish();
		}
	}

	@OptionsItem(2131624891)
	void onNextStepClick() {
		// The shown page decides whether its input is complete and calls onNext.
		mFragments.get(mIndex).notifyNextClick();
	}

	@OnActivityResult(REQUEST_CONTACT_SELECTOR)
	void onContactSelected(int resultCode, Intent data) {
		// A cancelled chooser leaves the user on the avatar page. An OK result with no data still
		// creates the group, just without invites.
		if (resultCode == RESULT_OK) {

			if (data != null) {
				ArrayList<String> jids = data
						.getStringArrayListExtra("resultJids");
				mData.putStringArrayList("jids", jids);
			}

			createGroupAndFinish();
		}
	}

	void replaceFragment(int index) {
		// Asking for the page already shown is a no-op, so no duplicate back-stack entry is
		// pushed.
		if (mIndex != index) {
			mIndex = index;
			Fragment fragment = mFragments.get(index);
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.container, fragment, fragment.getClass().getSimpleName())
					.addToBackStack(fragment.getClass().getSimpleName())
					.commit();

			SystemUtil.hideSoftInput(this);
		}
	}

	/**
	 * Runs on a background thread. Both return paths hide the loading indicator, and a failure in
	 * the avatar or invite steps is only logged.
	 */
	@Background
	void createGroupAndFinish() {
		showLoading();

		String name = mData.getString("Name");
		// The jid is the name, then "@", then the string getGroupChat returns; a name "team" gives
		// "team@" followed by that string.
		String jid = name + "@"
				+ mFeatureManager.getGroupChat();

		try {
			// If creation fails, the method shows a toast and stops before the avatar and invite
			// steps.
			mGroupChatManager.create(jid, name);
		} catch (RyXMPPException e) {
			e.printStackTrace();
			mAppBean.showToast(R.string.create_group_failure);
			hideLoading();
			return;
		}

		RyVCard vCard = mVCardManager.getVCard(jid);
		if (vCard != null) {
			Uri avatarUri = mData.getParcelable("Avatar");
			byte[] avatarData = null;
			if (avatarUri != null) {
				// With both caches off, the image is decoded fresh from the file and is not kept
				// in memory.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(false).cacheOnDisk(false).build();
				Bitmap bm = mAppBean.getImageLoader().loadImageSync(
						"file:///" + avatarUri.getPath(), options);
				avatarData = mAppBean.bitmap2Byte(bm);
			}

			// The avatar is saved only when an avatar was picked and the bitmap converted to
			// bytes.
			if (avatarData != null) {
				try {
					// The new group's card is read first, so the read that getVCard started
					// cannot replace it once the head image is set.
					synchronized (vCard) {
						if (!vCard.isCached()) {
							vCard.load();
						}
					}
					vCard.setAvatar(avatarData);
					vCard.save();
				} catch (RyXMPPException e) {
					e.printStackTrace();
				}
			}
		}

		ArrayList<String> inviteList = mData
				.getStringArrayList("jids");
		// Invites are sent only for a non-empty list. Each jid is reduced to its bare address, and
		// one failed invite does not stop the rest.
		if (inviteList != null && !inviteList.isEmpty()) {
			RyGroupChat groupChat = mGroupChatManager.getGroupChat(jid);
			if (groupChat != null) {
				for (String inviteJid : inviteList) {
					inviteJid = XMPPUtils.parseBareAddress(inviteJid);
					try {
						groupChat.invite(inviteJid, "");
					} catch (RyXMPPException e) {
						e.printStackTrace();
					}
				}
			}
		}

		hideLoading();
		transToGroupActivity();
	}

    @UiThread(propagation = UiThread.Propagation.REUSE)
    void transToGroupActivity() {
        // finish runs before GroupActivity starts, so the creator does not stay in the task.
        finish();
        GroupActivity_.intent(GroupCreatorActivity.this)
                .start();
    }

    /**
     * putAll overwrites keys that earlier pages already set. The name page advances to the next
     * index, the avatar page opens the chooser in choose mode for REQUEST_CONTACT_SELECTOR, and
     * any other class is ignored.
     */
    public class NextListener implements GroupCreatorFragment.OnNextListener {
		@Override
		public void onNext(Class clazz, Bundle extras) {
			mData.putAll(extras);
			if (clazz == GroupNameEditorFragment.class) {
				replaceFragment(mIndex + 1);
			} else if (clazz == GroupAvatarUploaderFragment.class) {
				ContactChooserActivity_.intent(GroupCreatorActivity.this)
						.isChoose(true)
						.startForResult(REQUEST_CONTACT_SELECTOR);
			}
		}
	}
}
