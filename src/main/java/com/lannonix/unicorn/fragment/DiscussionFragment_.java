/*
 * Subclass that adds the AndroidAnnotations wiring for DiscussionFragment. In onCreate it reads
 * the arguments, obtains the beans and registers itself for view binding. After onViewCreated it
 * looks up the three views and calls afterViews. It overrides refreshUi, refreshOver and
 * handleData to run them on the main thread or on BackgroundExecutor. FragmentBuilder_ writes
 * arguments under the same keys that injectFragmentArguments_ reads back.
 */
package com.lannonix.unicorn.fragment;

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

public final class DiscussionFragment_
    extends DiscussionFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * These names match the literal keys used by the builder and by injectFragmentArguments_.
     * Changing one side alone breaks argument passing.
     */
    public static final String IS_CHOOSE_ARG = "isChoose";
    public static final String IS_SHARE_ARG = "isShare";
    public static final String IS_TRANSFORM_ARG = "isTransform";
    public static final String SHARE_INFO_ARG = "shareInfo";
    public static final String TRAN_MESSAGE_INDEX_ARG = "tranMessageIndex";
    public static final String URL_BEAN_ARG = "urlBean";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The shared notifier is swapped in only while init_ runs, so the listener registered
        // there attaches to this fragment's notifier. The previous notifier is then restored for
        // any other component being created.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so arguments and beans are already set when the base
        // class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Returns null before onCreateView and after onDestroyView, since contentView_ is null then.
     */
    public<T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // The layout is inflated only if the superclass returns no view. attachToRoot is false
            // because the fragment manager adds the returned view itself.
            contentView_ = inflater.inflate(R.layout.fragment_common_contact, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the reference makes later lookups return null instead of views from the
        // destroyed hierarchy.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        applicationBean = ApplicationBean_.getInstance_(getActivity());
        discussionListAdapter = CommonContactAdapter_.getInstance_(getActivity());
        stringBuilder = RichTextStringBuilder_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This fires onViewChanged, and so afterViews, every time a view is created. Listeners and
        // the first load therefore run again after the view is recreated.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.internalFindViewById(R.id.swipe_target));
        emptyView = ((TextView) hasViews.internalFindViewById(R.id.empty_tv));
        swipeToLoadLayout = ((SwipeToLoadLayout) hasViews.internalFindViewById(R.id.swipeToLoadLayout));
        afterViews();
    }

    private void injectFragmentArguments_() {
        // With no arguments bundle, every argument field keeps its default.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey("urlBean")) {
                urlBean = ((UrlBean) args_.getParcelable("urlBean"));
            }
            if (args_.containsKey("tranMessageIndex")) {
                tranMessageIndex = args_.getLong("tranMessageIndex");
            }
            if (args_.containsKey("shareInfo")) {
                shareInfo = ((ShareInfo) args_.getParcelable("shareInfo"));
            }
            if (args_.containsKey("isTransform")) {
                isTransform = args_.getBoolean("isTransform");
            }
            if (args_.containsKey("isShare")) {
                isShare = args_.getBoolean("isShare");
            }
            if (args_.containsKey("isChoose")) {
                isChoose = args_.getBoolean("isChoose");
            }
        }
    }

    @Override
    public void refreshUi(final List<ContactModel> contactModels) {
        // On the main thread the base method runs at once. From handleData's background thread it
        // is posted to the main looper.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.refreshUi(contactModels);
        } else {
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    DiscussionFragment_.super.refreshUi(contactModels);
                }
            });
        }
    }

    @Override
    public void refreshOver() {
        // Unlike refreshUi, this is always posted, even from the main thread, so it runs on a
        // later pass of the main loop.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                DiscussionFragment_.super.refreshOver();
            }
        });
    }

    @Override
    public void handleData() {
        // The delay of 200 and the serial "DiscussionFragment" equal TAG. For example, three
        // events arriving together queue three loads that run one after another, each after its
        // delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 200, "DiscussionFragment") {


            @Override
            public void execute() {
                try {
                    DiscussionFragment_.super.handleData();
                } catch (Throwable e) {
                    // A failing load is handed to the process-wide uncaught handler, and refreshUi
                    // is not reached for that run.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @SuppressWarnings("unused")
    public static class FragmentBuilder_
        extends FragmentBuilder<DiscussionFragment_.FragmentBuilder_, DiscussionFragment>
    {


        @Override
        public DiscussionFragment build() {
            // The builder creates the subclass, so the argument reading and view wiring above
            // apply to the returned fragment.
            DiscussionFragment_ fragment_ = new DiscussionFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public DiscussionFragment_.FragmentBuilder_ urlBean(UrlBean urlBean) {
            // Each setter stores its value in the shared args bundle and returns this, so calls
            // can be chained before build.
            args.putParcelable("urlBean", urlBean);
            return this;
        }

        public DiscussionFragment_.FragmentBuilder_ tranMessageIndex(long tranMessageIndex) {
            args.putLong("tranMessageIndex", tranMessageIndex);
            return this;
        }

        public DiscussionFragment_.FragmentBuilder_ shareInfo(ShareInfo shareInfo) {
            args.putParcelable("shareInfo", shareInfo);
            return this;
        }

        public DiscussionFragment_.FragmentBuilder_ isTransform(boolean isTransform) {
            args.putBoolean("isTransform", isTransform);
            return this;
        }

        public DiscussionFragment_.FragmentBuilder_ isShare(boolean isShare) {
            args.putBoolean("isShare", isShare);
            return this;
        }

        public DiscussionFragment_.FragmentBuilder_ isChoose(boolean isChoose) {
            args.putBoolean("isChoose", isChoose);
            return this;
        }

    }

}
