/*
 * Creates one shared Retrofit Api on the first getApi call and reuses it afterwards. An OkHttp
 * interceptor signs each outgoing URL before it is sent. Gson maps JSON bodies to the declared
 * types, and endpoints that return ResponseBody leave the text for the caller to read. Callbacks
 * of enqueued calls are posted to the main looper.
 */
package com.fendaro.palmsbet.communication;

import android.os.Handler;
import android.os.Looper;

import com.fendaro.palmsbet.BuildConfig;
import com.fendaro.palmsbet.PalmsBetApplication;
import com.fendaro.palmsbet.R;
import com.fendaro.palmsbet.StringHMAC;
import com.fendaro.palmsbet.communication.pojo.News;
import com.fendaro.palmsbet.communication.pojo.PalmsBetObject;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Builds the client of the app's HTTP API. The base URL is the api_base_url setting. Every request
 * carries the client id, the API key and a checksum: the Base64 HMAC-SHA1 of the request's path,
 * client id and key, keyed with BuildConfig.CHECKSUM.
 */
public class RetrofitInitializer {
    public static final String ONESIGNAL_APP_ID = BuildConfig.ONESIGNAL_APP_ID;

    /**
     * Built once in getApi under the class lock. baseUrl is read only at that moment, so this
     * instance keeps the URL it was built with.
     */
    private static Api api;

    public interface Api {
        @GET("api/all")
        Call<PalmsBetObject> all();

        /**
         * The map's entries become query parameters. ApiCommunicator passes an empty map, and
         * GetCasinosTask passes its QueryParameters.
         */
        @GET("api/casinos")
        Call<List<com.fendaro.palmsbet.communication.pojo.Casino>> casinos(@QueryMap Map<String, String> query);

        @GET("api/news")
        Call<List<News>> news();

        @GET("api/notifications")
        Call<List<Notification>> notifications(@QueryMap Map<String, String> query);

        @GET("api/terms")
        Call<ResponseBody> terms(@QueryMap Map<String, String> query);

        /**
         * encoded = true sends tags exactly as given, so the caller must URL-encode them first, as
         * ApiCommunicator.sendTags does with UTF-8. Otherwise Retrofit would encode the value a
         * second time.
         */
        @FormUrlEncoded
        @POST("api/tags")
        Call<ResponseBody> tags(@Field("username") String username, @Field(value = "tags", encoded = true) String tags);

        @FormUrlEncoded
        @POST("api/login")
        Call<ResponseBody> login(@Field("username") String username, @Field("password") String password);

        @FormUrlEncoded
        @POST("api/password")
        Call<ResponseBody> changePassword(@Field("session_token") String sessionToken, @Field("old_password") String oldPassword,
                                          @Field("new_password") String newPassword);

        @GET("api/balance")
        Call<ResponseBody> balance(@Query("session_token") String sessionToken);
    }

    public static String baseUrl() {
        // Read from string resources on every call. The image URLs in Utils start with this value.
        return PalmsBetApplication.getAppContext().getString(R.string.api_base_url);
    }

    /**
     * Synchronized so that two threads asking at once, such as an AsyncTask worker and the main
     * thread, cannot build two clients.
     */
    public static synchronized Api getApi() {
        if (api == null) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request request = chain.request();
                String clientId = String.valueOf(BuildConfig.CLIENT_ID);
                // Signs the encoded path, such as "/api/casinos", joined with the client id and
                // key. The query string is not part of it, and the three parameters are added only
                // after signing.
                String checksum = StringHMAC.hash(request.url().encodedPath() + clientId + BuildConfig.API_KEY, BuildConfig.CHECKSUM);
                HttpUrl url = request.url().newBuilder()
                        .addQueryParameter("client_id", clientId)
                        .addQueryParameter("api_key", BuildConfig.API_KEY)
                        .addQueryParameter("checksum", checksum.trim())
                        .build();
                // Proceeds with a copy of the request that differs only in its URL, so the method,
                // headers and form bodies are kept.
                return chain.proceed(request.newBuilder().url(url).build());
            }).build();
            // Callbacks of enqueued calls run on the main thread, where the listeners touch views.
            Handler mainThread = new Handler(Looper.getMainLooper());
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(mainThread::post)
                    .build()
                    .create(Api.class);
        }
        return api;
    }
}
