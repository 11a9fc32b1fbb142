/*
 * Fetches a page of AiInfoResponse items and reports it to an AiInfoPageView. Each call shows
 * loading, waits for prepareRequest to run its CompletionCallback, then subscribes to the
 * repository's String stream and registers that subscription with addSubscription. The raw String
 * goes to ResponseParser. Its list callback turns the reply into either a list with its PageBean,
 * sent to onPageLoaded, or an error code and message.
 */
package app.chat.presenter;

import com.ai.chat.entity.common.PageBean;
import com.ai.chat.entity.request.PageRequest;
import com.ai.chat.entity.response.AiInfoResponse;
import com.ai.chat.network.response.ResponseParser;
import com.ai.chat.network.response.ResponseParserCallBackForList;

import java.util.List;

import base.BasePresenterImpl;
import callback.CompletionCallback;
import repository.AiInfoPageRepository;
import repository.AiInfoPageRepositoryImpl;
import contract.AiInfoPageView;
import subscriber.ApiSubscriber;

public class AiInfoPagePresenter extends BasePresenterImpl implements AiInfoPageApi {

    /**
     * Every callback in this class, including those in the nested anonymous classes, reports to
     * this one view set in the constructor.
     */
    private AiInfoPageView view;
    private AiInfoPageRepository repository;

    public AiInfoPagePresenter(AiInfoPageView view){
        this.view = view;
        this.repository = new AiInfoPageRepositoryImpl();
    }

    @Override
    public void loadPage(PageRequest request) {
        view.showLoading();
        // The repository call is made only inside onComplete, so no request is subscribed until
        // prepareRequest invokes the callback; the loading indicator shown just above stays up
        // until then.
        prepareRequest(new CompletionCallback() {
            @Override
            public void onComplete() {
                addSubscription(repository.loadPage(request).subscribe(new ApiSubscriber<String>(view) {
                    @Override
                    public void onNext(String data) {
                        // Loading is hidden before parsing, so it is cleared whether the parser
                        // then reports success or failure.
                        view.hideLoading();
                        new ResponseParser(data, AiInfoResponse.class, new ResponseParserCallBackForList<List<AiInfoResponse>>() {

                            @Override
                            public void onSuccess(List<AiInfoResponse> list, PageBean pageBean) {
                                view.onPageLoaded(list,pageBean);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                view.onLoadFailure(errorCode,errorMsg);
                            }
                        }).parse(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // Transport errors also reach onLoadFailure, with code -1, before the
                        // base handler runs.
                        view.onLoadFailure(-1,"");
                        super.onError(e);
                    }
                }));
            }
        });
    }
}
