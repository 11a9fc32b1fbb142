package repository;

import com.ai.chat.entity.request.IAPCheckExistRequest;

import rx.Observable;

public interface IapCheckRepository {

    /**
     * Whether a receipt with this MD5 is already recorded.
     */
    Observable<String> checkExist(IAPCheckExistRequest request);
}
