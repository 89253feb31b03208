package com.lannonix.unicorn.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.RooyeeApplication;
import com.lannonix.unicorn.activity.RooyeeOrganVCardActivity_;
import com.lannonix.unicorn.activity.RooyeeVCardActivity;
import com.lannonix.unicorn.activity.RooyeeVCardActivity_;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyInvite;
import com.lannonix.unicorn.xmpp.interfaces.RyInviteManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyOrgVCard;
import com.lannonix.unicorn.xmpp.interfaces.RySession;
import com.lannonix.unicorn.xmpp.interfaces.RySessionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyVCard;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Adapter for the invite list, one RyInvite per row. The accept, refuse, ignore and check buttons
 * act on that row's invite. The action bar shows only on the selected row, and only while its
 * invite is unhandled.
 */
@EBean
public class InviteListAdapter extends BaseArrayAdapter<RyInvite> {
    @RootContext
    Context context;

    @App
    RooyeeApplication application;

    @Bean
    ApplicationBean applicationBean;

    @Inject
    RyJidProperty property;

    @Inject
    RyInviteManager inviteManager;

    @Inject
    RySessionManager sessionManager;

    @Inject
    RyVCardManager vCardManager;

    private OnButtonClickListener onButtonClickListener;

    private OnListItemLongClickListener onListItemLongClick;

    private RyOrgVCard orgVCard;

    private RyVCard vCard;

    public InviteListAdapter(Context context) {
        super(context);
    }

    @AfterInject
    void afterInject() {
        application.inject(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is non-null when the list recycles a row. Only the views set below are
        // refreshed for the new invite.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_invite, parent, false);
        }
        ImageView headView = (ImageView) view.findViewById(R.id.head_image);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        TextView messageView = (TextView) view.findViewById(R.id.message);
        View layoutAction = view.findViewById(R.id.layout_action);
        TextView buttonAccept = (TextView) view.findViewById(R.id.button_accept);
        TextView buttonRefuse = (TextView) view.findViewById(R.id.button_refuse);
        TextView buttonIgnore = (TextView) view.findViewById(R.id.button_ignore);
        TextView buttonCheck = (TextView) view.findViewById(R.id.button_check);
        View extend = view.findViewById(R.id.extend);

        RyInvite invite = getItem(position);
        // Each of the four invite types picks its own icon and title. When the invite carries no
        // message (null or ""), a localized default is shown. For group, discussion and join
        // requests that default names the nickname of getExtraJid().
        switch (invite.getType()) {
        case roster:
            applicationBean.loadHeadImage(headView, invite.getJid());
            titleView.setText(property.getNickName(invite.getJid()));
            if (!TextUtils.isEmpty(invite.getMessage())) {
                messageView.setText(invite.getMessage());
            } else {
                messageView.setText(context.getString(R.string.Request_for_friends));
            }
            break;
        case groupChat:
            headView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_content_image_group));
            titleView.setText(context.getString(R.string.group_chat_invite));
            if (!TextUtils.isEmpty(invite.getMessage())) {
                messageView.setText(invite.getMessage());
            } else {
                messageView.setText(String.format(context.getString(R.string.invite_to_join_group_chat), property.getNickName(invite.getExtraJid())));
            }
            break;
        case discussion:
            headView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_content_image_discussion));
            titleView.setText(context.getString(R.string.discussion_invite));
            if (!TextUtils.isEmpty(invite.getMessage())) {
                messageView.setText(invite.getMessage());
            } else {
                messageView.setText(String.format(context.getString(R.string.invite_to_join_discussion), property.getNickName(invite.getExtraJid())));
            }
            break;
        case groupChat_register:
            applicationBean.loadHeadImage(headView, invite.getJid());
            titleView.setText(context.getString(R.string.group_chat_request));
            if (!TextUtils.isEmpty(invite.getMessage())) {
                messageView.setText(invite.getMessage());
            } else {
                messageView.setText(String.format(context.getString(R.string.require_to_join_group), property.getNickName(invite.getExtraJid())));
            }
            break;
        }

        // Any handled state (accept, reject, ignore) turns the accept button into a disabled,
        // transparent "processed" label.
        switch (invite.getState()) {
        case unhandled:
            buttonAccept.setText(R.string.accept);
            break;
        case accept:
        case reject:
        case ignore:
            buttonAccept.setText(R.string.invite_processed);
            buttonAccept.setBackgroundColor(0);
            buttonAccept.setTextColor(context.getResources().getColor(R.color.no_4));
            buttonAccept.setEnabled(false);
            break;
        }
        // A new listener is bound on each getView so clicks act on this row's invite. The field
        // keeps only the listener of the last row drawn.
        onButtonClickListener = new OnButtonClickListener(invite);
        buttonIgnore.setOnClickListener(onButtonClickListener);
        buttonRefuse.setOnClickListener(onButtonClickListener);
        buttonAccept.setOnClickListener(onButtonClickListener);
        extend.setOnClickListener(onButtonClickListener);
        buttonCheck.setOnClickListener(onButtonClickListener);
        // The action bar is shown only when this row is selected and its invite is still
        // unhandled.
        if (getSelected() == position && invite.getState() == RyInvite.State.unhandled) {
            layoutAction.setVisibility(View.VISIBLE);
        } else {
            layoutAction.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Dispatches by clicked view id to an action on the invite captured at bind time.
     */
    class OnButtonClickListener implements View.OnClickListener {
        private RyInvite invite;

        OnButtonClickListener(RyInvite invite) {
            this.invite = invite;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            // A failed reject is only logged. The row is not redrawn here.
            case R.id.button_refuse:
                try {
                    this.invite.reject();
                } catch (RyXMPPException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.button_ignore:
                this.invite.ignore();
                break;
            // The accept button and the extend view both call accept(true).
            case R.id.button_accept:
            case R.id.extend:
                try {
                    this.invite.accept(true);
                } catch (RyXMPPException e) {
                    e.printStackTrace();
                }
                break;
            // Opens the organisation vCard when one exists for the jid. Otherwise it opens the
            // personal vCard screen with the bare address and TYPE_NONE_MENU.
            case R.id.button_check:
                orgVCard = vCardManager.getOrgVCard(invite.getJid());
                if (orgVCard != null) {
                    RooyeeOrganVCardActivity_.intent(context).bareJid(invite.getJid()).start();
                } else {
                    vCard = vCardManager.getVCard(invite.getJid());
                    String bareJid = XMPPUtils.parseBareAddress(invite.getJid());
                    RooyeeVCardActivity_.intent(context).bareJid(bareJid).type(RooyeeVCardActivity.TYPE_NONE_MENU).start();
                }

                break;
            }
        }
    }

    /**
     * Created on first call, after which the same listener is returned.
     */
    public OnListItemLongClickListener getOnListItemLongClick() {
        if (onListItemLongClick == null) {
            onListItemLongClick = new OnListItemLongClickListener();
        }
        return onListItemLongClick;
    }

    public class OnListItemLongClickListener implements AdapterView.OnItemLongClickListener {

        OnListItemLongClickListener() {
        }

        /**
         * Returning true consumes the long click. Dialog item 0 removes one invite and item 1
         * clears them all.
         */
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            AlertDialog dialog = new AlertDialog.Builder(context).setTitle(property.getNickName(getItem(position).getJid()))
                    .setItems(R.array.session_dialog_list_items, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                            case 0:
                                removeInvite(getItem(position));
                                break;
                            case 1:
                                clearInvite();
                                break;
                            }
                        }
                    }).create();
            dialog.show();
            return true;
        }

    }

    /**
     * Deletes the invite. If getCount() then reports an empty list, the invite session entry is
     * dropped as well.
     */
    private void removeInvite(RyInvite invite) {
        invite.delete();
        if (getCount() == 0) {
            removeInviteCenter();
        }
        notifyDataSetChanged();
    }

    /**
     * Clears every invite and always drops the invite session entry, even when the list was
     * already empty.
     */
    private void clearInvite() {
        inviteManager.clear();
        removeInviteCenter();
        notifyDataSetChanged();
    }

    /**
     * Removes whatever session getSession returns for RySession.Type.invite.
     */
    private void removeInviteCenter() {
        sessionManager.remove(sessionManager.getSession(RySession.Type.invite));
    }

    /**
     * Opens the organisation vCard screen for the jid of the loaded card.
     */
    public void onEvent(RyOrgVCard.RyEventXMPPVCardOrgLoaded event) {
        RooyeeOrganVCardActivity_.intent(context).bareJid(event.getVCard().getJid()).start();
    }

    /**
     * Opens the personal vCard screen for the bare form of the loaded card's jid.
     */
    public void onEvent(RyVCard.RyEventXMPPVCardLoaded event) {
        String bareJid = XMPPUtils.parseBareAddress(event.getVCard().getJid());
        RooyeeVCardActivity_.intent(context).bareJid(bareJid).start();
    }
}
