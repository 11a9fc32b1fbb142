/*
 * Base activity for sign-up screens. It shares the activity_base layout and status-bar setup,
 * turns on exit confirmation in init, and applies the saved theme mode. It offers navigateToMain
 * so subclasses can move on to the main screen. Unlike the module base activity, it does not
 * register with EventBus.
 */
package com.ai.chat.module.base;

import android.os.Bundle;

import com.ai.chat.base.BaseActivity;
import com.ai.chat.module.main.MainActivity;
import com.hiai.chat.chatgpt.ai.chatbot.R;

import app.prefs.AppPrefs;
import app.util.ActivityUtil;

/**
 * 基础的Activity
 */
public class SignUpBaseActivity extends BaseActivity {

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
        ActivityUtil.setTransparentStatusBar(this);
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
        // Runs first in init, so exit confirmation is already on before the remaining setup steps
        // run.
        setConfirmExit(true);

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

    //region public method
    public void navigateToMain() {
        // Opens MainActivity through the base class helper; this method does not finish the
        // current activity.
        startActivityByClass(MainActivity.class);
    }
    //endregion

}
