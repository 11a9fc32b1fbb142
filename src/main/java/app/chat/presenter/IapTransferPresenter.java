/*
 * Submits an IAPTransferRequest and reports the result to an IapTransferView. After showing
 * loading it waits for prepareRequest to invoke its CompletionCallback, subscribes to the
 * repository's String stream and registers the subscription with addSubscription. The reply is
 * parsed only as a plain Object, so on success the view gets the original request, not server
 * data.
 */
package app.chat.presenter;

import com.ai.chat.entity.request.IAPTransferRequest;
import com.ai.chat.network.response.ResponseParser;
import com.ai.chat.network.response.ResponseParserCallBack;

import base.BasePresenterImpl;
import callback.CompletionCallback;
import repository.IapTransferRepository;
import repository.IapTransferRepositoryImpl;
import view.IapTransferView;
import subscriber.ApiSubscriber;

public class IapTransferPresenter extends BasePresenterImpl implements IapTransferApi {

    private IapTransferView view;
    private IapTransferRepository repository;

    public IapTransferPresenter(IapTransferView view) {
        this.view = view;
        this.repository = new IapTransferRepositoryImpl();
    }

    @Override
    public void transfer(IAPTransferRequest request) {
        view.showLoading();
        prepareRequest(new CompletionCallback() {
            @Override
            public void onComplete() {
                addSubscription(repository.transfer(request).subscribe(new ApiSubscriber<String>(view) {
                    @Override
                    public void onNext(String data) {
                        view.hideLoading();
                        // Object.class ignores the body's shape; onTransferSuccess fires whenever
                        // the parser takes the success route.
                        new ResponseParser(data, Object.class, new ResponseParserCallBack<Object>() {

                            @Override
                            public void onSuccess(Object bean) {
                                view.onTransferSuccess(request);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                view.onTransferFailure(errorCode, errorMsg);
                            }
                        }).parse(true);
                    }

                    // A stream error hides loading and goes only to the base handler;
                    // onTransferFailure comes only from a parsed failure.
                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        super.onError(e);
                    }
                }));
            }
        });
    }
}
