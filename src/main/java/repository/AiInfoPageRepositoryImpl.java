/*
 * Posts a page request to api/ai/page and returns HttpClientManager's Observable of raw text as
 * is.
 */
package repository;

import com.ai.chat.entity.request.PageRequest;

import app.http.HttpClientManager;
import rx.Observable;

public class AiInfoPageRepositoryImpl implements AiInfoPageRepository {

    @Override
    public Observable<String> loadPage(PageRequest request) {
        return HttpClientManager.getInstance().post("api/ai/page", request);
    }
}
