/*
 * Creates a LoginListAdapter for a Context, fills the annotation-driven fields and calls
 * afterInject, and overrides refresh so the redraw runs 500 ms later on the main thread. rebind
 * swaps the context and repeats the setup, which calls afterInject again and so registers with the
 * event bus again.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lannonix.unicorn.RooyeeApplication_;
import com.lannonix.unicorn.bean.ApplicationBean_;

public final class LoginListAdapter_
    extends LoginListAdapter
{

    /**
     * Bound to the main looper, so refresh works from any calling thread and notifyDataSetChanged
     * always runs on the UI thread.
     */
    private final Handler handler_ = new Handler(Looper.getMainLooper());
    private Context context_;

    private LoginListAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static LoginListAdapter_ getInstance_(Context context) {
        return new LoginListAdapter_(context);
    }

    private void init_() {
        application = RooyeeApplication_.getInstance();
        context = context_;
        applicationBean = ApplicationBean_.getInstance_(context_);
        afterInject();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void refresh() {
        // Every call posts a separate runnable, so three events within 500 ms give three redraws.
        handler_.postDelayed(new Runnable() {


            @Override
            public void run() {
                // Calls the superclass body directly; calling refresh here would post again
                // instead of redrawing.
                LoginListAdapter_.super.refresh();
            }

        }, 500);
    }
}
