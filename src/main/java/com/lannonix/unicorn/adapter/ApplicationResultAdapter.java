/*
 * A list adapter over RyMessage items. Its getView supplies a row inflated from
 * view_application_entry_more, or reuses a recycled row, and binds no message data to it. The
 * generated ApplicationResultAdapter_ fills in the context, beans, application and inflater, and
 * the Dagger members injector sets eventBus.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.RooyeeApplication;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.bean.RichTextStringBuilder;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyMessage;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.SystemService;

@EBean
public class ApplicationResultAdapter extends RyBaseAdapter<RyMessage> {
    @RootContext
    Context context;

    @Inject
    EventBus eventBus;

    @Bean
    ApplicationBean applicationBean;

    @Bean
    RichTextStringBuilder stringBuilder;

    @App
    RooyeeApplication application;

    @SystemService
    LayoutInflater inflater;

    private String jid;

    private RyJidProperty.Type type;

    @AfterInject
    void afterInject() {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        if (convertView == null) {
            // Inflating with attachToRoot false lets parent supply the layout params while the
            // list adds the row itself.
            view = LayoutInflater.from(context).inflate(R.layout.view_application_entry_more, parent, false);
        }

        return view;
    }


}
