/*
 * Posts the subscription purchase to api/iap/subscription/upload, a different path from the gem
 * upload, and returns the raw Observable.
 */
package repository;

import com.ai.chat.entity.request.IAPUploadInfoRequest;

import app.http.HttpClientManager;
import rx.Observable;

public class IapInfoRepositoryImpl implements IapInfoRepository {

    @Override
    public Observable<String> sendInfo(IAPUploadInfoRequest request) {
        return HttpClientManager.getInstance().post("api/iap/subscription/upload", request);
    }
}
