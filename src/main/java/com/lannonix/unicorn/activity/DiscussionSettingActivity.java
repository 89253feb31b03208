/*
 * Screen showing one discussion's settings: its name, member strip, member count, no-disturb
 * switch, history, pictures, clearing chat data, adding members and quitting. After the views are
 * bound, afterView normalises jid to a bare address and starts handleData. handleData loads the
 * members into memberLists off the main thread and then hands them to refreshView on the UI
 * thread. memberLists is shared by the loader, the display and the contact chooser, which returns
 * its picks through onResultContactChooser under request code 2. Methods marked Background do
 * network and storage work, so anything that touches views or finishes the screen goes through a
 * UiThread method.
 */
package com.lannonix.unicorn.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.adapter.MemberViewAdapter;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.bean.DiscussionBean;
import com.lannonix.unicorn.bean.SettingBean;
import com.lannonix.unicorn.common.contans.RyEvent;
import com.lannonix.unicorn.helper.VCardHelper;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.widget.HorizontalListView;
import com.lannonix.unicorn.widget.SwitchButton;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyDiscussion;
import com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessage;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageRoamingManager;
import com.lannonix.unicorn.xmpp.interfaces.RySessionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_discussion_setting)
public class DiscussionSettingActivity extends RyBaseActivity {
    @Inject
    RyDiscussionManager discussionManager;
    @Inject
    RyJidProperty property;
    @Inject
    RyConnection connection;
    @Inject
    RyMessageManager messageManager;
    @Inject
    RySessionManager sessionManager;
    @Inject
    EventBus eventBus;
    @Inject
    RyFeatureManager featureManager;
    @Inject
    RyMessageRoamingManager messageRoamingManager;
    @StringRes(R.string.warning_create_discussion_failure)
    String warning_create_discussion_failure;
    @StringRes(R.string.chat_setting_discuss_member)
    String chat_setting_discuss_member;
    @StringRes(R.string.chat_setting_person)
    String chat_setting_person;
    @StringRes(R.string.discussion_setting_quit)
    String chat_setting_quit_discuss;
    /**
     * Supplied by the caller's intent. afterView replaces it with its bare form, so every later
     * lookup uses the address without a resource.
     */
    @Extra
    String jid;
    @Bean
    MemberViewAdapter adapter;
    @Bean
    ApplicationBean applicationBean;
    @Bean
    DiscussionBean discussionBean;
    @Bean
    SettingBean mSettingBean;
    @ViewById(R.id.listView)
    HorizontalListView listView;
    @ViewById(R.id.switch_chat_setting_no_disturb)
    SwitchButton noDistuibButton;
    @ViewById(R.id.text_chat_setting_name)
    TextView textChatName;
    @ViewById(R.id.text_chat_setting_type)
    TextView textMemberType;
    @ViewById(R.id.text_chat_setting_member)
    TextView textMemberNum;
    @ViewById(R.id.chat_setting_join_quit)
    Button quit;
    /**
     * Created in afterView, so it is null until the views are bound. handleData fills it,
     * refreshView displays it, and clickAddChat passes it as the preselected members.
     */
    private ArrayList<String> memberLists;

    @Override
    public void getConfigurationUserValue() {
    }

    @AfterViews
    void afterView() {
        // Must come first, because the title, the switch state and the member lookup are all keyed
        // by this value.
        jid = XMPPUtils.parseBareAddress(jid);
        // Runs in the background, so the rest of setup does not wait for the cache removal.
        clearDiscussionHeadCache();
        // Must exist before handleData runs, since handleData clears the list before refilling it.
        memberLists = new ArrayList<>();
        getCustomActionBar().setTitle(property.getNickName(jid));
        textChatName.setText(property.getNickName(jid));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adapter items are jid strings; a null item opens no profile.
                String currentJid = (String) parent.getAdapter().getItem(position);
                if (currentJid != null) {
                    VCardHelper.start(activity, currentJid, featureManager);
                }
            }
        });
        // Sets the switch from the stored setting for this discussion before any user toggle.
        noDistuibButton.setChecked(mSettingBean.isDisturb(jid));
        handleData();
    }

    @ViewById(R.id.to_change_icon)
    View toChange;
    @ViewById(R.id.chat_add)
    View viewChatAdd;

    @Click(R.id.chat_add)
    void clickAddChat() {
        // Current members are passed in and locked so they cannot be unticked. Request code 2 must
        // match the code on onResultContactChooser.
        ContactChooserActivity_.intent(activity)
                .originalJids(memberLists)
                .isChoose(true)
                .lockOriginal(true)
                .startForResult(2);
    }

    @Background
    void handleData() {
        showLoading();
        // The list is cleared first, so if the lookup throws or returns null, refreshView shows
        // zero members instead of stale ones.
        memberLists.clear();
        try {
            RyDiscussion discussion = discussionManager.getDiscussion(jid);
            if (discussion != null) {
                memberLists.addAll(discussion.getMembers());
            }
        } catch (RyXMPPException e) {
            RyLog.e(e.getMessage());
        }
        refreshView();
        hideLoading();
    }

    /**
     * REUSE runs the body directly when the caller is already on the UI thread and posts it
     * otherwise, as happens when handleData calls it.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    void refreshView() {
        adapter.setData(memberLists);
        adapter.notifyDataSetChanged();
        textMemberType.setText(chat_setting_discuss_member);
        // The member count fills the format string; for example, three members put 3 into
        // chat_setting_person.
        textMemberNum.setText(String.format(chat_setting_person, memberLists.size()));
        quit.setText(chat_setting_quit_discuss);
    }

    @Click(R.id.chat_history)
    void viewHistory() {
        ChatHistoryActivity_.intent(activity).jid(jid).start();
    }

    @Click(R.id.chat_picture)
    void viewPicture() {
        // A count below 1 shows a toast instead of opening an empty viewer.
        int count = messageManager.getImageMessagesCount(jid);
        if (count < 1) {
            applicationBean.showToast(getString(R.string.chat_setting_no_photo));
        } else {
            PhotoViewerActivity_.intent(mContext)
                    .jid(jid)
                    .cacheOnDisk(true)
                    .start();
        }
    }

    @Click(2131624169)
    void onClearClick() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_tips)
                .setMessage(R.string.warning_delete_chat_history)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This runs in the background, so the toast goes out before the clearing
                        // has finished; the clear event goes out once it has.
                        clearMessagesAndSession();
                        applicationBean.showToast(getString(R.string.chat_setting_finish_delete));
                    }
                })
                .create()
                .show();
    }

    @Background
    void clearMessagesAndSession() {
        // Local messages and the session are removed before the clear event is posted, so
        // listeners see the cleared state. Roaming copies are removed only when the configuration
        // flag is true; a failure there is printed and does not undo the local clear.
        messageManager.clear(jid);
        sessionManager.remove(jid);
        eventBus.post(new RyEvent.MessageClearEvent(jid));
        try {
            if (configuration.getBoolean("sys_remove_roaming_data")) {
                messageRoamingManager.clearRoamingMessage(jid, RyMessage.RoamingType.groupchat);
            }
        } catch (RyXMPPException e) {
            e.printStackTrace();
        }
    }

    @Click(R.id.chat_member)
    void viewMember() {
        DiscussionMemberActivity_.intent(activity)
                .jid(jid)
                .start();
    }

    @Click(R.id.chat_setting_join_quit)
    void showTipQuitDiscussion() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_tips)
                .setMessage(R.string.warning_quit_discuss)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        quitDiscussion();
                    }
                })
                .create()
                .show();
    }

    @Click(R.id.chat_no_distub)
    void clickNoDisturb() {
        // Flips the switch first and then reads its new state to decide whether to add or remove
        // this jid from the no-disturb set.
        noDistuibButton.setChecked(!noDistuibButton.getChecked());
        if (noDistuibButton.getChecked()) {
            mSettingBean.addDistuibSet(jid);
        } else {
            mSettingBean.removeDistuibSet(jid);
        }
    }

    @Background
    void quitDiscussion() {
        try {
            // Leaves the server-side discussion first; local data is cleared and the screen closed
            // only after that succeeds. A null discussion does nothing and the screen stays open.
            RyDiscussion discussion = discussionManager.getDiscussion(jid);
            if (discussion != null) {
                discussion.quit();
                clearMessagesAndSession();
                EventBus.getDefault().post(new RyEvent.QuitGroupEvent(jid));
                finishMyself();
            }
        } catch (RyXMPPException e) {
            // On failure, nothing is cleared and the screen stays open.
            applicationBean.showToast(R.string.chat_setting_fail_quit);
            e.printStackTrace();
        }
    }

    /**
     * quitDiscussion runs in the background, so the finish is routed through here to the UI
     * thread.
     */
    @UiThread
    void finishMyself() {
        finish();
    }

    @Click(R.id.chat_group_name)
    void changeGroupName() {
        ChangeNameActivity_.intent(activity)
                .jid(jid)
                .start();
    }

    /**
     * 收到讨论组主题变更通知
     */
    public void onEventMainThread(RyDiscussion.RyEventXMPPDiscussionSubjectChanged event) {
        // Ignores subject changes that belong to other discussions.
        if (XMPPUtils.sameJid(jid, event.getJid(), false)) {
            String title = event.getSubject();
            textChatName.setText(title);
            getCustomActionBar().setTitle(title);
        }
    }

    @OnActivityResult(2)
    void onResultContactChooser(int resultCode, Intent data) {
        // Nothing happens if the chooser was cancelled or returned no jids.
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<String> jids = data.getStringArrayListExtra("resultJids");
            if (jids != null && !jids.isEmpty()) {
                // add contact into dicussion group
                if (property.getType(jid) == RyJidProperty.Type.discuss) {
                    inviteDiscussion(jid, jids);
                } else if (property.getType(jid) != RyJidProperty.Type.groupchat
                        && property.getType(jid) == RyJidProperty.Type.contact) {
                    jids.add(jid);
                    createDiscussionRoom(jids);
                }
            }
        }
    }

    @Background
    void createDiscussionRoom(List<String> members) {
        // This local jid shadows the field and holds the new discussion's address; an empty or
        // null result means creation failed, and nothing further happens.
        String jid = discussionBean.createDiscussionChat(members, connection);

        if (!TextUtils.isEmpty(jid)) {
            applicationBean.showToast(String.format(getString(R.string.discuss_create_success), property.getNickName(jid)));
            // start chat with the discuss that was created.
            ChatActivity_.intent(activity)
                    .jid(jid)
                    .start();
            finish();
        }

    }

    @Background
    void inviteDiscussion(String jid, List<String> members) {
        try {
            // The finally block closes the screen whether or not joining throws, and an exception
            // still propagates afterwards.
            discussionBean.joinDiscussionChat(jid, members);
        } finally {
            finish();
        }
    }

    @Background
    void clearDiscussionHeadCache() {
        // Removes the cached head image for this discussion and then posts an event so that views
        // showing the head redraw it.
        applicationBean.removeDiscussionHeadCache(
                applicationBean.buildDiscussJid(discussionManager.getDiscussion(jid)));
        eventBus.post(new RyEvent.DiscussionHeadChangeEvent());
    }

}
