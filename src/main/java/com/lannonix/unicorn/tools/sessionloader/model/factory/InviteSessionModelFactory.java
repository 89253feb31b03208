/*
 * Builds the model for invite sessions. The title is a fixed invite string, and the content is a
 * prefix text followed by the inviter's nickname. The time is always null, and updateTitle does
 * nothing.
 */
package com.lannonix.unicorn.tools.sessionloader.model.factory;

import android.text.TextUtils;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.tools.sessionloader.model.SessionModel;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RySession;

import java.util.Date;

/**
 * 邀请工厂类
 *
 */
public class InviteSessionModelFactory extends SessionModelFactory {

    RyJidProperty mJidProperty;

    public InviteSessionModelFactory(ConstructorParams params) {
        super(params);

        mJidProperty = params.jidProperty;
    }

    @Override
    public SessionModel create(RySession session) {
        String jid = session.getJid();
        CharSequence title = getString(R.string.invite);
        CharSequence content = null;
        Date datetime = null;

        // An empty or null jid leaves the content null.
        if (!TextUtils.isEmpty(jid)) {
            // String concatenation turns a null nickname into the literal text "null" after the
            // prefix.
            content = getString(R.string.invite_from) + mJidProperty.getNickName(jid);
        }

        SessionModel result = makeModel(session, title, content, datetime);

        return result;
    }

    @Override
    public void updateTitle(RySession session, SessionModel model) {
    }
}
