/*
 * Keeps a result list in step with a keyword box: every text change reruns the search and rebuilds
 * the adapter. The adapter's add callback also reruns the search with the current text. A tap on a
 * result resolves the application's address asynchronously before launching it.
 */
package com.lannonix.unicorn.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.adapter.MoreApplicationAdapter;
import com.lannonix.unicorn.helper.ApplicationHelper;
import com.lannonix.unicorn.tools.RooyeeUrlUtils;
import com.lannonix.unicorn.xmpp.impl.RyXMPPRTPApplication;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPApplication;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPManager;

import java.util.Collection;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Searches the applications by title as the user types; a tap on a result opens it as the apps
 * tab does, the add button makes it a favorite.
 */
@EActivity(R.layout.activity_application_search)
public class ApplicationSearchActivity extends RyBaseActivity {

    @ViewById(R.id.application_keyword)
    EditText keywordEdit;
    @ViewById(R.id.application_result)
    ListView resultList;

    @Inject
    RyRTPManager rtpManager;
    @Inject
    RyJidProperty jidProperty;

    @Bean
    MoreApplicationAdapter resultAdapter;
    @Bean
    ApplicationHelper applicationHelper;

    @AfterViews
    void afterViews() {
        getCustomActionBar().setTitle(getString(R.string.search_application));
        resultList.setAdapter(resultAdapter);
        resultAdapter.setClickCall(new MoreApplicationAdapter.AddClick() {
            @Override
            public void clickAddButton() {
                search(keywordEdit.getText().toString());
            }
        });
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(resultAdapter.getItem(position));
            }
        });
        // Only afterTextChanged does anything, and each keystroke searches synchronously on the
        // main thread.
        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
    }

    void search(String keyword) {
        // Change notifications are paused so that clear and addAll do not each redraw the list;
        // the single notifyDataSetChanged below covers both.
        resultAdapter.setNotifyOnChange(false);
        resultAdapter.clear();
        // A blank keyword leaves the list empty without searching, so "  " shows nothing; a real
        // keyword is trimmed, so " mail " searches "mail".
        if (!TextUtils.isEmpty(keyword.trim())) {
            // The first argument is passed as null, and a null result is treated as no matches.
            Collection<RyRTPApplication> found = rtpManager.searchApplications(null, keyword.trim());
            if (found != null) {
                resultAdapter.addAll(found);
            }
        }
        resultAdapter.notifyDataSetChanged();
    }

    void open(final RyRTPApplication app) {
        // Only this implementation exposes an original URL to resolve; any other application type,
        // and null, is ignored.
        if (!(app instanceof RyXMPPRTPApplication)) {
            return;
        }
        // Results are observed on the main thread so the loading indicator and the launch run on
        // the UI thread.
        RooyeeUrlUtils.replaceUrl(((RyXMPPRTPApplication) app).getOriginalUrl(), connection, rtpManager, jidProperty)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onStart() {
                        // The indicator shows when the subscription starts and hides on completion
                        // or error, so a failure only removes it.
                        showLoading();
                    }

                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }

                    @Override
                    public void onNext(String url) {
                        // Each emitted URL starts the application, and the app's download URL is
                        // passed along with it.
                        applicationHelper.startApplication(activity, url, app.getDownloadUrl(), app);
                    }
                });
    }
}
