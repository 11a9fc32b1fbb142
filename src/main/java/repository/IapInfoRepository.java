/*
 * Declares the subscription-upload call that IapInfoPresenter subscribes to, answering with raw
 * text.
 */
package repository;

import com.ai.chat.entity.request.IAPUploadInfoRequest;

import rx.Observable;

public interface IapInfoRepository {

    /**
     * Uploads a subscription purchase.
     */
    Observable<String> sendInfo(IAPUploadInfoRequest request);
}
