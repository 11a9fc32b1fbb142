/*
 * Requests configuration data and delivers the parsed AppConfigBean to a KeysView. After showing
 * loading it waits for prepareRequest to invoke its CompletionCallback, subscribes to the
 * repository's String stream and registers the subscription with addSubscription. A parsed reply
 * ends in onSuccess with the bean, or in onFailure with an error code and message.
 */
package app.chat.presenter;

import com.ai.chat.entity.common.AppConfigBean;
import com.ai.chat.entity.request.KeysRequest;
import com.ai.chat.network.response.ResponseParser;
import com.ai.chat.network.response.ResponseParserCallBack;

import base.BasePresenterImpl;
import callback.CompletionCallback;
import repository.KeysRepository;
import repository.KeysRepositoryImpl;
import view.KeysView;
import subscriber.ApiSubscriber;

public class KeysPresenter extends BasePresenterImpl implements KeysApi {

    private KeysView view;
    private KeysRepository repository;

    public KeysPresenter(KeysView view) {
        this.view = view;
        this.repository = new KeysRepositoryImpl();
    }

    @Override
    public void getKeys(KeysRequest request) {
        view.showLoading();
        // The repository call is made only from onComplete; until prepareRequest calls it, loading
        // stays shown and no request is subscribed.
        prepareRequest(new CompletionCallback() {
            @Override
            public void onComplete() {
                addSubscription(repository.getKeys(request).subscribe(new ApiSubscriber<String>(view) {
                    @Override
                    public void onNext(String data) {
                        // Hiding loading first means the view's onSuccess or onFailure always runs
                        // with the indicator cleared.
                        view.hideLoading();
                        new ResponseParser(data, AppConfigBean.class, new ResponseParserCallBack<AppConfigBean>() {

                            @Override
                            public void onSuccess(AppConfigBean bean) {
                                view.onSuccess(bean);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                view.onFailure(errorCode, errorMsg);
                            }
                        }).parse(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors reach onFailure only through the base handler.
                        view.hideLoading();
                        super.onError(e);
                    }
                }));
            }
        });
    }
}
