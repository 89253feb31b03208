/*
 * Hosts the organization tree fragment inside BaseFragmentActivity. The back key first asks the
 * fragment to move up one level and leaves the screen only when it declines. The chooser callbacks
 * do nothing, and getSelectedJids returns null.
 */
package com.lannonix.unicorn.activity;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.lannonix.unicorn.bean.SettingBean;
import com.lannonix.unicorn.fragment.RooyeeOrganizationFragment;
import com.lannonix.unicorn.fragment.RooyeeOrganizationFragment_;
import com.lannonix.unicorn.fragment.RyBaseChooserFragment;

import java.util.ArrayList;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

@EActivity
public class OrganizationActivity extends BaseFragmentActivity implements
        RyBaseChooserFragment.ContactChooseListener {
    private RooyeeOrganizationFragment organizationFragment;

    @Bean
    SettingBean settingBean;

    @Override
    protected Fragment getFragment() {

        // Kept in a field so onKeyUp can reach it; onKeyUp relies on getFragment having run first.
        organizationFragment = RooyeeOrganizationFragment_.builder().build();
        return organizationFragment;
    }

    @Override
    public void chooseContact(String jid) {


    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // True means the fragment stepped back a level, so the key is consumed and the
            // activity stays open.
            if (organizationFragment.preOrgan()) {
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public ArrayList<String> getSelectedJids() {
        return null;
    }

    @Override
    public void changeFragment(Fragment fragment) {

    }
}
