/*
 * Login request holding device details and an id token; getParams uses the field name deviceInfo
 * as the map key, not the accessor name device.
 */
package com.ai.chat.entity.request;

import com.ai.chat.entity.common.DeviceBean;

public class LoginRequest extends BaseRequest {
    private DeviceBean deviceInfo;
    private String idToken;

    public DeviceBean getDevice() {
        return deviceInfo;
    }

    public String getIdToken() {
        return idToken;
    }

    public void setDevice(DeviceBean device) {
        this.deviceInfo = device;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }
}
