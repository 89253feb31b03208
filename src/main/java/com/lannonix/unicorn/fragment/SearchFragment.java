/*
 * Shows a searchable contact list inside a chooser fragment. Each edit of the search box starts a
 * dictionary search on a background thread, which turns the matching records into ContactModel
 * rows. Those rows go to the UI thread, where the adapter is refilled and the list or the empty
 * view is shown. Tapping a row either passes its JID to the chooser listener or opens a chat, in
 * forward, share or plain mode, chosen from the fragment arguments. Scrolling pauses the image
 * loader.
 */
package com.lannonix.unicorn.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.activity.ChatActivity_;
import com.lannonix.unicorn.adapter.CommonContactAdapter;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.bean.UrlBean;
import com.lannonix.unicorn.model.ContactModel;
import com.lannonix.unicorn.model.ShareInfo;
import com.lannonix.unicorn.xmpp.interfaces.RyDictionary;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_common_search)
public class SearchFragment extends RyBaseChooserFragment {

    @Inject
    RyDictionary dictionary;

    @Bean
    CommonContactAdapter dictionaryAdapter;

    @ViewById(R.id.listView)
    ListView listView;

    @ViewById(R.id.search)
    EditText search;

    @ViewById(R.id.empty_layout)
    View emptyView;

    @Bean
    ApplicationBean applicationBean;

    @Inject
    RyMessageManager messageManager;

    @FragmentArg
    protected boolean isShare;

    @FragmentArg
    protected ShareInfo shareInfo;

    @FragmentArg
    protected boolean isTransform;

    /**
     * When true, taps only report the JID to the listener, and the forward and share arguments are
     * ignored.
     */
    @FragmentArg
    boolean isChoose;

    @FragmentArg
    protected long tranMessageIndex;

    @FragmentArg
    protected UrlBean urlBean;

    @Inject
    RyJidProperty property;

    @AfterViews
    void afterViews() {

        listView.setAdapter(dictionaryAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Rows with a null model or an empty JID are ignored.
                ContactModel contactModel = dictionaryAdapter.getItem(position);

                if (contactModel != null && !TextUtils.isEmpty(contactModel.getJid())) {
                    if (isChoose) {
                        listener.chooseContact(contactModel.getJid());
                    } else {
                        // Forward mode passes the stored message index to the chat and closes the
                        // host activity.
                        if (isTransform) {
                            ChatActivity_.intent(activity).jid(contactModel.getJid()).isTransform(isTransform).tranMessageIndex(tranMessageIndex).start();
                            getActivity().finish();
                        } else if (isShare) {
                            // shareInfo wins over urlBean. If both are null, the tap does nothing.
                            // Only the urlBean path finishes the host activity.
                            if (shareInfo != null) {
                                ChatActivity_.intent(activity).jid(contactModel.getJid()).isShare
                                        (isShare).shareInfo(shareInfo).start();
                            } else if (urlBean != null) {
                                ChatActivity_.intent(activity).jid(contactModel.getJid()).isShare(isShare).urlBean(urlBean).start();
                                getActivity().finish();
                            }
                        } else {
                            ChatActivity_.intent(activity).jid(contactModel.getJid()).start();
                        }
                    }
                }

            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // pause/resume image loader when scrolling
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    applicationBean.getImageLoader().resume();
                } else {
                    applicationBean.getImageLoader().pause();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit runs a new background search, with no debounce.
                doSearch(s.toString());
            }
        });
    }

    @Background
    void doSearch(String tokens) {
        // Empty text skips both the search and refreshView, so the list keeps its last results.
        if (!TextUtils.isEmpty(tokens)) {
            List<RyDictionary.Record> records = dictionary.search(tokens, -1);
            List<ContactModel> contactModels = new ArrayList<>();
            for (RyDictionary.Record record : records) {
                ContactModel contactModel = new ContactModel();
                // The record keyword is used as the contact's JID, the record content becomes the
                // title, and the JID's group from the property store becomes the subtitle.
                contactModel.setJid(record.getKeyword());
                contactModel.setTitle(record.getContent());
                contactModel.setContent(property.getGroup(record.getKeyword()));
                contactModels.add(contactModel);
            }
            // The result is handed to the UI thread, because the adapter and the views must not be
            // touched from this background thread.
            refreshView(contactModels);
        }
    }

    @UiThread
    void refreshView(List<ContactModel> contactModels) {
        // Clearing before adding replaces the old results instead of appending to them.
        dictionaryAdapter.clearData();
        dictionaryAdapter.addData(contactModels);
        dictionaryAdapter.notifyDataSetChanged();


        // A search with no matches hides the list and shows the empty layout instead.
        if (dictionaryAdapter.getCount() < 1) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Click(R.id.cancel_layout)
    void clickCancel() {
        // Cancel closes the whole host activity, not just this fragment.
        activity.finish();
    }
}
