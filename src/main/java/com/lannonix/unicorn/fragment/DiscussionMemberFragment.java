/*
 * Shows the members of a discussion, identified by the jid fragment argument, as a list sorted by
 * the first letter of each nickname, with a letter sidebar for jumping. afterViews checks the jid,
 * wires the adapter and the inner facade as the scroll, click and sidebar listener, then loads
 * members on a background thread. createData turns member jids into sort models, and refreshView
 * pushes them into the adapter and sizes the sidebar to the distinct letters. A click toggles
 * selection, returns the jid to the caller or opens a vcard, depending on isChoose and isRemind. A
 * search result filters the loaded list by nickname.
 */
package com.lannonix.unicorn.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.activity.ChatActivity_;
import com.lannonix.unicorn.adapter.DiscussionMemberAdapter;
import com.lannonix.unicorn.bean.AdapterBean;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.bean.DiscussionBean;
import com.lannonix.unicorn.common.contans.RyEvent;
import com.lannonix.unicorn.helper.VCardHelper;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.model.ContactModel;
import com.lannonix.unicorn.tools.ScreenUtil;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.widget.sidebar.DiscussionMemberSortModel;
import com.lannonix.unicorn.widget.sidebar.PinyinComparator;
import com.lannonix.unicorn.widget.sidebar.Sidebar;
import com.lannonix.unicorn.widget.sidebar.SortModel;
import com.lannonix.unicorn.xmpp.interfaces.RyDiscussion;
import com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import me.xuender.unidecode.Unidecode;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@SuppressWarnings("ConstantConditions")
@EFragment(R.layout.activity_group_member)
public class DiscussionMemberFragment extends RyBaseChooserFragment {
    /**
     * Only an OK result carrying this request code and a "result" extra is treated as a nickname
     * filter in onActivityResult.
     */
    public final static int FLAG_DISCUSSION = 1002;

    @Inject
    RyDiscussionManager discussionManager;

    @Bean
    ApplicationBean applicationBean;

    @Bean
    DiscussionBean discussionBean;

    @Bean
    DiscussionMemberAdapter adapter;

    @Bean
    AdapterBean adapterBean;

    @Inject
    RyJidProperty property;

    @Inject
    RyFeatureManager featureManager;

    @ViewById(R.id.empty_layout)
    View empty_layout;

    @ViewById(R.id.group_member_list)
    StickyListHeadersListView listView;

    @ViewById(R.id.sidebar)
    Sidebar sidebar;

    @ViewById(R.id.dialog)
    TextView dialogView;

    /**
     * The jid must have the discuss type; afterViews finishes the activity for an empty jid or any
     * other type.
     */
    @FragmentArg
    String jid;

    /**
     * When true, this takes precedence over isRemind in onItemClick.
     */
    @FragmentArg
    boolean isChoose;

    @FragmentArg
    boolean isRemind;

    @StringRes(R.string.warning_create_discussion_failure)
    String warning_create_discussion_failure;

    /**
     * Holds the full unfiltered member list; filtering always builds a separate list, so clearing
     * the filter can restore this one.
     */
    private List<DiscussionMemberSortModel> lists;

    /**
     * Created in afterViews before initDataInBackground runs, which calls its createData.
     */
    private ListDataHandleFacade facade;

    @AfterViews
    void afterViews() {
        lists = new ArrayList<>();
        // getType runs before the empty check, so it also receives empty or null jids.
        RyJidProperty.Type type = property.getType(jid);
        if(TextUtils.isEmpty(jid) || type != RyJidProperty.Type.discuss) {
            applicationBean.showToast("Jid类型不是讨论组");
            activity.finish();
            return;
        }

        adapter.showSelect(isChoose);
        if (isChoose) {
            // In choose mode, members the listener already holds are marked as selected before any
            // data is shown.
            adapter.setSelectJids(listener.getSelectedJids());
        }
        facade = new ListDataHandleFacade();

        listView.setAdapter(adapter);
        listView.setOnScrollListener(facade);
        listView.setOnItemClickListener(facade);
        sidebar.setOnTouchingChangedListener(facade);
        sidebar.setDialog(dialogView);

        // Loading starts last, so the adapter and facade are ready when the data arrives.
        initDataInBackground();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == FLAG_DISCUSSION && data != null && data.hasExtra("result")) {
            String resultStr = data.getStringExtra("result");
            if (!TextUtils.isEmpty(resultStr)) {
                List<DiscussionMemberSortModel> temp = new ArrayList<>();
                // With nothing loaded, a non-empty filter leaves the view unchanged.
                if (lists != null && !lists.isEmpty()) {
                    for (DiscussionMemberSortModel item : lists) {
                        String nickNameStr = property.getNickName(item.getContact().getJid());
                        // The match is a case-sensitive substring test; for example, "li" matches
                        // "Alice" but not "LI".
                        if (nickNameStr.contains(resultStr)) {
                            temp.add(item);
                        }
                    }
                    refreshView(temp);
                }
            } else {
                // An empty filter restores the full list.
                refreshView(lists);
            }
        }
    }

    @Background
    void initDataInBackground() {
        showLoading();
        try {
            RyDiscussion discussion = discussionManager.getDiscussion(jid);
            if (discussion != null) {
                // If the discussion is missing or the lookup throws, lists keeps the empty list
                // set in afterViews.
                lists = facade.createData(discussion.getMembers());
            }
        } catch (Exception e) {
            RyLog.e(e.getMessage());
        } finally {
            // Refreshing in finally means a failed load still shows the empty layout instead of
            // leaving stale rows.
            refreshView(lists);
        }
        hideLoading();
    }

    /**
     * REUSE runs the body directly when the caller is already on the UI thread and posts it
     * otherwise.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    void refreshView() {
        adapter.notifyDataSetChanged();
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    void refreshView(Collection<DiscussionMemberSortModel> lists) {
        adapter.setData(lists);
        adapter.notifyDataSetChanged();

        if (adapter.getCount() <= 0) {
            empty_layout.setVisibility(View.VISIBLE);
        } else {
            empty_layout.setVisibility(View.GONE);
        }
        // Collects distinct letters in order of first appearance; because the data is sorted, the
        // sidebar follows list order.
        List<String> letters = new ArrayList<>();
        for (DiscussionMemberSortModel item : adapter.getDatas()) {
            String letter = item.getSortModel().getLetters();
            if (!letters.contains(letter)) {
                letters.add(letter);
            }
        }

        // The sidebar is 30dp wide and 20dp per letter, so three distinct letters give a 60dp-tall
        // bar, centred on the right edge.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScreenUtil.dip2px(activity, 30), ScreenUtil.dip2px(activity, 20) * letters.size());
        lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        sidebar.setLayoutParams(lp);
        sidebar.setLetter(letters.toArray(new String[]{}));
    }

    @UiThread
    void goToChat() {
        ChatActivity_.intent(activity).jid(jid).start();
    }

    public void onEventMainThread(RyJidProperty.RyEventPropertyChange change) {
        if (change.isHeadImageChanged() || change.isNickNameChanged() || change.isGroupChanged()) {
            for (DiscussionMemberSortModel item : adapter.getDatas()) {
                // One matching member is enough to refresh all rows, so the loop stops at the
                // first hit.
                if (XMPPUtils.sameJid(item.getContact().getJid(), change.getJid(), false)) {
                    adapterBean.refreshView(adapter, true);
                    break;
                }
            }
        }
    }

    public void onEvent(RyEvent.ChooseContactChangedEvent event) {
        // Selection state lives in the listener, so redrawing the rows is enough to update the
        // checkmarks.
        refreshView();
    }

    private class ListDataHandleFacade implements AbsListView.OnScrollListener, Sidebar.OnTouchingChangedListener, AdapterView.OnItemClickListener, Comparator<DiscussionMemberSortModel> {

        private PinyinComparator pinyinComparator = new PinyinComparator();

        @Override
        public void onTouchingChanged(String s) {
            // -1 means no row has this letter, and the list then stays where it is.
            int position = adapter.getPositionForSection(s);
            if (position != -1) {
                listView.setSelection(position);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            DiscussionMemberSortModel item = ((DiscussionMemberSortModel) parent.getAdapter().getItem(position));
            if (item != null) {
                if (isChoose) {
                    String jid = item.getContact().getJid();
                    listener.chooseContact(jid);
                } else {
                    if (isRemind) {
                        // The chosen jid is returned on the activity's own intent, and the
                        // activity closes at once.
                        activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtra("jid", item.getContact().getJid()));
                        activity.finish();
                    } else {
                        VCardHelper.start(activity, item.getContact().getJid(), featureManager);
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Image loads pause while the list moves and resume only once scrolling stops.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                applicationBean.getImageLoader().resume();
            } else {
                applicationBean.getImageLoader().pause();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

        public List<DiscussionMemberSortModel> createData(Collection<String> src) {
            List<DiscussionMemberSortModel> result = new ArrayList<>();
            for (String jid : src) {
                DiscussionMemberSortModel model = new DiscussionMemberSortModel();
                SortModel sortModel = new SortModel();
                sortModel.setName(property.getNickName(jid));
                // The nickname is transliterated to ASCII and its first character becomes the
                // index letter; for example, "alice" gives "A". An empty transliteration leaves
                // the letter unset.
                String pinyin = Unidecode.decode(property.getNickName(jid));
                if (!TextUtils.isEmpty(pinyin)) {
                    char c = pinyin.toUpperCase().charAt(0);
                    sortModel.setLetters(String.valueOf(c).toUpperCase());
                }
                ContactModel contactModel = new ContactModel();
                contactModel.setJid(jid);
                contactModel.setTitle(property.getNickName(jid));
                // The row's secondary text is the member's group.
                contactModel.setContent(property.getGroup(jid));

                model.setContact(contactModel);
                model.setSortModel(sortModel);
                result.add(model);
            }
            if (!result.isEmpty()) {
                // Sorting goes through compare below, which orders by the sort models via
                // PinyinComparator.
                Collections.sort(result, this);
            }
            return result;
        }

        @Override
        public int compare(DiscussionMemberSortModel lhs, DiscussionMemberSortModel rhs) {
            return pinyinComparator.compare(lhs.getSortModel(), rhs.getSortModel());
        }
    }
}
