package app.chat.presenter;

import com.ai.chat.entity.common.IAPGemsBean;
import com.ai.chat.entity.request.IAPUploadInfoRequest;
import com.ai.chat.network.response.ResponseParser;
import com.ai.chat.network.response.ResponseParserCallBack;

import base.BasePresenter2;
import callback.CompletionCallback;
import repository.IapUploadRepository;
import repository.IapUploadRepositoryImpl;
import ui.IapUploadView;
import subscriber.ApiSubscriber;

public class IapUploadPresenter extends BasePresenter2 implements IapUploadApi {

    private IapUploadView view;
    private IapUploadRepository repository;

    public IapUploadPresenter(IapUploadView view) {
        this.view = view;
        this.repository = new IapUploadRepositoryImpl();
    }

    @Override
    public void upload(IAPUploadInfoRequest request) {
        view.showLoading();
        // The upload starts only after prepareRequest calls onComplete.
        prepareRequest(new CompletionCallback() {
            @Override
            public void onComplete() {
                addSubscription(repository.upload(request).u(new ApiSubscriber<String>(view) {
                    @Override
                    public void onNext(String data) {
                        view.hideLoading();
                        // The reply is parsed as IAPGemsBean, the same type GemsPresenter reads.
                        new ResponseParser(data, IAPGemsBean.class, new ResponseParserCallBack<IAPGemsBean>() {

                            @Override
                            public void onSuccess(IAPGemsBean bean) {
                                // The captured request is returned alongside the parsed gems data.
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
                        // Transport errors skip onUploadFailure and go only to the base handler.
                        view.hideLoading();
                        super.onError(e);
                    }
                }));
            }
        });
    }
}
