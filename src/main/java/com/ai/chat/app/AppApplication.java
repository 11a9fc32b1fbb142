/*
 * Sets up process-wide services when the app starts. Class loading first runs the static block
 * that installs default pull-to-refresh header and footer factories. attachBaseContext then
 * installs MultiDex, and onCreate calls init, which stores the singleton and runs initAll only in
 * the main process. initAll applies the Glide module, requests the push token, starts config
 * fetching and enables analytics, in that order. getInstance returns the instance that init
 * stored.
 */
package com.ai.chat.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import app.prefs.AppPrefs;
import com.ai.chat.service.FetchConfigService;
import app.util.LogUtils;

import com.ai.chat.utils.image.glide.HttpGlideModule;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.hiai.chat.chatgpt.ai.chatbot.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;

public class AppApplication extends Application {

    public int launchCount = 0;

    /**
     * Set in init, so it stays null until onCreate has run.
     */
    private static AppApplication instance;
    private static FirebaseAnalytics analytics;
    /**
     * Read only in onTerminate, which unregisters it only when it is non-null.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    static { //global settings of RefreshLayout,static code block can be run before onCreate
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.color_primary, android.R.color.white);//global settings
                return new ClassicsHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableSize(20.0F);
            }
        });
    }

    private void init() {
        instance = this;
        LogUtils.logDebug("[APPLICATION]init");
        // Any exception thrown during setup is printed and swallowed, so onCreate still returns
        // and the app runs with whatever steps had finished.
        try {
            initPrefs();
            // Other processes of the app also create this Application, and they skip the heavy
            // setup because the name check fails for them.
            if (isMainProcess()) {
                initAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAnalytics() {
        analytics = FirebaseAnalytics.getInstance(this);
        analytics.setAnalyticsCollectionEnabled(true);
        FirebaseAnalytics.getInstance(this).setAnalyticsCollectionEnabled(true);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
    }

    private void initCore() {
        // No annotation processor runs, so the Glide module is applied here.
        Glide glide = Glide.get(this);
        new HttpGlideModule().registerComponents(this, glide, glide.getRegistry());
    }

    private void initServices() {
        FetchConfigService.startFetchConfig(this);
    }

    private void initPrefs() {

    }

    private void initAll() {
        initCore();
        fetchPushToken();
        initServices();
        initExtras();
        initAnalytics();
    }

    private void initExtras() {

    }

    private void fetchPushToken() {
        // The token arrives asynchronously, so this method returns before AppPrefs is updated.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // On failure nothing is stored, and any token saved earlier stays in
                        // AppPrefs.
                        if (!task.isSuccessful()) {
                            LogUtils.logInfo("[Firebase]", "Fetching FCM registration token failed:" + task.getException());
                            return;
                        }
                        String token = task.getResult();
                        // A missing stored token marks the token as needing a refresh. On the
                        // first launch with empty prefs the flag is set, and later launches only
                        // overwrite the token.
                        if (TextUtils.isEmpty(AppPrefs.getFirebaseToken())) {
                            AppPrefs.setNeedRefreshFirebaseToken(true);
                            AppPrefs.setFirebaseToken(token);
                        }
                        AppPrefs.setFirebaseToken(token);
                        LogUtils.logInfo("[Firebase]", "Firebase token=" + token);
                    }
                });
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

    }

    private boolean isMainProcess() {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            // Looks for this app's own pid among the running processes. If ActivityManager is
            // absent or no entry matches, processName keeps its initial value and the comparison
            // with the package name fails.
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                }
            }
        }
        return getPackageName().equals(processName);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so the secondary dex files are loaded before init needs any class
        // they contain.
        MultiDex.install(this);
    }

    /**
     * Returns null when called before onCreate has run init.
     */
    public static synchronized AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        try {
            if (null != instance && null != lifecycleCallbacks) {
                instance.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        } catch (Exception e) {
            // A failure while unregistering is rethrown as an unchecked exception instead of being
            // swallowed.
            throw new RuntimeException(e);
        }
    }

}
