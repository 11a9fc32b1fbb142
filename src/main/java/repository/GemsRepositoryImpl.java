/*
 * Posts the free-gems request, null allowed by the interface, straight to api/iap/free_gems.
 */
package repository;

import com.ai.chat.entity.request.BaseRequest;

import app.http.HttpClientManager;
import rx.Observable;

public class GemsRepositoryImpl implements GemsRepository {

    @Override
    public Observable<String> fetchGems(BaseRequest request) {
        return HttpClientManager.getInstance().post("api/iap/free_gems", request);
    }
}
