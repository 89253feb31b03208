/*
 * Binds list rows for RyRTPApplication items, each with an icon, a title, an optional description
 * and an add-to-favorite button. getView reads each item's extra JSON for the description and
 * hides the button for apps already marked favorite. A button click goes to rtpManager and then to
 * an optional AddClick callback registered through setClickCall. Nothing in this class assigns the
 * @Inject fields; afterInject hands the adapter to application.inject.
 */
package com.lannonix.unicorn.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.RooyeeApplication;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPApplication;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPManager;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用中心，更多应用适配器
 */
@EBean
public class MoreApplicationAdapter extends BaseArrayAdapter<RyRTPApplication> {

    @Inject
    ImageLoader imageLoader;
    @Inject
    RyRTPManager rtpManager;
    @App
    RooyeeApplication application;
    @Inject
    RyJidProperty property;
    @RootContext
    Context context;

    @Bean
    ApplicationBean applicationBean;

    private AddClick clickCall;

    public MoreApplicationAdapter(Context context) {
        super(context);
    }

    @AfterInject
    void afterInject() {
        // Needs application to be set before it runs, as init_ in MoreApplicationAdapter_ does.
        application.inject(this);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Only a null convertView is inflated; a recycled row is rebound in place and its child
        // views are looked up again on each call.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.view_application_entry_more, parent, false);
        }
        final ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        TextView titleView = (TextView) view.findViewById(R.id.title_view);
        TextView describeView = (TextView) view.findViewById(R.id.describe_view);
        View addToFavorite = view.findViewById(R.id.add_to_favorite);
        final RyRTPApplication rtpApplication = getItem(position);

        //描述
        String extraStr = rtpApplication.getExtraStr();
        if (extraStr != null) {
            try {
                JSONObject extraObj = new JSONObject(extraStr);
                // optString gives an empty string for a missing key, so {"title":"x"} and
                // {"description":""} both hide the view, while {"description":"Chat"} shows
                // "Chat". INVISIBLE keeps the view's space in the row.
                String describe = extraObj.optString("description");
                if (TextUtils.isEmpty(describe)) {
                    describeView.setVisibility(View.INVISIBLE);
                } else {
                    describeView.setVisibility(View.VISIBLE);
                    describeView.setText(describe);
                }
            } catch (JSONException e) {
                // Malformed extra JSON is only logged; the row still binds its title, icon and
                // button below.
                RyLog.e(e.getMessage());
            }
        } else {
            describeView.setVisibility(View.INVISIBLE);
        }

        //是否添加到常用应用
        if (rtpApplication.isFavoriteApp()) {
            // INVISIBLE, not GONE, so the button still takes its space in the row.
            addToFavorite.setVisibility(View.INVISIBLE);
        } else {
            addToFavorite.setVisibility(View.VISIBLE);
        }

        titleView.setText(rtpApplication.getTitle());
        applicationBean.loadApplicationImage(imageView, rtpApplication.getId(), rtpApplication.isCloudApp(), rtpApplication.getImage());

        // A new listener replaces the old one on every bind, so a recycled row acts on the item it
        // currently shows, captured as rtpApplication.
        addToFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rtpManager.modifyApplicationLocationType(rtpApplication);
                // clickCall is read at click time, so a callback set after the rows were bound
                // still gets the click; with none set only the manager call happens.
                if (clickCall != null) {
                    clickCall.clickAddButton();
                }
            }
        });

        return view;
    }

    public interface AddClick {
        public void clickAddButton();
    }

    /**
     * Passing null removes the callback.
     */
    public void setClickCall(AddClick clickCall) {
        this.clickCall = clickCall;
    }
}
