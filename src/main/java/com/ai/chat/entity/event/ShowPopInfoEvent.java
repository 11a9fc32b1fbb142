/*
 * Holds an int code and an HttpResponse, which stay 0 and null until set. The class has no logic
 * beyond the accessors.
 */
package com.ai.chat.entity.event;

import com.ai.chat.network.response.HttpResponse;

public class ShowPopInfoEvent {
    private int code;
    private HttpResponse response;

    public int getCode() {
        return code;
    }

    public HttpResponse getResponse() {
        return response;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setResponse(HttpResponse response) {
        this.response = response;
    }
}
