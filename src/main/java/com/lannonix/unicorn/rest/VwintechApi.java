/*
 * Retrofit definitions for two POST calls. Each sends the token in an access_token header and
 * returns the response body as an RxJava Observable of String.
 */
package com.lannonix.unicorn.rest;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface VwintechApi {

    /**
     * Integer type codes in two ranges: 11 to 14 with the ASK prefix and 31 to 33 with the ACTION
     * prefix. The endpoints below take their type only as a plain int.
     */
    int ASK_TYPR_RING = 11;
    int ASK_TYPE_PASS = 12;
    int ASK_TYPE_END = 13;
    int ASK_TYPR_TIMEOUT = 14;

    int ACTION_TYPE_INVITE = 31;
    int ACTION_TYPE_PASS = 32;
    int ACTION_TYPE_REFUSE = 33;

    @FormUrlEncoded
    @POST("api/doctor_action")
    Observable<String> doctorAction(
            @Header("access_token") String rtpToken,
            @Field("doctor") String rtpDoctor,
            @Field("eqipid") String deviceId,
            @Field("shopid") String rtpPharmacy,
            @Field("time") String nowTime,
            @Field("type") int actionType,
            @Field("data") String path,
            @Field("sessionid") String callId
    );

    /**
     * Multipart form with four text parts and one file part, whose field name and filename come
     * from the Part the caller builds.
     */
    @Multipart
    @POST("api/prescription")
    Observable<String> prescription(
            @Header("access_token") String rtpToken,
            @Part("doctor") RequestBody rtpDoctor,
            @Part("pharmacy") RequestBody rtpPharmacy,
            @Part("time") RequestBody nowTime,
            @Part("status") RequestBody status,
            @Part MultipartBody.Part picture
    );
}
