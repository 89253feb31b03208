/*
 * Extends the remark screen to cover discussions and group chats. onCompleteClick looks up the
 * jid's type, renames a discussion or group chat on a background thread, and leaves every other
 * type to the inherited remark change. Empty or blank input is ignored for every type.
 */
package com.lannonix.unicorn.activity;

import android.text.TextUtils;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.xmpp.interfaces.RyDiscussion;
import com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChat;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import javax.inject.Inject;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.UiThread;

/**
 * Renames jid: a contact's remark as ChangeRemarkActivity does, a discussion's subject or a group
 * chat's name.
 */
@EActivity(R.layout.activity_change_remark)
@OptionsMenu(R.menu.change_remark)
public class ChangeNameActivity extends ChangeRemarkActivity {

    @Inject
    RyDiscussionManager discussionManager;

    @Inject
    RyGroupChatManager groupChatManager;

    @Bean
    ApplicationBean applicationBean;

    /**
     * Called through ChangeRemarkActivity's menu handler.
     */
    @Override
    void onCompleteClick() {
        String name = remarkEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            return;
        }
        RyJidProperty.Type type = property.getType(jid);
        if (type == RyJidProperty.Type.discuss || type == RyJidProperty.Type.groupchat) {
            rename(type, name);
        } else {
            super.onCompleteClick();
        }
    }

    @Background
    void rename(RyJidProperty.Type type, String name) {
        try {
            // Anything other than a discussion is handled as a group chat here, since
            // onCompleteClick passes only these two types.
            if (type == RyJidProperty.Type.discuss) {
                RyDiscussion discussion = discussionManager.getDiscussion(jid);
                if (discussion != null) {
                    discussion.changeSubject(name);
                }
            } else {
                RyGroupChat groupChat = groupChatManager.getGroupChat(jid);
                if (groupChat != null) {
                    // Only the name is given; the three remaining arguments are passed as null.
                    groupChat.modifyGroupConfig(name, null, null, null);
                }
            }
            // Reached whenever no exception was thrown, including when the lookup above returned
            // null.
            applicationBean.showToast(R.string.modify_success);
        } catch (RyXMPPException e) {
            RyLog.e(e.getMessage());
            applicationBean.showToast(R.string.modify_fail);
        }
        // The screen closes whether the rename succeeded or failed, with finishMyself moving the
        // finish onto the UI thread.
        finishMyself();
    }

    @UiThread
    void finishMyself() {
        finish();
    }
}
