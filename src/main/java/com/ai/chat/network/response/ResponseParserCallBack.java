/*
 * Receives the parsed data object on success, or an error code and message.
 */
package com.ai.chat.network.response;

/** 用以解析返回数据回调 */
public interface ResponseParserCallBack<T> {

  void onSuccess(T resultObj);

  void onFailure(int errCode, String errMsg);
}
