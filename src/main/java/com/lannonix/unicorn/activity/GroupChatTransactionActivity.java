/*
 * Shows one group chat, named by the jid extra, and lets the user join it. After the views are
 * bound, updateGroupInfo fills in the avatar, nickname and member count, and sets the join
 * button's text and state. A click on the join button reads the room type on a background thread
 * and then either joins at once, refuses with a toast, or opens a dialog on the UI thread that
 * asks for a request message. joinGroupChat performs the join in the background and, on success,
 * returns to the session list in MainActivity.
 */
package com.lannonix.unicorn.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.bean.ContactBean;
import com.lannonix.unicorn.bean.GroupChatBean;
import com.lannonix.unicorn.common.contans.RyEvent;
import com.lannonix.unicorn.widget.CustomDialog;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChat;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import de.greenrobot.event.EventBus;

import java.util.Collection;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_group_chat_transaction)
public class GroupChatTransactionActivity extends RyBaseActivity {

    @Inject
    EventBus eventBus;
    @Inject
    RyJidProperty mProperty;
    @Inject
    RyGroupChatManager mGroupChatManager;

    @Extra
    String jid;

    @ViewById(R.id.img_avatar)
    ImageView mImgAvatar;
    @ViewById(R.id.txt_name)
    TextView mTxtName;
    @ViewById(R.id.txt_member_count)
    TextView mTxtMemberCount;
    @ViewById(R.id.btn_join)
    TextView mBtnJoin;

    @AfterViews
    void afterViews() {
        updateGroupInfo();
    }

    @Bean
    ContactBean mContactBean;
    @Bean
    ApplicationBean mAppBean;
    @Bean
    GroupChatBean mGroupChatBean;

    /**
     * A null group chat or a failed getMembers leaves members null, so the count shows 0; with 5
     * members, tag_total_member is formatted with 5.
     */
    void updateGroupInfo() {
        Collection<RyGroupChat.Member> members = null;
        RyGroupChat groupChat = mGroupChatManager.getGroupChat(jid);
        if (groupChat != null) {
            try {
                members = groupChat.getMembers();
            } catch (RyXMPPException e) {
                e.printStackTrace();
            }
        }
        String name = mProperty.getNickName(jid);
        int count = null == members ? 0 : members.size();
        String memberCount = getString(R.string.tag_total_member, count);
        boolean alreadyInGroup = mGroupChatBean.isAlreadyInGroup(jid);

        mAppBean.loadHeadImage(mImgAvatar, jid, true);
        mTxtName.setText(name);
        mTxtMemberCount.setText(memberCount);
        // The button is disabled for a group the user is already in, so it cannot start a second
        // join.
        mBtnJoin.setText(alreadyInGroup ? R.string.group_aready_in_group : R.string.join_this_group_chat);
        mBtnJoin.setEnabled(!alreadyInGroup);
    }

    /**
     * Runs on a background thread, so the blocking getGroupChatInfo call stays off the UI thread;
     * the toasts go through mAppBean.
     */
    @Click(R.id.btn_join)
    @Background
    void onJoinButtonClick() {
        RyGroupChatManager.RyGroupChatInfo info = null;
        try {
            info = mGroupChatManager.getGroupChatInfo(jid);
        } catch (RyXMPPException e) {
            e.printStackTrace();
        }

        // Covers both a thrown RyXMPPException and a manager that returned null.
        if (info == null) {
            mAppBean.showToast(R.string.load_group_info_failure);
            return;
        }

        // A room type without a case here falls through and does nothing.
        switch (info.getRoomType()) {
            case allowAnyone:
                joinGroupChat(jid, null);
                break;
            case disableAnyone:
                //不能加入
                mAppBean.showToast(R.string.reject_anyone_join);
                break;
            case joinByConfirm:
                //需要验证
                showConfirmDialog(jid);
                break;
        }
    }

    /**
     * REUSE runs the method directly when the caller is already on the UI thread. When it is
     * called from onJoinButtonClick's background thread, the call is posted to the UI thread
     * instead.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    void showConfirmDialog(final String jid) {
        String name = mProperty.getNickName(jid);
        // The parameter jid shadows the field, so the dialog uses the jid passed in.
        final CustomDialog dialog = new CustomDialog(this)
                .setContentView(R.layout.view_common_edittext_in_dialog);
        final EditText editText = (EditText) dialog.findViewById(R.id.edit_text);

        editText.setHint(R.string.join_group_hint);
        dialog.setTitle(R.string.join_group)
                .setMessage(getString(R.string.join_group_message, name))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.join, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text is read only when Join is pressed, and joinGroupChat then moves
                        // the join onto a background thread.
                        String msg = editText.getText().toString();
                        joinGroupChat(jid, msg);
                    }
                }).show();
    }

    @Background
    void joinGroupChat(String jid, String msg) {
        // The allowAnyone path passes null, which becomes an empty request message here.
        if (null == msg) {
            msg = "";
        }

        // The membership check is repeated because the user may have joined since updateGroupInfo
        // drew the button.
        if (mGroupChatBean.isAlreadyInGroup(jid)) {
            mAppBean.showToast(R.string.group_aready_in_group);
            return;
        } else {
            try {
                mGroupChatManager.join(jid, msg);
            } catch (RyXMPPException e) {
                e.printStackTrace();
                mAppBean.showToast(R.string.join_group_failure);
                return;
            }
        }

        // This is reached only after join returns without an exception.
        backToSessionList();
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    void backToSessionList() {
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity to the front and removes the
        // activities above it, this one included. The posted event then asks for the session list.
        MainActivity_.intent(this)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .start();
        eventBus.post(new RyEvent.SwitchToSessionList());
    }

}
