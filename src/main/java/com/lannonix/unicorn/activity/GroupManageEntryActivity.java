/*
 * Shows the management options for the group named by the jid extra: edit its profile, choose
 * administrators, and set who may join. The join setting is read on a background thread and shown
 * as an action sheet on the UI thread, with the current choice preselected. The user's pick is
 * then written back on another background thread. Lookup or save failures on either path show a
 * toast instead of propagating.
 */
package com.lannonix.unicorn.activity;

import android.view.View;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChat;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;
import com.lannonix.unicorn.xmpp.protocol.groupchat.GroupChatInfo;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_group_manage_entry)
public class GroupManageEntryActivity extends RyBaseActivity {

    @Inject
    RyGroupChatManager mGroupChatManager;
    @Bean
    ApplicationBean mAppBean;

    @Extra
    String jid;
    @ViewById(R.id.txt_set_administrator)
    TextView mTxtSetAdministrator;

    @AfterViews
    void afterViews() {
        RyGroupChat groupChat = mGroupChatManager.getGroupChat(jid);
        // A missing group is treated like a non-owner, so only an owner sees the administrator
        // option.
        RyGroupChat.MemberType type = groupChat == null ? null : groupChat.getMemberType();
        if (type == RyGroupChat.MemberType.owner) {
            mTxtSetAdministrator.setVisibility(View.VISIBLE);
        } else {
            mTxtSetAdministrator.setVisibility(View.GONE);
        }
    }

    @Click(R.id.txt_edit_group_profile)
    void onEditGroupProfileClick() {
        GroupProfileEditorActivity_.intent(this).jid(jid).start();
    }

    @Click(R.id.txt_set_administrator)
    void onSetAdministratorClick() {
        GroupAdministratorSetterActivity_.intent(this).jid(jid).start();
    }

    @Click(R.id.txt_group_settings)
    void onGroupSettingsClick() {
        loadRoomTypeDialog();
    }

    /**
     * Background tasks with the same serial id run one after another, so repeated taps queue up
     * instead of fetching in parallel.
     */
    @Background(serial = "loadRoomTypeDialog")
    void loadRoomTypeDialog() {
        showLoading();
        RyGroupChatManager.RyGroupChatInfo groupChatInfo = null;
        try {
            groupChatInfo = mGroupChatManager.getGroupChatInfo(jid);
        } catch (RyXMPPException e) {
            e.printStackTrace();
            // After a failure groupChatInfo stays null, so no sheet appears, but the loading
            // indicator is still hidden below.
            mAppBean.showToast(R.string.get_group_room_type_failure);
        }
        if (groupChatInfo != null) {
            RyGroupChatManager.RyGroupChatInfo.RyRoomType roomType = groupChatInfo.getRoomType();
            showRoomTypeDialog(roomType);
        }
        hideLoading();
    }

    /**
     * With REUSE propagation the method runs directly when already on the UI thread and is posted
     * there otherwise, as when called from loadRoomTypeDialog.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    void showRoomTypeDialog(RyGroupChatManager.RyGroupChatInfo.RyRoomType currentRoomType) {
        // Sheet rows are ordered allow anyone, needs approval, reject anyone, so the current type
        // maps to index 0, 1 or 2. Any other value leaves the first row selected.
        int selectedIndex = 0;
        switch(currentRoomType) {
            case allowAnyone:
                selectedIndex = 0;
                break;
            case joinByConfirm:
                selectedIndex = 1;
                break;
            case disableAnyone:
                selectedIndex = 2;
                break;
        }
        ActionSheet.createBuilder(this.getApplicationContext(), this.getSupportFragmentManager())
                .setCancelButtonTitle(R.string.cancel)
                .setOtherButtonTitles(R.string.allow_anyone_join, R.string.should_administrator_approve, R.string.reject_anyone_join)
                .setSelectedIndex(selectedIndex)
                .setListener(new ActionSheet.ActionSheetListener() {

                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }
                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // The index follows the same row order, so tapping row 1 saves
                        // joinByConfirm.
                        switch(index) {
                            case 0:
                                saveRoomType(GroupChatInfo.RoomType.allowAnyone);
                                break;
                            case 1:
                                saveRoomType(GroupChatInfo.RoomType.joinByConfirm);
                                break;
                            case 2:
                                saveRoomType(GroupChatInfo.RoomType.disableAnyone);
                                break;
                        }
                    }
                }).setCancelableOnTouchOutside(true).show();
    }

    @Background(serial = "saveRoomType")
    void saveRoomType(GroupChatInfo.RoomType type) {
        showLoading();
        // The group is looked up again here. A missing group shows the same failure toast as a
        // rejected change.
        RyGroupChat groupChat = mGroupChatManager.getGroupChat(jid);
        if (groupChat == null) {
            mAppBean.showToast(R.string.set_group_room_type_failure);
        } else {
            try {
                groupChat.modifyGroupConfig(null, null, null, type);
            } catch (RyXMPPException e) {
                e.printStackTrace();
                mAppBean.showToast(R.string.set_group_room_type_failure);
            }
        }
        hideLoading();
    }
}
