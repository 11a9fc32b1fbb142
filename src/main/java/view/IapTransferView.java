/*
 * Transfer results for IapTransferPresenter's caller.
 */
package view;

import com.ai.chat.entity.request.IAPTransferRequest;

public interface IapTransferView extends ServiceView {

    /**
     * Only the request returns, as the answer's data is unread.
     */
    void onTransferSuccess(IAPTransferRequest transferRequest);

    void onTransferFailure(int code, String msg);
}
