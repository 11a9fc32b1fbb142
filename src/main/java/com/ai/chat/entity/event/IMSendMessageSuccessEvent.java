/*
 * Holds an IMSendMessageResponse together with a success flag and an int code. There is no
 * constructor, so the three values start as null, false and 0 and must each be set separately.
 */
package com.ai.chat.entity.event;

import com.ai.chat.entity.response.IMSendMessageResponse;

public class IMSendMessageSuccessEvent {
    private boolean success;
    private IMSendMessageResponse response;
    private int code;

    public int getCode() {
        return code;
    }

    public IMSendMessageResponse getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setResponse(IMSendMessageResponse response) {
        this.response = response;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
