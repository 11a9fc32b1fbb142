/*
 * Declares one presenter call that takes an IAPUploadInfoRequest and returns nothing.
 */
package app.chat.presenter;

import com.ai.chat.entity.request.IAPUploadInfoRequest;

import base.BasePresenter;

public interface IapUploadApi extends BasePresenter {

    void upload(IAPUploadInfoRequest request);

}
