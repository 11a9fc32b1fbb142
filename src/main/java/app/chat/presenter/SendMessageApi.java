/*
 * Declares one presenter call taking an IMSendMessageRequest and an IMConversationResponse that
 * travels with it.
 */
package app.chat.presenter;

import com.ai.chat.entity.request.IMSendMessageRequest;
import com.ai.chat.entity.response.IMConversationResponse;

import base.BasePresenter;

public interface SendMessageApi extends BasePresenter {

    void sendMessage(IMSendMessageRequest request,IMConversationResponse conversation);

}
