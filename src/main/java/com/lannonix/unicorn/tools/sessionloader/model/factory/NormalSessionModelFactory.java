/*
 * Builds the model for normal-type message sessions. The title is the jid's display name, and the
 * content and time come from the last normal-type message. Content goes through the builder's
 * one-argument overload, without the flag that the chat factory passes.
 */
package com.lannonix.unicorn.tools.sessionloader.model.factory;

import android.text.TextUtils;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.RichTextStringBuilder;
import com.lannonix.unicorn.tools.sessionloader.DisplaySessionOption;
import com.lannonix.unicorn.tools.sessionloader.model.SessionModel;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessage;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RySession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * 普通消息模型工厂类
 *
 */
public class NormalSessionModelFactory extends SessionModelFactory {

    RyMessageManager mMessageManager;
    RyJidProperty mJidProperty;
    RichTextStringBuilder mRichTextBuilder;
    DisplaySessionOption mDisplaySessionOption;

    Collection<RyMessage.Type> mMessageType;

    public NormalSessionModelFactory(ConstructorParams params) {
        super(params);

        mMessageManager = params.messageManager;
        mJidProperty = params.jidProperty;
        mRichTextBuilder = params.richTextBuilder;
        mDisplaySessionOption = params.displaySessionOption;

        // A one-element type filter, built once and reused on every create call.
        mMessageType = new ArrayList<>(1);
        mMessageType.add(RyMessage.Type.normal);
    }

    @Override
    public SessionModel create(RySession session) {
        String jid = session.getJid();
        CharSequence title = getDisplayName(jid);
        RyMessage lastMessage = null;

        // 普通消息内容只显示最后一条
        lastMessage = mMessageManager.getLastMessage(jid, mMessageType);

        CharSequence content = null;
        Date datetime = null;
        if (lastMessage != null) {
            // 不处理高亮
            content = mRichTextBuilder.getSimpleSpannableString(lastMessage.getRichText());
            // With no normal message, both content and time stay null.
            datetime = lastMessage.getStamp();
        }
        SessionModel result = makeModel(session, title, content, datetime);

        return result;
    }

    @Override
    public void updateTitle(RySession session, SessionModel model) {
        // Recomputes only the title, so a cache hit in the loader picks up name changes.
        String jid = session.getJid();
        CharSequence title = getDisplayName(jid);
        model.setTitle(title);
    }

    /**
     * 获取联系人显示名称：admin显示普通通知，其余OrgVCard->Nickname
     *
     * @param jid
     * @return
     */
    public String getDisplayName(String jid) {
        String result = null;
        // An empty or null jid gives an empty title.
        if (TextUtils.isEmpty(jid)) {
            result = "";
        } else if (jid.startsWith("admin")) {
            result = getString(R.string.normal_notice);
        } else {
            // The vCard name is used only when the option allows it and the name is non-empty;
            // otherwise the nickname is used.
            if (mDisplaySessionOption.isDisplayOrgVCardName()) {
                result = getOrgVCardName(jid);
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            }
            result = mJidProperty.getNickName(jid);
        }

        return result;
    }
}
