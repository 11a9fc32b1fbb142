/*
 * Sends a LoginRequest and reports the parsed UserInfoResponse, or an error, to an AuthView. It
 * subscribes straight away, with no prepareRequest step, and registers the subscription with
 * addSubscription. Both parsed failures and stream errors reach onLoginFailure, so the view has a
 * single failure path.
 */
package app.chat.presenter;

import com.ai.chat.entity.request.LoginRequest;
import com.ai.chat.entity.response.UserInfoResponse;
import com.ai.chat.network.response.ResponseParser;
import com.ai.chat.network.response.ResponseParserCallBack;

import base.BasePresenterImpl;
import repository.LoginRepository;
import repository.LoginRepositoryImpl;
import ui.AuthView;
import subscriber.ApiSubscriber;

import retrofit2.HttpException;

public class LoginPresenter extends BasePresenterImpl implements LoginApi {

    private AuthView view;
    private LoginRepository repository;

    public LoginPresenter(AuthView view) {
        this.view = view;
        this.repository = new LoginRepositoryImpl();
    }

    @Override
    public void login(LoginRequest request) {
        view.showLoading();
        addSubscription(repository.login(request).subscribe(new ApiSubscriber<String>(view) {
            @Override
            public void onNext(String data) {
                view.hideLoading();
                // Hiding loading before parsing clears it on either parser outcome.
                new ResponseParser(data, UserInfoResponse.class, new ResponseParserCallBack<UserInfoResponse>() {

                    @Override
                    public void onSuccess(UserInfoResponse bean) {
                        view.onLoginSuccess(bean);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        view.onLoginFailure(errorCode, errorMsg);
                    }
                }).parse(true);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // Retrofit's HttpException carries the HTTP status, so a 401 reply reports code
                // 401 and the response's status message. Any other Throwable reports -1 with its
                // own message, which may be null.
                if (e instanceof HttpException) {
                    view.onLoginFailure(((HttpException) e).code(), ((HttpException) e).message());
                } else {
                    view.onLoginFailure(-1, e.getMessage());
                }
                super.onError(e);
            }
        }));
    }
}
