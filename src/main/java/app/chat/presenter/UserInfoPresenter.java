/*
 * Fetches a UserInfoResponse for a CommonIDRequest and reports it to a UserInfoView. After showing
 * loading it waits for prepareRequest to invoke its CompletionCallback, subscribes to the
 * repository's String stream and registers the subscription with addSubscription. Success passes
 * the bean on. Every failure report, parsed or from the stream, carries request.getId(), so the
 * view learns which requested id failed.
 */
package app.chat.presenter;

import com.ai.chat.entity.request.CommonIDRequest;
import com.ai.chat.entity.response.UserInfoResponse;
import com.ai.chat.network.response.ResponseParser;
import com.ai.chat.network.response.ResponseParserCallBack;

import base.BasePresenterImpl;
import callback.CompletionCallback;
import repository.UserInfoRepository;
import repository.UserInfoRepositoryImpl;
import view.UserInfoView;
import subscriber.ApiSubscriber;

/**
 * 获取用户信息
 */
public class UserInfoPresenter extends BasePresenterImpl implements UserInfoApi {

    private UserInfoView view;
    private UserInfoRepository repository;

    public UserInfoPresenter(UserInfoView view) {
        this.view = view;
        this.repository = new UserInfoRepositoryImpl();
    }

    @Override
    public void getUserInfo(CommonIDRequest request) {
        view.showLoading();
        // The repository is only called from onComplete, so the request waits on prepareRequest
        // while loading is shown.
        prepareRequest(new CompletionCallback() {
            @Override
            public void onComplete() {
                addSubscription(repository.getUserInfo(request).subscribe(new ApiSubscriber<String>(view) {
                    @Override
                    public void onNext(String data) {
                        view.hideLoading();
                        new ResponseParser(data, UserInfoResponse.class, new ResponseParserCallBack<UserInfoResponse>() {

                            @Override
                            public void onSuccess(UserInfoResponse bean) {
                                view.onFetchUserInfoSuccess(bean);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                view.onFetchUserInfoFailure(request.getId(), errorCode, errorMsg);
                            }
                        }).parse(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // Stream errors reach the view as code -1 with the Throwable's message,
                        // which may be null, before super.onError runs.
                        view.onFetchUserInfoFailure(request.getId(), -1, e.getMessage());
                        super.onError(e);
                    }
                }));
            }
        });
    }
}
