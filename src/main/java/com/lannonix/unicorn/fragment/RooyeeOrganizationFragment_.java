/*
 * Subclass that binds views, beans and arguments, and moves selected methods onto the right
 * threads. onCreate registers this fragment for view-change notification and fills in arguments
 * and beans; once the view exists, onViewCreated triggers onViewChanged, which binds the list, the
 * pull-to-refresh container and the breadcrumb bar and then calls afterViews. refresh and
 * setOrganizationAdapter are queued on a serial background executor, while onRefreshComplete and
 * setListData run on the main thread. FragmentBuilder_ stores the arguments that
 * injectFragmentArguments_ reads back.
 */
package com.lannonix.unicorn.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshRooyeeScrollView;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.adapter.OrganizationAdapter_;
import com.lannonix.unicorn.adapter.OrganizationTitleAdapterHolder_;
import com.lannonix.unicorn.bean.AdapterBean_;
import com.lannonix.unicorn.bean.ApplicationBean_;
import com.lannonix.unicorn.bean.UrlBean;
import com.lannonix.unicorn.model.ShareInfo;
import com.lannonix.unicorn.xmpp.interfaces.RyOrganizationNode;

import java.util.Collection;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RooyeeOrganizationFragment_
    extends RooyeeOrganizationFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys; the builder writes the same literal strings, so a key changed here must also
     * change there.
     */
    public final static String IS_TRANSFORM_ARG = "isTransform";
    public final static String TRAN_MESSAGE_INDEX_ARG = "tranMessageIndex";
    public final static String IS_CHOOSE_ARG = "isChoose";
    public final static String IS_SHARE_ARG = "isShare";
    public final static String URL_BEAN_ARG = "urlBean";
    public final static String SHARE_INFO_ARG = "shareInfo";

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Posts work to the main thread from background tasks.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier only while init_ runs, so
        // registerOnViewChangedListener attaches to it, then puts the previous one back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups made then return null
        // views.
        return (contentView_ == null)?null:(T) contentView_.findViewById(id) ;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the parent's view if it returns one; otherwise inflates the organization layout
        // without attaching it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_rooyeeorganization, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so the destroyed view hierarchy is not held and later lookups return null.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before the beans are set and before any view exists, so afterViews
        // sees their final values.
        injectFragmentArguments_();
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        applicationBean = ApplicationBean_.getInstance_(getActivity());
        titleAdapter = OrganizationTitleAdapterHolder_.getInstance_(getActivity());
        adapterBean = AdapterBean_.getInstance_(getActivity());
        adapter = OrganizationAdapter_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds the views and calls afterViews; this repeats every time
        // a view is created, for example when the view is rebuilt after onDestroyView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RooyeeOrganizationFragment_.FragmentBuilder_ builder() {
        return new RooyeeOrganizationFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        pullToRefreshRooyeeScrollView = ((PullToRefreshRooyeeScrollView) hasViews.internalFindViewById(R.id.pullToRefreshRooyeeScrollView));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        // afterViews needs all three views bound before it runs.
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Without arguments every flag stays false, the index stays 0 and the beans stay null.
        if (args_!= null) {
            if (args_.containsKey(IS_TRANSFORM_ARG)) {
                isTransform = args_.getBoolean(IS_TRANSFORM_ARG);
            }
            if (args_.containsKey(TRAN_MESSAGE_INDEX_ARG)) {
                tranMessageIndex = args_.getLong(TRAN_MESSAGE_INDEX_ARG);
            }
            if (args_.containsKey(IS_CHOOSE_ARG)) {
                isChoose = args_.getBoolean(IS_CHOOSE_ARG);
            }
            if (args_.containsKey(IS_SHARE_ARG)) {
                isShare = args_.getBoolean(IS_SHARE_ARG);
            }
            if (args_.containsKey(URL_BEAN_ARG)) {
                urlBean = args_.getParcelable(URL_BEAN_ARG);
            }
            if (args_.containsKey(SHARE_INFO_ARG)) {
                shareInfo = args_.getParcelable(SHARE_INFO_ARG);
            }
        }
    }

    @Override
    public void onRefreshComplete() {
        // Runs inline when already on the main thread, otherwise posts to it, so a call from
        // refresh's background task reaches the indicator on the UI thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.onRefreshComplete();
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    RooyeeOrganizationFragment_.super.onRefreshComplete();
                }
            }
            );
        }
    }

    @Override
    public void setListData(final Collection<RyOrganizationNode> lists) {
        // Same dispatch; from a background task the adapter update happens later, after this
        // method has returned.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.setListData(lists);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    RooyeeOrganizationFragment_.super.setListData(lists);
                }
            }
            );
        }
    }

    @Override
    public void setOrganizationAdapter(final RyOrganizationNode node) {
        // The third argument is the serial key, matching the base class TAG, so this task and
        // refresh never run concurrently and run in submission order; the empty id and zero delay
        // let it start as soon as earlier serial tasks finish.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "OrganizationFragment") {


            @Override
            public void execute() {
                try {
                    RooyeeOrganizationFragment_.super.setOrganizationAdapter(node);
                } catch (Throwable e) {
                    // Any failure goes to the process-wide default uncaught-exception handler
                    // instead of being swallowed inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public void refresh() {
        // Shares the serial queue with setOrganizationAdapter, so a pull refresh waits for any
        // sort already in progress.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "OrganizationFragment") {


            @Override
            public void execute() {
                try {
                    RooyeeOrganizationFragment_.super.refresh();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RooyeeOrganizationFragment_.FragmentBuilder_, RooyeeOrganizationFragment>
    {


        @Override
        public RooyeeOrganizationFragment build() {
            // Always builds this subclass, so fragments made by the builder get the binding and
            // threading above.
            RooyeeOrganizationFragment_ fragment_ = new RooyeeOrganizationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public RooyeeOrganizationFragment_.FragmentBuilder_ isTransform(boolean isTransform) {
            // Each setter returns the builder so calls can be chained before build.
            args.putBoolean("isTransform", isTransform);
            return this;
        }

        public RooyeeOrganizationFragment_.FragmentBuilder_ tranMessageIndex(long tranMessageIndex) {
            args.putLong("tranMessageIndex", tranMessageIndex);
            return this;
        }

        public RooyeeOrganizationFragment_.FragmentBuilder_ isChoose(boolean isChoose) {
            args.putBoolean("isChoose", isChoose);
            return this;
        }

        public RooyeeOrganizationFragment_.FragmentBuilder_ isShare(boolean isShare) {
            args.putBoolean("isShare", isShare);
            return this;
        }

        public RooyeeOrganizationFragment_.FragmentBuilder_ urlBean(UrlBean urlBean) {
            args.putParcelable("urlBean", urlBean);
            return this;
        }

        public RooyeeOrganizationFragment_.FragmentBuilder_ shareInfo(ShareInfo shareInfo) {
            args.putParcelable("shareInfo", shareInfo);
            return this;
        }

    }

}
