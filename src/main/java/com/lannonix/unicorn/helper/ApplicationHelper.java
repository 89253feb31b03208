/*
 * Opens a link either through an installed app that handles its scheme or through the app's own
 * screen, and falls back to a download prompt. startApplication is the entry point: http, sip and
 * xmppapi links, and any link whose direct launch throws, go to startActivity. That method either
 * shows a dialog offering downloadUrl or passes the link to mAppBean.startCustomActivityByUrl.
 * Choosing OK in the dialog opens downloadUrl on a serial background queue.
 */
package com.lannonix.unicorn.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.widget.CustomDialog;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPApplication;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * 用于打开三方app
 */
@EBean
public class ApplicationHelper {

    @Bean
    ApplicationBean mAppBean;

    @AfterInject
    public void afterInject() {
        // mAppBean is always assigned before this runs, so it is non-null here; this helper is
        // handed to the bean's inject.
        mAppBean.inject(this);
    }


    /**
     * 先尝试用系统打开url,如果未打开成功，再尝试跳转到自定义的activity
     */
    public void startApplication(final Activity context, final String url, final String downloadUrl, final RyRTPApplication application) {

        // Null and "" both stop here with a toast, before any parsing is done.
        if (TextUtils.isEmpty(url)) {
            mAppBean.showToast("url must not be null!");
            return;
        }

        try {

            //http、sip、xmppapi开头的url交给自定义的activity处理
            if (url.startsWith("http")
                    || url.startsWith("sip")
                    || url.startsWith("xmppapi")) {
                // These prefixes skip the system intent entirely and go straight to the download
                // prompt or the custom screen.
                startActivity(context, url, downloadUrl, application);
            } else {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);

                //只能处理scheme是小写的url
                String scheme = Uri.parse(url).getScheme();
                String strUrl = url.replace(scheme, scheme.toLowerCase());

                i.setData(Uri.parse(strUrl));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }

        } catch (Exception e) {
            // Reached when no installed app handles the intent or parsing failed, so the link
            // still ends in the download prompt or the custom screen.
            startActivity(context, url, downloadUrl, application);
        }

    }

    /**
     * 如果downloadUrl不为空，先提示用户去下载;如果downloadUrl为空，则尝试启动自定义的activity
     */
    public void startActivity(final Activity context, final String url, final String downloadUrl, final RyRTPApplication application) {

        //用于提示用户去下载
        if (!TextUtils.isEmpty(downloadUrl)) {

            // A non-empty downloadUrl always wins over the custom screen; the link itself is not
            // used on this path.
            CustomDialog dialog = new CustomDialog(context);
            dialog.setTitle(R.string.download).setMessage(R.string.no_right_app).setPositiveButton(R.string.ok, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    download(context, downloadUrl);
                }
            }).setNegativeButton(R.string.cancel, new OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
            dialog.show();

        } else {
            //用于启动自定义的activity
            mAppBean.startCustomActivityByUrl(context, url, application);
        }

    }

    //去下载
    @Background(serial = "download")
    protected void download(Activity context, String downloadUrl) {

        // Builds a plain ACTION_VIEW intent for the download address; the serial "download" key
        // queues repeated requests one after another.
        Uri uri = Uri.parse(downloadUrl);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(it);
    }

}
