/*
 * Each getter builds its Retrofit service the first time it is called, and both services share one
 * OkHttpClient created the first time either needs it. Both use the base URL from UrlConstant and
 * the RxJava call adapter; they differ only in how bodies are converted, by Gson or as raw text.
 * The interceptor reads the token from ACache on every request, so a token saved or removed later
 * takes effect at once.
 */
package com.talnemex.zhengwuapp.user.common.network;

import com.talnemex.zhengwuapp.user.APP;
import com.talnemex.zhengwuapp.user.common.UrlConstant;
import com.talnemex.zhengwuapp.user.common.util.ACache;
import com.talnemex.zhengwuapp.user.utils.GsonUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The two ways to call the server: {@link #getApiService()} hands bodies over parsed by Gson,
 * {@link #getApiServiceNoGson()} as the raw response text. Requests that carry no "token" header
 * get the one saved at login.
 */
public class Network {
    private static OkHttpClient sClient;
    private static ApiService sApiService;
    private static ApiService sApiServiceNoGson;

    /**
     * Both getters lock the class, which also guards the lazily created sClient in create.
     */
    public static synchronized ApiService getApiService() {
        if (sApiService == null) {
            sApiService = create(GsonConverterFactory.create(GsonUtil.getGson()));
        }
        return sApiService;
    }

    public static synchronized ApiService getApiServiceNoGson() {
        if (sApiServiceNoGson == null) {
            sApiServiceNoGson = create(new Converter.Factory() {
                @Override
                public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                    // The requested type is ignored: every body comes back as its full text, read
                    // by ResponseBody.string().
                    return ResponseBody::string;
                }
            });
        }
        return sApiServiceNoGson;
    }

    private static ApiService create(Converter.Factory converter) {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request request = chain.request();
                // APP.onCreate must already have set the instance, because ACache.get needs a
                // non-null context for getCacheDir.
                String token = ACache.get(APP.getInstance()).getAsString("token");
                // A "token" header set by the call itself is kept, even an empty one. The saved
                // token is added only when that header is absent and the saved value is non-empty.
                if (request.header("token") == null && token != null && !token.isEmpty()) {
                    request = request.newBuilder().header("token", token).build();
                }
                return chain.proceed(request);
            }).build();
        }
        return new Retrofit.Builder()
                .baseUrl(UrlConstant.SERVER_BASE_URL)
                .client(sClient)
                .addConverterFactory(converter)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
