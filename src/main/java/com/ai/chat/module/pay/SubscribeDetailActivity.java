/*
 * Subscription-detail screen that inflates the shared base layout, keeps the status bar
 * transparent and applies the stored theme mode in init. Its view and extras hooks hold no logic.
 * It stays registered on the default EventBus from onStart to onDestroy, and the isRegistered
 * checks keep a repeated onStart from registering twice.
 */
package com.ai.chat.module.pay;

import android.os.Bundle;

import app.prefs.AppPrefs;
import app.util.ActivityUtil;

import com.ai.chat.base.BaseActivity;
import com.hiai.chat.chatgpt.ai.chatbot.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Uses the same window setup and slide-down exit as PayForSubscribeActivity.
 */
public class SubscribeDetailActivity extends BaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_base;
    }

    @Override
    public void initViews() {

    }

    @Override
    protected void initSdk() {
        ActivityUtil.setTransparentStatusBar(this,null);
        ActivityUtil.applyStatusBarStyle(this);
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onThemeChanged(int themeMode) {
        super.onThemeChanged(themeMode);
        onPageStatusChanged(themeMode);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    private void onPageStatusChanged(int theme) {

    }

    @Override
    public void init() {
        // Runs the view and extras hooks before applying the theme, the same order
        // PayForSubscribeActivity follows in its init.
        prepareViews();
        readIntentExtras();
        onThemeChanged(AppPrefs.getThemeMode());
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void onStart() {
        super.onStart();
        // register event bus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregister event bus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    private void prepareViews() {

    }

    private void readIntentExtras() {
        getIntent().getExtras();

    }

}
