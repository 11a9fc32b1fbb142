/*
 * Mutable pair of a success flag and a purchase token string, which default to false and null. The
 * class only stores the two values.
 */
package com.ai.chat.entity.event;

public class IAPInfoTransferSuccessEvent {
    private boolean success;
    private String purchaseToken;

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
