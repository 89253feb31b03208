/*
 * Creates ContactGroupAdapter instances tied to a Context and moves setTextView and setImageView
 * onto the main thread. Each override posts a Runnable to a Handler on the main Looper, and the
 * Runnable calls the superclass method. init_ fills application, context and applicationBean
 * before afterInject, which needs application to inject property.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannonix.unicorn.RooyeeApplication_;
import com.lannonix.unicorn.bean.ApplicationBean_;

public final class ContactGroupAdapter_
    extends ContactGroupAdapter
{

    /**
     * Bound to the main Looper, so posted view updates run on the UI thread whichever thread calls
     * them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private Context context_;

    private ContactGroupAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static ContactGroupAdapter_ getInstance_(Context context) {
        return new ContactGroupAdapter_(context);
    }

    private void init_() {
        application = RooyeeApplication_.getInstance();
        context = context_;
        applicationBean = ApplicationBean_.getInstance_(context_);
        afterInject();
    }

    /**
     * Repeats the setup with a new context, calling afterInject and the injection again on the
     * same adapter.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void setTextView(final TextView textView, final CharSequence text) {
        // The text is set later through the queue, even when the caller is already on the main
        // thread.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ContactGroupAdapter_.super.setTextView(textView, text);
            }

        }
        );
    }

    @Override
    public void setImageView(final ImageView view, final Drawable drawable) {
        handler_.post(new Runnable() {


            @Override
            public void run() {
                ContactGroupAdapter_.super.setImageView(view, drawable);
            }

        }
        );
    }

}
