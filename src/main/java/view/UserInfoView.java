package view;

import com.ai.chat.entity.response.UserInfoResponse;

public interface UserInfoView extends ServiceView {

    void onFetchUserInfoSuccess(UserInfoResponse userInfoResponse);

    /**
     * userId is the id that was asked for (null for the signed-in user).
     */
    void onFetchUserInfoFailure(String userId, int code, String msg);
}
