package repository;

import com.ai.chat.entity.request.CommonIDRequest;

import rx.Observable;

public interface UserInfoRepository {

    /**
     * The signed-in user, or the user whose id is set.
     */
    Observable<String> getUserInfo(CommonIDRequest request);
}
