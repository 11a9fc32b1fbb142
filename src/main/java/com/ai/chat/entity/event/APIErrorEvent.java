package com.ai.chat.entity.event;

/**
 * Carries the server's error code (1020, 1022).
 */
public class APIErrorEvent {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
