/*
 * Shows the roster in a sticky expandable list inside a titled fragment, whose center and right
 * title views are set in setCustomTitleBar. A contact tap only marks that child as focused in the
 * adapter and redraws. Each of the four title-bar buttons starts its own activity.
 */
package com.lannonix.unicorn.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.activity.DiscussionActivity_;
import com.lannonix.unicorn.activity.GroupActivity_;
import com.lannonix.unicorn.activity.OrganizationActivity_;
import com.lannonix.unicorn.activity.SearchFriendActivity_;
import com.lannonix.unicorn.adapter.ContactListAdapter;
import com.lannonix.unicorn.widget.StickyExpandableListView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * The home screen's contacts tab: the roster by group with each contact's presence. Tapping a
 * contact shows its action bar (chat, vCard, phone, SMS, SIP, video); the title bar opens the
 * organization, the group chats and the discussions, and searches for new friends.
 */
@EFragment
public class ContactFragment extends BaseTitledFragment {

    @ViewById(R.id.listView)
    StickyExpandableListView listView;

    @Bean
    ContactListAdapter adapter;

    @Override
    protected void setCustomTitleBar() {
        // Overrides the base fragment's hook to choose the title bar's center and right layouts.
        setCenterView(R.layout.view_contact_title_center);
        setRightView(R.layout.view_contact_title_right);
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the view is returned to the caller instead of being added
        // to container here.
        return inflater.inflate(R.layout.fragment_contact, container, false);
    }

    @AfterViews
    void afterViews() {
        listView.setHeaderView(getLayoutInflater().inflate(R.layout.view_contact_group, listView, false));
        adapter.setStickyExpandableListView(listView);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The focused child is tracked by child id rather than position.
                // notifyDataSetChanged redraws every row, so the previously focused one loses its
                // action bar. Returning true consumes the click.
                adapter.setFocusedChild(adapter.getChildId(groupPosition, childPosition));
                adapter.notifyDataSetChanged();
                return true;
            }
        });
    }

    @Click(R.id.btn_add_contact)
    void clickAddContact() {
        // getActivity supplies the intent's context, so these buttons work only while the fragment
        // is attached.
        SearchFriendActivity_.intent(getActivity()).start();
    }

    @Click(R.id.btn_organization)
    void clickOrganization() {
        OrganizationActivity_.intent(getActivity()).start();
    }

    @Click(R.id.btn_group_list)
    void clickGroupList() {
        GroupActivity_.intent(getActivity()).start();
    }

    @Click(R.id.btn_discussion_list)
    void clickDiscussionList() {
        DiscussionActivity_.intent(getActivity()).start();
    }
}
