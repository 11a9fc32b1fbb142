/*
 * Creates or fetches a chat session with a bot and reports it to SessionView. createSession shows
 * loading, waits for prepareRequest's callback, then subscribes to the repository call and
 * registers it with addSubscription. The response string is parsed as IMConversationResponse and
 * goes to onCreateSessionSuccess or onCreateSessionFailure.
 */
package presenter;

import com.ai.chat.entity.request.CommonIDRequest;
import com.ai.chat.entity.response.IMConversationResponse;
import com.ai.chat.network.response.ResponseParser;
import com.ai.chat.network.response.ResponseParserCallBack;

import base.BasePresenterImpl;
import callback.CompletionCallback;
import contract.SessionView;
import repository.SessionRepository;
import repository.SessionRepositoryImpl;
import subscriber.ApiSubscriber;

public class SessionPresenter extends BasePresenterImpl implements SessionApi {

    private SessionView view;
    private SessionRepository repository;

    public SessionPresenter(SessionView view) {
        this.view = view;
        this.repository = new SessionRepositoryImpl();
    }

    @Override
    public void createSession(CommonIDRequest request) {
        view.showLoading();
        prepareRequest(new CompletionCallback() {
            @Override
            public void onComplete() {
                // The request only goes out once prepareRequest calls onComplete, so a callback
                // that never fires leaves loading shown.
                addSubscription(repository.createSession(request).subscribe(new ApiSubscriber<String>(view) {
                    @Override
                    public void onNext(String data) {
                        // Hiding comes before parsing, so the dialog closes on both parser
                        // outcomes.
                        view.hideLoading();
                        new ResponseParser(data, IMConversationResponse.class, new ResponseParserCallBack<IMConversationResponse>() {

                            @Override
                            public void onSuccess(IMConversationResponse bean) {
                                view.onCreateSessionSuccess(bean);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                view.onCreateSessionFailure(errorCode, errorMsg);
                            }
                        }).parse(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        // The code is always -1 here. super.onError then reports the real HTTP
                        // status, if any, through onRequestFailure.
                        view.onCreateSessionFailure(-1, e.getMessage());
                        super.onError(e);
                    }
                }));
            }
        });
    }
}
