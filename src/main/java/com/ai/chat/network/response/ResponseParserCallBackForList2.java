/*
 * Success gets data with a total and remaining amount; failure gets code and message.
 */
package com.ai.chat.network.response;

public interface ResponseParserCallBackForList2<T>{

    void onSuccess(T data, int total, double remainAmount);

    void onFailure(int errCode, String errMsg);
}
