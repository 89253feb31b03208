/*
 * Shows the members of one group chat as a list sorted by letter, with a letter sidebar, and lets
 * the user either open member cards or pick members. afterViews checks that jid names a group,
 * wires the adapter, sidebar, scroll and click handling, and then starts handleData. handleData
 * builds and sorts member rows away from the main thread and passes them to
 * refreshView(Collection), which sets them on the adapter and rebuilds the sidebar from their
 * letters. What a tap does depends on the fragment arguments selectMode, multiSelect and isRemind,
 * and memberFilter can drop members from the list.
 */
package com.lannonix.unicorn.fragment;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.adapter.GroupMemberAdapter;
import com.lannonix.unicorn.bean.AdapterBean;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.common.contans.RyEvent;
import com.lannonix.unicorn.helper.VCardHelper;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.model.ContactModel;
import com.lannonix.unicorn.tools.JavaUtils;
import com.lannonix.unicorn.tools.ScreenUtil;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.widget.sidebar.GroupMemberSortModel;
import com.lannonix.unicorn.widget.sidebar.PinyinComparator;
import com.lannonix.unicorn.widget.sidebar.Sidebar;
import com.lannonix.unicorn.widget.sidebar.SortModel;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChat;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;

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

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@EFragment(R.layout.activity_group_member)
public class GroupMemberFragment extends RyBaseChooserFragment {

    @FragmentArg
    boolean selectMode;
    @FragmentArg
    ArrayList<String> notRemovableMembers;
    @FragmentArg
    String jid;
    @FragmentArg
    boolean isRemind;
    @FragmentArg
    boolean multiSelect;
    @ViewById(R.id.group_member_list)
    StickyListHeadersListView listView;
    @Inject
    RyJidProperty property;
    @Inject
    RyGroupChatManager groupChatManager;
    @Inject
    RyMessageManager messageManager;
    @Inject
    RyFeatureManager featureManager;
    @ViewById(R.id.sidebar)
    Sidebar sidebar;
    @ViewById(R.id.dialog)
    TextView dialogView;
    @Bean
    GroupMemberAdapter adapter;
    @Bean
    ApplicationBean applicationBean;
    @Bean
    AdapterBean adapterBean;
    @ViewById(R.id.empty_layout)
    View empty_layout;

    @AfterViews
    void afterViews() {
        // A jid that is not a group chat closes the hosting activity at once, before any view
        // wiring or loading starts.
        RyJidProperty.Type type = property.getType(jid);
        if (type != RyJidProperty.Type.groupchat) {
            applicationBean.showToast("Jid类型不是群类型");
            activity.finish();
            return;
        }
        adapter.showSelect(selectMode);
        if (selectMode) {
            // The jids already chosen are taken from the listener, so those rows show as selected
            // as soon as the list appears.
            adapter.setSelectedJids(listener.getSelectedJids());
        }
        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);
        sidebar.setOnTouchingChangedListener(new Sidebar.OnTouchingChangedListener() {
            @Override
            public void onTouchingChanged(String s) {
                // -1 means no row starts with the touched letter, so the list stays where it is.
                int position = adapter.getPositionForSection(s);
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading is paused while the list moves and resumed once it comes to rest.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    applicationBean.getImageLoader().resume();
                } else {
                    applicationBean.getImageLoader().pause();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupMemberSortModel model = (GroupMemberSortModel) parent.getAdapter().getItem(position);
                if (model != null) {
                    if (selectMode) {
                        String selectedJid = model.getContact().getJid();
                        // In multi-select mode a tap toggles the member, and notifyDataSetChanged
                        // redraws the selection marks.
                        if (multiSelect) {
                            if (adapter.isSelected(selectedJid)) {
                                // Members in notRemovableMembers can be selected but not
                                // deselected, so a tap on one that is already selected does
                                // nothing.
                                if (notRemovableMembers != null && notRemovableMembers.contains(selectedJid)) {
                                    return;
                                }
                                adapter.removeSelectedJid(selectedJid);
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.addSelectedJid(selectedJid);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // In remind mode the picked jid goes back to the caller as the "jid"
                            // extra on the activity's own intent, and the screen closes; otherwise
                            // the single choice goes to the listener, if one is set.
                            if (isRemind) {
                                activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtra("jid", selectedJid));
                                activity.finish();
                                return;
                            }
                            if (listener != null) {
                                listener.chooseContact(model.getContact().getJid());
                            }
                        }
                        return;
                    }
                    // Outside select mode, a tap opens the member's contact card.
                    VCardHelper.start(activity, model.getContact().getJid(), featureManager);
                }
            }
        });
        sidebar.setDialog(dialogView);
        handleData();
    }

    /**
     * Runs on a background thread; the serial id queues repeated calls so that two loads never run
     * at the same time.
     */
    @Background(serial = "handleData")
    void handleData() {
        showLoading();
        List<GroupMemberSortModel> datas = new ArrayList<GroupMemberSortModel>();
        try {
            RyGroupChat chat = groupChatManager.getGroupChat(jid);
            if (chat != null) {
                List<RyGroupChat.Member> members = JavaUtils.collectionToList(chat.getMembers());
                if (members != null && !members.isEmpty()) {
                    for (RyGroupChat.Member member : members) {
                        // A filter that returns true leaves the member out of the list.
                        if (memberFilter != null) {
                            if (memberFilter.filter(member)) {
                                continue;
                            }
                        }
                        GroupMemberSortModel sortModel = new GroupMemberSortModel();
                        ContactModel contactModel = new ContactModel();
                        contactModel.setJid(member.getJid());
                        contactModel.setTitle(property.getNickName(member.getJid()));
                        contactModel.setContent(property.getGroup(member.getJid()));
                        sortModel.setContact(contactModel);
                        SortModel model = new SortModel();
                        model.setName(property.getNickName(member.getJid()));
                        // The section letter is the first character of the transliterated
                        // nickname, upper-cased; for example, a nickname that transliterates to
                        // "Zhang San" gives "Z". An empty transliteration leaves the letter unset.
                        String pinyin = Unidecode.decode(property.getNickName(member.getJid()));
                        if (!TextUtils.isEmpty(pinyin)) {
                            char firstChar = pinyin.toUpperCase().charAt(0);
                            model.setLetters(String.valueOf(firstChar).toUpperCase());
                        }
                        sortModel.setSortModel(model);
                        datas.add(sortModel);
                    }
                }
                if (!datas.isEmpty()) {
                    // Sorting places rows with the same letter next to each other, which the
                    // sticky headers and getPositionForSection depend on.
                    Collections.sort(datas, new SortGroupMemberByPinYin());
                }
            }
        } catch (Exception ex) {
            RyLog.e(ex.getMessage());
        } finally {
            // Because this sits in finally, the list and the empty view update even after an
            // exception, showing whatever rows were collected before it, possibly none.
            refreshView(datas);
        }
        hideLoading();
    }

    /**
     * Redraws the current rows without replacing the data, for example after the chosen contacts
     * change.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    void refreshView() {
        adapter.notifyDataSetChanged();
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    void refreshView(Collection<GroupMemberSortModel> data) {
        adapter.setData(data);
        adapter.notifyDataSetChanged();
        // The empty layout is shown only when the adapter ends up with no rows.
        if (adapter.getCount() > 0) {
            empty_layout.setVisibility(View.GONE);
        } else {
            empty_layout.setVisibility(View.VISIBLE);
        }

        // 右侧字母导航
        List<String> letters = new ArrayList<>();
        // The rows arrive sorted, so collecting distinct letters in first-seen order gives them in
        // display order; rows A, A, B, D yield A, B, D.
        for (GroupMemberSortModel model : adapter.getDatas()) {
            String letter = model.getSortModel().getLetters();
            if (!letters.contains(letter)) {
                letters.add(letter);
            }
        }
        // The sidebar is 30dp wide and 20dp tall for each letter, centred on the right edge; three
        // letters make it 60dp tall, converted to pixels.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtil.dip2px(activity, 30), ScreenUtil.dip2px(activity, 20) * letters.size());
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        sidebar.setLayoutParams(layoutParams);
        sidebar.setLetter(letters.toArray(new String[]{}));
    }

    /**
     * Compares only the SortModel inside each row, and creates a new PinyinComparator for each
     * comparison.
     */
    private class SortGroupMemberByPinYin implements Comparator<GroupMemberSortModel> {

        @Override
        public int compare(GroupMemberSortModel lhs, GroupMemberSortModel rhs) {
            SortModel sml = lhs.getSortModel();
            SortModel smr = rhs.getSortModel();
            return new PinyinComparator().compare(sml, smr);
        }
    }

    /**
     * handleData reads this on the background thread, so it must be set before loading starts to
     * take effect.
     */
    private IMemberFilter memberFilter;

    public void setMemberFilter(IMemberFilter memberFilter) {
        this.memberFilter = memberFilter;
    }

    public interface IMemberFilter {

        boolean filter(RyGroupChat.Member member);
    }

    @NonNull
    public ArrayList<String> getSelectedMemberJids() {
        return adapter.getSelectedJids();
    }

    /**
     * Refreshes only when the changed avatar, nickname or group belongs to a listed member. One
     * adapter refresh redraws every row, so the loop stops at the first match.
     */
    public void onEventMainThread(RyJidProperty.RyEventPropertyChange event) {
        if (event.isHeadImageChanged() || event.isNickNameChanged() || event.isGroupChanged()) {
            for (GroupMemberSortModel sortModel : adapter.getDatas()) {
                if (XMPPUtils.sameJid(sortModel.getContact().getJid(), event.getJid(), false)) {
                    adapterBean.refreshView(adapter, true);
                    break;
                }
            }
        }
    }

    /**
     * A change in chosen contacts only redraws the selection marks; the row data stays as it is.
     */
    public void onEvent(final RyEvent.ChooseContactChangedEvent event) {
        refreshView();
    }
}
