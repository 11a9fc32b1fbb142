/*
 * Carries app and device identity values and renders them as an &-joined key=value string in a
 * fixed order through toString. It extends BaseRequest and adds only these fields and their
 * accessors.
 */
package com.ai.chat.entity.common;

import android.text.TextUtils;

import com.ai.chat.entity.request.BaseRequest;

public class DeviceBean extends BaseRequest {
    /**
     * A primitive int, so when never set it is 0 and toString prints "appBuild=0".
     */
    private int appBuild;
    private String appId;
    private String appVersion;
    private String bundleId;
    private String fcmToken;
    private String hardwareModel;
    private String imei;
    private String osVersion;

    public int getAppBuild() {
        return appBuild;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBundleId() {
        return bundleId;
    }


    public String getFcmToken() {
        return fcmToken;
    }

    public String getHardwareModel() {
        return hardwareModel;
    }

    public String getImei() {
        return imei;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setAppBuild(int appBuild) {
        this.appBuild = appBuild;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public void setHardwareModel(String hardwareModel) {
        this.hardwareModel = hardwareModel;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    /**
     * Every field except fcmToken is always written, and a null String field appears as the text
     * "null". Example: appBuild 3, fcmToken "" and other values a to f give
     * "appBuild=3&appId=a&appVersion=b&bundleId=c&hardwareModel=d&imei=e&osVersion=f".
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("appBuild=" + appBuild);
        sb.append("&");
        sb.append("appId=" + appId);
        sb.append("&");
        sb.append("appVersion=" + appVersion);
        sb.append("&");
        sb.append("bundleId=" + bundleId);
        // The separator sits inside the check, so skipping a null or empty token leaves no doubled
        // "&".
        if (!TextUtils.isEmpty(fcmToken)) {
            sb.append("&");
            sb.append("fcmToken=" + fcmToken);
        }
        sb.append("&");
        sb.append("hardwareModel=" + hardwareModel);
        sb.append("&");
        sb.append("imei=" + imei);
        sb.append("&");
        sb.append("osVersion=" + osVersion);

        return sb.toString();
    }
}
