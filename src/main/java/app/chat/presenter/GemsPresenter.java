/*
 * Requests an IAPGemsBean and hands it to a GemsView. The call shows loading, waits for
 * prepareRequest to invoke its CompletionCallback, subscribes to the repository's String stream
 * and registers the subscription through addSubscription. ResponseParser turns the reply into the
 * bean, passed to onPurchaseSuccess, or into an error code and message, passed to onPurchaseError.
 */
package app.chat.presenter;

import com.ai.chat.entity.common.IAPGemsBean;
import com.ai.chat.entity.request.BaseRequest;
import com.ai.chat.network.response.ResponseParser;
import com.ai.chat.network.response.ResponseParserCallBack;

import base.BasePresenterImpl;
import callback.CompletionCallback;
import repository.GemsRepository;
import repository.GemsRepositoryImpl;
import contract.GemsView;
import subscriber.ApiSubscriber;

public class GemsPresenter extends BasePresenterImpl implements GemsApi {

    private GemsView view;
    private GemsRepository repository;

    public GemsPresenter(GemsView view) {
        this.view = view;
        this.repository = new GemsRepositoryImpl();
    }

    @Override
    public void fetchGems(BaseRequest request) {
        view.showLoading();
        // The repository is called only from onComplete, so if prepareRequest has not called back,
        // no request is subscribed and loading stays shown.
        prepareRequest(new CompletionCallback() {
            @Override
            public void onComplete() {
                addSubscription(repository.fetchGems(request).subscribe(new ApiSubscriber<String>(view) {
                    @Override
                    public void onNext(String data) {
                        // Loading is cleared before parsing, so it is already hidden for both
                        // parser outcomes.
                        view.hideLoading();
                        new ResponseParser(data, IAPGemsBean.class, new ResponseParserCallBack<IAPGemsBean>() {

                            @Override
                            public void onSuccess(IAPGemsBean bean) {
                                view.onPurchaseSuccess(bean);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                view.onPurchaseError(errorCode, errorMsg);
                            }
                        }).parse(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // Transport errors skip onPurchaseError; only the base handler sees them.
                        super.onError(e);
                    }
                }));
            }
        });
    }
}
