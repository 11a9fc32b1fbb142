/*
 * View callbacks for a gem purchase: the bought IAPGemsBean, or an error code.
 */
package contract;

import com.ai.chat.entity.common.IAPGemsBean;

import core.BaseView;

public interface GemsView extends BaseView {

    void onPurchaseSuccess(IAPGemsBean iapBean);

    void onPurchaseError(int errCode, String message);
}
