/*
 * Shows the user's conversation list and keeps it current as chat, presence, invite and connection
 * events arrive. Each event handler either changes the session store directly or pushes a
 * RefreshSessionEvent onto a private serialized subject. That stream is throttled, reloaded on an
 * IO thread through getSessions and applied to the list adapter on the main thread. A banner
 * mirrors the connection state, and a failed authentication sends the user to the login screen.
 * Tapping a row routes to chat, history, invite or notice screens by session type, and
 * pull-to-refresh reprocesses roaming messages while a spinner shows.
 */
package com.lannonix.unicorn.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.RooyeeApplication;
import com.lannonix.unicorn.activity.ChatActivity_;
import com.lannonix.unicorn.activity.ChatHistoryActivity_;
import com.lannonix.unicorn.activity.InviteCenter_;
import com.lannonix.unicorn.activity.LoginActivity_;
import com.lannonix.unicorn.activity.NoticeActivity_;
import com.lannonix.unicorn.activity.SearchActivity_;
import com.lannonix.unicorn.adapter.SessionListAdapter;
import com.lannonix.unicorn.bean.AdapterBean;
import com.lannonix.unicorn.common.contans.RyEvent;
import com.lannonix.unicorn.service.RooyeeXMPPService_;
import com.lannonix.unicorn.tools.LogUtil;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyContactGroup;
import com.lannonix.unicorn.xmpp.interfaces.RyContactManager;
import com.lannonix.unicorn.xmpp.interfaces.RyDiscussionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyFeatureManager;
import com.lannonix.unicorn.xmpp.interfaces.RyGroupChatManager;
import com.lannonix.unicorn.xmpp.interfaces.RyInviteHandleManager;
import com.lannonix.unicorn.xmpp.interfaces.RyInviteManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager;
import com.lannonix.unicorn.xmpp.interfaces.RySession;
import com.lannonix.unicorn.xmpp.interfaces.RySessionManager;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

@EFragment
public class SessionFragment extends BaseTitledFragment implements OnRefreshListener {
    /**
     * The injected fields are package-visible so the Dagger adapter in the same package can assign
     * them directly.
     */
    @Inject RyConnection connection;
    @Inject RyContactManager contactManager;
    @Inject RyPresenceManager presenceManager;
    @Inject RyJidProperty property;
    @Inject RyVCardManager vCardManager;
    @Inject RySessionManager sessionManager;
    @Inject RyInviteHandleManager inviteHandleManager;
    @Inject RyGroupChatManager groupChatManager;
    @Inject RyDiscussionManager discussionManager;
    @Inject RyFeatureManager featureManager;

    @Bean SessionListAdapter sessionListAdapter;
    @Bean AdapterBean mAdapterBean;

    @ViewById(R.id.swipe_target) ListView listView;
    @ViewById(R.id.swipeToLoadLayout) SwipeToLoadLayout swipeToLoadLayout;
    @ViewById(R.id.net_tip_notavailable) View netTipsView;
    @ViewById(R.id.connecting_progress) View connectingProgress;

    @ViewById(R.id.warn_tip_text) TextView tipTextView;

    @App RooyeeApplication application;

    /**
     * The subject is serialized because onEvent and onEventMainThread handlers may push refresh
     * requests from different threads. A bare PublishSubject must not receive concurrent onNext
     * calls.
     */
    private final Subject<Object, ?> _bus = new SerializedSubject<>(PublishSubject.create());
    /**
     * Holds the throttled reload pipeline so onDestroyView can stop it before the list view goes
     * away.
     */
    private Subscription mSubscription;

    /**
     * Marker object carrying no data. The pipeline reloads sessions only when it sees an instance
     * of this type.
     */
    class RefreshSessionEvent {};

    @AfterViews
    void afterView() {
        // initMessageRecord runs first because it assigns the adapter and subscribes the reload
        // pipeline that every later refresh request feeds.
        initMessageRecord();
        checkConnectState();
        registerStickyEvent();
    }

    /**
     * There are three outcomes. Connected hides the banner and stops the animation. Connecting or
     * reconnecting shows the animated progress with the connecting text. Any other state shows the
     * network-unavailable text without animation.
     */
    void checkConnectState() {
        RyConnection.State state = connection.getState();
        if (state == RyConnection.State.connected) {
            netTipsView.setVisibility(View.GONE);
            stopConnectProgress();
        } else {
            if (state == RyConnection.State.connecting || state == RyConnection.State.reconnecting) {
                showConnectProgress();
                tipTextView.setText(R.string.tip_connecting);
                netTipsView.setVisibility(View.VISIBLE);
            } else {
                stopConnectProgress();
                tipTextView.setText(R.string.tip_net_unavailable);
                netTipsView.setVisibility(View.VISIBLE);
            }
            // The last error is checked only while not connected. Since connection-state events
            // call this method again, the authFailed logout and login redirect can run on each
            // such event.
            RyConnection.Error error = connection.getLastError();
            if (error == RyConnection.Error.authFailed) {
                getActivity().getApplication().startService(RooyeeXMPPService_.logout(getActivity().getApplicationContext()));
                LoginActivity_.intent(activity).isClearUserInfo(false).start();
            }
        }
    }

    /**
     * Routes a tapped row by its type. chat and invite_handle open a conversation or its history,
     * and invite opens the invite center. notice, normal and headline open the notice screen with
     * the type name passed as a string. Any other type does nothing.
     */
    private void clickSessionItem(RySession session) {
        RySession.Type type = session.getType();
        if (type == RySession.Type.chat || type == RySession.Type.invite_handle) {
            if (type == RySession.Type.invite_handle) {
                // Opening an invite_handle session marks it read before navigating away.
                inviteHandleManager.read(session.getJid());
            }
            RyContactGroup group = contactManager.getGroup(RyContactGroup.GroupType.device);
            String jid = session.getJid();
            // Own offline devices outside the device group only show their history
            if (group.containEntry(jid) || !XMPPUtils.sameJid(connection.getJid(), jid, false) || presenceManager.isOnline(jid)) {
                // A stored resource turns the bare jid into a full one (jid + "/" + resource), so
                // the chat targets that resource; the history screen below always gets the bare
                // jid.
                if (!TextUtils.isEmpty(session.getResource())) {
                    jid = jid + "/" + session.getResource();
                }
                ChatActivity_.intent(activity).jid(jid).start();
            } else {
                ChatHistoryActivity_.intent(activity).jid(session.getJid()).start();
            }
        } else if (session.getType() == RySession.Type.invite) {
            InviteCenter_.intent(activity).start();
        } else if (session.getType() == RySession.Type.notice || session.getType() == RySession.Type.normal || session.getType() == RySession.Type.headline) {
            NoticeActivity_.intent(activity).jid(session.getJid()).noticeType(session.getType().name()).start();
        }
    }

    /**
     * The animation drawable is set as the background on every call, then started through
     * progressStart.
     */
    void showConnectProgress() {
        connectingProgress.setVisibility(View.VISIBLE);
        connectingProgress.setBackgroundResource(R.drawable.connecting);
        AnimationDrawable d = (AnimationDrawable) connectingProgress.getBackground();
        progressStart(d);
    }

    @Background
    void progressStart(AnimationDrawable d) {
        if (d != null) {
            d.start();
        }
    }

    /**
     * The null check lets this run even when showConnectProgress never set a background.
     */
    void stopConnectProgress() {
        connectingProgress.setVisibility(View.GONE);
        AnimationDrawable animationDrawable = (AnimationDrawable) connectingProgress.getBackground();
        if (animationDrawable != null)
            animationDrawable.stop();
    }

    @Override
    protected void setCustomTitleBar() {
        setCenterView(R.layout.view_session_title_center);
        setRightView(R.layout.view_session_title_right);
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_session, container, false);
    }

    @UiThread(delay = 300, propagation = UiThread.Propagation.REUSE)
    protected void updateHeadView(final ImageView headView, RyConnection connection) {
        applicationBean.loadHeadImage(headView, connection.getJid());
    }

    /**
     * Wires the list once per view: adapter, pull-to-refresh listener, row taps, image-loader
     * pausing and the throttled reload pipeline. The pipeline is then primed with one refresh so
     * the list fills on first display.
     */
    private void initMessageRecord() {
        listView.setAdapter(sessionListAdapter);
        swipeToLoadLayout.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem may yield null for a position with no session, and taps on such rows are
                // dropped.
                RySession session = sessionListAdapter.getItem(position);
                if (session != null) {
                    clickSessionItem(session);
                }
            }
        });
        // The arguments (loader, false, true) keep images loading during slow scrolls but pause
        // them during flings.
        listView.setOnScrollListener(new PauseOnScrollListener(applicationBean.getImageLoader(), false, true));

        // Refresh requests are coalesced to at most one reload per second
        mSubscription = _bus.throttleLast(1000, TimeUnit.MILLISECONDS)
                .flatMap(new Func1<Object, Observable<List<RySession>>>() {
                    @Override
                    public Observable<List<RySession>> call(Object event) {
                        // flatMap subscribes the query returned here, and the query then runs on
                        // the IO scheduler set inside getSessions.
                        if (event instanceof RefreshSessionEvent) {
                            return getSessions();
                        }
                        return null;
                    }
                })
                .filter(new Func1<List<RySession>, Boolean>() {
                    @Override
                    public Boolean call(List<RySession> rySessions) {
                        // Logs the list size and passes only non-null lists on to the adapter.
                        if (rySessions != null) {
                            LogUtil.d(rySessions.size());
                        }
                        return rySessions != null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<RySession>>() {
                    @Override
                    public void call(List<RySession> rySessions) {
                        // setData and notifyDataSetChanged run together on the main thread, as
                        // ListView adapters require.
                        sessionListAdapter.setData(rySessions);
                        sessionListAdapter.notifyDataSetChanged();
                    }
                });
        // Primes the pipeline. throttleLast holds this event until the end of the first one-second
        // window, so the first load appears up to a second after the view is built.
        _bus.onNext(new RefreshSessionEvent());
    }

    /**
     * Latest pull-to-refresh subscription. Each onRefresh replaces it, and onDestroyView
     * unsubscribes whichever one is current.
     */
    private Subscription mRefreshSub;

    @Override
    public void onDestroyView() {
        // Both subscriptions deliver into views of this fragment, so they are cut before the
        // superclass tears the view down.
        if (mSubscription != null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
        if (mRefreshSub != null && !mRefreshSub.isUnsubscribed())
            mRefreshSub.unsubscribe();
        super.onDestroyView();
    }

    @Click(R.id.ry_search_edittext)
    void clickSearch() {
        SearchActivity_.intent(activity).start();
    }

    private Observable<List<RySession>> getSessions() {
        // Returns an observable that reads nothing until flatMap subscribes; the loop then runs on
        // an IO thread. It emits one list per subscription, leaving out every session whose jid
        // has the customerService type.
        return sessionManager == null ? null : Observable.create(new Observable.OnSubscribe<List<RySession>>() {
            @Override
            public void call(Subscriber<? super List<RySession>> subscriber) {
                List<RySession> sessions = new ArrayList<>();
                for (RySession rySession : sessionManager.getSessions()) {
                    if (property.getType(rySession.getJid()) != RyJidProperty.Type.customerService) {
                        sessions.add(rySession);
                    }
                }
                subscriber.onNext(sessions);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Session add, change, removal and message-read events all reduce to the same throttled
     * refresh. For example, ten such events inside one second cause a single reload.
     */
    public void onEvent(RySessionManager.RyEventSessionAdd event) {
        _bus.onNext(new RefreshSessionEvent());
    }

    public void onEvent(RySessionManager.RyEventSessionChanged event) {
        _bus.onNext(new RefreshSessionEvent());
    }

    public void onEvent(RyMessageManager.RyEventMessageRead event) {
        _bus.onNext(new RefreshSessionEvent());
    }

    public void onEvent(RySessionManager.RyEventSessionRemove event) {
        _bus.onNext(new RefreshSessionEvent());
    }

    public void onEvent(RyMessageManager.RyEventMessageReceived event) {
        // parseBareAddress strips any resource, so the invite-handle lookup uses the bare jid. If
        // the sender has an invite handle, its invite_handle session is removed and no refresh is
        // pushed here; otherwise the list is refreshed.
        String jid = XMPPUtils.parseBareAddress(event.getJid());
        if (inviteHandleManager.getInviteHandle(jid) != null) {
            RySession session = sessionManager.getSession(jid, RySession.Type.invite_handle);
            sessionManager.remove(session);
        } else {
            _bus.onNext(new RefreshSessionEvent());
        }
    }

    public void onEvent(RyMessageManager.RyEventMessageSent event) {
        // Unlike the received case, the jid is used as given, without stripping a resource.
        String jid = event.getJid();
        if (inviteHandleManager.getInviteHandle(jid) != null) {
            RySession session = sessionManager.getSession(jid, RySession.Type.invite_handle);
            sessionManager.remove(session);
        } else {
            _bus.onNext(new RefreshSessionEvent());
        }
    }

    @Override
    public void onEventMainThread(RyJidProperty.RyEventPropertyChange event) {
        // The superclass handler runs first so its own reaction still happens. The refresh follows
        // because a jid's type change can move it into or out of the customerService filter.
        super.onEventMainThread(event);
        _bus.onNext(new RefreshSessionEvent());
    }

    public void onEventMainThread(RyPresenceManager.RyEventXMPPPresence event) {
        _bus.onNext(new RefreshSessionEvent());
    }

    public void onEvent(RyEvent.QuitGroupEvent event){
        // The quit group's sessions are removed by jid, and the list is then refreshed explicitly.
        String jid = event.getJid();
        sessionManager.remove(jid);
        _bus.onNext(new RefreshSessionEvent());
    }

    @Override
    public void onEventMainThread(RyConnection.RyEventConnectionState event) {
        super.onEventMainThread(event);
        // A refresh is pushed only on connected, but the banner is rechecked on every state
        // change, which also reruns the authFailed check.
        if (event.getState() == RyConnection.State.connected) {
            _bus.onNext(new RefreshSessionEvent());
        }
        checkConnectState();
    }

    public void onEvent(RyInviteManager.RyEventInviteNew event) {
        _bus.onNext(new RefreshSessionEvent());
    }

    public void onEvent(RyInviteManager.RyEventInviteUpdate event) {
        _bus.onNext(new RefreshSessionEvent());
    }

    public void onEvent(RyInviteHandleManager.RyInviteHandleChangeEvent event) {
        // When the handled invite's jid has a chat session, that session is removed instead of
        // refreshing; otherwise only a refresh is pushed.
        RySession session = sessionManager.getSession(event.getEntry().getJid(), RySession.Type.chat);
        if (session != null) {
            sessionManager.remove(session);
        } else {
            _bus.onNext(new RefreshSessionEvent());
        }
    }

    public void onEvent(RyContactManager.RyEventXMPPContactEntryRemove event) {
        String jid = event.getEntry().getJid();
        // Only removed contacts that also have an invite handle lose their sessions here; other
        // removals leave the list unchanged.
        if (inviteHandleManager.getInviteHandle(jid) != null) {
            sessionManager.remove(jid);
        }
    }

    public void onEvent(RyContactManager.RyEventXMPPGroupRemoveEntry event) {
        // Same rule as contact removal, guarded because the event may carry no entry.
        if (event.getEntry() != null) {
            String jid = event.getEntry().getJid();
            if (inviteHandleManager.getInviteHandle(jid) != null) {
                sessionManager.remove(jid);
            }
        }
    }

    public void onEvent(RyInviteHandleManager.RyInviteHandleRemoveEvent event) {
        _bus.onNext(new RefreshSessionEvent());
    }

    public void onEvent(RyInviteHandleManager.RyInviteHandleClearEvent event) {
        _bus.onNext(new RefreshSessionEvent());
    }

    public void onEvent(RyEvent.ClickSessionButton event) {
        scrollTop();
    }

    @UiThread
    void scrollTop() {
        listView.setSelection(0);
    }

    @Override
    public void onRefresh() {
        // dealRoamingMessage runs on an IO thread. The spinner is switched on when subscribe calls
        // onStart. It is switched off on the main thread when processing completes or fails, and
        // delay pushes completion 1000 ms later.
        mRefreshSub = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                subscriber.onStart();
                try {
                    applicationBean.dealRoamingMessage();
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    subscriber.onCompleted();
                }
            }
        }).delay(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        swipeToLoadLayout.setRefreshing(true);
                    }

                    @Override
                    public void onCompleted() {
                        swipeToLoadLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        swipeToLoadLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pause while refreshing or loading more clears those indicators so they are not still
        // shown when the fragment returns.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }
}
