/*
 * Posts a purchase transfer to api/iap/transfer and returns the shared HttpClientManager's
 * raw-text Observable unchanged.
 */
package repository;

import com.ai.chat.entity.request.IAPTransferRequest;

import app.http.HttpClientManager;
import rx.Observable;

public class IapTransferRepositoryImpl implements IapTransferRepository {

    @Override
    public Observable<String> transfer(IAPTransferRequest request) {
        return HttpClientManager.getInstance().post("api/iap/transfer", request);
    }
}
