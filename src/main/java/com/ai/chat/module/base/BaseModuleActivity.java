/*
 * Base activity for module screens: it uses the shared activity_base layout, makes the status bar
 * transparent with the app's style, and applies the saved theme mode during init. It registers
 * itself on the default EventBus in onStart and unregisters in onDestroy, so subclasses receive
 * events only between those two calls.
 */
package com.ai.chat.module.base;

import android.os.Bundle;

import com.ai.chat.base.BaseActivity;
import com.hiai.chat.chatgpt.ai.chatbot.R;

import org.greenrobot.eventbus.EventBus;

import app.prefs.AppPrefs;
import app.util.ActivityUtil;

/**
 * 基础的Activity
 */
public class BaseModuleActivity extends BaseActivity {

    @Override
    public void releaseResources() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_base;
    }

    @Override
    public void initViews() {

    }

    @Override
    protected void initSdk() {
        ActivityUtil.setTransparentStatusBar(this, null);
        ActivityUtil.applyStatusBarStyle(this);
    }

    @Override
    public void onThemeChanged(int themeMode) {
        super.onThemeChanged(themeMode);
    }

    /**
     * 初始化
     */
    @Override
    public void init() {
        prepareViews();

        readIntentExtras();

        // 初始化皮肤
        onThemeChanged(AppPrefs.getThemeMode());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //region private method
    private void prepareViews() {

    }

    private void readIntentExtras() {
        getIntent().getExtras();
    }
    //endregion

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from running for an instance that was never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run several times in the activity's life, and EventBus rejects registering
        // the same subscriber twice, so this guard is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
