/*
 * Posts a message-history page request to api/im/history and returns the shared
 * HttpClientManager's raw-text Observable.
 */
package repository;

import com.ai.chat.entity.request.PageRequest;

import app.http.HttpClientManager;
import rx.Observable;

public class IMHistoryRepositoryImpl implements IMHistoryRepository {

    @Override
    public Observable<String> loadMessages(PageRequest request) {
        return HttpClientManager.getInstance().post("api/im/history", request);
    }
}
