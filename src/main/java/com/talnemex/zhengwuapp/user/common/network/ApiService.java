/*
 * Declares each server call as a Retrofit method returning an RxJava Observable of the whole
 * Response. Callers check the HTTP code themselves and get the body as an untyped Object: JSON
 * maps and lists through Gson, or a String from the no-Gson service. Paths are relative and joined
 * to the base URL set in Network. @Path values fill the braces, and each @QueryMap entry becomes a
 * query parameter.
 */
package com.talnemex.zhengwuapp.user.common.network;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * The REST server's API, relative to {@code UrlConstant.SERVER_BASE_URL}. The access token goes in
 * header "token"; where a method takes none, {@link Network} adds the saved one.
 */
public interface ApiService {

    // Account: logging in, tokens, the user and the user's orgs
    @POST("auth/login_pwd")
    Observable<Response<Object>> login_pwd(@Body RequestBody body);

    /**
     * Like login_pwd, this method has no token parameter; any "token" header comes from Network's
     * interceptor, which adds the saved token when one exists.
     */
    @POST("auth/login")
    Observable<Response<Object>> login(@Body RequestBody body);

    @POST("auth/token_refresh")
    Observable<Response<Object>> token_refresh(@Body RequestBody body);

    @GET("user/info")
    Observable<Response<Object>> getUserInfo(@Header("token") String token);

    @PUT("user/info")
    Observable<Response<Object>> modifyUserInfo(@Header("token") String token, @Body RequestBody body);

    @GET("user/orgs")
    Observable<Response<Object>> availableOrgs(@Header("token") String token);

    /**
     * A DELETE that sends no body or parameters apart from the token header.
     */
    @DELETE("push/channel")
    Observable<Response<Object>> channelOut(@Header("token") String token);

    // Registration
    @POST("register/sms_code")
    Observable<Response<Object>> sendVerifyCode(@Body RequestBody body);

    /**
     * Each entry becomes a query parameter through its string form; Retrofit rejects the call if
     * the map holds a null key or value.
     */
    @GET("register/sms_code/verify")
    Observable<Response<Object>> codeVerifying(@QueryMap Map<String, Object> params);

    @GET("register/account_taken")
    Observable<Response<Object>> verifying(@QueryMap Map<String, Object> params);

    @GET("orgs")
    Observable<Response<Object>> relateOrg(@QueryMap Map<String, Object> params);

    @GET("register/info")
    Observable<Response<Object>> registerInfo(@QueryMap Map<String, Object> params);

    @POST("register")
    Observable<Response<Object>> register(@Body RequestBody body);

    // Notices, markets, ads, sharing, app version
    @GET("notices")
    Observable<Response<Object>> notices_stable(@QueryMap Map<String, Object> params);

    /**
     * Retrofit URL-encodes the id into {id}. The map's values are Strings here, unlike the Object
     * maps of the other calls.
     */
    @GET("notices/{id}/share")
    Observable<Response<Object>> getshare(@Path("id") String id, @QueryMap Map<String, String> params);

    @GET("markets")
    Observable<Response<Object>> markets();

    @GET("ads")
    Observable<Response<Object>> getNoticeAd(@QueryMap Map<String, Object> params);

    /**
     * A POST that sends its data as query parameters, with an empty body.
     */
    @POST("ads/click")
    Observable<Response<Object>> AdClick(@QueryMap Map<String, Object> params);

    /**
     * AppVersionChecker calls this with the keys "os" and "vernum".
     */
    @GET("version")
    Observable<Response<Object>> getNewVersion(@QueryMap Map<String, Object> params);

    // My: files, profile settings, feedback, help and service
    @Multipart
    @POST("files")
    Observable<Response<Object>> uploadFile(@Part MultipartBody.Part file);

    @PUT("user/password")
    Observable<Response<Object>> modifyPwd(@Header("token") String token, @Body RequestBody body);

    @POST("user/bind_phone/sms_code")
    Observable<Response<Object>> bindPhoneCode(@Header("token") String token, @Body RequestBody body);

    @PUT("user/bind_phone")
    Observable<Response<Object>> bindPhone(@Header("token") String token, @Body RequestBody body);

    @POST("suggestions")
    Observable<Response<Object>> writeSuggest(@Header("token") String token, @Body RequestBody body);

    @GET("problems")
    Observable<Response<Object>> getProblems(@QueryMap Map<String, Object> params);

    @GET("contact")
    Observable<Response<Object>> getContact(@QueryMap Map<String, Object> params);

    @GET("qqs")
    Observable<Response<Object>> getQQ(@QueryMap Map<String, Object> params);

    @GET("notifications")
    Observable<Response<Object>> getNotifications(@QueryMap Map<String, Object> params);

    // Quotes
    @GET("quotes/mobile")
    Observable<Response<Object>> getMobile(@Header("token") String token);

    /**
     * Uses the same path as authCodeTest: this one is a POST with an empty body, authCodeTest is a
     * GET.
     */
    @POST("quotes/auth_code/{id}")
    Observable<Response<Object>> authCode(@Header("token") String token, @Path("id") String id);

    @GET("quotes/auth_code/{id}")
    Observable<Response<Object>> authCodeTest(@Header("token") String token, @Path("id") String id);

    @GET("quotes/balance")
    Observable<Response<Object>> balance(@Header("token") String token);

    /**
     * Combines every kind of input: the token header, {packageId} in the path, query parameters
     * and a request body.
     */
    @POST("packages/{packageId}/quotes")
    Observable<Response<Object>> newQuote(@Header("token") String token, @Path("packageId") String packageId,
                                          @QueryMap Map<String, Object> params, @Body RequestBody body);

    /**
     * Has the same shape as newQuote, but is a PUT addressed by {quoteId}.
     */
    @PUT("quotes/{quoteId}")
    Observable<Response<Object>> modifyQuote(@Header("token") String token, @Path("quoteId") String quoteId,
                                             @QueryMap Map<String, Object> params, @Body RequestBody body);

    @GET("quotes/{quoteId}")
    Observable<Response<Object>> queryQuote(@Header("token") String token, @Path("quoteId") String quoteId,
                                            @QueryMap Map<String, Object> params);

    @GET("enquiries")
    Observable<Response<Object>> enquiryList(@Header("token") String token, @QueryMap Map<String, Object> params);

    /**
     * Has the same shape as enquiryList: the token header plus a query map.
     */
    @GET("bids")
    Observable<Response<Object>> bidList(@Header("token") String token, @QueryMap Map<String, Object> params);

    @GET("packages/{packageId}/goods")
    Observable<Response<Object>> quoteGoodsList(@Header("token") String token, @Path("packageId") String packageId);

    @GET("aptitudes")
    Observable<Response<Object>> aptitudes(@Header("token") String token);

    // Messages and their settings
    @GET("messages")
    Observable<Response<Object>> getMsgs(@Header("token") String token, @QueryMap Map<String, Object> params);

    /**
     * A PUT without a body; apart from the token, the message's {id} in the path is its only
     * input.
     */
    @PUT("messages/{id}/read")
    Observable<Response<Object>> markReadId(@Header("token") String token, @Path("id") String id);

    @GET("messages/conf")
    Observable<Response<Object>> msgConf(@Header("token") String token);

    /**
     * Overloads the GET msgConf above; the extra body parameter selects this PUT to the same path.
     */
    @PUT("messages/conf")
    Observable<Response<Object>> msgConf(@Header("token") String token, @Body RequestBody body);

    @GET("messages/summary")
    Observable<Response<Object>> msgSummary(@Header("token") String token);

    /**
     * A DELETE addressed by {id}, with no body.
     */
    @DELETE("messages/{id}")
    Observable<Response<Object>> deleteMsg(@Header("token") String token, @Path("id") String id);

    // Counsel: goods and brands of a catalog
    @GET("catalogs/{catalog}/goods")
    Observable<Response<Object>> catalogGoods(@Path("catalog") String catalog, @QueryMap Map<String, Object> params);

    /**
     * Has no token parameter and no query; only the {catalog} path segment changes.
     */
    @GET("catalogs/{catalog}/brands")
    Observable<Response<Object>> catalogBrands(@Path("catalog") String catalog);

    @GET("counsel/questions/{id}")
    Observable<Response<Object>> counselQuestion(@Header("token") String token, @Path("id") String id);

    /**
     * The POST is built from the token header, the question's {id} and the request body.
     */
    @POST("counsel/questions/{id}/answers")
    Observable<Response<Object>> answerQuestion(@Header("token") String token, @Path("id") String id, @Body RequestBody body);
}
