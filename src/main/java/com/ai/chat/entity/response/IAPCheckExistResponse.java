/*
 * Carries one int flag named exist, with a plain getter and setter.
 */
package com.ai.chat.entity.response;

public class IAPCheckExistResponse {
    private int exist;//	int	是否存在

    public int getExist() {
        return exist;
    }

    public void setExist(int exist) {
        this.exist = exist;
    }
}
