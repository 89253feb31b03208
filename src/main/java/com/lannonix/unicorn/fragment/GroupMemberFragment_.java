/*
 * Subclass of GroupMemberFragment that does its annotation wiring. It reads the fragment arguments
 * and obtains the adapter and helper beans, inflates the layout, binds the views, and then calls
 * afterViews. It also runs handleData on a background executor and sends both refreshView methods
 * to the main thread. builder() creates instances; its setters store arguments under the same keys
 * that injectFragmentArguments_ reads back during onCreate.
 */
package com.lannonix.unicorn.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.adapter.GroupMemberAdapter_;
import com.lannonix.unicorn.bean.AdapterBean_;
import com.lannonix.unicorn.bean.ApplicationBean_;
import com.lannonix.unicorn.widget.sidebar.GroupMemberSortModel;
import com.lannonix.unicorn.widget.sidebar.Sidebar;

import java.util.ArrayList;
import java.util.Collection;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class GroupMemberFragment_ extends GroupMemberFragment implements HasViews, OnViewChangedListener {

    public static final String IS_REMIND_ARG = "isRemind";
    public static final String JID_ARG = "jid";
    public static final String MULTI_SELECT_ARG = "multiSelect";
    public static final String NOT_REMOVABLE_MEMBERS_ARG = "notRemovableMembers";
    public static final String SELECT_MODE_ARG = "selectMode";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier makes init_ register this fragment on its own notifier; the
        // previous notifier is then restored so that other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Arguments and beans are set before super.onCreate, so they are ready for anything the
        // parent does there.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null while no view exists, that is, before onCreateView or after onDestroyView.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The annotated layout is inflated only when the parent supplied no view of its own.
            contentView_ = inflater.inflate(R.layout.activity_group_member, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the reference stops later view lookups from reaching a destroyed view
        // hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        adapter = GroupMemberAdapter_.getInstance_(getActivity());
        applicationBean = ApplicationBean_.getInstance_(getActivity());
        adapterBean = AdapterBean_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fires onViewChanged, so the views are bound and afterViews runs each time the view
        // is created, never before it exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((StickyListHeadersListView) hasViews.internalFindViewById(R.id.group_member_list));
        dialogView = ((TextView) hasViews.internalFindViewById(R.id.dialog));
        empty_layout = hasViews.internalFindViewById(R.id.empty_layout);
        sidebar = ((Sidebar) hasViews.internalFindViewById(R.id.sidebar));
        // afterViews is called only after all four view fields are assigned, because it uses
        // listView, sidebar and dialogView, and refreshView uses empty_layout.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // A key missing from the bundle leaves its field at the default: false for the flags, null
        // for jid and notRemovableMembers.
        if (args_ != null) {
            if (args_.containsKey(SELECT_MODE_ARG)) {
                selectMode = args_.getBoolean(SELECT_MODE_ARG);
            }
            if (args_.containsKey(NOT_REMOVABLE_MEMBERS_ARG)) {
                notRemovableMembers = args_.getStringArrayList(NOT_REMOVABLE_MEMBERS_ARG);
            }
            if (args_.containsKey(JID_ARG)) {
                jid = args_.getString(JID_ARG);
            }
            if (args_.containsKey(IS_REMIND_ARG)) {
                isRemind = args_.getBoolean(IS_REMIND_ARG);
            }
            if (args_.containsKey(MULTI_SELECT_ARG)) {
                multiSelect = args_.getBoolean(MULTI_SELECT_ARG);
            }
        }
    }

    @Override
    public void refreshView() {
        // On the main thread the parent method runs at once; from any other thread the call is
        // posted to the main looper and returns before the refresh happens.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.refreshView();
            return;
        }
        handler_.post(new Runnable() {

            @Override
            public void run() {
                GroupMemberFragment_.super.refreshView();
            }
        });
    }

    @Override
    public void refreshView(final Collection<GroupMemberSortModel> data) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.refreshView(data);
            return;
        }
        handler_.post(new Runnable() {

            @Override
            public void run() {
                GroupMemberFragment_.super.refreshView(data);
            }
        });
    }

    @Override
    public void handleData() {
        // Tasks with the serial "handleData" run one after another in the order submitted; the
        // zero delay queues this one at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "handleData") {

            @Override
            public void execute() {
                try {
                    GroupMemberFragment_.super.handleData();
                } catch (Throwable e) {
                    // Any throwable from the load goes to the process's default uncaught-exception
                    // handler rather than being lost on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, GroupMemberFragment> {

        @Override
        public GroupMemberFragment build() {
            // build always returns a GroupMemberFragment_, so the wiring in this class is in place
            // for every built fragment.
            GroupMemberFragment_ fragment_ = new GroupMemberFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ selectMode(boolean selectMode) {
            args.putBoolean(SELECT_MODE_ARG, selectMode);
            return this;
        }

        public FragmentBuilder_ notRemovableMembers(ArrayList<String> notRemovableMembers) {
            args.putStringArrayList(NOT_REMOVABLE_MEMBERS_ARG, notRemovableMembers);
            return this;
        }

        public FragmentBuilder_ jid(String jid) {
            args.putString(JID_ARG, jid);
            return this;
        }

        public FragmentBuilder_ isRemind(boolean isRemind) {
            args.putBoolean(IS_REMIND_ARG, isRemind);
            return this;
        }

        public FragmentBuilder_ multiSelect(boolean multiSelect) {
            args.putBoolean(MULTI_SELECT_ARG, multiSelect);
            return this;
        }
    }
}
