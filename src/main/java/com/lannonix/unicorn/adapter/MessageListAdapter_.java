/*
 * Wraps MessageListAdapter so that its fields come from a context and its work runs on a fixed
 * thread. getInstance_ and rebind both go through init_, which fills the parent's fields before
 * afterInject runs. refresh always reaches the parent method on the main thread, posting itself
 * there when called from another thread. reSend always runs the parent method as a
 * BackgroundExecutor task.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;

import com.lannonix.unicorn.RooyeeApplication_;
import com.lannonix.unicorn.bean.ApplicationBean_;
import com.lannonix.unicorn.bean.RichTextStringBuilder_;
import com.lannonix.unicorn.xmpp.interfaces.RyMessage;

import org.androidannotations.api.BackgroundExecutor;

public final class MessageListAdapter_
    extends MessageListAdapter
{

    private Context context_;

    private MessageListAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static MessageListAdapter_ getInstance_(Context context) {
        return new MessageListAdapter_(context);
    }

    /**
     * Every field is assigned before afterInject is called, so afterInject can rely on them;
     * rebind runs this again with the new context.
     */
    private void init_() {
        inflater = ((LayoutInflater) context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        application = RooyeeApplication_.getInstance();
        context = context_;
        stringBuilder = RichTextStringBuilder_.getInstance_(context_);
        applicationBean = ApplicationBean_.getInstance_(context_);
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Bound to the main looper, so posted runnables run on the UI thread whichever thread created
     * the adapter.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void refresh() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.refresh();
        } else {
            // Off the main thread the call returns before the parent refresh has run.
            handler_.post(new Runnable() {


                @Override
                public void run() {
                    MessageListAdapter_.super.refresh();
                }

            });
        }
    }

    @Override
    public void reSend(final RyMessage message) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MessageListAdapter_.super.reSend(message);
                } catch (Throwable e) {
                    // A failure in the background resend goes to the default uncaught exception
                    // handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
