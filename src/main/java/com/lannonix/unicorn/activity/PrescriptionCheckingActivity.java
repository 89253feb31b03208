/*
 * Shows the prescription image from the url extra and lets the doctor approve or reject it. Both
 * decisions run the same chain: get an RTP token, upload the disk-cached image with a status,
 * fetch a new token, record a doctor action code, send the image and a text to jid over chat in
 * the background, then show a toast and close the screen. The upload reads the image from the
 * image loader's disk cache, so it works only after afterViews() has displayed and cached it.
 * Views and extras are bound through annotations. The four @Inject fields are set by the matching
 * inject adapter.
 */
package com.lannonix.unicorn.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lannonix.unicorn.R;
import com.lannonix.unicorn.bean.ApplicationBean;
import com.lannonix.unicorn.fragment.RejectDialogFragment;
import com.lannonix.unicorn.logs.RyLog;
import com.lannonix.unicorn.model.ErrorMessage;
import com.lannonix.unicorn.rest.VwintechApiMamager;
import com.lannonix.unicorn.tools.AndroidUtils;
import com.lannonix.unicorn.tools.LogUtil;
import com.lannonix.unicorn.tools.XMPPUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyChat;
import com.lannonix.unicorn.xmpp.interfaces.RyJidProperty;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;

import uk.co.senab.photoview.PhotoView;

/**
 * Implements the reject dialog's listener, so click(String) carries the reject path that reject()
 * starts by showing the dialog.
 */
@EActivity(R.layout.activity_prescription_checking)
public class PrescriptionCheckingActivity extends RyBaseActivity implements RejectDialogFragment.OnItemClickListener {

    @ViewById(R.id.photo_view)
    PhotoView mPhotoView;

    @ViewById(R.id.progress_bar)
    ProgressBar mProgressBar;

    /**
     * Peer JID. It supplies the pharmacy name for both requests and the target of the chat
     * message, which may be a contact or a group.
     */
    @Extra
    String jid;

    /**
     * Image URL. It is the URL that is displayed, the key for the disk-cache lookup before upload,
     * and the image sent in the chat message.
     */
    @Extra
    String url;

    @Inject
    VwintechApiMamager mApiMamager;

    @Inject
    RyRTPManager mRtpManager;

    @Inject
    RyJidProperty mJidProperty;

    @Inject
    RyChat mChat;

    @Bean
    ApplicationBean mApplicationBean;

    @AfterViews
    void afterViews(){
        // Disk caching is needed because agree() and click() upload the file that the cache stores
        // under url; without it the lookup finds no file and the upload fails.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .build();
        // With an empty or null url, no image is loaded and the progress bar is left as the layout
        // sets it.
        if(!TextUtils.isEmpty(url)){
            mApplicationBean.getImageLoader().displayImage(url, mPhotoView, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // Shown while the image loads. Each of the three outcome callbacks below hides
                    // it again, so it is never left visible.
                    mProgressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    mProgressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    @Click(R.id.btn_reject)
    void reject(){
        // The dialog reports the chosen reason through click(String).
        RejectDialogFragment.newInstance().show(getSupportFragmentManager(), "reject");
    }

    @Click(R.id.btn_agree)
    void agree(){
        // Approval path: the upload must succeed before the doctor action is recorded, and the
        // action must succeed before the chat message and the screen closes.
        mApiMamager.getRtpToken()
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String token) {
                        // The doctor name comes from this client's own connection JID and the
                        // pharmacy name from the jid extra.
                        String doctor = XMPPUtils.parseName(connection.getJid());
                        String pharmacy = XMPPUtils.parseName(jid);
                        // If no cached file exists, the chain fails with an IOException. onError
                        // then shows the generic retry toast, because that error is not an
                        // HttpException.
                        File file = mApplicationBean.getImageLoader().getDiskCache().get(url);
                        if(file != null && file.exists()){
                            // Status 1 is the approval upload. click() sends 0 for a rejection.
                            return mApiMamager.prescription(token, doctor, pharmacy, 1, file);
                        }
                        return Observable.error(new IOException("prescription image not cached"));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {

                    // onStart runs during subscribe() on the calling click-handler thread, so the
                    // progress bar appears before any request starts.
                    @Override
                    public void onStart() {
                        super.onStart();
                        mProgressBar.setVisibility(View.VISIBLE);
                    }

                    // Runs only after the upload completes without error. The action request is
                    // started here, not chained, so a failed action does not reach the upload's
                    // onError.
                    @Override
                    public void onCompleted() {
                        mProgressBar.setVisibility(View.GONE);

                        final String doctor = XMPPUtils.parseName(connection.getJid());
                        final String pharmacy = XMPPUtils.parseName(PrescriptionCheckingActivity.this.jid);
                        // A fresh token is requested for the second call instead of reusing the
                        // token from the upload.
                        mApiMamager.getRtpToken().flatMap(new Func1<String, Observable<String>>() {
                            @Override
                            public Observable<String> call(String token) {
                                // Action code 32 is recorded for approval. The reject path uses
                                // 33.
                                return mApiMamager.doctorAction(token,
                                        doctor,
                                        AndroidUtils.getDeviceID(PrescriptionCheckingActivity.this.mContext),
                                        pharmacy, 32);
                            }
                        }).doOnCompleted(new Action0() {
                            @Override
                            public void call() {
                                // Called only when the action request completes, before the switch
                                // to the main thread. The @Background annotation moves the chat
                                // send off that thread.
                                chatSuccess("已审核通过");
                            }
                        }).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<String>() {
                                    @Override
                                    public void onCompleted() {
                                        // The success toast and finish() depend on the action
                                        // request, not on the chat send, whose errors are handled
                                        // inside chatSuccess.
                                        Toast.makeText(activity, "操作成功", Toast.LENGTH_SHORT).show();
                                        activity.finish();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // On failure the activity stays open, so the doctor can
                                        // try again.
                                        Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onNext(String s) {

                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable e) {
                        mProgressBar.setVisibility(View.GONE);
                        // An empty toast text means no server message was found, and the generic
                        // retry text is used.
                        String toast = "";
                        if(e instanceof HttpException)
                        {
                            HttpException exception = (HttpException) e;
                            // Only a 400 response is read for a server message. Example: a 400
                            // with body {"Message":"X"} shows "X"; a 500 or a network error shows
                            // "请稍后重试!".
                            if(exception.code() == 400){
                                try {
                                    // If reading the error body throws IOException, the trace is
                                    // printed and the generic text is shown.
                                    String result = exception.response().errorBody().string();
                                    if(!TextUtils.isEmpty(result)){
                                        // Parsing yields a message only when the body maps to
                                        // ErrorMessage with a non-empty Message.
                                        ErrorMessage message = new Gson().fromJson(result, ErrorMessage.class);
                                        if(message != null && !TextUtils.isEmpty(message.Message)){
                                            toast = message.Message;
                                        }
                                    }
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                        if(TextUtils.isEmpty(toast)){
                            Toast.makeText(PrescriptionCheckingActivity.this, "请稍后重试!", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(PrescriptionCheckingActivity.this, toast, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        // The upload's response body is only logged.
                        LogUtil.d(s);
                    }
                });
    }

    @Background
    void chatSuccess(String message){
        List<RyChat.RichObject> rich = new ArrayList<>();
        // The message is the prescription image followed by the text on a new line.
        RyChat.RichUrlImage image = new RyChat.RichUrlImage(url);
        rich.add(image);
        rich.add(new RyChat.RichText("\n" + message));
        try {
            // A contact JID gets a direct chat to jid. Any other type is sent as a group chat to
            // the bare address parsed from jid.
            if(mJidProperty.getType(jid) == RyJidProperty.Type.contact) {
                mChat.chat(jid, rich);
            }else{
                mChat.groupChat(XMPPUtils.parseBareAddress(jid), rich);
            }
        } catch (RyXMPPException e) {
            // Send failures are only logged, so the user still sees the success toast from the
            // action request.
            RyLog.e(e.getMessage());
        }
    }

    /**
     * Reject path, called from RejectDialogFragment. It matches agree() except that it uploads
     * status 0, records doctor action 33 (refuse) and posts the reason as the chat text.
     */
    @Override
    public void click(final String reason) {

        // Same chain as agree(), with a different upload status, action code and chat text.
        mApiMamager.getRtpToken()
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String token) {
                        String doctor = XMPPUtils.parseName(connection.getJid());
                        String pharmacy = XMPPUtils.parseName(jid);
                        // As in agree(), an image missing from the cache ends the chain with an
                        // IOException and the generic retry toast.
                        File file = mApplicationBean.getImageLoader().getDiskCache().get(url);
                        if(file != null && file.exists()){
                            // Status 0 marks the upload as a rejection.
                            return mApiMamager.prescription(token, doctor, pharmacy, 0, file);
                        }
                        return Observable.error(new IOException("prescription image not cached"));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        mProgressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onCompleted() {
                        mProgressBar.setVisibility(View.GONE);

                        final String doctor = XMPPUtils.parseName(connection.getJid());
                        final String pharmacy = XMPPUtils.parseName(PrescriptionCheckingActivity.this.jid);
                        mApiMamager.getRtpToken().flatMap(new Func1<String, Observable<String>>() {
                            @Override
                            public Observable<String> call(String token) {
                                // Action code 33 is recorded for a rejection.
                                return mApiMamager.doctorAction(token,
                                        doctor,
                                        AndroidUtils.getDeviceID(PrescriptionCheckingActivity.this.mContext),
                                        pharmacy, 33);
                            }
                        }).doOnCompleted(new Action0() {
                            @Override
                            public void call() {
                                // The rejection reason chosen in the dialog becomes the chat text
                                // under the image.
                                chatSuccess(reason);
                            }
                        }).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<String>() {
                                    @Override
                                    public void onCompleted() {
                                        // The screen closes only after the action request
                                        // succeeds.
                                        Toast.makeText(activity, "操作成功", Toast.LENGTH_SHORT).show();
                                        activity.finish();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // The activity stays open after a failed action, so the
                                        // doctor can reject again.
                                        Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onNext(String s) {

                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from the token request or the upload map to toasts in the same
                        // way as in agree().
                        mProgressBar.setVisibility(View.GONE);
                        String toast = "";
                        if(e instanceof HttpException)
                        {
                            HttpException exception = (HttpException) e;
                            // Only a 400 body is parsed into ErrorMessage. Any other status, and
                            // any non-HTTP error, gives "请稍后重试!".
                            if(exception.code() == 400){
                                try {
                                    String result = exception.response().errorBody().string();
                                    if(!TextUtils.isEmpty(result)){
                                        ErrorMessage message = new Gson().fromJson(result, ErrorMessage.class);
                                        if(message != null && !TextUtils.isEmpty(message.Message)){
                                            toast = message.Message;
                                        }
                                    }
                                } catch (IOException e1) {
                                    // A failed body read leaves toast empty, so the generic text
                                    // is shown.
                                    e1.printStackTrace();
                                }
                            }
                        }
                        if(TextUtils.isEmpty(toast)){
                            Toast.makeText(PrescriptionCheckingActivity.this, "请稍后重试!", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(PrescriptionCheckingActivity.this, toast, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(String s) {
                        // The upload's response body is only logged.
                        LogUtil.d(s);
                    }
                });
    }
}
