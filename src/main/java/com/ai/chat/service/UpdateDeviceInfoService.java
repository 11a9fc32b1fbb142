/*
 * Sends device and app details to the server through a DeviceInfoPresenter, with this
 * IntentService as its view. The static updating flag keeps one report in flight at a time:
 * startUpdate skips starting the service while it is set, updateDeviceInfo sets it before building
 * the request, and each result callback clears it. The request carries build and version numbers,
 * device id, model, OS version, package name and the stored FCM token, and it is sent only when
 * that token is present.
 */
package com.ai.chat.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.prefs.AppPrefs;

import com.ai.chat.app.AppApplication;
import com.ai.chat.entity.request.UpdateDeviceInfoRequest;

import app.chat.presenter.DeviceInfoApi;
import app.chat.presenter.DeviceInfoPresenter;

import app.view.DeviceInfoView;

import app.util.DeviceUtils;
import app.util.LogUtils;
import app.util.AppInfo;

public class UpdateDeviceInfoService extends IntentService implements DeviceInfoView {

    private DeviceInfoApi presenter;
    /**
     * Static, so the guard spans every instance in the process. The missing-token branch and every
     * end of a request reset it to false.
     */
    private static boolean updating;

    public UpdateDeviceInfoService() {
        super("UpdateDeviceInfoService");
    }

    /**
     * The flag is checked here on the caller's thread; exceptions from startService are caught and
     * only printed.
     */
    public static void startUpdate(Context context) {
        try {
            if (updating) {
                return;
            }
            Intent intent = new Intent(context, UpdateDeviceInfoService.class);
            intent.setAction("com.onlyface.face.update_device_info");
            context.startService(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void updateDeviceInfo() {
        if (presenter == null) {
            presenter = new DeviceInfoPresenter(this);
        }
        // Checked again on the worker thread, because intents queued before the flag was set still
        // arrive here.
        if (updating) {
            return;
        }
        updating = true;
        LogUtils.logInfo("[Device][更新设备信息]", "设备信息更新中......");
        final int appBuild = AppInfo.getVersionCode(AppApplication.getInstance());
        final String imei = DeviceUtils.getDeviceId();
        // Concatenating with an empty string turns a null version name into the text "null".
        final String appVersion = AppInfo.getVersionName(AppApplication.getInstance()) + "";
        final String hardwareModel = DeviceUtils.getDeviceModel();
        final String osVersion = DeviceUtils.getOsVersion();
        final String bundleId =AppApplication.getInstance().getPackageName();

        //以下为请求参数
        UpdateDeviceInfoRequest request = new UpdateDeviceInfoRequest();
        request.setAppBuild(appBuild);
        request.setAppId("YOUR_APP_ID");
        request.setAppVersion(appVersion);
        request.setHardwareModel(hardwareModel);
        request.setImei(imei);
        request.setOsVersion(osVersion);
        request.setBundleId(bundleId);
        String fcmToken = AppPrefs.getFirebaseToken();
        // Without a token nothing is sent and no callback will run, so the flag must be cleared
        // here or every later startUpdate would be skipped.
        if (!TextUtils.isEmpty(fcmToken)){
            request.setFcmToken(fcmToken);
            LogUtils.logInfo("[Device][更新设备信息]", request.toString());
            presenter.updateDeviceInfo(request);
        }else {
            updating = false;
        }
    }


    @Override
    public void onUpdateStart() {

    }

    @Override
    public void onUpdateFinish() {

    }

    @Override
    public void onUpdateSuccess(UpdateDeviceInfoRequest request) {
        updating = false;
    }

    @Override
    public void onUpdateFailed(int code, String msg) {
        LogUtils.logInfo("[Device][更新设备信息]", "设备信息更新失败！code=" + code + ",msg=" + msg);
        // Only this failure path detaches the presenter; success and error just clear the flag.
        updating = false;
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void onUpdateError(int code, String msg) {
        updating = false;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            //更新设备信息
            if ("com.onlyface.face.update_device_info".equals(action)) {
                updateDeviceInfo();
            }
        }
    }
}
