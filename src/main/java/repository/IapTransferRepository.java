package repository;

import com.ai.chat.entity.request.IAPTransferRequest;

import rx.Observable;

public interface IapTransferRepository {

    /**
     * Moves a purchase to the signed-in user; the answer's data is not read.
     */
    Observable<String> transfer(IAPTransferRequest request);
}
