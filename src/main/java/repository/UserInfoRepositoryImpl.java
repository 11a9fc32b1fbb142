/*
 * Posts the user lookup to api/user/info and returns the shared HttpClientManager's raw-text
 * Observable unchanged.
 */
package repository;

import com.ai.chat.entity.request.CommonIDRequest;

import app.http.HttpClientManager;
import rx.Observable;

public class UserInfoRepositoryImpl implements UserInfoRepository {

    @Override
    public Observable<String> getUserInfo(CommonIDRequest request) {
        return HttpClientManager.getInstance().post("api/user/info", request);
    }
}
