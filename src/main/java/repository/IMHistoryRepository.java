package repository;

import com.ai.chat.entity.request.PageRequest;

import rx.Observable;

public interface IMHistoryRepository {

    /**
     * One page of a session's messages after lastId.
     */
    Observable<String> loadMessages(PageRequest request);
}
