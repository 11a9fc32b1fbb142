/*
 * Declares one presenter call that takes an UpdateUserInfoRequest and returns nothing.
 */
package app.chat.presenter;

import com.ai.chat.entity.request.UpdateUserInfoRequest;

import base.BasePresenter;

public interface UserInfoUpdateApi extends BasePresenter {

    void updateUserInfo(UpdateUserInfoRequest request);

}
