/*
 * Settings screen for one chat contact, identified by the jid extra. afterView() reduces the jid
 * to its bare address and checks whether it sits in the block or stranger group. It sets view
 * visibility and then calls handleData(), which loads the roster entry on a background thread and
 * shows the jid in the member strip through refreshView() on the UI thread. Click handlers either
 * open other activities or ask for confirmation in an ActionSheet and then run roster or message
 * operations in the background. The outcomes arrive through the EventBus onEventMainThread
 * handlers, which update the title or return to MainActivity. addToBlock() and removeFromBlock()
 * use the entry field that handleData() sets.
 */
package com.lannonix.unicorn.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Contacts;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.baoyz.actionsheet.ActionSheet;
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
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyContactEntry;
import com.lannonix.unicorn.xmpp.interfaces.RyContactGroup;
import com.lannonix.unicorn.xmpp.interfaces.RyContactManager;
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

@EActivity(R.layout.activity_contact_setting)
public class ContactSettingActivity extends RyBaseActivity {

    @ViewById(R.id.modify_friend)
    View contactLayout;

    @ViewById(R.id.head_layout)
    View headLayout;

    @ViewById(R.id.vcard_layout)
    View vcardLayout;

    @ViewById(R.id.chat_setting_group_manager)
    View viewGroupManager;

    @ViewById(R.id.chat_add)
    View viewChatAdd;

    @ViewById(R.id.chat_setting_organ_vcard)
    View organVcard;

    @ViewById(R.id.contact_delete_friend)
    Button deleteContact;

    @ViewById(R.id.contact_add_friend)
    Button addFriendButton;

    @ViewById(R.id.contact_add_block)
    Button addOrRemoveBlock;

    @ViewById(R.id.listView)
    HorizontalListView listView;

    /**
     * The extra may carry a resource part; afterView() overwrites it with the bare address, so
     * every later use sees the bare form.
     */
    @Extra
    String jid;

    @Inject
    RyJidProperty property;

    @Inject
    RyConnection connection;

    @Inject
    RyMessageManager messageManager;

    @Inject
    RyFeatureManager featureManager;

    @Inject
    RyMessageRoamingManager messageRoamingManager;

    @Bean
    MemberViewAdapter adapter;

    @Bean
    SettingBean mSettingBean;

    @Inject
    RyContactManager contactManager;

    @Inject
    RySessionManager sessionManager;

    @Bean
    DiscussionBean discussionBean;

    @Inject
    EventBus eventBus;

    @Bean
    ApplicationBean applicationBean;

    /**
     * This is computed once in afterView() and never refreshed, so the block toggle acts on the
     * group state from when the screen opened.
     */
    private RyContactGroup.GroupType groupType;

    /**
     * Holds exactly one element, the contact's jid, once handleData() has run. It feeds both the
     * member adapter and the contact chooser.
     */
    private ArrayList<String> memberLists;

    /**
     * Null until handleData() finishes its background lookup; addToBlock() and removeFromBlock()
     * pass it straight to moveToGroup().
     */
    private RyContactEntry entry;

    /**
     * These string resources serve as String.format patterns, with the contact's nickname as the
     * only argument.
     */
    @StringRes
    String warning_add_friend;

    @StringRes
    String warning_move_to_blacklist;

    @StringRes
    String warning_remove_blacklist;

    @StringRes
    String warning_remove_friend;

    @AfterViews
    void afterView() {
        // Normalising first makes the group checks, the roster scan and every later call use the
        // same bare address.
        jid = XMPPUtils.parseBareAddress(jid);
        memberLists = new ArrayList<>();
        groupType = getGroupType(jid);

        // A blocked contact gets relabelled buttons and loses the header, group-manager and vCard
        // sections. A stranger keeps the vCard section.
        if (groupType.equals(RyContactGroup.GroupType.block)) {
            addOrRemoveBlock.setText(R.string.move_out_blacklist);
            deleteContact.setText(R.string.remove_contact);
            headLayout.setVisibility(View.GONE);
            viewGroupManager.setVisibility(View.GONE);
            vcardLayout.setVisibility(View.GONE);
        } else if(groupType.equals(RyContactGroup.GroupType.stranger)) {
            deleteContact.setText(R.string.remove_contact);
            addFriendButton.setVisibility(View.VISIBLE);
            headLayout.setVisibility(View.GONE);
            viewGroupManager.setVisibility(View.GONE);
        }

        // A jid that is not in the roster loses the contact-editing section and the roster action
        // buttons.
        if (!isInMyRoster(jid)) {
            addFriendButton.setVisibility(View.VISIBLE);
            addOrRemoveBlock.setVisibility(View.GONE);
            deleteContact.setVisibility(View.GONE);
            contactLayout.setVisibility(View.GONE);
        }


        getCustomActionBar().setTitle(property.getNickName(jid));

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = (String)parent.getAdapter().getItem(position);
                // Tapping a member opens that jid's vCard; a null item is ignored.
                if (item != null){
                    VCardHelper.start(activity, item, featureManager);
                }
            }
        });


        // The organisation vCard entry is shown only when the feature manager reports support for
        // it.
        if (!featureManager.supportOrganizationVCard()) {
            organVcard.setVisibility(View.GONE);
        }
        // These lines run after the branches above, so the three buttons end up GONE whatever
        // those branches set. Chat-add becomes INVISIBLE, which keeps its layout space.
        addFriendButton.setVisibility(View.GONE);
        deleteContact.setVisibility(View.GONE);
        addOrRemoveBlock.setVisibility(View.GONE);
        viewChatAdd.setVisibility(View.INVISIBLE);

        // handleData() runs in the background, so afterView() returns before the entry is loaded.
        handleData();
    }

    @Click(R.id.chat_add)
    void clickAddChat() {

        // Request code 2 matches @OnActivityResult(2). The current member list is passed so the
        // chooser knows who is already included.
        ContactChooserActivity_.intent(activity)
                .isChoose(true)
                .originalJids(memberLists)
                .startForResult(2);
    }

    @Click(R.id.contact_add_friend)
    void clickAddFriend() {
        ActionSheet.createBuilder(activity, getSupportFragmentManager())
                .setActionSheetTitle(String.format(warning_add_friend, property.getNickName(jid)))
                .setCancelButtonTitle(R.string.cancel)
                .setOtherButtonTitles(getString(R.string.vcard_add_friend))
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                // The sheet has a single other button, so only index 0 can arrive.
                switch (index) {
                    case 0:
                        addFriend();
                        break;
                }
            }

            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
            }
        }).show();
    }

    @Background
    void addFriend() {
        try {
            // This runs on a background thread. A failure shows a toast and logs the message;
            // success is not reported here.
            contactManager.addRoster(jid);
        } catch (RyXMPPException e) {
            applicationBean.showToast(R.string.failed_add_friend);
            RyLog.e(e.getMessage());
        }
    }

    @Click(R.id.contact_nick_name)
    void clickModifyNickName() {
        ChangeNameActivity_.intent(activity).jid(jid).start();
    }

    @Click(R.id.vcard)
    void clickVcard() {
        RooyeeVCardActivity_.intent(activity).bareJid(XMPPUtils.parseBareAddress(jid)).start();
    }

    @Click(R.id.chat_setting_organ_vcard)
    void clickOrganVcard() {
        RooyeeOrganVCardActivity_.intent(activity).bareJid(jid).start();
    }

    @Click(R.id.contact_delete_friend)
    void deleteFriendClick() {
        ActionSheet.createBuilder(activity, getSupportFragmentManager())
                .setActionSheetTitle(String.format(warning_remove_friend, property.getNickName(jid)))
                .setCancelButtonTitle(R.string.cancel)
                .setOtherButtonTitles(getString(R.string.remove_contact))
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                switch (index) {
                    case 0:
                        deleteFriend();
                        break;
                }
            }

            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
            }
        }).show();
    }

    @Click(R.id.contact_add_block)
    void addOrRemoveToBlockClick() {
        // The flag is captured as final so the listener uses the same state that chose the sheet's
        // title and button.
        final boolean isBlock = groupType.equals(RyContactGroup.GroupType.block);
        ActionSheet.createBuilder(activity, getSupportFragmentManager())
                .setActionSheetTitle(String.format(isBlock?warning_remove_blacklist:warning_move_to_blacklist, property.getNickName(jid)))
                .setCancelButtonTitle(R.string.cancel)
                .setOtherButtonTitles(getString(isBlock?R.string.move_out_blacklist:R.string.move_to_blacklist))
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                switch (index) {
                    case 0:
                        if(isBlock)
                            removeFromBlock();
                        else
                            addToBlock();
                        break;
                }
            }

            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
            }
        }).show();
    }

    @Click(R.id.chat_setting_group_manager)
    void managerGroup() {
        ChangeGroupActivity_.intent(activity).jid(jid).start();
    }

    @Click(R.id.chat_setting_phoneContact)
    void insertToPhoneContact() {
        // The nickname is read once and reused for both the sheet title and the contact that gets
        // inserted.
        final String nickName = property.getNickName(jid);
        ActionSheet.createBuilder(activity, getSupportFragmentManager())
                .setActionSheetTitle(String.format(getString(R.string.add_to_mobile_tip), nickName))
                .setCancelButtonTitle(R.string.cancel)
                .setOtherButtonTitles(getString(R.string.add_to_mobile_address_list))
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                switch (index) {
                    case 0:
                        // Prefer the mobile number, fall back to the phone number
                        String phone = property.getPhone(jid );
                        String mobile = property.getMobile(jid);
                        // Example: a mobile of "" and a phone of "123" give "123"; if both are
                        // empty, a toast is shown and nothing is inserted.
                        phone = TextUtils.isEmpty(mobile) ? phone : mobile;
                        if(TextUtils.isEmpty(phone)) {
                            applicationBean.showToast("没有电话号码！");
                            break;
                        }
                        insertContact(activity, nickName, phone);
                        break;
                }
            }

            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
            }
        }).show();
    }

    @Background
    void deleteFriend() {
        try {
            // The removal result is not returned here; success arrives as
            // RyEventXMPPContactEntryRemove, which shows a toast and navigates away.
            contactManager.removeRoster(jid, true);
        } catch (RyXMPPException e) {
            RyLog.e(e.getMessage());
        }
    }

    @Background
    void insertContact(Context mContext, String name, String phone) {
        // Legacy Contacts API: insert the person, then add a mobile number under its phones directory
        ContentValues values = new ContentValues();
        values.put(Contacts.People.NAME, name);
        // The insert returns the new person's URI. The phones directory is appended to it so the
        // number is attached to that person.
        Uri uri = getContentResolver().insert(Contacts.People.CONTENT_URI, values);
        uri = Uri.withAppendedPath(uri, Contacts.People.Phones.CONTENT_DIRECTORY);

        values.clear();
        values.put(Contacts.Phones.TYPE, 2);
        values.put(Contacts.People.NUMBER, phone);
        getContentResolver().insert(uri, values);
    }

    @Background
    void addToBlock() {
        try {
            // Moving the entry into the block group fires RyEventXMPPGroupAddEntry, and its
            // handler below returns to MainActivity.
            contactManager.moveToGroup(entry,
                    contactManager.getGroup(RyContactGroup.GroupType.block));
        } catch (RyXMPPException e) {
            RyLog.e(e.getMessage());
        }
    }

    @Background
    void removeFromBlock() {
        try {
            contactManager.moveToGroup(entry,
                    contactManager.getGroup(RyContactGroup.GroupType.other));
            // MainActivity starts only if moveToGroup did not throw; on failure the screen stays
            // and the error is just logged.
            MainActivity_.intent(activity).start();
        } catch (RyXMPPException e) {
            RyLog.e(e.getMessage());
        }
    }

    @Background
    void handleData() {
        showLoading();
        // Clearing before adding keeps the list at one element even if handleData() runs again.
        memberLists.clear();
        memberLists.add(jid);
        entry = contactManager.getEntry(jid);

        // refreshView() is called from the background thread, so it is posted to the UI thread;
        // REUSE would run it directly if the caller were already on that thread.
        refreshView();

        hideLoading();
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    void refreshView() {
        adapter.setData(memberLists);
        adapter.notifyDataSetChanged();
    }

    @Click(R.id.chat_setting_viewChatHistory)
    void viewHistory() {
        ChatHistoryActivity_.intent(activity).jid(jid).start();
    }

    @Override
    public void getConfigurationUserValue(){
    }

    @Click(R.id.chat_setting_viewPicture)
    void viewPicture() {
        int count = messageManager.getImageMessagesCount(jid);
        // With no stored image messages a toast is shown instead of opening an empty viewer.
        if (count < 1) {
            applicationBean.showToast(getString(R.string.chat_setting_no_photo));
        } else {
            PhotoViewerActivity_.intent(mContext).jid(jid).cacheOnDisk(true).start();
        }
    }

    @Click(R.id.chat_setting_clear_messages)
    void onClearClick() {

        ActionSheet.createBuilder(activity, getSupportFragmentManager())
                .setActionSheetTitle(R.string.warning_delete_chat_history)
                .setCancelButtonTitle(R.string.cancel)
                .setOtherButtonTitles(getString(R.string.chat_setting_clear_messages))
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                switch (index) {
                    case 0:
                        // The clear runs in the background, so the toast shows before it has
                        // finished; the MessageClearEvent goes out once it has.
                        clearMessagesAndSession();
                        applicationBean.showToast(getString(R.string.chat_setting_finish_delete));
                        break;
                }
            }

            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
            }
        }).show();
    }

    @Background
    void clearMessagesAndSession() {
        // Local messages and the session are removed before the event is posted. The roaming copy
        // is cleared only when the sys_remove_roaming_data setting is true, and a failure there is
        // only logged.
        messageManager.clear(jid);
        sessionManager.remove(jid);
        eventBus.post(new RyEvent.MessageClearEvent(jid));
        try {
            if (configuration.getBoolean("sys_remove_roaming_data")) {
                messageRoamingManager.clearRoamingMessage(jid, RyMessage.RoamingType.chat);
            }
        } catch (RyXMPPException e) {
            RyLog.e(e.getMessage());
        }
    }

    @UiThread
    void finishMyself() {
        finish();
    }

    /** EventBus **/
    public void onEventMainThread(RyContactManager.RyEventXMPPContactEntryChange event){
        // The title is updated only when the changed entry matches this screen's jid, so events
        // for other contacts are ignored.
        if (XMPPUtils.sameJid(jid, event.getEntry().getJid(), false)){
            String title = event.getEntry().getName();
            getCustomActionBar().setTitle(title);

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The removal event completes the delete flow: it confirms with a toast and leaves for
     * MainActivity.
     */
    public void onEventMainThread(RyContactManager.RyEventXMPPContactEntryRemove event) {
        if (XMPPUtils.sameJid(jid, event.getEntry().getJid(), false)) {
            applicationBean.showToast(R.string.success_delete_friend);
            MainActivity_.intent(activity).start();
        }
    }

    public void onEventMainThread(RyContactManager.RyEventXMPPGroupAddEntry event) {
        // Navigation happens only when this contact is added to the block or stranger group;
        // additions to any other group leave the screen open.
        if ((event.getGroup().getGroupType().equals(RyContactGroup.GroupType.block) ||
                event.getGroup().getGroupType().equals(RyContactGroup.GroupType.stranger))
                && XMPPUtils.sameJid(jid, event.getEntry().getJid(), false)) {
            MainActivity_.intent(activity).start();
        }
    }

    private RyContactGroup.GroupType getGroupType(String jid) {
        // The block group is checked before the stranger group, so a jid in both reports block; a
        // jid in neither reports other.
        RyContactGroup blackGroup = contactManager.getGroup(RyContactGroup.GroupType.block);
        if(blackGroup.containEntry(jid)){
            return RyContactGroup.GroupType.block;
        }
        RyContactGroup strangerGroup = contactManager.getGroup(RyContactGroup.GroupType.stranger);
        if(strangerGroup.containEntry(jid)){
            return RyContactGroup.GroupType.stranger;
        }
        return RyContactGroup.GroupType.other;
    }

    /** 创建群聊 **/

    @OnActivityResult(2)
    void onResultContactChooser(int resultCode, Intent data) {
        // Only an OK result that carries resultJids creates a room; cancelling the chooser does
        // nothing.
        if (resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("resultJids")) {
                List<String> jids = data.getStringArrayListExtra("resultJids");
                // The current contact is appended to the chosen jids so the new discussion
                // includes them; this changes the list taken from the intent.
                jids.add(jid);
                createDiscussionRoom(jids);
            }
        }
    }

    @Background
    void createDiscussionRoom(List<String> jids) {
        // A null or empty room jid leaves this screen open; otherwise the chat opens and this
        // activity finishes.
        String roomJid = discussionBean.createDiscussionChat(jids, connection);
        if (!TextUtils.isEmpty(roomJid)) {
            ChatActivity_.intent(activity).jid(roomJid).start();
            finish();
        }
    }
    boolean isInMyRoster(String jid) {
        // This is a linear scan of all roster entries using the same sameJid comparison as the
        // event handlers.
        for (RyContactEntry entry : contactManager.getEntries()) {
            if (XMPPUtils.sameJid(jid, entry.getJid(), false))
                return true;
        }
        return false;
    }
}
