/*
 * Declares the POST endpoints called through Retrofit, with every sent value carried in the URL
 * query string. Most methods end with a Kotlin Continuation, so Retrofit runs them as suspend
 * calls yielding a Response; regRequest returns a Call that the caller must execute or enqueue.
 */
package ru.telviren.android.util;

import kotlin.coroutines.Continuation;

import ru.telviren.android.api.models.APIResponse;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {
    @POST("dfphojsdfvhg230453/main")
    Object mainRequest(@Query("vendor_id") String vendorId, 
                      Continuation<? super Response<APIResponse>> continuation);
    @POST("dfphojsdfvhg230453/regapi")
    Call<RegResponse> regRequest(
            @Query("vendor_id") String vendorId,
            @Query("app_token") String appToken
    );
    @POST("dfphojsdfvhg230453/check_app_version_v4")
    Object checkUpdate(
            @Query("vendor_id") String vendorId,
            Continuation<? super Response<CheckUpdateResponse>> continuation
    );
    @POST
    Object sendPostRequest(
            @Url String url,
            @Query("vendor_id") String vendorId,
            Continuation<? super Response<Object>> continuation
    );
    @POST("dfphojsdfvhg230453/add_push")
    Object addPush(
            @Query("vendor_id") String vendorId,
            @Query("push_id") String pushId,
            Continuation<? super Response<AddPushResponse>> continuation
    );
    /**
     * Uses a different path prefix from the other endpoints; Retrofit omits any query value passed
     * as null.
     */
    @POST("papi/new_cr_rr")
    Object sendNewPostRequest(
            @Query("subscribe_type") String subscribeType,
            @Query("pay_type") String payType,
            @Query("subscribe_name") String subscribeName,
            @Query("user") String user,
            Continuation<? super Response<Object>> continuation
    );
}
