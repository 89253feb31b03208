/*
 * Shows a group chat's administrators and lets the user add or remove them, up to MAX_ADMIN_COUNT.
 * afterViews sets up the adapter and starts a background load that reads the group's members and
 * keeps those of admin type. Removing an admin, or returning from the selector, sends the full new
 * admin list through setAdministrator. The views change only after that call succeeds. The options
 * menu swaps edit and complete according to the adapter's editable state.
 */
package com.lannonix.unicorn.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.adapter.GroupAdministratorAdapter;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChat;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import java.util.ArrayList;
import java.util.Collection;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_group_administrator_setter)
@OptionsMenu(R.menu.edit)
public class GroupAdministratorSetterActivity extends RyBaseActivity {
    /**
     * Request code for the member selector, matched by onMemberResult.
     */
    private static final int REQUEST_MEMBER = 1000;

    /**
     * The same limit goes to the adapter, the selector and the count label.
     */
    public static final int MAX_ADMIN_COUNT = 3;
    @Inject
    RyGroupChatManager mGroupChatManager;

    @Extra
    String jid;

    @Bean
    GroupAdministratorAdapter mAdapter;

    @Bean
    ApplicationBean mAppBean;

    @ViewById(R.id.rv_list)
    RecyclerView mRVList;
    @ViewById(R.id.txt_count)
    TextView mTxtCount;

    @AfterViews
    void afterViews() {
        mAdapter.setMaxAdminCount(MAX_ADMIN_COUNT);
        mAdapter.setOnClickListener(new OnClickListener_());

        mRVList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRVList.setAdapter(mAdapter);

        loadAdministratorList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Exactly one of edit and complete is visible; invalidateOptionsMenu in the click handlers
        // makes this run again.
        menu.findItem(R.id.edit).setVisible(!mAdapter.isEditable());
        menu.findItem(R.id.complete).setVisible(mAdapter.isEditable());
        return super.onCreateOptionsMenu(menu);
    }

    @OptionsItem(R.id.edit)
    void onEditClick() {
        mAdapter.setEditable(true);
        invalidateOptionsMenu();
    }

    @OptionsItem(R.id.complete)
    void onCompleteClick() {
        mAdapter.setEditable(false);
        invalidateOptionsMenu();
    }

    @OnActivityResult(REQUEST_MEMBER)
    void onMemberResult(int result, Intent data) {
        if (result == Activity.RESULT_OK && data != null) {
            ArrayList<String> administrators = data.getStringArrayListExtra("member_list");
            setAdministrator(administrators);
        }
    }

    /**
     * Runs on the "getAdministratorList" serial queue. When the group chat is unknown it toasts
     * and returns before showLoading, so no loading indicator is left showing.
     */
    @Background(serial = "getAdministratorList")
    void loadAdministratorList() {
        RyGroupChat groupChat = mGroupChatManager.getGroupChat(jid);
        if (groupChat == null) {
            mAppBean.showToast(R.string.load_administrator_list_failure);
            return;
        }

        showLoading();
        Collection<RyGroupChat.Member> members = null;
        try {
            members = groupChat.getMembers();
        } catch (RyXMPPException e) {
            e.printStackTrace();
            mAppBean.showToast(R.string.load_administrator_list_failure);
        } finally {
            // On failure the list is left unshown, so no add can send a list without the real
            // administrators.
            ArrayList<String> administrators = new ArrayList<>();
            if (members != null) {
                for (RyGroupChat.Member member : members) {
                    // Only members of type admin are kept; other types match no case and are
                    // skipped.
                    switch (member.getType()) {
                        case admin:
                            administrators.add(member.getJid());
                            break;
                    }
                }
                updateViews(administrators);
            }
            hideLoading();
        }
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    void updateViews(ArrayList<String> administrators) {
        mAdapter.setAdminList(administrators);
        mAdapter.notifyDataSetChanged();
        updateAdministratorCount(administrators == null ? 0 : administrators.size());
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    void updateAdministratorCount(int current) {
        String count = getString(R.string.administrator_count, current, MAX_ADMIN_COUNT);
        mTxtCount.setText(count);
    }

    /**
     * The serial queue runs successive admin changes in call order. On success the list sent
     * becomes the shown list; on failure the view keeps its previous list. hideLoading runs on
     * both paths.
     */
    @Background(serial = "setAdministrator")
    void setAdministrator(ArrayList<String> administrators) {
        showLoading();
        RyGroupChat groupChat = mGroupChatManager.getGroupChat(jid);
        if (groupChat == null) {
            mAppBean.showToast(R.string.set_administrator_failure);
        } else {
            try {
                groupChat.setGroupChatAdmin(administrators);
                updateViews(administrators);
            } catch (RyXMPPException e) {
                e.printStackTrace();
                mAppBean.showToast(R.string.set_administrator_failure);
            }
        }
        hideLoading();
    }

    private class OnClickListener_ implements GroupAdministratorAdapter.OnClickListener {
        @Override
        public void onRemoveClick(String jid) {
            // Removes the jid from the adapter's list and sends what remains as the full new admin
            // list.
            ArrayList<String> administrators = mAdapter.getAdminList();
            administrators.remove(jid);
            setAdministrator(administrators);
        }

        @Override
        public void onAddClick() {
            // Opens the selector with the group jid, the current admins and the limit; its result
            // comes back through onMemberResult.
            GroupAdministratorSelectorActivity_.intent(activity)
                                               .jid(jid)
                                               .admins(mAdapter.getAdminList())
                                               .maxAdminCount(MAX_ADMIN_COUNT)
                                               .startForResult(REQUEST_MEMBER);
        }
    }
}
