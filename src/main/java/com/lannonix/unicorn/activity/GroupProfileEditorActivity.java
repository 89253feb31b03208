/*
 * Edits one group's name and description and shows its head image. afterViews loads the group once
 * into groupChat and fills the fields; the save item reads them on the main thread and hands them
 * to save, which sends the change on a background thread. A head-change event for this group
 * reloads the image, so a change made in GroupHeadActivity shows on return.
 */
package com.lannonix.unicorn.activity;

import android.widget.EditText;
import android.widget.ImageView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.common.contans.RyEvent;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChat;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * The profile of group jid: its head image (changed in GroupHeadActivity), name and description.
 */
@EActivity(R.layout.activity_group_profile_editor)
@OptionsMenu(R.menu.save)
public class GroupProfileEditorActivity extends RyBaseActivity {

    @Extra
    String jid;

    @Inject
    RyGroupChatManager groupChatManager;

    @Bean
    ApplicationBean applicationBean;

    @ViewById(R.id.img_avatar)
    ImageView imgAvatar;

    @ViewById(R.id.edit_name)
    EditText editName;

    @ViewById(R.id.edit_desc)
    EditText editDesc;

    /**
     * Loaded in afterViews; save works on this same object.
     */
    private RyGroupChat groupChat;

    @AfterViews
    void afterViews() {
        getCustomActionBar().setTitle(getString(R.string.group_profile));
        groupChat = groupChatManager.getGroupChat(jid);
        applicationBean.loadHeadImage(imgAvatar, jid, true);
        editName.setText(groupChat.getName());
        editDesc.setText(groupChat.getDescription());
    }

    @Click(R.id.img_avatar)
    void onAvatarClick() {
        GroupHeadActivity_.intent(this).jid(jid).start();
    }

    @OptionsItem(R.id.action_save)
    void onSaveClick() {
        // The text is read here, on the main thread, before the work moves to the background.
        save(editName.getText().toString(), editDesc.getText().toString());
    }

    @Background
    void save(String name, String desc) {
        showLoading();
        try {
            groupChat.modifyGroupConfig(name, desc, null, null);
            applicationBean.showToast(R.string.modify_success);
            // On success the screen closes through the main thread; on failure it stays open with
            // the edits.
            finishMyself();
        } catch (RyXMPPException e) {
            e.printStackTrace();
            applicationBean.showToast(R.string.modify_fail);
        }
        // Reached after both success and failure, so the loading indicator is hidden in both
        // cases.
        hideLoading();
    }

    @UiThread
    void finishMyself() {
        finish();
    }

    public void onEventMainThread(RyEvent.GroupHeadChange event) {
        // Events for other groups are ignored.
        if (XMPPUtils.sameJid(jid, event.getJid(), false)) {
            applicationBean.loadHeadImage(imgAvatar, jid, true);
        }
    }
}
