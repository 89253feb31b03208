/*
 * Shows and edits the settings of one group chat, which is identified by the jid extra. afterView
 * normalizes the jid, wires up the member strip and the avatar helper, and shows a loading state.
 * Each onResume runs handleData on a background thread: it loads the group and its member jids
 * into memberLists, then refreshView fills the title, avatar, subject, description, tags and
 * member count on the UI thread and decides which entries to show. customSetting then reads
 * configuration flags to hide the quit button and to check whether the current user owns the
 * group. Clicks open other screens, invite chosen contacts, clear history, quit or destroy the
 * group, and EventBus callbacks refresh parts of the screen when the group changes.
 */
package com.lannonix.unicorn.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.adapter.MemberViewAdapter;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.bean.SettingBean;
import com.lannonix.unicorn.common.contans.RyEvent;
import com.lannonix.unicorn.fragment.AvatarViewerDialogFragment_;
import com.lannonix.unicorn.helper.GroupAvatarSetterHelper;
import com.lannonix.unicorn.helper.VCardHelper;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.storage.interfaces.RyDirectory;
import com.lannonix.unicorn.tools.QRCodeFactory;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.widget.HorizontalListView;
import com.lannonix.unicorn.widget.SwitchButton;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChat;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessage;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageRoamingManager;
import com.lannonix.unicorn.xmpp.interfaces.RySessionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyVCard;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Vector;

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

/**
 * Get group chat information
 */
@EActivity(R.layout.activity_groupchat_setting)
public class GroupSettingActivity extends RyBaseActivity {

    /**
     * Request code for the contact chooser started in clickAddChat; the result comes back to
     * onMemberManagementResult, which is keyed on the same value.
     */
    public static final int REQUEST_MEMBER = 0X2A02;

    /**
     * Replaced by its bare form in afterView, so every later lookup, event comparison and intent
     * uses the bare address.
     */
    @Extra
    String jid;

    @ViewById(R.id.listView)
    HorizontalListView listView;

    @ViewById(R.id.switch_chat_setting_no_disturb)
    SwitchButton noDistuibButton;

    @ViewById(R.id.text_chat_setting_member)
    TextView textMemberNum;

    @Bean
    SettingBean mSettingBean;

    @Bean
    MemberViewAdapter adapter;

    @ViewById(R.id.text_group_setting_subject)
    TextView textGroupSubject;

    @ViewById(R.id.text_group_setting_desc)
    TextView textGroupDesc;

    @ViewById(R.id.text_group_setting_tag)
    TextView textGroupTag;

    @ViewById(R.id.destroy_group)
    Button destroyGroup;

    @ViewById(R.id.chat_setting_quit)
    Button quit;

    @ViewById(R.id.chat_add)
    View viewChatAdd;

    @ViewById(R.id.view_chat_setting_manage)
    View itemManage;

    @ViewById(R.id.view_chat_setting_head)
    View modifyHeadView;

    @ViewById(R.id.view_chat_setting_name)
    View viewChatName;

    @Inject RyGroupChatManager groupChatManager;
    @Inject RyJidProperty property;
    @Inject RyConnection connection;
    @Inject RyMessageManager messageManager;
    @Inject RyMessageRoamingManager messageRoamingManager;
    @Inject RySessionManager sessionManager;
    @Inject EventBus eventBus;
    @Inject RyDirectory directory;
    @Inject RyVCardManager vCardManager;
    @Inject RyFeatureManager featureManager;

    @Bean ApplicationBean applicationBean;

    /**
     * Null until a background fetch returns a group. While it is null, the owner/admin entries
     * stay hidden and the name, tag, description and subject clicks do nothing. handleData fetches
     * it only once, while dealGroupOwer fetches it again on every call.
     */
    private RyGroupChat groupChat;
    /**
     * Created in afterView, which runs before onResume calls handleData; handleData refills it in
     * the background and refreshView hands it to the adapter.
     */
    private ArrayList<String> memberLists;

    @ViewById(R.id.img_avatar)
    ImageView imgAvatar;

    @StringRes(R.string.chat_setting_person)
    String chat_setting_person;

    @StringRes(R.string.vcard_change_head_from_album)
    String fromAlbum;
    @StringRes(R.string.vcard_change_head_from_camera)
    String takePhoto;
    @StringRes(R.string.automatic_generated)
    String autoGen;
    @StringRes(R.string.select_member_generated)
    String selectGen;

    @Bean GroupAvatarSetterHelper helper;

    @AfterViews
    void afterView()
    {
        // Drops any resource part, so that comparisons with event jids and stored settings all use
        // the same bare form.
        jid= XMPPUtils.parseBareAddress(jid);
        helper.setAvatarListener(new AvatarListener_());
        memberLists=new ArrayList<String>();

        // Sets a first title before any data loads; refreshView sets it again once the group is
        // fetched.
        getCustomActionBar().setTitle(property.getNickName(jid));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String username = (String) parent.getAdapter().getItem(position);
                if (username != null) {
                    VCardHelper.start(activity, username, featureManager);
                }
            }
        });
        // Shows the stored no-disturb state straight away; the listener that writes changes back
        // is attached only later, in refreshView.
        noDistuibButton.setChecked(mSettingBean.isDisturb(jid));
        // The loading state stays until handleData finishes and calls hideLoading.
        showLoading();
    }

    @Override
    public void getConfigurationUserValue() {
    }

    @Click(R.id.chat_add)
    void clickAddChat() {
        // The current members become the chooser's original selection; a null vector is turned
        // into an empty list, so the chooser always receives a list.
        Vector<String> members=adapter.getDatas();
        ArrayList<String> choosedMembers=members==null?new ArrayList<String>():new ArrayList<String>(members);
        ContactChooserActivity_.intent(activity).originalJids(choosedMembers).isChoose(true).lockOriginal(true).startForResult(REQUEST_MEMBER);
    }

    @Background
    void handleData() {
        // Clearing first keeps repeated onResume calls from appending the same members twice.
        memberLists.clear();
        try {
            // The group is fetched only once; later resumes reuse the cached object and just read
            // getMembers again.
            if(groupChat==null){
                groupChat = groupChatManager.getGroupChat(jid);
            }

            if(groupChat!=null){
                for(RyGroupChat.Member member:groupChat.getMembers()){
                    memberLists.add(member.getJid());
                }
            }

        } catch (RyXMPPException e) {
            // After a failure, memberLists may be empty or only partly filled, and refreshView
            // still runs below and shows whatever is there.
            RyLog.e(e.getMessage());
        }
        // refreshView switches to the UI thread itself, and the loading state is hidden only after
        // the view has been refreshed.
        refreshView();
        hideLoading();
    }

    /**
     * Runs on a serial background queue with this name, so two chooser results are processed one
     * after the other rather than at the same time.
     */
    @Background(serial = "submitMemberList")
    void submitMemberList(ArrayList<String> resultJids) {
        showLoading();
        // Counts the successful invites so far and goes into the failure toast; for example, with
        // three contacts chosen and the second invite failing, the toast reports 1 and the loop
        // stops.
        int count = 0;
        for (String member : resultJids) {
            String memberJid = XMPPUtils.parseBareAddress(member);
            try {
                // Uses the cached group when there is one; otherwise the group is fetched again on
                // each pass.
                RyGroupChat g = groupChat != null ? groupChat : groupChatManager.getGroupChat(jid);
                if (g == null) {
                    applicationBean.showToast(getString(R.string.group_settings_invite_failure, count));
                    break;
                }
                // Invites the bare jid with an empty reason string.
                g.invite(memberJid, "");
                count++;
            } catch (RyXMPPException e) {
                e.printStackTrace();
                String error = getString(R.string.group_settings_invite_failure, count);
                applicationBean.showToast(error);
                break;
            }
        }
        hideLoading();
        // The screen closes after the loop whether every invite succeeded or the loop stopped
        // early.
        finishMyself();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to this screen, so edits made in the name, tag or member screens
        // show up here.
        handleData();
    }

    /**
     * With REUSE, the method runs directly when already on the UI thread, as it is from the event
     * handlers, and is posted to the UI thread otherwise.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    void refreshView() {
        getCustomActionBar().setTitle(property.getNickName(jid));
        applicationBean.loadHeadImage(imgAvatar,jid);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String username = (String) parent.getAdapter().getItem(position);
                if (username != null) {
                    VCardHelper.start(activity, username, featureManager);
                }
            }
        });
        noDistuibButton.setChecked(mSettingBean.isDisturb(jid));
        // Writes the switch state into the no-disturb set for this jid: on adds the jid, off
        // removes it.
        noDistuibButton.setOnChangeListener(new SwitchButton.OnChangeListener() {
            @Override
            public void onChange(SwitchButton sb, boolean state) {
                if (state) {
                    mSettingBean.addDistuibSet(jid);
                } else {
                    mSettingBean.removeDistuibSet(jid);
                }
            }
        });

        // If the group has not loaded, the subject, description and tag views keep their previous
        // text.
        if (groupChat != null) {
            textGroupDesc.setText(groupChat.getDescription());
            textGroupSubject.setText(groupChat.getSubject());
            textGroupTag.setText(groupChat.getTags());
        }

        adapter.setData(memberLists);
        adapter.notifyDataSetChanged();
        // The count comes from memberLists; for example, five members format chat_setting_person
        // with 5.
        textMemberNum.setText(String.format(chat_setting_person, memberLists.size()));

        try {
            // A missing or unreadable key hides the entry. The role check below then sets this
            // same view again, so the role decides its final visibility.
            if (configuration.getBoolean("sys_group_head_switch")) {
                modifyHeadView.setVisibility(View.VISIBLE);
            } else {
                modifyHeadView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            modifyHeadView.setVisibility(View.GONE);
        }
        //如果自己是群主或者是群管理员，那么让他们显示设置头像的入口
        if(groupChat!=null && (groupChat.getMemberType()== RyGroupChat.MemberType.owner || groupChat.getMemberType()== RyGroupChat.MemberType.admin)){
            // Add-member, avatar and manage entries share one rule: all three show for an owner or
            // admin and are hidden otherwise, including while groupChat is still null.
            viewChatAdd.setVisibility(View.VISIBLE);
            modifyHeadView.setVisibility(View.VISIBLE);
            itemManage.setVisibility(View.VISIBLE);
        }else{
            viewChatAdd.setVisibility(View.GONE);
            modifyHeadView.setVisibility(View.GONE);
            itemManage.setVisibility(View.GONE);
        }

        // Runs on every refresh, so the ownership check below repeats after each resume and each
        // config-change event.
        customSetting();
    }

    @Click(R.id.view_chat_setting_qrcode)
    void clickQRCode(){
        QRCodeActivity_.intent(this)
                .type(QRCodeFactory.TYPE_GROUP)
                .jid(jid)
                .name(property.getNickName(jid))
                .start();
    }

    @Click(R.id.view_chat_setting_manage)
    void onManageClick(){
        GroupManageEntryActivity_.intent(this)
                .jid(jid)
                .start();
    }

    /**
     * 屏蔽推送消息
     */
    @Click(R.id.view_chat_setting_no_disturb)
    void clickNoDistub() {
        noDistuibButton.setChecked(!noDistuibButton.getChecked());
    }

    /**
     * The two flags fall back differently: if sys_destroy_group is undefined, destroy stays true
     * and the owner check still runs, but if sys_quit_group is undefined, the quit button is
     * hidden.
     */
    private void customSetting() {
        boolean destroy = true;
        try {
            destroy = configuration.getBoolean("sys_destroy_group");
        } catch (RyConfiguration.KeyNotDefinedException e) {
            e.printStackTrace();
        }
        if (destroy) {
            dealGroupOwer();
        }

        boolean quitable = true;
        try {
            quitable = configuration.getBoolean("sys_quit_group");
        } catch (RyConfiguration.KeyNotDefinedException e) {
            quit.setVisibility(View.GONE);
        }

        if (!quitable) {
            quit.setVisibility(View.GONE);
        }
    }

    @Background
    void dealGroupOwer() {
        try {
            if(groupChat==null){
            }
            groupChat = groupChatManager.getGroupChat(jid);

            if(groupChat!=null){
                for(RyGroupChat.Member member:groupChat.getMembers()){
                    if(XMPPUtils.sameJid(member.getJid(),connection.getJid(),false)){
                        if(member.getType()== RyGroupChat.MemberType.owner){
                            showDestroy();
                        }
                    }
                }
            }

        } catch (RyXMPPException e) {
            RyLog.e(e.getMessage());
        }
    }

    @UiThread
    void showDestroy(){
        // Owners see destroy instead of quit, so the two buttons are never offered together after
        // this runs.
        quit.setVisibility(View.GONE);
        destroyGroup.setVisibility(View.VISIBLE);
    }


    /**
     * 回话记录
     */
    @Click(R.id.view_chat_setting_chat_history)
    void viewHistory() {
        // Passes the group jid so the history screen opens on this conversation.
        ChatHistoryActivity_.intent(activity).jid(jid).start();
    }

    @Click(R.id.view_chat_setting_photo)
    void viewPicture() {
        // With no image messages for this jid, a toast is shown instead of opening an empty
        // viewer.
        int count = messageManager.getImageMessagesCount(jid);
        if (count < 1) {
            applicationBean.showToast(getString(com.lannonix.unicorn.R.string.chat_setting_no_photo));
        } else {
            PhotoViewerActivity_.intent(mContext).jid(jid).cacheOnDisk(true).start();
        }
    }

    @OnActivityResult(REQUEST_MEMBER)
    void onMemberManagementResult(int resultCode, Intent data) {
        // A cancelled chooser, or a result without data, is ignored and nothing is invited.
        if (resultCode == RESULT_OK && data != null) {
            ArrayList<String> members = data.getStringArrayListExtra("resultJids");
            submitMemberList(members);
        }
    }

    //更改群头像
    @Click(R.id.view_chat_setting_head)
    void onGroupAvatarClick() {
        // The helper shows the photo choices; its results return through request codes 100 and 101
        // below and end at AvatarListener_.
        helper.showActionSheet(this, jid);
    }

    @OnActivityResult(100)
    void onCameraResult(int resultCode, Intent data) {
        // The result code and data are passed to the helper unchanged.
        helper.onCameraResult(resultCode, data);
    }

    @OnActivityResult(101)
    void onAlbumResult(int resultCode, Intent data) {
        helper.onAlbumResult(getApplicationContext(), resultCode, data);
    }


    @Click(R.id.img_avatar)
    void onAvatarClick(){
        // Opens a dialog showing the group's avatar for this jid; the fragment manager gets a null
        // tag.
        AvatarViewerDialogFragment_.builder().build()
                .setJid(jid)
                .show(getSupportFragmentManager(), null);
    }

    /**
     * 清空聊天
     */
    @Click(R.id.view_chat_setting_clear)
    void onClearClick() {
        // clearMessagesAndSession runs in the background, so the toast goes out without waiting
        // for it to finish; the MessageClearEvent goes out once it has.
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_tips)
                .setMessage(R.string.warning_delete_chat_history)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clearMessagesAndSession();
                        applicationBean.showToast(getString(R.string.chat_setting_finish_delete));
                    }
                })
                .create()
                .show();
    }

    @Background
    void clearMessagesAndSession() {
        // Local messages and the session are removed before the event is posted, so subscribers
        // see the cleared state. Roaming copies are cleared only when sys_remove_roaming_data is
        // true, and a failure there is only printed.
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

    /**
     * 群成员管理
     */
    @Click(R.id.view_chat_setting_member_list)
    void viewMember() {
        GroupMemberActivity_.intent(activity).jid(jid).start();
    }

    @Click(R.id.destroy_group)
    void showDestroyGroup() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_tips)
                .setMessage(R.string.warning_destroy_group)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        destroy();
                    }
                })
                .create()
                .show();
    }

    @Click(R.id.chat_setting_quit)
    void showQuitGroup() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_tips)
                .setMessage(R.string.warning_quit_group)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        quitGroup();
                    }
                })
                .create()
                .show();
    }

    /**
     * Fetches the group fresh instead of using the cache. On success it shows a toast, announces
     * the exit with a QuitGroupEvent, clears local history and closes the screen. A null group
     * does nothing, and an XMPP failure shows the failure toast while the screen stays open.
     */
    @Override
    @Background
    public void destroy() {
        try {
            RyGroupChat g = groupChatManager
                    .getGroupChat(jid);
            if (g != null) {
                g.destroy();
                applicationBean.showToast(R.string.chat_setting_has_destroy);

                EventBus.getDefault().post(new RyEvent.QuitGroupEvent(jid));

                clearMessagesAndSession();
                finishMyself();
            }
        } catch (RyXMPPException e) {
            applicationBean.showToast(R.string.chat_setting_fail_destroy);
            e.printStackTrace();
        }
    }

    @Background
    void quitGroup() {
        try {
            // Same flow as destroy, but history is cleared before the QuitGroupEvent is posted and
            // no success toast is shown.
            RyGroupChat g = groupChatManager.getGroupChat(jid);
            if (g != null) {
                g.quit();
                clearMessagesAndSession();

                EventBus.getDefault().post(new RyEvent.QuitGroupEvent(jid));
                finishMyself();
            }
        } catch (RyXMPPException e) {
            applicationBean.showToast(R.string.chat_setting_fail_quit);
            e.printStackTrace();
        }
    }

    @Background
    void saveAndSetAvatar(Bitmap avatar) {
        showLoading();
        // Stores the bitmap's bytes in the group's vCard; the avatar view updates only after save
        // succeeds, and a failed save shows a toast and leaves the old image.
        RyVCard vCard = vCardManager
                .getVCard(jid);
        vCard.setAvatar(applicationBean.bitmap2Byte(avatar));
        try {
            vCard.save();
            setAvatar(avatar);
        } catch (RyXMPPException e) {
            e.printStackTrace();
            applicationBean.showToast(R.string.save_failure);
        }
        hideLoading();
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    void setAvatar(Bitmap avatar){
        // Called from the background save, so REUSE posts it to the UI thread when needed.
        imgAvatar.setImageBitmap(avatar);
    }

    @UiThread
    void finishMyself(){
        // Marked for the UI thread because submitMemberList, destroy and quitGroup call it from
        // background threads.
        finish();
    }

    @Click(R.id.view_chat_setting_name)
    void changeGroupName() {
        // Only an admin or owner can open the rename screen; for other members, or before the
        // group loads, the click does nothing.
        if(groupChat!=null && (groupChat.getMemberType()==RyGroupChat.MemberType.admin || groupChat.getMemberType()==RyGroupChat.MemberType.owner)){
            ChangeNameActivity_.intent(activity)
                    .jid(jid)
                    .start();
        }
    }

    @Click(R.id.view_chat_setting_tag)
    void modifyGroupTag() {
        if(groupChat!=null && (groupChat.getMemberType()==RyGroupChat.MemberType.admin || groupChat.getMemberType()==RyGroupChat.MemberType.owner)){
            // The type string tells the shared edit screen which field to change; here it is the
            // tag.
            ModifyGroupConfigActivity_.intent(activity)
                    .jid(jid)
                    .type("tag")
                    .start();
        }
    }
    @Click(R.id.view_chat_setting_desc)
    void modifyGroupDesc() {
        if(groupChat!=null && (groupChat.getMemberType()==RyGroupChat.MemberType.admin || groupChat.getMemberType()==RyGroupChat.MemberType.owner)){
            // Same admin/owner check as the tag edit, with the type set to desc.
            ModifyGroupConfigActivity_.intent(activity)
                    .jid(jid)
                    .type("desc")
                    .start();
        }
    }
    @Click(R.id.view_chat_setting_subject)
    void modifyGroupSubject() {
        if(groupChat!=null && (groupChat.getMemberType()==RyGroupChat.MemberType.admin || groupChat.getMemberType()==RyGroupChat.MemberType.owner)){
            // Same admin/owner check, with the type set to subject.
            ModifyGroupConfigActivity_.intent(activity)
                    .jid(jid)
                    .type("subject")
                    .start();
        }
    }

    /**
     * greenrobot EventBus calls onEventMainThread methods on the main thread; only events for this
     * group's jid trigger a full refresh.
     */
    public void onEventMainThread(RyGroupChat.RyEventXMPPGroupChatConfigChanged event) {
        if (XMPPUtils.sameJid(jid, event.getJid(), false)) {
            refreshView();
        }
    }

    public void onEventMainThread(RyJidProperty.RyEventPropertyChange event) {
        if (XMPPUtils.sameJid(event.getJid(), jid, false)) {
            // A nickname change updates only the title, without fetching anything again.
            getCustomActionBar().setTitle(property.getNickName(jid));
        }
    }

    public void onEventMainThread(RyGroupChat.RyEventXMPPGroupChatSubjectChanged event) {
        if (XMPPUtils.sameJid(event.getJid(), jid, false)) {
            // Uses the subject carried by the event directly, so no group fetch is needed.
            textGroupSubject.setText(event.getSubject());
        }
    }

    /**
     * Receives the bitmap that GroupAvatarSetterHelper produces; a null bitmap shows a
     * load-failure toast, and anything else is saved in the background through saveAndSetAvatar.
     */
    public class AvatarListener_ implements GroupAvatarSetterHelper.AvatarListener{
        @Override
        public void onAvatarCreate(Bitmap avatar) {
            if(avatar==null){
                applicationBean.showToast(R.string.load_image_failed);
            }else{
                saveAndSetAvatar(avatar);
            }
        }
    }
}
