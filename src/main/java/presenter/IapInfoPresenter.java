/*
 * Sends a subscription purchase to the server and reports the outcome to IapUploadView. sendInfo
 * shows loading, waits for prepareRequest's callback, then subscribes to the repository's
 * Observable and registers that subscription with addSubscription. A response string is parsed
 * into IAPUploadResponse and goes to onUploadSuccess or onUploadFailure. A transport error goes to
 * onUploadFailure with -1, then through ApiSubscriber.
 */
package presenter;

import com.ai.chat.entity.request.IAPUploadInfoRequest;
import com.ai.chat.entity.response.IAPUploadResponse;
import com.ai.chat.network.response.ResponseParser;
import com.ai.chat.network.response.ResponseParserCallBack;

import app.chat.presenter.IapInfoApi;
import base.BasePresenterImpl;
import callback.CompletionCallback;
import repository.IapInfoRepository;
import repository.IapInfoRepositoryImpl;
import subscriber.ApiSubscriber;
import view.IapUploadView;

/**
 * Uploads a subscription purchase and reports the IAPUploadResponse to IapUploadView.
 */
public class IapInfoPresenter extends BasePresenterImpl implements IapInfoApi {

    private IapUploadView view;
    private IapInfoRepository repository;

    public IapInfoPresenter(IapUploadView view) {
        this.view = view;
        this.repository = new IapInfoRepositoryImpl();
    }

    @Override
    public void sendInfo(IAPUploadInfoRequest request) {
        view.showLoading();
        prepareRequest(new CompletionCallback() {
            @Override
            public void onComplete() {
                // The repository call sits inside onComplete, so nothing is sent unless
                // prepareRequest calls it back.
                addSubscription(repository.sendInfo(request).subscribe(new ApiSubscriber<String>(view) {
                    @Override
                    public void onNext(String data) {
                        // Loading is hidden before parsing, so it closes whichever parser callback
                        // follows.
                        view.hideLoading();
                        new ResponseParser(data, IAPUploadResponse.class, new ResponseParserCallBack<IAPUploadResponse>() {

                            @Override
                            public void onSuccess(IAPUploadResponse bean) {
                                view.onUploadSuccess(bean, request);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                view.onUploadFailure(errorCode, errorMsg);
                            }
                        }).parse(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        view.onUploadFailure(-1, e.getMessage());
                        // After onUploadFailure gets -1, super.onError passes the HTTP status (or
                        // -1 again) to onRequestFailure, which ServiceView's default forwards to
                        // onFailure.
                        super.onError(e);
                    }
                }));
            }
        });
    }
}
