package repository;

import com.ai.chat.entity.request.IMSendMessageRequest;

import rx.Observable;

public interface SendMessageRepository {

    /**
     * Sends one message and answers with the AI's reply.
     */
    Observable<String> sendMessage(IMSendMessageRequest request);
}
