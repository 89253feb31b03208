/*
 * Builds ContactListAdapter objects and moves their view-changing calls onto the main thread.
 * init_ sets the application, context and ApplicationBean before afterInject. Each UI override
 * posts the call to the base method through a handler on the main looper, so the caller returns
 * before the view changes. refreshGroups and refreshUi run at once when called on the main thread,
 * and delayNotifyDataChange runs after one second.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannonix.unicorn.RooyeeApplication_;
import com.lannonix.unicorn.bean.ApplicationBean_;

public final class ContactListAdapter_ extends ContactListAdapter {
    private Context context_;
    /**
     * Bound to the main looper, so adapters created on any thread still post their work to the UI
     * thread.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private ContactListAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static ContactListAdapter_ getInstance_(Context context) {
        return new ContactListAdapter_(context);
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

    public void showLayoutAction(final View layoutAction, final int visibility) {
        // Runnables posted from one thread run in the order they were posted.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ContactListAdapter_.super.showLayoutAction(layoutAction, visibility);
            }
        });
    }

    public void setImageView(final ImageView view, final Drawable drawable) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ContactListAdapter_.super.setImageView(view, drawable);
            }
        });
    }

    public void setVisible(final View view, final int visibility) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ContactListAdapter_.super.setVisible(view, visibility);
            }
        });
    }

    public void setChecked(final ImageView select, final boolean checked) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ContactListAdapter_.super.setChecked(select, checked);
            }
        });
    }

    public void refreshGroups() {
        // A direct call on the main thread avoids putting the refresh behind other queued work.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.refreshGroups();
        } else {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    ContactListAdapter_.super.refreshGroups();
                }
            });
        }
    }

    public void delayNotifyDataChange() {
        // Each call schedules its own run, so calls are not merged. Three calls within one second
        // run the base method three times, each one second after its own call.
        handler_.postDelayed(new Runnable() {
            @Override
            public void run() {
                ContactListAdapter_.super.delayNotifyDataChange();
            }
        }, 1000);
    }

    public void setTextView(final TextView textView, final CharSequence text) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                ContactListAdapter_.super.setTextView(textView, text);
            }
        });
    }

    public void refreshUi(final boolean direct) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.refreshUi(direct);
        } else {
            handler_.post(new Runnable() {
                @Override
                public void run() {
                    ContactListAdapter_.super.refreshUi(direct);
                }
            });
        }
    }

}
