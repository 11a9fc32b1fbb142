/*
 * Turns fragment lifecycle and visibility callbacks into a few hooks for subclasses: onFirstShow
 * once at activity creation, onShow or onResumeVisible when shown again, and onFirstHide or onHide
 * when hidden. Visibility arrives either through onHiddenChanged (show/hide transactions) or
 * setUserVisibleHint (paging), and both paths share the same first-visible and first-hidden flags.
 * The inflated root view outlives view recreation, so view setup runs once per instance. The
 * fragment listens on the default EventBus from onStart to onDestroy for theme changes, and
 * request failures cascade through overridable hooks down to onError.
 */
package com.ai.chat.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.prefs.AppPrefs;

import com.ai.chat.entity.event.ThemeChangeEvent;

import mvp.BaseView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util.LogUtils;

public abstract class BaseFragment extends Fragment implements BaseView {

    public boolean enabled = false;
    private BaseActivity baseActivity;
    protected View rootView;
    /**
     * Set by the first dispatchShow(); from then on dispatchShow() routes to onShow(). It is never
     * reset, so a recreated view does not get onFirstShow() again.
     */
    private boolean initialized;
    /**
     * Makes the first onResume() a no-op, so the initial appearance is reported only as
     * onFirstShow() from onActivityCreated and not also as onResumeVisible().
     */
    private boolean skipFirstResume = true;
    /**
     * Shared by onHiddenChanged and setUserVisibleHint: whichever reports visibility first
     * consumes it and calls dispatchShow(); every later visible report from either path goes to
     * onResumeVisible().
     */
    private boolean firstVisible = true;
    /**
     * Same sharing for hiding: the first hidden report from either path calls onFirstHide(), later
     * ones call onHide().
     */
    private boolean firstHidden = true;

    private boolean isAlive() {
        return isAdded() && !isRemoving();
    }

    /**
     * Casts and caches the host on first non-null result; while there is no activity it returns
     * null and retries next call, and a host that is not a BaseActivity throws ClassCastException.
     */
    public BaseActivity getBaseActivity() {
        if (this.baseActivity == null) {
            this.baseActivity = (BaseActivity) getActivity();
        }
        return baseActivity;
    }

    /**
     * Reached from dispatchShow() for each show after the first.
     */
    public abstract void onShow();

    /**
     * 每次切换到后台时执行
     */
    public abstract void onHide();

    /**
     * 每次onResume时执行,每次切换到前台时执行
     */
    public abstract void onResumeVisible();

    /**
     * Runs from onDestroyView; any exception it throws is caught there so view teardown still
     * completes.
     */
    public abstract void releaseResources();

    /**
     * Empty by default; called exactly once per instance, from the first dispatchShow().
     */
    public void onFirstShow() {
    }

    // The first call marks the fragment as initialized and calls onFirstShow(); later calls
    // trigger onShow()
    public synchronized void dispatchShow() {
        if (!initialized) {
            initialized = true;
            onFirstShow();
        } else {
            onShow();
        }
    }

    public abstract void initViews();

    public abstract void initListeners();

    public abstract int getLayoutResId();

    public void onThemeModeChanged(int themeMode) {
    }

    public void startActivityClass(Class<?> clazz) {
        // getActivity() is null when the fragment is detached, so both starters need an attached
        // fragment.
        startActivity(new Intent(getActivity(), clazz));
    }

    public void startActivityWithExtras(Class<?> clazz, Bundle extras) {
        Intent i = new Intent(getActivity(), clazz);
        // A null bundle simply starts the activity without extras.
        if (extras != null) i.putExtras(extras);
        startActivity(i);
    }

    public void applyThemeMode(int themeMode) {
        // Logs and forwards to onThemeModeChanged, which does nothing unless a subclass overrides
        // it.
        LogUtils.logDebug("[THEME]Change themeMode => " + themeMode);
        onThemeModeChanged(themeMode);
    }

    @Override
    public void showLoading() {
        // The loading UI is shown only while the fragment is added and not being removed, and only
        // through the host BaseActivity; otherwise the call is dropped. hideLoading applies the
        // same guards.
        if (isAlive()) {
            BaseActivity baseActivity = getBaseActivity();
            if (baseActivity != null) {
                baseActivity.showLoading();
            }
        }
    }

    /**
     * The one failure hook, passed down the names subclasses override: onTaskFailure, then
     * onRequestError, then onError.
     */
    @Override
    public void onRequestFailure(int code, String msg) {
        onTaskFailure(code, msg);
    }

    public void onTaskFailure(int code, String msg) {
        onRequestError(code, msg);
    }

    public void onRequestError(int code, String msg) {
        onError(code, msg);
    }

    public void onError(int code, String msg) {
    }

    @Override
    public Context getContext() {
        // Returns the host activity, so it is null whenever getActivity() is.
        return getActivity();
    }

    @Override
    public void hideLoading() {
        if (isAlive()) {
            BaseActivity baseActivity = getBaseActivity();
            if (baseActivity != null) {
                baseActivity.hideLoading();
            }
        }
    }

    protected abstract void readArguments();

    public abstract void onFirstHide();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This consumes the first dispatchShow(), so onFirstShow() runs on creation and onShow()
        // first runs on a later visibility change.
        dispatchShow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses can assume getArguments() is non-null inside readArguments().
        if (getArguments() != null) {
            readArguments();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a second onCreateView the kept rootView is reused and must first be detached from its
        // old parent, since a View can have only one parent. initViews() and initListeners() run
        // only on the first inflation, so they must not expect a fresh view each time.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(getLayoutResId(), container, false);
            initViews();
            initListeners();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if still registered, matching the guarded register in onStart.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Catching here guarantees super.onDestroyView() runs even if a subclass's cleanup throws;
        // the exception is only printed.
        try {
            releaseResources();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    @Subscribe
    public void onEventMainThread(ThemeChangeEvent event) {
        LogUtils.logDebug("######[THEME]themeMode事件接收:########");
        // The event object is not read; the current mode comes from AppPrefs.
        final int themeMode = AppPrefs.getThemeMode();
        LogUtils.logDebug("[THEME]Change themeMode => " + themeMode);
        applyThemeMode(themeMode);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            LogUtils.logDebug("######onHiddenChanged  不可见:" + getClass().getSimpleName());
            if (firstHidden) {
                firstHidden = false;
                onFirstHide();
            } else {
                onHide();
            }
        } else {
            LogUtils.logDebug("######onHiddenChanged  可见:" + getClass().getSimpleName());
            // Since onActivityCreated already used the first dispatchShow(), this first visible
            // report ends in onShow(); later ones call onResumeVisible().
            if (firstVisible) {
                firstVisible = false;
                dispatchShow();
            } else {
                onResumeVisible();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the activity counts as hiding a fragment that was user-visible or not hidden;
        // the matching onResumeVisible() comes from onResume.
        if (getUserVisibleHint() || !isHidden()) {
            onHide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (skipFirstResume) {
            skipFirstResume = false;
            return;
        }

        // From the second resume on, the same visibility test as onPause decides whether
        // onResumeVisible() runs.
        if (getUserVisibleHint() || !isHidden()) {
            onResumeVisible();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times while unregistering happens only in onDestroy; the check
        // avoids a second register(), which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // If this arrives before onActivityCreated, this first dispatchShow() becomes
            // onFirstShow() and the one in onActivityCreated then calls onShow().
            if (firstVisible) {
                firstVisible = false;
                dispatchShow();
            } else {
                onResumeVisible();
            }
        } else {
            if (firstHidden) {
                firstHidden = false;
                onFirstHide();
            } else {
                onHide();
            }
        }
    }

}
