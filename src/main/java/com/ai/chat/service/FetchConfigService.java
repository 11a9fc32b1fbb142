/*
 * Fetches the app configuration from the server. startFetchConfig queues an intent, and
 * onHandleIntent, on the IntentService worker thread, routes the fetch action to fetchConfig.
 * fetchConfig sends an empty KeysRequest through a lazily created KeysPresenter. The presenter
 * answers through the KeysView callbacks: onSuccess keeps the result in the static appConfig, and
 * both outcomes clear isFetching and dispose the presenter.
 */
package com.ai.chat.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.ai.chat.entity.common.AppConfigBean;
import com.ai.chat.entity.request.KeysRequest;

import app.chat.presenter.KeysApi;
import app.chat.presenter.KeysPresenter;

import view.KeysView;

import app.util.LogUtils;

/**
 * Service to process config the action request.
 */
public class FetchConfigService extends IntentService implements KeysView {
    private KeysApi fetchPresenter;

    /**
     * Static, so other code can read it without a service instance. This class only ever clears
     * it, in the two result callbacks.
     */
    public static boolean isFetching;

    /**
     * The last config the server sent, kept for the life of the process.
     */
    public static AppConfigBean appConfig;

    public FetchConfigService() {
        super("FetchConfigService");
    }

    /**
     * Queues a config fetch. Any exception from startService is only printed.
     */
    public static void startFetchConfig(Context context) {
        try {
            Intent intent = new Intent(context, FetchConfigService.class);
            // The action string must match the one compared in onHandleIntent, or the intent is
            // ignored.
            intent.setAction("com.ai.chat.service.action.fetch.config");
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchConfig() {
        if (fetchPresenter==null){
            // The presenter is created once per service instance, with this service as its view,
            // and reused for later intents.
            fetchPresenter = new KeysPresenter(this);
        }
        KeysRequest request = new KeysRequest();
        // The result does not come back from this call; it arrives later through onSuccess or
        // onFailure.
        fetchPresenter.getKeys(request);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.ai.chat.service.action.fetch.config".equals(action)) {
                fetchConfig();
            }
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        isFetching = false;
        // Code 1001 is only logged as an expired token. Nothing in this class refreshes the token.
        if (code == 1001) {
            LogUtils.logDebug("[TOKEN]过期，刷新token！] code="+code+",msg="+msg);
        }
        if (fetchPresenter != null) {
            fetchPresenter.dispose();
        }
    }

    @Override
    public void onSuccess(AppConfigBean appConfigBean) {
        isFetching = false;
        appConfig = appConfigBean;
        if (fetchPresenter != null) {
            fetchPresenter.dispose();
        }
    }
}
