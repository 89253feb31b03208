/*
 * Fills session rows in a list with display models, builds each model off the main thread, and
 * reuses models from an LRU cache. On a cache hit, displaySession shows the cached model at once
 * and refreshes only its title. On a miss it blanks the row and queues a DisplayTask, which asks
 * the factory for the session's type to build the model and then posts it to the main thread,
 * where it is cached and shown. mAsyncTasks keeps the latest task for each holder, so rebinding a
 * recycled holder cancels the earlier task. The cancel flag is checked again on the main thread,
 * and stop() shuts down the worker pool.
 */
package com.lannonix.unicorn.tools.sessionloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.lannonix.unicorn.bean.RichTextStringBuilder;
import com.lannonix.unicorn.tools.sessionloader.model.SessionModel;
import com.lannonix.unicorn.tools.sessionloader.model.factory.ChatSessionModelFactory;
import com.lannonix.unicorn.tools.sessionloader.model.factory.HeadLineSessionModelFactory;
import com.lannonix.unicorn.tools.sessionloader.model.factory.InviteHandleSessionModelFactory;
import com.lannonix.unicorn.tools.sessionloader.model.factory.InviteSessionModelFactory;
import com.lannonix.unicorn.tools.sessionloader.model.factory.NormalSessionModelFactory;
import com.lannonix.unicorn.tools.sessionloader.model.factory.NoticeSessionModelFactory;
import com.lannonix.unicorn.tools.sessionloader.model.factory.SessionModelFactory;
import com.lannonix.unicorn.xmpp.interfaces.RyConnection;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessageManager;
import com.lannonix.unicorn.xmpp.interfaces.RySession;
import com.lannonix.unicorn.xmpp.interfaces.RyVCardManager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SessionLoader {

    /**
     * Every view write that comes from a worker's result goes through this main-looper handler.
     */
    private Handler mUiHandler;
    private ThreadPoolExecutor mExecutor;
    /**
     * Maps each holder to its latest load task. Only displaySession and loadSession touch it, on
     * the calling thread; workers and posted callbacks never do. An entry is replaced on each
     * reload and removed only on a cache hit.
     */
    private ArrayMap<SessionViewHolder, DisplayTask> mAsyncTasks = new ArrayMap<>();

    private SessionCache mCache;
    private SessionModelFactory mNormalSessionModelFactory;
    private SessionModelFactory mChatSessionModelFactory;
    private SessionModelFactory mInviteSessionModelFactory;
    private SessionModelFactory mInviteHandleSessionModelFactory;
    private SessionModelFactory mHeadLineSessionModelFactory;
    private SessionModelFactory mNoticeSessionModelFactory;

    public SessionLoader(@NonNull Context context,
                         @NonNull RyConnection connection,
                         @NonNull RyMessageManager messageManager,
                         @NonNull RyJidProperty jidProperty,
                         @NonNull RyVCardManager vCardManager,
                         @NonNull RichTextStringBuilder richTextBuilder,
                         @Nullable DisplaySessionOption displaySessionOption) {
        // With no option given, the defaults apply: for example, 5 worker threads and 50 cached
        // models.
        if (displaySessionOption == null) {
            displaySessionOption = new DisplaySessionOption();
        }

        mUiHandler = new Handler(Looper.getMainLooper());
        // Because the core and maximum sizes are equal and the queue is unbounded, the pool never
        // grows past maxThreadSize, and extra tasks wait in the queue. A size of zero or less
        // makes this constructor throw IllegalArgumentException.
        mExecutor = new ThreadPoolExecutor(displaySessionOption.getMaxThreadSize(), displaySessionOption.getMaxThreadSize(), 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // Idle threads, core ones included, exit after 10 seconds, so a pool with no work keeps no
        // threads.
        mExecutor.allowCoreThreadTimeOut(true);

        // All six factories get this one parameter object, so they share the same connection,
        // managers, builder and option.
        SessionModelFactory.ConstructorParams factoryParams = new SessionModelFactory.ConstructorParams();
        factoryParams.context = context;
        factoryParams.connection = connection;
        factoryParams.messageManager = messageManager;
        factoryParams.jidProperty = jidProperty;
        factoryParams.vCardManager = vCardManager;
        factoryParams.richTextBuilder = richTextBuilder;
        factoryParams.displaySessionOption = displaySessionOption;

        mNormalSessionModelFactory = new NormalSessionModelFactory(factoryParams);
        mChatSessionModelFactory = new ChatSessionModelFactory(factoryParams);
        mInviteSessionModelFactory = new InviteSessionModelFactory(factoryParams);
        mInviteHandleSessionModelFactory = new InviteHandleSessionModelFactory(factoryParams);
        mHeadLineSessionModelFactory = new HeadLineSessionModelFactory(factoryParams);
        mNoticeSessionModelFactory = new NoticeSessionModelFactory(factoryParams);

        mCache = new SessionCache(displaySessionOption.getMaxCacheSize());
    }

    /**
     * 清除会话界面显示
     *
     * @param holder
     */
    public void eraseDisplay(SessionViewHolder holder) {
        // Clears only the four texts; the message count's visibility and the avatar are left as
        // they were.
        setTextIfViewNotNull(holder.txtTitle, null);
        setTextIfViewNotNull(holder.txtContent, null);
        setTextIfViewNotNull(holder.txtTime, null);
        setTextIfViewNotNull(holder.txtMsgCount, null);
    }

    /**
     * 显示会话界面
     *
     * @param holder  ViewHolder
     * @param session 会话
     */
    public void displaySession(final SessionViewHolder holder, final RySession session) {
        if (session == null) {
            eraseDisplay(holder);
            return;
        }

        // LruCache is backed by a hash map, so a hit depends on the equals and hashCode of the
        // RySession that is passed in.
        SessionModel sessionModel = mCache.get(session);

        if (sessionModel == null) {
            // The row is blanked first so that a recycled holder does not show the previous
            // session's text while the new model loads.
            eraseDisplay(holder);
            loadSession(holder, session);
        } else {
            // A pending load for this holder, possibly for a session it showed earlier, is dropped
            // so that it cannot later overwrite the cached display.
            DisplayTask runningTask = mAsyncTasks.remove(holder);
            if (runningTask != null) {
                mExecutor.remove(runningTask);
                runningTask.cancel();
            }
            // Only the title is rebuilt. Content, time and count stay as they were first built,
            // because the loader never replaces a cached entry.
            updateSessionModel(session, sessionModel);
            displaySession(holder, sessionModel);
        }
    }

    private void loadSession(final SessionViewHolder holder, final RySession session) {
        // This uses get rather than remove because the put at the end of the method overwrites the
        // entry anyway.
        DisplayTask runningTask = mAsyncTasks.get(holder);

        if (runningTask != null) {
            // remove takes the task out of the queue if it has not started yet; cancel covers a
            // task that is already running, whose result is then discarded.
            mExecutor.remove(runningTask);
            runningTask.cancel();
        }

        final DisplayTask task = new DisplayTask() {
            @Override
            public void run() {
                SessionModel model = createSessionModel(session);

                // shutdownNow in stop() sets the interrupt, and a rebind of the holder sets the
                // cancel flag. Both are checked after the slow create call so that a stale result
                // is never posted.
                if (Thread.currentThread().isInterrupted() || isCanceled()) {
                    return;
                }

                postDisplaySession(this, holder, session, model);
            }
        };

        // After stop(), execute throws RejectedExecutionException under the pool's default
        // handler.
        mExecutor.execute(task);
        mAsyncTasks.put(holder, task);
    }

    private void displaySession(SessionViewHolder holder, SessionModel sessionModel) {
        setTextIfViewNotNull(holder.txtTitle, sessionModel.getTitle());
        setTextIfViewNotNull(holder.txtContent, sessionModel.getContent());
        setTextIfViewNotNull(holder.txtTime, sessionModel.getDatetimeText());
        setTextIfViewNotNull(holder.txtMsgCount, sessionModel.getMessageCountText());
        if (holder.txtMsgCount != null) {
            // For example, a count of 0 makes the view INVISIBLE, which hides it but keeps its
            // space in the row.
            holder.txtMsgCount.setVisibility(sessionModel.getMessageCount() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void postDisplaySession(final DisplayTask task, final SessionViewHolder holder, final RySession session, final SessionModel sessionModel) {
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                // The task may be canceled after it posted but before this callback runs. For
                // example, if a holder loading session A is rebound to B first, A's result is
                // dropped and B's row is not overwritten.
                if (task.isCanceled()) {
                    return;
                }

                // The cache is filled only here, so only a model that actually reached the screen
                // gets cached.
                mCache.put(session, sessionModel);
                displaySession(holder, sessionModel);
            }
        });
    }

    private void setTextIfViewNotNull(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    private SessionModel createSessionModel(RySession session) {
        // When no factory matches the session's type, the model is null.
        SessionModelFactory factory = getSessionFactory(session.getType());
        return factory == null ? null : factory.create(session);
    }

    private void updateSessionModel(RySession session, SessionModel model) {
        SessionModelFactory factory = getSessionFactory(session.getType());
        if (factory != null) {
            factory.updateTitle(session, model);
        }
    }

    private SessionModelFactory getSessionFactory(RySession.Type type) {
        SessionModelFactory factory = null;

        // Switching on a null type throws NullPointerException.
        switch (type) {
            case normal:
                factory = mNormalSessionModelFactory;
                break;
            case chat:
                factory = mChatSessionModelFactory;
                break;
            case invite:
                factory = mInviteSessionModelFactory;
                break;
            case invite_handle:
                factory = mInviteHandleSessionModelFactory;
                break;
            case headline:
                factory = mHeadLineSessionModelFactory;
                break;
            case notice:
                factory = mNoticeSessionModelFactory;
                break;
        }

        // A type with no case returns null, so createSessionModel yields null and
        // updateSessionModel does nothing.
        return factory;
    }

    public void stop() {
        // Interrupts running workers and drops queued tasks; any later cache miss then fails at
        // execute.
        mExecutor.shutdownNow();
    }

}
