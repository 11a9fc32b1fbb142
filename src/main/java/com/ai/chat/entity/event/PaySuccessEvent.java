/*
 * Mutable record of seven values: the success, isGetFree and isAcknowledge flags, an int type, and
 * the productId, purchaseToken and subscriptionId strings. There is no constructor or validation,
 * so each field keeps its default of false, 0 or null until its setter runs.
 */
package com.ai.chat.entity.event;

public class PaySuccessEvent {

    private boolean success;

    private boolean isGetFree;

    private int type;
    
    private String productId;

    private String purchaseToken;

    private String subscriptionId;

    /**
     * The setters drop the is prefix: setAcknowledge writes isAcknowledge and setGetFree writes
     * isGetFree. The getters keep it, as isAcknowledge() and isGetFree().
     */
    private boolean isAcknowledge;

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public int getType() {
        return type;
    }

    public boolean isAcknowledge() {
        return isAcknowledge;
    }

    public boolean isGetFree() {
        return isGetFree;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setAcknowledge(boolean acknowledge) {
        isAcknowledge = acknowledge;
    }

    public void setGetFree(boolean getFree) {
        isGetFree = getFree;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setType(int type) {
        this.type = type;
    }
}
