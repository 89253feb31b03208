package com.lannonix.unicorn.activity;

import android.support.v4.app.Fragment;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.fragment.RyBaseChooserFragment;
import com.lannonix.unicorn.fragment.SearchFragment_;
import com.lannonix.unicorn.tools.FragmentUtil;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * Searches contacts, colleagues, group chats and discussions from the session list; a result
 * opens its chat. The search box and its cancel button belong to SearchFragment.
 */
@EActivity(R.layout.activity_search)
public class SearchActivity extends RyBaseActivity implements RyBaseChooserFragment.ContactChooseListener {

    @AfterViews
    void afterViews() {
        hideTitleBar();
        FragmentUtil.replaceFragment(getSupportFragmentManager(), SearchFragment_.builder().build(), R.id.container);
    }

    @Override
    public void changeFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    @Override
    public void chooseContact(String jid) {
    }

    @Override
    public ArrayList<String> getSelectedJids() {
        return new ArrayList<>();
    }
}
