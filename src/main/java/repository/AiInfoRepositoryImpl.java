/*
 * Posts the bot lookup to api/ai/info and returns the raw response Observable unchanged.
 */
package repository;

import com.ai.chat.entity.request.CommonIDRequest;

import app.http.HttpClientManager;
import rx.Observable;

public class AiInfoRepositoryImpl implements AiInfoRepository {

    @Override
    public Observable<String> getAiInfo(CommonIDRequest request) {
        return HttpClientManager.getInstance().post("api/ai/info", request);
    }
}
