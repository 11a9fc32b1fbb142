/*
 * Launch screen: it finishes a duplicate launcher start, stores any shared uid from a Firebase
 * dynamic link, saves screen and card sizes, copies the Firebase sign-in state into AppPrefs, and
 * after one second opens the main screen or GetStartActivity. init drives the whole flow in order,
 * and an early return (duplicate launch or suspected emulator) skips everything after it,
 * navigation included. The delayed navigation is posted on mHandler, which onDestroy clears so no
 * screen opens after the activity is gone.
 */
package com.ai.chat.module.splash;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.prefs.AppPrefs;

import com.ai.chat.app.AppApplication;
import com.ai.chat.base.BaseActivity;
import com.ai.chat.module.base.SignUpBaseActivity;
import com.ai.chat.module.getstart.GetStartActivity;
import com.ai.chat.service.UpdateDeviceInfoService;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.hiai.chat.chatgpt.ai.chatbot.R;

import me.jessyan.autosize.internal.CancelAdapt;

import app.util.ActionBarUtil;
import app.util.ActivityUtil;
import app.util.DeviceUtils;
import app.util.LanguageUtils;
import app.util.LogUtils;

/** 启动页 */
public class SplashActivity extends SignUpBaseActivity
    implements Handler.Callback, CancelAdapt {

  /**
   * Built with this activity as its callback, on the thread that creates the activity, so posted
   * navigation runs there; set to null in onDestroy.
   */
  protected Handler mHandler = new Handler(this);

  private String groupChannelUrl; // for Firebase IM Group Channel

  /**
   * Both branches wait 1000 ms. A logged-in user goes straight to the main screen; otherwise
   * goToNextScreen decides, reading the login state again when the delay ends.
   */
  private void scheduleNextScreen() {
    if (AppPrefs.isLoggedIn()) {
      // 直接进入主页
      mHandler.postDelayed(
          new Runnable() {
            @Override
            public void run() {
              navigateToMain();
              finish();
            }
          },
          1000);
    } else {
      mHandler.postDelayed(
          new Runnable() {
            @Override
            public void run() {
              goToNextScreen();
            }
          },
          1_000);
    }
  }

  /**
   * Asynchronous: the listeners are registered with this activity, so the Tasks API drops them
   * once it stops. Only a found uid is written via setShareUid; with no link, or a link without a
   * usable parameter, nothing is stored.
   */
  private void handleDynamicLink() {

    FirebaseDynamicLinks.getInstance()
        .getDynamicLink(getIntent())
        .addOnSuccessListener(
            this,
            new OnSuccessListener<PendingDynamicLinkData>() {
              @Override
              public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                Uri deepLink = null;
                if (pendingDynamicLinkData != null) {
                  deepLink = pendingDynamicLinkData.getLink();
                  LogUtils.logInfo("hiai_tag", "[Share]deepLink=" + deepLink);
                }
                if (deepLink != null) {
                  // 分享链接打开
                  if (deepLink.getBooleanQueryParameter("continueUrl", false)) {
                    String continueUrl = deepLink.getQueryParameter("continueUrl");
                    LogUtils.logInfo(
                        "hiai_tag", "[Share]收到分享链接URL=" + continueUrl);
                    // 获取uid
                    deepLink = Uri.parse(continueUrl);
                    String uid = deepLink.getQueryParameter("uid");
                    LogUtils.logInfo("hiai_tag", "[Share]收到分享链接uid=" + uid);
                    AppPrefs.setShareUid(uid);
                  } else if (deepLink.getBooleanQueryParameter("uid", false)) {
                    // 获取uid
                    String uid = deepLink.getQueryParameter("uid");
                    LogUtils.logInfo("hiai_tag", "[Share]收到分享链接uid=" + uid);
                    // 保存uid到preference
                    AppPrefs.setShareUid(uid);
                  }
                }
              }
            })
        .addOnFailureListener(
            this,
            new OnFailureListener() {
              @Override
              public void onFailure(@NonNull Exception e) {
                LogUtils.logInfo("hiai_tag", "[Share]getDynamicLink:onFailure =>" + e.toString());
              }
            });
  }

  /**
   * Finishing after the start call removes the splash from the back stack, so Back from the next
   * screen does not return here.
   */
  private void goToNextScreen() {

    if (AppPrefs.isLoggedIn()) {
      navigateToMain();
    } else {
      startActivityByClass(GetStartActivity.class);
    }
    finish();
  }

  @Override
  public void releaseResources() {
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_splash;
  }

  @Override
  public void initViews() {
  }

  @Override
  public void preCreate() {
    ActivityUtil.setTransparentStatusBar(this, null);
    ActivityUtil.applyStatusBarStyle(this);
  }

  @Override
  public void showLoading() {
  }

  @Override
  protected void initSdk() {

  }

  @Override
  public void hideLoading() {
  }

  /**
   * Returning false lets any Message fall through to Handler's own handleMessage; the posted
   * Runnables never reach this method.
   */
  @Override
  public boolean handleMessage(Message msg) {
    return false;
  }

  @Override
  public void onThemeChanged(int themeId) {
    super.onThemeChanged(themeId);
  }

  @Override
  public void init() {

    Intent intent= getIntent();

    // 不是任务栈的根 Activity，且由启动器图标打开时，直接结束
    if (!this.isTaskRoot()
        && intent != null
        && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
        && intent.getAction() != null
        && intent.getAction().equals(Intent.ACTION_MAIN)) {

      Bundle bundleMain = intent.getExtras();
      if (bundleMain != null) {
        LogUtils.logDebug("Splash bundle=" + bundleMain.toString());
      }

      this.finish();
      LogUtils.logDebug("[Share]:Splash Finish!!!");
      return;
    }

    // Only started here; the uid is stored later, when the link lookup completes.
    handleDynamicLink();

    onThemeChanged(AppPrefs.getThemeMode());

    final Bundle bundle = intent.getExtras();
    if (bundle != null) {

      LogUtils.logDebug("Splash bundle=" + bundle.toString());

      if (!TextUtils.isEmpty(bundle.getString("message"))) {
        LogUtils.logDebug("Splash bundle:subData=" + bundle.getString("data"));
      }
      LogUtils.logDebug("[IM][Firebase]mGroupChannelUrl=" + groupChannelUrl);
    }

    // Any exception from sizing or language setup is printed and startup goes on, skipping the
    // rest of this block.
    try {
      // 真正屏幕分辨率大小
      ActionBarUtil.ScreenSize screenSize = ActionBarUtil.getScreenSize(this);
      LogUtils.logDebug(
          "[Card][Size][Screen][Real]=>["
              + screenSize.getWidth()
              + ","
              + screenSize.getHeight()
              + "]");

      // 屏幕大小
      int screenHeight = screenSize.getHeight();
      int screenWidth = screenSize.getWidth();

      AppPrefs.setScreenWidth(screenWidth);
      // 卡片大小
      int cardWidth = (screenWidth - ActionBarUtil.dpToPx(this, 16f) - ActionBarUtil.dpToPx(this, 32f)) / 2;
      // Keeps a 164:254 width-to-height ratio with integer division: 468 * 254 / 164 = 724.
      int cardHeight = cardWidth * 254 / 164;

      LogUtils.logDebug("[Card][Size][Screen]=>[" + screenWidth + "," + screenHeight + "]");
      LogUtils.logDebug("[Card][Size]=>[" + cardWidth + "," + cardHeight + "]");

      AppPrefs.setCardWidth(cardWidth);
      AppPrefs.setCardHeight(cardHeight);

      // 应用内多语言
      LanguageUtils.applyAppLanguage(this);

    } catch (Exception e) {
      e.printStackTrace();
    }

    setBackEnabled(true);
    setReceiversEnabled(false);
    setConfirmExit(false);

    AppPrefs.isSystemDarkMode(this);

    // Started before the emulator check, so it runs even when the activity then finishes.
    UpdateDeviceInfoService.startUpdate(AppApplication.getInstance());

    // 检测模拟器问题
    if (DeviceUtils.isSuspectedEmulator(this)) {
      LogUtils.logDebug("检测到模拟器！！！！禁止使用！！！！！！！");
      finish();
      return;
    }

    final FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();

    FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();

    // Runs before the login check below, so AppPrefs already holds the cleared token or the
    // current uid when isLoggedIn is read.
    if (firebaseUser == null) {
      // Firebase Auth User is not exists or expires
      AppPrefs.setUserToken("");
    } else {
      // Firebase Auth User is still valid
      AppPrefs.setFirebaseUid(firebaseUser.getUid());
    }

    if (AppPrefs.isLoggedIn()) {
      scheduleNextScreen();
    } else {
      mHandler.postDelayed(
          new Runnable() {
            @Override
            public void run() {
              goToNextScreen();
            }
          },
          1_000);
    }

    // Static flag, so it applies to every BaseActivity screen from here on, not just this one.
    BaseActivity.apiErrorDialogEnabled=false;

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // 不是任务栈的根 Activity，且由启动器图标打开时，直接结束
    Intent intent= getIntent();
    // Closes an extra instance started from the launcher icon when the app's task already has a
    // root activity; there is no return here, and init repeats the check to stop its own setup.
    if (!this.isTaskRoot()
        && intent != null
        && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
        && intent.getAction() != null
        && intent.getAction().equals(Intent.ACTION_MAIN)) {

      this.finish();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Drops pending delayed navigation so it cannot start a screen or call finish after destroy.
    if (mHandler != null) {
      mHandler.removeCallbacksAndMessages(null);
      mHandler = null;
    }
  }

  @Override
  public void onRequestFailure(int requestCode, String errorMsg) {
    super.onRequestFailure(requestCode, errorMsg);
  }
}
