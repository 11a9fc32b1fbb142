package repository;

import com.ai.chat.entity.request.PageRequest;

import rx.Observable;

public interface AiInfoPageRepository {

    /**
     * One page of bots; the answer's page carries the next lastId.
     */
    Observable<String> loadPage(PageRequest request);
}
