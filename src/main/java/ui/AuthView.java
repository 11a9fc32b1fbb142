package ui;

import com.ai.chat.entity.response.UserInfoResponse;

import core.BaseView;

/**
 * The sign-in screen's view for LoginPresenter.
 */
public interface AuthView extends BaseView {

    void onLoginSuccess(UserInfoResponse bean);

    void onLoginFailure(int code, String msg);
}
