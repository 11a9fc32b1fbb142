/*
 * Fetches a single AiInfoResponse for a CommonIDRequest and reports it to an AiInfoView. The call
 * shows loading, waits for prepareRequest to invoke its CompletionCallback, then subscribes to the
 * repository's String stream and registers the subscription with addSubscription. ResponseParser
 * turns the String into one bean, sent to onAiDetailSuccess, or into an error code and message,
 * sent to onAiDetailFailure.
 */
package app.chat.presenter;

import com.ai.chat.entity.request.CommonIDRequest;
import com.ai.chat.entity.response.AiInfoResponse;
import com.ai.chat.network.response.ResponseParser;
import com.ai.chat.network.response.ResponseParserCallBack;

import base.BasePresenterImpl;
import callback.CompletionCallback;
import repository.AiInfoRepository;
import repository.AiInfoRepositoryImpl;
import contract.AiInfoView;
import subscriber.ApiSubscriber;

public class AiInfoPresenter extends BasePresenterImpl implements AiInfoApi {

    private AiInfoView view;
    private AiInfoRepository repository;

    public AiInfoPresenter(AiInfoView view) {
        this.view = view;
        this.repository = new AiInfoRepositoryImpl();
    }

    @Override
    public void getAiInfo(CommonIDRequest request) {
        view.showLoading();
        // The repository is only called inside onComplete, so nothing is subscribed until
        // prepareRequest calls back, and loading stays shown meanwhile.
        prepareRequest(new CompletionCallback() {
            @Override
            public void onComplete() {
                addSubscription(repository.getAiInfo(request).subscribe(new ApiSubscriber<String>(view) {
                    @Override
                    public void onNext(String data) {
                        // Hiding loading before parsing clears the indicator on both parse
                        // outcomes, before onAiDetailSuccess or onAiDetailFailure runs.
                        view.hideLoading();
                        new ResponseParser(data, AiInfoResponse.class, new ResponseParserCallBack<AiInfoResponse>() {

                            @Override
                            public void onSuccess(AiInfoResponse bean) {
                                view.onAiDetailSuccess(bean);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                view.onAiDetailFailure(errorCode, errorMsg);
                            }
                        }).parse(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors do not reach onAiDetailFailure; only the base handler
                        // sees them.
                        view.hideLoading();

                        super.onError(e);
                    }
                }));
            }
        });

    }
}
