/*
 * Runs an existence check and reports the parsed IAPCheckExistResponse to an IapCheckView. After
 * showing loading it waits for prepareRequest to invoke its CompletionCallback, then subscribes to
 * the repository's String stream and registers the subscription with addSubscription. Only the
 * IAPCheckExistRequest goes to the repository. The IAPUploadInfoRequest is held by the callbacks
 * and returned to the view on success, together with the check request.
 */
package app.chat.presenter;

import com.ai.chat.entity.request.IAPCheckExistRequest;
import com.ai.chat.entity.request.IAPUploadInfoRequest;
import com.ai.chat.entity.response.IAPCheckExistResponse;
import com.ai.chat.network.response.ResponseParser;
import com.ai.chat.network.response.ResponseParserCallBack;

import base.BasePresenterImpl;
import callback.CompletionCallback;
import repository.IapCheckRepository;
import repository.IapCheckRepositoryImpl;
import view.IapCheckView;
import subscriber.ApiSubscriber;

public class IapCheckPresenter extends BasePresenterImpl implements IapCheckApi {

    IapCheckView view;
    IapCheckRepository repository;

    public IapCheckPresenter(IapCheckView view) {
        this.view = view;
        this.repository = new IapCheckRepositoryImpl();
    }

    @Override
    public void checkExist(IAPCheckExistRequest request, IAPUploadInfoRequest uploadInfoRequest) {
        view.showLoading();
        // The repository call waits for prepareRequest to invoke onComplete; until then the
        // loading indicator stays shown.
        prepareRequest(new CompletionCallback() {
            @Override
            public void onComplete() {
                addSubscription(repository.checkExist(request).subscribe(new ApiSubscriber<String>(view) {
                    @Override
                    public void onNext(String data) {
                        view.hideLoading();
                        new ResponseParser(data, IAPCheckExistResponse.class, new ResponseParserCallBack<IAPCheckExistResponse>() {

                            @Override
                            public void onSuccess(IAPCheckExistResponse bean) {
                                view.onCheckExistSuccess(bean, request, uploadInfoRequest);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                view.onCheckExistFailure(errorCode, errorMsg);
                            }
                        }).parse(true);
                    }

                    // A stream error only hides loading and calls the base handler;
                    // onCheckExistFailure is reached only when a reply is parsed as a failure.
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
