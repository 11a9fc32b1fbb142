package com.ai.chat.entity.request;

import android.text.TextUtils;

public class UpdateDeviceInfoRequest extends BaseRequest {
    /**
     * Primitive, so getParams always sends it, even as 0.
     */
    private int appBuild;
    private String appVersion;
    private String appId;
    private String bundleId;
    private String fcmToken;
    private String hardwareModel;
    private String imei;
    private String osVersion;

    /**
     * 获取 app 编码
     * @return app 编码
     */
    public int getAppBuild() {
        return appBuild;
    }

    /**
     * 获取 app id
     * @return app id
     */
    public String getAppId() {
        return appId;
    }

    /**
     * 获取 app 版本
     * @return app 版本
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * 获取 bundle id
     * @return bundle id
     */
    public String getBundleId() {
        return bundleId;
    }

    /**
     * 获取 fcm token
     * @return fcm token
     */
    public String getFcmToken() {
        return fcmToken;
    }

    /**
     * 获取硬件型号
     * @return 硬件型号
     */
    public String getHardwareModel() {
        return hardwareModel;
    }

    /**
     * 获取 imei
     * @return imei
     */
    public String getImei() {
        return imei;
    }

    /**
     * 获取操作系统版本号
     * @return 操作系统版本号
     */
    public String getOsVersion() {
        return osVersion;
    }

    /**
     * 设置 app 编码
     * @param appBuild app 编码
     */
    public void setAppBuild(int appBuild) {
        this.appBuild = appBuild;
    }

    /**
     * 设置 app id
     * @param appId app id
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * 设置 app 版本
     * @param appVersion app 版本
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * 设置 bundle id
     * @param bundleId bundle id
     */
    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    /**
     * 设置 fcmToken
     * @param fcmToken fcm token
     */
    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    /**
     * 设置硬件型号
     * @param hardwareModel 硬件型号
     */
    public void setHardwareModel(String hardwareModel) {
        this.hardwareModel = hardwareModel;
    }

    /**
     * 设置 imei
     * @param imei imei
     */
    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * 设置操作系统版本号
     * @param osVersion 操作系统版本号
     */
    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    @Override
    public String toString() {
        // Builds a query-style string in fixed order, e.g.
        // "appBuild=3&appId=a&appVersion=1.0&bundleId=b&hardwareModel=m&imei=i&osVersion=13".
        // Values are not URL-encoded, and null ones print as "null".
        StringBuffer sb = new StringBuffer();

        sb.append("appBuild=" + appBuild);
        sb.append("&");
        sb.append("appId=" + appId);
        sb.append("&");
        sb.append("appVersion=" + appVersion);
        sb.append("&");
        sb.append("bundleId=" + bundleId);
        // Only fcmToken is optional here: its pair and separator are left out when it is null or
        // empty, and every other pair is always written.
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
