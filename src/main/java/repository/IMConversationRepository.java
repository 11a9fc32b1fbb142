package repository;

import com.ai.chat.entity.request.PageRequest;

import rx.Observable;

public interface IMConversationRepository {

    /**
     * One page of the user's sessions, newest first.
     */
    Observable<String> loadConversations(PageRequest request);
}
