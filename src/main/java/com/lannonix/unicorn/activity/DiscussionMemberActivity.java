/*
 * Shows the members of one discussion and, outside remind mode, removes members in two presses of
 * the menu item. The removing flag drives both the fragment (built in choose mode while it is set)
 * and the menu text. Every change to it is followed by showMembers, which replaces the fragment
 * with a fresh one from getFragment. The fragment reports taps through chooseContact, which
 * toggles jids in selectedJids, and the second press removes that selection on a background
 * thread.
 */
package com.lannonix.unicorn.activity;

import android.support.v4.app.Fragment;
import android.view.Menu;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.DiscussionBean;
import com.lannonix.unicorn.common.contans.RyEvent;
import com.lannonix.unicorn.fragment.DiscussionMemberFragment_;
import com.lannonix.unicorn.fragment.RyBaseChooserFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;

/**
 * The members of discussion jid (DiscussionMemberFragment_). With isRemind a tap returns the member
 * as the result "jid"; otherwise the menu's remove button turns on selection, and pressed again
 * removes the selected members from the discussion.
 */
@EActivity
@OptionsMenu(R.menu.discussion_member)
public class DiscussionMemberActivity extends BaseFragmentActivity implements RyBaseChooserFragment.ContactChooseListener {

    @Extra
    String jid;

    @Extra
    boolean isRemind;

    @Bean
    DiscussionBean discussionBean;

    /**
     * True between the first and second press of the remove item.
     */
    private boolean removing;

    private final ArrayList<String> selectedJids = new ArrayList<String>();

    @AfterViews
    void afterViews() {
        getCustomActionBar().setTitle(getString(R.string.chat_setting_discuss_member));
    }

    @Override
    protected Fragment getFragment() {
        return DiscussionMemberFragment_.builder().jid(jid).isRemind(isRemind).isChoose(removing).build();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isRemind) {
            menu.clear();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @OptionsItem(R.id.action_remove_member)
    void onRemoveClick() {
        if (removing) {
            // A copy is handed over so that taps during the background loop do not change the list
            // being walked.
            removeMembers(new ArrayList<String>(selectedJids));
        } else {
            removing = true;
            selectedJids.clear();
            showMembers();
        }
    }

    @Background
    void removeMembers(ArrayList<String> members) {
        for (String member : members) {
            discussionBean.removeMember(jid, member);
        }
        // Selection mode ends after each member has been removed; showMembers then rebuilds the
        // list normally.
        removing = false;
        showMembers();
    }

    /**
     * Shows the list again, in selection mode while removing.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    void showMembers() {
        // With REUSE this runs directly from the menu click and is posted to the main thread when
        // removeMembers calls it.
        getCustomActionBar().setMenuText(R.id.action_remove_member, removing ? R.string.finish_remove_member : R.string.remove_member);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, getFragment()).commit();
    }

    @Override
    public void chooseContact(String jid) {
        // Toggle: a jid already picked is dropped, otherwise it is added; the event lets the list
        // redraw its checks.
        if (!selectedJids.remove(jid)) {
            selectedJids.add(jid);
        }
        EventBus.getDefault().post(new RyEvent.ChooseContactChangedEvent());
    }

    @Override
    public void changeFragment(Fragment fragment) {
    }

    @Override
    public ArrayList<String> getSelectedJids() {
        return selectedJids;
    }
}
