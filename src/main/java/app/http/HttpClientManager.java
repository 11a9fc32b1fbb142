package app.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ai.chat.app.AppApplication;
import com.ai.chat.entity.request.BaseRequest;
import com.hiai.chat.chatgpt.ai.chatbot.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import app.prefs.AppPrefs;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import repository.ApiService;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * One OkHttpClient and one Retrofit for the app. Every request carries the session token and the
 * Firebase ID token (when set); a session token the server sends back in X-User-Token is stored.
 */
public class HttpClientManager {

    private static HttpClientManager instance;

    private final OkHttpClient okHttpClient;
    private final ApiService apiService;
    /**
     * Results are delivered on the main thread, where the views and the bus subscribers expect them.
     */
    private final Scheduler mainScheduler;

    private HttpClientManager() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                // Sending a message waits for the AI's answer in the same call.
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        String userToken = AppPrefs.getUserToken();
                        if (!TextUtils.isEmpty(userToken)) {
                            builder.header("X-User-Token", userToken);
                        }
                        String idToken = AppPrefs.getUserIdToken();
                        if (!TextUtils.isEmpty(idToken)) {
                            builder.header("X-Id-Token", idToken);
                        }
                        Response response = chain.proceed(builder.build());
                        String newToken = response.header("X-User-Token");
                        if (!TextUtils.isEmpty(newToken)) {
                            AppPrefs.setUserToken(newToken);
                        }
                        return response;
                    }
                })
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppApplication.getInstance().getString(R.string.api_base_url))
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
        apiService = retrofit.create(ApiService.class);
        final Handler handler = new Handler(Looper.getMainLooper());
        mainScheduler = Schedulers.from(new Executor() {
            @Override
            public void execute(Runnable command) {
                handler.post(command);
            }
        });
    }

    public static synchronized HttpClientManager getInstance() {
        if (instance == null) {
            instance = new HttpClientManager();
        }
        return instance;
    }

    /**
     * The shared client (Glide loads images through it); the argument is not used.
     */
    public OkHttpClient getOkHttpClient(Interceptor unused) {
        return okHttpClient;
    }

    /**
     * Posts request.getParams() (nothing for a null request) to path and delivers the raw body on
     * the main thread.
     */
    public Observable<String> post(String path, BaseRequest request) {
        return apiService.post(path, request == null ? new HashMap<String, String>() : request.getParams())
                .observeOn(mainScheduler);
    }
}
