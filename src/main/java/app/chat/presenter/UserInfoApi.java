/*
 * Declares one presenter call that takes a CommonIDRequest and returns nothing.
 */
package app.chat.presenter;

import com.ai.chat.entity.request.CommonIDRequest;

import base.BasePresenter;

/**
 * 获取用户信息
 */
public interface UserInfoApi extends BasePresenter {

    void getUserInfo(CommonIDRequest request);

}
