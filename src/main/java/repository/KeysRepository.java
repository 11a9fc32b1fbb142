package repository;

import com.ai.chat.entity.request.KeysRequest;

import rx.Observable;

public interface KeysRepository {

    /**
     * The app config, parsed as AppConfigBean.
     */
    Observable<String> getKeys(KeysRequest request);
}
