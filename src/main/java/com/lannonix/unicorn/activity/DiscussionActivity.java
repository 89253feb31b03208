/*
 * Lists the user's discussions and lets the menu start a new one. The create item opens
 * ContactChooserActivity in choose mode for a result; the chosen jids come back through
 * onContactsChosen, which hands them to DiscussionBean on a background thread, and when a
 * discussion jid is returned its chat opens.
 */
package com.lannonix.unicorn.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.DiscussionBean;
import com.lannonix.unicorn.fragment.DiscussionFragment_;
import com.lannonix.unicorn.fragment.RyBaseChooserFragment;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;

import java.util.ArrayList;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;

/**
 * The user's discussions (DiscussionFragment_); the menu makes a new one with the contacts picked
 * in the contact chooser and opens its chat.
 */
@EActivity
@OptionsMenu(R.menu.discussion)
public class DiscussionActivity extends BaseFragmentActivity implements RyBaseChooserFragment.ContactChooseListener {

    private static final int REQUEST_CONTACTS = 1;

    @Inject
    RyConnection connection;

    @Bean
    DiscussionBean discussionBean;

    @AfterViews
    void afterViews() {
        getCustomActionBar().setTitle(getString(R.string.discussion_list_title));
    }

    @Override
    protected Fragment getFragment() {
        return DiscussionFragment_.builder().build();
    }

    @OptionsItem(R.id.action_create_discussion)
    void onCreateDiscussionClick() {
        ContactChooserActivity_.intent(this).isChoose(true).startForResult(REQUEST_CONTACTS);
    }

    @OnActivityResult(REQUEST_CONTACTS)
    void onContactsChosen(int resultCode, Intent data) {
        // A cancelled chooser, missing data or an empty pick creates nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> jids = data.getStringArrayListExtra(ContactChooserActivity.RESULT_JIDS);
            if (jids != null && !jids.isEmpty()) {
                createDiscussion(jids);
            }
        }
    }

    /**
     * DiscussionBean tells the user how the creation went.
     */
    @Background
    void createDiscussion(ArrayList<String> jids) {
        // Runs off the main thread; a null or empty jid opens no chat.
        String jid = discussionBean.createDiscussionChat(jids, connection);
        if (!TextUtils.isEmpty(jid)) {
            ChatActivity_.intent(this).jid(jid).start();
        }
    }

    /**
     * The chooser callbacks are not used by this screen: they do nothing and offer no selection
     * list.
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
