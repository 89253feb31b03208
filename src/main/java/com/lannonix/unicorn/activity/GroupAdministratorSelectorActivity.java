/*
 * Picks group administrators from a multi-select member list. getFragment builds the
 * GroupMemberFragment in select mode and keeps it in fragment, so the complete item can read its
 * selection; the fragment starts from the list that getSelectedJids returns. Completing checks the
 * limit before returning the result.
 */
package com.lannonix.unicorn.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.fragment.GroupMemberFragment;
import com.lannonix.unicorn.fragment.GroupMemberFragment_;
import com.lannonix.unicorn.fragment.RyBaseChooserFragment;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChat;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;

/**
 * Picks the administrators of group jid among its members (the owner is not offered), starting
 * from admins; at most maxAdminCount. The result "member_list" holds the picked jids.
 */
@EActivity
@OptionsMenu(R.menu.group_administrator_selector)
public class GroupAdministratorSelectorActivity extends BaseFragmentActivity implements RyBaseChooserFragment.ContactChooseListener {

    @Extra
    String jid;

    @Extra
    ArrayList<String> admins;

    @Extra
    int maxAdminCount;

    @Bean
    ApplicationBean appBean;

    /**
     * Set each time getFragment runs; onCompleteClick reads the selection from it.
     */
    private GroupMemberFragment fragment;

    @AfterViews
    void afterViews() {
        getCustomActionBar().setTitle(getString(R.string.select_administrator));
    }

    @Override
    protected Fragment getFragment() {
        fragment = GroupMemberFragment_.builder().jid(jid).selectMode(true).multiSelect(true).build();
        fragment.setMemberFilter(new GroupMemberFragment.IMemberFilter() {
            @Override
            public boolean filter(RyGroupChat.Member member) {
                // True only for the owner.
                return member.getType() == RyGroupChat.MemberType.owner;
            }
        });
        return fragment;
    }

    @OptionsItem(R.id.complete)
    void onCompleteClick() {
        ArrayList<String> selected = fragment.getSelectedMemberJids();
        // Over the limit the screen stays open with a toast naming it: with maxAdminCount 3, a
        // fourth pick blocks completion.
        if (selected.size() > maxAdminCount) {
            appBean.showToast(getString(R.string.administrator_too_many, maxAdminCount));
            return;
        }
        // Picks within the limit go back as "member_list" with RESULT_OK.
        setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("member_list", selected));
        finish();
    }

    /**
     * The fragment keeps the selection in this list.
     */
    @Override
    public ArrayList<String> getSelectedJids() {
        // Without an admins extra the fragment gets an empty list.
        return admins == null ? new ArrayList<String>() : admins;
    }

    @Override
    public void chooseContact(String jid) {
    }

    @Override
    public void changeFragment(Fragment fragment) {
    }
}
