// Stand-in for the maker's content API client library (com.bazooka.networklibs, not served):
// a retrofit client with the gson converter on NetworkConfig's base URL, rebuilt when that URL
// changes, with callbacks posted to the main looper.
package com.bazooka.networklibs.core.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bazooka.networklibs.NetworkConfig;
import com.bazooka.networklibs.core.ApiService;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.IOException;
import java.util.concurrent.Executor;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class RestClient {

    private static final String TAG = "RestClient";

    private static RestClient sInstance;

    private final String mBaseUrl;
    private final Retrofit mRetrofit;
    private final Class<?> mCustomService;

    private RestClient(String baseUrl, Retrofit retrofit, Class<?> customService) {
        mBaseUrl = baseUrl;
        mRetrofit = retrofit;
        mCustomService = customService;
    }

    public static synchronized RestClient getInstance() {
        String baseUrl = NetworkConfig.getBaseUrl();
        if (baseUrl == null) {
            throw new IllegalStateException("NetworkConfig.init was not called");
        }
        if (sInstance == null || !sInstance.mBaseUrl.equals(baseUrl)) {
            sInstance = new RestClient(baseUrl, build(baseUrl), null);
        }
        return sInstance;
    }

    /**
     * A client whose getCustomService() implements the given retrofit interface.
     */
    public static RestClient getInstance(Class<?> service) {
        RestClient client = getInstance();
        return new RestClient(client.mBaseUrl, client.mRetrofit, service);
    }

    public ApiService getService() {
        return mRetrofit.create(ApiService.class);
    }

    public Object getCustomService() {
        return mRetrofit.create(mCustomService);
    }

    private static Retrofit build(String baseUrl) {
        OkHttpClient client = new OkHttpClient();
        if (NetworkConfig.isDebug()) {
            client.interceptors().add(new Interceptor() {
                @Override
                public com.squareup.okhttp.Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    com.squareup.okhttp.Response response = chain.proceed(request);
                    Log.d(TAG, request.method() + " " + request.urlString() + " -> " + response.code());
                    return response;
                }
            });
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        new Handler(Looper.getMainLooper()).post(command);
                    }
                })
                .build();
    }
}
