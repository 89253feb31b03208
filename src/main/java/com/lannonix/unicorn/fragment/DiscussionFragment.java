/*
 * Fragment that lists the user's discussions as contact rows and routes a tapped row to a member
 * picker or to a chat. handleData builds one ContactModel per discussion from the discussion
 * manager, the nickname lookup and the last message. It runs on a background thread and hands the
 * list to refreshUi, which replaces the adapter contents on the main thread. Pull-to-refresh,
 * discussion add or change events, and messages sent or received in a known discussion all rerun
 * that same load. The fragment arguments choose what a click does: choose mode, forwarding,
 * sharing, or plain chat.
 */
package com.lannonix.unicorn.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.activity.ChatActivity_;
import com.lannonix.unicorn.adapter.CommonContactAdapter;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.bean.RichTextStringBuilder;
import com.lannonix.unicorn.bean.UrlBean;
import com.lannonix.unicorn.common.contans.RyEvent;
import com.lannonix.unicorn.model.ContactModel;
import com.lannonix.unicorn.model.ShareInfo;
import com.lannonix.unicorn.xmpp.interfaces.RyDiscussion;
import com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessage;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 群组/讨论组
 */
@EFragment(R.layout.fragment_common_contact)
public class DiscussionFragment extends RyBaseChooserFragment {
    /**
     * Besides labelling, this value is the serial key of handleData, so loads run one after
     * another and never overlap.
     */
    private static final String TAG = "DiscussionFragment";

    @ViewById(R.id.swipe_target)
    ListView listView;
    @ViewById(R.id.empty_tv)
    TextView emptyView;
    @ViewById(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @Bean
    CommonContactAdapter discussionListAdapter;
    @Inject
    RyDiscussionManager discussionManager;
    @Inject
    RyJidProperty property;
    @Bean
    ApplicationBean applicationBean;
    /**
     * These fields are read from the arguments bundle before views exist. An absent key leaves the
     * default: false, 0 or null.
     */
    @FragmentArg
    protected boolean isTransform;
    @FragmentArg
    protected long tranMessageIndex;
    @FragmentArg
    boolean isChoose;
    @FragmentArg
    protected boolean isShare;
    @FragmentArg
    protected ShareInfo shareInfo;
    @FragmentArg
    protected UrlBean urlBean;

    @Bean
    RichTextStringBuilder stringBuilder;
    @Inject
    RyMessageManager messageManager;
    @Inject
    RyFeatureManager featureManager;

    /**
     * Runs once the three views are bound. It wires the list, then shows the loading state and
     * starts the first load.
     */
    @AfterViews
    void afterViews() {
        emptyView.setText(R.string.discussion_empty);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                handleData();
            }
        });
        listView.setAdapter(discussionListAdapter);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Rows come from the adapter's current data, which only refreshUi replaces.
                    ContactModel contactModel = discussionListAdapter.getItem(position);
                    // Choose mode takes priority over every other flag and opens the member list
                    // of the tapped discussion instead of a chat.
                    if (isChoose)
                        listener.changeFragment(DiscussionMemberFragment_.builder().jid(contactModel.getJid()).isChoose(isChoose).build());
                    else if(contactModel != null && !TextUtils.isEmpty(contactModel.getJid())){
                    // The checks run in order: forward, then share, then plain chat. Forwarding
                    // leaves this activity open, while share and plain chat finish it.
                    if (isTransform) {
                        ChatActivity_.intent(activity)//转发消息
                                .isTransform(isTransform)
                                .tranMessageIndex(tranMessageIndex)
                                .jid(contactModel.getJid())
                                .start();
                    } else if (isShare) {
                        // shareInfo wins when both are set. If both are null, no chat starts, but
                        // the activity is still finished.
                        if (shareInfo != null) {
                            ChatActivity_.intent(activity).jid(contactModel.getJid())
                                    .isShare(isShare)
                                    .shareInfo(shareInfo)
                                    .start();
                        } else if (urlBean != null) {
                            ChatActivity_.intent(activity).jid(contactModel.getJid())
                                    .isShare(isShare)
                                    .urlBean(urlBean)
                                    .start();
                        }
                        getActivity().finish();
                    } else {//正常聊天
                        ChatActivity_.intent(activity).jid(contactModel.getJid()).start();
                        getActivity().finish();
                    }
                }
            }
        });
        // In Universal Image Loader, the flags false and true mean image loading pauses only while
        // the list is flung, not during a normal scroll.
        listView.setOnScrollListener(new PauseOnScrollListener(applicationBean.getImageLoader(), false, true));
        showLoading();
        handleData();
    }

    @UiThread
    void refreshOver() {
        swipeToLoadLayout.setRefreshing(false);
    }

    /**
     * Each call waits 200 ms and queues behind any earlier call with the same serial key. The
     * whole list is rebuilt every time.
     */
    @Background(delay = 200, serial = TAG)
    void handleData() {
        Collection<RyDiscussion> discussions = discussionManager.getDiscussions();
        List<ContactModel> contacts = new ArrayList<>();
        for (RyDiscussion discussion : discussions) {
            ContactModel contactModel = new ContactModel();
            contactModel.setJid(discussion.getJid());
            // The row title is the nickname for the discussion's jid, not a field of the
            // discussion itself.
            contactModel.setTitle(property.getNickName(discussion.getJid()));
            RyMessage message = messageManager.getLastMessage(discussion.getJid());
            // Without a last message the row's content stays unset. With one, rich text that has
            // at least one element becomes a spannable summary, and anything else falls back to
            // the plain body.
            if (message != null) {
                if (message.getRichText().getElements().size() > 0) {
                    contactModel.setContent(stringBuilder.getSimpleSpannableString(message.getRichText()));
                } else {
                    contactModel.setContent(message.getBody());
                }
            }
            contacts.add(contactModel);
        }
        // Called from the background thread, so refreshUi must reach the main thread before
        // touching the adapter.
        refreshUi(contacts);
    }

    /**
     * REUSE runs the body at once when the caller is already on the main thread, and posts it
     * otherwise.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    void refreshUi(List<ContactModel> contactModels) {
        // Clearing before adding makes each load replace the rows rather than append to them.
        discussionListAdapter.clearData();
        discussionListAdapter.addData(contactModels);
        discussionListAdapter.notifyDataSetChanged();
        hideLoading();
        // Stops the pull indicator whether the load came from a pull or from an event.
        swipeToLoadLayout.setRefreshing(false);
    }

    /**
     * Any change to the discussion set triggers a full reload rather than an update of a single
     * row.
     */
    public void onEvent(RyDiscussionManager.RyEventXMPPDiscussionManagerChanged event) {
        handleData();
    }

    public void onEvent(RyDiscussionManager.RyEventXMPPDiscussionAdd event) {
        handleData();
    }

    /**
     * 列表消息变化
     */
    public void onEventMainThread(RyMessageManager.RyEventMessageReceived event) {
        // Only messages for a known discussion trigger a reload.
        if (discussionManager.getDiscussion(event.getJid()) != null)
            handleData();
    }

    public void onEventMainThread(RyMessageManager.RyEventMessageSent event) {
        if (discussionManager.getDiscussion(event.getJid()) != null)
            handleData();
    }

    /**
     * A head change redraws the current rows from existing adapter data without reloading from the
     * managers.
     */
    public void onEventMainThread(RyEvent.DiscussionHeadChangeEvent event) {
        discussionListAdapter.notifyDataSetChanged();
    }

    /**
     * Both indicators are reset when the fragment pauses. A load still in flight will later call
     * refreshUi and update the list anyway.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (swipeToLoadLayout.isRefreshing())
            swipeToLoadLayout.setRefreshing(false);
        if (swipeToLoadLayout.isLoadingMore())
            swipeToLoadLayout.setLoadingMore(false);
    }
}
