/*
 * Keeps app settings, the signed-in user's data, billing records and chat progress in static
 * fields that are backed by PreferenceUtils under the application context. Most getters for
 * strings and card sizes read storage only while their cached field is empty or non-positive.
 * Setters that persist write storage first and then the field, so later reads agree. User info,
 * the recharge list, the SKU lists and the conversation last ids are stored as JSON strings,
 * parsed on each read and re-serialized after every change. A few flags, such as upgrade shown,
 * review done and upgrade info, live only in memory and start over when the process restarts.
 */
package app.prefs;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.ai.chat.app.AppApplication;
import com.ai.chat.entity.common.IAPGemsBean;
import com.ai.chat.entity.common.IMConversationLastIdBean;
import com.ai.chat.entity.common.RechargeEntity;
import com.ai.chat.entity.common.RechargeListEntity;
import com.ai.chat.entity.common.SkuListBean;
import com.ai.chat.entity.common.UpgradeInfoBean;
import com.ai.chat.entity.response.UserInfoResponse;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import app.util.LogUtils;
import storage.PreferenceUtils;

/**
 * Application preferences storage
 */
public class AppPrefs {
  /**
   * These strings are the stored preference names. Changing one leaves any previously saved value
   * unreachable under the new name.
   */
  private static final String IS_RATE_AND_REVIEW = "is_rate_and_review";
  private static final String KEY_SKU_LIST_INAPP = "sku_inapp_list";
  private static final String KEY_SKU_LIST = "sku_list";
  private static final String KEY_RECHARGE_LIST = "recharge_list";
  private static final String KEY_FIREBASE_TOKEN = "firebase_token";
  private static final String KEY_USER_TOKEN = "user_token";
  private static final String KEY_USER_ID_TOKEN = "user_id_token";
  private static final String KEY_PURCHASE_TOKEN = "purchase_token";
  private static final String KEY_UID = "firebase_uid";
  private static final String KEY_NEED_REFRESH_FIREBASE_TOKEN = "need_refresh_firebase_token";
  private static final String KEY_SCREEN_WIDTH = "screen_w";
  private static final String KEY_CARD_HEIGHT = "card_h_1";
  private static final String KEY_CARD_WIDTH = "card_w_1";
  private static final String KEY_USER_ID = "user_id";
  private static final String KEY_USER_EMAIL = "user_email";
  private static final String KEY_ANSWER_COUNT = "answer_count";
  private static final String KEY_SHARE_UID = "share_uid";
  private static final String KEY_USER_INFO = "user_info";
  private static final String KEY_CONVERSATION_LAST_ID_LIST = "con_l_i_l";

  /**
   * Used as a suffix after the user id, so each account gets its own language entry, for example
   * "42_locale_language". With no user id the key is only the suffix.
   */
  private static final String KEY_APP_LOCALE_LANGUAGE = "_locale_language";

  private static final String KEY_THEME_MODE = "theme_mode";
  /**
   * Public, so callers can read sizes directly. They stay 0 until a setter runs, or for card sizes
   * until their getters load them.
   */
  public static int sScreenWidth;
  public static int sCardWidth;
  public static int sCardHeight;
  /**
   * Empty-string defaults act as the not-loaded marker that makes the lazy getters go back to
   * storage.
   */
  private static String sFirebaseToken = "";
  private static boolean sNeedRefreshFirebaseToken = false;
  /**
   * Memory-only flag with no stored copy, so it is false at every process start.
   */
  public static boolean sVerificationEmailSent = false;
  private static String sUserIdToken = "";
  private static String sUserId = "";
  private static String sUserEmail = "";
  private static String sUserToken = "";
  private static String sFirebaseUid = "";
  /**
   * sReviewDone, sUpgradeShown and sUpgradeInfo have no preference key. Only their setters change
   * them, and clearUserData also resets sUpgradeShown.
   */
  private static boolean sReviewDone = false;
  private static int sAnswerCount = 0;
  private static boolean sRateAndReview = false;
  /**
   * sSystemDarkMode is 1 or 0 once isSystemDarkMode has run, and getThemeMode passes it as the
   * default when reading the stored theme.
   */
  private static int sThemeMode;
  private static int sSystemDarkMode;
  private static String sAppLocaleLanguage;
  private static String sShareUid;
  private static String sPurchaseToken;
  private static String sRechargeListJson = "";
  private static String sSkuListJson = "";
  private static String sSkuInappListJson = "";
  private static String sUserInfoJson = "";
  private static boolean sUpgradeShown;
  private static UpgradeInfoBean sUpgradeInfo;
  private static String sConversationLastIdJson;

  /**
   * Lazy read: an empty cache triggers a storage read. After the token is cleared to "", every
   * call reads storage again.
   */
  public static String getUserToken() {
    if (TextUtils.isEmpty(sUserToken)) {
      sUserToken = PreferenceUtils.getString(AppApplication.getInstance(), KEY_USER_TOKEN, "");
    }
    return sUserToken;
  }

  public static UpgradeInfoBean getUpgradeInfo() {
    return sUpgradeInfo;
  }

  public static String getUserEmail() {
    if (TextUtils.isEmpty(sUserEmail)) {
      sUserEmail = PreferenceUtils.getString(AppApplication.getInstance(), KEY_USER_EMAIL, "");
    }
    return sUserEmail;
  }

  /**
   * Logged in means a non-empty user token, so clearUserData makes this false.
   */
  public static boolean isLoggedIn() {
    return !TextUtils.isEmpty(getUserToken());
  }

  /**
   * Parses the stored user info JSON on every call. True only when the iap part exists and its
   * flag equals exactly 1, so 0, 2 or missing user info all give false.
   */
  public static boolean isEmailVerified() {
    boolean isEmailVerified = false;

    final UserInfoResponse tUserInfo = getUserInfoResponse();
    if (tUserInfo != null) {
      //邮箱是否认证
      final IAPGemsBean tIAPGemsBean = tUserInfo.getIap();
      if (tIAPGemsBean != null) {
        isEmailVerified = tIAPGemsBean.getIsEmailVerified() == 1;
      }
    }

    return isEmailVerified;
  }

  /**
   * Returns the iap token count from freshly parsed user info. Gives 0 when either the user info
   * or its iap part is missing.
   */
  public static long getTokenCount() {
    long remain = 0;

    final UserInfoResponse tUserInfo = getUserInfoResponse();
    if (tUserInfo != null) {
      final IAPGemsBean tIAPGemsBean = tUserInfo.getIap();
      if (tIAPGemsBean != null) {
        remain = tIAPGemsBean.getTokenCount();
      }
    }

    return remain;
  }

  public static String getUserId() {
    if (TextUtils.isEmpty(sUserId)) {
      sUserId = PreferenceUtils.getString(AppApplication.getInstance(), KEY_USER_ID, "");
    }
    return sUserId;
  }

  public static String getUserInfoJson() {
    if (TextUtils.isEmpty(sUserInfoJson)) {
      sUserInfoJson = PreferenceUtils.getString(AppApplication.getInstance(), KEY_USER_INFO, "");
    }

    return sUserInfoJson;
  }

  /**
   * The parsed object is not cached here, so edits to it last only if written back as JSON, as
   * deductTokens does.
   */
  public static UserInfoResponse getUserInfoResponse() {
    String tJsonStr = getUserInfoJson();

    return UserInfoResponse.createUserInfoBean(tJsonStr);
  }

  /**
   * 判断是否包含指定标签
   *
   * @param flag   当前状态
   * @param target 判断目标
   * @return true 包含
   */
  public static boolean hasFlag(int flag, int target) {
    // Bitmask test. Flag 6 (binary 110) with target 4 gives true, and with target 1 gives false; a
    // target of 0 always gives false.
    return (flag & target) != 0;
  }

  public static boolean isDarkTheme() {
    // getThemeMode always ends at 0, so this returns false whatever theme is stored.
    return getThemeMode() == 1;
  }

  public static boolean isEmptyText(String input) {
    return TextUtils.isEmpty(input);
  }

  public static boolean getReviewDone() {
    return sReviewDone;
  }

  public static boolean loadRateAndReview() {
    // Always reads storage, defaulting to false, and refreshes the cached flag.
    sRateAndReview = PreferenceUtils.getBoolean(AppApplication.getInstance(), IS_RATE_AND_REVIEW, false);

    return sRateAndReview;
  }

  /**
   * 是否为外部存储路径
   *
   * @param path String 检测目录
   * @return boolean
   */
  public static boolean isExternalStoragePath(String path) {
    // Plain substring match anywhere in the path, so "/sdcard/storage/x" also counts. A null or
    // empty path gives false.
    return !TextUtils.isEmpty(path) && (path.contains("Android/data/") || path.contains("storage/"));
  }

  public static boolean isUpgradeShown() {
    return sUpgradeShown;
  }

  /**
   * Drops every recharge record whose token equals purchaseToken and writes the list back. An
   * empty token, a null parsed entity or a null inner list leaves storage untouched.
   */
  public static void removeRechargeToken(String purchaseToken) {
    if (TextUtils.isEmpty(purchaseToken)) {
      return;
    }

    RechargeListEntity tRechargeListEntity = getRechargeList();
    if (tRechargeListEntity != null) {
      List<RechargeEntity> rechargeList = tRechargeListEntity.getList();
      if (rechargeList != null) {
        // Walks from the end so that removing an element does not shift the entries still to be
        // visited.
        for (int i = rechargeList.size() - 1; i >= 0; i--) {
          RechargeEntity tRechargeEntity = rechargeList.get(i);

          if (tRechargeEntity != null && purchaseToken.equals(tRechargeEntity.getToken())) {
            rechargeList.remove(tRechargeEntity);
            LogUtils.logInfo("[Billing]", "removeFromRechargeList清除token成功：" + purchaseToken);
          }
        }

        //需要储存新的列表
        saveRechargeList(tRechargeListEntity);
      }
    }
  }

  public static void setAnswerCount(int answerCount) {
    PreferenceUtils.putInt(AppApplication.getInstance(), KEY_ANSWER_COUNT, answerCount);
    sAnswerCount = answerCount;
  }

  /**
   * Stores under a key built from the current user id, so the language belongs to that account.
   * Call it after the user id is set, or the value lands under the bare suffix key.
   */
  public static void setAppLocaleLanguage(String appLocaleLanguage) {
    String uid = getUserId();

    PreferenceUtils.putString(AppApplication.getInstance(), uid + KEY_APP_LOCALE_LANGUAGE,
        appLocaleLanguage);
    AppPrefs.sAppLocaleLanguage = appLocaleLanguage;
    LogUtils.logInfo("[Language]",
        "setAppLocaleLanguage:uid=" + uid + ",sAppLocaleLanguage=" + appLocaleLanguage);
  }

  public static void setCardHeight(int cardHeight) {
    PreferenceUtils.putInt(AppApplication.getInstance(), KEY_CARD_HEIGHT, cardHeight);
    sCardHeight = cardHeight;
  }

  public static void setCardWidth(int cardWidth) {
    PreferenceUtils.putInt(AppApplication.getInstance(), KEY_CARD_WIDTH, cardWidth);
    sCardWidth = cardWidth;
  }

  public static void setConversationLastIdJson(String conversationLastIdJson) {
    PreferenceUtils.putString(AppApplication.getInstance(), KEY_CONVERSATION_LAST_ID_LIST, conversationLastIdJson);
    sConversationLastIdJson = conversationLastIdJson;
  }

  public static void setFirebaseToken(String firebaseToken) {
    PreferenceUtils.putString(AppApplication.getInstance(), KEY_FIREBASE_TOKEN, firebaseToken);
    sFirebaseToken = firebaseToken;
  }

  public static void setFirebaseUid(String firebaseUid) {
    PreferenceUtils.putString(AppApplication.getInstance(), KEY_UID, firebaseUid);
    sFirebaseUid = firebaseUid;
    LogUtils.logDebug("[Firebase]uid=" + sFirebaseUid);
  }

  /**
   * Memory only; nothing is written to storage.
   */
  public static void setReviewDone(boolean reviewDone) {
    sReviewDone = reviewDone;
  }

  public static void setUserIdToken(String userIdToken) {
    PreferenceUtils.putString(AppApplication.getInstance(), KEY_USER_ID_TOKEN, userIdToken);
    sUserIdToken = userIdToken;
  }

  /**
   * 保存当前对话最后消息id
   */
  public static void saveConversationLastId(IMConversationLastIdBean bean) {
    if (bean == null) {
      return;
    }

    final String tSessionId = bean.getSessionId();
    final String tLastMsgId = bean.getLastId();
    // Both ids must be non-empty; a bean missing either is ignored and storage is not touched.
    if (TextUtils.isEmpty(tSessionId) || TextUtils.isEmpty(tLastMsgId)) {
      return;
    }

    List<IMConversationLastIdBean> tLastIdBeanList = getConversationLastIds();
    if (tLastIdBeanList == null) {
      // When parsing yields no list, start a fresh one rather than dropping the save.
      tLastIdBeanList = new ArrayList<>();
    }

    boolean isExist = false;

    for (IMConversationLastIdBean iMConversationLastIdBean : tLastIdBeanList) {
      if (iMConversationLastIdBean == null) {
        continue;
      }

      String sessionId = iMConversationLastIdBean.getSessionId();
      if (tSessionId.equals(sessionId)) {
        //更新
        iMConversationLastIdBean.setLastId(tLastMsgId);

        isExist = true;

        // Stops at the first match, so if a session appears more than once, only its first entry
        // is updated.
        break;
      }
    }

    //不存在则添加
    if (!isExist) {
      tLastIdBeanList.add(bean);
    }

    String tConversationLastMsgJson =
        IMConversationLastIdBean.getIMConversationLastIdListJsonStr(tLastIdBeanList);
    setConversationLastIdJson(tConversationLastMsgJson);
  }

  public static void setRateAndReview(boolean rateAndReview) {
    PreferenceUtils.putBoolean(AppApplication.getInstance(), IS_RATE_AND_REVIEW, rateAndReview);
    sRateAndReview = rateAndReview;
  }

  /**
   * 记录购买成功信息
   *
   * @param purchase 购买成功信息
   */
  public static void recordPurchase(Purchase purchase) {
    // A null purchase records nothing. Otherwise one record is built from the token, the first
    // non-empty product id and the purchase time.
    if (purchase != null) {
      String purchaseToken = purchase.getPurchaseToken();

      String productId = "";
      //取第一个非空的商品 id
      for (String id : purchase.getProducts()) {
        if (!TextUtils.isEmpty(id)) {
          productId = id;

          break;
        }

      }
      final long purchaseTimeMillis = purchase.getPurchaseTime();

      // If no product id was non-empty, productId is still "" and addToRechargeList rejects the
      // record.
      addToRechargeList(purchaseToken, productId, purchaseTimeMillis);
    }
  }

  public static void setNeedRefreshFirebaseToken(boolean needRefreshFirebaseToken) {
    PreferenceUtils.putBoolean(AppApplication.getInstance(), KEY_NEED_REFRESH_FIREBASE_TOKEN,
        needRefreshFirebaseToken);
    sNeedRefreshFirebaseToken = needRefreshFirebaseToken;
  }

  /**
   * Appends one record without looking for an existing token, so recording the same purchase twice
   * stores two entries. An empty token or product id, or a time of 0 or less, stores nothing.
   */
  public static void addToRechargeList(String purchaseToken, String productId, long purchaseTime) {
    if (TextUtils.isEmpty(purchaseToken) || purchaseTime <= 0 || TextUtils.isEmpty(productId)) {
      return;
    }

    RechargeListEntity tRechargeListEntity = getRechargeList();
    if (tRechargeListEntity == null) {
      // A missing or unparsable stored list starts over with a new entity.
      tRechargeListEntity = new RechargeListEntity();
    }

    List<RechargeEntity> rechargeList = tRechargeListEntity.getList();
    if (rechargeList == null) {
      rechargeList = new ArrayList<>();
    }

    RechargeEntity tRechargeEntity = new RechargeEntity();
    tRechargeEntity.setProductId(productId);
    tRechargeEntity.setToken(purchaseToken);
    tRechargeEntity.setPurchaseTime(purchaseTime);
    rechargeList.add(tRechargeEntity);

    // Needed because getList may have returned null and been replaced by a new list that the
    // entity does not hold yet.
    tRechargeListEntity.setList(rechargeList);

    LogUtils.logInfo("[Billing]", "addToRechargeList添加token成功：" +
        "productId=" + productId +
        ",token=" + purchaseToken + ",purchaseTime=" + purchaseTime);

    saveRechargeList(tRechargeListEntity);
  }

  public static void setPurchaseToken(String token) {
    PreferenceUtils.putString(AppApplication.getInstance(), KEY_PURCHASE_TOKEN, token);
    sPurchaseToken = token;
  }

  /**
   * 清除用户信息
   */
  public static void clearUserData() {
    /**
     * 用户信息
     */
    setUserInfoJson("");
    /**
     * token
     */
    setUserToken("");
    // Clearing the user id also switches the locale key used by getAppLocaleLanguage and
    // setAppLocaleLanguage to the bare suffix.
    setUserId("");
    setShareUid("");
    setUpgradeShown(false);

    // Email, id token, Firebase token and uid, purchase token, recharge list, SKU lists, answer
    // count and review flags are left as they are.
    setConversationLastIdJson("");
  }

  /**
   * Replaces the whole stored list with the serialized entity, through setRechargeListJson, which
   * updates storage and cache together.
   */
  public static void saveRechargeList(RechargeListEntity entity) {
    setRechargeListJson(RechargeListEntity.getJsonStr(entity));
  }

  /**
   * Subtracts from the stored token balance and saves the updated user info. There is no lower
   * bound, so 5 minus 8 stores and returns -3. With no user info or no iap part it returns 0 and
   * writes nothing.
   */
  public static long deductTokens(long deductCount) {
    final UserInfoResponse tUserInfo = getUserInfoResponse();
    if (tUserInfo != null) {
      final IAPGemsBean tIAPGemsBean = tUserInfo.getIap();
      if (tIAPGemsBean != null) {
        final long tokenCount = tIAPGemsBean.getTokenCount() - deductCount;
        tIAPGemsBean.setTokenCount(tokenCount);
        tUserInfo.setIap(tIAPGemsBean);

        // Later reads parse the stored JSON, so the new balance is seen only because it is written
        // back here.
        setUserInfoJson(UserInfoResponse.getJsonStr(tUserInfo));

        return tokenCount;
      }
    }

    return 0;
  }

  public static void setRechargeListJson(String newJson) {
    PreferenceUtils.putString(AppApplication.getInstance(), KEY_RECHARGE_LIST, newJson);
    sRechargeListJson = newJson;
  }

  public static int loadAnswerCount() {
    // The reset value is then used as the default, so a missing entry yields 0.
    sAnswerCount = 0;
    sAnswerCount = PreferenceUtils.getInt(AppApplication.getInstance(), KEY_ANSWER_COUNT, sAnswerCount);

    return sAnswerCount;
  }

  public static void setScreenWidth(int screenWidth) {
    PreferenceUtils.putInt(AppApplication.getInstance(), KEY_SCREEN_WIDTH, screenWidth);
    sScreenWidth = screenWidth;
  }

  /**
   * Reads storage on every call, keyed by the current user id, and falls back to "system" when
   * that id has nothing saved.
   */
  public static String getAppLocaleLanguage() {
    final String uid = getUserId();

    sAppLocaleLanguage = PreferenceUtils.getString(AppApplication.getInstance(), uid + KEY_APP_LOCALE_LANGUAGE,
        "system");
    LogUtils.logInfo("[Language]",
        "getAppLocaleLanguage:uid=" + uid + ",sAppLocaleLanguage=" + sAppLocaleLanguage);

    return sAppLocaleLanguage;
  }

  public static void setShareUid(String shareUid) {
    PreferenceUtils.putString(AppApplication.getInstance(), KEY_SHARE_UID, shareUid);
    sShareUid = shareUid;
    LogUtils.logDebug("[Share]setShareUid=" + sShareUid);
  }

  public static int getCardHeight() {
    // A value of 0 or less counts as not loaded, so a stored 0 is read again on each call.
    if (sCardHeight <= 0) {
      sCardHeight = PreferenceUtils.getInt(AppApplication.getInstance(), KEY_CARD_HEIGHT, 0);
    }

    return sCardHeight;
  }

  /**
   * A bean that serializes to an empty string is skipped, and the previously stored list stays in
   * place.
   */
  public static void saveSkuInappList(SkuListBean bean) {
    final String str = SkuListBean.getJsonStr(bean);
    if (!TextUtils.isEmpty(str)) {
      PreferenceUtils.putString(AppApplication.getInstance(), KEY_SKU_LIST_INAPP, str);
      sSkuInappListJson = str;
    }
  }

  public static int getCardWidth() {
    if (sCardWidth <= 0) {
      sCardWidth = PreferenceUtils.getInt(AppApplication.getInstance(), KEY_CARD_WIDTH, 0);
    }

    return sCardWidth;
  }

  public static void saveSkuList(SkuListBean bean) {
    final String str = SkuListBean.getJsonStr(bean);
    if (!TextUtils.isEmpty(str)) {
      PreferenceUtils.putString(AppApplication.getInstance(), KEY_SKU_LIST, str);
      sSkuListJson = str;
    }
  }

  /**
   * Returns the last message id of the first entry matching sessionId. Returns "" for an empty
   * sessionId, for no stored list, or when nothing matches.
   */
  public static String getLastId(String sessionId) {
    if (TextUtils.isEmpty(sessionId)) {
      return "";
    }

    String lastMsgId = "";

    List<IMConversationLastIdBean> tLastIds = getConversationLastIds();
    if (tLastIds != null) {
      for (IMConversationLastIdBean imConversationLastIdBean : tLastIds) {
        if (imConversationLastIdBean == null) {
          continue;
        }

        if (sessionId.equals(imConversationLastIdBean.getSessionId())) {
          lastMsgId = imConversationLastIdBean.getLastId();
          break;
        }
      }
    }

    return lastMsgId;
  }

  /**
   * The log line shows only "***" or nothing, never the token text.
   */
  public static void setUserToken(String userToken) {
    LogUtils.logDebug("[TOKEN]：" + "setToken：" + (TextUtils.isEmpty(userToken) ? "" : "***"));
    PreferenceUtils.putString(AppApplication.getInstance(), KEY_USER_TOKEN, userToken);
    sUserToken = userToken;
  }

  /**
   * Reads storage on every call through loadConversationLastIdJson, then parses the result.
   */
  public static List<IMConversationLastIdBean> getConversationLastIds() {
    final String tLastMsgIdJson = loadConversationLastIdJson();
    return IMConversationLastIdBean.createIMConversationLastIdList(tLastMsgIdJson);
  }

  /**
   * Memory only; getUpgradeInfo returns null until this is called.
   */
  public static void setUpgradeInfo(UpgradeInfoBean response) {
    sUpgradeInfo = response;
  }

  public static String loadConversationLastIdJson() {
    sConversationLastIdJson = PreferenceUtils.getString(AppApplication.getInstance(), KEY_CONVERSATION_LAST_ID_LIST, "");

    return sConversationLastIdJson;
  }

  public static void setUserEmail(String userEmail) {
    PreferenceUtils.putString(AppApplication.getInstance(), KEY_USER_EMAIL, userEmail);
    sUserEmail = userEmail;
  }

  /**
   * 检查当前系统是否已开启暗黑模式
   *
   * @param context 上下文信息
   */
  public static boolean isSystemDarkMode(Context context) {
    LogUtils.logDebug("[THEME][检查当前系统是否已开启暗黑模式]");
    // Masks uiMode down to its night bits before comparing with UI_MODE_NIGHT_YES. Any other
    // value, including undefined, counts as not dark.
    int mode = context.getResources().getConfiguration().uiMode &
        Configuration.UI_MODE_NIGHT_MASK;

    sSystemDarkMode = (mode == Configuration.UI_MODE_NIGHT_YES) ? 1 : 0;

    LogUtils.logDebug(
        "[THEME][检查当前系统是否已开启暗黑模式] mode = " + mode + "[" + (sSystemDarkMode != 0) + "]");
    return sSystemDarkMode != 0;
  }

  public static void setUserId(String userId) {
    PreferenceUtils.putString(AppApplication.getInstance(), KEY_USER_ID, userId);
    sUserId = userId;
  }

  public static String getFirebaseToken() {
    if (TextUtils.isEmpty(sFirebaseToken)) {
      sFirebaseToken = PreferenceUtils.getString(AppApplication.getInstance(), KEY_FIREBASE_TOKEN, "");
    }
    return sFirebaseToken;
  }

  public static void setUserInfoJson(String newJson) {
    PreferenceUtils.putString(AppApplication.getInstance(), KEY_USER_INFO, newJson);
    sUserInfoJson = newJson;
  }

  /**
   * Treats height as total inches: 70 gives 5'10", and 11 gives 0'11". Zero or a negative value
   * gives an empty string.
   */
  public static String formatHeight(int height) {
    String result = "";
    if (height > 0) {
      int feet = height / 12, inches = height % 12;

      result = feet + "'" + inches + "\"";
    }

    return result;
  }

  public static void setUpgradeShown(boolean upgradeShown) {
    sUpgradeShown = upgradeShown;
  }

  public static String getUserIdToken() {
    if (TextUtils.isEmpty(sUserIdToken)) {
      sUserIdToken = PreferenceUtils.getString(AppApplication.getInstance(), KEY_USER_ID_TOKEN, "");
    }
    return sUserIdToken;
  }

  public static String getPurchaseToken() {
    if (TextUtils.isEmpty(sPurchaseToken)) {
      sPurchaseToken = PreferenceUtils.getString(AppApplication.getInstance(), KEY_PURCHASE_TOKEN, "");
    }
    return sPurchaseToken;
  }

  public static RechargeListEntity getRechargeList() {
    // Parses the cached or stored JSON on each call, so edits to the result persist only after
    // being passed to saveRechargeList.
    return RechargeListEntity.createRechargeListEntity(getRechargeListJson());
  }

  public static String getRechargeListJson() {
    if (TextUtils.isEmpty(sRechargeListJson)) {
      sRechargeListJson = PreferenceUtils.getString(AppApplication.getInstance(), KEY_RECHARGE_LIST, "");
    }

    return sRechargeListJson;
  }

  public static String getS3Url(String inputUrl) {
    if (TextUtils.isEmpty(inputUrl)) {
      return "";
    }

    if (!inputUrl.startsWith("http") && !inputUrl.startsWith("/")) {
      if ((inputUrl.endsWith(".image") || inputUrl.endsWith(".mp4")) && !inputUrl.endsWith(".jpg")) {
        String endpoint = "nyc3.digitaloceanspaces.com";
        String bucketName = "app-bucket";
        String host = "https://" + endpoint + "/" + bucketName;
        if (inputUrl.startsWith("/")) {
          inputUrl = host + inputUrl;
        } else {
          inputUrl = host + "/" + inputUrl;
        }

        LogUtils.logDebug("[S3]getS3Url=" + inputUrl);
      }
    } else {
      return inputUrl;
    }

    return inputUrl;
  }

  /**
   * Always reads storage and refreshes the cache; a missing value gives "".
   */
  public static String loadShareUid() {
    sShareUid = PreferenceUtils.getString(AppApplication.getInstance(), KEY_SHARE_UID, "");
    LogUtils.logDebug("[Share]getShareUid=" + sShareUid);

    return sShareUid;
  }

  public static String getSkuInappListJson() {
    if (TextUtils.isEmpty(sSkuInappListJson)) {
      sSkuInappListJson = PreferenceUtils.getString(AppApplication.getInstance(), KEY_SKU_LIST_INAPP, "");
    }

    return sSkuInappListJson;
  }

  public static SkuListBean getSkuInappList() {
    final String jsonStr = getSkuInappListJson();

    return SkuListBean.createSkuListBean(jsonStr);
  }

  public static String getSkuListJson() {
    if (TextUtils.isEmpty(sSkuListJson)) {
      sSkuListJson = PreferenceUtils.getString(AppApplication.getInstance(), KEY_SKU_LIST, "");
    }

    return sSkuListJson;
  }

  public static SkuListBean getSkuList() {
    final String jsonStr = getSkuListJson();

    return SkuListBean.createSkuListBean(jsonStr);
  }

  public static int getThemeMode() {
    // Takes the stored value, or sSystemDarkMode when none is saved, and a stored -1 also falls
    // back to sSystemDarkMode. The assignment after the existing comment then replaces whatever
    // was read.
    sThemeMode = PreferenceUtils.getInt(AppApplication.getInstance(), KEY_THEME_MODE, sSystemDarkMode);

    if (sThemeMode == -1) {
      sThemeMode = sSystemDarkMode;
    }
    //主题模式固定为 0，忽略已保存的值
    sThemeMode = 0;

    LogUtils.logDebug("[THEME]getThemeMode themeMode => " + sThemeMode);
    return sThemeMode;
  }
}
