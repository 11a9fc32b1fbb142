/*
 * Success gets the parsed map data plus paging; failure gets code and message.
 */
package com.ai.chat.network.response;

import com.ai.chat.entity.common.PageBean;

public interface ResponseParserCallBackForMap<T>{

    void onSuccess(T resultObj, PageBean page);

    void onFailure(int errCode, String errMsg);
}
