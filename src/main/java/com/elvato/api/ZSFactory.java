/*
 * Builds and caches Retrofit clients for ZSApi through a single shared instance. getApi reads the
 * server base URL from preferences on every call and falls back to TheValueOnAll.SERVER_URL.
 * getRetrofit keeps one Retrofit per host, plus a separate one per host for callers that want
 * upload progress. Each client stamps a Bearer Authorization header onto every request, reading
 * the saved token at send time, so a token stored after the client was built still applies.
 * getCookies and removeCookies work directly on the persistent cookie store created in the
 * constructor.
 */
package com.elvato.api;

import com.google.gson.Gson;
import com.elvato.Utils.MyPreferencesManager;
import com.elvato.Utils.TheValueOnAll;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ZSFactory {

    ZSApi iXbsApi = null;
    CookieHandler cookieHandler;
    PersistentCookieStore persistentCookieStore;
    private static ZSFactory instance = new ZSFactory();
    /**
     * Keys are the host alone for plain clients and the host followed by "OnUploadListener" for
     * progress-reporting ones, so both kinds can exist for the same server.
     */
    private Map<String, Retrofit> retrofitMap = new HashMap<>();

    private ZSFactory() {
        persistentCookieStore = new PersistentCookieStore();
        cookieHandler = new CookieManager(persistentCookieStore, CookiePolicy.ACCEPT_ALL);
    }

    /**
     * 获得 retrofit 的 builder
     */
    private Retrofit.Builder getRetrofitBuilder(String host, OnUploadListener onUploadListener) {
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                .connectTimeout(40 * 1000, TimeUnit.MILLISECONDS)
                .readTimeout(40 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(40 * 1000, TimeUnit.MILLISECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request originalRequest = chain.request();
                        // header() replaces any Authorization value the request already had, and
                        // the token is read from preferences here, per request, rather than once
                        // when the client is built.
                        Request request1 = originalRequest.newBuilder()
                                .header("Authorization", "Bearer " + MyPreferencesManager.getString("token", ""))
                                .method(originalRequest.method(), originalRequest.body())
                                .build();
                        return chain.proceed(request1);
                    }
                })
                .addInterceptor(new UploadProgressInterceptor().setOnUploadListener(onUploadListener));

        // The scalars converter is registered before Gson so that the String return types in ZSApi
        // are read as plain text, since Retrofit uses the first factory that accepts a type.
        return new Retrofit.Builder()
                .baseUrl(host)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(okBuilder.build());
    }

    public ZSApi getApi() {


        // Because the URL is read on each call and used as the cache key, changing the SERVER_URL
        // preference makes the next call build and cache a new client.
        return getRetrofit(MyPreferencesManager.getString("SERVER_URL", TheValueOnAll.SERVER_URL), null).create(ZSApi.class);
    }

    public ZSApi getApi(OnUploadListener uploadListener) {
        return getRetrofit(MyPreferencesManager.getString("SERVER_URL", TheValueOnAll.SERVER_URL), uploadListener).create(ZSApi.class);
    }

    public static ZSFactory getInstance() {
        return instance;
    }

    public String getCookies() {
        List<HttpCookie> cookies = persistentCookieStore.getCookies();
        return new Gson().toJson(cookies);
    }

    public void removeCookies() {
        if (persistentCookieStore != null) {
            persistentCookieStore.removeAll();
        }
    }

    /**
     * A later call with a different listener for the same host gets the cached client, which still
     * reports to the listener it was first built with.
     */
    private Retrofit getRetrofit(String host, OnUploadListener onUploadListener) {
        Retrofit retrofit = retrofitMap.get(host);
        if (onUploadListener != null) {
            retrofit = retrofitMap.get(host + OnUploadListener.class.getSimpleName());
        }
        if (retrofit != null) {
            return retrofit;
        }
        retrofit = getRetrofitBuilder(host, onUploadListener)
                .build();
        retrofitMap.put(onUploadListener != null ? host + OnUploadListener.class.getSimpleName() : host, retrofit);
        return retrofit;
    }

}
