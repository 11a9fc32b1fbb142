/*
 * Posts a consumed gem purchase to api/iap/gems/upload, separate from the subscription upload
 * path.
 */
package repository;

import com.ai.chat.entity.request.IAPUploadInfoRequest;

import app.http.HttpClientManager;
import rx.Observable;

public class IapUploadRepositoryImpl implements IapUploadRepository {

    @Override
    public Observable<String> upload(IAPUploadInfoRequest request) {
        return HttpClientManager.getInstance().post("api/iap/gems/upload", request);
    }
}
