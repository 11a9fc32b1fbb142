/*
 * Declares one presenter call that submits an IAPUploadInfoRequest and returns nothing.
 */
package app.chat.presenter;

import com.ai.chat.entity.request.IAPUploadInfoRequest;

import base.BasePresenter;

/**
 * 提交用户购买IAP信息
 */
public interface IapInfoApi extends BasePresenter {

    void sendInfo(IAPUploadInfoRequest request);
}
