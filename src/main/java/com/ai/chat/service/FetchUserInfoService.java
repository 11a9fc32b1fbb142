/*
 * Runs account requests on an IntentService worker thread: fetching the signed-in user's profile,
 * updating it, and deleting the account. Static start methods queue intents, and onHandleIntent
 * picks the request by action string. Each request goes through a lazily created presenter that
 * answers through the view callbacks. Those callbacks cache results in AppPrefs, post result
 * events on the default EventBus, and dispose the matching presenter. The static isFetching flag
 * keeps a second own-profile fetch from starting while one is pending.
 */
package com.ai.chat.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ai.chat.entity.common.ConfigBean;
import com.ai.chat.entity.event.DeleteAccountEvent;
import com.ai.chat.entity.event.FetchUserInfoSuccessEvent;
import com.ai.chat.entity.event.UpdateUserInfoSuccessEvent;
import com.ai.chat.entity.request.CommonIDRequest;
import com.ai.chat.entity.request.DeleteAccountRequest;
import com.ai.chat.entity.request.UpdateUserInfoRequest;
import com.ai.chat.entity.response.UserInfoResponse;

import app.chat.presenter.DeleteAccountApi;
import app.chat.presenter.DeleteAccountPresenter;
import app.chat.presenter.UserInfoApi;
import app.chat.presenter.UserInfoPresenter;
import app.chat.presenter.UserInfoUpdateApi;
import app.chat.presenter.UserInfoUpdatePresenter;

import view.DeleteAccountView;
import view.UserInfoUpdateView;
import view.UserInfoView;

import org.greenrobot.eventbus.EventBus;

import app.prefs.AppPrefs;

import app.util.LanguageUtils;
import app.util.LogUtils;

public class FetchUserInfoService extends IntentService implements UserInfoView, UserInfoUpdateView, DeleteAccountView {
    /**
     * There is one presenter per request kind, each created on first use and reused by later
     * intents handled by the same service instance.
     */
    private UserInfoApi userInfoPresenter;
    private UserInfoUpdateApi updatePresenter;
    private DeleteAccountApi deletePresenter;

    /**
     * Blocks overlapping fetches of the signed-in user's info. It is cleared on every success, on
     * a failure for an empty or own id, and in onFailure.
     */
    public static boolean isFetching;

    public FetchUserInfoService() {
        super("FetchUserInfoService");
    }

    /**
     * The outcome is reported only as a DeleteAccountEvent from the delete callbacks.
     */
    public static void startDeleteAccount(Context context) {
        try {
            LogUtils.logDebug("[Fetch]delUserAccountServer");
            Intent fetchIntent = new Intent(context, FetchUserInfoService.class);
            fetchIntent.setAction("com.onlyface.face.service.action.del.account");
            context.startService(fetchIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The overlap guard applies only when userId is empty or equals the stored user id. For
     * example, with stored id "42", a call with null or "42" returns at once while isFetching is
     * true, but a call with "7" always proceeds and leaves the flag untouched.
     */
    private void fetchUserInfo(String userId) {
        LogUtils.logDebug("[Fetch]fetchUserInfoServer mIsFetching=" + isFetching + ",uid=" + userId);
        if (!TextUtils.isEmpty(userId) && !AppPrefs.getUserId().equals(userId)) {
        } else {
            if (isFetching) {
                LogUtils.logDebug("[Fetch]fetchUserInfoServer Fetching...");
                return;
            }
            isFetching = true;
        }
        if (userInfoPresenter==null){
            userInfoPresenter = new UserInfoPresenter(this);
        }
        CommonIDRequest commonIDRequest = new CommonIDRequest();
        // An empty or null id leaves the request's id unset rather than setting it to an empty
        // value.
        if (!TextUtils.isEmpty(userId)) {
            commonIDRequest.setId(userId);
        }
        userInfoPresenter.getUserInfo(commonIDRequest);
    }

    /**
     * No "id" extra is added, so onHandleIntent passes null and the own-profile overlap guard
     * applies.
     */
    public static void startFetchUserInfo(Context context) {
        try {
            Intent fetchIntent = new Intent(context, FetchUserInfoService.class);
            fetchIntent.setAction("com.onlyface.face.service.action.fetch.user_info");
            context.startService(fetchIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startPopMatch(Context context, String userId) {
        try {
            LogUtils.logDebug("[Fetch]popMatch");
            Intent fetchIntent = new Intent(context, FetchUserInfoService.class);
            fetchIntent.setAction("com.onlyface.face.service.action.pop.match");
            fetchIntent.putExtra("id",userId);
            context.startService(fetchIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null request, such as one from a missing extra, sends nothing. No callback then fires and
     * no event is posted.
     */
    private void updateUserInfo(UpdateUserInfoRequest request) {
        if (updatePresenter==null){
            updatePresenter = new UserInfoUpdatePresenter(this);
        }
        if (request != null) {
            updatePresenter.updateUserInfo(request);
        }
    }

    public static void startUpdateUserInfo(Context context, UpdateUserInfoRequest request) {
        try {
            LogUtils.logDebug("[Fetch]updateUserInfoServer");
            Intent fetchIntent = new Intent(context, FetchUserInfoService.class);
            fetchIntent.setAction("com.onlyface.face.service.action.update.user_info");
            // The request travels as a Parcelable extra under the same key that onHandleIntent
            // reads back.
            fetchIntent.putExtra("parcelable_obj", request);
            context.startService(fetchIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteAccount() {
        if (deletePresenter==null){
            deletePresenter = new DeleteAccountPresenter(this);
        }
        DeleteAccountRequest request = new DeleteAccountRequest();
        deletePresenter.deleteAccount(request);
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
            // The "id" extra is read for every action but only used by the fetch action.
            String userId = intent.getStringExtra("id");
            if ("com.onlyface.face.service.action.fetch.user_info".equals(action)) {
                fetchUserInfo(userId);
            } else if ("com.onlyface.face.service.action.update.user_info".equals(action)) {
                UpdateUserInfoRequest request = intent.getParcelableExtra("parcelable_obj");
                updateUserInfo(request);
            } else if ("com.onlyface.face.service.action.del.account".equals(action)) {
                deleteAccount();
            }
        }
    }

    /**
     * Shared failure callback (transport errors). It clears the fetch flag; the failed request's
     * own failure callback disposes its presenter.
     */
    @Override
    public void onFailure(int code, String msg) {
        isFetching = false;
        LogUtils.logDebug("[Fetch]fetchUserInfoServer responseFailure mIsFetching false...");
        if (code == 1001) {
            LogUtils.logDebug("[TOKEN]过期，刷新token！] code=" + code + ",msg=" + msg);
        }
    }

    @Override
    public void onUpdateUserInfoFailure(int code, String msg) {
        // The failure is posted on the same event type as a success, with the success flag false
        // and the server code, so subscribers must check the flag.
        UpdateUserInfoSuccessEvent event = new UpdateUserInfoSuccessEvent(null);
        event.setSuccess(false);
        event.setCode(code);
        EventBus.getDefault().post(event);
        if (updatePresenter != null) {
            updatePresenter.dispose();
        }
    }

    @Override
    public void onFetchUserInfoSuccess(UserInfoResponse userInfoResponse) {
        try {
            // The flag is cleared first, so an exception later in this method cannot leave
            // own-profile fetches blocked.
            isFetching = false;
            if (userInfoResponse != null) {
                String userId = userInfoResponse.getUuid();
                LogUtils.logDebug("[USER][FETCH]getUserInfoSuccess name =" + userInfoResponse.getName());
                // Info for any other user is neither cached nor broadcast. Only the signed-in
                // user's response is stored.
                if (AppPrefs.getUserId().equals(userId)) {
                    // Only the signed-in user's response reaches here, so the stored id is
                    // rewritten with the value it already matched.
                    AppPrefs.setUserId(userInfoResponse.getUuid());
                    AppPrefs.setUserInfoJson(UserInfoResponse.getJsonStr(userInfoResponse));
                    FetchUserInfoSuccessEvent event = new FetchUserInfoSuccessEvent(userInfoResponse);
                    event.setSuccess(true);
                    // The event is posted after the profile JSON is saved, so subscribers that
                    // read AppPrefs see the new data.
                    EventBus.getDefault().post(event);

                    ConfigBean configBean = userInfoResponse.getConfig();
                    if (configBean != null) {
                        String language = configBean.getLanguage();
                        Integer followSystem = configBean.getLanguageFollowSystem();
                        String systemLanguage = configBean.getSystemLanguage();
                        // A followSystem value of 1 stores "system". Any other value, including
                        // null, stores the server's language string as it is, even if that is
                        // null.
                        if (followSystem != null && followSystem == 1) {
                            LanguageUtils.setPrefLanguage("system");
                        } else {
                            LanguageUtils.setPrefLanguage(language);
                        }
                    }
                }
            }

            // The presenter is disposed for every response, including another user's or a null
            // one.
            if (userInfoPresenter != null) {
                userInfoPresenter.dispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFetchUserInfoFailure(String userId, int code, String msg) {
        LogUtils.logDebug("[USER][FETCH]getUserInfoFailure code =" + code);
        try {
            // A failure for an empty id or the signed-in user posts a failed event and clears the
            // flag. A failure for another user's id posts nothing and leaves isFetching unchanged.
            if (TextUtils.isEmpty(userId) || AppPrefs.getUserId().equals(userId)) {
                FetchUserInfoSuccessEvent event = new FetchUserInfoSuccessEvent(null);
                event.setSuccess(false);
                event.setCode(code);
                EventBus.getDefault().post(event);
                isFetching = false;
            }

            if (userInfoPresenter != null) {
                userInfoPresenter.dispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdateUserInfoSuccess(UpdateUserInfoRequest request, UserInfoResponse response) {
        // A null request posts no event, but the presenter below is still disposed.
        if (request != null) {
            try {
                // The cache is rewritten only when the server returns a profile; the success event
                // is posted either way.
                if (response != null) {
                    AppPrefs.setUserInfoJson(UserInfoResponse.getJsonStr(response));
                }
                UpdateUserInfoSuccessEvent event = new UpdateUserInfoSuccessEvent(request);
                event.setSuccess(true);
                EventBus.getDefault().post(event);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (updatePresenter != null) {
            updatePresenter.dispose();
        }
    }

    @Override
    public void onDeleteAccountSuccess() {
        DeleteAccountEvent event = new DeleteAccountEvent();
        event.setSuccess(true);
        EventBus.getDefault().post(event);
        if (deletePresenter != null) {
            deletePresenter.dispose();
        }
    }

    @Override
    public void onDeleteAccountFailure(int code, String msg) {
        // Unlike the update failure, this failed event carries no server code.
        DeleteAccountEvent event = new DeleteAccountEvent();
        event.setSuccess(false);
        EventBus.getDefault().post(event);
        if (deletePresenter != null) {
            deletePresenter.dispose();
        }
    }
}
