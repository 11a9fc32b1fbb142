/*
 * Posts the profile update to api/user/update through the shared HttpClientManager and returns its
 * raw-text Observable.
 */
package repository;

import com.ai.chat.entity.request.UpdateUserInfoRequest;

import app.http.HttpClientManager;
import rx.Observable;

public class UserInfoUpdateRepositoryImpl implements UserInfoUpdateRepository {

    @Override
    public Observable<String> updateUserInfo(UpdateUserInfoRequest request) {
        return HttpClientManager.getInstance().post("api/user/update", request);
    }
}
