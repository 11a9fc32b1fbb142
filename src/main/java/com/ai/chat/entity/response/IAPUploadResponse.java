/*
 * Groups two IAP beans, the gems data held as boost and the last-subscription data, with plain
 * accessors and no logic; either getter returns null if never set.
 */
package com.ai.chat.entity.response;

import com.ai.chat.entity.common.IAPGemsBean;
import com.ai.chat.entity.common.IAPLastSubscriptionBean;

public class IAPUploadResponse {
    private IAPGemsBean boost;//	IAP	钻石
    private IAPLastSubscriptionBean lastSubscription;//	IAP	关联状态

    public IAPGemsBean getBoost() {
        return boost;
    }

    public IAPLastSubscriptionBean getLastSubscription() {
        return lastSubscription;
    }

    public void setBoost(IAPGemsBean boost) {
        this.boost = boost;
    }

    public void setLastSubscription(IAPLastSubscriptionBean lastSubscription) {
        this.lastSubscription = lastSubscription;
    }
}
