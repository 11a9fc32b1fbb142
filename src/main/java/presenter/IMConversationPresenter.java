/*
 * Loads one page of conversations for IMConversationView. loadConversations shows loading, waits
 * for prepareRequest to complete, then subscribes to the repository's raw JSON string and
 * registers that subscription with addSubscription. A parsed reply goes to onConversationsLoaded
 * as a list plus a PageBean, while a server error code or a transport failure goes to
 * onConversationsLoadFailure.
 */
package presenter;

import com.ai.chat.entity.common.PageBean;
import com.ai.chat.entity.request.PageRequest;
import com.ai.chat.entity.response.IMConversationResponse;
import com.ai.chat.network.response.ResponseParser;
import com.ai.chat.network.response.ResponseParserCallBackForList;

import java.util.List;

import base.BasePresenterImpl;
import callback.CompletionCallback;
import contract.IMConversationView;
import repository.IMConversationRepository;
import repository.IMConversationRepositoryImpl;
import subscriber.ApiSubscriber;

public class IMConversationPresenter extends BasePresenterImpl implements IMConversationApi {

    private IMConversationView view;
    private IMConversationRepository repository;

    public IMConversationPresenter(IMConversationView view) {
        this.view = view;
        this.repository = new IMConversationRepositoryImpl();
    }

    @Override
    public void loadConversations(PageRequest request) {
        // Shown before prepareRequest, and hidden again in both onNext and onError.
        view.showLoading();
        prepareRequest(new CompletionCallback() {
            @Override
            public void onComplete() {
                // The request is only sent from prepareRequest's onComplete, so nothing goes out
                // if that never completes.
                addSubscription(repository.loadConversations(request).subscribe(new ApiSubscriber<String>(view) {
                    @Override
                    public void onNext(String data) {
                        view.hideLoading();
                        // A reply that arrives fine can still fail here, because the parser sends
                        // the server's error code and message to onFailure.
                        new ResponseParser(data, IMConversationResponse.class, new ResponseParserCallBackForList<List<IMConversationResponse>>() {

                            @Override
                            public void onSuccess(List<IMConversationResponse> list, PageBean pageBean) {
                                view.onConversationsLoaded(list, pageBean);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                view.onConversationsLoadFailure(errorCode, errorMsg);
                            }
                        }).parse(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // Transport errors also reach onConversationsLoadFailure, with code -1,
                        // before the base handler runs.
                        view.onConversationsLoadFailure(-1, e.getMessage());
                        // Base handling still runs after the call above, so a screen that also
                        // reacts in onRequestFailure may handle one error twice.
                        super.onError(e);
                    }
                }));
            }
        });
    }
}
