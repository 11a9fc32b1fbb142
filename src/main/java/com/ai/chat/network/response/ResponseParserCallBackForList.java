/*
 * Success gets the parsed list data plus paging; failure gets code and message.
 */
package com.ai.chat.network.response;

import com.ai.chat.entity.common.PageBean;

public interface ResponseParserCallBackForList<T>{

    void onSuccess(T data, PageBean page);

    void onFailure(int errCode, String errMsg);
}
