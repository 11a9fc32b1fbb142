/*
 * Loads one page of chat history. loadMessages shows loading and sends the request only once
 * prepareRequest completes. It then parses the repository's JSON string into IMMessageResponse
 * items plus a PageBean for onHistoryLoaded. The subscription is handed to addSubscription, and
 * loading is hidden on both reply and error.
 */
package presenter;

import com.ai.chat.entity.common.PageBean;
import com.ai.chat.entity.request.PageRequest;
import com.ai.chat.entity.response.IMMessageResponse;
import com.ai.chat.network.response.ResponseParser;
import com.ai.chat.network.response.ResponseParserCallBackForList;

import java.util.List;

import base.BasePresenterImpl;
import callback.CompletionCallback;
import contract.IMHistoryView;
import repository.IMHistoryRepository;
import repository.IMHistoryRepositoryImpl;
import subscriber.ApiSubscriber;

/**
 * IMHistoryView has no failure method, so any failure is reported as onHistoryLoaded(null, null).
 */
public class IMHistoryPresenterImpl extends BasePresenterImpl implements IMHistoryPresenter {

    private IMHistoryView view;
    private IMHistoryRepository repository;

    public IMHistoryPresenterImpl(IMHistoryView view) {
        this.view = view;
        this.repository = new IMHistoryRepositoryImpl();
    }

    /**
     * Each call starts its own request; pages are not ordered or deduplicated here.
     */
    @Override
    public void loadMessages(PageRequest request) {
        view.showLoading();
        prepareRequest(new CompletionCallback() {
            @Override
            public void onComplete() {
                addSubscription(repository.loadMessages(request).subscribe(new ApiSubscriber<String>(view) {
                    @Override
                    public void onNext(String data) {
                        view.hideLoading();
                        // A delivered reply can still end in onFailure when the parser reports an
                        // error.
                        new ResponseParser(data, IMMessageResponse.class, new ResponseParserCallBackForList<List<IMMessageResponse>>() {

                            @Override
                            public void onSuccess(List<IMMessageResponse> list, PageBean pageBean) {
                                view.onHistoryLoaded(list, pageBean);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                // The server's errorCode and errorMsg are dropped, so a null list
                                // and a null page are the only failure signal.
                                view.onHistoryLoaded(null, null);
                            }
                        }).parse(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // To the view, transport errors look the same as server errors; base
                        // handling then runs.
                        view.onHistoryLoaded(null, null);
                        super.onError(e);
                    }
                }));
            }
        });
    }
}
