package app.view;

import com.ai.chat.entity.request.IMSendMessageRequest;
import com.ai.chat.entity.response.IMConversationResponse;
import com.ai.chat.entity.response.IMSendMessageResponse;

import core.BaseView;

/**
 * IMService's view. Loading is the send's start and finish; a transport error (the base handler's
 * onRequestFailure) is onSendError, a failure answered by the server is onSendFailed.
 */
public interface IMServiceView extends BaseView {

    void onSendStart();

    void onSendFinish();

    void onSendError(int code, String msg);

    void onSendFailed(int code, String msg);

    void onSendSuccess(IMSendMessageResponse response, IMSendMessageRequest request, IMConversationResponse conversationResponse);

    @Override
    default void showLoading() {
        onSendStart();
    }

    @Override
    default void hideLoading() {
        onSendFinish();
    }

    @Override
    default void onRequestFailure(int code, String msg) {
        onSendError(code, msg);
    }
}
