/*
 * Holds a token count and a used-token count as ints, adding only these two fields and their
 * accessors to BaseRequest.
 */
package com.ai.chat.entity.common;

import com.ai.chat.entity.request.BaseRequest;

public class IMTokenBean extends BaseRequest {
    private int tokenCount;
    private int useTokenCount;

    public int getTokenCount() {
        return tokenCount;
    }

    public int getUseTokenCount() {
        return useTokenCount;
    }

    public void setTokenCount(int tokenCount) {
        this.tokenCount = tokenCount;
    }

    public void setUseTokenCount(int useTokenCount) {
        this.useTokenCount = useTokenCount;
    }
}
