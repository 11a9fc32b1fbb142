package repository;

import com.ai.chat.entity.request.BaseRequest;

import rx.Observable;

public interface GemsRepository {

    /**
     * Grants the free gems; request may be null.
     */
    Observable<String> fetchGems(BaseRequest request);
}
