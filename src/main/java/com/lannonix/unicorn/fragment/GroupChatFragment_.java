/*
 * Subclass that puts the annotation hooks into effect on GroupChatFragment. onCreate sets up an
 * OnViewChangedNotifier, reads the arguments and fetches the bean singletons, then runs the
 * superclass onCreate. onViewCreated fires onViewChanged, which binds the views and calls
 * afterViews. The overrides of refreshData, handleData, refreshView, refreshOver and handleDelay
 * send the superclass body to a serial background executor or to a main-thread Handler.
 * FragmentBuilder_ packs arguments into a Bundle, which injectFragmentArguments_ reads back under
 * the same keys.
 */
package com.lannonix.unicorn.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.adapter.CommonContactAdapter_;
import com.lannonix.unicorn.bean.AdapterBean_;
import com.lannonix.unicorn.bean.ApplicationBean_;
import com.lannonix.unicorn.bean.RichTextStringBuilder_;
import com.lannonix.unicorn.bean.UrlBean;
import com.lannonix.unicorn.model.ContactModel;
import com.lannonix.unicorn.model.ShareInfo;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupChatFragment_
    extends GroupChatFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by FragmentBuilder_ and injectFragmentArguments_, so a key renamed on
     * only one side is silently lost.
     */
    public static final String IS_CHOOSE_ARG = "isChoose";
    public static final String IS_SHARE_ARG = "isShare";
    public static final String IS_TRANSFORM_ARG = "isTransform";
    public static final String SHARE_INFO_ARG = "shareInfo";
    public static final String TRAN_MESSAGE_INDEX_ARG = "tranMessageIndex";
    public static final String URL_BEAN_ARG = "urlBean";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread posts it.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in so that registerOnViewChangedListener in init_
        // attaches to it, and the previous one is restored afterwards so that other components are
        // not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before the view exists or after onDestroyView.
        return (contentView_ == null)?null:(T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the superclass is preferred; only if there is none is the layout inflated,
        // with attachToRoot false as a fragment's view requires.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_common_contact, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so that view lookups return null after the view is gone.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // Depends on getActivity being non-null, which holds during onCreate.
        inflater = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        stringBuilder = RichTextStringBuilder_.getInstance_(getActivity());
        applicationBean = ApplicationBean_.getInstance_(getActivity());
        groupListAdapter = CommonContactAdapter_.getInstance_(getActivity());
        adapterBean = AdapterBean_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fires onViewChanged on every view creation, so afterViews runs again when the view
        // is recreated, which rewires the listeners and starts a new load.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static GroupChatFragment_.FragmentBuilder_ builder() {
        return new GroupChatFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        swipeToLoadLayout = ((SwipeToLoadLayout) hasViews.internalFindViewById(R.id.swipeToLoadLayout));
        listView = ((ListView) hasViews.internalFindViewById(R.id.swipe_target));
        empty_layout = hasViews.internalFindViewById(R.id.empty_layout);
        emptyView = ((TextView) hasViews.internalFindViewById(R.id.empty_tv));
        afterViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no Bundle, every argument keeps its Java default: false, 0 or null.
        if (args_!= null) {
            if (args_.containsKey(URL_BEAN_ARG)) {
                urlBean = ((UrlBean) args_.getParcelable(URL_BEAN_ARG));
            }
            if (args_.containsKey(IS_CHOOSE_ARG)) {
                isChoose = args_.getBoolean(IS_CHOOSE_ARG);
            }
            if (args_.containsKey(IS_SHARE_ARG)) {
                isShare = args_.getBoolean(IS_SHARE_ARG);
            }
            if (args_.containsKey(TRAN_MESSAGE_INDEX_ARG)) {
                tranMessageIndex = args_.getLong(TRAN_MESSAGE_INDEX_ARG);
            }
            if (args_.containsKey(IS_TRANSFORM_ARG)) {
                isTransform = args_.getBoolean(IS_TRANSFORM_ARG);
            }
            if (args_.containsKey(SHARE_INFO_ARG)) {
                shareInfo = ((ShareInfo) args_.getParcelable(SHARE_INFO_ARG));
            }
        }
    }

    @Override
    public void refreshOver() {
        // Runs immediately when already on the main thread, and is posted from any other thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.refreshOver();
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    GroupChatFragment_.super.refreshOver();
                }

            }
            );
        }
    }

    @Override
    public void handleDelay() {
        // Always posted with a 1000 ms delay, even from the main thread, so each event's decrement
        // of count happens one second after that event.
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                GroupChatFragment_.super.handleDelay();
            }

        }
        , 1000L);
    }

    @Override
    public void refreshView(final List<ContactModel> contactModels) {
        // Always posted, even from the main thread, so the UI update happens on a later turn of
        // the loop rather than inline.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                GroupChatFragment_.super.refreshView(contactModels);
            }

        }
        );
    }

    @Override
    public void refreshView() {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                GroupChatFragment_.super.refreshView();
            }

        }
        );
    }

    @Override
    public void refreshData() {
        // The task has an empty id, no delay and the serial key "GroupChatFragment". Tasks sharing
        // a serial key run one at a time in order, so refreshData and handleData never overlap.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, ("" + "GroupChatFragment")) {


            @Override
            public void execute() {
                try {
                    GroupChatFragment_.super.refreshData();
                } catch (Throwable e) {
                    // A Throwable is handed to the default uncaught-exception handler rather than
                    // being dropped on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void handleData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, ("" + "GroupChatFragment")) {


            @Override
            public void execute() {
                try {
                    GroupChatFragment_.super.handleData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<GroupChatFragment_.FragmentBuilder_, GroupChatFragment>
    {


        @Override
        public GroupChatFragment build() {
            // The fragment always has type GroupChatFragment_. Setters that were never called
            // leave their keys out of args, so those fields keep their defaults.
            GroupChatFragment_ fragment_ = new GroupChatFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public GroupChatFragment_.FragmentBuilder_ urlBean(UrlBean urlBean) {
            // urlBean and shareInfo are stored as Parcelables and read back with getParcelable
            // under the same keys.
            args.putParcelable(URL_BEAN_ARG, urlBean);
            return this;
        }

        public GroupChatFragment_.FragmentBuilder_ isChoose(boolean isChoose) {
            args.putBoolean(IS_CHOOSE_ARG, isChoose);
            return this;
        }

        public GroupChatFragment_.FragmentBuilder_ isShare(boolean isShare) {
            args.putBoolean(IS_SHARE_ARG, isShare);
            return this;
        }

        public GroupChatFragment_.FragmentBuilder_ tranMessageIndex(long tranMessageIndex) {
            args.putLong(TRAN_MESSAGE_INDEX_ARG, tranMessageIndex);
            return this;
        }

        public GroupChatFragment_.FragmentBuilder_ isTransform(boolean isTransform) {
            args.putBoolean(IS_TRANSFORM_ARG, isTransform);
            return this;
        }

        public GroupChatFragment_.FragmentBuilder_ shareInfo(ShareInfo shareInfo) {
            args.putParcelable(SHARE_INFO_ARG, shareInfo);
            return this;
        }

    }

}
