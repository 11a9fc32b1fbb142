package repository;

import com.ai.chat.entity.request.UpdateUserInfoRequest;

import rx.Observable;

public interface UserInfoUpdateRepository {

    /**
     * Answers with the whole updated user.
     */
    Observable<String> updateUserInfo(UpdateUserInfoRequest request);
}
