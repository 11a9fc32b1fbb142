/*
 * Posts the sign-in request to api/user/login and returns HttpClientManager's Observable
 * unchanged.
 */
package repository;

import com.ai.chat.entity.request.LoginRequest;

import app.http.HttpClientManager;
import rx.Observable;

public class LoginRepositoryImpl implements LoginRepository {

    @Override
    public Observable<String> login(LoginRequest request) {
        return HttpClientManager.getInstance().post("api/user/login", request);
    }
}
