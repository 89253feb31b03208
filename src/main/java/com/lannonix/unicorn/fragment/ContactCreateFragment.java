/*
 * Builds the chooser's roster page on a sticky expandable list, with checkboxes and preselected
 * jids when isChoose is set. The @FragmentArg flags decide what a contact tap does, checked in the
 * order: choose, forward, share, then plain chat. Each entry button builds the next page with the
 * same six arguments and passes it to the host listener, so the mode carries across pages. The
 * host's selected jids are the shared state: read once at start and reloaded on each change event.
 */
package com.lannonix.unicorn.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.activity.ChatActivity_;
import com.lannonix.unicorn.adapter.ContactListAdapter;
import com.lannonix.unicorn.bean.UrlBean;
import com.lannonix.unicorn.common.contans.RyEvent;
import com.lannonix.unicorn.model.ShareInfo;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.widget.StickyExpandableListView;
import com.lannonix.unicorn.xmpp.interfaces.RyContactEntry;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * The first page of the contact chooser: the roster by group, and entries into the organization,
 * the group chats, the discussions and the search, which open on further pages with the same
 * arguments. A contact tapped here is chosen, or receives the forwarded message or the share, or
 * is chatted with, as the arguments say.
 */
@EFragment(R.layout.fragment_contact_create)
public class ContactCreateFragment extends RyBaseChooserFragment {

    @FragmentArg
    boolean isChoose;
    @FragmentArg
    protected boolean isTransform;
    @FragmentArg
    protected long tranMessageIndex;
    @FragmentArg
    protected boolean isShare;
    @FragmentArg
    protected ShareInfo shareInfo;
    @FragmentArg
    protected UrlBean urlBean;

    @ViewById(R.id.listView)
    StickyExpandableListView listView;

    @Bean
    ContactListAdapter adapter;

    @AfterViews
    void afterViews() {
        adapter.setShowCheckBox(isChoose);
        if (isChoose) {
            // Seeded from the host, so jids already picked on other pages show as checked when
            // this page opens.
            adapter.setSelectJids(listener.getSelectedJids());
        }
        // Device groups are left out in checkbox mode, which refreshGroups reads.
        adapter.refreshGroups();
        listView.setHeaderView(getLayoutInflater().inflate(R.layout.view_contact_group, listView, false));
        // The adapter gets the list before it is attached, and the header view is set on the list
        // before that too.
        adapter.setStickyExpandableListView(listView);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                RyContactEntry entry = adapter.getChild(groupPosition, childPosition);
                if (entry != null) {
                    // Device entries keep their jid as given. Roster contacts are reduced to their
                    // bare address, so any resource part is dropped.
                    clickContact(entry.isDevice() ? entry.getJid() : XMPPUtils.parseBareAddress(entry.getJid()));
                }
                // Returns true even when the entry is null, so the list never runs its default
                // child handling.
                return true;
            }
        });
    }

    /**
     * The first true flag wins. For example, a page opened with both isChoose and isShare only
     * adds the contact to the selection.
     */
    void clickContact(String jid) {
        if (isChoose) {
            listener.chooseContact(jid);
        } else if (isTransform) {
            ChatActivity_.intent(activity).jid(jid).isTransform(true).tranMessageIndex(tranMessageIndex).start();
            // Forwarding and sharing close the chooser after starting the chat; a plain chat
            // leaves it open underneath.
            activity.finish();
        } else if (isShare) {
            // shareInfo takes precedence over urlBean when both are set.
            if (shareInfo != null) {
                ChatActivity_.intent(activity).jid(jid).isShare(true).shareInfo(shareInfo).start();
            } else if (urlBean != null) {
                ChatActivity_.intent(activity).jid(jid).isShare(true).urlBean(urlBean).start();
            }
            activity.finish();
        } else {
            ChatActivity_.intent(activity).jid(jid).start();
        }
    }

    @Click(R.id.entry_organization)
    void clickOrganization() {
        // Every entry button passes all six arguments, so choose, forward and share modes survive
        // the page change.
        listener.changeFragment(RooyeeOrganizationFragment_.builder().isChoose(isChoose).isTransform(isTransform)
                .tranMessageIndex(tranMessageIndex).isShare(isShare).shareInfo(shareInfo).urlBean(urlBean).build());
    }

    @Click(R.id.entry_group_chat)
    void clickGroupChat() {
        listener.changeFragment(GroupChatFragment_.builder().isChoose(isChoose).isTransform(isTransform)
                .tranMessageIndex(tranMessageIndex).isShare(isShare).shareInfo(shareInfo).urlBean(urlBean).build());
    }

    @Click(R.id.entry_discussion)
    void clickDiscussion() {
        listener.changeFragment(DiscussionFragment_.builder().isChoose(isChoose).isTransform(isTransform)
                .tranMessageIndex(tranMessageIndex).isShare(isShare).shareInfo(shareInfo).urlBean(urlBean).build());
    }

    @Click(R.id.entry_search)
    void clickSearch() {
        listener.changeFragment(SearchFragment_.builder().isChoose(isChoose).isTransform(isTransform)
                .tranMessageIndex(tranMessageIndex).isShare(isShare).shareInfo(shareInfo).urlBean(urlBean).build());
    }

    /**
     * The chosen contacts changed in the host (picked here or on another page, or removed from
     * its strip): the check marks follow.
     */
    public void onEventMainThread(RyEvent.ChooseContactChangedEvent event) {
        // The old check marks are cleared before the host's list is copied in, so jids removed in
        // the host lose their check here.
        adapter.getJids().clear();
        adapter.setSelectJids(listener.getSelectedJids());
        adapter.notifyDataSetChanged();
    }
}
