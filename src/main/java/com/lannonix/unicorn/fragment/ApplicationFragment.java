/*
 * Shows favorite applications in a grid and the remaining ones in a list under two tabs, launches
 * an application on tap, and refreshes both lists from the RTP manager. AndroidAnnotations fills
 * the views and beans, and Dagger fills the managers. Once views exist, afterView wires both
 * pull-to-refresh widgets and loads local data. A pull asks the server in the background, while
 * refreshApplications, run on the UI thread, rebuilds both adapters from the manager's current
 * lists and posts whether any favorite has a badge. A launch resolves the app's URL behind a
 * loading dialog.
 */
package com.lannonix.unicorn.fragment;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.activity.ApplicationSearchActivity_;
import com.lannonix.unicorn.adapter.FavoriteApplicationAdapter;
import com.lannonix.unicorn.adapter.MoreApplicationAdapter;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.common.contans.RyEvent;
import com.lannonix.unicorn.helper.ApplicationHelper;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.tools.DialogUtil;
import com.lannonix.unicorn.tools.JavaUtils;
import com.lannonix.unicorn.tools.RooyeeUrlUtils;
import com.lannonix.unicorn.xmpp.impl.RyXMPPRTPApplication;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPApplication;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * fragment for application tab
 */

@EFragment
public class ApplicationFragment extends BaseTitledFragment {

    @ViewById(R.id.tabs)
    RadioGroup tabs;

    @ViewById(R.id.grid_view)
    PullToRefreshGridView pullToRefreshApplicationGridView;

    @ViewById(R.id.list_view_application)
    PullToRefreshListView pullToRefreshApplicationListView;

    @ViewById(R.id.edit)
    TextView editView;
    @ViewById(R.id.favorite_application)
    View favoriteContainer;
    @ViewById(R.id.more_application)
    View moreContainer;
    @Bean
    MoreApplicationAdapter moreApplicationAdapter;
    @Bean
    FavoriteApplicationAdapter favoriteApplicationAdapter;

    @Inject
    RyFeatureManager featureManager;

    @Bean
    ApplicationBean applicationBean;

    @Inject
    RyRTPManager rtpManager;

    @Inject
    RyJidProperty jidProperty;

    @Bean
    ApplicationHelper applicationHelper;

    /**
     * Request code handed to startForResult when the search screen opens.
     */
    private final int REQUEST_SEARCH = 4;

    /**
     * One list object kept for the fragment's life. refreshApplications clears and refills it and
     * hands it to the favorites adapter each time.
     */
    List<RyRTPApplication> mFavoriteApplications = new ArrayList<RyRTPApplication>();

    @Override
    protected void setCustomTitleBar() {
        setCenterView(R.layout.view_application_title_center);
        setRightView(R.layout.view_application_title_right);
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_appication, container, false);
    }

    @AfterViews
    void afterView() {
        // Adapters and refresh listeners are set before the first refresh, so the loaded data has
        // views to fill.
        initFavorite();
        initMoreApplication();
        refreshApplications();

        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.tab_favorite: {
                        favoriteContainer.setVisibility(View.VISIBLE);
                        moreContainer.setVisibility(View.GONE);
                        editView.setVisibility(View.VISIBLE);
                        break;
                    }
                    case R.id.tab_more: {
                        favoriteContainer.setVisibility(View.GONE);
                        moreContainer.setVisibility(View.VISIBLE);
                        editView.setVisibility(View.GONE);
                        break;
                    }
                }
            }
        });

        // Called after the listener is attached, so a selection change here runs it and shows the
        // favorites pane with the edit button.
        tabs.check(R.id.tab_favorite);
    }

    private void initMoreApplication() {
        ListView listView = pullToRefreshApplicationListView.getRefreshableView();
        pullToRefreshApplicationListView.setPullToRefreshOverScrollEnabled(false);
        pullToRefreshApplicationListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                reLoadApplicationFromServer();
            }
        });
        listView.setAdapter(moreApplicationAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is shifted down by one before indexing the adapter: a tap reported
                // at position 1 reads adapter item 0. The grid below uses its position unchanged.
                onListItemClick(moreApplicationAdapter, position - 1);
            }
        });
    }

    /**
     * Runs off the UI thread because it calls the server. A failure is logged and the lists are
     * redrawn from local data, which also ends the pull indicators.
     */
    @Background
    void reLoadApplicationFromServer() {
        try {
            rtpManager.refreshApplications();
        } catch (RyXMPPException e) {
            RyLog.e(e.getMessage());
            refreshApplications();
        }
    }

    void initFavorite() {
        GridView gridView = pullToRefreshApplicationGridView.getRefreshableView();
        pullToRefreshApplicationGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                reLoadApplicationFromServer();
            }
        });
        gridView.setAdapter(favoriteApplicationAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap removes that favorite instead of launching it.
                if (favoriteApplicationAdapter.canEdit()) {
                    favoriteApplicationAdapter.removeApplication(position);
                } else {
                    onListItemClick(favoriteApplicationAdapter, position);
                }
            }
        });
    }

    @Click(R.id.edit)
    void clickEdit() {
        // Toggles edit mode and swaps the button text between edit and finish.
        // notifyDataSetChanged redraws the grid so its items reflect the mode.
        if (favoriteApplicationAdapter.canEdit()) {
            favoriteApplicationAdapter.setEdit(false);
            editView.setText(getString(R.string.edit));
            favoriteApplicationAdapter.notifyDataSetChanged();
        } else {
            favoriteApplicationAdapter.setEdit(true);
            editView.setText(getString(R.string.finish));
            favoriteApplicationAdapter.notifyDataSetChanged();
        }
    }

    void onListItemClick(BaseAdapter adapter, int position) {
        final RyRTPApplication app = (RyRTPApplication) adapter.getItem(position);
        // Only RyXMPPRTPApplication items are launched; a tap on any other type does nothing.
        if (app instanceof RyXMPPRTPApplication) {
            // replaceUrl turns the original URL into the one to open, and results are delivered on
            // the main thread. Each emitted URL starts the app along with its download URL. On
            // error the dialog is only hidden.
            RooyeeUrlUtils.replaceUrl(((RyXMPPRTPApplication) app).getOriginalUrl(), connection, rtpManager, jidProperty).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onStart() {
                            // showLoading is a UI-thread method, so it runs on the main thread
                            // even though onStart runs on the subscribing thread.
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
                        public void onNext(String s) {
                            applicationHelper.startApplication(getActivity(), s, app.getDownloadUrl(), app);
                        }
                    });
        }
    }

    @Click(R.id.search)
    void startSearch() {
        ApplicationSearchActivity_.intent(activity).startForResult(REQUEST_SEARCH);
    }

    /**
     * REUSE runs the body at once when already on the UI thread and posts it otherwise. Bus
     * handlers and the background failure path can therefore call it from any thread.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    void refreshApplications() {
        mFavoriteApplications.clear();
        // With change notifications off, the clear and the adds below cause no redraw each. One
        // notifyDataSetChanged follows at the end.
        moreApplicationAdapter.setNotifyOnChange(false);
        moreApplicationAdapter.clear();
        List<RyRTPApplication> favoriteApps = JavaUtils.collectionToList(rtpManager.getFavoriteApplications());
        List<RyRTPApplication> moreApps = JavaUtils.collectionToList(rtpManager.getMoreApplications());
        int count = 0;
        for (RyRTPApplication rtpApplication : favoriteApps) {
            mFavoriteApplications.add(rtpApplication);
            // A favorite counts when its badge is neither empty nor "0". Badges "3", "0" and ""
            // give count 1, so the event reports true.
            if (!TextUtils.isEmpty(rtpApplication.getAppBadge()) && !"0".equals(rtpApplication.getAppBadge()))
                count++;
        }
        EventBus.getDefault().post(new RyEvent.AppHasBadgeEvent(count > 0 ? true : false));
        for (RyRTPApplication moreApp : moreApps) {
            moreApplicationAdapter.add(moreApp);
        }
        favoriteApplicationAdapter.setApplicationList(mFavoriteApplications);
        favoriteApplicationAdapter.notifyDataSetChanged();
        moreApplicationAdapter.notifyDataSetChanged();
        // Ending both pull indicators here also closes a pull whose server reload failed.
        pullToRefreshApplicationListView.onRefreshComplete();
        pullToRefreshApplicationGridView.onRefreshComplete();
    }

    // monitors connection state change
    public void onEvent(RyConnection.RyEventConnectionState event) {
        refreshApplications();
    }

    // monitors application list change
    public void onEvent(RyRTPManager.RyEventApplicationListChange event) {
        refreshApplications();
    }

    /**
     * Badge changes from either the message or the presence manager rebuild both lists, which also
     * recomputes the badge event.
     */
    public void onEvent(RyMessageManager.RyEventAppBadgeChanged event) {
        refreshApplications();
    }

    public void onEvent(RyPresenceManager.RyEventAppBadgeChanged event) {
        refreshApplications();
    }

    @UiThread
    void showLoading() {
        // A dialog already showing is dismissed and a fresh one made, so repeated launches leave
        // only one dialog up.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (mDialog == null)
            mDialog = DialogUtil.showDialog(activity);
        // show() is called only when a dialog exists and isn't already showing.
        if (mDialog != null && !mDialog.isShowing())
            mDialog.show();
    }

    @UiThread
    void hideLoading() {
        // Only a visible dialog is dismissed and dropped; one that exists but isn't showing is
        // kept.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Shared by showLoading and hideLoading, and null when no dialog is held.
     */
    protected Dialog mDialog;

}
