/*
 * Declares one presenter call that submits an IAPTransferRequest and returns nothing.
 */
package app.chat.presenter;

import com.ai.chat.entity.request.IAPTransferRequest;

import base.BasePresenter;

public interface IapTransferApi extends BasePresenter {

    void transfer(IAPTransferRequest iapTransferRequest);
}
