/*
 * Shows contacts as a list grouped by sort letter, with sticky letter headers and section indexing
 * for fast scrolling. Each row shows an avatar, title and content, and an optional selection mark
 * drawn from a list of selected JIDs. The fields are filled by AndroidAnnotations, and afterInject
 * then passes the adapter to the application's Dagger graph to set connection.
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
import com.lannonix.unicorn.widget.sidebar.ContactSortModel;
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

@EBean
public class ContactListAdapter2 extends RyBaseAdapter<ContactSortModel> implements StickyListHeadersAdapter, SectionIndexer {

    @SystemService
    LayoutInflater inflater;
    @App
    RooyeeApplication application;

    @RootContext
    Context context;

    @Bean
    ApplicationBean applicationBean;

    @Inject
    RyConnection connection;

    @AfterInject
    void afterInject() {
        // Runs after the annotated fields are set, so application is already available here.
        application.inject(this);
    }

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

        // If the model or its contact is null, the recycled row keeps whatever it showed before.
        ContactSortModel model = getItem(position);

        if (model != null) {
            ContactModel member = model.getContactModel();
            if (member != null) {
                // The avatar is looked up by bare address, so every resource of one account shares
                // a head image.
                String jid = XMPPUtils.parseBareAddress(member.getJid());
                applicationBean.loadHeadImage(holder.head, jid, true);

                holder.title.setText(member.getTitle());
                holder.content.setText(member.getContent());

                if (isShowSelect) {
                    holder.select.setVisibility(View.VISIBLE);
                    // The selection check uses the full JID as stored on the contact, not the bare
                    // address used for the avatar.
                    if (jids != null && jids.contains(member.getJid())) {
                        holder.select.setImageResource(R.drawable.ic_content_button_select);
                    } else {
                        holder.select.setImageResource(R.drawable.ic_content_button_unselect);
                    }
                } else {
                    holder.select.setVisibility(View.GONE);
                }
            }
        }

        return convertView;

    }

    @Override
    public int getSectionForPosition(int position) {
        // getSections() has one entry per item, so the section index equals the position.
        return position;
    }

    @Override
    public int getPositionForSection(int selectLetter) {
        // Sections hold one letter per item, so the index picks an item's letter and the loop
        // finds the first item with that letter. For example, with letters [A, A, B], section 1
        // gives "A" and returns 0. The index must be within 0 to size minus 1.
        String letter = getSectionLetters()[selectLetter];
        if (!"#".equals(letter)) {
            for (int i = 0; i < getDatas().size(); i++) {
                SortModel sortModel = getDatas().get(i).getSortModel();
                if (sortModel.getLetters().equals(letter)) {
                    return i;
                }
            }

            return -1;
        }
        // The section "#" always maps to the top of the list.
        return 0;
    }

    /**
     * Looks up the first item whose letter equals the given string. It returns -1 when no item has
     * that letter and 0 for "#".
     */
    public int getPositionForSection(String selectLetter) {
        if (!"#".equals(selectLetter)) {
            for (int i = 0; i < getDatas().size(); i++) {
                SortModel sortModel = getDatas().get(i).getSortModel();
                if (sortModel.getLetters().equals(selectLetter)) {
                    return i;
                }
            }

            return -1;
        }
        return 0;
    }

    private String[] getSectionLetters() {
        // Duplicates are kept, one entry per item, and the array is rebuilt on every call.
        String[] letters = new String[getDatas().size()];
        for (int i = 0; i < getDatas().size(); i++) {
            letters[i] = getItem(i).getSortModel().getLetters();
        }
        return letters;
    }

    @Override
    public Object[] getSections() {
        return getSectionLetters();
    }

    @Override
    public long getHeaderId(int position) {
        // The id is the character code of the first letter, for example "B" gives 66, so
        // neighbouring items that share a first character share one header.
        return getItem(position).getSortModel().getLetters().charAt(0);
    }

    @Override
    public View getHeaderView(int position, View convertView,
                              ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.view_group_member_list_item_header, parent, false);
            holder.index = (TextView) convertView.findViewById(R.id.index);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        ContactSortModel model = getItem(position);
        SortModel sortModel = model.getSortModel();
        holder.index.setText(sortModel.getLetters());

        return convertView;
    }

    static class HeaderViewHolder {
        TextView index;
    }

    /**
     * Off by default. Neither this flag nor the JID list redraws any rows when it changes.
     */
    private boolean isShowSelect;
    private ArrayList<String> jids;

    public void showSelect(boolean isShowSelect) {
        this.isShowSelect = isShowSelect;
    }

    /**
     * Keeps the caller's list itself, so later add and remove calls change that same list.
     */
    public void setSelectedJids(ArrayList<String> jids) {
        this.jids = jids;
    }

    public void addSelectedJid(String jid) {
        if (jids == null) {
            jids = new ArrayList<String>();
        }
        // Duplicates are not checked, so the same JID can be added twice.
        jids.add(jid);
    }

    public void removeSelectedJid(String jid) {
        if (jids != null) {
            // ArrayList.remove(Object) drops only the first matching entry.
            jids.remove(jid);
        }
    }

    public boolean isSelected(String jid) {
        return jids != null && jids.contains(jid);
    }

    @NonNull
    public ArrayList<String> getSelectedJids() {
        // Returns a copy, so callers can't change the adapter's selection through the result.
        return jids == null ? new ArrayList<String>() : new ArrayList<>(jids);
    }
}
