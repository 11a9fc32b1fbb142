package repository;

import com.ai.chat.entity.request.IAPUploadInfoRequest;

import rx.Observable;

public interface IapUploadRepository {

    /**
     * Uploads a consumed gem purchase; answers with the new gems.
     */
    Observable<String> upload(IAPUploadInfoRequest request);
}
