/*
 * Draws one history row per stored message. It picks the sender's jid from the message direction
 * and chat type, shows that jid's nickname, and formats the stamp with the device's date and time
 * formats. It then shows either the plain body or a rich-text span. setJid must be called before
 * rows are drawn, because both the sender choice and the rich-text builder read jid. Rich content
 * that finishes loading later calls back through Callback, which redraws the list or the single
 * view.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.RooyeeApplication;
import com.lannonix.unicorn.bean.RichTextStringBuilder;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessage;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;

/**
 * The stored messages of one chat, as the history and history search screens list them: sender,
 * date and time, and the message as the chat shows it.
 */
@EBean
public class ChatHistoryAdapter extends RyBaseAdapter<RyMessage> {
    @App
    RooyeeApplication application;
    @RootContext
    Context context;
    @Bean
    RichTextStringBuilder stringBuilder;
    @Inject
    RyConnection connection;
    @Inject
    RyJidProperty property;

    private String jid;

    @AfterInject
    void afterInject() {
        application.inject(this);
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and its three text views are looked up again on every
        // call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_history, parent, false);
        }
        RyMessage message = getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.nick_name);
        TextView time = (TextView) convertView.findViewById(R.id.date_time);
        TextView content = (TextView) convertView.findViewById(R.id.message_emoji);

        String sender;
        // Own messages show the user's jid. When the chat's bare jid is typed as a contact, the
        // message jid is the other party. Any other chat type uses the resource.
        if (message.isSent()) {
            sender = connection.getJid();
        } else if (property.getType(XMPPUtils.parseBareAddress(jid)) == RyJidProperty.Type.contact) {
            sender = message.getJid();
        } else {
            // in group chats and discussions the resource is the member who wrote
            sender = message.getResource();
        }
        // The sender is reduced to its bare address so that a jid with a resource maps to the same
        // nickname.
        name.setText(property.getNickName(XMPPUtils.parseBareAddress(sender)));
        long stamp = message.getStamp().getTime();
        // Shows the date, then the time, in the device's locale formats, joined by a space.
        time.setText(DateFormat.getDateFormat(context).format(stamp) + " " + DateFormat.getTimeFormat(context).format(stamp));
        // A message without rich text shows its plain body.
        if (message.getRichText() == null) {
            content.setText(message.getBody());
        } else {
            content.setText(stringBuilder.getSpannableString(content, message.getRichText(), jid, message.isSent(),
                    new Callback(content)));
        }
        return convertView;
    }

    /**
     * REUSE runs the refresh at once when already on the UI thread and posts it otherwise, so
     * callbacks from other threads can safely redraw.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Connects one row's text view to the rich-text builder. Data updates redraw the whole list,
     * text updates invalidate only this view, and tags from the builder are stored on the view. No
     * progress bar view is supplied.
     */
    class Callback implements RichTextStringBuilder.UpdateCallback {
        private final View view;

        Callback(View view) {
            this.view = view;
        }

        @Override
        public void notifyDataUpdate() {
            refresh();
        }

        @Override
        public void updateTextView() {
            view.invalidate();
        }

        @Override
        public void setViewTag(String tag) {
            view.setTag(tag);
        }

        @Override
        public View getProgressBarView() {
            return null;
        }
    }
}
