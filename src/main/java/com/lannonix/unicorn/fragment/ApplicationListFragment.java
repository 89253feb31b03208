/*
 * Shows the user's favorite and additional RTP applications in two pull-to-refresh lists, switched
 * by radio tabs, and launches an application when a row is tapped. afterView wires both lists and
 * the tabs, then fills them through refreshApplications. That method rereads both collections from
 * rtpManager on the UI thread, posts a badge event and ends any pull indicator. Pulling either
 * list asks the server for a new list in the background, and bus events for connection state, list
 * changes and badge changes all lead back to refreshApplications. Launching first resolves the
 * application's URL through RooyeeUrlUtils while a loading dialog is shown.
 */
package com.lannonix.unicorn.fragment;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.activity.ApplicationSearchActivity_;
import com.lannonix.unicorn.adapter.FavoriteApplicationListAdapter;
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

@EFragment
public class ApplicationListFragment extends BaseTitledFragment {

    @Inject
    RyFeatureManager featureManager;

    @Inject
    RyRTPManager rtpManager;

    @Inject
    RyJidProperty jidProperty;

    @ViewById(R.id.more_application)
    View moreContainer;
    @ViewById(R.id.favorite_application)
    View favoriteContainer;
    @ViewById(R.id.tabs)
    RadioGroup tabs;

    @ViewById(R.id.list_view_application)
    PullToRefreshListView pullToRefreshApplicationListView;
    @ViewById(R.id.list_view)
    PullToRefreshListView mPullToRefreshListView;
    @ViewById(R.id.edit)
    TextView editView;

    @Bean
    MoreApplicationAdapter moreApplicationAdapter;

    @Bean
    FavoriteApplicationListAdapter favoriteApplicationAdapter;

    @Bean
    ApplicationHelper applicationHelper;

    @Bean
    ApplicationBean applicationBean;

    /**
     * Request code passed when the search activity is started for a result.
     */
    private final int REQUEST_SEARCH = 4;
    /**
     * Loading dialog shown while an application's URL is being resolved; hideLoading sets it back
     * to null.
     */
    protected Dialog mDialog;
    /**
     * Favorites copied from rtpManager by refreshApplications and handed to the favorite adapter;
     * it is cleared and refilled on each refresh.
     */
    private List<RyRTPApplication> mFavoriteApplications = new ArrayList<RyRTPApplication>();

    @Override
    protected void setCustomTitleBar() {
        setCenterView(R.layout.view_application_title_center);
        setRightView(R.layout.view_application_title_right);
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_list_appication, container, false);
    }

    /**
     * Runs once the annotated views are bound, so the lists, tabs and edit button are non-null
     * here.
     */
    @AfterViews
    void afterView() {
        initFavorite();
        initMoreApplication();
        // Fills both adapters from rtpManager's current collections without waiting for the
        // server.
        refreshApplications();

        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Exactly one container is visible at a time, and the edit button is shown only
                // with favorites because edit mode applies only to that list.
                switch (checkedId) {
                    case R.id.tab_favorite:
                        favoriteContainer.setVisibility(View.VISIBLE);
                        moreContainer.setVisibility(View.GONE);
                        editView.setVisibility(View.VISIBLE);
                        break;
                    case R.id.tab_more:
                        favoriteContainer.setVisibility(View.GONE);
                        moreContainer.setVisibility(View.VISIBLE);
                        editView.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });
        // Checked after the listener is set, so the initial favorite tab goes through it and sets
        // the starting visibilities.
        tabs.check(R.id.tab_favorite);
    }

    private void initMoreApplication() {
        final ListView listView = pullToRefreshApplicationListView.getRefreshableView();
        pullToRefreshApplicationListView.setPullToRefreshOverScrollEnabled(false);
        pullToRefreshApplicationListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Both lists trigger the same server reload, so a pull on either one refreshes
                // both.
                reLoadApplicationFromServer();
            }
        });
        listView.setAdapter(moreApplicationAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of adapter indexes, so a tap at list position 1
                // opens adapter item 0.
                onListItemClick(moreApplicationAdapter, position - 1);
            }
        });
    }

    /**
     * Runs off the UI thread and logs failures. The pull indicators are cleared only in
     * refreshApplications, which runs on the list-change events and after a failed request.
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
        final ListView listView = mPullToRefreshListView.getRefreshableView();

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                reLoadApplicationFromServer();
            }
        });
        listView.setAdapter(favoriteApplicationAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int realPostion = position - 1;
                    // In edit mode a tap removes the favorite instead of launching it.
                    if (favoriteApplicationAdapter.canEdit()) {
                        favoriteApplicationAdapter.removeApplication(realPostion);
                    } else {
                        onListItemClick(favoriteApplicationAdapter, realPostion);
                    }
            }
        });
    }

    @Click(R.id.edit)
    void clickEdit() {
        // Toggles edit mode. The button text names what its next tap will do, and
        // notifyDataSetChanged redraws the rows for the new mode.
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
        // Only XMPP RTP applications carry an original URL to resolve; taps on any other item type
        // do nothing.
        if (app instanceof RyXMPPRTPApplication) {
            final String originalUrl = ((RyXMPPRTPApplication) app).getOriginalUrl();
            // replaceUrl turns the stored URL into the one to launch, using the current
            // connection, RTP manager and JID properties. Results are observed on the main thread,
            // so the launch and the dialog calls run there.
            RooyeeUrlUtils.replaceUrl(originalUrl, connection, rtpManager, jidProperty).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
                @Override
                public void onStart() {
                    // onStart runs when subscribe is called, before any result arrives, so the
                    // dialog appears right away.
                    showLoading();
                }

                @Override
                public void onCompleted() {
                    hideLoading();
                }

                @Override
                public void onError(Throwable e) {
                    // On failure the dialog is closed and nothing is launched.
                    hideLoading();
                }

                @Override
                public void onNext(String s) {
                    // Launches with the resolved URL, passing the application's download URL along
                    // with it.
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
     * REUSE runs the body directly when already on the UI thread and posts it there otherwise, so
     * calls from bus threads or from the background reload all end up on the UI thread.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    void refreshApplications() {
        mFavoriteApplications.clear();
        // Change notifications are held while the adapter is cleared and refilled, then issued
        // once below.
        moreApplicationAdapter.setNotifyOnChange(false);
        moreApplicationAdapter.clear();
        List<RyRTPApplication> favoriteApps = JavaUtils.collectionToList(rtpManager.getFavoriteApplications());
        List<RyRTPApplication> moreApps = JavaUtils.collectionToList(rtpManager.getMoreApplications());
        // Counts favorites whose badge is non-empty and not "0". For badges "3", "0" and empty,
        // the count is 1, so the event reports true.
        int count = 0;

        for (RyRTPApplication rtpApplication : favoriteApps) {
            mFavoriteApplications.add(rtpApplication);
            if (!TextUtils.isEmpty(rtpApplication.getAppBadge()) && !rtpApplication.getAppBadge().equals("0")) {
                count++;
            }
        }
        EventBus.getDefault().post(new RyEvent.AppHasBadgeEvent(count > 0 ? true : false));
        for (RyRTPApplication moreApp : moreApps) {
            moreApplicationAdapter.add(moreApp);
        }
        favoriteApplicationAdapter.setApplicationList(mFavoriteApplications);
        favoriteApplicationAdapter.notifyDataSetChanged();
        moreApplicationAdapter.notifyDataSetChanged();
        // Ends both pull indicators, whichever list started the reload, including after a failed
        // reload.
        pullToRefreshApplicationListView.onRefreshComplete();
        mPullToRefreshListView.onRefreshComplete();
    }

    /**
     * Bus handlers are delivered on the posting thread; refreshApplications moves the work to the
     * UI thread.
     */
    public void onEvent(RyConnection.RyEventConnectionState event) {
        refreshApplications();
    }

    public void onEvent(RyRTPManager.RyEventApplicationListChange event) {
        refreshApplications();
    }

    public void onEvent(RyMessageManager.RyEventAppBadgeChanged event) {
        refreshApplications();
    }

    public void onEvent(RyPresenceManager.RyEventAppBadgeChanged event) {
        refreshApplications();
    }

    @UiThread
    void showLoading() {
        // A dialog that is already showing is dismissed and replaced by a new one from DialogUtil,
        // which is then shown if it came back unshown.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (mDialog == null) {
            mDialog = DialogUtil.showDialog(activity);
        }
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @UiThread
    void hideLoading() {
        // Clearing the field makes the next showLoading create a new dialog.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
