package com.solbevex.member.bull.android_bull_member.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.util.Date;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the backend. The base URL is the backend's host root, taken from
 * the system property "app.baseUrl" when it is set. A client made for an auth scheme
 * ("oauth2-password") sends its access token as a bearer token with every request.
 */
public class ApiClient {

    public static String basePath = System.getProperty("app.baseUrl", "https://member-api.example/");

    /** The OAuth2 token endpoint of the password grant. */
    public static String myTokenUrl = basePath + "oauth/token";

    private final Retrofit retrofit;
    private String accessToken;

    public ApiClient() {
        this(null);
    }

    public ApiClient(String authName) {
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        if (authName != null) {
            okBuilder.addInterceptor(chain -> {
                Request request = chain.request();
                if (accessToken != null) {
                    request = request.newBuilder().header("Authorization", "Bearer " + accessToken).build();
                }
                return chain.proceed(request);
            });
        }
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, type, context) -> new Date(json.getAsLong()))
                .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (date, type, context) -> new JsonPrimitive(date.getTime()))
                .create();
        retrofit = new Retrofit.Builder()
                .baseUrl(basePath)
                .client(okBuilder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public <S> S createService(Class<S> serviceClass) {
        return retrofit.create(serviceClass);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
