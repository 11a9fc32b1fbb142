/*
 * Success gets parsed data; failure gets the whole HttpResponse envelope.
 */
package com.ai.chat.network.response;

public interface ResponseParserCallBackCommon<T>{

    void onSuccess(T data);

    void onFailure(HttpResponse response);
}
