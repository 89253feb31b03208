/*
 * Hosts GroupMemberFragment for the group given by the jid extra, passing along the selectMode and
 * isRemind flags and setting the member list title.
 */
package com.lannonix.unicorn.activity;

import android.support.v4.app.Fragment;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.fragment.GroupMemberFragment_;
import com.lannonix.unicorn.fragment.RyBaseChooserFragment;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity
public class GroupMemberActivity extends BaseFragmentActivity implements RyBaseChooserFragment.ContactChooseListener {

    @Extra
    String jid;

    @Extra
    boolean selectMode;

    @Extra
    boolean isRemind;

    @AfterViews
    void afterViews() {
        getCustomActionBar().setTitle(getString(R.string.group_member_title));
    }

    @Override
    protected Fragment getFragment() {
        return GroupMemberFragment_.builder().jid(jid).selectMode(selectMode).isRemind(isRemind).build();
    }

    /**
     * The chooser callbacks have empty bodies and getSelectedJids returns null, so calls the
     * fragment makes through this listener change nothing in the activity.
     */
    @Override
    public void chooseContact(String jid) {

    }

    @Override
    public void changeFragment(Fragment fragment) {

    }

    @Override
    public ArrayList<String> getSelectedJids() {
        return null;
    }
}
