/*
 * Shows the list of conversation sessions, keeps it in step with XMPP events and opens the
 * matching screen when a row is tapped. Its seven manager fields are filled by
 * SessionFragmentV2$$InjectAdapter, which also injects the base fragment's members; the views and
 * beans come from AndroidAnnotations before afterView runs. Every refresh goes through
 * receiveSessions: it builds one Rx chain per view that loads sessions on an io thread, drops
 * customer-service ones and hands the rest to the adapter on the main thread. Event handlers
 * either call receiveSessions or remove a session through the session manager, and onDestroyView
 * tears down the chain so the next view builds a fresh one.
 */
package com.lannonix.unicorn.fragment;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.activity.ChatActivity_;
import com.lannonix.unicorn.activity.ChatHistoryActivity_;
import com.lannonix.unicorn.activity.ContactSettingActivity_;
import com.lannonix.unicorn.activity.InviteCenter_;
import com.lannonix.unicorn.activity.LoginActivity_;
import com.lannonix.unicorn.activity.NoticeActivity_;
import com.lannonix.unicorn.activity.SearchActivity_;
import com.lannonix.unicorn.adapter.SessionAdapterV2;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.common.contans.RyEvent;
import com.lannonix.unicorn.service.RooyeeXMPPService_;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyContactGroup;
import com.lannonix.unicorn.xmpp.interfaces.RyContactManager;
import com.lannonix.unicorn.xmpp.interfaces.RyInviteHandleManager;
import com.lannonix.unicorn.xmpp.interfaces.RyInviteManager;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RyPresenceManager;
import com.lannonix.unicorn.xmpp.interfaces.RySession;
import com.lannonix.unicorn.xmpp.interfaces.RySessionManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.UiThread.Propagation;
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
public class SessionFragmentV2 extends BaseTitledFragment {
    /**
     * Filled by the inject adapter's injectMembers; getSessions checks mSessionManager for null,
     * but most other methods use these without a check.
     */
    @Inject RyConnection mConnection;
    @Inject RyJidProperty mProperty;
    @Inject RyContactManager mContactManager;
    @Inject RyMessageManager mMessageManager;
    @Inject RyInviteHandleManager mInviteHandleManager;
    @Inject RySessionManager mSessionManager;
    @Inject RyPresenceManager mPresenceManager;

    @ViewById(R.id.swipe) SwipeToLoadLayout mSwipe;
    @ViewById(R.id.swipe_target) RecyclerView mList;

    @ViewById(R.id.progress_connecting) View mProgConnecting;
    @ViewById(R.id.txt_tip) TextView mTxtTip;

    @Bean SessionAdapterV2 mAdapter;
    @Bean ApplicationBean mAppBean;

    /**
     * Holds the latest pull-to-refresh run so onDestroyView can cancel it; each pull overwrites
     * it.
     */
    private Subscription mRefreshSub;

    @Override
    protected void setCustomTitleBar() {
        setCenterView(R.layout.view_session_title_center);
        setRightView(R.layout.view_session_title_right);
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout params and the caller places the
        // view.
        View view = inflater.inflate(R.layout.fragment_session_v2, parent, false);
        return view;
    }

    @AfterViews
    void afterView() {
        // A pull runs dealRoamingMessage on an io thread and emits no items; the spinner is
        // stopped on the main thread when the work completes or throws, so it never stays spinning
        // after a failure.
        mSwipe.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRefreshSub = Observable.create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        try{
                            mAppBean.dealRoamingMessage();
                        }catch (Exception e){
                            subscriber.onError(e);
                            return;
                        }
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSwipe.setRefreshing(false);
                    }

                    @Override
                    public void onNext(Object o) {
                    }
                });
            }
        });
        // The adapter and list are wired before receiveSessions runs, because the chain it builds
        // writes straight into mAdapter.
        mAdapter.setOnItemClickListener(new OnSessionClickListener());
        mAdapter.setOnRemoveClickListener(new OnRemoveClickListener());
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        mList.setAdapter(mAdapter);


        // Sets the tip for the current connection state, then loads the first session list;
        // registerStickyEvent comes last, after the list can take events.
        onConnectStateChanged();
        receiveSessions();
        registerStickyEvent();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The chain is cancelled and mGetSub cleared so that the next afterView builds a new one
        // bound to the new views instead of reusing this one.
        if (mGetSub != null && !mGetSub.isUnsubscribed()){
            mGetSub.unsubscribe();
        }
        mGetSub = null;
        if (mRefreshSub != null && !mRefreshSub.isUnsubscribed()){
            mRefreshSub.unsubscribe();
        }
        mAdapter.onDestory();
    }

    private class OnSessionClickListener implements SessionAdapterV2.OnSessionClickListener {
        @Override
        public void onClick(RySession session) {
            // chat and invite_handle share one path: an invite_handle row is first marked read,
            // then both go to history, contact settings or chat. Any type not listed in the switch
            // does nothing.
            RySession.Type type = session.getType();
            switch (type) {
                case chat:
                case invite_handle:
                    String jid = session.getJid();
                    String resource;
                    if (type == RySession.Type.invite_handle) {
                        mInviteHandleManager.read(jid);
                    }

                    // History is chosen only when the jid is not the user's own, is in the device
                    // group and is offline; a blocked contact opens settings instead of chat.
                    RyContactGroup deviceGroup = mContactManager.getGroup(RyContactGroup.GroupType.device);
                    // 无法获取在线状态的离线设备,跳转到聊天记录阅览界面
                    if (!XMPPUtils.sameJid(mConnection.getJid(), jid, false)
                            && deviceGroup.containEntry(jid) && !mPresenceManager.isOnline(jid)) {
                        ChatHistoryActivity_.intent(getActivity()).jid(jid).start();
                    } else {
                        RyContactGroup blockGroup = mContactManager.getGroup(RyContactGroup.GroupType.block);
                        if (blockGroup.containEntry(jid)) {
                            ContactSettingActivity_.intent(getActivity()).jid(jid).start();
                        } else {
                            // A non-empty resource is appended to target one endpoint, e.g. jid
                            // a@host with resource phone opens chat with a@host/phone.
                            resource = session.getResource();
                            if (!TextUtils.isEmpty(resource)) {
                                jid = jid + "/" + resource;
                            }
                            ChatActivity_.intent(getActivity()).jid(jid).start();
                        }
                    }
                    break;
                case notice:
                    // noticeType is the enum name of the session type, e.g. "notice", so the
                    // notice screen can tell notice, headline and normal apart.
                    NoticeActivity_.intent(getActivity())
                            .jid(session.getJid())
                            .noticeType(session.getType().name()).start();
                    break;
                case invite:
                    InviteCenter_.intent(getActivity()).start();
                    break;
                case headline:
                case normal:
                    NoticeActivity_.intent(getActivity())
                            .jid(session.getJid()).noticeType(session.getType().name()).start();
                    break;
            }
        }
    }

    @Click(R.id.btn_search)
    void onSearchClick() {
        SearchActivity_.intent(SessionFragmentV2.this).start();
    }

    /**
     * With REUSE the body runs at once when already on the UI thread and is posted to it
     * otherwise, so calling this from afterView or an event handler is both fine.
     */
    @UiThread(propagation = Propagation.REUSE)
    void onConnectStateChanged() {
        RyConnection.State state = mConnection.getState();
        // connected hides the tip; connecting or reconnecting shows the connecting tip with the
        // animation; any other state shows the network-unavailable tip with the animation stopped.
        if (state == RyConnection.State.connected) {
            mTxtTip.setText(null);
            mTxtTip.setVisibility(View.GONE);

            stopConnectProgress();
        } else {
            if (state == RyConnection.State.connecting || state == RyConnection.State.reconnecting) {
                mTxtTip.setText(R.string.tip_connecting);
                mTxtTip.setVisibility(View.VISIBLE);

                startConnectProgress();
            } else {
                mTxtTip.setText(R.string.tip_net_unavailable);
                mTxtTip.setVisibility(View.VISIBLE);

                stopConnectProgress();
            }
            // The auth-failure check runs only when not connected: the XMPP service is sent a
            // logout intent and the login screen opens with isClearUserInfo(false).
            RyConnection.Error e = mConnection.getLastError();
            if (e == RyConnection.Error.authFailed) {
                Context context = getActivity().getApplicationContext();
                context.startService(RooyeeXMPPService_.logout(context));
                LoginActivity_.intent(activity).isClearUserInfo(false).start();
            }
        }
    }

    @UiThread(propagation = Propagation.REUSE)
    void startConnectProgress() {
        mProgConnecting.setVisibility(View.VISIBLE);
        // The view's background must be an AnimationDrawable, or this cast throws.
        AnimationDrawable animator = (AnimationDrawable) mProgConnecting.getBackground();
        animator.start();
    }

    @UiThread(propagation = Propagation.REUSE)
    void stopConnectProgress() {
        mProgConnecting.setVisibility(View.GONE);
        AnimationDrawable animator = (AnimationDrawable) mProgConnecting.getBackground();
        animator.stop();
    }

    private class OnRemoveClickListener implements SessionAdapterV2.OnRemoveClickListener {
        @Override
        public boolean onClick(RySession session) {
            // Messages of the session are marked read before it is removed; removing an invite row
            // also clears every invite handle. Returning true reports the removal as handled to
            // the adapter.
            mMessageManager.read(session.getJid(), true);
            if (session.getType() == RySession.Type.invite) {
                mInviteHandleManager.clear();
            }
            mSessionManager.remove(session);
            return true;
        }
    }

    /**
     * Marker pushed into BUS; only instances of this class make switchMap start a fetch.
     */
    private class RefreshSessionEvent {

    }
    /**
     * Per-fragment bus feeding the refresh chain built in receiveSessions.
     */
    private final Subject<Object, ?> BUS = new SerializedSubject<>(PublishSubject.create());
    /**
     * Null means no chain exists for the current view; receiveSessions builds one on first call.
     */
    private Subscription mGetSub;
    void receiveSessions() {
        if (mGetSub == null) {
            // The subscription is built once per view, and later calls just push a refresh event. BUS
            // is a SerializedSubject, so the onEvent handlers (which may run off the main thread)
            // and the main-thread handlers can all call onNext at the same time.
            mGetSub = BUS.switchMap(new Func1<Object, Observable<List<RySession>>>() {
                @Override
                public Observable<List<RySession>> call(Object o) {
                    // Each refresh event starts its own fetch on an io thread. switchMap drops an
                    // older fetch once a newer one starts, so only the latest list is shown.
                    return o instanceof RefreshSessionEvent ? getSessions() : null;
                }
            }).filter(new Func1<List<RySession>, Boolean>() {
                @Override
                public Boolean call(List<RySession> sessions) {
                    // A null list never reaches the adapter; an empty one clears it, as when the
                    // last session is deleted.
                    return sessions != null;
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<RySession>>() {
                @Override
                public void call(List<RySession> sessions) {
                    mAdapter.setSessions(sessions);
                    mAdapter.notifyDataSetChanged();
                }
            });
        }

        BUS.onNext(new RefreshSessionEvent());
    }

    private Observable<List<RySession>> getSessions() {
        // The body runs on an io thread per subscription and emits one list, then completes.
        return mSessionManager == null ? null : Observable.create(new Observable.OnSubscribe<List<RySession>>() {
            @Override
            public void call(Subscriber<? super List<RySession>> subscriber) {
                Collection<RySession> originSessions = mSessionManager.getSessions();
                List<RySession> sessions = new ArrayList<>();

                // Sessions whose jid has the customerService property are skipped, e.g. three
                // sessions with one customer-service jid give a list of two.
                for(RySession session : originSessions){
                    if(mProperty.getType(session.getJid()) != RyJidProperty.Type.customerService) {
                        sessions.add(session);
                    }
                }
                subscriber.onNext(sessions);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io());
    }

    @UiThread(propagation = Propagation.REUSE)
    void scrollToTop() {
        // Moves the list to the first session, used when the session tab button is tapped again.
        mList.getLayoutManager().scrollToPosition(0);
    }

    @Override
    public void onEventMainThread(RyConnection.RyEventConnectionState event) {
        super.onEventMainThread(event);
        // A fresh connection reloads sessions; the tip is updated for every state change, not only
        // connected.
        if (event.getState() == RyConnection.State.connected) {
            receiveSessions();
        }
        onConnectStateChanged();
    }

    @Override
    public void onEventMainThread(RyJidProperty.RyEventPropertyChange event) {
        super.onEventMainThread(event);
        receiveSessions();
    }

    public void onEventMainThread(RyPresenceManager.RyEventXMPPPresence event) {
        receiveSessions();
    }

    public void onEvent(RySessionManager.RyEventSessionAdd event) {
        receiveSessions();
    }

    public void onEvent(RySessionManager.RyEventSessionRemove event) {
        receiveSessions();
    }

    public void onEvent(RySessionManager.RyEventSessionChanged event) {
        receiveSessions();
    }

    public void onEvent(RyMessageManager.RyEventMessageRead event) {
        receiveSessions();
    }

    public void onEvent(RyMessageManager.RyEventMessageReceived event) {
        // The sender jid is reduced to its bare address, e.g. a@host/phone becomes a@host, before
        // looking up an invite handle; a message in an invite conversation removes its
        // invite_handle session instead of refreshing.
        String jid = XMPPUtils.parseBareAddress(event.getJid());
        if (mInviteHandleManager.getInviteHandle(jid) != null) {
            RySession session = mSessionManager.getSession(jid, RySession.Type.invite_handle);
            mSessionManager.remove(session);
        } else {
            receiveSessions();
        }
    }

    public void onEvent(RyMessageManager.RyEventMessageSent event) {
        // Unlike the received case, the jid is used exactly as given by the event, with no
        // reduction to the bare address.
        String jid = event.getJid();
        if (mInviteHandleManager.getInviteHandle(jid) != null) {
            RySession session = mSessionManager.getSession(jid, RySession.Type.invite_handle);
            mSessionManager.remove(session);
        } else {
            receiveSessions();
        }
    }

    public void onEvent(RyEvent.QuitGroupEvent event) {
        String jid = event.getJid();
        // The group's session is removed by jid, then the list is reloaded.
        mSessionManager.remove(jid);
        receiveSessions();
    }

    public void onEvent(RyInviteManager.RyEventInviteNew event) {
        receiveSessions();
    }

    public void onEvent(RyInviteManager.RyEventInviteUpdate event) {
        receiveSessions();
    }

    public void onEvent(RyInviteHandleManager.RyInviteHandleChangeEvent event) {
        // A change to an invite handle removes any plain chat session with the same jid; only when
        // none exists is the list reloaded.
        RySession session = mSessionManager.getSession(event.getEntry().getJid(), RySession.Type.chat);
        if (session != null) {
            mSessionManager.remove(session);
        }else{
            receiveSessions();
        }
    }

    public void onEvent(RyInviteHandleManager.RyInviteHandleRemoveEvent event) {
        receiveSessions();
    }

    public void onEvent(RyInviteHandleManager.RyInviteHandleClearEvent event) {
        receiveSessions();
    }

    public void onEvent(RyContactManager.RyEventXMPPContactEntryRemove event) {
        String jid = event.getEntry().getJid();
        // Only contacts that still have an invite handle lose their session here; this handler
        // does not reload the list.
        if (mInviteHandleManager.getInviteHandle(jid) != null) {
            mSessionManager.remove(jid);
        }
    }

    public void onEvent(RyContactManager.RyEventXMPPGroupRemoveEntry event) {
        // The entry can be null for this event, so it is checked before its jid is read.
        if (event.getEntry() != null) {
            String jid = event.getEntry().getJid();
            if (mInviteHandleManager.getInviteHandle(jid) != null) {
                mSessionManager.remove(jid);
            }
        }
    }


    public void onEvent(RyEvent.ClickSessionButton event) {
        // Re-tapping the session button scrolls the list back to the top.
        scrollToTop();
    }
}
