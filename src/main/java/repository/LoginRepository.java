package repository;

import com.ai.chat.entity.request.LoginRequest;

import rx.Observable;

public interface LoginRepository {

    /**
     * Signs in with the Firebase ID token; the answer's X-User-Token header is the session token.
     */
    Observable<String> login(LoginRequest request);
}
