/*
 * Submits an IAPUploadInfoRequest and reports the parsed IAPGemsBean to an IapConsumeView. After
 * showing loading it waits for prepareRequest to invoke its CompletionCallback, subscribes to the
 * repository's String stream and registers the subscription with addSubscription. On success the
 * view gets both the bean and the request that produced it. A parsed failure goes to
 * onConsumeFailure with the code and message the parser reports.
 */
package app.chat.presenter;

import com.ai.chat.entity.common.IAPGemsBean;
import com.ai.chat.entity.request.IAPUploadInfoRequest;
import com.ai.chat.network.response.ResponseParser;
import com.ai.chat.network.response.ResponseParserCallBack;

import base.BasePresenterImpl;
import callback.CompletionCallback;
import repository.IapUploadRepository;
import repository.IapUploadRepositoryImpl;
import view.IapConsumeView;
import subscriber.ApiSubscriber;

public class IapUploadPresenter extends BasePresenterImpl implements IapUploadApi {

    private IapConsumeView view;
    private IapUploadRepository repository;

    public IapUploadPresenter(IapConsumeView view) {
        this.view = view;
        this.repository = new IapUploadRepositoryImpl();
    }

    @Override
    public void upload(IAPUploadInfoRequest request) {
        view.showLoading();
        // The upload is started only inside onComplete, so nothing is subscribed before
        // prepareRequest calls back, and loading stays shown until then.
        prepareRequest(new CompletionCallback() {
            @Override
            public void onComplete() {
                addSubscription(repository.upload(request).subscribe(new ApiSubscriber<String>(view) {
                    @Override
                    public void onNext(String data) {
                        // Loading is hidden before parsing, so it is cleared on both parser
                        // outcomes.
                        view.hideLoading();
                        new ResponseParser(data, IAPGemsBean.class, new ResponseParserCallBack<IAPGemsBean>() {

                            @Override
                            public void onSuccess(IAPGemsBean bean) {
                                view.onConsumeSuccess(bean, request);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                view.onConsumeFailure(errorCode, errorMsg);
                            }
                        }).parse(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors skip onConsumeFailure and go only to the base handler.
                        view.hideLoading();
                        super.onError(e);
                    }
                }));
            }
        });
    }
}
