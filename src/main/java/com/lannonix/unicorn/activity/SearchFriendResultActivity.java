/*
 * Runs a user search for keyword off the UI thread behind the loading dialog. It turns each hit
 * into a ContactModel row and shows the rows, with an empty view when there are none. search and
 * open are the steps subclasses replace: search builds the rows and open handles a tap. A failed
 * search is logged and shown as an empty result.
 */
package com.lannonix.unicorn.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.adapter.CommonContactAdapter;
import com.lannonix.unicorn.helper.VCardHelper;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.model.ContactModel;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RySearch;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * The accounts found for keyword (a user name or a jid); tapping one opens its vCard, where it
 * can be added as a friend.
 */
@EActivity(R.layout.activity_search_result)
public class SearchFriendResultActivity extends RyBaseActivity {

    @Extra
    String keyword;

    @ViewById(R.id.listView)
    ListView listView;

    @ViewById(R.id.empty_layout)
    View emptyView;

    @Bean
    CommonContactAdapter adapter;

    @Inject
    RySearch search;

    @Inject
    RyJidProperty property;

    @Inject
    RyFeatureManager featureManager;

    @AfterViews
    void afterViews() {
        getCustomActionBar().setTitle(keyword);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's rows, which are the list last passed to
                // showResult.
                open(adapter.getItem(position).getJid());
            }
        });
        showLoading();
        doSearch();
    }

    @Background
    void doSearch() {
        // The list stays empty if the search throws, so showResult still runs and the loading
        // dialog is hidden.
        List<ContactModel> models = new ArrayList<>();
        try {
            models = search(keyword);
        } catch (RyXMPPException e) {
            RyLog.e(e.getMessage());
        }
        showResult(models);
    }

    List<ContactModel> search(String keyword) throws RyXMPPException {
        String jid = keyword.contains("@") ? keyword : keyword + "@" + connection.getServiceName();
        List<ContactModel> models = new ArrayList<>();
        Iterator<String> users = search.searchUser(jid);
        while (users.hasNext()) {
            ContactModel model = new ContactModel();
            model.setJid(users.next());
            model.setTitle(property.getNickName(model.getJid()));
            // Each row shows the nickname as its title and the full jid beneath it.
            model.setContent(model.getJid());
            models.add(model);
        }
        return models;
    }

    void open(String jid) {
        VCardHelper.start(activity, jid, featureManager);
    }

    /**
     * The adapter is cleared before rows are added, so a repeated search does not append to old
     * results.
     */
    @UiThread
    void showResult(List<ContactModel> models) {
        hideLoading();
        adapter.clearData();
        adapter.addData(models);
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(models.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
