/*
 * Lists group members in a sticky-header ListView, one row per GroupMemberSortModel, with an
 * optional selection mark per member. getView binds avatar, title and content and, when selection
 * display is on, checks the member's JID against the jids list kept by the select methods. The
 * section and header methods all read getLetters from each item's SortModel, so headers and letter
 * jumps line up only when items are ordered by those letters. connection is injected only when
 * afterInject runs, after application has been assigned.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.RooyeeApplication;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.model.ContactModel;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.widget.sidebar.GroupMemberSortModel;
import com.lannonix.unicorn.widget.sidebar.SortModel;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;

import java.util.ArrayList;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.SystemService;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Desc:群成员列表的adapter
 * 可以显示选择状态，构成了 stickListHeaderView 显示模式
 */

@EBean
public class GroupMemberAdapter extends RyBaseAdapter<GroupMemberSortModel> implements StickyListHeadersAdapter, SectionIndexer {

    @App
    RooyeeApplication application;

    @Bean
    ApplicationBean applicationBean;

    @RootContext
    Context context;
    @SystemService
    LayoutInflater inflater;

    @Inject
    RyConnection connection;

    @AfterInject
    void afterInject() {
        application.inject(this);
    }

    /**
     * Selection marks are shown only when this is true; changing it does not redraw rows by
     * itself.
     */
    private boolean isShowSelect;

    /**
     * JIDs are compared against ContactModel.getJid as is; the list stays null until it is set or
     * a JID is first added, and every reader treats null as empty.
     */
    private ArrayList<String> jids;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        if (convertView == null) {
            // Recycled rows keep their ContactViewHolder in the view tag, so the view lookups
            // happen only on inflation.
            convertView = inflater.inflate(R.layout.view_common_contact, parent, false);
            holder = new ContactViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        GroupMemberSortModel model = getItem(position);
        // A null item leaves a recycled row showing its previous content.
        if (model == null)
            return convertView;
        ContactModel member = model.getContact();
        if (member != null) {
            // The avatar lookup uses the bare address, while the selection check below uses the
            // full JID from the contact.
            String jid = XMPPUtils.parseBareAddress(member.getJid());
            applicationBean.loadHeadImage(holder.head, jid, true);
            holder.title.setText(member.getTitle());
            holder.content.setText(member.getContent());

            if (isShowSelect) {
                holder.select.setVisibility(View.VISIBLE);
                if (jids != null && jids.contains(member.getJid())) {
                    holder.select.setImageResource(R.drawable.ic_content_button_select);
                } else {
                    holder.select.setImageResource(R.drawable.ic_content_button_unselect);
                }
            } else {
                holder.select.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    @Override
    public int getSectionForPosition(int position) {
        // There is one section per row (see getSectionLetters), so a row's section is its own
        // position.
        return position;
    }

    @Override
    public int getPositionForSection(int selectLetter) {
        // The section index maps to an item index through getSectionLetters, which has one entry
        // per item; the first item with that letter is returned, and "#" always jumps to the top.
        String sectionLetter = getSectionLetters()[selectLetter];
        if ("#".equals(sectionLetter)) {
            return 0;
        }
        for (int i = 0; i < getDatas().size(); i++) {
            SortModel sortModel = getDatas().get(i).getSortModel();
            String letter = sortModel.getLetters();
            if (letter.equals(sectionLetter)) {
                return i;
            }
        }
        // -1 when no item carries the letter.
        return -1;
    }

    /**
     * Same search keyed by the letter itself, for a sidebar that reports letters; for items
     * lettered A, A, B a request for "B" returns 2.
     */
    public int getPositionForSection(String selectLetter) {
        if ("#".equals(selectLetter)) {
            return 0;
        }
        for (int i = 0; i < getDatas().size(); i++) {
            SortModel sortModel = getDatas().get(i).getSortModel();
            String letter = sortModel.getLetters();
            if (letter.equals(selectLetter)) {
                return i;
            }
        }
        return -1;
    }

    private String[] getSectionLetters() {
        String[] sectionLetters = new String[getDatas().size()];
        for (int i = 0; i < getDatas().size(); i++) {
            SortModel sortModel = getItem(i).getSortModel();
            String letter = sortModel.getLetters();
            sectionLetters[i] = letter;
        }
        return sectionLetters;
    }

    @Override
    public Object[] getSections() {
        return getSectionLetters();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.view_group_member_list_item_header, parent, false);
            holder.index = (TextView) convertView.findViewById(R.id.index);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        GroupMemberSortModel model = getItem(position);
        SortModel sortModel = model.getSortModel();
        holder.index.setText(sortModel.getLetters());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the char code of the first letter, so adjacent items with the same
        // letter share a header; "B" gives 66.
        return getItem(position).getSortModel().getLetters().charAt(0);
    }

    static class HeaderViewHolder {
        TextView index;
    }

    public void showSelect(boolean isShowSelect) {
        this.isShowSelect = isShowSelect;
    }

    public void setSelectedJids(ArrayList<String> jids) {
        this.jids = jids;
    }

    public void addSelectedJid(String jid) {
        if (jids == null) {
            jids = new ArrayList<String>();
        }
        // Duplicates are not checked, so adding the same JID twice stores it twice, and
        // removeSelectedJid then drops only one copy.
        jids.add(jid);
    }

    public void removeSelectedJid(String jid) {
        if (jids != null) {
            jids.remove(jid);
        }
    }

    public boolean isSelected(String jid) {
        if (jids != null) {
            return jids.contains(jid);
        }
        return false;
    }

    @NonNull
    public ArrayList<String> getSelectedJids() {
        if (jids == null) {
            return new ArrayList<String>();
        }

        // Returns a copy, so callers cannot change the adapter's selection.
        return new ArrayList<>(jids);
    }
}
