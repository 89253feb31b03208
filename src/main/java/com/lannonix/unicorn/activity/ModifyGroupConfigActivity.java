/*
 * Loads one text field of a group chat into an editor and saves it back. afterViews picks the
 * title and current value by type. The save menu item hands the text to save on a background
 * thread, which sends it to the group. On success the screen closes; on failure it shows a toast
 * and stays open.
 */
package com.lannonix.unicorn.activity;

import android.widget.EditText;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChat;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Edits one field of group jid: type "subject", "desc" (description) or "tag".
 */
@EActivity(R.layout.activity_modify_group_config)
@OptionsMenu(R.menu.save)
public class ModifyGroupConfigActivity extends RyBaseActivity {

    @Extra
    String jid;

    @Extra
    String type;

    @Inject
    RyGroupChatManager groupChatManager;

    @Bean
    ApplicationBean applicationBean;

    @ViewById(R.id.edit_text)
    EditText editText;

    /**
     * Looked up once in afterViews and reused by save.
     */
    private RyGroupChat groupChat;

    @AfterViews
    void afterViews() {
        groupChat = groupChatManager.getGroupChat(jid);
        if ("subject".equals(type)) {
            getCustomActionBar().setTitle(getString(R.string.group_subject));
            editText.setText(groupChat.getSubject());
        } else if ("desc".equals(type)) {
            getCustomActionBar().setTitle(getString(R.string.group_desc));
            editText.setText(groupChat.getDescription());
        } else {
            getCustomActionBar().setTitle(getString(R.string.group_tag));
            editText.setText(groupChat.getTags());
        }
    }

    @OptionsItem(R.id.action_save)
    void onSaveClick() {
        // The text is sent as typed, without trimming; an empty string is sent as well.
        save(editText.getText().toString());
    }

    /**
     * A subject goes out as the room's subject, the others in its configuration; the screen
     * closes once the group took it.
     */
    @Background
    void save(String value) {
        showLoading();
        try {
            if ("subject".equals(type)) {
                groupChat.modifyGroupSubject(value);
            } else if ("desc".equals(type)) {
                // Only the changed field is passed and the other arguments are null; the
                // description goes second and the tags third.
                groupChat.modifyGroupConfig(null, value, null, null);
            } else {
                groupChat.modifyGroupConfig(null, null, value, null);
            }
            applicationBean.showToast(R.string.modify_success);
            // finish goes through a UiThread method because save runs on a background thread.
            finishMyself();
        } catch (RyXMPPException e) {
            e.printStackTrace();
            // On failure the screen stays open with the edited text, so the user can try again.
            applicationBean.showToast(R.string.modify_fail);
        }
        hideLoading();
    }

    @UiThread
    void finishMyself() {
        finish();
    }
}
