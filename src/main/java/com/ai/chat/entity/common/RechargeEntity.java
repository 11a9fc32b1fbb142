package com.ai.chat.entity.common;

/**
 * One purchase recorded before it is uploaded; kept in RechargeListEntity's list.
 */
public class RechargeEntity {
    private String productId;
    private String token;
    private long purchaseTime;

    public String getToken() {
        return token;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPurchaseTime(long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }
}
