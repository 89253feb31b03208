package com.lannonix.unicorn.activity;

import android.support.v4.app.Fragment;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.fragment.GroupChatFragment_;
import com.lannonix.unicorn.fragment.RyBaseChooserFragment;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;

/**
 * The user's group chats (GroupChatFragment_); a tap opens the chat, the menu makes a new group or
 * finds one to join.
 */
@EActivity
@OptionsMenu(R.menu.group)
public class GroupActivity extends BaseFragmentActivity implements RyBaseChooserFragment.ContactChooseListener {

    @AfterViews
    void afterViews() {
        getCustomActionBar().setTitle(getString(R.string.group_list_title));
    }

    @Override
    protected Fragment getFragment() {
        return GroupChatFragment_.builder().build();
    }

    @OptionsItem(R.id.action_create_group)
    void onCreateGroupClick() {
        GroupCreatorActivity_.intent(this).start();
    }

    @OptionsItem(R.id.action_search_group)
    void onSearchGroupClick() {
        SearchGroupActivity_.intent(this).start();
    }

    /**
     * The list opens chats itself; nothing is chosen here.
     */
    @Override
    public void changeFragment(Fragment fragment) {
    }

    @Override
    public void chooseContact(String jid) {
    }

    @Override
    public ArrayList<String> getSelectedJids() {
        return null;
    }
}
