/*
 * Shows the user's group chats as a pull-to-refresh list, with the most recently created first,
 * each row showing a nickname and a preview of the last message. A tap is routed by the fragment
 * arguments: it picks members, forwards a message, shares content or opens a chat. Loading runs on
 * the serial background queue "GroupChatFragment" (refreshData, then handleData), and results
 * return to the UI thread through refreshView. Event handlers for group changes and messages raise
 * count and schedule handleDelay a second later, so a burst of events ends in a single reload,
 * while property and head-image changes only redraw the existing rows.
 */
package com.lannonix.unicorn.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.activity.ChatActivity_;
import com.lannonix.unicorn.adapter.CommonContactAdapter;
import com.lannonix.unicorn.bean.AdapterBean;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.bean.RichTextStringBuilder;
import com.lannonix.unicorn.bean.UrlBean;
import com.lannonix.unicorn.common.contans.RyEvent;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.model.ContactModel;
import com.lannonix.unicorn.model.ShareInfo;
import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.tools.JavaUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChat;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessage;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RySessionManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_common_contact)
public class GroupChatFragment extends RyBaseChooserFragment {
    private static final String TAG = "GroupChatFragment";
    /**
     * Number of delayed reload requests still pending; each event handler adds one and each
     * handleDelay run removes one.
     */
    private int count;
    /**
     * True until the first refreshView finishes; it is passed as !isInit, so the first fill is
     * reported differently from later refreshes.
     */
    private boolean isInit = true;
    @Inject
    RyConnection connection;
    @Inject
    RyConfiguration configuration;
    @Inject
    RyFeatureManager featureManager;
    @Inject
    RyGroupChatManager groupChatManager;
    @Inject
    RySessionManager sessionManager;
    @Inject
    RyMessageManager messageManager;
    @Inject
    RyJidProperty property;
    @SystemService
    LayoutInflater inflater;
    @Bean
    CommonContactAdapter groupListAdapter;
    @Bean
    ApplicationBean applicationBean;
    @Bean
    RichTextStringBuilder stringBuilder;
    @ViewById(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @ViewById(R.id.swipe_target)
    ListView listView;
    @ViewById(R.id.empty_tv)
    TextView emptyView;
    @ViewById(R.id.empty_layout)
    View empty_layout;
    @Bean
    AdapterBean adapterBean;

    /**
     * The flags below choose the tap action in afterViews, tested in the order isChoose,
     * isTransform, isShare; if more than one is set, the first one wins. Missing arguments leave
     * them false.
     */
    @FragmentArg
    boolean isChoose;

    @FragmentArg
    protected boolean isShare;

    @FragmentArg
    protected boolean isTransform;

    @FragmentArg
    protected UrlBean urlBean;

    /**
     * Passed on unchanged to ChatActivity when forwarding, so that activity can find the message
     * being forwarded.
     */
    @FragmentArg
    protected long tranMessageIndex;

    @FragmentArg
    protected ShareInfo shareInfo;

    /**
     * Runs once the views are bound. It wires the listeners, shows the loading state and starts
     * the first background load, and refreshView hides the loading state again when the data
     * arrives.
     */
    @AfterViews
    void afterViews() {
        emptyView.setText(R.string.groupchat_empty);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        listView.setAdapter(groupListAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactModel contactModel = groupListAdapter.getItem(position);
                // Rows with no model or an empty jid ignore the tap.
                if (contactModel != null && !TextUtils.isEmpty(contactModel.getJid())) {
                    if (isChoose) {
                        // In choose mode the tap stays inside the host and opens the group's
                        // member list in selection mode instead of starting a chat.
                        listener.changeFragment(GroupMemberFragment_.builder().jid(contactModel.getJid())
                                .selectMode(true).build());
                    } else if (isTransform) {
                        ChatActivity_.intent(activity).isTransform(true).tranMessageIndex(tranMessageIndex)
                                .jid(contactModel.getJid()).start();
                        // The chooser screen is closed after handing the message to the chat, so
                        // Back does not return to it.
                        getActivity().finish();
                    } else if (isShare) {
                        // shareInfo takes priority over urlBean. If both are null no chat starts,
                        // but the activity is still finished.
                        if (shareInfo != null) {
                            ChatActivity_.intent(activity).jid(contactModel.getJid()).
                                    isShare(isShare).shareInfo(shareInfo).start();
                        } else if (urlBean != null) {
                            ChatActivity_.intent(activity).jid(contactModel.getJid()).
                                    isShare(isShare).urlBean(urlBean).start();
                        }
                        getActivity().finish();
                    } else {
                        ChatActivity_.intent(activity).jid(contactModel.getJid()).start();
                    }
                }
            }
        });
        // With Universal Image Loader's flags (pauseOnScroll false, pauseOnFling true), images
        // keep loading during slow scrolls and pause only while flinging.
        listView.setOnScrollListener(new PauseOnScrollListener(applicationBean.getImageLoader(), false,
                true));
        showLoading();
        handleData();
    }

    @Background(serial = "GroupChatFragment")
    void refreshData() {
        try {
            // On success the list is rebuilt through handleData, which is queued on the same
            // serial executor and so runs after this task ends. On any exception only the spinner
            // is stopped, and the old rows stay.
            groupChatManager.refresh(featureManager.getGroupChat());
            handleData();
        } catch (Exception e) {
            RyLog.e(e.getMessage());
            refreshOver();
        }
    }

    @Background(serial = "GroupChatFragment")
    void handleData() {
        List<ContactModel> contactModels = new ArrayList<>();
        List<RyGroupChat> contactList = null;
        try {
            // If this throws, contactList stays null, and the finally block still calls
            // refreshView with an empty list, which clears the rows. The return in the catch does
            // not skip finally.
            contactList = JavaUtils.collectionToList(groupChatManager.getGroupChats());
            if (!contactList.isEmpty()) {
                Collections.sort(contactList, new Comparator<RyGroupChat>() {
                    @Override
                    public int compare(RyGroupChat lhs, RyGroupChat rhs) {
                        // Comparing rhs to lhs reverses the natural order, so a chat created later
                        // sorts before an earlier one. When either time is null the pair counts as
                        // equal and keeps its relative order, because the sort is stable.
                        return (lhs.getCreateTime() != null && rhs.getCreateTime() != null) ? rhs.getCreateTime().compareTo(lhs.getCreateTime()) : 0;
                    }
                });
            }
        } catch (Exception e) {
            RyLog.e(e.getMessage());
            return;
        } finally {
            // This also runs after a failed sort, in which case the rows are built in the unsorted
            // order.
            if (contactList != null) {
                for (RyGroupChat contact : contactList) {
                    ContactModel contactModel = new ContactModel();
                    contactModel.setJid(contact.getJid());
                    contactModel.setTitle(property.getNickName(contact.getJid()));

                    RyMessage ryChatMessage = messageManager.getLastMessage(contact.getJid());
                    if (ryChatMessage != null) {
                        // Messages with rich-text elements are shown as a simplified spannable,
                        // and others as their plain body. A group with no last message gets no
                        // content at all.
                        if (ryChatMessage.getRichText().getElements().size() > 0) {
                            contactModel.setContent(stringBuilder.getSimpleSpannableString(ryChatMessage.getRichText()));
                        } else {
                            contactModel.setContent(ryChatMessage.getBody());
                        }
                    }
                    contactModels.add(contactModel);
                }
            }
            refreshView(contactModels);
        }
    }

    @UiThread
    void refreshView() {
        groupListAdapter.notifyDataSetChanged();
    }

    @UiThread
    void refreshView(List<ContactModel> contactModels) {
        // The spinner is cleared here as well as in refreshOver, because a successful
        // pull-to-refresh ends through this method.
        adapterBean.refreshView(groupListAdapter, !isInit, contactModels);
        swipeToLoadLayout.setRefreshing(false);
        // The empty-state layout depends on the adapter's count after the refresh, not on the size
        // of contactModels.
        if (groupListAdapter.getCount() <= 0) {
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.GONE);
        }
        hideLoading();
        isInit = false;
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    void refreshOver() {
        swipeToLoadLayout.setRefreshing(false);
    }

    // Collapses a burst of change events into a single reload once the last one has settled.
    @UiThread(propagation = UiThread.Propagation.REUSE, delay = 1000)
    void handleDelay() {
        // Example: three events within a second raise count to 3 and schedule three runs. The
        // first two runs bring it to 2 and then 1 and do nothing; the third reaches 0 and reloads.
        // The reset to 0 keeps count from going negative.
        count--;
        if (count <= 0) {
            handleData();
            count = 0;
        }
    }

    /**
     * Any change in the group list schedules a reload; there is no check on the jid here.
     */
    public void onEventMainThread(RyGroupChatManager.RyEventXMPPGroupChatManagerChanged event) {
        count++;
        handleDelay();
    }

    public void onEventMainThread(RyMessageManager.RyEventMessageReceived event) {
        // Only messages for jids known as group chats count toward a reload, because other chats
        // are not listed here.
        if (groupChatManager.getGroupChat(event.getJid()) != null) {
            count++;
            handleDelay();
        }
    }

    public void onEventMainThread(RyMessageManager.RyEventMessageSent event) {
        if (groupChatManager.getGroupChat(event.getJid()) != null) {
            count++;
            handleDelay();
        }
    }

    /**
     * A nickname change triggers a redraw only for group jids, but a head-image change triggers
     * one for any jid. Either way, the existing rows are redrawn without reloading data.
     */
    public void onEventMainThread(RyJidProperty.RyEventPropertyChange event) {
        if ((groupChatManager.getGroupChat(event.getJid()) != null && event.isNickNameChanged())
                ||
                event.isHeadImageChanged()) {
            adapterBean.refreshView(groupListAdapter, true);
        }

    }

    public void onEventMainThread(RyEvent.GroupHeadChange event) {
        if (groupChatManager.getGroupChat(event.getJid()) != null) {
            adapterBean.refreshView(groupListAdapter, true);
        }
    }

    /**
     * Any refresh or load-more indicator left running is stopped, so it is not still showing when
     * the user returns.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }
}
