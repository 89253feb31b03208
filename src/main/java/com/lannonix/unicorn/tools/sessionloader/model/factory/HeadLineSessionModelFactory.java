/*
 * Builds the model for headline sessions. The title is a fixed string, and the content and time
 * come from the last headline-type message for the session's jid. updateTitle does nothing because
 * the title never depends on the session.
 */
package com.lannonix.unicorn.tools.sessionloader.model.factory;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.tools.sessionloader.model.SessionModel;
import com.lannonix.unicorn.xmpp.interfaces.RyMessage;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RySession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * 紧急通知会话模型工厂类
 *
 */
public class HeadLineSessionModelFactory extends SessionModelFactory {

    RyMessageManager mMessageManager;

    Collection<RyMessage.Type> mMessageType;

    public HeadLineSessionModelFactory(ConstructorParams params) {
        super(params);

        mMessageManager = params.messageManager;

        // A one-element type filter, built once and reused on every create call.
        mMessageType = new ArrayList<>(1);
        mMessageType.add(RyMessage.Type.headline);
    }

    @Override
    public SessionModel create(RySession session) {
        String jid = session.getJid();
        CharSequence title = getString(R.string.emergency_notice);
        RyMessage lastMessage = null;

        // 紧急通知内容只显示最后一条
        lastMessage = mMessageManager.getLastMessage(jid, mMessageType);

        CharSequence content = null;
        Date datetime = null;
        if (lastMessage != null) {
            // The content is the message's subject, not its body. With no headline message, both
            // content and time stay null.
            content = lastMessage.getSubject();
            datetime = lastMessage.getStamp();
        }
        SessionModel result = makeModel(session, title, content, datetime);

        return result;
    }

    @Override
    public void updateTitle(RySession session, SessionModel model) {
    }
}
