/*
 * Posts one chat message to api/im/send and returns the shared HttpClientManager's raw-text
 * Observable.
 */
package repository;

import com.ai.chat.entity.request.IMSendMessageRequest;

import app.http.HttpClientManager;
import rx.Observable;

public class SendMessageRepositoryImpl implements SendMessageRepository {

    @Override
    public Observable<String> sendMessage(IMSendMessageRequest request) {
        return HttpClientManager.getInstance().post("api/im/send", request);
    }
}
