/*
 * Abstract base for the app's activities: onCreate runs a fixed order of hooks (preCreate, layout
 * inflation with status-bar styling, initViews, initBundle, init) and registers the activity with
 * AppManager, while onDestroy dismisses dialogs and pop-ups, unregisters from EventBus and calls
 * releaseResources. Between onStart and onDestroy each instance is an EventBus subscriber that
 * turns pop-up, API-error, other-device-login and theme events into alert dialogs or hook calls.
 * The static dialogShowing flag and the per-instance paused flag keep these event dialogs to one
 * at a time, shown by an unpaused activity. Network changes are watched through
 * NetStateChangeReceiver between onResume and onPause and re-posted as OffEvent. Helpers cover the
 * loading dialog, themed AlertDialogs, full-screen PopupWindows, EasyPermissions results,
 * double-back exit, logout to the start screen and web pages.
 */
package com.ai.chat.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ai.chat.app.AppApplication;
import com.ai.chat.entity.common.PopInfoBean;
import com.ai.chat.entity.event.APIErrorEvent;
import com.ai.chat.entity.event.BtnEvent;
import com.ai.chat.entity.event.OffEvent;
import com.ai.chat.entity.event.OtherDevicesLoginEvent;
import com.ai.chat.entity.event.ShowPopInfoEvent;
import com.ai.chat.entity.event.ThemeChangeEvent;
import com.ai.chat.module.getstart.GetStartActivity;
import com.ai.chat.module.pay.PayForConsumeActivity;
import com.ai.chat.receiver.NetStateChangeReceiver;
import com.ai.chat.utils.network.NetworkUtil;
import com.ai.chat.widgets.custom.TopBar;
import com.google.firebase.auth.FirebaseAuth;
import com.hiai.chat.chatgpt.ai.chatbot.R;

import core.AppManager;
import core.BaseView;

import callback.DialogCallback;

import java.util.List;

import listener.ActivityListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util.ActivityUtil;
import app.util.LogUtils;
import app.util.ResourceUtils;
import app.util.SupportUtils;
import app.util.ToastUtil;

import app.prefs.AppPrefs;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import widget.LoadingDialog;

public abstract class BaseActivity extends AppCompatActivity implements BaseView, TopBar.TopBarListener, ActivityListener, EasyPermissions.PermissionCallbacks {

    /**
     * Permission groups for runtime requests. Nothing in this class ties an array to the request
     * codes that onPermissionsGranted and onPermissionsDenied switch on.
     */
    public  static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public  static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    public  static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
    public  static final String[] AUDIO_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};
    public  static final String[] PHONE_STATE_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
    public  static final String[] STORAGE_AUDIO_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    public  static final String[] STORAGE_CAMERA_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    /**
     * Static, so the network check in onResume runs once per process, in whichever activity
     * resumes first, and not once per activity.
     */
    public static boolean networkChecked = false;
    /**
     * Shared by every activity, so only one event-driven dialog shows app-wide at a time. The
     * dialog's button callbacks clear it, and so do cancelling a dialog without buttons, a show
     * that fails, and the destroy of the activity that shows the dialog.
     */
    public static boolean dialogShowing = false;
    /**
     * False by default. While it is false, the APIErrorEvent handler of every activity logs the
     * event and returns without showing anything.
     */
    public static boolean apiErrorDialogEnabled = false;

    /**
     * Set to this in onCreate, so it is null before onCreate runs.
     */
    protected Context context;
    private LoadingDialog loadingDialog;
    /** The event-driven dialog this activity showed last; dismissed at destroy. */
    private AlertDialog eventDialog;
    public PopupWindow popupWindow;
    /**
     * Set true in onResume and false only in onDestroy, so it stays true while paused; paused is
     * the flag that follows pause and resume.
     */
    public boolean resumed;
    public boolean needsRefresh;
    /**
     * True from onPause until the next onResume. All three event-dialog handlers skip their event
     * while it is set.
     */
    public boolean paused;

    /**
     * Starts at 0, so the first back press with confirmExit on is always far more than two seconds
     * after it and only shows the toast.
     */
    private long lastBackPressTime;
    public boolean confirmExit;
    public boolean backEnabled = true;
    /**
     * Read in both onResume and onPause to decide whether the network receiver and listener are
     * registered and removed, so it should not change between the two calls.
     */
    public boolean receiversEnabled = true;
    private int defaultFlags = 4096;
    private Handler handler = new Handler();

    /**
     * Turns a button's event name from the pop-up data into a BtnEvent on the default bus. A null
     * or empty name posts nothing, so a button without an event only closes the dialog.
     */
    private void sendBtnEvent(String event) {
        if (!TextUtils.isEmpty(event)) {
            BtnEvent btnEvent = new BtnEvent();
            btnEvent.setEvent(event);
            EventBus.getDefault().post(btnEvent);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        switch (requestCode) {
            case 102:
                LogUtils.logDebug("[Permissions] 已获取WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限");
                break;
            case 103:
                LogUtils.logDebug("[Permissions] 已获取CAMERA权限");
                break;
            case 104:
                LogUtils.logDebug("[Permissions] 已获取RECORD_AUDIO权限");
                break;
            case 106:
                LogUtils.logDebug("[Permissions] 已获取STORAGE_AND_CAMERA权限");
                break;
            case 101:
                LogUtils.logDebug("[Permissions] 已获取ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
                break;
            case 100:
                LogUtils.logDebug("[Permissions] 已获取READ_PHONE_STATE");
                break;
        }
    }

    @Override
    public void showOffMask() {
        OffEvent offEvent = new OffEvent();
        offEvent.setType(1);
        offEvent.setShow(true);
        EventBus.getDefault().post(offEvent);
    }

    @Override
    public void onNetworkStateChanged(NetworkUtil.NetworkType type) {
        OffEvent offEvent = new OffEvent();
        offEvent.setType(1);
        offEvent.setShow(false);
        EventBus.getDefault().post(offEvent);
    }

    @Override
    public void onRightClick() {

    }

    @Override
    public void onLeftClick() {
        hideKeyboard();
        finish();
    }

    /**
     * Hides the soft keyboard only when the input method is active and a focused view has a window
     * token; otherwise it only logs. Any exception is logged, so callers such as onDestroy never
     * fail here.
     */
    public void hideKeyboard() {
        try {
            LogUtils.logDebug("[KB][BS]关闭软键盘！！！");
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                LogUtils.logDebug("[KB][BS]关闭软键盘！！！1111");
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    LogUtils.logDebug("[KB][BS]关闭软键盘！！！2222");
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    LogUtils.logDebug("[KB][BS]关闭软键盘！！！3333");
                }
            } else {
                LogUtils.logDebug("[KB][BS]关闭软键盘！！！4444");
            }
        } catch (Exception e) {
            LogUtils.logDebug("[KB][BS]关闭软键盘异常！！！");
            e.printStackTrace();
        }
    }

    @TargetApi(21)
    public void finishAllTasks() {
        try {
            ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.AppTask> tasks = manager.getAppTasks();
            for (ActivityManager.AppTask task : tasks) {
                task.finishAndRemoveTask();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    public void initBundle(Bundle bundle) {

    }

    /**
     * An alpha of exactly 1 clears FLAG_DIM_BEHIND and any other value sets it, so 0.5 both fades
     * and dims while 1.0 restores the window. The pop-up helpers pair each lowering with a reset
     * to 1.0 on dismiss.
     */
    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    /**
     * Supplies the layout that onCreate inflates. releaseResources is called from onDestroy, and
     * initViews and init from onCreate, in the order shown there.
     */
    public abstract int getLayoutId();

    public abstract void releaseResources();

    public abstract void init();

    public abstract void initViews();

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        switch (requestCode) {
            case 102:
                LogUtils.logDebug("[Permissions] 已拒绝WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限");
                break;
            case 103:
                LogUtils.logDebug("[Permissions] 已拒绝CAMERA权限");
                break;
            case 104:
                LogUtils.logDebug("[Permissions] 已拒绝RECORD_AUDIO权限");
                break;
            case 106:
                LogUtils.logDebug("[Permissions] 已拒绝STORAGE_AND_CAMERA权限");
                break;
            case 101:
                LogUtils.logDebug("[Permissions] 已拒绝ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
                break;
            case 100:
                LogUtils.logDebug("[Permissions] 已拒绝READ_PHONE_STATE");
                break;
        }
        // When any of the denied permissions was denied with "don't ask again", asking again would
        // not show the system prompt, so the app settings screen dialog is offered instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Runs in onCreate before setContentView, so a subclass can change the window or theme before
     * the layout is inflated.
     */
    public void preCreate() {
    }


    public void setBackEnabled(boolean enabled) {
        this.backEnabled = enabled;
    }

    public void setReceiversEnabled(boolean enabled) {
        this.receiversEnabled = enabled;
    }

    @Override
    public void showLoading() {
        try {
            if (loadingDialog == null)
                loadingDialog = new LoadingDialog(this);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (loadingDialog != null && !loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called from setContentView(View), so every layout set through either overload gets a
     * transparent status bar and the app's status bar style.
     */
    protected void initSdk() {
        ActivityUtil.setTransparentStatusBar(this, null);
        ActivityUtil.applyStatusBarStyle(this);
    }

    /**
     * Clears translucent navigation right after the layout is set in onCreate, so content is not
     * laid out under the navigation bar.
     */
    public void clearTranslucentNavigation() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /**
     * On the UI thread the runnable runs inline; from another thread it is posted. Either way a
     * failure in dismiss is only logged.
     */
    @Override
    public void hideLoading() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setConfirmExit(boolean enabled) {
        this.confirmExit = enabled;
    }

    @Subscribe
    public void onEventMainThread(ThemeChangeEvent event) {
        LogUtils.logDebug("######[THEME]themeMode事件接收:########");
        int themeMode = AppPrefs.getThemeMode();
        LogUtils.logDebug("[THEME]Change themeMode => " + themeMode);
        applyTheme(themeMode);
    }

    public void onThemeChanged(int themeMode) {
    }

    @Override
    public void onBackPressed() {
        if (confirmExit) {
            // A second back press within two seconds exits the app
            if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                // A second press within two seconds goes here, for example presses at 10000 ms and
                // 11500 ms. The activity finishes, AppManager exits the app and every task is
                // removed. A press at 12500 ms would instead show the toast and restart the
                // two-second window.
                super.onBackPressed();
                finish();
                AppManager.exitApp();
                finishAllTasks();
            } else {
                ToastUtil.show(ResourceUtils.getString(R.string.tip_exit_app));
                lastBackPressTime = System.currentTimeMillis();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns null if anything throws, so callers must allow for a missing dialog. Buttons are
     * added only for non-empty labels, and a dialog left without buttons is always cancelable. The
     * callback fires from a button press, and onCancel also when the dialog is cancelled.
     */
    public AlertDialog showDialog(Context context, String title, String msg, String strPositive, String strNegative, boolean cancelable, final DialogCallback callback) {
        try {
            // Both the dialog theme and the button colours set in onShow follow
            // AppPrefs.isDarkTheme, so a dialog built in one theme keeps those colours after a
            // theme change.
            int dialogTheme = AppPrefs.isDarkTheme() ? AlertDialog.THEME_DEVICE_DEFAULT_DARK : AlertDialog.THEME_DEVICE_DEFAULT_LIGHT;
            AlertDialog.Builder builder = new AlertDialog.Builder(context, dialogTheme);
            // When there is no message, a non-empty title is moved into the message, so a dialog
            // with a single text shows it as body text rather than as a title.
            if (TextUtils.isEmpty(msg)) {
                if (!TextUtils.isEmpty(title)) {
                    msg = title;
                    title = null;
                }
            }
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
            if (!TextUtils.isEmpty(msg)) {
                builder.setMessage(msg);
            }
            if (!TextUtils.isEmpty(strPositive)) {
                builder.setPositiveButton(strPositive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }
                });
            }
            if (!TextUtils.isEmpty(strNegative)) {
                builder.setNegativeButton(strNegative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                });
            }
            // A dialog is cancelable when asked for, or when it has no buttons at all, so a dialog
            // without buttons can always be closed with back or an outside touch.
            builder.setCancelable(cancelable || (TextUtils.isEmpty(strPositive) && TextUtils.isEmpty(strNegative)));
            // Cancelling by back or an outside touch also calls callback.onCancel, so callers
            // treat a negative press and a cancel the same way.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                }
            });
            AlertDialog dialog = builder.create();
            // Button typeface and colour are set in onShow because getButton returns the buttons
            // only after the dialog has been shown.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    TextView defaultBtnOk = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    TextView defaultBtnCancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    defaultBtnOk.setTypeface(Typeface.DEFAULT);
                    defaultBtnCancel.setTypeface(Typeface.DEFAULT);
                    if (AppPrefs.isDarkTheme()) {
                        defaultBtnOk.setTextColor(ResourceUtils.getColor(R.color.font_color_white));
                        defaultBtnCancel.setTextColor(ResourceUtils.getColor(R.color.font_color_white));
                    } else {
                        defaultBtnOk.setTextColor(ResourceUtils.getColor(R.color.color_black));
                        defaultBtnCancel.setTextColor(ResourceUtils.getColor(R.color.color_black));
                    }
                }
            });
            // The window width is set after show so it replaces the default dialog width. For a
            // display 1080 px wide, p.width = (int)(1080 × 0.95) = 1026 px, centred.
            dialog.show();
            Window window = dialog.getWindow();
            Display display = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = window.getAttributes();
            p.width = (int) (display.getWidth() * 0.95);
            p.gravity = Gravity.CENTER;
            window.setAttributes(p);
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        preCreate();
        setContentView(getLayoutId());
        clearTranslucentNavigation();
        initViews();
        initBundle(savedInstanceState);
        init();
        AppManager.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            hideLoading();
            // Dismissing a dialog does not call the DialogCallback, so the shared dialogShowing
            // flag is cleared here; otherwise event dialogs in other activities would stay
            // blocked.
            if (eventDialog != null && eventDialog.isShowing()) {
                eventDialog.dismiss();
                dialogShowing = false;
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            resumed = false;
            releaseResources();
            hideKeyboard();
            AppManager.removeActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Logs the mode and passes it to onThemeChanged, which is empty here, so a theme change only
     * affects subclasses that override it.
     */
    public void applyTheme(int themeMode) {
        LogUtils.logDebug("[THEME]Change themeMode => " + themeMode);
        onThemeChanged(themeMode);
    }


    public void afterResume() {

    }

    /**
     * The arguments shift by one: title becomes the dialog message, msg becomes the positive
     * button label, and there is no title or negative button. showNetworkError passes its text and
     * "OK" this way.
     */
    public void showSimpleDialog(Context context, String title, String msg, DialogCallback callback) {
        showDialog(context, "", title, msg, "", false, callback);
    }

    /**
     * Always asks for a non-cancelable dialog; showDialog still makes it cancelable when both
     * button labels are empty.
     */
    public AlertDialog showDialogWithButtons(Context context, String title, String msg, String strPositive, String strNegative, DialogCallback callback) {
        return showDialog(context, title, msg, strPositive, strNegative, false, callback);
    }

    public void onNetworkReady() {

    }

    /**
     * Shows the network error text as the message with a single "OK" button whose callbacks do
     * nothing.
     */
    public void showNetworkError() {
        showSimpleDialog(this, ResourceUtils.getString(R.string.dlg_network_error), "OK", new DialogCallback() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Shown on ShowSystemDlgEvent, when the store on this device cannot take payments. "OK" only
     * closes it.
     */
    public void showSystemDialog() {
        showSimpleDialog(this, ResourceUtils.getString(R.string.dlg_billing_unavailable), ResourceUtils.getString(R.string.btn_ok), null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        try {
            if (receiversEnabled) {
                NetStateChangeReceiver.unregister(this);
                NetStateChangeReceiver.removeListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        resumed = true;
        try {
            if (receiversEnabled) {
                // The flag is set before the network type is read, so even if the check throws it
                // is not repeated in this process. NETWORK_NO and NETWORK_UNKNOWN show the error
                // dialog; other types show nothing.
                if (!networkChecked) {
                    networkChecked = true;
                    NetworkUtil.NetworkType type = NetworkUtil.getNetworkType(AppApplication.getInstance());
                    switch (type) {
                        case NETWORK_NO:
                        case NETWORK_UNKNOWN:
                            showNetworkError();
                            break;
                    }
                }
                NetStateChangeReceiver.register(this);
                NetStateChangeReceiver.addListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Dropped, not queued, while another event dialog is up or this activity is paused. When
     * several activities are subscribed, the first unpaused one to get the event sets the shared
     * flag, so only one shows it. With no pop-up data every label is empty, so the dialog has no
     * buttons; cancelling it clears dialogShowing.
     */
    @Subscribe
    public void onEventMainThread(ShowPopInfoEvent event) {
        LogUtils.logDebug("######[POP]ShowPopInfoEvent事件接收:########");
        if (!dialogShowing && !paused) {
            dialogShowing = true;
            String title = "";
            String msg = "";
            String strPositive = "";
            String strNegative = "";
            String eventPositive = "";
            String eventNegative = "";
            // Reads the pop-up data from the event's response; the labels and event names stay
            // empty when there is no pop-up data.
            PopInfoBean popInfo = event.getResponse().getPopUps();
            if (popInfo != null) {
                title = popInfo.getTitle();
                msg = popInfo.getSubTitle();
                strPositive = popInfo.getButton0();
                strNegative = popInfo.getButton1();
                eventPositive = popInfo.getButton0Event();
                eventNegative = popInfo.getButton1Event();
            }
            // Copies the event names into final locals for the anonymous callback. The positive
            // button posts button0's event, and the negative button or a cancel posts button1's
            // event.
            String finalEventPositive = eventPositive;
            String finalEventNegative = eventNegative;
            eventDialog = showDialogWithButtons(this, title, msg, strPositive, strNegative, new DialogCallback() {
                @Override
                public void onConfirm() {
                    dialogShowing = false;
                    sendBtnEvent(finalEventPositive);
                }

                @Override
                public void onCancel() {
                    dialogShowing = false;
                    sendBtnEvent(finalEventNegative);
                }
            });
            // Resets the flag to the real result: if showDialog threw and returned null, the flag
            // set above is cleared so later events are not blocked.
            dialogShowing = eventDialog != null;
        }
    }

    @Subscribe
    public void onEventMainThread(APIErrorEvent event) {
        LogUtils.logDebug("######[API]APIErrorEvent事件接收:########");
        if (!apiErrorDialogEnabled) {
            return;
        }
        if (!dialogShowing && !paused) {
            int code = event.getCode();
            String title = ResourceUtils.getString(R.string.oops);
            String btnOk = ResourceUtils.getString(R.string.btn_ok);
            String btnCancel = ResourceUtils.getString(R.string.btn_got_it);
            String msg = "";
            // Only codes 1020, 1022 and 1000 get a message. Any other code leaves msg empty, so no
            // dialog is shown and dialogShowing is not touched.
            switch (code) {
                case 1020:
                    msg = ResourceUtils.getString(R.string.dlg_ip_forbid);
                    break;
                case 1022:
                    msg = ResourceUtils.getString(R.string.dlg_account_banned);
                    break;
                case 1000:
                    msg = ResourceUtils.getString(R.string.dlg_login_exception);
                    // Code 1000 drops the second button, so its dialog has only OK and, being
                    // non-cancelable with a button, can only be closed by confirming.
                    btnCancel = "";
                    break;
            }
            if (!TextUtils.isEmpty(msg)) {
                eventDialog = showDialog(this, title, msg, btnOk, btnCancel, false, new DialogCallback() {
                    @Override
                    public void onConfirm() {
                        dialogShowing = false;
                        // Confirming always logs out: user data is cleared, Firebase signs out,
                        // all tasks are finished and the start screen opens in a new task. For
                        // 1020 and 1022 the feedback email is started first.
                        if (code == 1020 || code == 1022) {
                            SupportUtils.sendFeedbackEmail(BaseActivity.this);
                        }
                        try {
                            AppPrefs.clearUserData();
                            FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                            if (firebaseAuth != null) {
                                firebaseAuth.signOut();
                            }
                            finishAllTasks();
                            restartToGetStart();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {
                        dialogShowing = false;
                        // For 1020 and 1022 the second button logs out the same way as OK but
                        // without the feedback email.
                        if (code == 1020 || code == 1022) {
                            try {
                                AppPrefs.clearUserData();
                                FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                                if (firebaseAuth != null) {
                                    firebaseAuth.signOut();
                                }
                                finishAllTasks();
                                restartToGetStart();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // Set only after showDialog returns, and only when it showed a dialog.
                dialogShowing = eventDialog != null;
            }
        }
    }

    @Subscribe
    public void onEventMainThread(OtherDevicesLoginEvent event) {
        LogUtils.logDebug("######[DEVICE]OtherDevicesLoginEvent事件接收:########");
        if (!dialogShowing && !paused) {
            dialogShowing = true;
            String title = ResourceUtils.getString(R.string.oops);
            String btnOk = ResourceUtils.getString(R.string.btn_ok);
            String btnCancel = "";
            String msg = ResourceUtils.getString(R.string.dlg_other_devices_logged);
            eventDialog = showDialog(this, title, msg, btnOk, btnCancel, false, new DialogCallback() {
                @Override
                public void onConfirm() {
                    dialogShowing = false;
                    try {
                        AppPrefs.clearUserData();
                        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                        if (firebaseAuth != null) {
                            firebaseAuth.signOut();
                        }
                        finishAllTasks();
                        restartToGetStart();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {
                    dialogShowing = false;
                }
            });
            dialogShowing = eventDialog != null;
        }
    }

    @Override
    public void onRequestFailure(int code, String msg) {
        switch (code) {
            case 404:
                break;
            case 1001:
                LogUtils.logDebug("[TOKEN]过期，刷新token！] code=" + code + ",msg=" + msg);
                break;
            default:
                LogUtils.logDebug("[okhttp response Failure] code=" + code + ",msg=" + msg);
                break;
        }
    }

    public void startActivityByClass(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    public void startActivityWithBundle(Class<?> cls, Bundle bundle) {
        // A null bundle starts the activity with no extras instead of failing.
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Opens a fixed page in WebNormalActivity with a localized title; showPrivacyPolicy and
     * showTerms work the same way.
     */
    public void showDisclaimer() {
        openWebPage("https://www.appsite.example/custom/html/disclaimer.html", ResourceUtils.getString(R.string.disclaimer));
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        setContentView(View.inflate(this, layoutResID, null));
    }

    /**
     * Each showPopwindow variant returns early while a pop-up is already showing, so only one is
     * up per activity. The field is nulled on dismiss so the next call builds a new window.
     */
    public void showPopwindow(View view) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
            }
        });
        hideKeyboard();
    }

    /**
     * Not focusable and not touchable, so the pop-up takes no input and back or an outside touch
     * cannot dismiss it; only dismiss from code closes it.
     */
    public void showPopwindowCannotCancel(View view) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
            }
        });
        hideKeyboard();
    }

    /**
     * Dims the activity to alpha 0.5 while the pop-up slides in from the bottom, and the dismiss
     * listener restores alpha 1.0.
     */
    public void showPopwindowFromBottom(View view) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        setWindowAlpha(0.5f);
        popupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
                setWindowAlpha(1.0f);
            }
        });
        hideKeyboard();
    }

    /**
     * Uses content height, not full screen, anchored to the top; touches outside dismiss it. The
     * window behind is dimmed to 0.8 and restored to 1.0 on dismiss.
     */
    public void showPopwindowFromTop(View view) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.AnimTop);
        popupWindow.setClippingEnabled(false);
        setWindowAlpha(0.8f);
        ActivityUtil.setTransparentStatusBar(this);
        popupWindow.showAtLocation(view, Gravity.TOP, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
                setWindowAlpha(1.0f);
            }
        });
        hideKeyboard();
    }

    /**
     * Clears the stored token, then starts GetStartActivity with NEW_TASK and CLEAR_TASK, which
     * removes every other activity in the task, so back cannot return to a logged-in screen.
     */
    public void restartToGetStart() {
        AppPrefs.setUserToken("");
        Intent intent = new Intent(this, GetStartActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initSdk();
    }

    /**
     * Opens the payment screen with no extras.
     */
    public void goToPay() {
        startActivityByClass(PayForConsumeActivity.class);
    }

    public void showPrivacyPolicy() {
        openWebPage("https://www.appsite.example/custom/html/privacy.html", ResourceUtils.getString(R.string.privacy_policy));
    }

    public void showTerms() {
        openWebPage("https://www.appsite.example/custom/html/terms.html", ResourceUtils.getString(R.string.terms));
    }

    /**
     * Passes the page address and screen title as the "url" and "title" extras for
     * WebNormalActivity to read.
     */
    public void openWebPage(String url, String title) {
        Intent intent = new Intent(this, WebNormalActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

}
