/*
 * Carries a UserInfoResponse together with a success flag and an int code.
 */
package com.ai.chat.entity.event;

import com.ai.chat.entity.response.UserInfoResponse;

public class FetchUserInfoSuccessEvent {

    private boolean success;
    private UserInfoResponse userInfo;
    private int code;

    /**
     * Only the response is taken here. success stays false and code stays 0 until their setters
     * run, so reading them without setting gives false and 0.
     */
    public FetchUserInfoSuccessEvent(UserInfoResponse response) {
        userInfo = response;
    }

    public int getCode() {
        return code;
    }

    public UserInfoResponse getUserInfo() {
        return userInfo;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUserInfo(UserInfoResponse userInfo) {
        this.userInfo = userInfo;
    }
}
