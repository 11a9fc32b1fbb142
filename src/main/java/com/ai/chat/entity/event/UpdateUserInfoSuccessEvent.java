/*
 * Pairs an UpdateUserInfoRequest with a success flag and an int code. Its shape matches
 * FetchUserInfoSuccessEvent, except that it holds a request object rather than a UserInfoResponse.
 */
package com.ai.chat.entity.event;

import com.ai.chat.entity.request.UpdateUserInfoRequest;

public class UpdateUserInfoSuccessEvent {

    private boolean success;
    /**
     * setUserInfo replaces the reference given to the constructor, so getUserInfo returns
     * whichever request was assigned last.
     */
    private UpdateUserInfoRequest userInfo;
    private int code;

    /**
     * Holds the update request that was sent. success stays false and code stays 0 until set.
     */
    public UpdateUserInfoSuccessEvent(UpdateUserInfoRequest request) {
        userInfo = request;
    }

    public int getCode() {
        return code;
    }

    public UpdateUserInfoRequest getUserInfo() {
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

    public void setUserInfo(UpdateUserInfoRequest userInfo) {
        this.userInfo = userInfo;
    }
}
