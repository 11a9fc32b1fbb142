package repository;

import com.ai.chat.entity.request.CommonIDRequest;

import rx.Observable;

public interface SessionRepository {

    /**
     * Creates (or returns) the session with the bot in otherUuids.
     */
    Observable<String> createSession(CommonIDRequest request);
}
