/*
 * Shows one web page from the "url" intent extra in a WebView built in code and placed in the
 * layout's container, with the "title" extra on the top bar. init() binds views, configures the
 * WebView and its clients, and applies the saved theme; the page itself loads only on the first
 * window focus. Link taps never navigate the WebView, since the client consumes every URL and only
 * acts on mailto links. Back steps through WebView history before finishing, and onDestroy
 * detaches and destroys the WebView.
 */
package com.ai.chat.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.prefs.AppPrefs;

import com.ai.chat.widgets.custom.TopBar;
import com.hiai.chat.chatgpt.ai.chatbot.R;

import app.util.ActionBarUtil;
import app.util.ActivityUtil;
import app.util.SupportUtils;

public class WebNormalActivity extends BaseActivity {

    /**
     * Created in init() rather than inflated; it is null until then, which onDestroy checks for.
     */
    WebView webView;

    private TopBar topBar;
    private String title;
    private String url;
    private LinearLayout rootLayout;
    private FrameLayout webContainer;
    private ProgressBar progressBar;
    /**
     * Ensures the URL is loaded only the first time the window gains focus, not on every return to
     * the activity.
     */
    private boolean firstFocus = true;

    /**
     * Must run before anything touches these views; init() calls it first.
     */
    private void bindViews() {
        webContainer = findViewById(R.id.layout_web_container);
        topBar = findViewById(R.id.top_bar);
        rootLayout = findViewById(R.id.layout_root);
        progressBar = findViewById(R.id.progress_bar);
    }

    private void hideWebView() {
        // INVISIBLE keeps the WebView's space in the layout while hiding its content.
        webView.setVisibility(View.INVISIBLE);
    }

    private void handleMailto() {
        // sendFeedbackEmail reports whether it handled the request; when it returns false the
        // activity falls back to onNetworkReady().
        if (!SupportUtils.sendFeedbackEmail(this)) {
            onNetworkReady();
        }
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initViews() {

    }

    @Override
    protected void initSdk() {
        ActivityUtil.setTransparentStatusBar(this);
        ActivityUtil.setLightStatusBar(this);
    }

    @Override
    public void onThemeChanged(int themeMode) {
        // Mode 1 selects a dark status bar; every other value gets the light style. The same mode
        // is passed on to the top bar.
        if (themeMode == 1) {
            ActivityUtil.setDarkStatusBar(this);
        } else {
            ActivityUtil.setLightStatusBar(this);
        }
        topBar.setHeightOffset(themeMode);
    }

    @Override
    public void init() {
        bindViews();
        ActionBarUtil.applyTopPadding(this, rootLayout);
        topBar.setTopBarListener(this);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // With no extras both fields stay null: the top bar keeps its layout title and no page
        // loads. With extras but no "title" key the app name is used; a missing "url" becomes
        // empty, which also skips loading.
        if (extras != null) {
            title = extras.getString("title", getResources().getString(me.jessyan.autosize.R.string.app_name));
            url = extras.getString("url", "");
        }
        if (!TextUtils.isEmpty(title)) {
            topBar.setTitle(title);
        }
        // The settings below disable caching, enable JavaScript and DOM storage, and fit wide
        // pages to the screen width; the view fills the container.
        webView = new WebView(this);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        webContainer.addView(webView);
        // Lets an HTTPS page load HTTP subresources instead of having them blocked.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Hides the WebView when this callback reports a load error.
                hideWebView();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load on any certificate error, so such pages are not shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL means the WebView never follows a tapped link
                // itself: URLs containing "deleteAccount" are dropped at once, mailto: links go to
                // handleMailto(), and all others are ignored.
                if (url.contains("deleteAccount")) {
                    return true;
                }
                if (url.startsWith("mailto:")) {
                    handleMailto();
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100; the bar is shown in onPageStarted and hidden in
                // onPageFinished.
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        // Called last, after bindViews(), because onThemeChanged uses topBar.
        onThemeChanged(AppPrefs.getThemeMode());
    }

    @Override
    public void onBackPressed() {
        // With history it goes back and returns; without it finish() is called and
        // super.onBackPressed() then runs as well.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        } else {
            finish();
        }
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its container before destroy(); the null check covers
        // destruction before init() created it.
        if (webView != null) {
            if (webContainer != null) {
                webContainer.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The page starts loading once the window is shown; an empty or missing url loads
            // nothing.
            if (firstFocus) {
                firstFocus = false;
                if (!TextUtils.isEmpty(url)) {
                    webView.loadUrl(url);
                }
            }
        }
    }

    @Override
    public void onRequestFailure(int code, String msg) {
        super.onRequestFailure(code, msg);
    }
}
