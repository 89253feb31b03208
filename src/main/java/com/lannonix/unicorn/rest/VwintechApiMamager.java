/*
 * Wraps the REST endpoints with token retrieval and threading. getRtpToken obtains a passport from
 * the RTP manager on the io scheduler. The UI-facing doctorAction chains that token into the
 * form-encoded call and reports the outcome on the main thread with a toast. prescription builds
 * the multipart body for an upload. The request observables are subscribed on the io scheduler, so
 * the blocking calls stay off the calling thread.
 */
package com.lannonix.unicorn.rest;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.lannonix.unicorn.tools.AndroidUtils;
import com.lannonix.unicorn.xmpp.interfaces.RyRTPManager;
import com.lannonix.unicorn.xmpp.interfaces.RyXMPPException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class VwintechApiMamager {
    private final RyRTPManager mRTPManager;
    private final VwintechApi mVwintechApi;
    private final Context mContext;

    public VwintechApiMamager(Context context, VwintechApi vvintechApi, RyRTPManager rtpManager) {
        mVwintechApi = vvintechApi;
        mContext = context;
        mRTPManager = rtpManager;
    }

    public void doctorAction(final Activity activity, final String doctor, final String pharmacy, final int type) {
        // Same as the five-argument overload with close set to false, so the activity stays open.
        doctorAction(activity, doctor, pharmacy, type, false);
    }

    public void doctorAction(final Activity activity, final String doctor, final String pharmacy, final int type, final boolean close) {
        // Nothing runs until subscribe is called below. The token fetch and the request then run
        // on io threads, and only the callbacks switch to the main thread.
        getRtpToken()
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String s) {
                        return doctorAction(s, doctor, AndroidUtils.getDeviceID(mContext), pharmacy, type);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        Toast.makeText(activity, "操作成功", Toast.LENGTH_SHORT).show();
                        // The activity is finished only on success; after an error it stays open.
                        if (close) {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(String s) {

                    }
                });
    }

    /**
     * Each subscription calls getPassport once and then either emits the token and completes, or
     * passes a RyXMPPException to onError.
     */
    public Observable<String> getRtpToken() {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    subscriber.onStart();
                    String rtpToken = mRTPManager.getPassport();
                    subscriber.onNext(rtpToken);
                    subscriber.onCompleted();
                } catch (RyXMPPException e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    public Observable<String> doctorAction(String token, String doctor, String eqipid, String shopid, int actionType) {
        SimpleDateFormat formatter;
        Date curDate =  new Date();
        formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The timestamp is formatted in UTC with a fixed pattern, so its value does not depend on
        // the device's zone. A new formatter on each call means no SimpleDateFormat instance is
        // shared between threads.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String dateStr = formatter.format(curDate);
        return mVwintechApi
                .doctorAction(token, doctor, eqipid, shopid, dateStr, actionType, "", "")
                .subscribeOn(Schedulers.io());
    }

    public Observable<String> prescription(String token, String rtpDoctor, String rtpPharmacy, int status, File picture) {
        RequestBody doctor = RequestBody.create(MediaType.parse("application/octet-stream"), rtpDoctor);
        RequestBody pharmacy = RequestBody.create(MediaType.parse("application/octet-stream"), rtpPharmacy);
        // This timestamp uses the formatter's default time zone rather than UTC.
        RequestBody date = RequestBody.create(MediaType.parse("application/octet-stream"), (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date()));
        RequestBody pictureBody = RequestBody.create(MediaType.parse("application/octet-stream"), picture);
        // The file is sent as the picture part, using its own name as the filename and
        // octet-stream as its type.
        MultipartBody.Part pictureJson = MultipartBody.Part.createFormData("picture", picture.getName(), pictureBody);
        // Status is sent as its decimal text; for example, 3 becomes "3".
        RequestBody statusBody = RequestBody.create(MediaType.parse("application/octet-stream"), String.valueOf(status));
        return mVwintechApi
                .prescription(
                        token,
                        doctor,
                        pharmacy,
                        date,
                        statusBody,
                        pictureJson)
                .subscribeOn(Schedulers.io());
    }
}
