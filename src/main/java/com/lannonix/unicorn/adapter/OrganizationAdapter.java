/*
 * Renders organization nodes as a list with two row layouts, one for groups and one for users.
 * getItemViewType maps each node to a layout type, and getView inflates or reuses the matching row
 * and fills it. For users it loads the head image and, when selection mode is on, shows a selected
 * or unselected mark based on the jids list. Both settings are plain fields read at bind time, so
 * changes appear when rows are next bound.
 */
package com.lannonix.unicorn.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.RooyeeApplication;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.storage.interfaces.RyConfiguration;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyOrganization;
import com.lannonix.unicorn.xmpp.interfaces.RyOrganizationNode;
import com.lannonix.unicorn.xmpp.interfaces.RyOrganizationNode.NodeType;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;

import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.SystemService;

@EBean
public class OrganizationAdapter extends RyBaseAdapter<RyOrganizationNode> {

    @SystemService
    LayoutInflater inflater;

    @App
    RooyeeApplication application;

    @Inject
    RyVCardManager vCardManager;

    @Inject
    RyOrganization organization;

    @Bean
    ApplicationBean applicationBean;

    @Inject
    RyConfiguration mConfiguration;

    /**
     * Selection-mode flag and the chosen bare JIDs; jids holds the caller's list by reference, so
     * later changes to that list show at the next bind.
     */
    private boolean showSelect;
    private List<String> jids;

    private static final int TYPE_GROUP = 0;

    private static final int TYPE_USER = 1;

    @AfterInject
    void afterInject() {
        application.inject(this);
    }

    @Override
    public int getItemViewType(int position) {
        NodeType type = getItem(position).getType();
        // Only user nodes get TYPE_USER; every other node type, group included, uses the group
        // layout.
        return type == NodeType.user ? TYPE_USER : TYPE_GROUP;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two type constants, so the list keeps a recycle pool per type and hands back
        // only a row of the same type, which the getTag casts below rely on.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int viewType = getItemViewType(position);
        ContactViewHolder contactViewHolder;
        GroupViewHolder groupViewHolder;
        RyOrganizationNode info = getItem(position);
        switch (viewType) {
            case TYPE_GROUP:
                // The holder is stored as the row's tag on inflation and read back on reuse, which
                // avoids repeated view lookups.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.view_organization_group_list_item, parent, false);

                    groupViewHolder = new GroupViewHolder();
                    groupViewHolder.title = (TextView) convertView.findViewById(R.id.name_tv);

                    convertView.setTag(groupViewHolder);
                } else {
                    groupViewHolder = (GroupViewHolder) convertView.getTag();
                }

                if (info != null && info.getType() == NodeType.group) {
                    // A null or empty group name shows the default group string.
                    if (TextUtils.isEmpty(info.getName())) {
                        groupViewHolder.title.setText(R.string.default_group);
                    } else {
                        groupViewHolder.title.setText(info.getName());
                    }
                }

                break;

            case TYPE_USER:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.view_common_contact, parent, false);

                    contactViewHolder = new ContactViewHolder(convertView);

                    convertView.setTag(contactViewHolder);
                } else {
                    contactViewHolder = (ContactViewHolder) convertView.getTag();
                }

                if (info != null) {
                    // The bare address drops any resource part, so the image and selection lookups
                    // use the same user@domain form as the jids list.
                    String to = XMPPUtils.parseBareAddress(info.getJid());
                    if (info.getType() == NodeType.user) {
                        contactViewHolder.title.setText(info.getName());
                        contactViewHolder.content.setText(info.getPosition());
                        if (organization.disablePresence()) {
                            applicationBean.loadHeadImage(contactViewHolder.head, to, true);
                        } else {
                            applicationBean.loadHeadImage(contactViewHolder.head, to);
                        }
                        if (showSelect) {
                            contactViewHolder.select.setVisibility(View.VISIBLE);
                            // A null jids list counts as nothing selected.
                            if (jids != null && jids
                                    .contains(XMPPUtils.parseBareAddress(info.getJid()))) {
                                contactViewHolder.select
                                        .setImageResource(R.drawable.ic_content_button_select);
                            } else {
                                contactViewHolder.select
                                        .setImageResource(R.drawable.ic_content_button_unselect);
                            }
                        } else {
                            contactViewHolder.select.setVisibility(View.GONE);
                        }
                    }
                }
                break;

            default:
                convertView = null;
                break;
        }

        return convertView;
    }

    public void showSelect(boolean flag) {
        showSelect = flag;
    }

    public void setSelectedJids(List<String> jids) {
        this.jids = jids;
    }

    class GroupViewHolder {
        TextView title;
    }
}
