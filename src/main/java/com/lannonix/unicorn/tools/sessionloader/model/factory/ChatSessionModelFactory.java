/*
 * Builds the display model for chat sessions. The title comes from getDisplayName. The content is
 * the last message's rich text, passed through the text builder with a flag that is set when an
 * unread reminder position exists. The time is that message's stamp. A session whose jid matches
 * the connection's own jid and that has a resource counts as another device of the current user:
 * its last message is looked up per resource, and its title comes from the resource name.
 */
package com.lannonix.unicorn.tools.sessionloader.model.factory;

import android.text.TextUtils;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.RichTextStringBuilder;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.tools.sessionloader.DisplaySessionOption;
import com.lannonix.unicorn.tools.sessionloader.model.SessionModel;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessage;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RySession;

import java.util.Date;

/**
 * 聊天会话模型工厂类
 *
 */
public class ChatSessionModelFactory extends SessionModelFactory {

    RyConnection mConnection;
    RyMessageManager mMessageManager;
    RyJidProperty mJidProperty;
    RichTextStringBuilder mRichTextBuilder;
    DisplaySessionOption mDisplaySessionOption;

    public ChatSessionModelFactory(ConstructorParams params) {
        super(params);

        mConnection = params.connection;
        mMessageManager = params.messageManager;
        mJidProperty = params.jidProperty;
        mRichTextBuilder = params.richTextBuilder;
        mDisplaySessionOption = params.displaySessionOption;
    }

    @Override
    public SessionModel create(RySession session) {
        String jid = session.getJid();
        CharSequence title = getDisplayName(session);
        RyMessage lastMessage = null;
        CharSequence content = null;
        Date datetime = null;
        // The per-resource lookup runs only when both conditions hold; any other session uses the
        // lookup by jid alone.
        if (XMPPUtils.sameJid(jid, mConnection.getJid(), false) && !TextUtils.isEmpty(session.getResource())) {
            lastMessage = mMessageManager.getLastMessage(jid, session.getResource());
            if (lastMessage != null) {
                // A position of -1 means no unread reminder and leaves the flag false; any other
                // value sets it.
                int index = mMessageManager.getLastUnreadRemindMessagePosition(jid, mConnection.getJid());
                content = mRichTextBuilder.getSimpleSpannableString(index != -1, lastMessage.getRichText());
                datetime = lastMessage.getStamp();
            }
        } else {
            lastMessage = mMessageManager.getLastMessage(jid);
            if (lastMessage != null) {
                int index = mMessageManager.getLastUnreadRemindMessagePosition(jid, mConnection.getJid());
                content = mRichTextBuilder.getSimpleSpannableString(index != -1, lastMessage.getRichText());
                datetime = lastMessage.getStamp();
            }
        }

        // With no last message, the content and the time stay null.
        SessionModel result = makeModel(session, title, content, datetime);

        return result;
    }

    @Override
    public void updateTitle(RySession session, SessionModel model) {
        // Rebuilds only the title, because a cache hit in the loader keeps the rest of the model.
        String title = getDisplayName(session);
        model.setTitle(title);
    }

    /**
     * 获取联系人显示名称：自己的其它终端显示ResourceName，其余OrgVCard->Nickname
     *
     * @param session
     * @return
     */
    public String getDisplayName(RySession session) {
        String jid = session.getJid();
        String result = null;

        // An empty or null jid gives an empty title, not null.
        if (TextUtils.isEmpty(jid)) {
            result = "";
        } else if (XMPPUtils.sameJid(jid, mConnection.getJid(), false) && !TextUtils.isEmpty(session.getResource())) {
            // The check is case-sensitive. For example, resource "Windows-PC" shows the my_pc
            // string, while "windows-pc" and "Android" show as "windows-pc" and "android".
            if (session.getResource().contains("Windows")) {
                result = getString(R.string.contact_my_pc);
            } else {
                result = session.getResource().toLowerCase();
            }
        } else {
            if (mDisplaySessionOption.isDisplayOrgVCardName()) {
                result = getOrgVCardName(jid);
                // An empty vCard name falls through to the nickname, whatever getNickName returns.
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            }
            result = mJidProperty.getNickName(jid);
        }

        return result;
    }
}
