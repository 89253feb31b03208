/*
 * Turns a list of RySession items into ListView rows. Each row view is reused through a
 * SessionViewHolder stored in its tag. ApplicationBean loads the avatar from the session's jid. A
 * single SessionLoader, built once after injection from the Dagger services, fills in the rest of
 * the row.
 */
package com.lannonix.unicorn.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.RooyeeApplication;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.bean.RichTextStringBuilder;
import com.lannonix.unicorn.tools.sessionloader.DisplaySessionOption;
import com.lannonix.unicorn.tools.sessionloader.SessionLoader;
import com.lannonix.unicorn.tools.sessionloader.SessionViewHolder;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RySession;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Session list rows for a ListView: the head image of the session's jid, and the title, last
 * message, time and unread count that SessionLoader puts in.
 */
@EBean
public class SessionListAdapter extends RyBaseAdapter<RySession> {

    @App
    RooyeeApplication application;
    @Bean
    ApplicationBean applicationBean;
    @Bean
    RichTextStringBuilder richTextBuilder;

    @Inject
    RyConnection connection;
    @Inject
    RyMessageManager messageManager;
    @Inject
    RyJidProperty jidProperty;
    @Inject
    RyVCardManager vCardManager;

    private SessionLoader sessionLoader;

    @AfterInject
    void afterInject() {
        application.inject(this);
        sessionLoader = new SessionLoader(application.getApplicationContext(), connection, messageManager, jidProperty,
                vCardManager, richTextBuilder, new DisplaySessionOption());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SessionViewHolder holder;
        // A null convertView means there is no row to recycle. A new row is inflated with
        // attachToRoot false because the ListView adds it itself. Its holder is stored as the tag,
        // so later reuses skip looking up the views.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_session_row, parent, false);
            holder = new SessionViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SessionViewHolder) convertView.getTag();
        }
        // Both the avatar load and the loader write into the same holder, so a recycled row's old
        // content is replaced by this position's session.
        RySession session = getItem(position);
        applicationBean.loadHeadImage(holder.imgAvatar, session.getJid(), true);
        sessionLoader.displaySession(holder, session);
        return convertView;
    }
}
