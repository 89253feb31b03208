/*
 * Builds the model for accepted-invite sessions. The title is the peer's display name, the content
 * is one of two fixed texts chosen by the jid's type, and the time is always null. updateTitle
 * recomputes the same title, so a cache hit in the loader picks up name changes.
 */
package com.lannonix.unicorn.tools.sessionloader.model.factory;

import android.text.TextUtils;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.tools.sessionloader.DisplaySessionOption;
import com.lannonix.unicorn.tools.sessionloader.model.SessionModel;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RySession;

import java.util.Date;

/**
 * 邀请被接受提示工厂类
 *
 */
public class InviteHandleSessionModelFactory extends SessionModelFactory {

    RyJidProperty mJidProperty;
    DisplaySessionOption mDisplaySessionOption;

    public InviteHandleSessionModelFactory(ConstructorParams params) {
        super(params);

        mJidProperty = params.jidProperty;
        mDisplaySessionOption = params.displaySessionOption;
    }

    @Override
    public SessionModel create(RySession session) {
        String jid = session.getJid();
        CharSequence title = getDisplayName(jid);
        CharSequence content = null;
        Date datetime = null;


        // Any type other than contact, null included, gets the group chat text.
        if (mJidProperty.getType(jid) == RyJidProperty.Type.contact) {
            content = getString(R.string.session_contact_invite_accepted);
        } else {
            content = getString(R.string.session_groupchat_invite_accepted);
        }
        SessionModel result = makeModel(session, title, content, datetime);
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
