/*
 * Declares one presenter call that takes a LoginRequest and returns nothing.
 */
package app.chat.presenter;

import com.ai.chat.entity.request.LoginRequest;

import base.BasePresenter;

public interface LoginApi extends BasePresenter {

    void login(LoginRequest request);

}
