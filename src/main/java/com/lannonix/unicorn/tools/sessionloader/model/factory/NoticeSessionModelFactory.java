/*
 * Builds the model for notice sessions. The title is the jid's display name, the content is a
 * fixed notice string, and there is no time. updateTitle recomputes the same title, so a cache hit
 * in the loader picks up name changes.
 */
package com.lannonix.unicorn.tools.sessionloader.model.factory;

import android.text.TextUtils;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.tools.sessionloader.DisplaySessionOption;
import com.lannonix.unicorn.tools.sessionloader.model.SessionModel;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RySession;

/**
 * Notice模型工厂类
 *
 */
public class NoticeSessionModelFactory extends SessionModelFactory {

    RyJidProperty mJidProperty;
    DisplaySessionOption mDisplaySessionOption;

    public NoticeSessionModelFactory(ConstructorParams params) {
        super(params);

        mJidProperty = params.jidProperty;
        mDisplaySessionOption = params.displaySessionOption;
    }

    @Override
    public SessionModel create(RySession session) {
        String jid = session.getJid();
        CharSequence title = getDisplayName(jid);
        CharSequence content = getString(R.string.notice);
        // Passing null for the datetime means this model never carries a time.
        SessionModel result = makeModel(session, title, content, null);

        return result;
    }

    @Override
    public void updateTitle(RySession session, SessionModel model) {
        String jid = session.getJid();
        CharSequence title = getDisplayName(jid);
        model.setTitle(title);
    }

    /**
     * 获取联系人显示名称：OrgVCard->Nickname
     *
     * @param jid
     * @return
     */
    public String getDisplayName(String jid) {
        String result = null;
        // An empty or null jid gives an empty title.
        if (TextUtils.isEmpty(jid)) {
            result = "";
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
