package repository;

import com.ai.chat.entity.request.CommonIDRequest;

import rx.Observable;

public interface AiInfoRepository {

    /**
     * One bot by its uuid, with the caller's session with it if there is one.
     */
    Observable<String> getAiInfo(CommonIDRequest request);
}
