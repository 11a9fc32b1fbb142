/*
 * Posts the keys request to api/config/keys and returns the raw Observable unchanged.
 */
package repository;

import com.ai.chat.entity.request.KeysRequest;

import app.http.HttpClientManager;
import rx.Observable;

public class KeysRepositoryImpl implements KeysRepository {

    @Override
    public Observable<String> getKeys(KeysRequest request) {
        return HttpClientManager.getInstance().post("api/config/keys", request);
    }
}
