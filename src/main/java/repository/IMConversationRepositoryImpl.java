/*
 * Posts a conversation-page request to api/im/conversations and returns the shared
 * HttpClientManager's raw-text Observable.
 */
package repository;

import com.ai.chat.entity.request.PageRequest;

import app.http.HttpClientManager;
import rx.Observable;

public class IMConversationRepositoryImpl implements IMConversationRepository {

    @Override
    public Observable<String> loadConversations(PageRequest request) {
        return HttpClientManager.getInstance().post("api/im/conversations", request);
    }
}
