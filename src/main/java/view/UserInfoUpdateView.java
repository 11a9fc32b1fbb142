/*
 * Profile-update results: the sent request returns with the whole updated user.
 */
package view;

import com.ai.chat.entity.request.UpdateUserInfoRequest;
import com.ai.chat.entity.response.UserInfoResponse;

public interface UserInfoUpdateView extends ServiceView {

    void onUpdateUserInfoSuccess(UpdateUserInfoRequest request, UserInfoResponse response);

    /**
     * Transport errors also reach onFailure, through ServiceView's default.
     */
    void onUpdateUserInfoFailure(int code, String msg);
}
