package com.lannonix.unicorn.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.adapter.InviteListAdapter;
import com.lannonix.unicorn.xmpp.interfaces.RyInvite;
import com.lannonix.unicorn.xmpp.interfaces.RyInviteManager;

import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * The invitation centre: friend and group invitations, newest first. Tapping one shows its
 * accept, refuse, ignore and check buttons.
 */
@EActivity(R.layout.activity_invite_center)
public class InviteCenter extends RyBaseActivity {

    /**
     * At most this many invitations are listed.
     */
    private static final int MAX_INVITES = 100;

    @ViewById(R.id.listView)
    ListView listView;

    @ViewById(R.id.empty_layout)
    View emptyView;

    @Bean
    InviteListAdapter adapter;

    @Inject
    RyInviteManager inviteManager;

    @AfterViews
    void afterViews() {
        getCustomActionBar().setTitle(getString(R.string.invite));
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A second tap on the selected row hides its buttons again.
                adapter.setSelected(adapter.getSelected() == position ? -1 : position);
                adapter.notifyDataSetChanged();
            }
        });
        listView.setOnItemLongClickListener(adapter.getOnListItemLongClick());
        loadInvites();
    }

    @Background(serial = "InviteCenter")
    void loadInvites() {
        showInvites(inviteManager.getInvites(0, MAX_INVITES));
    }

    @UiThread(propagation = UiThread.Propagation.REUSE)
    void showInvites(List<RyInvite> invites) {
        adapter.setNotifyOnChange(false);
        adapter.clear();
        adapter.addAll(invites);
        adapter.notifyDataSetChanged();
    }

    public void onEvent(RyInviteManager.RyEventInviteNew event) {
        loadInvites();
    }

    public void onEvent(RyInviteManager.RyEventInviteUpdate event) {
        loadInvites();
    }

    /**
     * At once: the adapter redraws, and counts what is left, as soon as the deleting call returns
     * (so too after a clear).
     */
    public void onEvent(RyInviteManager.RyEventInviteDelete event) {
        showInvites(inviteManager.getInvites(0, MAX_INVITES));
    }

    public void onEvent(RyInviteManager.RyEventInviteClear event) {
        showInvites(inviteManager.getInvites(0, MAX_INVITES));
    }
}
