package com.lannonix.unicorn.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * The pages of the chat input's extend panel, one ChatButtonFragment each. A new adapter always
 * shows its own fragments, so a chat reopened for another jid gets fresh pages.
 */
public class ExtendButtonViewPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> mFragments;

    public ExtendButtonViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
