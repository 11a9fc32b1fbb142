/*
 * Posts a receipt-existence check to api/iap/check and returns the shared HttpClientManager's
 * raw-text Observable.
 */
package repository;

import com.ai.chat.entity.request.IAPCheckExistRequest;

import app.http.HttpClientManager;
import rx.Observable;

public class IapCheckRepositoryImpl implements IapCheckRepository {

    @Override
    public Observable<String> checkExist(IAPCheckExistRequest request) {
        return HttpClientManager.getInstance().post("api/iap/check", request);
    }
}
