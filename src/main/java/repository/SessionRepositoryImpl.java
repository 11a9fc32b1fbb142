/*
 * Posts the session request to api/im/session/create and returns the shared HttpClientManager's
 * raw-text Observable.
 */
package repository;

import com.ai.chat.entity.request.CommonIDRequest;

import app.http.HttpClientManager;
import rx.Observable;

public class SessionRepositoryImpl implements SessionRepository {

    @Override
    public Observable<String> createSession(CommonIDRequest request) {
        return HttpClientManager.getInstance().post("api/im/session/create", request);
    }
}
