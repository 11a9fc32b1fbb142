/*
 * Submits an UpdateUserInfoRequest and reports the outcome to a UserInfoUpdateView. After showing
 * loading it waits for prepareRequest to invoke its CompletionCallback, subscribes to the
 * repository's String stream and registers the subscription with addSubscription. On success the
 * view gets the request that was sent and the parsed UserInfoResponse. Parsed failures and stream
 * errors both go to onUpdateUserInfoFailure.
 */
package app.chat.presenter;

import com.ai.chat.entity.request.UpdateUserInfoRequest;
import com.ai.chat.entity.response.UserInfoResponse;
import com.ai.chat.network.response.ResponseParser;
import com.ai.chat.network.response.ResponseParserCallBack;

import base.BasePresenterImpl;
import callback.CompletionCallback;
import repository.UserInfoUpdateRepository;
import repository.UserInfoUpdateRepositoryImpl;
import view.UserInfoUpdateView;
import subscriber.ApiSubscriber;

public class UserInfoUpdatePresenter extends BasePresenterImpl implements UserInfoUpdateApi {

    private UserInfoUpdateView view;
    private UserInfoUpdateRepository repository;

    public UserInfoUpdatePresenter(UserInfoUpdateView view) {
        this.view = view;
        this.repository = new UserInfoUpdateRepositoryImpl();
    }

    @Override
    public void updateUserInfo(UpdateUserInfoRequest request) {
        view.showLoading();
        // Nothing is subscribed until prepareRequest calls onComplete, and loading stays shown
        // meanwhile.
        prepareRequest(new CompletionCallback() {
            @Override
            public void onComplete() {
                addSubscription(repository.updateUserInfo(request).subscribe(new ApiSubscriber<String>(view) {
                    @Override
                    public void onNext(String data) {
                        view.hideLoading();
                        new ResponseParser(data, UserInfoResponse.class, new ResponseParserCallBack<UserInfoResponse>() {

                            @Override
                            public void onSuccess(UserInfoResponse bean) {
                                view.onUpdateUserInfoSuccess(request, bean);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                view.onUpdateUserInfoFailure(errorCode, errorMsg);
                            }
                        }).parse(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // A stream error is reported as -1 with the Throwable's message, which may
                        // be null, and the view is told before the base handler in super.onError
                        // runs.
                        view.onUpdateUserInfoFailure(-1, e.getMessage());
                        super.onError(e);
                    }
                }));
            }
        });
    }
}
