/*
 * Hosts four tab fragments in one container, switched from a RadioGroup, plus a drawer fragment.
 * Checking a radio button maps its id to an index through tabIndex. showTab adds the fragment
 * built by createTab the first time, and after that only shows or hides the fragments it finds by
 * tag, so each tab keeps its state while hidden. Other screens can return to the sessions tab by
 * posting SwitchToSessionList.
 */
package com.lannonix.unicorn.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.RadioGroup;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.common.contans.RyEvent;
import com.lannonix.unicorn.fragment.ApplicationFragment_;
import com.lannonix.unicorn.fragment.BaseTitledFragment;
import com.lannonix.unicorn.fragment.ContactFragment_;
import com.lannonix.unicorn.fragment.DiscoveryApplicationFragment_;
import com.lannonix.unicorn.fragment.DrawerFragment_;
import com.lannonix.unicorn.fragment.SessionFragmentV2_;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The home screen: the sessions, contacts, apps and discovery tabs, and the drawer that the head
 * image in a tab's title bar opens. A tab's fragment is made the first time it is chosen.
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends RyBaseActivity implements BaseTitledFragment.HeadClickListener {

    /**
     * Fragment tags by tab index. The order must match tabIndex and createTab, where index 0 is
     * the sessions tab.
     */
    private static final String[] TAB_TAGS = {"sessions", "contacts", "apps", "discovery"};

    @ViewById(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @ViewById(R.id.main_tab_group)
    RadioGroup mTabGroup;

    /**
     * -1 means no tab is shown yet, so the first showTab call never returns early.
     */
    private int mCurrentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each tab has its own title bar.
        hasActionBar(false);
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void afterViews() {
        // After the activity is recreated, the fragment manager restores the drawer fragment
        // itself; this check keeps the restored one instead of building a new one.
        if (getSupportFragmentManager().findFragmentById(R.id.main_drawer) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_drawer, DrawerFragment_.builder().build()).commit();
        }
        mTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(tabIndex(checkedId));
            }
        });
        // Fires the listener, so the sessions tab is shown on start.
        mTabGroup.check(R.id.main_tab_sessions);
    }

    private int tabIndex(int checkedId) {
        if (checkedId == R.id.main_tab_contacts) {
            return 1;
        } else if (checkedId == R.id.main_tab_apps) {
            return 2;
        } else if (checkedId == R.id.main_tab_discovery) {
            return 3;
        }
        // Any other id, the sessions button included, maps to tab 0.
        return 0;
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 1:
                return ContactFragment_.builder().build();
            case 2:
                return ApplicationFragment_.builder().build();
            case 3:
                return DiscoveryApplicationFragment_.builder().build();
            default:
                return SessionFragmentV2_.builder().build();
        }
    }

    /**
     * Shows the chosen tab and hides the others.
     */
    private void showTab(int index) {
        // RadioGroup.check reports the change twice.
        if (index == mCurrentTab) {
            return;
        }
        mCurrentTab = index;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TAB_TAGS.length; i++) {
            // Looking up by tag also finds fragments the manager restored after recreation, so
            // they are reused rather than added again.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAB_TAGS[i]);
            if (i == index) {
                if (fragment == null) {
                    transaction.add(R.id.main_container, createTab(i), TAB_TAGS[i]);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commit();
    }

    /**
     * A click on the sessions tab brings the list back to its top.
     */
    @Click(R.id.main_tab_sessions)
    void onSessionsTabClick() {
        // Sent on each click, even when sessions is already the checked tab and the checked-change
        // listener does not fire.
        EventBus.getDefault().post(new RyEvent.ClickSessionButton());
    }

    @Override
    public void clickHeadImage() {
        // Called by a tab fragment through HeadClickListener; the drawer slides in from the start
        // edge.
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    public void onEventMainThread(RyEvent.SwitchToSessionList event) {
        // If the sessions tab is already checked, this changes nothing.
        mTabGroup.check(R.id.main_tab_sessions);
    }
}
