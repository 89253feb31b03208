/*
 * Shows the members of a discussion as rows of the shared contact layout, grouped under sticky
 * letter headers. Each item is a DiscussionMemberSortModel that wraps the member's contact and its
 * sort letters. Rows whose letters start with the same character share a header id, so the sticky
 * list draws one header for each run of such rows. getPositionForSection finds the first row for a
 * letter. In select mode each row shows a select mark, whose image depends on whether the member's
 * jid is in the list given to setSelectJids.
 */
package com.lannonix.unicorn.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.model.ContactModel;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.widget.sidebar.DiscussionMemberSortModel;

import java.util.ArrayList;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.SystemService;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The members of a discussion, sorted rows under sticky letter headers; in select mode each row
 * shows whether its jid is among the selected ones.
 */
@EBean
public class DiscussionMemberAdapter extends RyBaseAdapter<DiscussionMemberSortModel> implements StickyListHeadersAdapter {

    @Bean
    ApplicationBean applicationBean;

    @SystemService
    LayoutInflater inflater;

    /**
     * Only read in getView, so a change takes effect when the list next redraws.
     */
    private boolean isShowSelect;

    /**
     * Full jids of the members drawn as selected. The list is held by reference and may be null.
     */
    private ArrayList<String> selectJids;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_common_contact, parent, false);
            holder = new ContactViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        ContactModel member = getItem(position).getContact();
        // The head image is looked up by the bare address of the jid, but the select check below
        // compares the jid exactly as stored.
        applicationBean.loadHeadImage(holder.head, XMPPUtils.parseBareAddress(member.getJid()), true);
        holder.title.setText(member.getTitle());
        holder.content.setText(member.getContent());
        // Visibility is set on both branches, so a recycled row never keeps the select state of an
        // earlier bind.
        if (isShowSelect) {
            holder.select.setVisibility(View.VISIBLE);
            // With no selection list set, every member shows as unselected.
            holder.select.setImageResource(selectJids != null && selectJids.contains(member.getJid())
                    ? R.drawable.ic_content_button_select : R.drawable.ic_content_button_unselect);
        } else {
            holder.select.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_group_member_list_item_header, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.index)).setText(getItem(position).getSortModel().getLetters());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the first character of the letters as a number: for example, "A" gives
        // 65. All rows whose letters begin alike therefore share one header.
        return getItem(position).getSortModel().getLetters().charAt(0);
    }

    /**
     * The first row filed under the letter ("#" is the top), or -1 when none is.
     */
    public int getPositionForSection(String letter) {
        if ("#".equals(letter)) {
            return 0;
        }
        // A linear scan with exact string equality. A letter matches only a row whose letters are
        // the same whole string, and the first such row wins.
        for (int i = 0; i < getCount(); i++) {
            if (letter.equals(getItem(i).getSortModel().getLetters())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The list is kept, not copied, so the caller's later changes show on the next refresh.
     */
    public void setSelectJids(ArrayList<String> jids) {
        // Does not redraw; the marks change when the caller refreshes the list.
        selectJids = jids;
    }

    /**
     * Only stores the flag; the rows change after the caller refreshes the list.
     */
    public void showSelect(boolean isShowSelect) {
        this.isShowSelect = isShowSelect;
    }
}
