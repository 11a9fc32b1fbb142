/*
 * Sends an IMSendMessageRequest and reports the parsed IMSendMessageResponse to an IMServiceView.
 * After showing loading it waits for prepareRequest to invoke its CompletionCallback, subscribes
 * to the repository's String stream and registers the subscription with addSubscription. Only the
 * request goes to the repository. The IMConversationResponse is captured by the callbacks and
 * returned to the view on success, with the response and the request.
 */
package app.chat.presenter;

import com.ai.chat.entity.request.IMSendMessageRequest;
import com.ai.chat.entity.response.IMConversationResponse;
import com.ai.chat.entity.response.IMSendMessageResponse;
import com.ai.chat.network.response.ResponseParser;
import com.ai.chat.network.response.ResponseParserCallBack;

import base.BasePresenterImpl;
import callback.CompletionCallback;
import repository.SendMessageRepository;
import repository.SendMessageRepositoryImpl;
import app.view.IMServiceView;
import subscriber.ApiSubscriber;

public class SendMessagePresenter extends BasePresenterImpl implements SendMessageApi {

    IMServiceView view;
    SendMessageRepository repository;


    public SendMessagePresenter(IMServiceView view) {
        this.view = view;

        this.repository = new SendMessageRepositoryImpl();
    }

    @Override
    public void sendMessage(IMSendMessageRequest request, IMConversationResponse conversation) {
        view.showLoading();
        // Nothing is subscribed until prepareRequest calls onComplete, so the loading indicator
        // shown above stays up while it waits.
        prepareRequest(new CompletionCallback() {
            @Override
            public void onComplete() {
                addSubscription(repository.sendMessage(request).subscribe(new ApiSubscriber<String>(view) {
                    @Override
                    public void onNext(String data) {
                        // Loading is hidden before parsing, so both onSendSuccess and onSendFailed
                        // run with it cleared.
                        view.hideLoading();
                        new ResponseParser(data, IMSendMessageResponse.class, new ResponseParserCallBack<IMSendMessageResponse>() {

                            @Override
                            public void onSuccess(IMSendMessageResponse bean) {
                                view.onSendSuccess(bean, request, conversation);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                // A parsed failure reports only the code and message; the request
                                // and conversation are not passed back here.
                                view.onSendFailed(errorCode, errorMsg);
                            }
                        }).parse(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors go only to the base handler, which calls onSendError.
                        // onSendFailed is reached only for parsed failures.
                        view.hideLoading();
                        super.onError(e);
                    }
                }));
            }
        });
    }
}
